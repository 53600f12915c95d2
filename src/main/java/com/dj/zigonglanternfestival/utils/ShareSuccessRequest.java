/*
 * Reports a completed share to the server. requestShareSuccess decides whether a report is due,
 * posts the stored phone and password plus an optional source flag, and handles the reply in a
 * listener. One instance is shared through the holder class, so the parsed reply lives in a field
 * that later replies overwrite.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ShareArgsEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享成功后的请求
 */
public class ShareSuccessRequest {
    private static final String TAG = ShareSuccessRequest.class.getSimpleName();
    /**
     * Parsed reply, written in state 0 and read in the success state; as a field of the shared
     * instance it may still hold an earlier reply or null.
     */
    private JSONObject jsonString;

    public static ShareSuccessRequest getInstance(){
        return InnerShareSuccessRequest.sRequest;
    }


    /**
     * 请求分享成功的接口
     *
     * @param context
     * @param platform
     * @param topicId
     * @param shareArgsEntity
     */
    public void requestShareSuccess(final Context context, Platform platform, String topicId, ShareArgsEntity shareArgsEntity) {
        L.i(TAG, "--->>>platform.getName():" + platform.getName() + ",topicId:" + topicId);
        // Precedence groups this as (topic set and WeChat friends) or no topic. A topic share is
        // reported only for WeChat friends, while a share without a topic is reported for any
        // platform.
        if (!TextUtils.isEmpty(topicId) && platform.getName().equals(Wechat.NAME) || TextUtils.isEmpty(topicId)) {
            List<BasicNameValuePair> parm = new ArrayList<>();
            parm.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE")));
            parm.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));


            // Source "2" is sent when the entity's type is "1", and getType must not be null. With
            // no entity, source "1" marks a topic share to WeChat friends; otherwise no source is
            // sent.
            if (shareArgsEntity != null) {
                if (shareArgsEntity.getType().equals("1")) {
                    parm.add(new BasicNameValuePair("source", "2"));
                }
            } else {
                if (!TextUtils.isEmpty(topicId) && platform.getName().equals(Wechat.NAME)) {
                    parm.add(new BasicNameValuePair("source", "1"));
                }
            }

            String urlString = ZiGongConfig.BASEURL + "/api30/yh/yqhy.php";

            HttpPostFromServer request = new HttpPostFromServer(context, urlString, false, parm);
            request.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
                @Override
                public void state(int state, String resultS) {
                    switch (state) {
                        case 0:
                            try {
                                // A reply that is not JSON clears the stored object and shows the
                                // load-failure toast.
                                jsonString = new JSONObject(resultS);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                jsonString = null;
                                ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case HttpPostFromServer.HTTPPOST_SUCCESS:
                            try {
                                // Shows the server's msg only when its state field is the text
                                // false; a missing state or msg key throws JSONException, which
                                // ends in the load-failure toast.
                                if (jsonString != null && !jsonString.equals("")
                                        && "false".equals(jsonString.get("state").toString())) {
                                    ToastUtil.makeText(context,
                                            jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // Hands the post to AsyncTaskUtils for execution; the listener above handles its
            // results.
            AsyncTaskUtils.executeOnExecutor(request);
        }
    }
    static class InnerShareSuccessRequest{
        static ShareSuccessRequest sRequest = new ShareSuccessRequest();
    }
}
