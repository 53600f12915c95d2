/*
 * Answers a Weex script call. action reads ht_type from the arguments, logs it, and replies
 * through the stored JSCallback with JSON holding id_type "Android" and state "1". The callback
 * sits in a static field, so the most recently built helper also supplies the callback that
 * whenBluetoothExit uses to push a bare integer to the script.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.utils.L;
import com.netease.JSBridge.LDJSPlugin;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：js调用本地蓝牙
 */

public class WeexLDPBlueToothHelper extends LDJSPlugin {
    public static final String TAG = "WeexLDPBlueToothHelper";

    private Context context;
    private static JSCallback callback;

    public WeexLDPBlueToothHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void action(JSONObject args) {
        try {
            // getString throws when ht_type is missing, which skips the reply below and leaves the
            // script without an answer.
            String ht_type = args.getString("ht_type");

            L.i(TAG, "--->>>random:" + ht_type);
            if (!TextUtils.isEmpty(ht_type) && ht_type.equals("1")) {
            } else if (!TextUtils.isEmpty(ht_type) && ht_type.equals("2")) {
            }

            // Reached for any ht_type value that was read, so the reply is always state "1".
            requestJsMethed("1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestJsMethed(String state) {
        try {
            JSONObject json = new JSONObject();
            json.put("id_type", "Android");
            json.put("state", state);

            if (callback != null) {
                callback.invoke(json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //当蓝牙退出，主动返回
    public static void whenBluetoothExit(int type) {
        if (callback != null) {
            // The integer goes to the script as is, not wrapped in the JSON shape that
            // requestJsMethed sends.
            callback.invoke(type);
        }
    }

}
