/*
 * Turns a tapped grid Section into navigation. Jump compares the user's permission level, stored
 * in shared preferences, with the section's power string, then branches on the section type to
 * start a screen, run a background fetch or show a toast. The background paths (AsyncData,
 * MinorAsyncTask, seller, video) share the one loading dialog pDialog, showing it before the fetch
 * and closing it when results arrive; its close button sets a flag that makes some pending
 * branches skip their navigation. When permission is lacking, MyAlertDialog explains what is
 * missing and offers the login or personal-center screen. onCreate must run before Jump because it
 * sets mPrefs, context and pDialog.
 */
package com;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.AppCenter;
import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.ComplaintsActivity;
import com.dornedex.traffic.DealAccidentsActivity;
import com.dornedex.traffic.Json.JsonUtils;
import com.dornedex.traffic.LoadurlActivity;
import com.dornedex.traffic.LoginActivity;
import com.dornedex.traffic.NewsListViewActivity;
import com.dornedex.traffic.PenaltyFromCabinetLoginActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.ReportActivity;
import com.dornedex.traffic.SelfHelpPunishInform;
import com.dornedex.traffic.SellerListActivity;
import com.dornedex.traffic.TrailerInfomationQueryActiviy;
import com.dornedex.traffic.VideoActivity;
import com.dornedex.traffic.async.AsyncSeller;
import com.dornedex.traffic.async.AsyncVideo;
import com.dornedex.traffic.cheguansuo.PalmVehicleAdministrativeOfficeActivity;
import com.dornedex.traffic.cheguansuo.PalmVehicleAdministrativeOfficeActivity_1;
import com.dornedex.traffic.cheguansuo.vehicle.ContactWayChange;
import com.dornedex.traffic.chejianyuyue.CjMainActivity;
import com.dornedex.traffic.cjgyw.CjgLoginActivity;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.ItemElement;
import com.dornedex.traffic.entity.MinorAccident;
import com.dornedex.traffic.entity.Section;
import com.dornedex.traffic.microaccidents.MicroAccidentsPromptActivity;
import com.dornedex.traffic.microaccidents.PreviewInfoActivity;
import com.dornedex.traffic.notice.DrivingLicenseInquiryActivity;
import com.dornedex.traffic.notice.MotorVehicleInquiryActivity;
import com.dornedex.traffic.notice.NoticeActivity;
import com.dornedex.traffic.panda.ToPandaPageUtils;
import com.dornedex.traffic.person.BindDriverLicenseActivity;
import com.dornedex.traffic.person.PersonCenterActivity;
import com.dornedex.traffic.selfhelp.choosenumber.MotorVehicleSelfHelpChooseNumberActivity;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.view.BaseDialog;
import com.dornedex.traffic.ydkb.JamsInformationActivity;
import com.dornedex.traffic.yuyuekaoshi.AppointmentLoginActivity;
import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.report.StartReportUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpActivity extends CommomActivity{

	/**
	 * Holds the signed-in user's data: phone, password, jszh and the WEIBO_PERMISSIONS level that
	 * permissions() reads on every check.
	 */
	private SharedPreferences mPrefs;
	/**
	 * Refreshed in each onResume, so a value saved on another screen is seen when the user comes
	 * back; an empty string sends case 17 to the driver-licence binding prompt.
	 */
	private String jszh;
	private String TAG = "JumpActivity";
 

	private static final boolean IS_TEST = false;//测试
	public Context context;
	/**
	 * One loading dialog shared by every background path, so only one progress state is shown at a
	 * time.
	 */
	public BaseDialog pDialog;
	public String userName;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		 mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		 userName = mPrefs.getString("WEIBO_PHONE", "");
		 context=this;
		 pDialog = new BaseDialog(this);
		 // Closing by hand cancels the dialog and sets bClosePass, which cases 2 and 3 and the
		 // seller success state check to drop their next navigation once.
		 pDialog.getClose().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pDialog.cancel();
					 pDialog.setbClosePass(true);
					 Log.i("JumpActivity", "close");
				}
			});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read here rather than in onCreate so the value is current each time the activity returns
		// to the foreground.
		jszh = mPrefs.getString("WEIBO_JSZH", "");
		Log.d(TAG, "--->>>onResume jszh:"+jszh);
	}
	
	/**
	 * Decides access from the stored user level (default -1 when unset) and the section's required
	 * power; power 0 is open to everyone and level 2 may open anything.
	 */
	private boolean permissions(int power) {
		boolean flag = false;
		int userPermit = mPrefs.getInt("WEIBO_PERMISSIONS", -1);
		Log.i("", "msg   userPermit ::" + userPermit);
		// Worked cases: level 1 with power 3 gives true; level 3 with power 2 gives false; level 0
		// or -1 with any power other than 0 gives false; power -1 (blank power string) is allowed
		// only for levels 1, 2 and 3.
		if (userPermit == 2 || power == 0) {
			flag = true;
		} else if (userPermit == 1 || userPermit == 3) {
			if (power != 2) {
				flag = true;
			}
		}
		return flag;
	}
 
	/**
	 * Entry point for a grid tap; real_pfid is used only by case 21 and is handed through to the
	 * minor-accident screens.
	 */
	protected void Jump(Section section,String real_pfid) {
		Intent intent = new Intent();
		String title = getResources().getString(R.string.mtitle);
		String power = section.getPower();
		int type = section.getType();
		int permit = -1;
		// A null or empty power stays -1, which permissions() lets through only for levels 1, 2
		// and 3.
		if(!(power==null||"".equals(power))){
			permit = Integer.valueOf(power);
		}
		Log.i("","msg   pwoer ::  "+section.getPower()+"  type::"+type+"user permit : "+permissions(permit));
		
		String linkUrl = section.getLinkUrl();
		String mTitle = section.getTitle();
		Log.i(TAG, "--->>>linkUrl:"+linkUrl+",mTitle："+mTitle);
		
		
		// Each branch below either starts an activity directly, starts a background task that
		// navigates when it finishes, or shows a toast.
		if (permissions(permit)) {
			Log.i(TAG, "permissions === yes");
			Log.i(TAG, "permissions === section.json:"+JSON.toJSONString(section));
			
			Log.d(TAG, "-->section.getType():"+section.getType());
			Log.d(TAG, "-->section.getLinkUrl():"+section.getLinkUrl());
			Log.d(TAG, "-->section.getTitle():"+section.getTitle());
			switch (section.getType()) {

			// The section ID travels as a string because AsyncTask takes one String varargs;
			// AsyncData parses it back with Integer.parseInt.
			case 1:
					new AsyncData().execute(section.getApiUrl(), section.getID()+"");
					break;
			case 5:
				seller(section.getApiUrl(), section.getTitle());
				break;
			case 6:
				video(section.getApiUrl());
				break;
			// Two stages of gating: no stored phone means the user is not logged in, and an empty
			// jszh means no licence is bound; only when both pass does the check-up screen open.
			case 17:
				if("".equals(mPrefs.getString("WEIBO_PHONE", ""))){
					intent.setClass(context, LoginActivity.class);
					intent.putExtra("from", "com.dornedex.traffic.MainActivity");
					noLoginDialog(intent);
				}else if("".equals(jszh)){
					intent.setClass(context, BindDriverLicenseActivity.class);
					noLoginDialog(intent);
				}	
				else {
					// The fallback values are used only when nothing has been saved under those
					// keys.
					String pfid = Util.readSharedPreferencesValue(context, "pfid", "12432");
					String xzqf = Util.readSharedPreferencesValue(context, "xzqf", "37");
					intent.setClass(context, CjMainActivity.class);
					intent.putExtra("url", section.getApiUrl());
					intent.putExtra("pfid", pfid);
					intent.putExtra("xzqf", xzqf);
					Log.i("JumpActivity", "xzqf===="+xzqf);
					startActivity(intent);
				}
				break;
			// If the user closed the loading dialog by hand, this tap only clears the flag and
			// does nothing else, so the next tap works normally.
			case 2: 
				if(pDialog.isbClosePass()){
					pDialog.setbClosePass(false);
					break;
				}
				pDialog.closeDialog();
				String utl =  section.getLinkUrl();
				// A blank or whitespace-only link shows the toast instead of opening an empty web
				// page.
				if (utl!=null&&!"".equals(utl.trim())) {
					intent.setClass(context, LoadurlActivity.class);
					intent.putExtra("linkUrl", utl);
					intent.putExtra("title", section.getTitle());
					Log.i("infos", "  loadUrl  -->  case 2   LoadurlActivity  ");
					startActivity(intent);
				} else {
					Toast.makeText(context, "正在建设中，敬请期待", Toast.LENGTH_SHORT).show();
				}

				break;
			case 8:
				intent.setClass(context, DealAccidentsActivity.class);
				intent.putExtra("url", section.getApiUrl());
				startActivity(intent);
				break;
			case 11:
				intent.setClass(context, NoticeActivity.class);
				intent.putExtra("url", section.getApiUrl());
				startActivity(intent);
				break;
			case 14:
				intent.setClass(context, MotorVehicleInquiryActivity.class);
				intent.putExtra("url", section.getApiUrl());
				intent.putExtra("linkurl", section.getLinkUrl());
				intent.putExtra("key", "true");
				startActivity(intent);
				break;
			case 13:
				intent.setClass(context, DrivingLicenseInquiryActivity.class);
				intent.putExtra("url", section.getApiUrl());
				startActivity(intent);
				break;
			case 10:
				intent.setClass(context, CjgLoginActivity.class);
				intent.putExtra("url", section.getApiUrl());
				intent.putExtra("type", section.getType());
				startActivity(intent);

				break;
			case 12:
				intent.setClass(context, JamsInformationActivity.class);
				intent.putExtra("apiUrl", section.getApiUrl());
				intent.putExtra("type", section.getType());
				startActivity(intent);
				break;
			case 15:
				intent.setClass(context, AppointmentLoginActivity.class);
				intent.putExtra("url", section.getApiUrl());
				intent.putExtra("key", "true");
				startActivity(intent);
				break;
			case 16:
				Toast.makeText(context, "正在建设中！", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				intent.setClass(context, TrailerInfomationQueryActiviy.class);
				intent.putExtra("url", section.getApiUrl());
				startActivity(intent);
				break;
			case 9:
				intent.setClass(context, PenaltyFromCabinetLoginActivity.class);
				intent.putExtra("url", section.getApiUrl());
				startActivity(intent);
				break;
			// Starts MinorAsyncTask, whose result decides between the prompt screen and the
			// preview screen in jumpToMicro.
			case 21:
				minorAccidentQuickly(section.getApiUrl(), real_pfid);
				break;
	
			// Same one-shot bClosePass check as case 2 before the complaints screen opens.
			case 3:
				if(pDialog.isbClosePass()){
					pDialog.setbClosePass(false);
					break;
				}
				pDialog.closeDialog();
				intent.setClass(context, ComplaintsActivity.class);
				intent.putExtra("url", section.getApiUrl());
				startActivity(intent);
				break;
				
			case 24:
				intent.setClass(context, MotorVehicleSelfHelpChooseNumberActivity.class);
				startActivity(intent);
				break;
			case 23:
				intent.setClass(context, PalmVehicleAdministrativeOfficeActivity_1.class);
				startActivity(intent);
				break;
				//车辆管理所
			case 18:
				intent.setClass(context, PalmVehicleAdministrativeOfficeActivity.class);
				startActivity(intent);
				break;
			case 22:
				intent.setClass(context, ContactWayChange.class);
				startActivity(intent);
				break;
			case 20:
				intent.setClass(context, AppCenter.class);
				startActivity(intent);
				break;
			case 4:
				break;
			case 25:
				StartReportUtil.startReportActivity(JumpActivity.this);
				break;
			case 98:
				intent.setClass(context, SelfHelpPunishInform.class);
				startActivity(intent);
				break;
			case 101:
				intent.setClass(context, ReportActivity.class);
				Bundle data = new Bundle();
				data.putString("REPORT_TITLE", section.getTitle());
				intent.putExtras(data);
				startActivity(intent);
				break;
			case 102:
				ToPandaPageUtils.toPandaPage(JumpActivity.this,title,"com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity","com.dalvebex.panda.slidingmean.fragment.MutualChatChannelFragment");
				break;
				
				
				
			// The channel id is handed on as ht_id with ht_type "2"; an empty id shows a toast and
			// nothing opens.
			case 103:
				
				String pdid =  section.getYypdid();
				
				L.i(TAG, "--->>>pdid:"+pdid);
				if(!TextUtils.isEmpty(pdid)){
					
					GGList listData = new GGList();
					listData.setHt_id(pdid);
					listData.setHt_type("2");
					PublicJumpMethod.jumpActivity(context, null, listData);
					
				}else{
					ToastUtil.makeText(context, "频道id不能为空！", Toast.LENGTH_SHORT).show();
				}
				
				break;
				
			// Cases 104 and 105 build the same item: a web link with ht_type "0".
			case 104:
				
				if(!TextUtils.isEmpty(linkUrl)){
					
					GGList listData = new GGList();
					listData.setHt_type("0");
					listData.setWap_link(linkUrl);
				
					
					PublicJumpMethod.jumpActivity(context, null, listData);
					
				}else{
					ToastUtil.makeText(context, "跳转url不能为空！", Toast.LENGTH_SHORT).show();
					
				}
				
				
				break;
				
			case 105:
				
				
				if(!TextUtils.isEmpty(linkUrl)){
					
					GGList listData = new GGList();
					listData.setHt_type("0");
					listData.setWap_link(linkUrl);
				
					
					PublicJumpMethod.jumpActivity(context, null, listData);
					
				}else{
					ToastUtil.makeText(context, "跳转url不能为空！", Toast.LENGTH_SHORT).show();
					
				}

				break;
				
				
			case 106:
				
				
				if(!TextUtils.isEmpty(linkUrl)){
					
					GGList listData = new GGList();
					listData.setHt_type("123");
					listData.setWap_link(linkUrl);
					
					// the part of the url from "?type" on becomes the ht_id
					if(linkUrl.contains("?type")){
						
						String[] urlArr = linkUrl.split("\\?type");
						
						String htId = "type"+urlArr[1];
						
						if(!TextUtils.isEmpty(htId)){
							
							Log.d(TAG, "-->section.getHtId() 106 :"+(htId));
							
							listData.setHt_id(htId);
							
						}
						
					}
					
					
					PublicJumpMethod.jumpActivity(context, null, listData);
					
				}else{
					ToastUtil.makeText(context, "跳转url不能为空！", Toast.LENGTH_SHORT).show();
					
				}
			
				
				break;
				
			// Repeats case 106 with its own log tag, including the ht_id taken from the "?type"
			// part.
			case 107:
				
				
				if(!TextUtils.isEmpty(linkUrl)){
					
					GGList listData = new GGList();
					listData.setHt_type("123");
					listData.setWap_link(linkUrl);
					
					if(linkUrl.contains("?type")){
						
						String[] urlArr = linkUrl.split("\\?type");
						
						String htId = "type"+urlArr[1];
						
						if(!TextUtils.isEmpty(htId)){
							
							Log.d(TAG, "-->section.getHtId() 107 :"+(htId));
							
							listData.setHt_id(htId);
							
						}
						
					}
					
					PublicJumpMethod.jumpActivity(context, null, listData);
					
				}else{
					ToastUtil.makeText(context, "跳转url不能为空！", Toast.LENGTH_SHORT).show();
					
				}
				
				
				break;
				
				
			// Any type not handled above, including values the server adds later, shows the
			// under-construction toast.
			default:
				Toast.makeText(context, "正在建设中！", Toast.LENGTH_SHORT).show();
				break;
			}
		} else {
			Log.i(TAG, "permissions === no");
			// A missing stored level reads as 0 here, so the dialog treats that user as not logged
			// in, even though permissions() read the same key with default -1.
			MyAlertDialog(mPrefs.getInt("WEIBO_PERMISSIONS", 0),power);
		}
	}

	// 右移的动画
	public void startCoverToRight() {
		// overridePendingTransition applies only to the transition that was just started or
		// finished, so call this straight after startActivity or finish.
		overridePendingTransition(R.anim.in_from_right,
				R.anim.remain);
	}

	/**
	 * permit is the user's stored level and power the section's raw power string; together they
	 * pick the message and where the OK button leads.
	 */
	public void MyAlertDialog(int permit,String power) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		// The custom layout is set after show() so it replaces the content the dialog set up while
		// being shown.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		String msg = "";
		Log.i(TAG, "permit=="+permit+",power=="+power);
		// Level 0 users see a message chosen by power: "1" needs login only, "3" needs login and
		// licence binding, anything else needs login and binding.
		if(permit==0){
			if("1".equals(power)){
				msg = getResources().getString(R.string.user_login_only);
			}else if("3".equals(power)){
				msg = getResources().getString(R.string.user_not_login_not_bind_drive);
			}else{
				msg = getResources().getString(R.string.user_not_login_not_bind);
			}
		}else if(permit==1){
			if("3".equals(power)){
				msg = getResources().getString(R.string.user_not_bind_drive);
			}else{
				msg = getResources().getString(R.string.user_not_bind);
			}
		}else if(permit==3){
			if("2".equals(power)){
				msg = getResources().getString(R.string.user_not_login_not_bind);
			}
		}
			
		((TextView) window.findViewById(R.id.txtinfo)).setText(msg);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				// Level 0 goes to login; levels 1 and 3 go to the personal center, where binding
				// is done.
				if(permit==0){
					intent.setClass(context, LoginActivity.class);
				}else if(permit==1){
					intent.setClass(context, PersonCenterActivity.class);
				}else if(permit==3){
					intent.setClass(context, PersonCenterActivity.class);
				}
				
				startActivity(intent);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Fetches a section's JSON, parses it into an ItemElement and opens the news list; shows
	 * pDialog while loading.
	 */
	class AsyncData extends AsyncTask<String, Void, String> {
		/**
		 * 使用的URL
		 */
		private String apiUrl = "";
		/**
		 * JsonItemElement
		 */
		private ItemElement element = null;
		/**
		 * Jump to id
		 */
		private int id;

		@Override
		protected String doInBackground(String... params) {
			// params must be {apiUrl, id as text}, as passed by Jump case 1.
			apiUrl = params[0];
			id = Integer.parseInt(params[1]);
			String result = HttpUtils.doGetNoPass(apiUrl);
			// The listed strings are the error texts HttpUtils.doGetNoPass can return, so parsing
			// is tried only on other results; if parsing fails, element stays null.
			if (result != "网络异常?" && result != "暂时没有消息!" && result != "用户名或密码错误?" && result != "未获到数据！"&&result != "404") {
				try {
					element = JsonUtils.parseUserFromJson(result,
							ItemElement.class);
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			pDialog.showDialog();
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			// Closed before branching, so both success and error leave no spinner.
			pDialog.closeDialog();
			if (!"error".equals(result) && result != null && !"".equals(result)
					&& result != "未获到数据！" && result != "用户名或密码错误?"
					&& result != "网络异常?"&&result != "404") {
				Intent i = new Intent(context, NewsListViewActivity.class);
				Bundle mBundle = new Bundle();
				// The parsed element, the id and the source URL go to NewsListViewActivity; after
				// it starts, the current grid data is saved to the city file.
				mBundle.putSerializable("element", element);
				mBundle.putInt("id", id);
				mBundle.putString("url", apiUrl);
				i.putExtras(mBundle);
				startActivity(i);
				// 写文件
				Util.writeFile(Value.toJsonStringFromGridData(),
						Util.appDataFilePath, "city_" + Util.currentCityKey + ".txt");
			} else {
				Toast toast = Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	private void minorAccidentQuickly(String apiurl, String pfid) {
		new MinorAsyncTask(apiurl, pfid).execute();
	}
	
	/**
	 * Runs the minor-accident status query with the apiUrl and pfid given to its constructor;
	 * execute() takes no parameters.
	 */
	class MinorAsyncTask extends AsyncTask<String, Void, String>{
	
		private String apiUrl,pfid;
		
		public MinorAsyncTask(String apiUrl,String pfid){
			this.apiUrl = apiUrl;
			this.pfid = pfid;
		}
		@Override
		protected String doInBackground(String... params) {
			String url = "";
			// The query carries the stored phone and password; Uri.encode percent-escapes the
			// password so characters such as & or = cannot break the query string.
			url = apiUrl + "api_pub/get_qwsgkc.php?sjhm="
					+ mPrefs.getString("WEIBO_PHONE", "") + "&pwd="
					+ Uri.encode(mPrefs.getString("WEIBO_PASSWORD", ""));
			String result  = HttpUtils.doGetNoPass(url);
			Log.i("Jump", "result =!!==== "+result);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Uses dismiss rather than closeDialog and leaves bClosePass unchanged.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Known error texts are shown to the user as they are; any other text is treated as
			// JSON.
			if(result == null || "".equals(result) || result == "未获到数据！"
					|| result == "用户名或密码错误?" || result == "网络异常?"){
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
			}else{
				MinorAccident minor = null;
				try {
					JSONObject json = new JSONObject(result);
					// state "true" means data holds a MinorAccident record; otherwise the server's
					// msg is shown.
					if("true".equals(json.getString("state"))){
						minor = JsonUtils.parseUserFromJson(json.getString("data"), MinorAccident.class);
						jumpToMicro(minor, apiUrl, pfid);
					}else{
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A JSON error leaves minor null, so the user still lands on the prompt screen
					// instead of seeing nothing; for example, a non-JSON reply or a missing data
					// key opens MicroAccidentsPromptActivity.
					jumpToMicro(minor, apiUrl, pfid);
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.showDialog();
		}
	}
		
	/**
	 * Routes by record: a null record opens the prompt screen; otherwise bjzt selects the screen,
	 * and an empty bjzt starts nothing.
	 */
	private void jumpToMicro(MinorAccident minor,String apiUrl,String pfid) {
		Intent in = new Intent();
		if (minor == null) {
			in.setClass(context, MicroAccidentsPromptActivity.class);
			in.putExtra("url", apiUrl);
			in.putExtra("pfid", pfid);
			startActivity(in);
		}else if(!TextUtils.isEmpty(minor.getBjzt())){
			int state = Integer.valueOf(minor.getBjzt());
			switch (state) {
			// States 0 and 2 reopen the saved report for editing: all three sections are marked
			// filled and update is set to true.
			case 0:
			case 2:
				minor.setPart(true);
				minor.setRecent(true);
				minor.setAll(true);
				in.setClass(context, PreviewInfoActivity.class);
				in.putExtra("info", minor);
				in.putExtra("url", apiUrl);
				in.putExtra("pfid", pfid);
				in.putExtra("update", true);
				break;
			// States 1 and 3 start a new report from the prompt screen, the same as having no
			// record.
			case 1:
			case 3:
				in.setClass(context, MicroAccidentsPromptActivity.class);
				in.putExtra("url", apiUrl);
				in.putExtra("pfid", pfid);
				break;
			}
			startActivity(in);
		}
	}

	/**
	 * AsyncSeller reports progress through state: 0 when the fetch starts, 1 on success, 2 on
	 * failure; the list screen gets only the title.
	 */
	private void seller(String url, final String title) {
		AsyncSeller sellerAsync = new AsyncSeller();
		sellerAsync.setStateListener(new AsyncSeller.SellerStateListener() {
			@Override
			public void state(int state) {
				switch (state) {
				case 0:
					pDialog.showDialog();
					break;

				case 1:
					// As in Jump cases 2 and 3, a dialog closed by hand turns this one success
					// into a no-op and clears the flag.
					if(pDialog.isbClosePass()){
						pDialog.setbClosePass(false);
						break;
					}
					pDialog.closeDialog();
					Intent i = new Intent(context, SellerListActivity.class);
					i.putExtra("title", title);
					startActivity(i);
					break;
				case 2:
					pDialog.closeDialog();
					Toast toast = Toast.makeText(context, "网络异常，请检查网络！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
			}
		});
		sellerAsync.execute(url);
	}

	/**
	 * Same state protocol as seller; on success it opens the video screen and saves the grid data
	 * to the city file, without the bClosePass check.
	 */
	private void video(String url) {
		AsyncVideo videoAsync = new AsyncVideo();
		videoAsync.setStateListener(new AsyncVideo.StateListener() {
			@Override
			public void state(int state) {
				switch (state) {
				case 0:
					pDialog.showDialog();

					break;

				case 1:
					pDialog.closeDialog();
					Intent intent = new Intent();
					intent.setClass(context, VideoActivity.class);
					startActivity(intent);
					// 写文件
					Util.writeFile(Value.toJsonStringFromGridData(),
							Util.appDataFilePath, "city_" + Util.currentCityKey + ".txt");
					break;

				case 2:
					pDialog.closeDialog();
					Toast toast = Toast.makeText(context, "网络异常，请检查网络！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
			}
		});
		videoAsync.execute(url);
	}
	/**
	 * Shows the no_permit dialog; the text depends on whether intent targets LoginActivity, found
	 * by comparing its component's class name.
	 */
	private void noLoginDialog(final Intent intent){
		 AlertDialog dialog1 = new AlertDialog.Builder(JumpActivity.this).create();
		 dialog1.show();
		 Window window = dialog1.getWindow();
		 window.setContentView(R.layout.no_permit);
		 Button ok = (Button) window.findViewById(R.id.permit_login);
		 TextView tvContent = (TextView) window.findViewById(R.id.tvcontent);
		 // An intent without a component counts as not login, so it gets the binding message.
		 final boolean isLogin = intent.getComponent() != null
				 && LoginActivity.class.getName().equals(intent.getComponent().getClassName());
		 if (isLogin) {
			 tvContent.setText(getResources().getString(R.string.user_not_login_not_bind_drive));
		 } else {
			 tvContent.setText("尊敬的用户，该功能必须绑定驾驶证信息才能操作！");
		 }
		 final Intent loginIntent = intent;
		 final AlertDialog dialog = dialog1;
		 ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isLogin) {
						context.startActivity(loginIntent);
						dialog.dismiss();
						return;
					}
					// The binding path does not use the passed intent; it opens MainActivity from
					// the punish package with IS_WHO set to IS_BIND_DRIVING.
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("IS_WHO", "IS_BIND_DRIVING");
					context.startActivity(intent);
					dialog.dismiss();
				}
			});
		 Button cancel = (Button) window.findViewById(R.id.permit_quit);
		 cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
	}

	
	
}
