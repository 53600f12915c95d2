/*
 * Collects the vehicle and owner details for an inspection booking and hands them to
 * XzjccjrqActivity. onCreate loads the vehicle-kind list from PlateMap, binds the views in
 * initview, colours one character of the reminder text red and gives each of the four spinners an
 * adapter and a starting selection. The spinner listeners keep no state. onClick reads every field
 * and spinner only when the next button is pressed, checks the four text fields in order and
 * passes the values on as intent extras. The back button closes this screen, while the
 * previous-step button opens the notice screen again.
 */
package com.dornedex.traffic.cjyy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.jallerel.traffic.list.PlateMap;

public class TxclxxActivity extends Activity implements View.OnClickListener {

    /**
     * Filled in onCreate from PlateMap before the matching adapter is built; it stays null until
     * then.
     */
    private String[] carKindsSpinnerData = null;
    /**
     * This array has one entry, so the province spinner offers a single choice.
     */
    private String[] provinceSpinnerData = new String[]{"川"};
    private String[] plateTypeData = new String[]{"蓝牌", "黄牌", "白牌", "黑牌"};
    private String[] carQueryData = new String[]{"K11-大型普通客车", "K12-大型双层客车", "K13-大型卧铺客车", "K14-大型铰接客车", "K15-大型越野客车",
            "K21-中型普通客车", "K22-中型双层客车", "K23-中型卧铺客车", "K24-中型铰接客车", "K25-中型越野客车",
            "K31-小型普通客车", "K32-小型越野客车", "K33-轿车", "K41-微型普通客车", "K42-微型越野客车", "K43-微型轿车",
            "H11-重型普通货车", "H12-重型厢式货车", "H13-重型封闭货车", "H14-重型罐式货车", "H15-重型平板货车", "H16-重型集装箱车", "H17-重型自卸货车", "H18-重型特殊结构货车",
            "H21-中型普通货车", "H22-中型厢式货车", "H23-中型封闭货车", "H24-中型罐式货车", "H25-中型平板货车", "H26-中型集装箱车", "H27-中型自卸货车", "H28-中型特殊结构货车",
            "H31-轻型普通货车", "H32-轻型厢式货车", "H33-轻型封闭货车", "H34-轻型罐式货车", "H35-轻型平板货车", "H37-轻型自卸货车", "H38-轻型特殊结构货车",
            "H41-微型普通货车", "H42-微型厢式货车", "H43-微型封闭货车", "H44-微型罐式货车", "H45-微型自卸货车", "H46-微型特殊结构货车",
            "H51-低速普通货车", "H52-低速厢式货车", "H53-低速罐式货车", "H54-低速自卸货车",
            "Q11-重型半挂牵引车", "Q21-中型半挂牵引车", "Q31-轻型半挂牵引车",
            "Z11-大型专项作业车", "Z21-中型专项作业车", "Z31-小型专项作业车", "Z41-微型专项作业车", "Z51-重型专项作业车", "Z71-轻型专项作业车",
            "D11-无轨电车", "D12-有轨电车",
            "M11-普通正三轮摩托车", "M12-轻便正三轮摩托车", "M13-正三轮载客摩托车", "M14-正三轮载货摩托车", "M15-侧三轮摩托车",
            "M21-普通二轮摩托车", "M22-轻便二轮摩托车",
            "N11-三轮农用运输", "N21-四轮农用普通货车", "N22-四轮农用厢式货车", "N23-四轮农用罐式货车", "N24-四轮农用自卸货车",
            "T11-大型轮式拖拉机", "T21-小型轮式拖拉机", "T22-手扶拖拉机", "T23-手扶变形运输机",
            "J11-轮式装载机械", "J12-轮式挖掘机械", "J13-轮式平地机械"};
    /**
     * These defaults match the spinners' starting selections, and all of them are overwritten from
     * the spinners when next is pressed. carkinds has no default because its list only exists
     * after onCreate.
     */
    private String province = provinceSpinnerData[0];
    private String carkinds;
    private String platenumbertype = plateTypeData[0];
    /**
     * Index 12 is "K33-轿车", the same item cj_clxz_spinner selects in onCreate, so the default and
     * the shown selection agree.
     */
    private String carquery = carQueryData[12];

    private String cphm;
    private String sfzh;
    private String fdjh;
    private String yzm;


