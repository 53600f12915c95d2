/*
 * Lets the user change the account password. The old, new and confirmation fields are each trimmed
 * and passed through SHA256.Encrypt. The results are then checked for emptiness and for the new
 * and confirmation values being equal, and the stored phone is posted to the server with the old
 * and new values. The reply callback parses the body on flag 0; on flag 1 it either shows the
 * server's message or stores the new value in preferences and closes the screen.
 */
package com.dornedex.traffic.person;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.SHA256;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdActivity extends Activity
        implements android.view.View.OnClickListener {
    private String TAG = "UpdatePwdActivity";
    private ImageButton quit_car_acceptance_form;
    private EditText txt_oldpwd, txt_newpwd, txt_confirmpwd;
    private Button btn_update;
    private Context mContext;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private String url = Value.BASEURL_HTTPS + "/change_password.php";
    /**
     * Parsed reply shared by the callback's flag 0 and flag 1 branches.
     */
    private JSONObject jsonString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatepassword);
        txt_oldpwd = findViewById(R.id.txt_oldpwd);
        txt_confirmpwd = findViewById(R.id.txt_confirmpwd);
        txt_newpwd = findViewById(R.id.txt_newpwd);
        quit_car_acceptance_form = findViewById(R.id.quit_car_acceptance_form);
        btn_update = findViewById(R.id.btn_update);

        quit_car_acceptance_form.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        mContext = this;
        mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quit_car_acceptance_form:
                finish();
                break;

            case R.id.btn_update:
                UpdatePWD();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void UpdatePWD() {
        String phone = mPrefs.getString("WEIBO_PHONE", "");
        // Each field is passed through Encrypt before any check, so the checks below see Encrypt's
        // output rather than the typed text.
        final String oldpwd = SHA256.Encrypt(txt_oldpwd.getText().toString().trim(), null);
        final String newpwd = SHA256.Encrypt(txt_newpwd.getText().toString().trim(), null);
        final String confirmpwd = SHA256.Encrypt(txt_confirmpwd.getText().toString().trim(), null);

        // The checks run in field order, so only the first failing field's message appears.
        if ("".equals(oldpwd)) {
            Toast.makeText(mContext, "旧密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(newpwd)) {
            Toast.makeText(mContext, "新密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(confirmpwd)) {
            Toast.makeText(mContext, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Compares the two Encrypt results. A mismatch stops here, before any request is built.
        if (!newpwd.equals(confirmpwd)) {
            Log.e(TAG, "new password and confirmation differ");
            Toast.makeText(mContext, "两次输入的密码不一样，请重新输入！", Toast.LENGTH_SHORT).show();
            return;
        }


        Map<String, String> bodyMap = new HashMap<String, String>();
        // The phone is the value stored under WEIBO_PHONE, which the phone screen replaces after a
        // successful number change.
        bodyMap.put("panda_phone", phone);
        bodyMap.put("old_pass", oldpwd);
        bodyMap.put("new_pass", newpwd);

        String urlString = url;
        HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(mContext, urlString, bodyMap, true, "密码修改中...");
        hpGetFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int flag, String str) {
                switch (flag) {
                    case 0:
                        try {
                            // Invalid JSON leaves an empty object, so get("state") in the flag 1
                            // branch throws and the catch shows the failure toast.
                            jsonString = new JSONObject(str);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonString = new JSONObject();
                        }
                        Log.e(TAG, "jsonString=====" + jsonString);
                        break;
                    case 1:
                        try {
                            // Only the string "false" counts as a rejection. Any other state value
                            // takes the success branch.
                            if ("false".equals(jsonString.get("state"))) {
                                Toast.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The stored password becomes the Encrypt output of the new field.
                                // The email screen later reads this value back from WEIBO_PASSWORD
                                // and sends it as pass.
                                mEditor.putString("WEIBO_PASSWORD", newpwd);
                                mEditor.commit();
                                ToastUtil.makeText(UpdatePwdActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "密码修改失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(hpGetFromServer);

    }

}
