/*
 * Starts face verification for a name and ID number through Utils.startZmcetr and keeps the JS
 * callback. The result comes back later through the static requestJsMethed, which sends bizNo,
 * canceled, errorCode and passed to that callback. The callback is then cleared so each request
 * gets at most one reply.
 */
package com.dj.zigonglanternfestival.weex.module;

import com.dj.zigonglanternfestival.info.WeexZfbFaceModuleInfo;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝人脸识别
 */
public class WeexZfbFaceModule extends WXModule {

    private static final String TAG = WeexZfbFaceModule.class.getSimpleName();

    /**
     * The field is static so the static requestJsMethed can reach it. A newer getZfbFace call
     * overwrites a callback that is still waiting.
     */
    private static JSCallback callback;

    @WXModuleAnno(runOnUIThread = true)
    public void getZfbFace(String name,String sfzh,JSCallback callback) {
        L.i(TAG, "---> getZfbFace:name:" + name +",sfzh:" + sfzh);
        WeexZfbFaceModule.callback = callback;

        // This call only launches verification. The outcome is delivered to JS only when
        // requestJsMethed is called afterwards.
        Utils.startZmcetr(mWXSDKInstance.getContext(),name,sfzh);
    }

    public static void requestJsMethed(String state,WeexZfbFaceModuleInfo json){
        L.i(TAG, "---> getZfbFace:state:" + state
                +",json:" + json);
        try {
            JSONObject r = new JSONObject();
            r.put("id_type","Android");
            r.put("state",state);
            // With null info, no reply is sent, but the callback is still cleared below.
            if(json != null) {
                r.put("bizNo",json.getBizNo());
                r.put("canceled",json.isCanceled());
                r.put("errorCode",json.getErrorCode());
                r.put("passed",json.isPassed());
                if(callback != null)
                    callback.invoke(r.toString());
            }
            // The callback is cleared on success and, in the catch block, on failure, so a second
            // result cannot reach an earlier request's callback.
            callback = null;
        } catch (JSONException e) {
            callback = null;
            e.printStackTrace();
        }
    }
}
