/*
 * Defines three VIP tier codes, "1", "2" and "3", and a method that logs the tier it receives.
 */
package com.dj.zigonglanternfestival.utils;

import android.view.View;

public class VipViewUtils {

    private static final String TAG = VipViewUtils.class.getSimpleName();
    public static final String VIP_TYPE_COMMON = "1";
    public static final String VIP_TYPE_GLOD = "2";
    public static final String VIP_TYPE_PLATINUM = "3";

    public static void setVipViewType(View id_vip_iv, String vipType) {
        L.i(TAG, "--->>>vipType:" + vipType);
    }
}
