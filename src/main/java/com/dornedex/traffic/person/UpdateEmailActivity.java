/*
 * Lets the signed-in user change the account email. A watcher on the email field keeps a format
 * flag current, and the save button checks that flag before sending the stored phone, the stored
 * password and the new email to the server. The reply arrives through a two-step callback: flag 0
 * parses the body into a shared field, and flag 1 acts on that parsed object. On success the new
 * email is written to the preferences file that the other account screens also read, and the
 * screen closes.
 */
package com.dornedex.traffic.person;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpGetFromServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEmailActivity extends Activity
        implements android.view.View.OnClickListener {
    private String TAG = "UpdateEmailActivity";
    private ImageButton quit_car_acceptance_form;
    private Button btn_save;
    private EditText txt_email;
    private Context mContext;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private String url = Value.baseurl + "/usercenter_new/set.php";
    /**
     * Parsed server reply. The callback's flag 0 branch writes it and the flag 1 branch reads it,
     * so flag 1 depends on flag 0 having been delivered first.
     */
    private JSONObject jsonString;

    /**
     * Only the text watcher sets this flag. The save path reads the flag instead of re-checking
     * the text, so it reflects the field's contents as of the last edit.
     */
    private Boolean emailformat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_email);
        txt_email = findViewById(R.id.txt_email);
        quit_car_acceptance_form = findViewById(R.id.quit_car_acceptance_form);
        btn_save = findViewById(R.id.btn_save);

        quit_car_acceptance_form.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        mContext = this;
        // The phone and password screens use the same preferences file name and keys, so a value
        // saved here is visible to them.
        mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        txt_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Pattern emailer = Pattern.compile(".+@.+\\.[a-z]+", Pattern.CASE_INSENSITIVE);
                Matcher m = emailer.matcher(txt_email.getText().toString().trim());
                if (m.matches()) {
                    //验证成功
                    Log.i("Test", "--------Valid Email--------");
                    emailformat = true;
                } else {
                    //验证失败
                    emailformat = false;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quit_car_acceptance_form:
                finish();
                break;

            case R.id.btn_save:
                UpdateUserName();
                break;
            default:
                break;
        }
    }


    private void UpdateUserName() {
        String phone = mPrefs.getString("WEIBO_PHONE", "");
        String pwd = mPrefs.getString("WEIBO_PASSWORD", "");
        final String email = txt_email.getText().toString().trim();
        // The empty check runs before the format check, so an empty field gets its own message
        // rather than the format message.
        if ("".equals(email)) {
            Toast.makeText(mContext, "邮件地址不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if(!emailformat){
            Toast.makeText(mContext, "邮件地址地址格式不正确！", Toast.LENGTH_SHORT).show();
            return;
        }



        // The body pairs are the stored phone and password taken from preferences, plus the
        // trimmed email from the field.
        List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
        parm.add(new BasicNameValuePair("phone", phone));
        parm.add(new BasicNameValuePair("pass", pwd));
        parm.add(new BasicNameValuePair("email", email));

        String urlString = url;
        Log.e(TAG, "urlString=====" + urlString);
        HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext, urlString, "邮件地址修改中...", parm);
        hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int flag, String str) {
                switch (flag) {
                    case 0:
                        try {
                            // If the body is not valid JSON, an empty object is stored instead.
                            // The flag 1 branch's get("state") then throws JSONException, and that
                            // branch only prints the trace.
                            jsonString = new JSONObject(str);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonString = new JSONObject();
                        }
                        Log.e(TAG, "jsonString=====" + jsonString);
                        break;
                    case 1:
                        try {
                            // Only a state equal to the string "false" counts as a rejection and
                            // shows the server's msg. Any other state value takes the success
                            // branch.
                            if ("false".equals(jsonString.get("state"))) {
                                Toast.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                mEditor.putString("WEIBO_EMAIL",email);
                                // commit writes synchronously, so the new email is stored before
                                // finish closes the screen.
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

}
