/*
 * Builds the driving-licence tab for the host MainActivity and picks one of three screens from
 * data the host already holds: a retry page when loading failed, a list of bound licence fields
 * with an unbind button, or a form to bind a licence. onCreateView pulls the licence list, the
 * error marker and the Handler from the host, then initMyLicenceView inflates the matching layout.
 * On the form, the next button posts the three inputs plus stored credentials to the server. The
 * response is kept in jsonString between listener callbacks, and
 * doWhenReturnFromServe_ClickNextButton then either asks the host to reload through GET_DATA or
 * opens BindDrivingLicenceActivity.
 */
package com.jallerel.traffic.punish.refactor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.CarInfo;
import com.jallerel.traffic.info.DrivingInfo;
import com.jallerel.traffic.punish.BindDrivingLicenceActivity;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.ConfigInfo;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.SubmitButton;
import com.jallerel.traffic.removebind.RemoveBindActivity;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.BindErrorUtils;
import com.dj.zigonglanternfestival.utils.ContactInformationUpdateUtils;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDrivingLicenceFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Receives GET_DATA messages; onCreateView always overwrites it with the host's handler, so a
	 * constructor argument only matters until the view is first created.
	 */
	private Handler mHandler;
	/**
	 * Form inputs, assigned only on the bind-form branch of initMyLicenceView;
	 * doWhenClickNextButton reads them and is reached from dl_btn_next, which is wired on that
	 * same branch.
	 */
	private EditText driveLicense, fileNumber, fullName;
	private Context context;
	/**
	 * Bound licence fields from the host; each entry becomes one key/value row, and a null or
	 * empty list selects the bind form instead.
	 */
	private ArrayList<DrivingInfo> driver_infoList;
	/**
	 * Only the exact value get_driving_infos_network_error selects the retry page; any other
	 * value, null included, falls through to the list or the form.
	 */
	private String drivingInfosNetWorkError = "";
	/**
	 * Response of the latest bind request, written in listener state 0 and read in state 1 and in
	 * doWhenReturnFromServe_ClickNextButton; null when the body could not be parsed.
	 */
	private JSONObject jsonString;// 网络返回的json
	private static final String TAG = MyDrivingLicenceFragment.class.getSimpleName();

	/**
	 * mHandler receives message 4 from the retry button and after a finished binding. A fragment
	 * the system rebuilds with the no-argument constructor takes it from the host in onCreateView.
	 */
	public MyDrivingLicenceFragment(Handler mHandler)
	{
		this.mHandler = mHandler;
	}

	public MyDrivingLicenceFragment()
	{
	}

	/**
	 * Casts the host to MainActivity, so attaching this fragment to any other activity throws
	 * ClassCastException. All three fields are re-read on every view creation, so a recreated view
	 * reflects whatever the host has loaded since.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = getActivity();
		driver_infoList = ((MainActivity) getActivity()).getDriverInfoList();
		drivingInfosNetWorkError = ((MainActivity) getActivity()).getDrivingInfosNetWorkError();
		mHandler = ((MainActivity) getActivity()).getHandler();
		return initMyLicenceView();
	}

	/**
	 * Returns one of three inflated views and checks the load error first, so a failure hides even
	 * a non-empty list. Example: marker null and a list of 3 entries gives the list layout with 3
	 * rows, then the unbind section.
	 */
	private View initMyLicenceView()
	{
		View vv = null;
		if (drivingInfosNetWorkError != null && drivingInfosNetWorkError.equals("get_driving_infos_network_error"))
		{
			Log.d(TAG, "网络或者其他原因,未获取数据 ");
			vv = View.inflate(context, R.layout.dl_no_result, null);
			Button retry = (Button) vv.findViewById(R.id.retry);
			retry.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// Sends GET_DATA to the host's handler so it can fetch the data again.
					mHandler.sendEmptyMessage(MainActivity.GET_DATA);
				}
			});

			ImageView dl_no_result_iv = (ImageView) vv.findViewById(R.id.dl_no_result_iv);
			// Picks the failure image by app name; an unmatched name leaves the image view's
			// background from the layout.
			if (Util.appName.equals("Panda"))
			{
				dl_no_result_iv.setBackgroundResource(R.drawable.no_network);
			}
			else if (Util.appName.equals("TrafficCommon"))
			{
				dl_no_result_iv.setBackgroundResource(R.drawable.public_service_get_data_fail);
			}
		}
		else
		{
			// 已经绑定过驾照;显示驾照信息
			if (driver_infoList != null && driver_infoList.size() > 0)
			{
				Log.d(TAG, "driver_infoList size:" + driver_infoList.size());
				// Rows go into the inner root view, while the unbind section is added to the outer
				// container afterwards, so it sits below every row.
				LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.dl_my_car_info_father, null);
				LinearLayout root = (LinearLayout) layout.findViewById(R.id.root);
				for (DrivingInfo info : driver_infoList)
				{
					LinearLayout childLayout = (LinearLayout) View.inflate(context, R.layout.dl_my_car_info_child, null);
					TextView tv_my_car_info_key = (TextView) childLayout.findViewById(R.id.tv_my_car_info_key);
					TextView tv_my_car_info_value = (TextView) childLayout.findViewById(R.id.tv_my_car_info_value);
					// Each DrivingInfo supplies the label and value of one row, and rows appear in
					// list order.
					tv_my_car_info_key.setText(info.name);
					tv_my_car_info_value.setText(info.value);
					root.addView(childLayout);
				}

				LinearLayout dl_my_driver_remove_bind = (LinearLayout) View.inflate(context, R.layout.dl_my_driver_remove_bind, null);
				/**
				 * PandaTraffic显示问题和自助缴罚点评论
				 */
				LinearLayout ll_question = (LinearLayout) dl_my_driver_remove_bind.findViewById(R.id.ll_question);
				LinearLayout ll_self_question_root = (LinearLayout) dl_my_driver_remove_bind.findViewById(R.id.ll_self_question_root);
				// The feedback and question links are shown only when this check is true and
				// hidden otherwise; the form screen applies the same check to its own copies of
				// these views.
				if(com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()){
					ll_self_question_root.setVisibility(View.VISIBLE);
					ll_question.setVisibility(View.VISIBLE);
				}else{
					ll_self_question_root.setVisibility(View.GONE);
					ll_question.setVisibility(View.GONE);
				}
				Button my_submit = (Button) dl_my_driver_remove_bind.findViewById(R.id.my_submit);
				ImageView iamge_edit = (ImageView) dl_my_driver_remove_bind.findViewById(R.id.iamge_edit);
				TextView has_quetion = (TextView) dl_my_driver_remove_bind.findViewById(R.id.has_quetion);
				// The underline spans from 0 to the full string length, so the whole link text is
				// underlined.
				SpannableString sp2 = new SpannableString(context.getResources().getString(R.string.selfpunishment_inform_tv12));
				/**给字符串中文字加下划线*/
				sp2.setSpan(new UnderlineSpan(), 0, context.getResources().getString(R.string.selfpunishment_inform_tv12).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				has_quetion.setText(sp2);
				// These views route to this fragment's onClick, which dispatches on view id.
				has_quetion.setOnClickListener(this);
				iamge_edit.setOnClickListener(this);

				/**常见问题*/
				TextView text_normal_question = (TextView) dl_my_driver_remove_bind.findViewById(R.id.text_normal_question);
				SpannableString sp3 = new SpannableString(context.getResources().getString(R.string.selfpunishment_inform_tv13));
				/**给字符串中文字加下划线*/
				sp3.setSpan(new UnderlineSpan(), 0, context.getResources().getString(R.string.selfpunishment_inform_tv13).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				text_normal_question.setText(sp3);
				text_normal_question.setOnClickListener(this);
				
				// One app name gets a selector drawable as background, every other name a flat
				// colour.
				if (Util.appName.equals("TrafficCommon"))
				{
					my_submit.setBackgroundResource(R.drawable.dd_traffic_common_btn_selecter);
				}
				else
				{
					my_submit.setBackgroundResource(R.color.head_color);
				}

				my_submit.setText("解绑驾证");
				// Unbinding happens in RemoveBindActivity; this fragment does nothing more after
				// starting it.
				my_submit.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						/**
						 * 解绑驾证
						 */

						Intent intent = new Intent(context, RemoveBindActivity.class);
						context.startActivity(intent);
					}
				});

				layout.addView(dl_my_driver_remove_bind);
				vv = layout;
			}
			else
			{
				// 驾照信息没有绑定；开始绑定驾照
				Log.d(TAG, "driver_infoList size is null");
				// Reached when no load error was flagged and the licence list is null or empty.
				vv = View.inflate(context, R.layout.dl_no_bind_driving_license, null);
				SubmitButton dl_btn_next = (SubmitButton) vv.findViewById(R.id.dl_btn_next);
				// Only the button label depends on Util.isBindCar; the click is handled by
				// doWhenClickNextButton in both cases.
				if (Util.isBindCar(context))
				{
					dl_btn_next.setText("绑定");
				}
				else
				{
					dl_btn_next.setText("下一步");
				}
				dl_btn_next.setOnClickListener(this);

				// 首次使用车辆在成都提示
				if(com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()){
					View id_cd_tv = vv.findViewById(R.id.id_cd_tv);
					id_cd_tv.setVisibility(View.VISIBLE);
					SpannableString sp1 = new SpannableString(context.getResources().getString(R.string.bind_driving_license_prompt4));
					// Characters 0 to 7 are black and the rest, from index 8 to the end, orange
					// and underlined; a 20-character prompt gives 8 black and 12 highlighted. The
					// string must hold at least 8 characters, or setSpan throws.
					sp1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 8, context.getResources().getString(R.string.bind_driving_license_prompt4).length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp1.setSpan(new UnderlineSpan(), 8, context.getResources().getString(R.string.bind_driving_license_prompt4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView) id_cd_tv).setText(sp1);
					id_cd_tv.setOnClickListener(this);
				}
				
				LinearLayout ll_question = (LinearLayout) vv.findViewById(R.id.ll_question);
				LinearLayout ll_self_question_root = (LinearLayout) vv.findViewById(R.id.ll_self_question_root);
				// The same visibility check as the list screen, applied to this layout's own
				// question views.
				Log.d("infos","sssss  ll_self_question_root  "+ll_self_question_root);
				if(com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()){
					ll_self_question_root.setVisibility(View.VISIBLE);
					ll_question.setVisibility(View.VISIBLE);
					Log.d("infos","sssss");
				}else{
				 	ll_self_question_root.setVisibility(View.GONE);
					ll_question.setVisibility(View.GONE);
				}
				ImageView iamge_edit = (ImageView) vv.findViewById(R.id.iamge_edit);
				iamge_edit.setOnClickListener(this);
				
				TextView has_quetion = (TextView) vv.findViewById(R.id.has_quetion);
				has_quetion.setOnClickListener(this);
				SpannableString sp2 = new SpannableString(context.getResources().getString(R.string.selfpunishment_inform_tv12));
				/**给字符串中文字加下划线*/
				sp2.setSpan(new UnderlineSpan(), 0, context.getResources().getString(R.string.selfpunishment_inform_tv12).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				has_quetion.setText(sp2);
				
				/**常见问题*/
				TextView text_normal_question = (TextView) vv.findViewById(R.id.text_normal_question);
				SpannableString sp4 = new SpannableString(context.getResources().getString(R.string.selfpunishment_inform_tv13));
				/**给字符串中文字加下划线*/
				sp4.setSpan(new UnderlineSpan(), 0, context.getResources().getString(R.string.selfpunishment_inform_tv13).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				text_normal_question.setText(sp4);
				text_normal_question.setOnClickListener(this);

				/**是否成都号牌 提示*/
				if(com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()){
					View id_fcd_tv = vv.findViewById(R.id.id_fcd_tv);
					id_fcd_tv.setVisibility(View.VISIBLE);
					SpannableString sp3 = new SpannableString(context.getResources().getString(R.string.bind_driving_license_prompt6));
					Log.i(TAG, "sp3--->  " + sp3.toString() + " ,  "+ context.getResources().getString(R.string.bind_driving_license_prompt6).length());
					// Same split as the earlier prompt but at index 10: characters 0 to 9 black,
					// the remainder orange and underlined, so the string needs at least 10
					// characters.
					sp3.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 10, context.getResources().getString(R.string.bind_driving_license_prompt6).length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp3.setSpan(new UnderlineSpan(), 10, context.getResources().getString(R.string.bind_driving_license_prompt6).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView) id_fcd_tv).setText(sp3);
					id_fcd_tv.setOnClickListener(this);
				}

				driveLicense = (EditText) vv.findViewById(R.id.dl_et_drivelicense_number);
				fileNumber = (EditText) vv.findViewById(R.id.dl_et_files_number);
				fullName = (EditText) vv.findViewById(R.id.dl_et_name);
				// Prefills each input from its cached value in ConfigInfo; null or empty cache
				// entries are skipped, so the layout's own text stays.
				if (!TextUtils.isEmpty(ConfigInfo.CACHE_JZSH))
				{
					driveLicense.setText(ConfigInfo.CACHE_JZSH);
				}

				if (!TextUtils.isEmpty(ConfigInfo.CACHE_DABH))
				{
					fileNumber.setText(ConfigInfo.CACHE_DABH);
				}

				if (!TextUtils.isEmpty(ConfigInfo.CACHE_XM))
				{
					fullName.setText(ConfigInfo.CACHE_XM);
				}
			}
		}
		return vv;
	}

	/**
	 * True only for null or exactly empty text; whitespace-only input counts as filled.
	 */
	private boolean isStringNull(String str)
	{
		return str == null || str.equals("");
	}

	/**
	 * 下一步按钮
	 * 
	 */
	private void doWhenClickNextButton()
	{
		String drive_license = driveLicense.getText().toString();
		String file_num = fileNumber.getText().toString();
		String full_name = fullName.getText().toString();
		// Checks run in the order licence, file number, name and stop at the first empty one,
		// showing a single toast; the request goes out only when all three are filled. Example:
		// licence filled and file number blank shows only the file-number toast.
		if (isStringNull(drive_license))
		{
			ToastUtil.makeText(context, "请填写驾驶证号", Toast.LENGTH_SHORT).show();
		}
		else if (isStringNull(file_num))
		{
			ToastUtil.makeText(context, "请填写档案编号", Toast.LENGTH_SHORT).show();
		}
		else if (isStringNull(full_name))
		{
			ToastUtil.makeText(context, "请填写姓名", Toast.LENGTH_SHORT).show();
		}
		else
		{
			String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_driver_information_one.php";
			// Credentials come from shared preferences and are trimmed directly, so the userName
			// and passWord entries must be present when this runs.
			HashMap<String, String> map = Util.getSharedPreferencesMap(context);
			String username = map.get("userName").trim();
			String pwd = map.get("passWord").trim();

			List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
			parm.add(new BasicNameValuePair("phone", username));
			parm.add(new BasicNameValuePair("pass", pwd));
			parm.add(new BasicNameValuePair("driving_license", drive_license));
			parm.add(new BasicNameValuePair("file_number", file_num));
			parm.add(new BasicNameValuePair("full_name", full_name));
			Log.e(TAG, "urlString=====" + url);
			Log.e(TAG, "username=====" + username);

			// The listener splits work by state: 0 only parses the body into jsonString, 1 acts on
			// it, and -1 is ignored. State 1 therefore relies on state 0 having stored the current
			// response.
			HttpGetFromServer hpGetFromServer = new HttpGetFromServer(context, url, true, "请稍候...", parm);
			hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener()
			{
				@Override
				public void state(int state, String json)
				{
					switch (state)
					{
						case 0:
							try
							{
								try
								{
									// A body that is not a JSON object leaves jsonString null, and
									// state 1 then does nothing.
									jsonString = new JSONObject(json);
								}
								catch (JSONException e1)
								{
									e1.printStackTrace();
									jsonString = null;
								}
								Log.e(TAG, "jsonString=====" + jsonString);
							}
							catch (Exception e)
							{
								ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:
							try
							{
								if (jsonString != null)
								{
									try
									{
										String msg = "";
										if(!jsonString.isNull("msg")){
											msg = jsonString.get("msg").toString();
										}
										// A missing or JSON-null isbind counts as not bound; only
										// the exact string true blocks the request and shows
										// BindErrorUtils' popup with msg.
										String isBind = "false";
										if(!jsonString.isNull("isbind")){
											isBind = jsonString.getString("isbind");
										}
										/**
										 *  如果当前步骤已经绑定，则不允许重复绑定
										 */
										if(!isBind.equals("true")){
											// Only the string value false counts as failure; any
											// other value continues to the success path, and an
											// absent state key throws JSONException, which the
											// catch below only prints.
											if ("false".equals(jsonString.get("state")))
											{
												// 提示"驾驶人和车辆所有人"相关内容时用对话框，否则用Toast
												if(msg!=null){
													// Messages containing this phrase get a dialog with
													// no cancel button; every other message is shown as
													// a short toast.
													if(msg.indexOf("驾驶人和车辆所有人")>=0){
														NoCancleButtonDialogEntify nEntify = new NoCancleButtonDialogEntify();
														nEntify.setTitleStr("提示");
														nEntify.setContentStr(msg);
														nEntify.setContext(context);
														NoCancleButtonDialogFactory nFactory = new NoCancleButtonDialogFactory(nEntify);
														nFactory.createDialog().show();
													}else{
														ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
													}
												}else{
													ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
												}
											}
											else
											{
												// Passes the licence field's current text, read
												// again when the response arrives, instead of the
												// value captured when the request was sent.
												doWhenReturnFromServe_ClickNextButton(mHandler,driveLicense.getText().toString());
											}
										}else{
											BindErrorUtils.ShowBindPopWindow(context, msg);
										}
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
								}
							}
							catch (Exception e)
							{
								ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
							}
							break;
						case -1:
							break;
					}
				}
			});
			hpGetFromServer.execute();
		}
	}

	/**
	 * 处理绑定驾照接口的成功返回：绑定完成则刷新，否则跳转到绑定车辆页面
	 */
	private void doWhenReturnFromServe_ClickNextButton(Handler handler, String driveLicense)
	{
		Log.i(TAG, "doWhenReturnFromServe_ClickNextButton");
		try
		{
			// binding_end equal to the string true means binding is finished; anything else takes
			// the car-step branch. A missing key throws JSONException, which is only printed, so
			// the user sees no message.
			String binding_end = jsonString.get("binding_end").toString();
			Log.i(TAG, "binding_end==" + binding_end);
			if (binding_end != null && binding_end.equals("true"))
			{
				// msg is required here as well; without it the JSONException skips both the toast
				// and the reload.
				String msg = jsonString.get("msg").toString();
				ToastUtil.makeText(context, msg, Toast.LENGTH_LONG).show();
				// 保存驾照
				Util.saveDrivingLienseInfoToSharedPreferences(context, driveLicense);
				handler.sendEmptyMessage(MainActivity.GET_DATA);// 查询驾照信息
			}
			else
			{
				String drive_info = jsonString.get("driver_info").toString();// 返回信息中的驾驶人信息
				String car_info = jsonString.get("car_info").toString();// 返回信息中的车辆信息 (car列表的json)

				Log.i(TAG, "drive_info==" + drive_info);
				Log.i(TAG, "car_info==" + car_info);

				@SuppressWarnings("unchecked")
				ArrayList<CarInfo> carInfoList = (ArrayList<CarInfo>) JSON.parseArray(car_info, CarInfo.class);

				// driver_info is itself JSON text, so it is parsed a second time to read
				// driver_phone.
				JSONObject jsonObject = new JSONObject(drive_info);
				String driver_phone = jsonObject.get("driver_phone").toString();
				String step_key = jsonString.get("step_key").toString();

				Log.i(TAG, "carInfoList.size==" + carInfoList.size());
				Log.i(TAG, "carInfoList==" + carInfoList.toString());
				// The first car is logged only for a non-empty list, since get(0) would throw on
				// an empty one.
				if (carInfoList.size() > 0)
				{
					Log.i(TAG, "carInfoList.get(0)==" + carInfoList.get(0).getCar_num());
				}

				// The next screen receives the licence number, the car list, step_key and
				// driver_phone from this response.
				Intent intent = new Intent();
				intent.setClass(context, BindDrivingLicenceActivity.class);
				intent.putExtra("driveLicence", driveLicense);
				intent.putExtra("carInfo", carInfoList);
				intent.putExtra("step_key", step_key);
				intent.putExtra("driver_phone", driver_phone);
				context.startActivity(intent);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches clicks on view id for the views registered with this fragment, and ignores any
	 * other id. iamge_edit and has_quetion open the same reward-talk publishing screen with empty
	 * arguments, and the two prompt texts open separate contact-update pages.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.dl_btn_next)
		{
			doWhenClickNextButton();
		}
		else if (id == R.id.id_cd_tv)
		{
			/**
			 * 成都号牌的联系信息更新页面
			 */
			ContactInformationUpdateUtils.startChengDuContactInformationUpdateWap(context);
		}
		else if (id == R.id.id_fcd_tv)
		{
			/**
			 * 非成都号牌的联系信息更新页面
			 */
			ContactInformationUpdateUtils.startNotChengDuContactInformationUpdateWap(context);
		}
		else if (id == R.id.iamge_edit)
		{
			/**
			 * 发布自助缴罚点评
			 */
			JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, null, 0, "",null);
		}
		else if (id == R.id.has_quetion)
		{
			/**
			 *  发布自助缴罚点评
			 *在这跳到发悬赏话题界面
			 */
			JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, null, 0, "",null);
		}
		else if (id == R.id.text_normal_question)
		{
			/**
			 * 跳转到常见问题wap页面
			 */
			BaseWebViewUtils.startBaseWebViewActivity(context, "http://www.traffic-app.example/faq_wap.php?id=02", "常见问题",false,null);
		}

	}

}
