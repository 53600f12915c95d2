/*
 * Android form screen for a vehicle owner's address change request. onCreate loads the plate-type
 * list before initview wires labels, fields and listeners, because initview reads that list.
 * onFocusChange copies the owner, ID and phone fields into the recipient fields. A tap on the
 * submit button shows a confirmation dialog; only its confirm button runs Commit. Commit checks
 * the required fields in a fixed order, builds a GBK-declared XML document with elements p1 to
 * p15, and passes it to AsyncTaskWebService under the name DJ_JDCYWXX.
 */
package com.dornedex.traffic.cheguansuo.vehicle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
 * 住址变更
 */
public class AddressChangeActivity extends CommomActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Log tag; Commit uses it to log the length of the built XML.
     */
    private String TAG = "AddressChangeActivity";

    private Button nextButton;

    private TextView carOewnrTextView;
    private TextView idNumTextView;
    private TextView plateTextView;
    private TextView fadongjihaoTextView;
    private TextView telTextView;
    private TextView newAddressTextView;
    private TextView recipientTextView;
    private TextView phoneTextView;
    private TextView mailAddressTextView;
    /**
     * Plate-type entries from the spinnerhpzl array resource; they feed the picker list, the
     * initial picker text, and the convertToNum lookup in Commit.
     */
    private String[] hpzl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.addresschange_cheguansuo);
        // This must run before initview, which reads hpzl[0]; an empty array would throw there.
        hpzl = getResources().getStringArray(R.array.spinnerhpzl);
        initview();
    }

    /**
     * Runs once from onCreate; every field that the click, focus and submit handlers use is
     * assigned here, so those handlers depend on it having run.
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
        nextButton = (Button) findViewById(R.id.commit_cheguansuo);
        nextButton.setOnClickListener(this);
        // 车辆所有人
        String carowner = "<html><body><a><font color=\"#ff0000\">*</a>车辆所有人：</body></html>";
        // 身份证件号码
        String idnum = "<html><body><a><font color=\"#ff0000\">*</a>身份证件号码：</body></html>";
        // 号牌号码
        String plate = "<html><body><a><font color=\"#ff0000\">*</a>号牌号码：</body></html>";
        // 发动机号码
        String fadongji = "<html><body><a><font color=\"#ff0000\">*</a>发动机号码：</body></html>";
        // 联系电话
        String tel = "<html><body><a><font color=\"#ff0000\">*</a>联系电话（固话加区号）：</body></html>";
        // 新迁移地址
        String newaddress = "<html><body><a><font color=\"#ff0000\">*</a>新迁移地址：</body></html>";
        // 收件人
        String recipient = "<html><body><a><font color=\"#ff0000\">*</a>收件人：</body></html>";
        // 电话
        String phone = "<html><body><a><font color=\"#ff0000\">*</a>联系电话：</body></html>";
        // 邮寄地址
        String address = "<html><body><a><font color=\"#ff0000\">*</a>邮寄地址：</body></html>";
        // Html.fromHtml draws each label with a red asterisk in front, marking all nine as
        // required.
        carOewnrTextView.setText(Html.fromHtml(carowner));
        idNumTextView.setText(Html.fromHtml(idnum));
        plateTextView.setText(Html.fromHtml(plate));
        fadongjihaoTextView.setText(Html.fromHtml(fadongji));
        telTextView.setText(Html.fromHtml(tel));
        newAddressTextView.setText(Html.fromHtml(newaddress));
        recipientTextView.setText(Html.fromHtml(recipient));
        phoneTextView.setText(Html.fromHtml(phone));
        mailAddressTextView.setText(Html.fromHtml(address));
        findViewById(R.id.car_kinds_spinner);
        quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
        commit_cheguansuo = (Button) findViewById(R.id.commit_cheguansuo);
        haopai_spinner = (TextView) findViewById(R.id.haopai_spinner);
        quit_cabinet_login.setOnClickListener(this);
        commit_cheguansuo.setOnClickListener(this);
        haopai_spinner.setOnClickListener(this);
        fadongjihaoTextView.setOnClickListener(this);
        ed1_cheguansuo = (EditText) findViewById(R.id.ed1_cheguansuo);
        ed2_cheguansuo = (EditText) findViewById(R.id.ed2_cheguansuo);
        ed3_cheguansuo = (EditText) findViewById(R.id.ed3_cheguansuo);
        ed4_cheguansuo = (EditText) findViewById(R.id.ed4_cheguansuo);
        ed5_cheguansuo = (EditText) findViewById(R.id.ed5_cheguansuo);
        ed6_cheguansuo = (EditText) findViewById(R.id.ed6_cheguansuo);
        ed7_cheguansuo = (EditText) findViewById(R.id.ed7_cheguansuo);
        ed8_cheguansuo = (EditText) findViewById(R.id.ed8_cheguansuo);
        ed9_cheguansuo = (EditText) findViewById(R.id.ed9_cheguansuo);
        ed10_cheguansuo = (EditText) findViewById(R.id.ed10_cheguansuo);
        ed11_cheguansuo = (EditText) findViewById(R.id.ed11_cheguansuo);
        ed12_cheguansuo = (EditText) findViewById(R.id.ed12_cheguansuo);
        ed13_cheguansuo = (EditText) findViewById(R.id.ed13_cheguansuo);
        ed14_cheguansuo = (EditText) findViewById(R.id.ed14_cheguansuo);
        // Only the owner, ID and phone inputs get the focus listener; onFocusChange copies their
        // values into the recipient section.
        ed1_cheguansuo.setOnFocusChangeListener(this);
        ed2_cheguansuo.setOnFocusChangeListener(this);
        ed6_cheguansuo.setOnFocusChangeListener(this);
        // The ed7 input and its label are hidden, and Commit never reads ed7.
        ed7_cheguansuo.setVisibility(View.GONE);
        TextView tv7_cheguansuo = (TextView) findViewById(R.id.tv7_cheguansuo);
        tv7_cheguansuo.setVisibility(View.GONE);
        ed2_cheguansuo.setHint("请输入身份证号");
        // The picker starts on the first entry, passed through NumToString, so the plate-type
        // check in Commit passes even if the user never opens the picker.
        haopai_spinner.setText(DialogBoxUtil.NumToString(hpzl[0]));

        // A TransformationMethod changes only how the text is displayed; Commit reads getText(),
        // which returns the text as typed.
        ed4_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed2_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed5_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed7_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed10_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        // ed3 cannot be typed in, yet Commit requires it to be non-empty and puts its text in
        // front of ed4's text in p5.
        ed3_cheguansuo.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Views are dispatched by id; any id not listed falls to default and is ignored.
        switch (v.getId()) {
        case R.id.quit_cabinet_login:
            finish();
            break;

        case R.id.haopai_spinner:// 号牌种类
            spinner(hpzl, haopai_spinner);
            break;
        // Tapping the engine-number label opens HelpInfoActivity with the extra help=vehicle.
        case R.id.tv5_cheguansuo:// 发动机号码提示
            Intent intent = new Intent();
            intent.putExtra("help", "vehicle");
            intent.setClass(AddressChangeActivity.this, HelpInfoActivity.class);
            startActivity(intent);
            break;
        case R.id.commit_cheguansuo:
            commit();
            break;

        default:
            break;
        }
    }

    // 选择提交
    public void commit() {
        // Submission is a two-step flow: this dialog comes first, and only sureOnclick goes on to
        // validation and sending. closeOnclick is empty, so cancelling leaves the form as it was.
        DialogBoxUtil dia = DialogBoxUtil.initialize();
        dia.showDialog(AddressChangeActivity.this, "温馨提示：", "车管所审核通过后，在1-5个工作日内委托快递公司将你申请的新证件送到指定地址！",
                new DialogBoxUtil.DialogOnclick() {

                    @Override
                    public void sureOnclick(DialogInterface dialog, int which) {
                        Commit();
                    }

                    @Override
                    public void closeOnclick(DialogInterface dialog, int which) {
                    }
                });
    }

    private TextView haopai_spinner;// 号牌种类
    private EditText ed1_cheguansuo;// 车主
    private EditText ed2_cheguansuo;// 身份证件号码
    private EditText ed3_cheguansuo;// 城市缩写
    private EditText ed4_cheguansuo;// 车牌号
    private EditText ed5_cheguansuo;// 发动机号码
    private EditText ed6_cheguansuo;// 电话号码
    private EditText ed7_cheguansuo;// 车架号
    private EditText ed8_cheguansuo;// 新迁移地址
    private EditText ed9_cheguansuo;// 收件人
    private EditText ed10_cheguansuo;
    private EditText ed11_cheguansuo;// 电话2
    private EditText ed12_cheguansuo;
    private EditText ed13_cheguansuo;// 邮寄地址
    private EditText ed14_cheguansuo;
    private ImageButton quit_cabinet_login;// 返回
    private Button commit_cheguansuo;// 提交

    /**
     * 号牌种类选择
     * 
     * @param data
     * @param tView
     */
    private void spinner(final String[] data, final TextView tView) {

        // show() is called before setContentView on the window, so the custom myalertdialog layout
        // replaces the dialog's default content.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.myalertdialog);
        ListView list = (ListView) window.findViewById(R.id.list);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style, data);
        list.setAdapter(spinnerAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String flag = (String) tView.getTag();
                // arg2 is the tapped row's position in data. The text shown is NumToString of that
                // entry, and Commit maps it back with convertToNum against hpzl.
                tView.setText(DialogBoxUtil.NumToString(data[arg2]));
                dialog.dismiss();
            }
        });
    }

    // 转义用户输入中的 XML 特殊字符
    private static String escapeXml(String text) {
        // Replace "&" first: if it ran last, the "&" inside "&lt;" would turn into "&amp;lt;".
        // Example: "A&B<1" gives "A&amp;B&lt;1". Quotes are left as they are, and the result is
        // only ever placed in element text.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Each check runs in order and stops at the first empty field, so the user sees one toast at a
     * time. For example, a filled owner field with a blank ID field shows the ID-number message
     * and sends nothing. ed10, ed12 and ed14 are never checked and may go out empty.
     */
    private void Commit() {
        // 车主
        if (ed1_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "车辆所有人不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ed2_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "身份证件号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (haopai_spinner.getText().toString().trim().equals("")) { // 号牌种类
            Toast.makeText(this, "号牌种类不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ed3_cheguansuo.getText().toString().trim().equals("")) { // 车牌城市缩写
            Toast.makeText(this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ed4_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ed5_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "发动机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ed6_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ed8_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "新迁移地址不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ed9_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "收件人不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ed11_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "中联系电话不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ed13_cheguansuo.getText().toString().trim().equals("")) {
            Toast.makeText(this, "邮寄地址不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // Element order and names p1 to p15 form the request layout; p1 is the constant 6 and
            // p9 is always empty.
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
            sb.append("<Head>");
            sb.append("<p1>" + 6 + "</p1>");
            // User text goes through escapeXml before it is wrapped in tags, so a "<" typed into a
            // field cannot open a new element.
            sb.append("<p2>" + escapeXml(ed6_cheguansuo.getText().toString().trim()) + "</p2>");
            sb.append("<p3>" + escapeXml(ed1_cheguansuo.getText().toString().trim()) + "</p3>");
            // 获取select值
            sb.append("<p4>" + DialogBoxUtil.convertToNum(haopai_spinner.getText().toString().trim(), hpzl) + "</p4>");
            // The two parts are trimmed separately and then joined, so a prefix "X" and the number
            // " 123 " become "X123".
            sb.append("<p5>" + escapeXml(ed3_cheguansuo.getText().toString().trim() + ed4_cheguansuo.getText().toString().trim())
                    + "</p5>");
            sb.append("<p6>" + escapeXml(ed5_cheguansuo.getText().toString().trim()) + "</p6>");
            sb.append("<p7>" + escapeXml(ed2_cheguansuo.getText().toString().trim()) + "</p7>");
            sb.append("<p8>" + escapeXml(ed8_cheguansuo.getText().toString().trim()) + "</p8>");
            sb.append("<p9>" + "" + "</p9>");
            sb.append("<p10>" + escapeXml(ed9_cheguansuo.getText().toString().trim()) + "</p10>");
            sb.append("<p11>" + escapeXml(ed10_cheguansuo.getText().toString().trim()) + "</p11>");
            sb.append("<p12>" + escapeXml(ed11_cheguansuo.getText().toString().trim()) + "</p12>");
            sb.append("<p13>" + escapeXml(ed12_cheguansuo.getText().toString().trim()) + "</p13>");
            sb.append("<p14>" + escapeXml(ed13_cheguansuo.getText().toString().trim()) + "</p14>");
            sb.append("<p15>" + escapeXml(ed14_cheguansuo.getText().toString().trim()) + "</p15>");
            sb.append("</Head>");
            Log.e(TAG, "sb.length()========" + sb.length());
            AsyncTaskWebService ws = new AsyncTaskWebService(this);
            // The first array element names the service operation and the second carries the XML.
            ws.execute(new String[] { "DJ_JDCYWXX", sb.toString() });
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.ed1_cheguansuo:
            if (!hasFocus) {
                ed9_cheguansuo.setText(ed1_cheguansuo.getText().toString().trim());
            }
            break;
        case R.id.ed2_cheguansuo:
            if (!hasFocus) {
                ed10_cheguansuo.setText(ed2_cheguansuo.getText().toString().trim());
            }
            break;
        case R.id.ed6_cheguansuo:
            if (!hasFocus) {
                ed11_cheguansuo.setText(ed6_cheguansuo.getText().toString().trim());
            }
            break;
        default:
            break;
        }
    }
}
