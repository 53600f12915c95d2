/*
 * Shows the inspection booking notice and lets the user leave or move on to the vehicle-details
 * screen TxclxxActivity. onCreate binds the layout and registers this activity as the click
 * listener for the next button, the outer layout and the close button. onClick then dispatches on
 * the view id, and moving on is allowed only once the agreement checkbox is ticked.
 */
package com.dornedex.traffic.cjyy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dornedex.traffic.R;

public class CjyysmActivity extends Activity implements View.OnClickListener{

    RelativeLayout  quit_cabinet_login_p;//点击推出该页面
    ImageButton quit_login;
    ImageButton quit_order_login;
    Button next_step;
    CheckBox cjyyydsm;//阅读并同意预约说明

    EditText login_username;
    EditText login_password;
    EditText login_identify_code;
    ImageView identify_code_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cjyysm);
        //初始化控件

        next_step=(Button)findViewById(R.id.next_step);
        next_step.setOnClickListener(this);

        quit_cabinet_login_p=(RelativeLayout) findViewById(R.id.quit_cabinet_login_p);
        quit_cabinet_login_p.setOnClickListener(this);
        quit_order_login=(ImageButton)findViewById(R.id.quit_order_login);
        quit_order_login.setOnClickListener(this);

        // No listener is set on the checkbox; its state is only read when the next button is
        // pressed.
        cjyyydsm=(CheckBox)findViewById(R.id.cjyyydsm);//初始化阅读并允许

    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        switch (view.getId()){
            case  R.id.quit_cabinet_login_p:
                finish();
                break;
            case R.id.next_step://下一步
                // An unticked box keeps the user on this page and shows a short toast instead of
                // starting the next screen.
                if(cjyyydsm.isChecked()){
                    intent.setClass(this, TxclxxActivity.class);
                    startActivity(intent);
                    // Finishing after startActivity takes this notice off the back stack, so
                    // pressing back on the details screen does not return here.
                    finish();
                }else{
                    Toast.makeText(CjyysmActivity.this,"请阅读车检预约说明！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.quit_order_login://打叉的X  点击关闭该页面
                finish();
                break;
            default:
                break;
        }
    }
}
