/*
 * Loads and shows the bound car and driver details for one car. onCreate reads car_type and car_no
 * from the intent and posts them with the stored phone and password to a binding-information
 * endpoint. A flag 0 callback parses the response into jsonString and two lists of DrivingInfo
 * name/value pairs. A flag 1 callback checks jsonString's state. On success it posts message 1 to
 * mHandler, which replaces the whole content view with rows built from the lists.
 */
package com.jallerel.traffic.punish;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.DrivingInfo;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarInfoActivity extends BaseActivity {

    private String TAG = "MyCarInfoActivity";
    private String car_no;
    private String car_type;
    /**
     * Shared between the two listener callbacks: the flag 0 branch stores the parsed response
     * here, and the flag 1 branch reads it.
     */
    private JSONObject jsonString;
    private ArrayList<DrivingInfo> driver_infoList = new ArrayList<DrivingInfo>();
    /**
     * Typed as DrivingInfo like the driver list, because both are parsed as name/value pairs and
     * shown the same way.
     */
    private ArrayList<DrivingInfo> car_infoList = new ArrayList<DrivingInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        car_type = getIntent().getStringExtra("car_type");
        car_no = getIntent().getStringExtra("car_no");
        if (car_no != null && !car_no.equals("")) {
            // Drops the first character of car_no before sending it; for example "XA12345" becomes
            // "A12345". An empty or missing value is passed through unchanged.
            car_no = car_no.substring(1, car_no.length());
        }
        String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/have_binding_car_information.php";
        getInfo(url);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        super.setTitle("车辆信息");
    }

    private Handler mHandler = new Handler() {
        // Only what 1 leads to rendering; what 2 is accepted but does nothing.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setViewShow();
            } else if (msg.what == 2) {

            }
        }

    };

    /**
     * 获取车辆绑定信息；
     */
    private void getInfo(String urlString) {
        HashMap<String, String> map = Util.getSharedPreferencesMap(MyCarInfoActivity.this);
        // Credentials come from the map built by Util.getSharedPreferencesMap under "userName" and
        // "passWord", trimmed before being sent as phone and pass.
        String username = map.get("userName").trim();
        String pwd = map.get("passWord").trim();
        List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
        parm.add(new BasicNameValuePair("phone", username));
        parm.add(new BasicNameValuePair("pass", pwd));
        parm.add(new BasicNameValuePair("car_num", car_no));
        parm.add(new BasicNameValuePair("car_type", car_type));
        Log.e(TAG, "urlString=====" + urlString);
        Log.e(TAG, "username=====" + username);
        HttpGetFromServer hpGetFromServer = new HttpGetFromServer(this, urlString, true, "正在获取车辆信息...", parm);
        hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int flag, String msg) {
                switch (flag) {
                    case 1:
                        try {
                            // Flag 1 acts only after a flag 0 callback has stored jsonString;
                            // otherwise nothing is shown.
                            if (jsonString != null) {
                                try {
                                    // Matches only when "state" holds the string "false". That
                                    // case toasts the server's "msg"; any other value counts as
                                    // success and triggers rendering.
                                    if ("false".equals(jsonString.get("state"))) {
                                        ToastUtil.makeText(MyCarInfoActivity.this, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        mHandler.sendEmptyMessage(1);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 0:
                        try {
                            try {
                                // Parses the raw body with org.json to read the fields. It then
                                // parses "driver_info" and "car_info" again with fastjson into
                                // DrivingInfo lists. If a JSONException is thrown partway, the
                                // lists keep their previous values, which start out empty.
                                jsonString = new JSONObject(msg);
                                String drive_info = jsonString.get("driver_info").toString();
                                String car_info = jsonString.get("car_info").toString();
                                Log.i(TAG, "drive_info==" + drive_info);
                                Log.i(TAG, "car_info==" + car_info);
                                driver_infoList = (ArrayList<DrivingInfo>) JSON.parseArray(drive_info, DrivingInfo.class);
                                car_infoList = (ArrayList<DrivingInfo>) JSON.parseArray(car_info, DrivingInfo.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        hpGetFromServer.execute();
    }

    private void setViewShow() {
        // Builds the page in memory: one key/value row per car entry, a 20px transparent spacer,
        // then one row per driver entry. setContentView then replaces whatever view BaseActivity
        // had set.
        LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.dl_my_car_info_father, null);
        LinearLayout root = (LinearLayout) layout1.findViewById(R.id.root);
        for (int i = 0; i < car_infoList.size(); i++) {
            LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.dl_my_car_info_child, null);
            TextView tv_my_car_info_key = (TextView) layout.findViewById(R.id.tv_my_car_info_key);
            TextView tv_my_car_info_value = (TextView) layout.findViewById(R.id.tv_my_car_info_value);
            tv_my_car_info_key.setText(car_infoList.get(i).name);
            tv_my_car_info_value.setText(car_infoList.get(i).value);
            root.addView(layout);
        }
        TextView textView = new TextView(context);
        // setHeight takes pixels, so the gap is 20px regardless of screen density.
        textView.setHeight(20);
        textView.setBackgroundColor(android.R.color.transparent);
        root.addView(textView);
        for (int i = 0; i < driver_infoList.size(); i++) {
            LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.dl_my_car_info_child, null);
            TextView tv_my_car_info_key = (TextView) layout.findViewById(R.id.tv_my_car_info_key);
            TextView tv_my_car_info_value = (TextView) layout.findViewById(R.id.tv_my_car_info_value);
            tv_my_car_info_key.setText(driver_infoList.get(i).name);
            tv_my_car_info_value.setText(driver_infoList.get(i).value);
            root.addView(layout);
        }
        setContentView(layout1);
    }
}
