/*
 * Shows three driving-licence renewal options as tappable rows. At the same time it loads the
 * driver's record and the list of enabled business codes from the server. onCreate builds the rows
 * through showTable, getTable and getView, then starts AsyncDriveLicense. That task fills
 * driverInfo with the driver's details and sets ywbhList. A tap consults isInywbhList: it opens
 * DriverBaseInfoActivity with the Bundle and its chosen ywbh only when that code was returned, and
 * shows a toast otherwise. Until the task succeeds, ywbhList is null, so every tap shows the
 * toast.
 */
package com.dornedex.traffic.cjgyw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

//机动车驾驶证业务
public class DriveLicenseBusinessActivity extends CommomActivity implements View.OnClickListener{

	
	/* 存放驾驶证业务用户的信息--下一个页面相同*/
	Bundle driverInfo = new Bundle();
	
	/**
	 * Log tag shared by this activity and its task.
	 */
	String TAG = "DriveLicenseBusine";
	private String apiUrl;
	ProgressDialog progressDialog;

	ImageButton quit_cabinet_login;
	private Button drive_license_back;		//返回按钮
	/* business list */
	private LinearLayout CabinetMain;
	private TableLayout tableLayout;
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * icons and names are parallel arrays, and index i builds row i. In getView the row index maps
	 * to a code: 0 to "7", 1 to "5", 2 to "6".
	 */
	private int[] icons = {
			R.drawable.change_lincenes_end_date, 				//期满换证
			R.drawable.damage_lincenes,							//损坏换证
			R.drawable.lose_lincenes};							//遗失换证
	private String[] names = { "期满换证", "损坏换证", "遗失换证"
			};
	/**
	 * Comma-split codes from the server reply. It stays null until the task succeeds.
	 */
	private String[] ywbhList;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.drive_license_business);
	CabinetMain = (LinearLayout) this.findViewById(R.id.drive_license_business_list);	
	// The starting Intent must carry a "driverInfo" Bundle containing "apiUrl", which the next
	// line reads.
	driverInfo =this.getIntent().getBundleExtra("driverInfo");//获取上一页传user数据
	apiUrl = driverInfo.getString("apiUrl");
	quit_cabinet_login = (ImageButton)this.findViewById(R.id.quit_cabinet_login);
	quit_cabinet_login.setOnClickListener(this);
	drive_license_back = (Button) findViewById(R.id.drive_license_back);
	drive_license_back.setOnClickListener(this);
	// Rows are built before the request starts, so they are visible while data loads.
	showTable();
	new AsyncDriveLicense().execute();
}

public void showTable() {
	// A single LayoutParams with 12-pixel top and bottom margins is reused for every table and
	// row.
	layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	layoutParams.bottomMargin = 12;
	layoutParams.topMargin = 12;
	for (int i = 0; i < icons.length; i++) {
		CabinetMain.addView(getTable(icons[i], names[i], i), layoutParams);
	}
}

/**
 * Wraps one item view in a one-row TableLayout with stretched columns. The tableLayout field is
 * overwritten on every call, so it ends up holding the last row built.
 */
public TableLayout getTable(int icon, String name, int pos) {
	tableLayout = new TableLayout(this);
	tableLayout.setLayoutParams(layoutParams);
	tableLayout.setStretchAllColumns(true);
	TableRow tableRow = new TableRow(this);
	View view = getView(name, icon, pos);
	tableRow.addView(view);
	tableLayout.addView(tableRow);
	return tableLayout;
}
/**
 * pos is final because the click listener captures it to choose the business code.
 */
