/*
 * Holds the pieces of one payment request as it passes between a JS bridge call and the code that
 * pays. For JSBridge calls these are the callback context, the method name, its parameters and the
 * pay string; for Weex calls, a callback and a JSON object. There is no logic: each setter stores
 * the reference and each getter returns it, so callers must fill the fields their side reads back.
 */
package com.alipay.sdk.pay.demo;

import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.taobao.weex.bridge.JSCallback;

import java.io.Serializable;

import org.json.JSONObject;

public class PayBean implements Serializable{
    private LDJSCallbackContext ldjsCallbackContext;
    private String realMethod;
    private LDJSParams ldjsParams;
    private String payInfo;

    public LDJSCallbackContext getLdjsCallbackContext() {
        return ldjsCallbackContext;
    }

    public void setLdjsCallbackContext(LDJSCallbackContext ldjsCallbackContext) {
        this.ldjsCallbackContext = ldjsCallbackContext;
    }

    public String getRealMethod() {
        return realMethod;
    }

    public void setRealMethod(String realMethod) {
        this.realMethod = realMethod;
    }

    public LDJSParams getLdjsParams() {
        return ldjsParams;
    }

    public void setLdjsParams(LDJSParams ldjsParams) {
        this.ldjsParams = ldjsParams;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    private JSCallback weexCallback;

    public JSCallback getWeexCallback() {
        return weexCallback;
    }

    public void setWeexCallback(JSCallback weexCallback) {
        this.weexCallback = weexCallback;
    }

    private JSONObject weexJsonObject;

    public JSONObject getWeexJsonObject() {
        return weexJsonObject;
    }

    public void setWeexJsonObject(JSONObject weexJsonObject) {
        this.weexJsonObject = weexJsonObject;
    }


}
