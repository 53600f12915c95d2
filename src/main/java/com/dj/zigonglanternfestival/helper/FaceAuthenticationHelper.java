/*
 * Posts the device model and OS version to the is_face_authentication endpoint and passes the
 * parsed reply to a listener. HttpPostFromServer performs the request and calls back with a state
 * and the JSON body. On success with state "true", the parsed entity goes to the listener; any
 * other state shows the server's message in a toast. A network failure shows the generic
 * network-error toast.
 */
package com.dj.zigonglanternfestival.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.FaceAuthenticationEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.MobileTypeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class FaceAuthenticationHelper {

    private Context context;

    public FaceAuthenticationHelper(Context context) {
        this.context = context;
    }

    public void isFaceAuthentication(final OnFaceAuthenticationListener onFaceAuthenticationListener) {
        String url = ZiGongConfig.BASEURL + "/user_api/is_face_authentication.php";
        String mobileName = MobileTypeUtil.getMobileType();
        String mobileVersion = MobileTypeUtil.getMobileVersions();

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        // An empty model or version is left out rather than sent as an empty value.
        if (!TextUtils.isEmpty(mobileName)) {
            // The model is uppercased with a fixed locale so the result does not change with the
            // device language. For example, a lowercase i would not become a dotted capital under
            // a Turkish locale.
            list.add(new BasicNameValuePair("mobile_name", mobileName.toUpperCase(Locale.CHINA)));
        }
        if (!TextUtils.isEmpty(mobileVersion)) {
            list.add(new BasicNameValuePair("mobile_version", mobileVersion));
        }

        HttpPostFromServer postFromServer = new HttpPostFromServer(context, url, true, list);
        postFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String json) {
                switch (state) {
                    case HttpPostFromServer.HTTPPOST_SUCCESS: //访问网络正常
                        try {
                            // A parse failure, a null entity or a null state throws inside the try
                            // and is only printed. In that case the listener is not called and no
                            // toast appears.
                            final FaceAuthenticationEntity faceAuthenticationEntity = JSON.parseObject(json, FaceAuthenticationEntity.class);
                            // The state is compared as the string "true", not as a boolean.
                            if (faceAuthenticationEntity.getState().equals("true")) {
                                if (onFaceAuthenticationListener !=null) {
                                    onFaceAuthenticationListener.onIsFaceAuthentication(faceAuthenticationEntity);
                                }
                            } else {
                                //提示错误信息
                                ToastUtil.makeText(context, faceAuthenticationEntity.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // On a network failure only a toast is shown, and the listener is not called.
                    case HttpPostFromServer.HTTPPOST_FAIL: //访问网络异常
                        ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        postFromServer.execute();
    }




    /**
     * This is called only for a successful reply whose state is "true".
     */
    public interface OnFaceAuthenticationListener{
        void onIsFaceAuthentication(FaceAuthenticationEntity faceAuthenticationEntity);
    }
}
