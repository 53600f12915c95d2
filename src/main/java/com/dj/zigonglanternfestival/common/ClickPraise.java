/*
 * Sends a like for a topic to the server with credentials from shared preferences, or opens the
 * login screen when none are stored. The HTTP helper reports through a state callback: state 0
 * parses the reply into the shared jsonString field, state 1 reads that field and tells the
 * listener of success or failure, and state 2 reports a network error. State 0 must therefore
 * arrive before state 1 for a reply to count. On success a handler message launches the like
 * animation activity unless it has been switched off.
 */
package com.dj.zigonglanternfestival.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dj.zigonglanternfestival.AnimationActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题点赞
 *
 **/

public class ClickPraise  {
    /**
     * Whether a successful like opens the animation activity; on by default and changed through
     * setShowAnimatorView.
     */
    private boolean isShow = true;
    private Context context;
    private String phone;
    private String pass;
    /**
     * Parsed server reply, written when the request reports state 0 and read when it reports state
     * 1.
     */
    private JSONObject jsonString;
    private ClickPraiseListener listener;
    private final int CLICK_LICK_SUCCESS = 1;
    /**
     * Credentials are read once here, so a login made after construction is not seen by this
     * instance.
     */
    public ClickPraise(Context context) {
        this.context = context;
        HashMap<String,String> map = Util.getSharedPreferencesMap(context);
        phone = map.get("userName");
        pass = map.get("passWord");
    }

    public void clickPraiseToTalk(int target_id) {
        // A null or empty phone or password sends the user to the login activity, loaded by class
        // name; if that class cannot be found only the stack trace is printed, and in both cases
        // no request is made.
        if(phone == null || phone.equals("") || pass == null ||pass.equals("")){
            Intent intent = null;
            try {
                Class<?> forName = Class.forName("com.dornedex.traffic.LoginActivity");
                intent = new Intent(context,forName);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        // Stays 0 if the package lookup fails, and is sent as the version parameter either way.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String url = ZiGongConfig.BASEURL + "/api40/ht/dz.php";
        List<BasicNameValuePair> pair = new ArrayList<>();
        // The request carries the topic id, the stored credentials, a fixed device code "1" and
        // the app version code.
        pair.add(new BasicNameValuePair("target_id", ""+target_id));
        pair.add(new BasicNameValuePair("phone", ""+phone));
        pair.add(new BasicNameValuePair("pass", ""+pass));
        pair.add(new BasicNameValuePair("device", "1"));
        pair.add(new BasicNameValuePair("version", String.valueOf(versionCode)));
        HttpGetFromServer fromServer = new HttpGetFromServer(context, url, pair);
        fromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String strResult) {
                switch (state) {
                    case 0:
                        // Cleared first so that a reply which fails to parse, under either JSON
                        // library's exception, leaves null and is reported as a network error in
                        // state 1 instead of reusing an earlier reply.
                        jsonString = null;
                        try {
                            jsonString = new JSONObject(strResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            if (jsonString == null) {
                                if (listener!=null) {
                                    listener.clickNewError(context.getResources().getString(R.string.app_network_error));
                                }
                                return;
                            }
                            try {
                                // Failure is recognised only when the state value equals the
                                // string "false"; any other value takes the success branch, and a
                                // missing state or msg key is caught below and reports nothing to
                                // the listener.
                                if ("false".equals(jsonString.get("state"))) {
                                    if (listener!=null) {
                                        listener.clickFail(jsonString.get("msg").toString());
                                    }
                                } else {
                                    if (listener!=null) {
                                        listener.clickSuccesss(jsonString.get("msg").toString());
                                        // The animation message is sent only when a listener is
                                        // set.
                                        handler.sendEmptyMessage(CLICK_LICK_SUCCESS);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Transport or server error: the listener gets the app's network error text.
                    case 2:
                        try {
                            if (listener!=null) {
                                listener.clickNewError(context.getResources().getString(R.string.app_network_error));
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }

        });
        fromServer.execute();
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that built
     * this object and turns the success message into the animation call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CLICK_LICK_SUCCESS:
                setScaleAnimation();
                break;
            default:
                break;
            }
        }
    };
    /**
     * 点赞回调
     *
     */
    public interface ClickPraiseListener {
        public void clickSuccesss(String success); //成功，参数msg，

        public void clickFail(String fail); //不成功,参数msg

        public void clickNewError(String error); //网络、服务端错误
    }

    public ClickPraiseListener getListener() {
        return listener;
    }

    public void setListener(ClickPraiseListener listener) {
        this.listener = listener;
    }

    public void setShowAnimatorView(boolean show) {
        isShow = show;
    }

    /**
     * Starts AnimationActivity from the stored context only while isShow is true.
     */
    private void setScaleAnimation() {
        if(isShow){
            Intent intent = new Intent(context, AnimationActivity.class);
            context.startActivity(intent);
        }
    }

}
