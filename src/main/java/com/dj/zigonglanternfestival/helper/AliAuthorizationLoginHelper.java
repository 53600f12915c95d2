/*
 * Runs an Alipay SDK authorization flow and reports the outcome through a callback. authV2 first
 * checks the static configuration and builds the authorization parameter string with
 * OrderInfoUtil2_0. It then runs the blocking AuthTask call on a new background thread. Back on
 * the UI thread it parses the result with AuthResult and calls onSuccess or onFail. RSA2_PRIVATE
 * is overwritten from ZFB_RSA on every call, so ZFB_RSA has to be set before authV2 runs.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.dj.zigonglanternfestival.utils.OrderInfoUtil2_0;

import java.util.Map;

public class AliAuthorizationLoginHelper {

    private static final String TAG = AliAuthorizationLoginHelper.class.getSimpleName();

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    // 商户PID
    public static final String PID = "YOUR_PID";
    // 商户appid
    public static final String APPID = "YOUR_APPID";
    // 私钥 pkcs8格式的
    public static final String RSA_PRIVATE = "";
    public static String RSA2_PRIVATE  = "YOUR_RSA2_PRIVATE_KEY";
    public static String ZFB_RSA  = "";
    public static final String TARGET_ID = "kkkkk091125";


    public static void authV2(final Activity activity, final OnAliAuthorizationLoginSuccess onAliAuthorizationLoginSuccess) {

        // RSA2_PRIVATE is reassigned here, and its length decides below whether the RSA2 variant
        // is requested.
        RSA2_PRIVATE = ZFB_RSA;
        // If any required value is missing, a warning dialog is shown and the method returns.
        // Neither the SDK nor either callback is called in that case.
        if (TextUtils.isEmpty(PID) || TextUtils.isEmpty(APPID) || (TextUtils.isEmpty(RSA2_PRIVATE) && TextUtils.isEmpty(RSA_PRIVATE)) || TextUtils.isEmpty(TARGET_ID)) {
            new AlertDialog.Builder(activity)
                    .setTitle("警告").setMessage("需要配置PARTNER |APP_ID| RSA_PRIVATE| TARGET_ID")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    }).show();
            return;
        }

        // The last argument is true only when RSA2_PRIVATE is non-empty.
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(PID, APPID, TARGET_ID, RSA2_PRIVATE.length() > 0);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);
        // ZFB_RSA is appended after an "&" separator to the built parameter string.
        final String authInfo = info + "&"+ZFB_RSA;



        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                final Map<String, String> result = authTask.authV2(authInfo, true);
                // The SDK result is passed back to the main thread, so both callbacks run there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AuthResult authResult = new AuthResult(result, true);
                        String resultStatus = authResult.getResultStatus();

                        // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                            if (onAliAuthorizationLoginSuccess != null) {
                                onAliAuthorizationLoginSuccess.onSuccess(authResult);
                            }
                        } else if (onAliAuthorizationLoginSuccess != null) {
                            // The auth code is formatted into the message. If it is null,
                            // String.format writes the text "null".
                            onAliAuthorizationLoginSuccess.onFail("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                        }
                    }
                });
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }




    /**
     * For each authorization that completes, one of these is called if a listener was given.
     * Neither is called when the configuration check returns early.
     */
    public interface OnAliAuthorizationLoginSuccess {
        void onSuccess(AuthResult authResult);
        void onFail(String msg);
    }
}
