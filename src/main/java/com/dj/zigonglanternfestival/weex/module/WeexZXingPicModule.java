/*
 * Turns the input string into a 2D code bitmap with CodeCreateUtil and encodes it as Base64. It
 * then returns the result to JS as a JSON string that carries a PNG data URI.
 */
package com.dj.zigonglanternfestival.weex.module;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.google.zxing.utils.CodeCreateUtil;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成二维码
 */
public class WeexZXingPicModule extends WXModule {

    /**
     * The value persists across calls on the same instance. If encoding throws WriterException,
     * the previous call's string (or "" on the first call) is sent instead.
     */
    private String base64 = "";
    private JSCallback callback;

    @WXModuleAnno(runOnUIThread = true)
    public void getZXingPic(String json, JSCallback callback) {
        this.callback = callback;

        try {
            Bitmap bitmap = CodeCreateUtil.Create2DCode(json);
            base64 = CodeCreateUtil.parseBase64(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The state "1" is passed here whether or not encoding succeeded.
        requestJsMethed("1", base64);
    }

    public void requestJsMethed(String state, String base64) {
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            r.put("state", state);
            // The "data:image/png;base64," prefix lets the page use the value directly as an image
            // source.
            r.put("picBase64", "data:image/png;base64," + base64);

            // invoke, unlike invokeAndKeepAlive, answers the callback once. Nothing is sent if no
            // callback was stored.
            if (callback != null)
                callback.invoke(r.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
