/*
 * Screen for applying to replace a lost vehicle licence (the title set in initview). The user
 * fills in owner, ID, plate, engine, phone and mailing fields, and picks an application reason and
 * a plate type from list dialogs. Pressing submit first shows a notice dialog through commit, and
 * only its confirm button runs Commit. Commit checks the required fields in a fixed order and
 * stops at the first empty one with a toast; otherwise it builds an XML body of elements p1 to p15
 * and hands it to AsyncTaskWebService under the name DJ_JDCYWXX. When the owner, ID or phone field
 * loses focus, its trimmed text is copied into a matching mailing field.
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
 * The activity is its own click and focus listener, so onClick and onFocusChange both dispatch on
 * view id; initview must wire the views before any event can reach them.
 */
public class DrivingLicenseLostReplace extends CommomActivity implements View.OnClickListener ,View.OnFocusChangeListener{



    private Button commit_cheguansuo;				////提交按钮
    private EditText ed1_cheguansuo;			//////车辆所有人
    private EditText ed2_cheguansuo;			//////身份证件号码
    /**
     * Shows the chosen entry of sqyy, the application reason. It starts at sqyy[0], changes
     * through spinner, and Commit sends its text as p8.
     */
    private TextView fazhengjiguan_spinner;
    private EditText ed4_cheguansuo;			//////号牌号码
    private EditText ed5_cheguansuo;			//////发动机号码
    private EditText ed6_cheguansuo;			//////联系电话（固话加区号）
    /**
     * Upper-cased on display and sent as p9; Commit does not check it for emptiness.
     */
    private EditText ed7_cheguansuo;
    private TextView titleTextView;
    private LinearLayout shenqingyuanyinLinearLayout;
    private EditText ed9_cheguansuo;			//////收件人
    /**
     * Filled from ed2 when ed2 loses focus, and sent as p11; it is not among the required fields.
     */
    private EditText ed10_cheguansuo;
    private EditText ed11_cheguansuo;			//////邮寄信息中联系电话
    /**
     * Sent as p13; not required.
     */
    private EditText ed12_cheguansuo;
    private EditText ed13_cheguansuo;			//////邮寄地址
    /**
     * Sent as p15; not required.
     */
    private EditText ed14_cheguansuo;
    /**
     * Disabled in initview so the user cannot type in it; Commit checks it for emptiness and puts
     * its text in front of ed4's text in p5.
     */
    private EditText ed3_cheguansuo;
    private TextView carOewnrTextView;
    /**
     * Shows an hpzl entry after DialogBoxUtil.NumToString; Commit maps the shown text back through
     * DialogBoxUtil.convertToNum against hpzl to fill p4.
     */
    private TextView haopai_spinner;
    private TextView haopaizhongleiTextView;
    private TextView idNumTextView;
    private TextView plateTextView;
    private TextView fadongjihaoTextView;
    private TextView telTextView;
    private TextView recipientTextView;
    private TextView phoneTextView;
    private TextView mailAddressTextView;
    private ImageButton quit_cabinet_login;


    /**
     * Log tag for the request-length line written in Commit.
     */
    private String TAG="DrivingLicenseLostReplace";


