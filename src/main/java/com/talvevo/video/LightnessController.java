package com.talvevo.video;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度（0-255）：读取系统亮度，设置当前窗口的亮度
 */
public class LightnessController {

    public static int getLightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setLightness(Activity activity, int lightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(1, Math.min(lightness, 255)) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
