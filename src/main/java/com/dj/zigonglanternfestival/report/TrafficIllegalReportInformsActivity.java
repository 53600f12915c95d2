/*
 * Shows the traffic-violation reporting notice as HTML in a WebView and records that the user has
 * confirmed it. onCreate reads an optional target fragment key, sets the layout, loads any HTML
 * cached in preferences, then requests the notice again. A good response replaces the page and
 * refreshes the cached HTML, along with preference entries for plate types, violation types and a
 * content hint. Confirm saves the traffic_report_msg flag that StartReportUtil reads, then opens
 * the main report screen with the fragment key; cancel just closes. The "show" extra turns the
 * screen into read-only viewing with a back button instead of the two buttons.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.NoticeConfig;
import com.dj.zigonglanternfestival.info.TrafficNoticeCarNumberEntity;
import com.dj.zigonglanternfestival.info.TrafficNoticeCarWfxw;
import com.dj.zigonglanternfestival.network.HttpGetFromServerDjKey;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class TrafficIllegalReportInformsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TrafficIllegalReportInformsActivity";

    private WebView webView;
    private Button traffic_illegal_report_cancel_btn;
    private Button traffic_illegal_report_sure_btn;
    private LinearLayout bottom_lay;
    private Context context;
    /**
     * Value of the "jump_fragment_key" extra, null if absent; it is forwarded unchanged on
     * confirm.
     */
    private String fragment;

    //	缓存key
    private static final String GET_NOTICE_HTML = "get_notice_html";

    /**
     * Replaced by the parsed lists when a response carries hpzl or wfxw.
     */
    private List<TrafficNoticeCarNumberEntity> myHbzls = new ArrayList<TrafficNoticeCarNumberEntity>();
    private List<TrafficNoticeCarWfxw> myWfxws = new ArrayList<TrafficNoticeCarWfxw>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getData();
        setContentView(R.layout.activity_traffic_illegal_reports);
        // 是否有缓存数据
        boolean isHaveData = isHaveCacheData();
        // Whether cached HTML was found decides the fourth request argument below.
        initDate(isHaveData);
    }

    private void getData(){
        Bundle b = getIntent().getExtras();
        if(b != null){
            fragment = b.getString("jump_fragment_key");
        }
    }

    /**
     * Loads the cached page at once, so the notice appears before the network answers; an empty
     * stored string means nothing is cached. webView must already be assigned by initViews when
     * this runs.
     */
    private boolean isHaveCacheData() {
        String oldHtml = SharedPreferencesUtil.getString(GET_NOTICE_HTML, "");
        boolean isHaveData = false;
        if (!oldHtml.equals("")) {
            webView.loadData(oldHtml, "text/html;charset=utf-8", null);
            isHaveData = true;
        }
        return isHaveData;
    }

    @Override
    public void initViews() {
        super.initViews();
        Log.i("infos", "StartReportUtil -->  isRead initViews()  ");
        setTitle("交通违法举报须知");
        setTrafficTitleColor();
        hideBackButton();
        hideToolImageButton();
        if(!Util.jedgePandaOrTraffic())
            setNavigationBackground(context.getResources().getDrawable(R.drawable.selector_to_backs));
        webView = (WebView) findViewById(R.id.traffic_illegal_report_wv);
        traffic_illegal_report_cancel_btn = (Button) findViewById(R.id.traffic_illegal_report_cancel_btn);
        traffic_illegal_report_cancel_btn.setOnClickListener(this);
        traffic_illegal_report_sure_btn = (Button) findViewById(R.id.traffic_illegal_report_sure_btn);
        traffic_illegal_report_sure_btn.setOnClickListener(this);
        bottom_lay = (LinearLayout)findViewById(R.id.bottom_lay);
        // With "show" true, the screen is only for reading: the cancel/confirm bar is hidden, and
        // the back button hidden above is shown again.
        if(getIntent().getBooleanExtra("show",false)){
            bottom_lay.setVisibility(View.GONE);
            showBackButton();
        }
    }

    private void initDate(boolean isHaveData) {
        String url = NoticeConfig.NOTICE_TITLE_REPORT_URL_NEW;
        Map<String, String> bodyMap = new HashMap<String, String>();
        // userName and passWord are inherited from BaseActivity.
        bodyMap.put("phone", userName);
        bodyMap.put("pass", passWord);
        // The fourth argument is true only when no cached page was loaded.
        HttpGetFromServerDjKey post = new HttpGetFromServerDjKey(context, url, null, !isHaveData, bodyMap, false);
        post.setStateListener(new HttpGetFromServerDjKey.VerCodeStateListener() {

            @Override
            public void state(int state, String str) {
                // Only state 1 is handled; any other state leaves the cached page, if any, on
                // screen with no message.
                switch (state) {
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            if (!jsonObject.isNull("state")) {
                                String mState = jsonObject.getString("state");
                                // state is compared as the string "true". Any other value shows
                                // the server's msg, or a generic error toast if msg is missing; a
                                // missing state key also gives the generic toast.
                                if (mState.equals("true")) {
                                    if (!jsonObject.isNull("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // Each of html, hpzl, wfxw and content_hint is checked
                                        // separately. A missing key shows an error toast, but the
                                        // later keys are still read, so a partial response still
                                        // updates the parts it carries.
                                        if (!data.isNull("html")) {
                                            String html = data.getString("html");
                                            webView.loadData(html, "text/html;charset=utf-8", null);
                                            // 保存数据
                                            SharedPreferencesUtil.saveString(GET_NOTICE_HTML, html);
                                        } else {
                                            ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                        }

                                        if (!data.isNull("hpzl")) {
                                            String hbzl = data.getString("hpzl");
                                            List<TrafficNoticeCarNumberEntity> hpzls = JSON.parseArray(data.getString("hpzl"), TrafficNoticeCarNumberEntity.class);
                                            for (TrafficNoticeCarNumberEntity entity : hpzls) {
                                                String hpcode = entity.getHpcode();
                                                String hpname = entity.getHpname();

                                            }
                                            myHbzls = hpzls;
                                            // The raw JSON array text is stored under
                                            // "traffic_plate_type", not the parsed list.
                                            SharedPreferencesUtil.saveString("traffic_plate_type", hbzl);
                                        } else {
                                            ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                        }

                                        if (!data.isNull("wfxw")) {
                                            String wfxw = data.getString("wfxw");
                                            List<TrafficNoticeCarWfxw> wfxws = JSON.parseArray(data.getString("wfxw"), TrafficNoticeCarWfxw.class);
                                            for (TrafficNoticeCarWfxw entity : wfxws) {
                                                String hpcode = entity.getCode();
                                                String hpname = entity.getName();
                                                Log.i("infos", "hpcode--> " + hpcode + ",hpname:" + hpname);
                                            }
                                            // The violation types are likewise stored as raw JSON
                                            // text, under "rebel_raw_type".
                                            SharedPreferencesUtil.saveString("rebel_raw_type", wfxw);
                                            myWfxws = wfxws;
                                        } else {
                                            ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                        }

                                        if (!data.isNull("content_hint")) {
                                            String content_hint = data.getString("content_hint");
                                            SharedPreferencesUtil.saveString("content_hint", content_hint);
                                        } else {
                                            ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    if (!jsonObject.isNull("msg")) {
                                        String msg = jsonObject.getString("msg");
                                        ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Any JSON error, including a malformed hpzl or wfxw array, ends here
                            // with one generic load-failure toast; entries saved before the error
                            // stay saved.
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        post.execute();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes without setting the flag, so StartReportUtil shows this notice again next
        // time.
        if (id == R.id.traffic_illegal_report_cancel_btn) {
            finish();
        } else if (id == R.id.traffic_illegal_report_sure_btn) {
            // Saved before leaving, so later entries through StartReportUtil go straight to
            // TrafficReportsActivity_TrafficCommon.
            SharedPreferencesUtil.saveBoolean("traffic_report_msg", true);
            Intent intent = new Intent(context, TrafficReportsActivity_TrafficCommon.class);
            intent.putExtra("jump_fragment_key",fragment);
            L.d("fragment:"+fragment);
            startActivity(intent);
            // Finishing removes the notice from the back stack, so pressing Back on the report
            // screen does not return here.
            finish();
        }

    }

}