    /**
     * Loaded in onCreate before initview, which reads index 0 as the default reason, so an empty
     * array would throw ArrayIndexOutOfBoundsException there.
     */
    private String[] sqyy=null;
    /**
     * Loaded in onCreate before initview, which reads index 0 as the default plate type; an empty
     * array would throw there as well.
     */
    private String[] hpzl=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initview, because findViewById only finds views in the
        // current content and would return null otherwise.
        setContentView(R.layout.cheguansuo_lostreplace);
        sqyy=getResources().getStringArray(R.array.spinnersqyy);
        hpzl=getResources().getStringArray(R.array.spinnerhpzl);
        initview();
    }
    /**
     * Looks up all views, attaches listeners, sets the red-asterisk labels and fills the default
     * values, in that order.
     */
    private void initview()
    {
        carOewnrTextView=(TextView)findViewById(R.id.tv1_cheguansuo);
        idNumTextView=(TextView)findViewById(R.id.tv2_cheguansuo);
        plateTextView=(TextView)findViewById(R.id.tv4_cheguansuo);
        fadongjihaoTextView=(TextView)findViewById(R.id.tv5_cheguansuo);
        telTextView=(TextView)findViewById(R.id.tv6_cheguansuo);
        recipientTextView=(TextView)findViewById(R.id.tv9_cheguansuo);
        phoneTextView=(TextView)findViewById(R.id.tv11_cheguansuo);
        mailAddressTextView=(TextView)findViewById(R.id.tv13_cheguansuo);
        haopaizhongleiTextView=(TextView)findViewById(R.id.tv3_cheguansuo);
        shenqingyuanyinLinearLayout=(LinearLayout)findViewById(R.id.shenqingyuanyin);
        titleTextView=(TextView)findViewById(R.id.title_tv);

        quit_cabinet_login=(ImageButton)findViewById(R.id.quit_cabinet_login);

        commit_cheguansuo=(Button)findViewById(R.id.commit_cheguansuo);
        fazhengjiguan_spinner=(TextView)findViewById(R.id.fazhengjiguan_spinner);
        haopai_spinner=(TextView)findViewById(R.id.haopai_spinner);

        // Only these views send clicks to onClick; tv5 is the engine-number label, so tapping it
        // opens the help page.
        quit_cabinet_login.setOnClickListener(this);
        commit_cheguansuo.setOnClickListener(this);
        fazhengjiguan_spinner.setOnClickListener(this);
        haopai_spinner.setOnClickListener(this);
        fadongjihaoTextView.setOnClickListener(this);

        ed1_cheguansuo=(EditText)findViewById(R.id.ed1_cheguansuo);
        ed2_cheguansuo=(EditText)findViewById(R.id.ed2_cheguansuo);
        ed3_cheguansuo=(EditText)findViewById(R.id.ed3_cheguansuo);
        ed4_cheguansuo=(EditText)findViewById(R.id.ed4_cheguansuo);
        ed5_cheguansuo=(EditText)findViewById(R.id.ed5_cheguansuo);
        ed6_cheguansuo=(EditText)findViewById(R.id.ed6_cheguansuo);
        ed7_cheguansuo=(EditText)findViewById(R.id.ed7_cheguansuo);
        ed9_cheguansuo=(EditText)findViewById(R.id.ed9_cheguansuo);
        ed10_cheguansuo=(EditText)findViewById(R.id.ed10_cheguansuo);
        ed11_cheguansuo=(EditText)findViewById(R.id.ed11_cheguansuo);
        ed12_cheguansuo=(EditText)findViewById(R.id.ed12_cheguansuo);
        ed13_cheguansuo=(EditText)findViewById(R.id.ed13_cheguansuo);
        ed14_cheguansuo=(EditText)findViewById(R.id.ed14_cheguansuo);


        // Only these three fields have focus listeners, because onFocusChange copies their text
        // into mailing fields.
        ed1_cheguansuo.setOnFocusChangeListener(this);
        ed2_cheguansuo.setOnFocusChangeListener(this);
        ed6_cheguansuo.setOnFocusChangeListener(this);




        // Each label is HTML with a red asterisk in front of the text; Html.fromHtml turns it into
        // styled text so the required mark shows in red.
        String s1="<html><body><a><font color=\"#ff0000\">*</a>车辆所有人："+"</body></html>";
        String s2="<html><body><a><font color=\"#ff0000\">*</a>身份证件号码："+"</body></html>";
        String s3="<html><body><a><font color=\"#ff0000\">*</a>号牌号码："+"</body></html>";
        String s4="<html><body><a><font color=\"#ff0000\">*</a>发动机号码："+"</body></html>";
        String s5="<html><body><a><font color=\"#ff0000\">*</a>联系电话（固话加区号）："+"</body></html>";

        String s7="<html><body><a><font color=\"#ff0000\">*</a>收件人："+"</body></html>";
        String s8="<html><body><a><font color=\"#ff0000\">*</a>联系电话："+"</body></html>";
        String s9="<html><body><a><font color=\"#ff0000\">*</a>邮寄地址："+"</body></html>";
        String s10="<html><body><a><font color=\"#ff0000\">*</a>号牌种类："+"</body></html>";

        carOewnrTextView.setText(Html.fromHtml(s1));
        idNumTextView.setText(Html.fromHtml(s2));
        plateTextView.setText(Html.fromHtml(s3));
        fadongjihaoTextView.setText(Html.fromHtml(s4));
        telTextView.setText(Html.fromHtml(s5));
        recipientTextView.setText(Html.fromHtml(s7));
        phoneTextView.setText(Html.fromHtml(s8));
        mailAddressTextView.setText(Html.fromHtml(s9));
        haopaizhongleiTextView.setText(Html.fromHtml(s10));


        // Makes the application-reason row visible on this screen.
        shenqingyuanyinLinearLayout.setVisibility(View.VISIBLE);
        titleTextView.setText("机动车行驶证遗失补领");



        // The default plate type goes through NumToString just as spinner does for later picks, so
        // both paths show text in the same form.
        haopai_spinner.setText(DialogBoxUtil.NumToString(hpzl[0]));
        fazhengjiguan_spinner.setText(sqyy[0]);
        // A transformation method changes only what is drawn, so getText in Commit still returns
        // the characters as typed, not upper-cased.
        ed4_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed2_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed5_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed7_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed10_cheguansuo.setTransformationMethod(new InputLowerToUpper());
        ed3_cheguansuo.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed fall through and are ignored.
        switch (v.getId()) {
            case R.id.quit_cabinet_login:
                this.finish();
                break;

            case R.id.fazhengjiguan_spinner://申请原因
                // The cast is needed because spinner writes the picked item back into the clicked
                // TextView.
                spinner(sqyy, (TextView)v);
                break;

            case R.id.haopai_spinner://号牌种类
                spinner(hpzl, (TextView)v);
                break;

            // The engine-number label opens HelpInfoActivity with the extra help=vehicle.
            case R.id.tv5_cheguansuo:
                Intent intent = new Intent();
                intent.putExtra("help", "vehicle");
                intent.setClass(DrivingLicenseLostReplace.this, HelpInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.commit_cheguansuo:
                commit();
                break;



        }
    }

    /**
     * Shows the notice dialog first; the request is sent only if the user confirms, and closing
     * the dialog does nothing.
     */
    public void commit()
    {
        DialogBoxUtil dia=DialogBoxUtil.initialize();
        dia.showDialog(this, "温馨提示：","车管所审核通过后，在1-5个工作日内委托快递公司将你申请的新证件送到指定地址！", new DialogBoxUtil.DialogOnclick() {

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
     * Shows data in a custom list dialog and writes the tapped item into tView; data and tView are
     * final because the item listener captures them.
     */
    private void spinner(final String[] data,final TextView tView)
    {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() has to come first, because AlertDialog installs its own content when first shown
        // and would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.myalertdialog);
        ListView list = (ListView) window.findViewById(R.id.list);
        final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style, data);
        list.setAdapter(spinnerAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String tag = (String) tView.getTag();
                // Plate types go through NumToString like the default set in initview; reasons are
                // shown as stored.
                if (tView.getId() == R.id.haopai_spinner)
                {
                    tView.setText(DialogBoxUtil.NumToString(data[position]));
                }else{
                    tView.setText(data[position]);
                }

                // The dialog closes after each pick, so one tap selects exactly one item.
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks the required fields in order and reports only the first empty one. For example, with
     * the owner filled and the ID blank, the toast names the ID field and nothing is sent.
     */
    private void Commit()
    {
        if(ed1_cheguansuo.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "车辆所有人不能为空！", Toast.LENGTH_SHORT).show();
        }else if(ed2_cheguansuo.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "身份证件号码不能为空！", Toast.LENGTH_SHORT).show();
        }else if(fazhengjiguan_spinner.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "申请原因不能为空！", Toast.LENGTH_SHORT).show();
        }else if(haopai_spinner.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "号牌种类不能为空！", Toast.LENGTH_SHORT).show();
        }else if(ed3_cheguansuo.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();
        }else if(ed4_cheguansuo.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "号牌号码不能为空！", Toast.LENGTH_SHORT).show();
        }else if(ed5_cheguansuo.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "发动机号码不能为空！", Toast.LENGTH_SHORT).show();
        }else if(ed6_cheguansuo.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
        }

        else if(ed9_cheguansuo.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "收件人不能为空！", Toast.LENGTH_SHORT).show();
        }else if(ed11_cheguansuo.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "邮寄信息中联系电话不能为空！", Toast.LENGTH_SHORT).show();
        }else if(ed13_cheguansuo.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "邮寄地址不能为空！", Toast.LENGTH_SHORT).show();
        }else
        {
            // User text mostly goes through TextUtils.htmlEncode, so a < or & typed in a field
            // becomes an entity and does not break the XML structure.
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
            sb.append("<Head>");
            // p1 is the constant 1 in every request.
            sb.append("<p1>1</p1>");
            sb.append("<p2>"+TextUtils.htmlEncode(ed6_cheguansuo.getText().toString().trim())+"</p2>");//联系电话
            sb.append("<p3>"+TextUtils.htmlEncode(ed1_cheguansuo.getText().toString().trim())+"</p3>");//车辆所有人
            // p4 carries the value returned by convertToNum, not the shown text.
            sb.append("<p4>"+DialogBoxUtil.convertToNum(haopai_spinner.getText().toString().trim(),hpzl)+"</p4>");
            // p5 joins ed3 and ed4 with no separator; for example, "A" and "12345" give "A12345".
            sb.append("<p5>"+TextUtils.htmlEncode(ed3_cheguansuo.getText().toString().trim()+ed4_cheguansuo.getText().toString().trim())+"</p5>");//号牌号码
            sb.append("<p6>"+TextUtils.htmlEncode(ed5_cheguansuo.getText().toString().trim())+"</p6>");//发动机号码
            sb.append("<p7>"+TextUtils.htmlEncode(ed2_cheguansuo.getText().toString().trim())+"</p7>");//身份证件号码

            sb.append("<p8>"+fazhengjiguan_spinner.getText().toString().trim()+"</p8>");//申请原因
            sb.append("<p9>"+TextUtils.htmlEncode(ed7_cheguansuo.getText().toString().trim())+"</p9>");

            sb.append("<p10>"+TextUtils.htmlEncode(ed9_cheguansuo.getText().toString().trim())+"</p10>");//收件人
            sb.append("<p11>"+TextUtils.htmlEncode(ed10_cheguansuo.getText().toString().trim())+"</p11>");
            sb.append("<p12>"+TextUtils.htmlEncode(ed11_cheguansuo.getText().toString().trim())+"</p12>");//邮寄信息中联系电话
            sb.append("<p13>"+TextUtils.htmlEncode(ed12_cheguansuo.getText().toString().trim())+"</p13>");
            sb.append("<p14>"+TextUtils.htmlEncode(ed13_cheguansuo.getText().toString().trim())+"</p14>");//邮寄地址
            sb.append("<p15>"+TextUtils.htmlEncode(ed14_cheguansuo.getText().toString().trim())+"</p15>");


            sb.append("</Head>");
            // Logs only the length of the body, not its content.
            Log.e(TAG, "request length========"+sb.length());
            // The service method name is passed first and the XML body second.
            new AsyncTaskWebService(this).execute("DJ_JDCYWXX",sb.toString());
        }

    }

    /**
     * Copies data only when a field loses focus. When ed1, ed2 or ed6 loses focus, its trimmed
     * text overwrites ed9, ed10 or ed11 and replaces anything typed there before; gaining focus
     * changes nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {

            case R.id.ed1_cheguansuo:
                if(!hasFocus)
                {
                    ed9_cheguansuo.setText(ed1_cheguansuo.getText().toString().trim());
                }
                break;
            case R.id.ed2_cheguansuo:
                if(!hasFocus)
                {
                    ed10_cheguansuo.setText(ed2_cheguansuo.getText().toString().trim());
                }
                break;
            case R.id.ed6_cheguansuo:
                if(!hasFocus)
                {
                    ed11_cheguansuo.setText(ed6_cheguansuo.getText().toString().trim());
                }
                break;
        }

    }


}
