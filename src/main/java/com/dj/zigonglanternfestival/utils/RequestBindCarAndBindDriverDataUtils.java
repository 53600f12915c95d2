/*
 * Fetches the car and driver binding information from the server and caches the raw response body
 * in shared preferences under BIND_CAR_AND_DRIVER_INFO, where other code can read it later. A
 * single instance is exposed through a holder class. The request runs asynchronously, so the cache
 * is only updated after the reply arrives.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

/**
 * Description：请求绑定车辆和绑定司机的信息
 */
public class RequestBindCarAndBindDriverDataUtils {
    /**
     * Shared preferences key for the cached reply; readers elsewhere must use this same constant.
     */
    public static final String BIND_CAR_AND_DRIVER_INFO = "bind_car_and_driver_info";//车辆与司机绑定关系缓存

    /**
     * 实例对象
     */
    public static RequestBindCarAndBindDriverDataUtils getInstance() {
        // The holder's static field is set when the holder class is first initialised, so the
        // class loader creates the instance once, thread-safely, on first call.
        return InnerBindCarAndBindDriverUtils.bindUtils;
    }

    public static class InnerBindCarAndBindDriverUtils {
        static RequestBindCarAndBindDriverDataUtils bindUtils = new RequestBindCarAndBindDriverDataUtils();
    }

    /**
     * 请求绑定车辆和绑定司机的信息
     */
    public void requestBindCarAndDriverInfo(Context context) {
        /**
         * 1获取绑定车辆和绑定司机的信息
         */
        String url = ZiGongConfig.BASEURL + "/user_api/api1/have_binding_information.php";
        // The application context is passed so the pending request does not keep a shorter-lived
        // context such as an Activity.
        HttpPostFromServer post = new HttpPostFromServer(context.getApplicationContext(),url,false, null);
        post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int ver, String data) {
                switch (ver) {
                    case HttpPostFromServer.HTTPPOST_SUCCESS:
                        try {
                            // The body is stored as-is without parsing; any other state code
                            // leaves the previously cached value in place.
                            SharedPreferencesUtil.saveString(BIND_CAR_AND_DRIVER_INFO, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        // Returns at once; the save happens later in the listener.
        AsyncTaskUtils.executeOnExecutor(post);

    }
}
