/*
 * Drives phone-number sign-up: one tap requests an SMS code, another validates the form,
 * registers, logs in and then asks where to go next. The send button first obtains a random
 * number, then posts the phone, device id and an MD5 of the three to the code endpoint; on success
 * a background thread counts down and uiHandler updates and later re-enables the button. The
 * register button checks the fields, posts the hashed password with stored location data and, on
 * success, calls login(), whose success opens the first-login dialog. All three network listeners
 * share the jsonString field: state 0 parses the reply into it and state 1 reads it, so state 0
 * must arrive first.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.person.PersonCenterActivity;
import com.dornedex.traffic.utils.GetRandomNumberUtils;
import com.dornedex.traffic.utils.LoginResultUtils;
import com.dornedex.traffic.utils.LoginUtil;
import com.dornedex.traffic.utils.SHA256;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.StackUtils;
import com.dornedex.traffic.utils.Tools;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册用户界面
 */
public class RegisterUserActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag for the parsed server replies and the countdown values.
     */
    private String TAG = "RegisterUserActivity";
    private Button btn_register, btn_send;
    private EditText txt_pwd2;
    private EditText txt_pwd, txt_phone, txt_yzm;
    /**
     * The two HTTPS endpoints: newurl receives the sign-up form and newyzmurl sends the SMS
     * verification code.
     */
    private String newurl = Value.BASEURL_HTTPS + "sign_up.php",
            newyzmurl = Value.BASEURL_HTTPS + "phone_code.php";
    private Exit exit = new Exit();
    /**
     * Starting count for the countdown thread, which posts this value first; the button is shown
     * as "120秒" before the first post.
     */
    private int mTime = 119;
    private ImageButton quit_car_acceptance_form;
    /**
     * Editor for the private "WEIBO_USER_PREFERENCES" file, handed to LoginResultUtils when login
     * succeeds.
     */
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPrefs;
    private Context mContext;
    /**
     * One Intent reused by both dialog buttons; each sets its own target class before starting it.
     */
    private Intent intent;
    /**
     * Last parsed server reply, written in state 0 and read in state 1 by whichever request is in
     * flight; null when the reply was not valid JSON.
     */
    private JSONObject jsonString;
    /**
     * Held so onDestroy can interrupt a countdown still running.
     */
    private Thread mCountdownThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up after setContentView, or findViewById returns null.
        setContentView(R.layout.userregister);
        quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_send = (Button) findViewById(R.id.btn_send);
        txt_phone = (EditText) findViewById(R.id.txt_phone);
        txt_pwd = (EditText) findViewById(R.id.txt_pwd);
        txt_pwd2 = (EditText) findViewById(R.id.txt_pwd2);
        txt_yzm = (EditText) findViewById(R.id.txt_yzm);

        quit_car_acceptance_form.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        intent = new Intent();
        mContext = RegisterUserActivity.this;
        mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES",
                Context.MODE_PRIVATE);
        // The editor is created once here and kept for the login result handling.
        mEditor = mPrefs.edit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountdownThread != null) {
            // Interrupting wakes the thread from sleep, whose InterruptedException handler returns
            // and ends the loop.
            mCountdownThread.interrupt();
        }
        // Drops countdown messages already queued, so handleMessage does not touch the button
        // after the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: the close image finishes, btn_send starts the code request and
        // btn_register starts sign-up.
        switch (v.getId()) {
            case R.id.quit_car_acceptance_form:
                finish();
                break;
            case R.id.btn_send:
                getRandomNumber();
                break;
            case R.id.btn_register:
                RegisterUser();
                break;
            default:
                break;
        }
    }

    /**
     * @function 获取随机数
     */
    private void getRandomNumber() {
        // The code request needs the random number first, so GetYZM runs only from the success
        // callback; on failure nothing is shown and the button stays enabled.
        GetRandomNumberUtils.GetRandomNumberCall(mContext, true, new GetRandomNumberUtils.CallBackListener() {
            @Override
            public void suc(String randomNumber) {
                GetYZM(randomNumber);
            }

            @Override
            public void faild(String json) {

            }
        });
    }

    /**
     * @function 获取验证码
     */
    private void GetYZM(String randomNumber) {
        // The device id and random number are combined with the phone into the singlekey checksum
        // sent to the server.
        String uuid = AndroidUtil.getDeviceId(mContext);
        String phone = txt_phone.getText().toString().trim();
        // trim() removes surrounding spaces, so a phone field of only blanks also counts as empty
        // here.
        if (phone == null || "".equals(phone)) {
            ToastUtil.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> bodyMap = new HashMap<String, String>();
            // Plain concatenation with no separator: phone "13800000000", device id "abc" and
            // random number "42" give MD5 of "13800000000abc42".
            String md5 = phone + uuid + randomNumber;
            bodyMap.put("djkey", Utils.getDjkey());
            bodyMap.put("uuid", uuid);
            bodyMap.put("panda_phone", phone);
            bodyMap.put("singlekey", Tools.getMD5(md5));
            String msg = "验证码获取中...";
            HttpsPostFromServer hpGetFromServer1 = new HttpsPostFromServer(
                    false, mContext, newyzmurl, bodyMap, true, msg);
            hpGetFromServer1
                    .setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

                        @Override
                        public void state(int state, String json) {
                            switch (state) {
                                case 0:                                    // 请求数据中
                                    try {
                                        // Parsing happens in state 0 so that state 1 can work on
                                        // the stored object.
                                        jsonString = new JSONObject(json);
                                    } catch (JSONException e2) {
                                        jsonString = null;
                                        e2.printStackTrace();
                                    }
                                    break;
                                case 1:                            // 获取成功
                                    // A reply that failed to parse leaves jsonString null, and
                                    // state 1 then does nothing.
                                    if (jsonString == null) {
                                        break;
                                    }
                                    try {
                                        // Takes the error branch only when "state" holds the
                                        // string "false"; any other value, including a JSON
                                        // boolean, counts as success, and a missing "state" key
                                        // throws JSONException, caught below.
                                        if ("false".equals(jsonString.get("state"))) {
                                            // 异常
                                            Toast.makeText(mContext,
                                                    jsonString.get("msg").toString(),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            // 正常
                                            btn_send.setText("120秒");
                                            // Disabling the button stops a second request while
                                            // the countdown runs; uiHandler re-enables it when the
                                            // count reaches "1".
                                            btn_send.setEnabled(false);
                                            ResetBtn();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            hpGetFromServer1.execute();
        }
    }

    /**
     * @function 注册用户
     */
    private void RegisterUser() {
        // All four fields are trimmed, so leading or trailing spaces in passwords are dropped
        // before comparison and hashing.
        String phone = txt_phone.getText().toString().trim(), pwd = txt_pwd
                .getText().toString().trim(), pwd2 = txt_pwd2.getText().toString()
                .trim(), yzm = txt_yzm.getText().toString().trim();
        // Checks run in this order and only the first failing one is reported; for example
        // password "12345" passes the empty check and stops at the six-character rule.
        if ("".equals(phone)) {
            Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(yzm)) {
            Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(pwd)) {
            Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(mContext, "密码不能小于6位！", Toast.LENGTH_SHORT).show();
        } else if (pwd2.equals("")) {
            Toast.makeText(mContext, "请再次输入密码！", Toast.LENGTH_SHORT).show();
        } else if (!pwd.equals(pwd2)) {
            Toast.makeText(mContext, "两次输入密码不一致！", Toast.LENGTH_SHORT).show();
        } else {
            // The plain password is replaced by the value from SHA256.Encrypt before it is put
            // into the request body.
            pwd = SHA256.Encrypt(pwd, null);
            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("panda_phone", phone);
            bodyMap.put("panda_pass", pwd);
            bodyMap.put("code", yzm);
            // Longitude and latitude come from shared preferences and are sent as empty strings
            // when none are stored.
            String JD = SharedPreferencesUtil.getString("longitude", "");
            String WD = SharedPreferencesUtil.getString("latitude", "");
            bodyMap.put("JD", JD);
            bodyMap.put("WD", WD);
            String desc = SharedPreferencesUtil.getString("desc", "");
            bodyMap.put("address", desc);
            // Joins three stored values with commas, so province "A", city "B", district "C" gives
            // "A,B,C", and nothing stored gives ",,".
            String region = SharedPreferencesUtil.getString("province", "") + "," +
                    SharedPreferencesUtil.getString("city", "") + "," +
                    SharedPreferencesUtil.getString("district", "");
            bodyMap.put("region", region);
            // Fixed values sent with every sign-up request.
            bodyMap.put("source", "1");
            bodyMap.put("device", "1");
            bodyMap.put("id_type", "2");
            bodyMap.put("djkey", Utils.getDjkey());
            String msg = "正在注册...";
            HttpsPostFromServer hpGetFromServer1 = new HttpsPostFromServer(
                    false, mContext, newurl, bodyMap, true, msg);
            hpGetFromServer1
                    .setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

                        @Override
                        public void state(int state, String json) {
                            switch (state) {
                                case 0:                                // 请求数据中
                                    try {
                                        jsonString = new JSONObject(json);
                                    } catch (JSONException e2) {
                                        jsonString = null;
                                        e2.printStackTrace();
                                    }
                                    // String.valueOf prints "null" when parsing failed instead of
                                    // throwing.
                                    Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
                                    break;
                                case 1:                            // 获取成功
                                    if (jsonString == null) {
                                        break;
                                    }
                                    try {
                                        // Same string check as the code request; on success the
                                        // user is logged in with the phone and password just
                                        // registered.
                                        if ("false".equals(jsonString.get("state"))) {
                                            // 异常
                                            Toast.makeText(mContext,
                                                    jsonString.get("msg").toString(),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            // 正常
                                            login();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            hpGetFromServer1.execute();
        }
    }

    private void ResetBtn() {
        mCountdownThread = new Thread() {
            @Override
            public void run() {
                // Exactly what the button shows: "120秒" is set directly, then "119秒" down to "2秒"
                // come from here, and the posted "1" restores the button text.
                super.run();
                // Counts down on a background thread and posts each value to uiHandler, since the
                // button may only be changed on the main thread. Values posted are 119 down to 1,
                // one per second; after posting 1, the local count drops to 0 and the loop ends.
                int time = mTime;
                do {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Returning here is what lets onDestroy stop the countdown.
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    // The count is sent as text because handleMessage compares it with "1" and
                    // appends "秒" to it.
                    msg.obj = "" + time;
                    uiHandler.sendMessage(msg);
                    time--;
                    Log.e(TAG, "mTime===" + time);
                } while (time > 0);
            }
        };
        mCountdownThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it runs
     * on the main thread's looper and may change the button.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // "1" is the last value the thread posts, so it restores the button text and
                    // enables it instead of showing "1秒".
                    if ("1".equals(msg.obj.toString())) {
                        btn_send.setText("发送验证码");
                        btn_send.setEnabled(true);
                        // Restores the start value that the next ResetBtn will copy.
                        mTime = 119;
                    } else {
                        btn_send.setText(msg.obj.toString() + "秒");
                    }
                    break;
            }
        }
    };

    /**
     * Reads the fields again rather than taking them from RegisterUser, and hashes the password
     * the same way, so the login credentials match the ones registered.
     */
    private void login() {
        String username = txt_phone.getText().toString().trim();
        // Final because the anonymous listener below passes it to LoginResultUtils.
        final String pwd = SHA256.Encrypt(txt_pwd.getText().toString()
                .trim(), null);
        if ("".equals(username)) {
            Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT)
                    .show();
        } else if ("".equals(pwd)) {
            Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            LoginUtil.login(mContext, username, pwd, true,
                    new LoginUtil.VerCodeStateListener() {

                        @Override
                        public void state(int state, String json) {
                            switch (state) {
                                case 0:                                    // 请求数据中
                                    try {
                                        jsonString = new JSONObject(json);
                                    } catch (JSONException e2) {
                                        jsonString = null;
                                        e2.printStackTrace();
                                    }
                                    break;
                                // Unlike the other two listeners there is no null check on
                                // jsonString, but the catch below takes Exception, so a failed
                                // parse ends here quietly too.
                                case 1:                                    // 获取成功
                                    try {
                                        if ("false".equals(jsonString.get("state"))) {
                                            // 异常
                                            Toast.makeText(mContext,
                                                    jsonString.get("msg").toString(),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            // 登录成功
                                            LoginResultUtils.loginResultOperation(jsonString,
                                                    mEditor, pwd, RegisterUserActivity.this);
                                            // The dialog is what ends this screen: both its
                                            // buttons finish the activity.
                                            MyAlertDialog();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 跳转提示框
     */
    public void MyAlertDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .create();
        // Not cancelable, so the user must pick one of the two buttons to leave.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();

        // The custom layout is installed after show(), because an AlertDialog builds its default
        // content when first shown and would otherwise replace this one.
        window.setContentView(R.layout.exit_dialog);
        TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
        TextView txt0 = (TextView) window.findViewById(R.id.txt0);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok), btn_cancel = (Button) window
                .findViewById(R.id.btn_cancel);
        txt0.setText("温馨提示");
        // The message includes the app name from resources.
        txtinfo.setText("这是您第一次登录" + getResources().getString(R.string.app_name) + "，请先在个人中心设置您的相关信息，否则部分功能无法正常使用！");
        btn_ok.setText("设置");
        btn_cancel.setText("取消");

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                intent.setClass(mContext, PersonCenterActivity.class);
                // Passes MainActivity's class name so the next screen knows where to go after the
                // profile is set.
                intent.putExtra("jump_next_activity", MainActivity.class.getCanonicalName());
                startActivity(intent);
                finish();
                // Called after the new activity has been started and this one finished.
                StackUtils.removeAll();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                intent.setClass(mContext, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task, so
                // the user returns to that instance and not a new one stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                StackUtils.removeAll();
            }
        });
    }
}
