package com.dj.zigonglanternfestival.utils;

import android.os.Environment;

/**
 * The path is built once, when the class loads, from the external storage root.
 */
public class MapScreenShotShareUtils {
    /**
     * 地图全屏截屏图片URL
     */
    public static final String mapScreenShotShareImageUrl = Environment
            .getExternalStorageDirectory()
            + "/pandaMapScreenShotShare.jpg";
}
