/*
 * Performs a phone-and-password login in two network steps. It first fetches a random number
 * through GetRandomNumberUtils, then posts the credentials to the server's login.php over HTTPS
 * with a one-time key derived from that number. Results reach the caller only through
 * VerCodeStateListener. That listener gets state 2 when the random number cannot be fetched or the
 * username is empty, and otherwise whatever state and JSON the HTTPS task reports. The reply is
 * not parsed here.
 */
package com.dornedex.traffic.utils;

import android.content.Context;
import android.widget.Toast;

import com.dornedex.traffic.common.Value;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginUtil {
    private static final String TAG = LoginUtil.class.getSimpleName();
    /**
     * isshowDialog only controls the random-number request. A null listener is allowed, in which
     * case every outcome is silently dropped.
     */
    public static void login(final Context context, final String username, final String pwd, boolean isshowDialog, final LoginUtil.VerCodeStateListener verCodeStateListener) {
        GetRandomNumberUtils.GetRandomNumberCall(context, isshowDialog, new GetRandomNumberUtils.CallBackListener() {
            @Override
            public void suc(String randomNumber) {
                loginHttps(context, username, pwd, randomNumber, verCodeStateListener);
            }

            @Override
            public void faild(String json) {
                if (verCodeStateListener != null) {
                    verCodeStateListener.state(2, json);
                }
            }
        });
    }
    private static void loginHttps(final Context context, String username, String pwd,
                                   String randomNumber, LoginUtil.VerCodeStateListener verCodeStateListener) {
        // The username is checked only after the random number has arrived, so an empty name still
        // costs one network round trip.
        if (username == null || username.equals("")) {
            ToastUtil.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
            if (verCodeStateListener != null) {
                verCodeStateListener.state(2, "用户名不能为空");
            }

        } else {
            String urlString = Value.BASEURL_HTTPS + "login.php";

            String push_id = SharedPreferencesUtil.getString("baidu_uid");
            String jpush_id = SharedPreferencesUtil.getString("JPUSH_UID");
            String djkey = com.dj.zigonglanternfestival.utils.Utils.getDjkey();

            SharedPreferencesUtil.initialize(context);

            // singlekey is the MD5 of djkey followed by the random number, which ties each request
            // to the number just fetched.
            String md5 = djkey + randomNumber;
            Map<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("panda_phone", username);
            // The password is sent as a SHA-256 digest of phone, password and djkey rather than as
            // typed.
            bodyMap.put("panda_pass", getFullPassword(context, username, pwd, djkey));
            bodyMap.put("djkey", djkey);
            bodyMap.put("uuid", AndroidUtil.getDeviceId(context));
            bodyMap.put("singlekey", Tools.getMD5(md5));
            bodyMap.put("device", "1");
            bodyMap.put("id_type", "2");
            bodyMap.put("version", com.dj.zigonglanternfestival.utils.Utils.getVerName(context));//当前版本号
            bodyMap.put("push_id", push_id);
            bodyMap.put("jpush_id", jpush_id);

            android.util.Log.w(TAG, "urlString --->  :" + urlString);
            HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(false, context, urlString, bodyMap);
            hpGetFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
                @Override
                public void state(int state, String json) {
                    if (verCodeStateListener != null) {
                        verCodeStateListener.state(state, json);
                    }
                }
            });
            // The request runs on an executor, and the listener above is called from the task's
            // own callback, not from this method.
            AsyncTaskUtils.executeOnExecutor((hpGetFromServer));
        }
    }
    /**
     * The concatenation order must match what the server hashes. For example, phone "138",
     * password "abc" and key "K" are hashed as "138abcK".
     */
    private static String getFullPassword(Context context, String phone, String passWord, String dijikey) {
        return SHA256.Encrypt(phone + passWord + dijikey, null);
    }
    public interface VerCodeStateListener {
        void state(int state, String json);
    }
    public enum FAILD_TYPE {
        name_null, // 用户名为空
        net_error, // 网络请求错误
        login_faild // 登录失败
    }

    public interface LoginBackListener {
        void suc();

        void faild(FAILD_TYPE json);
    }
}
