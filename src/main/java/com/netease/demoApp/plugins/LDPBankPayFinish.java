/*
 * Handles the banke_pay_finish call from the web page. It keeps the callback context and reads the
 * state parameter, but sends no reply to the page.
 */
package com.netease.demoApp.plugins;

import android.util.Log;

import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import org.json.JSONException;

/**
 * Android端执行的插件功能
 * <p>
 * 银行支付完成后的回调
 */
public class LDPBankPayFinish extends LDJSPlugin {

    /** TAG */
    public static final String TAG = "Device";

    private LDJSCallbackContext callbackContext;

    @Override
    public boolean execute(String realMethod, LDJSParams params, LDJSCallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        Log.i(TAG, "--->>>realMethod:" + realMethod);
        // Returns true only for the method name banke_pay_finish, so for any other name the bridge
        // sees that this plugin did not handle the call.
        boolean ret = false;
        if (realMethod.equals("banke_pay_finish")) {
            ret = true;
            String state = (String) params.jsonParamForkey("state");
            if (state.equals("1")) {
            }
        }
        return ret;
    }
}
