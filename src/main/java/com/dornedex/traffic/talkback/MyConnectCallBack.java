/*
 * Supplies the talkback connection layer with the signed-in user's profile and reacts to its
 * connection events. getUserData builds a UserData from values saved in shared preferences.
 * onOtherLogin signs the user out, opens the login screen with a relogin message and closes every
 * other activity. onNewSystemMessage fetches pending push messages.
 */
package com.dornedex.traffic.talkback;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dornedex.traffic.ChangeCityActivity;
import com.dornedex.traffic.LoginActivity;
import com.dornedex.traffic.jiguang.GetPushMessage;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.ConnectOP;
import com.dj.zigonglanternfestival.utils.ActivityStacks;
import com.dj.zigonglanternfestival.utils.DateUtil;

public class MyConnectCallBack implements ConnectOP.ConnectCallBack {
	private static final String TAG = MyConnectCallBack.class.getSimpleName();

	@Override
	public UserData getUserData() {
		try {

			// USER_ID must parse as an integer; if it is missing or not numeric, Integer.valueOf
			// throws, the outer catch runs and the method returns null, so the caller gets no user
			// at all.
			String uid = SharedPreferencesUtil.getString("USER_ID");
			int iid = Integer.valueOf(uid);

			UserData user = new UserData();
			String uname = SharedPreferencesUtil.getString(
					"WEIBO_USERNAME", "-1");
			String iconUrl = SharedPreferencesUtil.getString(
					"WEIBO_HEADICON", "-1");
			int age = 0 ;
			// Age and sex fail softly: an unparsable birthday or sex value leaves 0 instead of
			// discarding the whole user, and the defaults "19800101" and "0" apply when nothing is
			// stored.
			try {
				age = Integer.parseInt(
				DateUtil.getCurrentAge(SharedPreferencesUtil.getString(
						"WEIBO_BRITH_DAY", "19800101")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			int sex = 0;
			try {
				sex = Integer.parseInt(SharedPreferencesUtil.getString(
						"WEIBO_SEX", "0"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			user.setAge(age);
			user.setSex(sex);
			user.setUid(iid);
			user.setNick(uname);
			user.setAvatar(iconUrl);
			return user;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onOtherLogin(Context context) {
		Log.i(TAG, "k_test 其他手机登录 onOtherLogin ");
		//退出（注销用户）
		Util.exit(context);
		
		try{
			Intent intent = new Intent(context, LoginActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the given context is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("jump_relogin_str", "你的账号在其他手机上登录");
			intent.putExtra("from", ChangeCityActivity.class.getCanonicalName());
			context.startActivity(intent);
			// This runs after startActivity and names LoginActivity as the exception, so the newly
			// opened login screen is the one left on the stack.
			ActivityStacks.getInstance().finishAllActivityExceptSpecificActivity(LoginActivity.class.getCanonicalName());
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}

	
	@Override
	public void onNewSystemMessage(Context context) {
		GetPushMessage.getPushMessages(context , null);
	}
}
