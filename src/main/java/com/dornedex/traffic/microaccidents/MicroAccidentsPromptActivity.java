/*
 * Shows the terms for handling minor accidents quickly, with the service-hours sentence coloured
 * red. The url and pfid extras it receives are passed on unchanged when the user agrees, which
 * opens MicroAccidentsQuicklyActivity. Refusing or going back closes this screen. Analytics
 * sessions are reported to MobclickAgent in onResume and onPause.
 */
package com.dornedex.traffic.microaccidents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 微型交通事故快速处理友情提示界面
 */
public class MicroAccidentsPromptActivity extends Activity implements View.OnClickListener{

	private String TAG = "MicroAccidentsPromptActivity";
	private TextView micro_accidents_prompt;
	private Context mContext;
	private Intent intent ;
	private String url;
	private String pfid;
	/**
	 * The length of this heading marks where the red span begins.
	 */
	private String s1 ="友情提示：\n\n";
	/**
	 * This sentence is exactly the text the red span covers.
	 */
	private String s2 ="轻微道路交通事故快速处理服务时间为每日7：00-19：00，周末及节假日照常对外服务。\n\n";
	private ImageButton traffic_accidents_back;
	private Button btn_angree,btn_refuse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_accidents_quickly_prompt);
		// Either extra is null if the caller did not supply it, and it is forwarded that way.
		url = getIntent().getStringExtra("url");
		pfid = getIntent().getStringExtra("pfid");
		Log.i(TAG, "pfid ===" + pfid);
		micro_accidents_prompt=(TextView)findViewById(R.id.micro_accidents_prompt);
		traffic_accidents_back=(ImageButton)findViewById(R.id.traffic_accidents_back);
		btn_angree=(Button)findViewById(R.id.btn_angree);
		btn_refuse=(Button)findViewById(R.id.btn_refuse);
		traffic_accidents_back.setOnClickListener(this);
		btn_angree.setOnClickListener(this);
		btn_refuse.setOnClickListener(this);
		mContext=this;
		StringBuffer stringBuffer=new StringBuffer(); 
		StringBuffer stringBuffer2=new StringBuffer(); 
		stringBuffer2.append("本软件只适用于以下范围内的轻微道路交通事故快速处理：\n");
		stringBuffer2.append("1.本人自愿使用该软件对轻微交通事故进行远程报案、处理；\n");
		stringBuffer2.append("2.事故未造成人员伤亡和车外财产损失的；\n");
		stringBuffer2.append("3.车辆能够可自行驾驶移动的；\n");
		stringBuffer2.append("4.事故各方车辆损失不超过8000元；\n");
		stringBuffer2.append("5.驾驶人随身携带有效机动车驾驶证且事故车辆、保险证照在有效期内的；\n");
		stringBuffer2.append("6.驾驶人未有饮酒、服用国家管制的精神药品或者麻醉药品嫌疑的；\n");
		stringBuffer2.append("7.事故为两车或三车造成且无任何一方驶离事故现场的；\n");
		stringBuffer2.append("8.车辆非载运爆炸物品、易燃易爆化学物品以及毒害性、放射性、腐蚀性、传染性病原体等危险物品的。\n");
		stringBuffer.append(s1).append(s2).append(stringBuffer2.toString());
		SpannableString builder = new SpannableString(
				stringBuffer.toString());
		// The heading is 7 chars long (five characters plus two newlines), so the span starts at
		// index 7.
		int spanStart = s1.length();
		// The total length minus the conditions list equals s1.length() + s2.length(). The span
		// therefore ends right after s2, and the list stays uncoloured.
		int spanEnd = stringBuffer.toString().length()-stringBuffer2.toString().length();
		// 开始值--结束值
		builder.setSpan(new ForegroundColorSpan(Color.RED),
				spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	micro_accidents_prompt.setText(builder);
	
	}

	
	 protected void onPause() {
		 super.onPause();
		 // Pairs with MobclickAgent.onResume below so the analytics session closes when the screen
		 // leaves the foreground.
		 MobclickAgent.onPause(this);
	 }
	@Override
	protected void onStart() {
		super.onStart();
		

	}
	 protected void onResume() {
		 super.onResume();
		 MobclickAgent.onResume(this);
	 }
	@Override
	public void onClick(View v) {
			// A fresh intent is built on every click, but only the agree branch uses it.
			intent=new Intent();
		switch (v.getId()) {
		case R.id.traffic_accidents_back:
			// Back and refuse both just close this screen.
			finish();
			break;
		case R.id.btn_refuse:
			finish();
			break;
			case R.id.btn_angree:
			// This screen is not finished, so pressing back on the next screen returns to these
			// terms.
			intent.setClass(mContext, MicroAccidentsQuicklyActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("pfid", pfid);
			startActivity(intent);
				break;	
		default:
			break;
		} 
	}
	

}
