/*
 * Lets the user pick WeChat or Alipay authorization and returns the resulting account to the
 * calling activity as a ZfbAccount extra named zfb_authorization, with result code
 * AUTHORIZATION_SUCC. The WeChat path is asynchronous through EventBus: the click starts login via
 * ReflectUtils, and the account JSON later arrives in onEventMainThread, which parses it and
 * finishes the activity. The Alipay path runs AliAuthorizationLoginHelper, posts the returned auth
 * code to the server and finishes once the server answers. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, so events stop reaching a destroyed instance.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.helper.AliAuthorizationLoginHelper;
import com.dj.zigonglanternfestival.helper.AuthResult;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ReflectUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Value;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/*
 * 授权登录 （暂定微信 、 支付宝）
 */
public class TrafficZfbAuthorizationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Every finish path uses this result code, failures included. Callers tell success from
     * failure by whether the zfb_authorization extra is present.
     */
    public static final int AUTHORIZATION_SUCC = 11;

    private Context mContext;

    private LinearLayout ll_wechat_root;
    private LinearLayout ll_zfb_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_zfb_authorization);
        mContext = TrafficZfbAuthorizationActivity.this;
        setTitle("设置");
        setTrafficTitleColor();
        initMyView();
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread for every posted EventBusEntity while the activity is
     * registered. Only type 200000090 is handled; other types are ignored.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        L.i("", "--->>>eventBusEntity getType:" + eventBusEntity.getType() + ",eventBusEntity getMessage:" + eventBusEntity.getMessage());

        if (eventBusEntity == null) {
            return;
        }
        switch (eventBusEntity.getType()){
            // 微信授权返回的账号信息
            case 200000090:
                String info = (String) eventBusEntity.getMessage();
                // An empty payload is ignored, and the activity stays open waiting for another
                // event or user action.
                if (!TextUtils.isEmpty(info)){
                    WeChatAccount weChatAccount = JSON.parseObject(info, WeChatAccount.class);
                    openWeChat(weChatAccount);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initMyView() {

        ll_wechat_root = (LinearLayout) findViewById(R.id.ll_wechat_root);
        ll_zfb_root = (LinearLayout) findViewById(R.id.ll_zfb_root);

        ll_wechat_root.setOnClickListener(this);
        ll_zfb_root.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_wechat_root){
            // The WeChat result does not come back through this call; it arrives later as an
            // EventBus event handled in onEventMainThread.
            ReflectUtils.wxLogin(context);
        }else if (id == R.id.ll_zfb_root){
            openZfb();
        }
    }

    //返回微信授权的账号
    private void openWeChat(WeChatAccount weChatAccount) {
        // Maps the openid to userid and the nickname to name. Type 1 marks the account as WeChat,
        // while the Alipay account built in getZfbAccount gets type 0.
        if (weChatAccount != null){
            ZfbAccount zfbEntity = new ZfbAccount();
            zfbEntity.setUserid(weChatAccount.getOpenid());
            zfbEntity.setName(weChatAccount.getNickname());
            zfbEntity.setType(1);
            Intent intent = new Intent();
            intent.putExtra("zfb_authorization", zfbEntity);
            setResult(AUTHORIZATION_SUCC, intent);
            finish();
        }
    }

    //调起支付宝
    private void openZfb() {
        ReflectUtils.wxExit(context);
        AliAuthorizationLoginHelper.authV2(TrafficZfbAuthorizationActivity.this, new AliAuthorizationLoginHelper.OnAliAuthorizationLoginSuccess() {
            @Override
            public void onSuccess(AuthResult authResult) {
                L.i("---> yb authResult received");
                //需要调用后台 换取 用户信息
                getZfbAccount(authResult.getAuthCode());
            }

            @Override
            public void onFail(String msg) {
                // A failed authorization still finishes with AUTHORIZATION_SUCC but sends no
                // intent, so no account extra reaches the caller.
                setResult(AUTHORIZATION_SUCC);
                finish();
            }
        });
    }

    private void getZfbAccount(String authcode) {
        // The backend exchanges the Alipay auth code for the user's account info. The code is
        // posted as a single form parameter named authcode.
        String getZfbCodeUrl = Value.jbsb_baseurl + "/alipay/get_userinfo.php";

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("authcode",authcode ));

        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, getZfbCodeUrl, true, "", false, params);
        httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener(){

            @Override
            public void state(int state, String json) {
                // Only the SUCCESS and FAIL states are acted on. An empty json, any other state,
                // or an exception while parsing (printed and swallowed) leaves the activity open.
                try {
                    if (!TextUtils.isEmpty(json)) {
                        switch (state) {
                            case HttpPostFromServer.HTTPPOST_SUCCESS:
                                L.i("---> yb getZfbAccount json: " + json);
                                ZfbAccount zfbEntity = JSON.parseObject(json, ZfbAccount.class);
                                // The server response is parsed directly into ZfbAccount, then
                                // type 0 marks it as an Alipay account.
                                zfbEntity.setType(0);
                                Intent intent = new Intent();
                                intent.putExtra("zfb_authorization", zfbEntity);
                                setResult(AUTHORIZATION_SUCC, intent);
                                finish();
                                break;
                            case HttpPostFromServer.HTTPPOST_FAIL:
                                // On network failure the user sees a long toast, and the activity
                                // finishes without the account extra.
                                ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_network_error),
                                        Toast.LENGTH_LONG).show();
                                setResult(AUTHORIZATION_SUCC);
                                finish();
                                break;
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The request runs through AsyncTaskUtils. Only the state callback above closes the
        // activity.
        AsyncTaskUtils.executeOnExecutor(httpPostFromServer);
    }
}
