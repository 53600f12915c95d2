/*
 * Lets the user move the account to a new phone number in two server round trips: first a
 * verification code is requested for the new number, then that code is submitted together with the
 * old and new numbers. Requesting a code first fetches a random number, which is hashed with the
 * old phone and the device id into a signing key for the code request. A successful code request
 * disables the send button and starts a background thread that posts one message per second to a
 * main-thread handler, which relabels the button and re-enables it when the count ends. Both
 * requests share one parsed-reply field, and onDestroy stops the countdown thread and drops its
 * queued messages.
 */
package com.dornedex.traffic.person;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.GetRandomNumberUtils;
import com.dornedex.traffic.utils.Tools;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhoneActivity extends Activity implements android.view.View.OnClickListener {
    private String TAG = "UpdatePhoneActivity";
    private ImageButton quit_car_acceptance_form;
    private Button btn_save, btn_send;
    private EditText txt_phone, txt_yzm;
    private Context mContext;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    private String newurl = Value.BASEURL_HTTPS + "set_phone.php";
    private String newyzmurl = Value.BASEURL_HTTPS + "phone_code_change_phone.php";
    /**
     * Parsed reply shared by both requests' callbacks. Flag 0 writes it and flag 1 reads it.
     */
    private JSONObject jsonString;
    private TextView txt0;
    /**
     * Starting value for the countdown thread. The thread only reads it, and the handler resets it
     * to 119 when a countdown ends.
     */
    private int mTime = 119;
    /**
     * Kept so that onDestroy can interrupt the countdown.
     */
    private Thread mCountThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobilephone);
        txt_phone = findViewById(R.id.txt_phone);
        txt_yzm = findViewById(R.id.txt_yzm);
        txt0 = findViewById(R.id.txt0);
        quit_car_acceptance_form = findViewById(R.id.quit_car_acceptance_form);
        btn_save = findViewById(R.id.btn_save);
        btn_send = findViewById(R.id.btn_send);

        quit_car_acceptance_form.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        mContext = this;
        mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountThread != null) {
            // Interrupting wakes the thread from sleep, and its catch block returns, so no further
            // messages are posted after the activity is destroyed.
            mCountThread.interrupt();
        }
        // Removes any messages the thread has already queued, so the handler does not update the
        // button after destruction.
        uiHandler.removeMessages(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quit_car_acceptance_form:
                finish();
                break;

            case R.id.btn_save:
                UpdatePhone();
                break;

            case R.id.btn_send:
                getRandomNumber();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        String phone = mPrefs.getString("WEIBO_PHONE", "");
        StringBuffer buffer = new StringBuffer();
        // Masks the middle of the stored number, keeping the first four and the last three
        // characters: "12345678901" becomes "1234****901". The stored value needs at least four
        // characters, because substring(0, 4) throws on anything shorter, including the empty
        // default.
        buffer.append(phone.substring(0, 4)).append("****").append(phone.substring(phone.length() - 3, phone.length()));

        txt0.setText("更改手机号后，下次登录可以使用新手机号登录，当前手机号：" + buffer.toString());
    }

    private void UpdatePhone() {
        String phone = mPrefs.getString("WEIBO_PHONE", "");
        mPrefs.getString("WEIBO_PASSWORD", "");
        final String newphone = txt_phone.getText().toString().trim();
        String yzm = txt_yzm.getText().toString().trim();
        if ("".equals(newphone)) {
            Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("".equals(yzm)) {
            Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }


        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("panda_phone", phone);
        bodyMap.put("set_phone", newphone);
        bodyMap.put("code", yzm);

        String urlString = newurl;
        Log.e(TAG, "urlString=====" + urlString);
        HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(mContext, urlString, bodyMap, true, "手机修改中...");
        hpGetFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int flag, String str) {
                switch (flag) {
                    case 0:
                        try {
                            // Invalid JSON leaves an empty object, so get("state") in the flag 1
                            // branch throws and only the trace is printed.
                            jsonString = new JSONObject(str);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonString = new JSONObject();
                        }
                        Log.e(TAG, "jsonString=====" + jsonString);
                        break;
                    case 1:
                        try {
                            if ("false".equals(jsonString.get("state"))) {
                                Toast.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                // On success the new number replaces WEIBO_PHONE. The email and
                                // password screens send that value as the account phone.
                                mEditor.putString("WEIBO_PHONE", newphone);
                                mEditor.commit();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        hpGetFromServer.execute();
    }

    private void getRandomNumber() {
        // The random number arrives asynchronously through suc and is needed for the signing key,
        // so the code request is only built there. On faild nothing is sent and no message is
        // shown.
        GetRandomNumberUtils.GetRandomNumberCall(mContext, true, new GetRandomNumberUtils.CallBackListener() {
            @Override
            public void suc(String randomnumber) {
                GetYZM(randomnumber);
            }

            @Override
            public void faild(String msg) {

            }
        });
    }

    private void GetYZM(String randomnumber) {
        String uuid = AndroidUtil.getDeviceId(mContext);
        String oldphoneString = mPrefs.getString("WEIBO_PHONE", "");
        String phone = txt_phone.getText().toString().trim();

        // This check runs only after the random number has been fetched, so an empty field still
        // costs one random-number request.
        if ("".equals(phone)) {
            ToastUtil.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }


        HashMap<String, String> bodyMap = new HashMap<>();

        // The three values are joined in this fixed order before hashing. For example, old phone
        // "111", device id "abc" and random number "42" give Tools.getMD5("111abc42").
        String md5 = oldphoneString + uuid + randomnumber;

        bodyMap.put("djkey", Utils.getDjkey());
        bodyMap.put("uuid", uuid);
        bodyMap.put("panda_phone", oldphoneString);
        bodyMap.put("singlekey", Tools.getMD5(md5));
        bodyMap.put("set_phone", phone);

        String urlString = newyzmurl;

        HttpsPostFromServer hpGetFromServer1 = new HttpsPostFromServer(mContext, urlString, bodyMap, true, "验证码获取中...");
        hpGetFromServer1.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int flag, String str) {
                switch (flag) {
                    case 0:
                        try {
                            jsonString = new JSONObject(str);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonString = new JSONObject();
                        }
                        Log.e(TAG, "jsonString=====" + jsonString);
                        break;
                    case 1:

                        try {
                            if ("false".equals(jsonString.get("state"))) {
                                Toast.makeText(mContext,  jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The label starts at 120. The thread's first message, one second
                                // later, shows 119.
                                btn_send.setText("120秒");
                                btn_send.setEnabled(false);
                                ResetBtn();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
        });
        hpGetFromServer1.execute();
    }

    // 定时器
    public Handler uiHandler = new Handler() {
        // Runs on the main thread, because the handler was created while the activity was being
        // constructed, so it may update btn_send. The message's obj is the remaining count as a
        // string.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The thread's last message carries "1", so that message ends the countdown
                    // instead of showing "1秒". It re-enables the button and resets mTime for the
                    // next request.
                    if ("1".equals(msg.obj.toString())) {
                        btn_send.setText("发送验证码");
                        btn_send.setEnabled(true);
                        mTime = 119;
                    } else {
                        btn_send.setText(msg.obj.toString() + "秒");
                    }
                    break;
            }
        }
    };

    private void ResetBtn() {
        mCountThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Copied into a local variable so the loop counts down without changing mTime.
                int time = mTime;
                // Starting from 119, the loop posts "119", "118" and so on down to "1", one per
                // second, then exits when time reaches 0. The last post triggers the handler's
                // reset about 119 seconds after the start.
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "" + time;
                    uiHandler.sendMessage(msg);
                    time--;
                    Log.e(TAG, "mTime===" + time);
                } while (time > 0);
            }
        };
        mCountThread.start();
    }
}
