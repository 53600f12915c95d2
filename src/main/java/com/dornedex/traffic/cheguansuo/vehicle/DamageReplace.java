/*
 * Collects a vehicle owner's details for a replacement of a damaged inspection certificate mark,
 * and copies some owner fields into the mailing section as focus leaves them. It then submits
 * everything as one XML string to a web service. onCreate loads the plate-type array hpzl and then
 * calls initview, which binds the views, sets the labels and registers this activity as the click
 * and focus listener. The submit button leads to commit(), which shows a confirmation dialog.
 * Confirming calls Commit(), which checks the required fields, builds the XML and hands it to
 * AsyncTaskWebService.
 */
package com.dornedex.traffic.cheguansuo.vehicle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.dornedex.traffic.cheguansuo.HelpInfoActivity;
import com.dornedex.traffic.utils.AsyncTaskWebService;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.InputLowerToUpper;

/**
 * 功能：机动车检验合格标志损毁补领
 */
public class DamageReplace extends CommomActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * Used only as the log tag for the length message written in Commit.
     */
    private String TAG = "DamageReplace";

    /** 车辆所有人 */
    private TextView carOewnrTextView;
    /** 身份证件号码 */
    private TextView idNumTextView;
    /** 号牌号码 */
    private TextView plateTextView;
    /** 发动机号码 */
    private TextView fadongjihaoTextView;
    /** 联系电话（固话加区号） */
    private TextView telTextView;
    /** 新迁移地址 */
    private TextView newAddressTextView;
    /** 收件人 */
    private TextView recipientTextView;
    /** 联系电话 */
    private TextView phoneTextView;
    /** 邮寄地址 */
    private TextView mailAddressTextView;
    /** 号牌种类 */
    private TextView haopaizhongleiTextView;
    /** 标题 */
    private TextView titleTextView;

    /** 申请原因 */
    private TextView shenqingyuanyin_changecar;

    private Button commit_cheguansuo;// 提交
    private ImageButton quit_cabinet_login;// 退出
    private TextView haopai_spinner;// 号牌种类
    private LinearLayout shenqingyuanyinLinearLayout;
    private EditText ed1_cheguansuo;// 车辆所有人
    private EditText ed2_cheguansuo;// 身份证
    private EditText ed4_cheguansuo;// 号牌号码6
    private EditText ed5_cheguansuo;// 发动机号
    private EditText ed3_cheguansuo;// 号牌号码1-5
    private EditText ed6_cheguansuo;// 联系电话
    private EditText ed7_cheguansuo;// 地址
    private EditText ed9_cheguansuo;// 收件人
    private EditText ed10_cheguansuo;
    private EditText ed11_cheguansuo;// 邮寄地址里的联系电话
    private EditText ed12_cheguansuo;
    private EditText ed13_cheguansuo;// 邮寄地址
    private EditText ed14_cheguansuo;

    /**
     * Plate-type entries, loaded in onCreate. initview, the spinner dialog and the XML builder all
     * read this array, and initview indexes element 0, so it must hold at least one entry.
     */
    private String[] hpzl=null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addresschange_cheguansuo);
        // Must run before initview, because initview reads hpzl[0] to set the default plate type.
        hpzl=getResources().getStringArray(R.array.spinnerhpzl);
        initview();
    }

    /**
     * 功能：界面赋值、实例化、监听
     */
    private void initview() {
        carOewnrTextView = (TextView) findViewById(R.id.tv1_cheguansuo);
        idNumTextView = (TextView) findViewById(R.id.tv2_cheguansuo);
        plateTextView = (TextView) findViewById(R.id.tv4_cheguansuo);
        fadongjihaoTextView = (TextView) findViewById(R.id.tv5_cheguansuo);
        telTextView = (TextView) findViewById(R.id.tv6_cheguansuo);
        newAddressTextView = (TextView) findViewById(R.id.tv8_cheguansuo);
        recipientTextView = (TextView) findViewById(R.id.tv9_cheguansuo);
        phoneTextView = (TextView) findViewById(R.id.tv11_cheguansuo);
        mailAddressTextView = (TextView) findViewById(R.id.tv13_cheguansuo);
        haopaizhongleiTextView = (TextView) findViewById(R.id.tv3_cheguansuo);
        titleTextView = (TextView) findViewById(R.id.title_tv);
        shenqingyuanyinLinearLayout = (LinearLayout) findViewById(R.id.shenqingyuanyin);
        //记录参数标题
        String car = "<html><body><a><font color=\"#ff0000\">*</a>车辆所有人：</body></html>";
        String id = "<html><body><a><font color=\"#ff0000\">*</a>身份证件号码：</body></html>";
        String plate = "<html><body><a><font color=\"#ff0000\">*</a>号牌号码：</body></html>";
        String fadongji = "<html><body><a><font color=\"#ff0000\">*</a>发动机号码：</body></html>";
        String tel = "<html><body><a><font color=\"#ff0000\">*</a>联系电话（固话加区号）：</body></html>";
        String newaddress = "<html><body><a><font color=\"#ff0000\">*</a>新迁移地址：</body></html>";
        String recipient = "<html><body><a><font color=\"#ff0000\">*</a>收件人：</body></html>";
        String phone = "<html><body><a><font color=\"#ff0000\">*</a>联系电话：</body></html>";
        String mailAddress = "<html><body><a><font color=\"#ff0000\">*</a>邮寄地址：</body></html>";
        String haopai = "<html><body><a><font color=\"#ff0000\">*</a>号牌种类：</body></html>";
        // Html.fromHtml turns each markup string into styled text, so every label gets a red
        // asterisk marking it as required.
        carOewnrTextView.setText(Html.fromHtml(car));
        idNumTextView.setText(Html.fromHtml(id));
        plateTextView.setText(Html.fromHtml(plate));
        fadongjihaoTextView.setText(Html.fromHtml(fadongji));
        telTextView.setText(Html.fromHtml(tel));
        newAddressTextView.setText(Html.fromHtml(newaddress));
        recipientTextView.setText(Html.fromHtml(recipient));
        phoneTextView.setText(Html.fromHtml(phone));
        mailAddressTextView.setText(Html.fromHtml(mailAddress));
        haopaizhongleiTextView.setText(Html.fromHtml(haopai));
        titleTextView.setText("机动车检验合格标志损毁补领");
        //显示申请原因
        shenqingyuanyinLinearLayout.setVisibility(View.VISIBLE);
        // The reason layout is made visible above. The reason text is fixed, and the same wording
        // is sent as p8 in Commit.
        shenqingyuanyin_changecar = (TextView) findViewById(R.id.shenqingyuanyin_changecar);
        shenqingyuanyin_changecar.setText("申请原因：检验合格标志损毁补领");
        quit_cabinet_login=(ImageButton)findViewById(R.id.quit_cabinet_login);
        commit_cheguansuo=(Button)findViewById(R.id.commit_cheguansuo);
        haopai_spinner=(TextView) findViewById(R.id.haopai_spinner);


        // 设置点击监听
        quit_cabinet_login.setOnClickListener(this);
        commit_cheguansuo.setOnClickListener(this);
        haopai_spinner.setOnClickListener(this);
        // The engine-number label doubles as a help button; onClick matches it by its id
        // tv5_cheguansuo and opens the help screen.
        fadongjihaoTextView.setOnClickListener(this);

        ed1_cheguansuo = (EditText) findViewById(R.id.ed1_cheguansuo);// 车主姓名
        ed2_cheguansuo = (EditText) findViewById(R.id.ed2_cheguansuo);// 身份证
        ed3_cheguansuo = (EditText) findViewById(R.id.ed3_cheguansuo);// 号牌号码
        ed4_cheguansuo = (EditText) findViewById(R.id.ed4_cheguansuo);// 号牌号码
        ed5_cheguansuo = (EditText) findViewById(R.id.ed5_cheguansuo);// 发动机号
        ed6_cheguansuo = (EditText) findViewById(R.id.ed6_cheguansuo);// 联系电话
        ed7_cheguansuo = (EditText) findViewById(R.id.ed7_cheguansuo);// 新迁移地址
        ed9_cheguansuo = (EditText) findViewById(R.id.ed9_cheguansuo);// 收件人
        ed10_cheguansuo = (EditText) findViewById(R.id.ed10_cheguansuo);
        ed11_cheguansuo = (EditText) findViewById(R.id.ed11_cheguansuo);// 邮寄地址联系电话
        ed12_cheguansuo = (EditText) findViewById(R.id.ed12_cheguansuo);
        ed13_cheguansuo = (EditText) findViewById(R.id.ed13_cheguansuo);// 邮寄地址
        ed14_cheguansuo = (EditText) findViewById(R.id.ed14_cheguansuo);
        /**
         * 失去焦点时，同步赋值到邮寄信息
         */
        ed1_cheguansuo.setOnFocusChangeListener(this);
        // Only these three fields get the focus listener; onFocusChange uses them to fill the
        // recipient, the ed10 field and the mailing phone.
        ed2_cheguansuo.setOnFocusChangeListener(this);
        ed6_cheguansuo.setOnFocusChangeListener(this);
        // 初始化号牌种类，默认为第一项
        haopai_spinner.setText(DialogBoxUtil.NumToString(hpzl[0]));
        // 手动转换小写字母转化成大写
        ed4_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        // A transformation method changes only how the text is displayed. Commit reads getText, so
        // the XML carries the characters as they were typed.
        ed2_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed5_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed7_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed10_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        // The first plate part cannot be typed into. Commit still rejects it when empty, so it
        // passes only if the field already holds text that did not come from typing.
        ed3_cheguansuo.setEnabled(false);// 号牌号码不允许输入
    }


    /**
     * 功能：输入框失去焦点时，将内容赋值到对应的邮寄信息输入框
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only when focus is lost (hasFocus false), so the copy happens once the user leaves
        // a field, not while they edit it.
        switch (v.getId()) {
            case R.id.ed1_cheguansuo:// 车辆所有人
                if(!hasFocus){
                    // Overwrites the recipient on every blur, so a recipient typed earlier is
                    // replaced by the owner name whenever the owner field loses focus.
                    ed9_cheguansuo.setText(ed1_cheguansuo.getText().toString().trim());//收件人
                }
                break;
            case R.id.ed2_cheguansuo://身份证号码
                if(!hasFocus){
                    // Copies only into an empty ed10. Example: ed10 empty and ed2 holding "123"
                    // gives ed10 "123"; if ed10 already holds "9", it stays "9".
                    if(ed10_cheguansuo.getText().toString().trim().equals("")){
                        ed10_cheguansuo.setText(ed2_cheguansuo.getText().toString().trim());
                    }
                }
                break;
            case R.id.ed6_cheguansuo://联系电话
                if(!hasFocus){
                    // Overwrites the mailing phone on every blur, the same way the recipient is
                    // overwritten.
                    ed11_cheguansuo.setText(ed6_cheguansuo.getText().toString().trim());//邮寄地址联系电话
                }
                break;
        }
    }

    /**
     * 功能：各控件点击事件
     */
    @Override
    public void onClick(View v) {
        // One handler serves the quit button, the plate-type text view, the engine-number label
        // and the submit button, telling them apart by view id.
        switch (v.getId()) {
            case R.id.quit_cabinet_login:
                // Closes this screen without saving or submitting anything.
                DamageReplace.this.finish();
                break;
            case R.id.haopai_spinner:
                /** 号牌种类Spinner创建。 */
                spinner(hpzl, haopai_spinner);
                break;
            case R.id.tv5_cheguansuo:// 问号（发动机号）弹出帮助
                // Opens HelpInfoActivity with the extra "help" set to "vehicle".
                Intent intent = new Intent();
                intent.putExtra("help", "vehicle");
                intent.setClass(this, HelpInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.commit_cheguansuo:
                // Goes through the confirmation dialog first; nothing is validated or sent until
                // the user confirms.
                commit();
                break;
        }
    }

    /**
     * 功能：提交
     */
    public void commit() {
        // sureOnclick runs the real validation and submission in Commit. closeOnclick is empty, so
        // dismissing the dialog leaves the form as it is and sends nothing.
        DialogBoxUtil dia = DialogBoxUtil.initialize();
        dia.showDialog(DamageReplace.this, "温馨提示：","车管所审核通过后，在1-5个工作日内委托快递公司将你申请的新证件送到指定地址！", new DialogBoxUtil.DialogOnclick() {

            @Override
            public void sureOnclick(DialogInterface dialog, int which) {
                Commit();
            }

            @Override
            public void closeOnclick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     *spinner 下拉框
     */
    private void spinner(final String[] data, final TextView tView) {
        // The dialog is shown before its window gets a custom layout. Replacing the window content
        // after show() swaps the default alert layout for myalertdialog.
        final AlertDialog dialog = new AlertDialog.Builder(DamageReplace.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        //核心部分就是指定window的布局
        window.setContentView(R.layout.myalertdialog);
        ListView list=(ListView)window.findViewById(R.id.list);

        // Each entry of data becomes one row of the list inside the dialog.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(DamageReplace.this,R.layout.spinner_item_style,data);
        list.setAdapter(spinnerAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                String lastVal = (String) tView.getTag();
                // Uses the same NumToString conversion as the default set in initview, so the
                // displayed text has the same form whichever way it was set. The dialog closes
                // after one pick.
                tView.setText(DialogBoxUtil.NumToString(data[position]));
                dialog.dismiss();
            }
        });
    }



    /**
     * 功能：提交表单
     */
    private void Commit() {
        // The checks run in form order and stop at the first empty field, so the user sees only
        // one toast per attempt. Fields are trimmed, so text made only of spaces counts as empty.
        if (ed1_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "车辆所有人不能为空！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (ed2_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "身份证件号码不能为空！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (haopai_spinner.getText().toString().trim().equals("")) {
            Toast.makeText(this, "号牌种类不能为空！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The plate number is split across ed3 and ed4, and both parts must be non-empty.
        if (ed3_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "号牌号码不能为空！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (ed4_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "号牌号码不能为空！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (ed5_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "发动机号码不能为空！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (ed6_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "联系电话不能为空！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (ed9_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "收件人不能为空！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (ed11_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "邮寄信息中联系电话不能为空！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (ed13_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "邮寄地址不能为空！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // 拼接提交XML

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
        sb.append("<Head>");
        sb.append("<p1>5</p1>");
        // htmlEncode escapes characters such as <, > and &, so user text cannot break the XML
        // structure.
        sb.append("<p2>" + TextUtils.htmlEncode(ed6_cheguansuo.getText().toString().trim())
                + "</p2>");// 联系电话
        sb.append("<p3>" + TextUtils.htmlEncode(ed1_cheguansuo.getText().toString().trim())
                + "</p3>");// 车主姓名
        // Not escaped: the value comes from convertToNum, given the displayed plate type and the
        // hpzl array, not from free text.
        sb.append("<p4>" + DialogBoxUtil.convertToNum(haopai_spinner.getText().toString().trim(),hpzl)
                + "</p4>");// 号牌种类
        // The two plate parts are trimmed separately and then joined before escaping. Example:
        // "AB" and "1234" give "AB1234".
        sb.append("<p5>" + TextUtils.htmlEncode(ed3_cheguansuo.getText().toString().trim()
                + ed4_cheguansuo.getText().toString().trim()) + "</p5>");// 号牌号码
        sb.append("<p6>" + TextUtils.htmlEncode(ed5_cheguansuo.getText().toString().trim())
                + "</p6>");// 发动机号
        sb.append("<p7>" + TextUtils.htmlEncode(ed2_cheguansuo.getText().toString().trim())
                + "</p7>");// 身份证
        // Fixed reason text, the same wording shown in the reason row.
        sb.append("<p8>" + "检验合格标志损毁补领" + "</p8>");// 申请原因
        sb.append("<p9>" + TextUtils.htmlEncode(ed7_cheguansuo.getText().toString().trim())
                + "</p9>");// 地址
        sb.append("<p10>" + TextUtils.htmlEncode(ed9_cheguansuo.getText().toString().trim())
                + "</p10>");// 收件人
        // ed10 is not validated, so this element may be empty. It is filled from the ID number
        // when left blank.
        sb.append("<p11>" + TextUtils.htmlEncode(ed10_cheguansuo.getText().toString().trim())
                + "</p11>");
        sb.append("<p12>" + TextUtils.htmlEncode(ed11_cheguansuo.getText().toString().trim())
                + "</p12>");// 邮寄联系电话
        // ed12 and ed14 are not validated, so p13 and p15 can be sent as empty elements.
        sb.append("<p13>" + TextUtils.htmlEncode(ed12_cheguansuo.getText().toString().trim())
                + "</p13>");
        sb.append("<p14>" + TextUtils.htmlEncode(ed13_cheguansuo.getText().toString().trim())
                + "</p14>");// 邮寄地址
        sb.append("<p15>" + TextUtils.htmlEncode(ed14_cheguansuo.getText().toString().trim())
                + "</p15>");
        sb.append("</Head>");
        Log.e(TAG, "sb.length()========" + sb.length());
        AsyncTaskWebService asyncTaskWebService= new AsyncTaskWebService(this);

        // "DJ_JDCYWXX" is passed together with the XML; the request and the handling of its result
        // happen inside AsyncTaskWebService.
        asyncTaskWebService.execute("DJ_JDCYWXX", sb.toString());
    }
}
