/*
 * Starts an Alipay SDK payment from parameters passed in by a JavaScript bridge call, and reports
 * the result back to the web page. pay() reads the order fields from the PayBean's LDJSParams and
 * joins them into a key="value"& string. It calls PayTask.pay on a new thread because that call
 * blocks. The raw result goes through mHandler, where it is mapped to a state code and sent as
 * JSON through the bean's callback context. payState is static, so it holds the most recent result
 * across all instances.
 */
package com.dj.zigonglanternfestival.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayBean;
import com.alipay.sdk.pay.demo.PayResult;
import com.dj.zigonglanternfestival.utils.L;
import com.netease.JSBridge.LDJSParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayHelper {

    private static final String TAG = AlipayHelper.class.getSimpleName();

    private Activity activity;


    private static final int SDK_PAY_FLAG = 1;
    /**
     * Holds the last payment state: "1" for success, "2" for pending confirmation, "3" for
     * failure.
     */
    public static String payState;
    private PayBean payBean;

    public AlipayHelper(Activity activity, PayBean payBean) {
        this.activity = activity;
        this.payBean = payBean;
    }

    /**
     * The Handler is created with no looper argument when the instance is built, so it delivers
     * messages on that thread's looper. The helper therefore has to be constructed on the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages are handled; any other message is ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payState = "1";
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            payState = "2";
                        } else {
                            // 其他值就可以判断为支付失败
                            payState = "3";
                        }
                    }
                    requestJsMethed(payState);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends pay_state, id_type "Android" and outTradeNo to the JavaScript callback. If the
     * out_trade_no lookup returned null, org.json leaves that key out.
     */
    private void requestJsMethed(String payState) {
        try {
            String outTradeNo = getOut_trade_no(payBean.getLdjsParams());
            L.i(TAG, "--->>>outTradeNo:" + outTradeNo);
            JSONObject r = new JSONObject();
            r.put("pay_state", payState);
            r.put("id_type", "Android");
            r.put("outTradeNo", outTradeNo);
            payBean.getLdjsCallbackContext().success(r);

            // The bridge parameters are logged only after the page has been answered.
            payBean.getLdjsParams().printParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void pay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // This call blocks until the payment flow ends, which is why it runs off the main
                // thread.
                String result = alipay.pay(getPayInfoStr2(payBean.getLdjsParams()), true);

                // The result string travels as msg.obj and is parsed by PayResult in
                // handleMessage.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Returns null when the lookup throws or its value is not a String, because the failed cast is
     * caught.
     */
    private String getOut_trade_no(LDJSParams jParams) {
        String out_trade_no = null;
        try {
            out_trade_no = (String) jParams.jsonParamForkey("out_trade_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out_trade_no;
    }

    /**
     * Wraps each of fourteen bridge parameters in double quotes and joins them with "&". For
     * example, partner P and seller_id S give partner="P"&seller_id="S"&... A lookup that returns
     * null appears as the text null. If any lookup throws, the whole result is null.
     */
    private String getPayInfoStr2(LDJSParams jParams) {
        String payInfoStr = null;
        try {
            //获取没有URL编码信息
            String partner = (String) jParams.jsonParamForkey("partner");
            String seller_id = (String) jParams.jsonParamForkey("seller_id");
            String out_trade_no = (String) jParams.jsonParamForkey("out_trade_no");
            String subject = (String) jParams.jsonParamForkey("subject");
            String body = (String) jParams.jsonParamForkey("body");
            String total_fee = (String) jParams.jsonParamForkey("total_fee");
            String notify_url = (String) jParams.jsonParamForkey("notify_url");
            String service = (String) jParams.jsonParamForkey("service");
            String payment_type = (String) jParams.jsonParamForkey("payment_type");
            String _input_charset = (String) jParams.jsonParamForkey("_input_charset");
            String it_b_pay = (String) jParams.jsonParamForkey("it_b_pay");
            // The show_url value is read into return_url and written back under the key show_url.
            String return_url = (String) jParams.jsonParamForkey("show_url");
            String sign = (String) jParams.jsonParamForkey("sign");
            String sign_type = (String) jParams.jsonParamForkey("sign_type");

            payInfoStr = "partner=\"" + partner + "\""
                    + "&seller_id=\"" + seller_id + "\""
                    + "&out_trade_no=\"" + out_trade_no + "\""
                    + "&subject=\"" + subject + "\""
                    + "&body=\"" + body + "\""
                    + "&total_fee=\"" + total_fee + "\""
                    + "&notify_url=\"" + notify_url + "\""
                    + "&service=\"" + service + "\""
                    + "&payment_type=\"" + payment_type + "\""
                    + "&_input_charset=\"" + _input_charset + "\""
                    + "&it_b_pay=\"" + it_b_pay + "\""
                    + "&show_url=\"" + return_url + "\""
                    + "&sign=\"" + sign + "\""
                    + "&sign_type=\"" + sign_type + "\"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payInfoStr;
    }
}
