/*
 * Shows a summary of a booked vehicle inspection as a list of title/name rows. onCreate reads the
 * plate, time and testing-station values from the launching intent's extras, builds six rows in a
 * fixed order and hands them to NdyyxxAdapter for the ListView. The booking number and password
 * are generated once and written out in onSaveInstanceState, so a recreated activity shows the
 * same values instead of drawing new ones. onClick closes the screen for the two exit views. For
 * the login button id it checks three text fields before starting LoginAsyncTask.
 */
package com.dornedex.traffic.cjyy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.NdyyxxAdapter;
import com.dornedex.traffic.custom.LoginAsyncTask;
import com.dornedex.traffic.custom.VCodeAsyncTask;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NdyyxxActivity extends Activity implements View.OnClickListener{
    /**
     * Rows in the order they are added below; each map holds a "title" label and a "name" value.
     */
    private List<Map<String, String>> datalist;
    private ListView list_cgyynsjc;

    private ImageButton quit_order_login;// imagebutton 打叉的X

    private Context context;

    Bundle bundle;
    RelativeLayout  quit_cabinet_login_p ;//点击推出该页面
    ImageButton quit_login;
    Button login_button ;
    EditText login_username ;
    EditText login_password ;
    EditText login_identify_code ;
    ImageView identify_code_img ;

    private String province;
    private String cphm;
    private String username;
    private String password;
    private String identify_code;
    private String appointmentNo;
    private String appointmentPwd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cjyy_ndcjxx);
        context =this;
        bundle=getIntent().getExtras();
        list_cgyynsjc= (ListView) findViewById(R.id.list_cgyynsjc);
        quit_cabinet_login_p=(RelativeLayout) findViewById(R.id.quit_cabinet_login_p);
        quit_cabinet_login_p.setOnClickListener(this);
        quit_order_login=(ImageButton)findViewById(R.id.quit_order_login);
        quit_order_login.setOnClickListener(this);
        //从bundle中取值，放入listmap中
        datalist = new ArrayList<>();
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("title", "号牌号码");
        // The plate text is the province prefix followed by the plate number; a missing extra is
        // concatenated as the text "null".
        myMap.put("name", bundle.getString("province")+bundle.getString("cphm"));
        datalist.add(myMap);

        myMap = new HashMap<String, String>();
        myMap.put("title", "预约时间");
        myMap.put("name", bundle.getString("yyrq")+" "+bundle.getString("yysj"));
        datalist.add(myMap);

         myMap = new HashMap<String, String>();
        myMap.put("title", "预约号");
        // On first creation savedInstanceState is null, so a new number is generated; after
        // recreation the saved value is reused.
        appointmentNo = savedInstanceState != null ? savedInstanceState.getString("appointmentNo") : null;
        // The date extra loses its dashes and gets a value from 0 to 999 appended with no zero
        // padding; for example, a random draw of 0.0421 gives 42, so the number ends in 42 rather
        // than 042.
        if (appointmentNo == null) appointmentNo = bundle.getString("yyrq").replace("-","")+(int)(Math.random()*1000);
        myMap.put("name", appointmentNo);
        datalist.add(myMap);

         myMap = new HashMap<String, String>();
        myMap.put("title", "预约密码");
        appointmentPwd = savedInstanceState != null ? savedInstanceState.getString("appointmentPwd") : null;
        // The password is a SecureRandom value from 0 to 999 turned into text, so it has one to
        // three digits; a draw of 7 becomes "7".
        if (appointmentPwd == null) appointmentPwd = ""+new SecureRandom().nextInt(1000);
        myMap.put("name", appointmentPwd);
        datalist.add(myMap);

         myMap = new HashMap<String, String>();
        myMap.put("title", "检测场名称");
        myMap.put("name", bundle.getString("jyc"));
        datalist.add(myMap);

        myMap = new HashMap<String, String>();
        myMap.put("title", "检测场地址");
        myMap.put("name", bundle.getString("jycdz"));
        datalist.add(myMap);
        // The adapter receives the list only after all six rows have been added.
        NdyyxxAdapter adapter = new NdyyxxAdapter(this,datalist);
        list_cgyynsjc.setAdapter(adapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate; changing only one side would make a
        // recreated screen generate fresh values.
        outState.putString("appointmentNo", appointmentNo);
        outState.putString("appointmentPwd", appointmentPwd);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.quit_cabinet_login_p:
                this.finish();
                break;
            case  R.id.quit_order_login:
                this.finish();
                break;
            case R.id.login_identify_code_img:
                // Reloads the verification image into identify_code_img through VCodeAsyncTask.
                new VCodeAsyncTask(identify_code_img).execute();
                break;
            //点击登录
            case R.id.order_login_button:
                username=login_username.getText().toString().trim();
                password=login_password.getText().toString().trim();
                identify_code=login_identify_code.getText().toString().trim();
                // The checks run in the order account, password, code, and only the first empty
                // one is reported; trim() above means a field holding only spaces counts as empty.
                if(username==null||"".equals(username)){
                    Toast toast= Toast.makeText(NdyyxxActivity.this,"账号不能为空",Toast.LENGTH_LONG);
                    toast.show();
                }else if(password==null||"".equals(password)){
                    Toast toast= Toast.makeText(NdyyxxActivity.this,"密码不能为空！",Toast.LENGTH_LONG);
                    toast.show();
                }else if(identify_code==null||"".equals(identify_code)){
                    Toast toast= Toast.makeText(NdyyxxActivity.this,"请输入验证码！",Toast.LENGTH_LONG);
                    toast.show();
                }else{
                    // The login request gets the three trimmed values and this activity.
                    new LoginAsyncTask(username,password,identify_code,this).execute();
                }
                break;
            default:
                break;

        }
    }

}
