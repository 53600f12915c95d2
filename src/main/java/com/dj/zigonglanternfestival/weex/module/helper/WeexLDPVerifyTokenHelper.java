/*
 * Answers a Weex token check. action reads random from the JSON and hashes it together with the
 * stored user id, the app token and the current time. It then returns the MD5 and the time to the
 * page with state "1".
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.content.Context;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.netease.JSBridge.LDJSPlugin;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPVerifyTokenHelper extends LDJSPlugin {

    public static final String TAG = "LDPVerifyToken";
    private Context context;

    private static JSCallback callback;

    public WeexLDPVerifyTokenHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    public void action(JSONObject args) {
        try {
            // A missing random key throws JSONException, which is only logged, so the page gets no
            // reply.
            String random = args.getString("random");

            L.i(TAG, "--->>>random:" + random);

            String uid = SharedPreferencesUtil.getString("USER_ID");
            String token = Utils.getToken(context);
            long timestamp = System.currentTimeMillis();
            // This is plain concatenation: uid "7", random "ab", token "t" and time 1000 give
            // "7abt1000". The timestamp is returned so the other side can rebuild the same string.
            String fullStr = uid + random + token + timestamp;
            String md5 = Utils.getMD5(fullStr);

            requestJsMethed("1", md5, timestamp + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void requestJsMethed(String state, String md5_str, String timestamp) {
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            r.put("state", state);
            r.put("md5_str", md5_str);
            r.put("timestamp", timestamp);
            if (callback != null) {
                callback.invoke(r.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
