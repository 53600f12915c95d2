/*
 * Weex module with one JS-callable entry point. It takes a JSON string, reads its "type", may swap
 * the object for the Base64-decoded JSON held in "data", and then branches on the type. Most
 * branches build a fresh helper from the page context and the JS callback and pass it the object.
 * Dialing, refreshing, saving an image and closing pages are handled inline. The record helper is
 * kept in a field so that start and finish reach the same instance, and any exception is printed
 * and swallowed.
 */
package com.dj.zigonglanternfestival.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dj.zigonglanternfestival.utils.Base64;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.WeexAllActivityStack;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPBlueToothHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPChooseLocalImgHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPForwardHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPLocationHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPRecordHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPServiceHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPShareHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPVerifyTokenHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WexxLDPPayHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WexxLDPUpYunUploadImgHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONObject;

public class WXAction extends WXModule {
    private static final String TAG = WXAction.class.getSimpleName();

    public static final String TYPE_SELECTIMAGE = "selectImage";
    public static final String TYPE_GETLOCATION = "getLocation";
    public static final String TYPE_SHARE = "share";
    public static final String TYPE_ALIPAY = "alipay";
    public static final String TYPE_WXPAY = "wxpay";
    public static final String TYPE_STARTRECORD = "startRecord";
    public static final String TYPE_FINISHRECORD = "finishRecord";
    public static final String TYPE_WAPFORWARD = "wapForward";
    public static final String TYPE_SERVICECHAT = "serviceChat";
    public static final String TYPE_UPYUNUPLOADIMG = "upyunUploadImg";
    public static final String TYPE_WAPVERIFYTOKEN = "wapVerifyToken";
    public static final String TYPE_BLUE_TOOTH = "bluetooth";
    public static final String TYPE_CALL_PHONE = "wapCallPhone";
    public static final String TYPE_REFRESH = "refresh";
    public static final String TYPE_CLOSE_CURRENT = "closeCurrent";
    public static final String TYPE_SAVE_IMAGE = "saveImage";

    /**
     * Runs on the UI thread. A type matching no branch does nothing, and the callback is not
     * invoked.
     */
    @JSMethod(uiThread = true)
    public void action(String json, JSCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            L.i(TAG, "--->>>jsonObject1:" + jsonObject.toString());
            // "type" has to be read before decoding, because getDecodeStr may replace the whole
            // object with the decoded payload, which need not carry a "type" key.
            String type = jsonObject.getString("type");
            // From here on, each branch sees the decoded payload when "data" was present and the
            // original object otherwise. Keys such as "phone", "url" or "img_url" are looked up in
            // that object.
            jsonObject = getDecodeStr(jsonObject);
            if (type.equals(TYPE_SELECTIMAGE)) {
                new WeexLDPChooseLocalImgHelper(mWXSDKInstance.getContext(), callback).action(jsonObject);
            } else if (type.equals(TYPE_GETLOCATION)) {
                new WeexLDPLocationHelper(mWXSDKInstance.getContext(), callback).action(jsonObject);
            } else if (type.equals(TYPE_SHARE)) {
                new WeexLDPShareHelper(mWXSDKInstance.getContext(), callback).action(jsonObject);
            } else if (type.equals(TYPE_ALIPAY)) {
                new WexxLDPPayHelper(mWXSDKInstance.getContext(), callback).action(jsonObject);
            } else if (type.equals(TYPE_STARTRECORD) || type.equals(TYPE_FINISHRECORD)) {
                L.i(TAG, "--->>>recordHelper:" + recordHelper);
                // The helper is created once per module instance and reused, so a finishRecord
                // call reaches the helper that startRecord used. init rebinds the current context
                // and callback on every call, and the boolean tells the helper whether to start or
                // to finish.
                if (recordHelper == null) {
                    recordHelper = new WeexLDPRecordHelper();
                }
                recordHelper.init(mWXSDKInstance.getContext(), callback);
                recordHelper.action(jsonObject, type.equals(TYPE_STARTRECORD));
            } else if (type.equals(TYPE_WAPFORWARD)) {
                new WeexLDPForwardHelper(mWXSDKInstance.getContext(), callback).action(jsonObject);
            } else if (type.equals(TYPE_SERVICECHAT)) {
                new WeexLDPServiceHelper(mWXSDKInstance.getContext(), callback).action(jsonObject);
            } else if (type.equals(TYPE_UPYUNUPLOADIMG)) {
                new WexxLDPUpYunUploadImgHelper(mWXSDKInstance.getContext(), callback).action(jsonObject);
            } else if (type.equals(TYPE_WAPVERIFYTOKEN)) {
                new WeexLDPVerifyTokenHelper(mWXSDKInstance.getContext(), callback).action(jsonObject);
            } else if (type.equals(TYPE_BLUE_TOOTH)) {
                new WeexLDPBlueToothHelper(mWXSDKInstance.getContext(), callback).action(jsonObject);
            } else if (type.equals(TYPE_CALL_PHONE)) {
                // getString throws JSONException when "phone" is absent. The catch below then
                // swallows it and no dial screen opens.
                String phone = jsonObject.getString("phone");
                call(mWXSDKInstance.getContext(), phone);
            } else if (type.equals(TYPE_REFRESH)) {
                String url = jsonObject.getString("url");
                WeexAllActivityStack.refershActivity(url);
            } else if (type.equals(TYPE_SAVE_IMAGE)) {
                String img_url = jsonObject.getString("img_url");
                ImageViewPriviewUtils.saveImageToGalleryByImageUrl(mWXSDKInstance.getContext(), img_url);
            } else if (type.equals(TYPE_CLOSE_CURRENT)) {
                L.i(TAG, "---> ht_id 00 ");
                // With an "ht_id", the activity registered under that id in WeexAllActivityStack
                // is finished. Without one, the page's own context is cast to Activity and
                // finished.
                if (!jsonObject.isNull("ht_id")) {
                    String ht_id = jsonObject.getString("ht_id");
                    L.i(TAG, "---> ht_id 11 :" + ht_id);
                    WeexAllActivityStack.finishActivity(ht_id);
                } else {
                    ((Activity) mWXSDKInstance.getContext()).finish();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing key or a malformed JSON string, ends here without any
            // reply to JS.
            e.printStackTrace();
        }
    }

    /**
     * If "data" is present and non-null, it is Base64-decoded, turned into a String using the
     * platform default charset, and parsed as JSON, and that new object replaces the input. For
     * example, {"type":"share","data":"<Base64 of {\"title\":\"x\"}>"} becomes {"title":"x"}. If
     * decoding or parsing fails, the input object is returned unchanged.
     */
    private JSONObject getDecodeStr(JSONObject jsonObject) {
        try {
            String needDecodeStrKey = "data";
            if (!jsonObject.isNull(needDecodeStrKey)) {
                String data = jsonObject.getString(needDecodeStrKey).toString();
                String str = new String(Base64.decode(data));
                jsonObject = new JSONObject(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * This stays null until the first record request. It lives as long as the module instance.
     */
    private WeexLDPRecordHelper recordHelper;


    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
     */
    private static void call(Context activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    public static final String CALL_STATE_SUCCESS = "1";//处理成功
    public static final String CALL_STATE_FAIL = "2";//处理失败

}