public View getView(String name, int icon, final int pos) {
	View view = LayoutInflater.from(DriveLicenseBusinessActivity.this).inflate(
			R.layout.cabinet_item, null);
	view.setBackgroundDrawable(new BitmapDrawable());
	view.setFocusable(true);
	view.setClickable(true);
	ImageView iView = (ImageView) view.findViewById(R.id.icon_item);
	iView.setImageResource(icon);
	TextView textView = (TextView) view.findViewById(R.id.tv_item);
	textView.setText(name);
	textView.setTextSize(15.0f);
	Log.i(TAG, "pos="+pos);
	view.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();			
			// Each case stores its code under "ywbh" in the shared Bundle before starting the next
			// activity. A later tap on another row overwrites it.
			switch (pos) {
				case 0:// 期满换证 7
					if (isInywbhList("7")) {
						intent.setClass(DriveLicenseBusinessActivity.this, DriverBaseInfoActivity.class);
						driverInfo.putString("ywbh", "7");
						intent.putExtra("driverInfo", driverInfo);
						startActivity(intent);
					}else {
						Toast t = Toast.makeText(getApplicationContext(),
								"你还没有开通此业务,请到当地交管部门申请开通", Toast.LENGTH_LONG);
						t.show();
					}
					break;
				case 1:// 损坏换证 5
					if (isInywbhList("5")){
						intent.setClass(DriveLicenseBusinessActivity.this, DriverBaseInfoActivity.class);
						driverInfo.putString("ywbh", "5");
						intent.putExtra("driverInfo", driverInfo);
						startActivity(intent);	}
					else {
						Toast t = Toast.makeText(getApplicationContext(),
								"你还没有开通此业务，请到当地交管部门申请开通", Toast.LENGTH_LONG);
						t.show();						
					}
					break;
				case 2:// 遗失换证 6
					if (isInywbhList("6")){
						intent.setClass(DriveLicenseBusinessActivity.this, DriverBaseInfoActivity.class);
						driverInfo.putString("ywbh", "6");
						intent.putExtra("driverInfo", driverInfo);
						startActivity(intent);	}
					else {
						Toast t = Toast.makeText(getApplicationContext(),
								"你还没有开通此业务，请到当地交管部门申请开通", Toast.LENGTH_LONG);
						t.show();						
					}	
				default:
					break;
			}

		}
	});
	// This selector replaces the empty BitmapDrawable background set earlier, giving the row its
	// pressed and focused look.
	view.setBackgroundResource(R.drawable.default_selector);
	return view;
}
//判断是否有业务开通
public Boolean isInywbhList(String ywbh) {
	Boolean b = false;
	if (ywbhList == null) {
		return b;
	}
	for (int i = 0; i < ywbhList.length; i++) {
		if (ywbhList[i].equals(ywbh)) {
			b = true;	
			break;
		}
	}
	return b;
}
//点击的返回键，返回上一页
@Override
public   boolean   onKeyDown(int   keyCode,   KeyEvent   event){  
    if(keyCode == KeyEvent.KEYCODE_BACK){
	       Intent data = new Intent();
	       // Reports result code 1 to the starting activity before closing on the back key.
	       setResult(1, data);
	       finish(); 
    }
    return super.onKeyDown(keyCode, event);	
}
// 点击事件的响应
@Override
public void onClick(View v) {
	// Both the back button and the quit image button simply close this screen.
	if(R.id.drive_license_back==v.getId()){
		finish();
	}
	if(R.id.quit_cabinet_login==v.getId()){
		finish();
	}
}
private class AsyncDriveLicense extends AsyncTask<String,Void,String>
{
	private String msg;//服务器返回值
	private String state ="-1";
	@Override
	protected String doInBackground(String... arg0)  
	{   
		Log.i("sdsad", apiUrl);
		StringBuffer url = new StringBuffer(apiUrl);
		// Asks the driver-record endpoint with action=6, using the shared session.
		url.append("/api_chejia/public_search.php?action=6");//查询驾驶人信息
		String result =HttpUtils.doGetNoPass(url.toString(), Value.session);
		Log.i(TAG, "url=="+url);
		// Only whether a session exists is logged, never its value.
		Log.i(TAG, "session=="+(Value.session == null ? "null" : "***"));
		Log.i(TAG, "result=="+result);
		// Sentinel replies count as a network failure. The state stays "-1" and the activity is
		// told to finish.
		if(result.equals("error")||result=="网络异常?"||result=="暂时没有消息!"||result == "用户名或密码错误?"||result == "未获到数据！"||result == "404")
		{
			msg = "请检查你的网络是否畅通，然后再试!";
			state = "-1";
			finish();
		}else{
			try {
				JSONObject o = new JSONObject(result);
				// On success, the name, ID number (zjh, stored under "sfzmhm"), vehicle class,
				// status, validity end and first-issue date go into driverInfo. apiUrl is written
				// back so the next screen has it. A missing key sends control to the catch block.
				state = o.getString("state");
				msg = o.getString("msg");
				System.out.println("DriveLicense msg :"+msg);
				System.out.println("DriveLicense state :"+state);
				if(state.equals("1")){
					//设置用户信息
					driverInfo.putString("xm", o.getString("xm"));//设置姓名
					driverInfo.putString("sfzmhm", o.getString("zjh"));//设置证件号
					driverInfo.putString("zjcx", o.getString("zjcx"));//设置准驾车型
					driverInfo.putString("zt", o.getString("zt"));//设置证件状态
					driverInfo.putString("yxqz", o.getString("yxqz"));//有效期止
					driverInfo.putString("syrq", o.getString("syrq"));//设置初次领证日期
					driverInfo.putString("apiUrl", apiUrl);
					String ywbh = o.getString("ywbh");	
					ywbhList = ywbh.split(",");	
				}
				}catch(JSONException e)
				{
					e.printStackTrace();
					state = "-1";
					finish();
				}
		}
		return result;
	}
	@Override
	protected void onPreExecute() {  
		progressDialog = new ProgressDialog(
				DriveLicenseBusinessActivity.this);
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}  
	
	@Override
	protected void onPostExecute(String result)   
	{   
		progressDialog.dismiss();
		// On "-1", the error page opens with msg and this screen closes. On "1", nothing more is
		// needed because the rows already exist and ywbhList is now set.
		if(state.equals("-1"))
		{
			Intent i = new Intent(DriveLicenseBusinessActivity.this,ErrorActivity.class);
			i.putExtra("error", msg);
			startActivity(i);
			finish();
		}else if(state.equals("1"))
		{
		}	
	}
}
}
