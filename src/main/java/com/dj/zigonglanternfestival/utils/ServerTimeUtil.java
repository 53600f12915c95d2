/*
 * Keeps an estimate of server time by storing the offset between a time string fetched from the
 * server and the device clock. updateServerTime sends an asynchronous request and, on a valid
 * reply, updates the shared static offset. getCurrentTime adds that offset to the device clock, so
 * until a reply arrives it returns plain device time.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

/**
 * Description：服务器时间几本公用工具
 */

public class ServerTimeUtil {

    /**
     * Server time minus device time; positive when the device clock is behind. For example, a
     * server time of 10000 and a device time of 9000 give 1000.
     */
    private static long dexTime = 0; //服务器时间 与 终端时间差（毫秒）

    public static void updateServerTime(Context context){
        String url= Value.jbsb_baseurl + "/api/gettime.php";
        HttpPostFromServer post = new HttpPostFromServer(context, url, false, "", null);
        post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int ver, String data) {
                switch (ver) {
                    case HttpPostFromServer.HTTPPOST_SUCCESS:
                        try {
                            JSONObject jsonState = JSONObject.parseObject(data);
                            // fastjson's getBoolean returns a Boolean, so a missing "state" gives
                            // null, and unboxing it throws; the catch below swallows that.
                            boolean state = jsonState.getBoolean("state");
                            String sTime = jsonState.getString("msg");
                            if (state&&!TextUtils.isEmpty(sTime)){
                                long serTime = DateUtils.getTimeMillis(sTime);
                                // Only a parsed time above zero changes the offset; zero or less
                                // keeps the previous value.
                                if(serTime>0){
                                    dexTime = serTime - System.currentTimeMillis();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(post);
    }

    public static long getCurrentTime(){
        // Before any successful update the offset is 0, so this equals System.currentTimeMillis().
        return  System.currentTimeMillis() + dexTime;
    }
}
