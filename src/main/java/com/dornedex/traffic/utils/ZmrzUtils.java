/*
 * Starts a face certification for a given name and ID number in two steps. requestHttp posts both
 * values to the server's initialize endpoint through HttpGetFromServer. On a successful reply with
 * state "0", it hands the returned business number and merchant id to the ZMCertification SDK. The
 * SDK's result is packed into a WeexZfbFaceModuleInfo and sent back through
 * WeexZfbFaceModule.requestJsMethed. Server errors, bad data and network failures are shown to the
 * user as toasts.
 */
package com.dornedex.traffic.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.WeexZfbFaceModuleEntity;
import com.dj.zigonglanternfestival.info.WeexZfbFaceModuleInfo;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.weex.module.WeexZfbFaceModule;
import com.zmxy.ZMCertification;
import com.zmxy.ZMCertificationListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ZmrzUtils {

    private static final String TAG = ZmrzUtils.class.getSimpleName();

    /**
     * context must be an Activity, because startCertification casts it to one before launching the
     * SDK.
     */
    public static void requestHttp(final Context context, String cert_name, String cert_no) {
        String url = ZiGongConfig.SERVER + "/dzjz_api_fw/zfb_api/initialize.php";
        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
        param.add(new BasicNameValuePair("cert_name", cert_name));
        param.add(new BasicNameValuePair("cert_no", cert_no));
        HttpGetFromServer server = new HttpGetFromServer(context, url, "加载中...", param);
        server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                // State 1 carries the server reply and state 2 a network failure; any other state
                // does nothing.
                switch (state) {
                    case 1:
                        try {
                            // An empty reply is ignored without a message. A parse failure or a
                            // missing state or data field ends in the catch block, which shows a
                            // data-error toast.
                            if (!TextUtils.isEmpty(json)) {
                                L.i(TAG, "---> getZfbFace:json:" + json);
                                WeexZfbFaceModuleEntity entity= JSON.parseObject(json,WeexZfbFaceModuleEntity.class);
                                if (entity.getState().equals("0")) {
                                    WeexZfbFaceModuleInfo info = entity.getData();
                                    //接入支付宝
                                    startCertification(context, info.getBizNo(), info.getMerchantID());
                                } else {
                                    //提示错误信息
                                    Toast.makeText(context, entity.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        try {
                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        server.execute();

    }

    /**
     * Kept static so the listener can reach the SDK instance to detach itself when the flow ends.
     */
    private static ZMCertification zmCertification;
    private static void startCertification(Context context, final String bizNo, final String merchantID) {

        zmCertification = ZMCertification.getInstance();

        zmCertification.setZMCertificationListener(new ZMCertificationListener() {
            @Override
            public void onFinish(boolean isCanceled, boolean isPassed, int errorCode) {
                // Detaches the listener first so the shared SDK singleton no longer holds this
                // callback after one result.
                zmCertification.setZMCertificationListener(null);
                //处理结果
                WeexZfbFaceModuleInfo info=new WeexZfbFaceModuleInfo();
                info.setBizNo(bizNo);
                info.setPassed(isPassed);
                info.setErrorCode(errorCode);
                info.setCanceled(isCanceled);
                WeexZfbFaceModule.requestJsMethed("1",info);
                Log.w("ceshi", "onFinish+++ isPassed = " + isPassed + ", error = " + errorCode);
            }
        });
        // With either id empty, nothing is launched and the listener set above stays attached.
        if (!TextUtils.isEmpty(bizNo) && !TextUtils.isEmpty(merchantID)) {
            zmCertification.startCertification((Activity) context, bizNo, merchantID, null);
        }
    }
}
