/*
 * Handles the web page's "gopay" call. It packs the method name, the raw parameters and the
 * callback context into a PayBean and hands that to AlipayHelper together with the host activity.
 * No reply is sent from this class, so answering the page is left to the code that receives the
 * PayBean.
 */
package com.netease.demoApp.plugins;

import android.util.Log;

import com.alipay.sdk.pay.demo.PayBean;
import com.dj.zigonglanternfestival.helper.AlipayHelper;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import org.json.JSONException;

public class LDPPay  extends LDJSPlugin{
	public static final String TAG = "Device";
	private static final String keyStr="JALLEREL5LMUQC436IM";
	@Override
	public boolean execute(String realMethod, LDJSParams args,
			LDJSCallbackContext callbackContext) throws JSONException {
		boolean ret=false;
		Log.i(TAG, "--->>>realMethod:"+realMethod);
		// Any other method name returns false and does nothing.
		if(realMethod.equals("gopay")){
			ret=true;
			PayBean payBean = new PayBean();
			payBean.setRealMethod(realMethod);
			payBean.setLdjsParams(args);
			payBean.setLdjsCallbackContext(callbackContext);
			AlipayHelper alipayHelper=new AlipayHelper(activityInterface.getActivity(),payBean);
			alipayHelper.pay();
		}
		return ret;
	}

	
}
