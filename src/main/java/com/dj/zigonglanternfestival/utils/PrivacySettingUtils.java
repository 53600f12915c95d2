/*
 * Decides whether to ask the user about uploading their location, shows a two-button dialog, and
 * posts the choice to the server. LocationUpdate reads a per-page saved flag, asks
 * checkLocationUpdate whether the dialog is due, then calls showUpdateDialog; both dialog buttons
 * go through PrivacySettingRequest. A successful request stores the sent switch under
 * "user_positon_show", which isLocationUpdate reads. The dialog callbacks store the checkbox state
 * under the page key that LocationUpdate reads next time, so a checked box stops later prompts for
 * that page.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.RadioButtonDialogFactory;
import com.dj.zigonglanternfestival.info.RadioButtonDialogEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySettingUtils {

	public static void LocationUpdate(final Context mContext,String whoPage,final OnLocationResult onLocationResult){
		final Context context = mContext;
		if(ActivityUtils.activityIsFinish(context)){
			return;
		}
		boolean isAgree =SharedPreferencesUtil.getBoolean(whoPage, false);
		final boolean isShowDialog = checkLocationUpdate(context, isAgree);
		if(isShowDialog){
			showUpdateDialog(whoPage,context,ConfigInfo.UPDATE_LOCATION_URL,onLocationResult);
		}
	}
	 
	/**
	 * With "sfqzgbyssz" at its default "0", this returns true only when "sftcyssz" is "1" (its
	 * default) and isSave is false; for example, a first visit with defaults gives true and a
	 * saved page gives false. Any other "sfqzgbyssz" value sends lx "wzxs" with kg "1" right away,
	 * with no callback, and returns false so no dialog shows.
	 */
	public static boolean checkLocationUpdate(Context context,boolean isSave){
		String sfqzgbyssz = SharedPreferencesUtil.getString("sfqzgbyssz","0");
		String sftcysss = SharedPreferencesUtil.getString("sftcyssz","1");
		if(sfqzgbyssz.equals("0")){
			//未强制设置时，只提示一次
			if(sftcysss.equals("1")&&!isSave){
				return true;
			}
		}else{
			//强制开启位置上传
			String userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
			String passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
			PrivacySettingRequest(context, userName, passWord, "wzxs", "1",ConfigInfo.UPDATE_LOCATION_URL, null);
		}
		return false;
	}
	
	/**
	 * Posts phone, pass, lx and kg as form fields through HttpPostFromServer on AsyncTaskUtils'
	 * executor. The listener gets the raw body with state 0 and parses it into its field, and the
	 * HTTPPOST_SUCCESS branch reads that field, so it relies on the state-0 call having come
	 * first.
	 */
	public static void PrivacySettingRequest(final Context context,String phone,String pass,final String lx,final String kg,String urlString,
			final OnPrivacySettingRequest onPrivacySettingRequest){
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone",phone));
		parm.add(new BasicNameValuePair("pass",pass));
		parm.add(new BasicNameValuePair("lx",lx));
		parm.add(new BasicNameValuePair("kg",kg));
		HttpPostFromServer hpGetFromServer = new HttpPostFromServer(context,urlString,true,"正在设置中...",false,parm);
		hpGetFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			JSONObject jsonString;
			@Override
			public void state(int state, String json) {
				switch (state) {
				case 0:
					try {
						jsonString = new JSONObject(json);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				case HttpPostFromServer.HTTPPOST_SUCCESS:
					try {
						// Only a JSON string "true" matches, since get returns the stored object
						// as is; on a match kg becomes the location switch that isLocationUpdate
						// reads.
						if("true".equals(jsonString.get("state"))){
							SharedPreferencesUtil.putString("user_positon_show",kg);
						}
						if(onPrivacySettingRequest!=null){
							// This runs whatever "state" held; a missing "msg" makes get throw and
							// ends in the failure toast.
							onPrivacySettingRequest.onPrivacySettingSuccese(jsonString.get("msg").toString());
						}
					} catch (Exception e) {
						try{
							e.printStackTrace();
						}catch (Exception e1){
							e1.printStackTrace();
							ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						}
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				} 
			}
		}); 
		AsyncTaskUtils.executeOnExecutor(hpGetFromServer);
	}
	/**
	 * Confirm sends kg "1" and cancel sends kg "0", both with lx "wzxs". The checkbox is saved and
	 * onLocationResult called only once the request reaches the success state. An isOnePage of
	 * "one_page_is_save" writes that key, and any other value writes "two_page_is_save".
	 */
	public static void showUpdateDialog(final String isOnePage,final Context context,final String urlString,final OnLocationResult onLocationResult){

		final String userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		final String passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		
		RadioButtonDialogEntity rEntity = new RadioButtonDialogEntity();
		rEntity.setTitleStr(context.getResources().getString(R.string.text_update_location_notify));
		rEntity.setContentStr(context.getResources().getString(R.string.text_update_location_content));
		rEntity.setNoStr(context.getResources().getString(R.string.text_update_location_cancle_text));
		rEntity.setYesStr(context.getResources().getString(R.string.text_update_location_ok_text));
		rEntity.setChecked(false);
		rEntity.setContext(context);
		rEntity.setCheckBoxContentStr(context.getResources().getString(R.string.text_update_location_jz_text));
		rEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override public void confirmClick() {
				PrivacySettingRequest(context, userName,passWord, "wzxs", "1",urlString,new OnPrivacySettingRequest() {
					@Override
					public void onPrivacySettingSuccese(String msg) {
						if(isOnePage.equals("one_page_is_save")){
							SharedPreferencesUtil.saveBoolean("one_page_is_save", InnerRadioButtonDialogFactory.factory.isChecked());
						}else{
							SharedPreferencesUtil.saveBoolean("two_page_is_save", InnerRadioButtonDialogFactory.factory.isChecked());
						}
						if(onLocationResult!=null){
							onLocationResult.onResult();
						}
					}
				});
			}
			@Override public void cancelClick() {
				PrivacySettingRequest(context, userName,passWord, "wzxs", "0",urlString, new OnPrivacySettingRequest() {
					
					@Override
					public void onPrivacySettingSuccese(String msg) {
						if(isOnePage.equals("one_page_is_save")){
							SharedPreferencesUtil.saveBoolean("one_page_is_save", InnerRadioButtonDialogFactory.factory.isChecked());
						}else{
							SharedPreferencesUtil.saveBoolean("two_page_is_save", InnerRadioButtonDialogFactory.factory.isChecked());
						}
						if(onLocationResult!=null){
							onLocationResult.onResult();
						}
					}
				});
			}
		});
		// The button callbacks run later and read the checkbox through this static holder; a newer
		// dialog replaces it, and pending callbacks then read the newer one.
		InnerRadioButtonDialogFactory.factory = new RadioButtonDialogFactory(rEntity);
		InnerRadioButtonDialogFactory.factory.createDialog().show();
	}
	
	private static class InnerRadioButtonDialogFactory{
		private static RadioButtonDialogFactory factory = null;
	}
	
	public interface OnPrivacySettingRequest{
		void onPrivacySettingSuccese(String msg);
	}
	
	public interface OnLocationResult{
		void onResult();
		
	}
	/**
	 * Defaults to "1", so with nothing stored uploading counts as on; "0" and any other stored
	 * value give false.
	 */
	public static boolean isLocationUpdate(){
		boolean isUpdate=false;
		String state = SharedPreferencesUtil.getString("user_positon_show","1");
		if(state.equals("1")){
			//开启隐私,上传
			isUpdate=true;
		}else if(state.equals("0")){
			//关闭隐私
			isUpdate=false;
		}
		return isUpdate;
	}
}
