/*
 * Builds a menu screen at runtime from the parallel icons and names arrays, wrapping each entry in
 * its own single-row TableLayout inside cabinet_main. Entries 0 and 2 open IllegalQueryActivity
 * and DecisionQueryActivity, passing apiUrl along. Entry 1 runs AsyncData, which posts to the
 * license violation list endpoint with the stored username as jszh. It parses the reply into a
 * Decisions and hands it to PenaltyDecisionListActivity. onCreate reads apiUrl and opens mPrefs
 * before initView, so the click handlers and the task both have them. The back view and the quit
 * button both just finish.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.entity.Decisions;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PenaltyFromCabinetActivity extends Activity{

	private View back;
	private Button quit;
	private LinearLayout CabinetMain;
	
	private TableLayout tableLayout;
	private LinearLayout.LayoutParams layoutParams;
	private SharedPreferences mPrefs;
	String apiUrl;
	/**
	 * Parallel to names: index i of each array forms menu entry i, and that index also selects the
	 * click action in getView.
	 */
	private int[] icons={R.drawable.cab3,R.drawable.cab2,R.drawable.cab4};
	
	private String[] names={"车辆违法查询及处罚","我未缴款的处罚决定书","我的手机处罚决定书查询"};
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiUrl=this.getIntent().getExtras().getString("apiUrl");
		setContentView(R.layout.penalties_from_cabinet);
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES",
				Context.MODE_PRIVATE);
		initView();
		
	}

	private void initView(){
		back = findViewById(R.id.quit_cabinet);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		quit = (Button) findViewById(R.id.cabinet_back);
		quit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		CabinetMain = (LinearLayout) this.findViewById(R.id.cabinet_main);
		this.showTable();
	}

	public void showTable(){
		
		 // One LayoutParams with 12-unit top and bottom margins is shared by every table; it is
		 // created here before getTable reads it.
		 layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,   
	          LinearLayout.LayoutParams.WRAP_CONTENT);
	     layoutParams.bottomMargin = 12;  
	     layoutParams.topMargin = 12;  
		//循环添加项目
		for(int i=0;i<icons.length;i++){
			CabinetMain.addView(this.getTable(icons[i],names[i],i), layoutParams);
		}
	}
	
	public TableLayout getTable(int icon, String name, int pos) {

		// The field is overwritten on each call, so after showTable it holds only the last table.
		tableLayout = new TableLayout(PenaltyFromCabinetActivity.this);

		tableLayout.setLayoutParams(layoutParams);
		// Stretching all columns lets the single cell fill the row's width.
		tableLayout.setStretchAllColumns(true);// 水平填满
		TableRow tableRow = new TableRow(this);

		// 表格项
		View view = this.getView(name, icon, pos);
		tableRow.addView(view);

		tableLayout.addView(tableRow);

		return tableLayout;
	}
	
	public View getView(String name,int icon,final int pos){
		View view = LayoutInflater.from(this).inflate(R.layout.cabinet_item, null);
		// This background is later replaced by default_selector at the end of the method, which is
		// the one that stays.
		view.setBackgroundDrawable(new BitmapDrawable());
		view.setFocusable(true);
		view.setClickable(true);
		ImageView iView = (ImageView) view.findViewById(R.id.icon_item);
		iView.setImageResource(icon);
		TextView textView = (TextView) view.findViewById(R.id.tv_item);
		textView.setText(name);
		textView.setTextSize(15F);
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// pos is the loop index from showTable; values without a case do nothing on click.
				switch(pos){
					case 0:
						intent.setClass(PenaltyFromCabinetActivity.this, IllegalQueryActivity.class);
						intent.putExtra("apiUrl", apiUrl);
						PenaltyFromCabinetActivity.this.startActivity(intent);
						break;
					case 1:
						// Called with no parameters, since doInBackground builds everything from
						// fields.
						new AsyncData().execute(new String[]{});
						break;
					case 2:
						intent.setClass(PenaltyFromCabinetActivity.this, DecisionQueryActivity.class);
						intent.putExtra("apiUrl", apiUrl);
						PenaltyFromCabinetActivity.this.startActivity(intent);
						break;
				
				}
			}	
		});
		view.setBackgroundResource(R.drawable.default_selector);
		return view;
	}
	
	class AsyncData extends AsyncTask<String, Void, String>{
		private Decisions decisions=new Decisions();
		@Override
		protected String doInBackground(String... params) {
			String username = mPrefs.getString("WEIBO_USERNAME", "");
			String passwd = mPrefs.getString("WEIBO_PASSWORD", "");
			StringBuffer url=new StringBuffer(apiUrl);
			url.append("/api_punish/license_violation_list.php?jszh=");
			// The stored username is sent as the jszh query value and again as a credential to
			// doPost.
			url.append(Util.encodeUrl(username));
			Log.i("tou", "url"+url);
			String result = HttpUtils.doPost(url.toString(), username, passwd, null);
			if (result == "网络异常?" || result == "暂时没有消息!"
					|| result == "用户名或密码错误?" || result == "未获到数据！" || result == "404") {
				return result;
			}
			try {
				Log.i("tou", "result"+result);
				Gson gson= new Gson();
				decisions=gson.fromJson(result, new TypeToken<Decisions>() {}.getType());
			} catch (Exception e) {
				try{
					e.printStackTrace();
				}catch(Exception em){
					em.printStackTrace();
				}
				// A parse failure returns "error", which onPostExecute treats as a failed query.
				return "error";
			}
			return result;
		}
		@Override
	     protected void onPreExecute() {
			progressDialog =new ProgressDialog(PenaltyFromCabinetActivity.this);
			progressDialog.setMessage("正在查询中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected void onPostExecute(String result) {
			// 退出进度条
			progressDialog.dismiss();
			
			if ("error".equals(result) || result == null || "".equals(result) || result == "未获到数据！"
					|| result == "用户名或密码错误?" || result == "网络异常?" || result == "404") {
				Toast toast = Toast.makeText(PenaltyFromCabinetActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				
				Intent intent = new Intent(PenaltyFromCabinetActivity.this, PenaltyDecisionListActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("decisions", decisions);
				// apiUrl goes in through putSerializable; the list screen reads it back with
				// getString, which works because it is a String.
				mBundle.putSerializable("apiUrl", apiUrl);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		}
		
	}
}
