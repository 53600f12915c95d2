/*
 * Opens a caller-supplied URL as a web page with an empty title and the bottom bar hidden. It goes
 * through ToPandaPageUtils with the same activity class name used by the driving licence and
 * vehicle page jumps.
 */
package com.dornedex.traffic.utils;

import android.app.Activity;

import com.dornedex.traffic.panda.ToPandaPageUtils;
import com.dj.zigonglanternfestival.info.GGList;

public class PersonActivityJumpPandaVip {
    public static void jumpPandaVipWap(String url, Activity activity) {
        GGList ggList = new GGList();
        ggList.setHt_type("0");
        ggList.setTitle("");
        ggList.setWap_link(url);
        ggList.setShowButtom(false);
        ToPandaPageUtils.toPandaPageByAdvertisement(activity, ToPandaPageUtils.defaultTitle, "com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity", ggList);
    }
}
