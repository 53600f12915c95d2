/*
 * Forwards a Weex payment request to AlipayHelper, packing the page's JSON and the static
 * JSCallback into a PayBean so the payment result can be sent back to the page from there.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.pay.demo.PayBean;
import com.dj.zigonglanternfestival.helper.AlipayHelper;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

//支付
public class WexxLDPPayHelper {

    public static final String TAG = "Device";

    private static final String keyStr = "YOUR_KEY_HERE";

    private Context context;

    private static JSCallback callback;

    public WexxLDPPayHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void action(JSONObject object) {
        try {
            PayBean bean=new PayBean();
            bean.setWeexCallback(callback);
            bean.setWeexJsonObject(object);

            // Requires context to be an Activity; otherwise the cast fails and the error is only
            // logged.
            AlipayHelper helper=new AlipayHelper((Activity)context,bean);
            helper.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
