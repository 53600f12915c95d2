/*
 * Turns a Weex request into an add-friend event. action reads friend_uid and service_uid from the
 * JSON. When service_uid is non-empty, it posts a BaseWebViewEntity of type "1" to the default
 * EventBus for a subscriber to handle; otherwise it shows an error toast. Replies to the page go
 * through the static requestJsMethed with the shared callback.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.taobao.weex.bridge.JSCallback;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPServiceHelper {

    public static final String TAG = WeexLDPServiceHelper.class.getSimpleName();
    private Context context;

    private String friend_uid;
    private String service_uid;

    /**
     * Static and set by each constructor, so requestJsMethed uses the newest instance's callback
     * for all instances.
     */
    private static JSCallback callback;

    public WeexLDPServiceHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * The uids are kept in fields and only overwritten when present. A call without service_uid
     * therefore reuses the value from an earlier call on the same instance.
     */
    public void action(JSONObject args) {
        try {
            if (!args.isNull("friend_uid")) {
                friend_uid = args.getString("friend_uid");
            }
            if (!args.isNull("service_uid")) {
                service_uid = args.getString("service_uid");
            }

            L.i(TAG, "--->>>friend_uid:" + friend_uid + ",service_uid:" + service_uid);

            if (!TextUtils.isEmpty(service_uid)) {
                startAddFriend(service_uid);
            }else{
                ToastUtil.makeText(context, "数据错误！", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startAddFriend(String service_uid) {
        BaseWebViewEntity baseWebViewEntity = new BaseWebViewEntity();
        baseWebViewEntity.setType("1");
        baseWebViewEntity.setService_uid(service_uid);
        EventBus.getDefault().post(baseWebViewEntity);
    }


    public static void requestJsMethed(String state) {
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            r.put("state", state);

            if (callback != null) {
                callback.invoke(r.toString());
            }
            Log.i(TAG, "--->>>onEventMainThread r1:" + r.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
