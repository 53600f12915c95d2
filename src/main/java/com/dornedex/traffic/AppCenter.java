/*
 * Shows a list of companion apps fetched from the server and launches the chosen one by package
 * and activity name, offering a download link when the launch fails. onCreate reads the stored
 * phone and password and wires the list so a tap calls jumpToApp. onStart shows a BaseDialog and
 * runs AppAsyncTask, whose doInBackground parses the server's app_list into app_list_data. Its
 * onPostExecute then rebuilds the adapter or shows a toast. Closing the dialog sets a flag that
 * onPostExecute checks, so a load the user aborted does not touch the UI. Because onStart runs
 * every time the activity becomes visible, the list is fetched again on each return.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dornedex.traffic.adapter.AppListAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.error.CrashApplication;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.view.BaseDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCenter extends Activity{
	private ListView app_list_view;
	private ImageButton decisions_back;
	private BaseDialog pDialog;
	/**
	 * Shared by the adapter, the click listener and the task; the task replaces this reference
	 * with a new Gson-built list, which is why onPostExecute builds a fresh adapter instead of
	 * notifying the old one.
	 */
	private ArrayList<AppItem> app_list_data = new ArrayList<AppItem>();
	private AppListAdapter appListAdapter;
	
	  private Handler handler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
				// A message with what 1 makes the current adapter redraw; every other code is
				// ignored.
				switch (msg.what) {
				case 1:
					appListAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
          };
	};
	
	private String phone;
	private String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_center_activity);
		
		// Same preference file and keys that BaseActivity reads; both values are empty strings
		// when nothing is stored.
		SharedPreferences sp = AppCenter.this.getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		phone = sp.getString("WEIBO_PHONE", "");
		password = sp.getString("WEIBO_PASSWORD", "");
		
		decisions_back = (ImageButton) this.findViewById(R.id.decisions_back);
		decisions_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		app_list_view = (ListView) this.findViewById(R.id.app_list_view);
		appListAdapter = new AppListAdapter(this, app_list_data);
		app_list_view.setAdapter(appListAdapter);
		app_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes app_list_data, which is the same list the adapter currently on
				// the view was built from.
				AppItem appItem = app_list_data.get(position);
				Log.i("AppCenter" , "appItem.getApp_url()" + appItem.getApp_url());
				
				// The icon URL gets "?id=" plus the millisecond clock, so each dialog asks the
				// image loader for a distinct URL; the null Bundle means no extra intent data is
				// merged.
				jumpToApp(appItem.getApp_package_name(), appItem.getApp_entrance_activity_name(), appItem.getApp_url(), null, appItem.getApp_icon()+"?id="+System.currentTimeMillis(), appItem.getApp_name());
				
			}
		});
	}

	@Override
	protected void onStart() {
		// A new dialog is created on every onStart, so the close-flag state starts fresh for each
		// load.
		pDialog = new BaseDialog(AppCenter.this);  
		pDialog.getClose().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pDialog.cancel();
				// Marks the load as aborted; onPostExecute sees this flag, resets it and skips all
				// list and toast updates.
				pDialog.setbClosePass(true);
				Log.i("AppCenter","close");
				finish();
			}
		});
        pDialog.showDialog();
		// doInBackground runs off the UI thread; onPostExecute runs on it, so it can touch the
		// views.
		new AppAsyncTask().execute(); 
		super.onStart();
	}
	
	public void jumpToApp(String pack,String activity,String downurl,Bundle b,String imagePath,String appName){  
		Log.i("AppCenter" , "pack   =  " + pack);
		// A null package or activity name only logs and returns; the user sees nothing.
		if(pack == null){
			Log.e("AppCenter", "packageName   =  null");
			return;
		}
		if(activity == null){
			Log.e("AppCenter", "activityName   =  null");
			return;
		}
		  Intent intent = new Intent();   
		  ComponentName componentName;
		  // Both branches build the same component; only when phone and password are both
		  // non-empty is the target activity name also sent as "to_activity".
		  if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)){
			  componentName = new ComponentName(pack.trim(), activity.trim());
				intent.putExtra("to_activity", activity.trim());
		  }else{
			  componentName = new ComponentName(pack.trim(), activity.trim());
		  }
		  
		  // startActivity throws when the component is not installed; any exception here is
		  // treated as a missing app.
		  try {
			  if(b!=null){
				  intent.putExtras(b);  
			  }
		      intent.setComponent(componentName);
		      // The stored credentials are always attached, as empty strings when the user has
		      // none.
		      intent.putExtra("phone", phone);
			  intent.putExtra("password", password);
		      startActivity(intent);
		  } catch (Exception e) {
			  
			  Log.i("AppCenter", "未找到应用");
			  
			  // With a null download URL the failure is only logged.
			  if(downurl!=null){
				final AlertDialog dialog=new  AlertDialog.Builder(AppCenter.this).create();
				dialog.setCancelable(true);
				dialog.show();
			    // The custom layout is set on the window after show(), replacing the default alert
			    // content that exists once the dialog is shown.
			    Window window = dialog.getWindow();
				window.setContentView(R.layout.alert_prompt1);
				TextView txt_prompt = (TextView) window.findViewById(R.id.txt_prompt);
				TextView app_name = (TextView) window.findViewById(R.id.app_name);
				app_name.setText(appName);
				ImageView iv = (ImageView) window.findViewById(R.id.img_icon);
				ImageLoader.getInstance().displayImage(imagePath, iv, CrashApplication.getInstance().options, new AnimateFirstDisplayListener());
				
				txt_prompt.setText("应用不存在，请下载APK!");
				Button ok = (Button) window.findViewById(R.id.sure);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// ACTION_VIEW hands the download URL to whichever app handles it,
						// typically a browser.
						Uri uri = Uri.parse(downurl); 
						Intent it = new Intent(Intent.ACTION_VIEW, uri); 
						startActivity(it); 
						}
					});
			  }
		  }
	}
	
	/**
	 * Gson fills these fields by matching JSON keys to the field names, so renaming a field
	 * changes which key is read.
	 */
	public class AppItem {
		
		private String app_name;
		private String app_icon;
		private String app_dec;
		private String app_url;
		private String app_package_name;
		private String app_entrance_activity_name;
		
		public AppItem(String app_name,String app_icon,String app_dec,String app_url,
				String app_package_name,String app_entrance_activity_name) {
			this.app_name = app_name;
			this.app_icon = app_icon;
			this.app_dec = app_dec;
			this.app_url = app_url;
			this.app_package_name = app_package_name;
			this.app_entrance_activity_name = app_entrance_activity_name;
		}
		
		public String getApp_name() {
			return app_name;
		}
		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}
		public String getApp_icon() {
			return app_icon;
		}
		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}
		public String getApp_dec() {
			return app_dec;
		}
		public void setApp_dec(String app_dec) {
			this.app_dec = app_dec;
		}
		public String getApp_url() {
			return app_url;
		}
		public void setApp_url(String app_url) {
			this.app_url = app_url;
		}
		public String getApp_package_name() {
			return app_package_name;
		}
		public void setApp_package_name(String app_package_name) {
			this.app_package_name = app_package_name;
		}
		public String getApp_entrance_activity_name() {
			return app_entrance_activity_name;
		}
		public void setApp_entrance_activity_name(String app_entrance_activity_name) {
			this.app_entrance_activity_name = app_entrance_activity_name;
		}
	}

	/**
	 * The String result is the raw response, or "error" after a parse failure, and is passed to
	 * onPostExecute.
	 */
	public class AppAsyncTask extends AsyncTask<String, Void, String>{
	  	@Override
	  	protected void onPreExecute() { 
	    }
	  	
		@Override
		protected String doInBackground(String... params) {
			String url = Value.baseurl  + "/usercenter/app_center.php";
			String result = "";
			result = HttpUtils.doGetNoPass(url);
			// Only a result that passes these checks against "error", "404" and the message
			// strings is parsed as JSON.
			if ((!result.equals("error")) && (result != "网络异常?") && (result != "暂时没有消息!") && (result != "用户名或密码错误?") && (result != "未获到数据！") && (result != "404")) {
                    try {
                      Log.i("url---", "result:" + result);
                      // json 解析
                      JSONObject json = new JSONObject(result);
                      // A missing "state", "msg" or "app_list" key throws JSONException, which
                      // turns the result into "error".
                      String state = json.get("state").toString();  // 状态码
                      String msg = json.get("msg").toString();   // 提示内容
                      Log.i("url---", "result: state=" + state + "  msg=" + msg);
                      String list = json.get("app_list").toString();   //获取到的有效值信息
                      Log.i("url---", "result: app_list=" + list);
                      Gson gson = new Gson();
                      // Replaces the field on the background thread; the adapter still holds the
                      // old list until onPostExecute swaps it.
                      app_list_data = (ArrayList<AppItem>) gson.fromJson(list, new TypeToken<List<AppItem>>() {
                      }.getType());
                    } catch (JSONException e) {
                      e.printStackTrace();
                      result = "error";
                    }
			 }
			return result;
		}
			  
		@Override
		protected void onPostExecute(String result) {
			// True means the user closed the dialog, so the result is dropped and the flag cleared
			// for the next load.
			if(pDialog.isbClosePass()){
				pDialog.setbClosePass(false);
			}else{
				pDialog.closeDialog();
				Log.e("aa", "msg  result ：：  --- 》》》》》" + result);
		        if(!"error".equals(result) && result != null && !"".equals(result) && result != "未获到数据！" && result != "用户名或密码错误?" && result != "网络异常?" && result != "404"){
					Log.i("aa ", "app_list_data.size() = " + app_list_data.size());
					// A successful response with an empty list shows the "no recommended apps"
					// toast instead of replacing the adapter.
					if(app_list_data.size() > 0){
						appListAdapter = new AppListAdapter(AppCenter.this, app_list_data);
						app_list_view.setAdapter(appListAdapter);
					}else{
						Toast toast = Toast.makeText(AppCenter.this, "没有推荐应用", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
				}else{
					Toast toast = Toast.makeText(AppCenter.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
			}
		}
    }
}
