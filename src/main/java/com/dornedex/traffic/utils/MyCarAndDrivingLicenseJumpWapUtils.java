/*
 * Opens two account pages, the driving licence page and the vehicle page, as web pages inside the
 * activity named by the class string. Each builds a wap URL from Value.baseurl_panda and the
 * current token, then wraps it in a GGList with ht_type "0", a title and the bottom bar hidden.
 * That GGList is handed to ToPandaPageUtils.
 */
package com.dornedex.traffic.utils;

import android.app.Activity;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.panda.ToPandaPageUtils;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.urlintercept.ConcreteUrlInterceptStrategy;

public class MyCarAndDrivingLicenseJumpWapUtils {

    /**
     * 我的驾驶证
     * @param activity
     */
    public static void jumpMyDrivingLicense(Activity activity) {
        // The token is read on each call, so the URL always carries the one current at the time of
        // the jump.
        String myDirverWapUrl = Value.baseurl_panda + "/wap/jgyw/wdjsz.php?token=" + ConcreteUrlInterceptStrategy.getToken();
        GGList ggList = new GGList();
        ggList.setHt_type("0");
        ggList.setTitle("我的驾驶证");
        ggList.setWap_link(myDirverWapUrl);
        ggList.setShowButtom(false);
        ToPandaPageUtils.toPandaPageByAdvertisement(activity, ToPandaPageUtils.defaultTitle, "com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity", ggList);
    }

    /**
     * 我的车辆
     * @param activity
     */
    public static void jumpMyCar(Activity activity) {
        // Built the same way as the driving licence page, but pointing at the wdcl.php page.
        String myCarWapUrl = Value.baseurl_panda + "/wap/jgyw/wdcl.php?token=" + ConcreteUrlInterceptStrategy.getToken();
        GGList ggList = new GGList();
        ggList.setHt_type("0");
        ggList.setTitle("我的车辆");
        ggList.setWap_link(myCarWapUrl);
        ggList.setShowButtom(false);
        ToPandaPageUtils.toPandaPageByAdvertisement(activity, ToPandaPageUtils.defaultTitle, "com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity", ggList);
    }
}
