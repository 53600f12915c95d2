/*
 * Collects the details for a new-vehicle self-service number-plate request: VIN, model, engine
 * number, invoice number, owner identity, address and, for some ID types, an agent. onCreate first
 * prefills cached values, then wires listeners and a countdown, then starts a request chain. The
 * ID-type list is fetched first; only on success does the handler fetch the region list, and only
 * when that succeeds are both lists turned into dialog arrays with their first entries
 * preselected. The query button validates every field, then either jumps straight to the plate
 * screen or first has the server check the VIN and model; either way the inputs are saved to
 * shared preferences before the next screen starts.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.XZQY;
import com.dornedex.traffic.entity.ZJZL;
import com.dornedex.traffic.listener.EditTextChangedListener;
import com.dornedex.traffic.listener.EditTextChangedListener.EditTextType;
import com.dornedex.traffic.utils.DesUtil;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.utils.Utils;
import com.dornedex.traffic.view.ImageDialog;
import com.dornedex.traffic.view.ListDialog;
import com.dornedex.traffic.view.ListDialog.CommonDialogClick;
import com.jallerel.traffic.punish.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机动车自助选号录入信息界面
 */
public class VechicleEntryInformationActivity extends
        ChooseNumberBaseActivity implements OnClickListener {
    protected static final String TAG = VechicleEntryInformationActivity.class
            .getSimpleName();
    private LinearLayout father_ll;
    private TextView car_operation_countdown_tv;
    private EditText cjh_et;
    private RadioButton gcc_rb, jkc_rb;
    private EditText clxx_et;
    private ImageView cjh_iv, clxh_iv, fdjh_iv, fpbh_iv, fpbh2_iv;
    private EditText fdjh_et, fpbh_et, fpbh2_et, syrxm_et, zjhm_et, qrzjhm_et,
            zzzh_et, zsdz_et, yzbm_et, dlr_et, dlrsfz_et, dlrdianh_et,
            dlrdz_et;
    private TextView zjzl_tv, xzqy_tv;
    /**
     * Used with String.matches, so the whole engine number must be seven or more characters drawn
     * from digits, letters or spaces: "AB12345" passes, "AB1234" fails.
     */
    private String regular_fdj = "[0-9 a-z A-Z]{7,}";
    /**
     * The invoice number must be exactly eight digits; "12345678" passes, "1234567" and "1234567A"
     * fail.
     */
    private String regular_fp = "[0-9]{8}";
    private EditText cjh2_et;
    /**
     * Filled by the ID-type request; index i here matches index i of cZjzls, which the picker
     * dialog relies on to map a chosen position back to an entry.
     */
    private ArrayList<ZJZL.ZJZLS> zjzls;
    /**
     * Filled by the region request; kept index-aligned with cXzqys for the region picker.
     */
    private ArrayList<XZQY.XZQYS> xzqys;
    private String url_xzqy = Value.baseurl + "zzbh/hqxzqh.php";
    private String url_zjzl = Value.baseurl + "zzbh/hqzjzl.php";
    private Button car_query_btn;
    /**
     * Passed to setTimeOut before the countdown starts; the callback shows the remaining value on
     * screen with a seconds label.
     */
    private int timeout = 300;
    private LinearLayout dlrxx_ll;
    private boolean cllx;
    /**
     * Start empty so the picker dialogs can be opened before the server lists arrive; getArrays
     * replaces them.
     */
    private String[] cZjzls = new String[0];
    private String[] cXzqys = new String[0];
    /**
     * Set from the first ID type in getArrays and from each picker choice, then saved under
     * "zjlx"; it stays null until one of those runs.
     */
    private String zjlx;// 证件类型

    /** 车架号校验位数（17位） */
    private static final int CARCODEDIGIT = 17;
    private View line_dlr;
    /**
     * The no-argument Handler posts to the thread that built the activity, so server callbacks
     * hand off here. What 0 means: ID types stored, now fetch regions. What 1 means: regions
     * stored, now build the picker arrays.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                getXZQY();
                break;
            case 1:
                getArrays();
                break;
            default:
                break;
            }
        };
    };

    /**
     * Runs only after both lists were stored, since message 1 is sent only by the region request,
     * which itself starts only after the ID-type request succeeded.
     */
    private void getArrays() {
        cZjzls = new String[zjzls.size()];
        for (int i = 0; i < zjzls.size(); i++) {
            cZjzls[i] = zjzls.get(i).getZjmc();
        }
        cXzqys = new String[xzqys.size()];
        for (int i = 0; i < xzqys.size(); i++) {
            cXzqys[i] = xzqys.get(i).getXzqhmc();
        }
        // An empty list leaves the label and zjlx unchanged, so nothing is preselected.
        if (cZjzls.length > 0) {
            zjzl_tv.setText(cZjzls[0].toString());
            zjlx = zjzls.get(0).getZjlx();
        }
        if (cXzqys.length > 0) {
            xzqy_tv.setText(cXzqys[0].toString());
        }
        // Called even when no entry was preselected, so the agent section matches whatever the
        // ID-type label currently shows.
        setDLRXXLayoutISVisible();

    }

    /**
     * Shows the agent section and its divider only for the organization-code certificate or the
     * in-China organization certificate; any other label hides both.
     */
    private void setDLRXXLayoutISVisible() {
        // Agent fields are wiped on every call, including when the picker reselects the same type,
        // so stale agent data is never kept across a type change.
        dlr_et.setText("");
        dlrsfz_et.setText("");
        dlrdianh_et.setText("");
        dlrdz_et.setText("");
        if (zjzl_tv.getText().toString().equals("组织机构代码证书")
                || zjzl_tv.getText().toString().equals("驻华机构证明")) {
            dlrxx_ll.setVisibility(View.VISIBLE);
            line_dlr.setVisibility(View.VISIBLE);
        } else {
            dlrxx_ll.setVisibility(View.GONE);
            line_dlr.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_entry_information);
        // Order matters: cached values are applied first, then listeners and the countdown, and
        // the network chain starts last.
        getInfos();
        setListenner();
        getZJZL();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("机动车自助选号");
        car_operation_countdown_tv = (TextView) findViewById(R.id.car_operation_countdown_tv);
        father_ll = (LinearLayout) findViewById(R.id.father_ll);
        line_dlr = findViewById(R.id.line_dlr);
        cjh_et = (EditText) findViewById(R.id.cjh_et);
        cjh2_et = (EditText) findViewById(R.id.cjh2_et);
        gcc_rb = (RadioButton) findViewById(R.id.gcc_rb);
        jkc_rb = (RadioButton) findViewById(R.id.jkc_rb);
        clxx_et = (EditText) findViewById(R.id.clxx_et);
        cjh_iv = (ImageView) findViewById(R.id.cjh_iv);
        clxh_iv = (ImageView) findViewById(R.id.clxh_iv);
        fdjh_iv = (ImageView) findViewById(R.id.fdjh_iv);
        fpbh_iv = (ImageView) findViewById(R.id.fpbh_iv);
        fpbh2_iv = (ImageView) findViewById(R.id.fpbh2_iv);
        fdjh_et = (EditText) findViewById(R.id.fdjh_et);
        fpbh_et = (EditText) findViewById(R.id.fpbh_et);
        fpbh_et.setInputType(InputType.TYPE_CLASS_PHONE);
        fpbh2_et = (EditText) findViewById(R.id.fpbh2_et);
        fpbh2_et.setInputType(InputType.TYPE_CLASS_PHONE);
        syrxm_et = (EditText) findViewById(R.id.syrxm_et);
        zjzl_tv = (TextView) findViewById(R.id.zjzl_tv);
        // Caps the typed length of both ID-number fields by ID type: 18 for the resident ID card,
        // 10 for the organization code, 100 for any other type. setFilters replaces any earlier
        // filter, so switching type also lifts the previous cap.
        zjzl_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                Log.d(TAG, "zjzl:" + zjzl_tv.getText().toString());
                if (zjzl_tv.getText().toString().equals("居民身份证")) {
                    zjhm_et.setFilters(new InputFilter[] { new LengthFilter(18) });
                    qrzjhm_et.setFilters(new InputFilter[] { new LengthFilter(
                            18) });
                } else if (zjzl_tv.getText().toString().equals("组织机构代码证书")) {
                    zjhm_et.setFilters(new InputFilter[] { new LengthFilter(10) });
                    qrzjhm_et.setFilters(new InputFilter[] { new LengthFilter(
                            10) });
                } else {
                    zjhm_et.setFilters(new InputFilter[] { new LengthFilter(
                            100) });
                    qrzjhm_et.setFilters(new InputFilter[] { new LengthFilter(
                            100) });
                }
            }
        });
        // The watcher above reads these two fields only when the ID-type label changes later,
        // which happens after they are assigned here.
        zjhm_et = (EditText) findViewById(R.id.zjhm_et);
        qrzjhm_et = (EditText) findViewById(R.id.qrzjhm_et);
        xzqy_tv = (TextView) findViewById(R.id.xzqy_tv);
        zzzh_et = (EditText) findViewById(R.id.zzzh_et);
        zsdz_et = (EditText) findViewById(R.id.zsdz_et);
        yzbm_et = (EditText) findViewById(R.id.yzbm_et);
        dlrxx_ll = (LinearLayout) findViewById(R.id.dlrxx_ll);
        dlr_et = (EditText) findViewById(R.id.dlr_et);
        dlrsfz_et = (EditText) findViewById(R.id.dlrsfz_et);
        dlrdianh_et = (EditText) findViewById(R.id.dlrdianh_et);
        dlrdz_et = (EditText) findViewById(R.id.dlrdz_et);
        car_query_btn = (Button) findViewById(R.id.car_query_btn);
    }

    /**
     * Registers input transforms, the auto-detection on the model field, the countdown and the
     * click handlers; it needs the views from initView.
     */
    private void setListenner() {
        cjh_et.addTextChangedListener(new EditTextChangedListener(cjh_et,
                EditTextType.uppercase));
        cjh2_et.addTextChangedListener(new EditTextChangedListener(cjh2_et,
                EditTextType.uppercase));
        clxx_et.addTextChangedListener(new EditTextChangedListener(clxx_et,
                EditTextType.uppercase));
        // When the model field gains focus, the VIN decides the origin. A VIN starting with "L"
        // selects the domestic option. Any other 17-character VIN selects the imported option and
        // fills the model with its first eight characters, so "WDB1234567890ABCD" gives
        // "WDB12345". A VIN of any other length only shows a toast.
        clxx_et.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String content = cjh_et.getText().toString().trim();
                    if (content.length() != CARCODEDIGIT) {
                        Toast.makeText(VechicleEntryInformationActivity.this,
                                "请输入17位车架号", Toast.LENGTH_LONG).show();
                    } else if (content.startsWith("L")) {
                        // 国产车
                        gcc_rb.setSelected(true);
                        jkc_rb.setSelected(false);
                    } else {
                        // 进口车
                        jkc_rb.setSelected(true);
                        gcc_rb.setSelected(false);
                        clxx_et.setText(content.substring(0, 8));
                    }
                }
            }
        });
        fdjh_et.addTextChangedListener(new EditTextChangedListener(fdjh_et,
                EditTextType.uppercase));
        setTimeOut(timeout);
        // The callback receives the remaining count on each tick and rewrites the countdown label.
        executeTimeTask(new TimeOutCallBack() {

            @Override
            public void timeout(int to) {
                car_operation_countdown_tv.setText("操作倒计时:" + "剩余" + to
                        + "秒");
            }
        }, null);
        // All these views share this activity's onClick, which switches on the view id.
        zjzl_tv.setOnClickListener(this);
        xzqy_tv.setOnClickListener(this);
        car_query_btn.setOnClickListener(this);
        clxh_iv.setOnClickListener(this);
        cjh_iv.setOnClickListener(this);
        fdjh_iv.setOnClickListener(this);
        fpbh_iv.setOnClickListener(this);
        fpbh2_iv.setOnClickListener(this);
        cjh2_et.setOnClickListener(this);
        father_ll.setOnClickListener(this);
        dlrsfz_et.setOnClickListener(this);

    }

    /**
     * 校验用户输入数据
     * 
     * @return 用户输入数据均正确校验通过，则返回true，否则，返回false
     */
    private boolean checkInputData() {
        // Checks run in a fixed order and stop at the first failure, which shows a toast. Fields
        // are checked in this order: VIN (17 characters, both entries equal), engine number, both
        // invoice entries (eight digits, equal), then the owner name. flag becomes true only when
        // every later check also passes; the early returns skip setting it.
        boolean flag = false;
        if (cjh_et.getText().toString().trim().length() != CARCODEDIGIT) {
            Toast.makeText(this, "请输入17位车架号", Toast.LENGTH_LONG).show();
        } else if (!cjh_et.getText().toString().trim()
                .equals(cjh2_et.getText().toString().trim())) {
            Toast.makeText(this, "两次车架号不一致", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(fdjh_et.getText())) {
            Toast.makeText(this, "发动机号不能为空", Toast.LENGTH_LONG).show();
        } else if (!fdjh_et.getText().toString().matches(regular_fdj)) {
            Toast.makeText(this, "发动机号填写不规范", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(fpbh_et.getText())) {
            Toast.makeText(this, "发票编号不能为空", Toast.LENGTH_LONG).show();
        } else if (!fpbh_et.getText().toString().matches(regular_fp)) {
            Toast.makeText(this, "发票格式错误", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(fpbh2_et.getText())) {
            Toast.makeText(this, "确认发票编号不能为空", Toast.LENGTH_LONG).show();
        } else if (!fpbh2_et.getText().toString().matches(regular_fp)) {
            Toast.makeText(this, "发票格式错误", Toast.LENGTH_LONG).show();
        } else if (!fpbh_et.getText().toString()
                .equals(fpbh2_et.getText().toString())) {
            Toast.makeText(this, "两次发票编号不一致", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(syrxm_et.getText())) {
            Toast.makeText(this, "所有人姓名不能为空", Toast.LENGTH_LONG).show();
        } else {
            // The length rules apply only to the resident ID card (18) and the organization code
            // (10); other ID types get only the empty and equality checks below.
            if (zjzl_tv.getText().toString().equals("居民身份证")) {
                if (TextUtils.isEmpty(zjhm_et.getText())) {
                    Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_LONG).show();
                    return false;
                }
                if (zjhm_et.getText().length() != 18) {
                    Toast.makeText(this, "身份证号填写不规范", Toast.LENGTH_LONG).show();
                    return false;
                }
            } else if (zjzl_tv.getText().toString().equals("组织机构代码证书")) {
                if (TextUtils.isEmpty(zjhm_et.getText())) {
                    Toast.makeText(this, "组织机构代码不能为空", Toast.LENGTH_LONG).show();
                    return false;
                }
                if (zjhm_et.getText().length() != 10) {
                    Toast.makeText(this, "组织机构代码填写不规范", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            if (zjzl_tv.getText().toString().equals("居民身份证")) {
                if (TextUtils.isEmpty(qrzjhm_et.getText())) {
                    Toast.makeText(this, "确认身份证号不能为空", Toast.LENGTH_LONG).show();
                    return false;
                }
                if (qrzjhm_et.getText().length() != 18) {
                    Toast.makeText(this, "确认身份证号填写不规范", Toast.LENGTH_LONG).show();
                    return false;
                }
            } else if (zjzl_tv.getText().toString().equals("组织机构代码证书")) {
                if (TextUtils.isEmpty(qrzjhm_et.getText())) {
                    Toast.makeText(this, "确认组织机构代码不能为空", Toast.LENGTH_LONG).show();
                    return false;
                }
                if (qrzjhm_et.getText().length() != 10) {
                    Toast.makeText(this, "确认组织机构代码填写不规范", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            // This empty check is the one that covers ID types with no length rule, such as the
            // in-China organization certificate.
            if (TextUtils.isEmpty(zjhm_et.getText())) {
                Toast.makeText(this, "证件号码不能为空", Toast.LENGTH_LONG).show();
            } else if (!zjhm_et.getText().toString().equals(qrzjhm_et.getText().toString())) {
                Toast.makeText(this, "两次证件号码不一致", Toast.LENGTH_LONG).show();
            } else if (!TextUtils.isEmpty(zzzh_et.getText())
                    && zzzh_et.getText().toString().length() < 8) {
                Toast.makeText(this, "暂住证号错误", Toast.LENGTH_LONG).show();
            } else if (!Utils.isChineseChar(zsdz_et.getText().toString())) {
                Toast.makeText(this, "住所地址填写错误", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(yzbm_et.getText())) {
                Toast.makeText(this, "邮政编码不能为空", Toast.LENGTH_LONG).show();
            } else if (yzbm_et.getText().toString().equals("610000")) {
                Toast.makeText(this, "邮政编码输入错误", Toast.LENGTH_LONG).show();
            } else if (yzbm_et.getText().toString().length() != 6) {
                Toast.makeText(this, "邮政编码长度要为6位数", Toast.LENGTH_LONG).show();
            } else {
                // Agent data is required only for the two ID types that show the agent section.
                // Each agent field is validated: non-empty name, 18-character ID, a number
                // accepted by Utils.isMobile and an address accepted by Utils.isChineseChar.
                if (zjzl_tv.getText().toString().equals("组织机构代码证书")
                        || zjzl_tv.getText().toString().equals("驻华机构证明")) {
                    if (TextUtils.isEmpty(dlr_et.getText())) {
                        Toast.makeText(this, "代理人不能为空", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    if (TextUtils.isEmpty(dlrsfz_et.getText())) {
                        Toast.makeText(this, "代理人身份证号不能为空", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    if (dlrsfz_et.getText().length() != 18) {
                        Toast.makeText(this, "代理人身份证号填写不规范", Toast.LENGTH_LONG)
                                .show();
                        return false;
                    }
                    if (!Utils.isMobile(dlrdianh_et.getText().toString())) {
                        Toast.makeText(this, "代理人联系电话填写不规范", Toast.LENGTH_LONG)
                                .show();
                        return false;
                    }
                    if (!Utils.isChineseChar(dlrdz_et.getText().toString())) {
                        Toast.makeText(this, "代理人地址填写错误", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                flag = true;
            }
        }
        return flag;
    }

    private void getInfos() {
        // Reuses the VIN saved by savaInputDataToSP on an earlier run. It is filled into both VIN
        // fields and locked only when Utils.isChenDu() is true; otherwise a cached value is
        // ignored.
        String clsbdh = SharedPreferencesUtil.getString("clsbdh", "");
        if (!clsbdh.equals("")) {
            if (Utils.isChenDu()) {
                cjh_et.setText(clsbdh);
                cjh2_et.setText(clsbdh);
                // 车架号不可编辑
                cjh_et.setEnabled(false);
                cjh2_et.setEnabled(false);
            }
        }
        String clxh = SharedPreferencesUtil.getString("clxh", "");
        if (!clxh.equals("")) {
            if (Utils.isChenDu()) {
                clxx_et.setText(clxh);
                clxx_et.setEnabled(false);
            }
        }
        // Only preselects a radio button; the local value is not stored on the activity.
        boolean cllx = SharedPreferencesUtil.getBoolean("cllx", false);
        if (cllx) {
            gcc_rb.setSelected(true);
        } else
            jkc_rb.setSelected(true);

    }

    /** 获取证件种类 */
    private void getZJZL() {
        // The city code goes into a map that DesUtil encrypts into a single "data" parameter;
        // getXZQY and carQueryOperation post the same way.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("city",
                Utils.getCityCode(Util.cityName));
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("data", DesUtil
                .getEncryptDESStr(map)));
        HttpPostFromServer httpPost = new HttpPostFromServer(
                VechicleEntryInformationActivity.this, url_zjzl, params);
        httpPost.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            private String mState = "";
            private String msg = "";

            @Override
            public void state(int type, String data) {
                switch (type) {
                case 1:
                    ZJZL zjzl = JSON.parseObject(data, ZJZL.class);
                    mState = zjzl.getState();
                    msg = zjzl.getMsg();
                    // Only state "0" counts as success; any other state shows the server message
                    // and the region request is never started, leaving both pickers empty.
                    if (mState.equals("0")) {
                        zjzls = zjzl.getData();
                        handler.sendEmptyMessage(0);
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
                }
            }
        });
        httpPost.execute();
    }

    /** 获取行政区域数据 */
    private void getXZQY() {
        // Reached only through handler message 0, after the ID-type list is stored.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("city",
                Utils.getCityCode(Util.cityName));
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("data", DesUtil
                .getEncryptDESStr(map)));
        HttpPostFromServer httpPost = new HttpPostFromServer(mContext, url_xzqy,
                params);
        httpPost.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            private String mState = "";
            private String msg = "";

            @Override
            public void state(int type, String data) {
                switch (type) {
                case 1:
                    XZQY xzqy = JSON.parseObject(data, XZQY.class);
                    mState = xzqy.getState();
                    msg = xzqy.getMsg();
                    if (mState.equals("0")) {
                        xzqys = xzqy.getData();
                        // Success stores the list and triggers getArrays on the handler; failure
                        // shows the server message and leaves the pickers unbuilt.
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
                }
            }
        });
        httpPost.execute();
    }

    @Override
    public void onClick(View v) {
        // The background layout and the VIN-confirmation field run the same origin detection as
        // the model field's focus listener.
        switch (v.getId()) {
        // 根据车架号判断国产车/进口车
        case R.id.father_ll:
        case R.id.cjh2_et:
            String content = cjh_et.getText().toString().trim();
            if (content.length() != CARCODEDIGIT) {
                Toast.makeText(this, "请输入17位车架号", Toast.LENGTH_LONG).show();
            } else if (content.startsWith("L")) {
                // 国产车
                gcc_rb.setSelected(true);
                jkc_rb.setSelected(false);
            } else {
                // 进口车
                jkc_rb.setSelected(true);
                gcc_rb.setSelected(false);
                // Imported vehicles get the first eight VIN characters as the model, replacing
                // anything typed there.
                clxx_et.setText(content.substring(0, 8));
            }
            break;
        // 车架号提示
        case R.id.cjh_iv:
            ImageDialog cjh_iv = new ImageDialog(mContext,
                    R.drawable.ic_cjh);
            cjh_iv.show();
            break;
        // 车辆型号提示
        case R.id.clxh_iv:
            ImageDialog clxh_iv = new ImageDialog(mContext,
                    R.drawable.ic_clxh);
            clxh_iv.show();
            break;
        // 点击查询
        case R.id.car_query_btn:
            // When Utils.isChenDu() is true, the server vehicle check is skipped and the plate
            // screen opens directly after validation.
            if (checkInputData()) {
                if (Utils.isChenDu()) {
                    startNextIntent();
                } else
                    carQueryOperation();
            }
            break;
        // 发动机提示
        case R.id.fdjh_iv:

            ImageDialog fdjh_iv = new ImageDialog(mContext,
                    R.drawable.ic_fdjh);
            fdjh_iv.show();
            break;
        case R.id.fpbh_iv:

            ImageDialog fpbh_iv = new ImageDialog(mContext,
                    R.drawable.ic_fpbh);
            fpbh_iv.show();
            break;
        case R.id.fpbh2_iv:

            ImageDialog fpbh2_iv = new ImageDialog(mContext,
                    R.drawable.ic_fpbh);
            fpbh2_iv.show();
            break;
        case R.id.zjzl_tv:
            // The dialog lists cZjzls, and the chosen position indexes zjzls directly, relying on
            // both being built in the same order by getArrays.
            ListDialog cDialog = new ListDialog(mContext, cZjzls,
                    new CommonDialogClick() {

                        @Override
                        public void confirmClick(int position) {
                            // Changing the label also fires the length-filter watcher; the agent
                            // section is then reset for the new type.
                            zjzl_tv.setText(zjzls.get(position).getZjmc());
                            zjlx = zjzls.get(position).getZjlx();
                            setDLRXXLayoutISVisible();

                        }
                    });
            cDialog.show();
            break;
        case R.id.xzqy_tv:
            ListDialog sDialog = new ListDialog(mContext, cXzqys,
                    new CommonDialogClick() {

                        @Override
                        public void confirmClick(int position) {
                            // Only the region name is kept; it is what savaInputDataToSP stores.
                            xzqy_tv.setText(xzqys.get(position).getXzqhmc());

                        }
                    });
            sDialog.show();
            break;

        }

    }

    /**
     * Inputs are saved before the next screen starts, so that screen can read them back from
     * shared preferences.
     */
    private void startNextIntent() {
        // 将输入的车辆信息保存本地
        savaInputDataToSP();
        Intent intent = new Intent(mContext, SelfMadePlateActivity.class);
        startActivity(intent);
    }

    /** 车辆信息核验操作 */
    private void carQueryOperation() {
        // Sends the VIN and model, encrypted like the list requests, to the vehicle check endpoint
        // shared with CarSelfHelpQueryActivity. Only state "0" moves on to the plate screen.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("clsbdh", cjh_et.getText().toString());
        map.put("clxh", clxx_et.getText().toString());
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("data", DesUtil
                .getEncryptDESStr(map)));
        HttpPostFromServer httpPost = new HttpPostFromServer(mContext,
                CarSelfHelpQueryActivity.url_jc, params);
        httpPost.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            private String mState = "";
            private String msg = "";

            @Override
            public void state(int type, String data) {
                switch (type) {
                case 1:
                    try {
                        JSONObject obj = new JSONObject(data);
                        // mState and msg keep their empty defaults when a key is absent, so a
                        // reply without "state" is handled as a failure and shows msg, which may
                        // be empty.
                        if (!obj.isNull("state")) {
                            mState = obj.getString("state");
                        }
                        if (!obj.isNull("msg")) {
                            msg = obj.getString("msg");
                        }
                        if (mState.equals("0")) {
                            startNextIntent();
                        } else {
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG)
                                    .show();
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
        httpPost.execute();
    }

    /**
     * Only the first invoice entry is stored, which validation has already made equal to the
     * confirmation. IS_FPBH set to true marks that the FPBH_OR_YWLSH key holds an invoice number.
     * The VIN stored last under "clsbdh" is what getInfos reads on the next visit.
     */
    private void savaInputDataToSP() {
        // 发动机号
        SharedPreferencesUtil.putString("fdjh", fdjh_et.getText().toString());
        // 标记使用发票编号
        SharedPreferencesUtil.saveBoolean(ConfigInfo.IS_FPBH, true);
        // 发票编号
        SharedPreferencesUtil.putString(ConfigInfo.FPBH_OR_YWLSH,
                fpbh_et.getText().toString());
        // 所有人姓名
        SharedPreferencesUtil.putString("syrxm", syrxm_et.getText().toString());
        // 所有人证件种类
        SharedPreferencesUtil.putString("zjzl", zjzl_tv.getText().toString());
        // 证件类型
        SharedPreferencesUtil.putString("zjlx", zjlx);
        // 所有人证件号码
        SharedPreferencesUtil.putString("zjhm", zjhm_et.getText().toString());
        // 所有人所在行政区域
        SharedPreferencesUtil.putString("xzqy", xzqy_tv.getText().toString());
        // 所有人暂住证号
        SharedPreferencesUtil.putString("zzzh", zzzh_et.getText().toString());
        // 所有人详细住址
        SharedPreferencesUtil.putString("zsdz", zsdz_et.getText().toString());
        // 邮政编码
        SharedPreferencesUtil.putString("yzbm", yzbm_et.getText().toString());
        // 代理人
        SharedPreferencesUtil.putString("dlr", dlr_et.getText()
                .toString());
        // 代理人身份证号码
        SharedPreferencesUtil.putString("dlrsfzhm", dlrsfz_et.getText()
                .toString());
        // 代理人联系电话
        SharedPreferencesUtil.putString("dlrlxdh", dlrdianh_et.getText()
                .toString());
        // 代理人地址
        SharedPreferencesUtil.putString("dlrdz", dlrdz_et.getText().toString());
        // 车辆识别代号（车架号）
        SharedPreferencesUtil.putString("clsbdh", cjh_et.getText().toString());

    }
}