    private ImageButton cj_back;
    private Spinner cj_cpsf_spinner;//省份选择
    private Spinner cj_cllx_spinner;//车牌类型选择
    private Spinner cj_cplb_spinner;//车牌类别
    private Spinner cj_clxz_spinner;//车辆查询
    private EditText cj_cphm;
    private EditText cj_sfzh;
    private EditText cj_fdjh;
    private EditText cj_yzm;
    private ImageView cj_yzm_img;
    private Button cj_before_bt;//上一个界面
    private Button cj_next_bt;//下一个界面
    private TextView cj_remind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_in_car_info);
        PlateMap plateMap = new PlateMap();
        // Must run before the cj_cllx_spinner adapter below, which is built from this array.
        carKindsSpinnerData = plateMap.getValuesArray();
        // initview has to come first, because the span step and every adapter call below use the
        // fields it assigns.
        initview();

        //部分字体颜色变色
        SpannableStringBuilder builder = new SpannableStringBuilder(cj_remind.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // Colours only the character at index 1 of the reminder text, so the text must be at least
        // two characters long for setSpan to succeed.
        builder.setSpan(redSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cj_remind.setText(builder);

        SpinnerAdapter sProvinceAdapter = new SpinnerAdapter(TxclxxActivity.this,
                android.R.layout.simple_spinner_item, provinceSpinnerData);
        cj_cpsf_spinner.setAdapter(sProvinceAdapter);
        // Starts on the first province, matching the province field's default.
        cj_cpsf_spinner.setSelection(0, true);
        // The listener only casts the parent and stores nothing; the chosen item is read later in
        // onClick.
        cj_cpsf_spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner spinner = (Spinner) parent;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SpinnerAdapter sCarAdapter = new SpinnerAdapter(TxclxxActivity.this,
                R.layout.spinner_item_style, carKindsSpinnerData);
        cj_cllx_spinner.setAdapter(sCarAdapter);
        cj_cllx_spinner.setSelection(0, true);
        cj_cllx_spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner spinner = (Spinner) parent;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SpinnerAdapter plateAdapter = new SpinnerAdapter(TxclxxActivity.this,
                R.layout.spinner_item_style, plateTypeData);
        cj_cplb_spinner.setAdapter(plateAdapter);
        cj_cplb_spinner.setSelection(0, true);
        cj_cplb_spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner spinner = (Spinner) parent;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SpinnerAdapter carqueryAdapter = new SpinnerAdapter(TxclxxActivity.this,
                R.layout.spinner_item_style, carQueryData);
        cj_clxz_spinner.setAdapter(carqueryAdapter);
        // Position 12 is the K33 entry, matching carquery's default.
        cj_clxz_spinner.setSelection(12, true);
        cj_clxz_spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner spinner = (Spinner) parent;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    public void initview() {
        cj_cpsf_spinner = (Spinner) findViewById(R.id.cj_cpsf_spinner);
        cj_cllx_spinner = (Spinner) findViewById(R.id.cj_cllx_spinner);
        cj_cplb_spinner = (Spinner) findViewById(R.id.cj_cplb_spinner);
        cj_clxz_spinner = (Spinner) findViewById(R.id.cj_clxz_spinner);
        cj_remind = (TextView) findViewById(R.id.cj_remind);
        cj_cphm = (EditText) findViewById(R.id.cj_cphm);
        cj_sfzh = (EditText) findViewById(R.id.cj_sfzh);
        cj_fdjh = (EditText) findViewById(R.id.cj_fdjh);
        cj_yzm = (EditText) findViewById(R.id.cj_yzm);
        cj_before_bt = (Button) findViewById(R.id.cj_before_bt);
        // The buttons, the back icon and the captcha image all share this activity's onClick,
        // which dispatches on the view id.
        cj_before_bt.setOnClickListener(this);
        cj_next_bt = (Button) findViewById(R.id.cj_next_bt);
        cj_next_bt.setOnClickListener(this);
        cj_back= (ImageButton) findViewById(R.id.cj_back);
        cj_back.setOnClickListener(this);
        cj_yzm_img=(ImageView) findViewById(R.id.cj_yzm_img);
        cj_yzm_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent=null;
        switch (view.getId()) {
            case R.id.cj_back:
                this.finish();
                break;
            case R.id.cj_before_bt://上一步界面
                Intent intent2=new Intent();
                // Starts a new notice screen without finishing this one, so this form stays in the
                // back stack beneath it.
                intent2.setClass(this,CjyysmActivity.class);
                startActivity(intent2);
                break;
            case R.id.cj_next_bt://下一步
                cphm=cj_cphm.getText().toString().trim();
                sfzh=cj_sfzh.getText().toString().trim();
                fdjh=cj_fdjh.getText().toString().trim();
                yzm=cj_yzm.getText().toString().trim();
                // Spinner values are read here rather than in the listeners, so the selections at
                // the moment of the click are the ones passed on.
                province = cj_cpsf_spinner.getSelectedItem().toString();
                carkinds=cj_cllx_spinner.getSelectedItem().toString();
                platenumbertype=cj_cplb_spinner.getSelectedItem().toString();
                carquery=cj_clxz_spinner.getSelectedItem().toString();
                // The fields are checked in the order plate, ID, engine number, code; only the
                // first empty one is reported, and nothing is sent.
                if(cphm.equals("")||cphm==null){
                    Toast.makeText(TxclxxActivity.this,"请输入车牌号码！！",Toast.LENGTH_SHORT).show();
                }else if(sfzh.equals("")||sfzh==null){
                    Toast.makeText(TxclxxActivity.this,"请输入身份证号码货机构代码！！",Toast.LENGTH_SHORT).show();
                }else if(fdjh.equals("")||fdjh==null){
                    Toast.makeText(TxclxxActivity.this,"请输入发动机号！！",Toast.LENGTH_SHORT).show();
                }else if(yzm.equals("")||yzm==null){
                    Toast.makeText(TxclxxActivity.this,"请输入验证码！！",Toast.LENGTH_SHORT).show();
                }else{
                    // Seven extras go to XzjccjrqActivity; the verification code is only checked
                    // for presence and is not among them.
                    intent=new Intent();
                    intent.setClass(this,XzjccjrqActivity.class);
                    intent.putExtra("province", province);
                    intent.putExtra("cphm", cphm);
                    intent.putExtra("carkinds", carkinds);
                    intent.putExtra("sfzh",sfzh);
                    intent.putExtra("fdjh",fdjh);
                    intent.putExtra("platenumbertype",platenumbertype);
                    intent.putExtra("carquery",carquery);
                    startActivity(intent);
                    // finish() takes this form off the back stack once the next screen has been
                    // started.
                    finish();
                }

                break;
            default:
                break;
        }
    }

}
