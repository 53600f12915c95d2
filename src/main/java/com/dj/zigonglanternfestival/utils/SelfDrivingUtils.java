/*
 * Builds a SelfDriving from a video talk item's map marker fields, or returns null when it has no
 * marker_url.
 */
package com.dj.zigonglanternfestival.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;

/**
 * Description：监管 工具类
 */

public class SelfDrivingUtils {

    /**
     * 获取位置marker
     *
     * @param videoTalkInfo
     * @return
     */
    @Nullable
    public static SelfDriving getCustomSelfDriving(VideoTalkInfo videoTalkInfo) {
        // Stays null when marker_url is null or empty; videoTalkInfo itself must be non-null, or
        // the getter call below throws.
        SelfDriving selfDriving = null;
        String marker_url = videoTalkInfo.getMarker_url();
        if (!TextUtils.isEmpty(marker_url)) {
            selfDriving = new SelfDriving();
            // jd, wd, zoom and anno_url are copied as they are, without any checks.
            selfDriving.setJd(videoTalkInfo.getJd());
            selfDriving.setWd(videoTalkInfo.getWd());
            selfDriving.setMarker_url(videoTalkInfo.getMarker_url());
            selfDriving.setZoom(videoTalkInfo.getZoom());
            selfDriving.setAnno_url(videoTalkInfo.getAnno_url());
            return selfDriving;
        }
        return selfDriving;
    }
}
