/*
 * Gathers app-wide helpers. A static block builds fixed cache paths under external storage and
 * reads the app name once at class load. Login data, navigation options and the last position are
 * written to and read back from the WEIBO_USER_PREFERENCES file as one map. JumpToActivity picks
 * the screen for a channel from its numeric template and saves the position through savePosition
 * before list-type screens. appName decides which preference keys are read and what
 * jedgePandaOrTraffic reports.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.ChannelListActivity;
import com.dj.zigonglanternfestival.RadioActivity;
import com.dj.zigonglanternfestival.RongchengTransportationManagerEActivity;
import com.dj.zigonglanternfestival.TalkActivity;
import com.dj.zigonglanternfestival.VideoViewActivity;
import com.dj.zigonglanternfestival.custom.FileWriteRead;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.Constant;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Util {
	private static final String TAG = "Util";
	/**
	 * Starts as "" but is replaced in the static block at class load, before any method here can
	 * run.
	 */
	public static String appName = "";
	/**
	 * These public path fields are mutable statics, filled once by the static block below.
	 */
	public static String projectFolder;
	public static String CacheFolder;
	public static String newsContentFolder;
	public static String newsColumnFolder;
	public static String newsChannelFolder;
	public static String UPLOAD_PIC_TEMP;
	public static String UPLOAD_PIC_PATH;
	public static String newsContentFilePath;
	public static String newsColumnFilePath;
	public static String newsChannelFilePath;

	static {
		// This value selects the preference keys read in getSharedPreferencesMap and decides the
		// result of jedgePandaOrTraffic.
		appName = AppFactory.getAppName("APPName");
		Log.d(TAG, "appName:" + appName);
		projectFolder = "panda_traffic";
		CacheFolder = "cache";
		newsContentFolder = "newsContent";
		newsColumnFolder = "news_column";
		newsChannelFolder = "news_channel";
		// Every path is rooted at the external storage directory, for example
		// <storage>/panda_traffic/cache/news_column. UPLOAD_PIC_TEMP is a file inside cache/temp,
		// and UPLOAD_PIC_PATH is that folder with a trailing slash.
		UPLOAD_PIC_TEMP = Environment.getExternalStorageDirectory() + "/"
				+ projectFolder + "/" + CacheFolder + "/temp"
				+ "/up_pic_temp.jpg";
		UPLOAD_PIC_PATH = Environment.getExternalStorageDirectory() + "/"
				+ projectFolder + "/" + CacheFolder + "/temp" + "/";
		newsContentFilePath = Environment.getExternalStorageDirectory() + "/"
				+ projectFolder + "/" + CacheFolder + "/" + newsContentFolder;
		newsColumnFilePath = Environment.getExternalStorageDirectory() + "/"
				+ projectFolder + "/" + CacheFolder + "/" + newsColumnFolder;
		newsChannelFilePath = Environment.getExternalStorageDirectory() + "/"
				+ projectFolder + "/" + CacheFolder + "/" + newsChannelFolder;

	}

	/**
	 * 写入缓存
	 * 
	 * @param wString
	 * @return
	 */
	public static boolean writeFile(String wString, String filePath,
			String fileName) {
		// Delegates to FileWriteRead for the given folder and file name, and returns its
		// writeFileSdcard result.
		FileWriteRead fileWriteReadnew = new FileWriteRead(filePath, fileName);
		return fileWriteReadnew.writeFileSdcard(wString);
	}

	/**
	 * 读取缓存
	 * 
	 * @param filePath
	 * @return
	 */
	public static String readFile(String filePath, String fileName) {
		FileWriteRead fileWriteReadnew = new FileWriteRead(filePath, fileName);
		return fileWriteReadnew.readFileSdcard();
	}

	public static void getDisplayMetrics(Activity context) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only the width is kept, in the shared static Constant.WIN_WIDTH. Height and density are
		// dropped.
		Constant.WIN_WIDTH = metrics.widthPixels;
	}

	public static HashMap<String, String> getSharedPreferencesMap(Context context) {
		SharedPreferences mPrefs;
		// Every value starts as an empty string, so keys the active app does not read still appear
		// in the map with "".
		String userName = "";
		String passWord = "";
		String latitude = "";
		String longitude = "";
		String gaosu = "";
		String yundu = "";
		String shoufei = "";
		String nicheng = "";
		String touxiang = "";
		boolean isLogin = false;
		// The map always holds the same ten keys, whichever branch ran, and also when appName is
		// null.
		HashMap<String, String> map = new HashMap<String, String>();
		if (appName != null) {
			// Only "Panda" reads the full set; "TrafficCommon" reads the credentials, the login state
			// and the position that savePosition keeps (the channel screens measure distances from
			// it), and any other name reads nothing.
			if (appName.equals("Panda")) {
				// 从SharedPreferences获得登录用户的账户信息
				mPrefs = context.getSharedPreferences(
						"WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
				userName = mPrefs.getString("WEIBO_PHONE", "");
				passWord = mPrefs.getString("WEIBO_PASSWORD", "");
				latitude = mPrefs.getString("latitude", "");
				longitude = mPrefs.getString("longitude", "");
				gaosu = mPrefs.getString("GAOSU_SETING", "");
				yundu = mPrefs.getString("YUNDU_SETING", "");
				shoufei = mPrefs.getString("SHOUFEI_SETING", "");
				nicheng = mPrefs.getString("WEIBO_USERNAME", "");
				// With no nickname, the stored phone is shown masked. Characters 0 to 3 are kept,
				// four asterisks follow, then the rest from index 8, so "12345678901" becomes
				// "1234****8901".
				if (nicheng == null || nicheng.equals("")) {
					nicheng = mPrefs.getString("WEIBO_USER_PHONE", "");
					Log.d(TAG, "nicheng:" + nicheng);
					if (nicheng.length() > 0) {
						nicheng = nicheng.substring(0, 4)
								+ "****"
								+ nicheng
										.substring(8, nicheng.length());
					}
				}
				touxiang = mPrefs.getString("WEIBO_HEADICON", "");
				isLogin = mPrefs.getBoolean("login", false);
			} else if (appName.equals("TrafficCommon")) {
				mPrefs = context.getSharedPreferences(
						"WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
				userName = mPrefs.getString("WEIBO_PHONE", "");
				passWord = mPrefs.getString("WEIBO_PASSWORD", "");
				latitude = mPrefs.getString("latitude", "");
				longitude = mPrefs.getString("longitude", "");
				isLogin = mPrefs.getBoolean("login", false);
			}
		}
		// The user name is logged as it is; only the password is masked in the next log line.
		Log.d(TAG, "userName:" + userName);
		// 密码不写入日志
		Log.d(TAG, "passWord:" + (TextUtils.isEmpty(passWord) ? "" : "******"));
		map.put("userName", userName);
		map.put("passWord", passWord);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("GAOSU_SETING", gaosu);
		map.put("YUNDU_SETING", yundu);
		map.put("SHOUFEI_SETING", shoufei);
		map.put("nicheng", nicheng);
		map.put("touxiang", touxiang);
		// The login flag is stored in the map as the text "true" or "false".
		map.put("login", "" + isLogin);
		return map;
	}

	public static void saveNaviConfig(Context context, String isGaoSu,
			String isShouFei, String isYundu) {
		SharedPreferences mPrefs;
		// 将导航设置保存到SharedPreferences
		mPrefs = context.getSharedPreferences("WEIBO_USER_PREFERENCES",
				Context.MODE_PRIVATE);
		// The three flags go under the same keys getSharedPreferencesMap reads back for "Panda".
		// commit() writes synchronously, so a read right after sees the new values.
		SharedPreferences.Editor mEditor = mPrefs.edit();
		mEditor.putString("GAOSU_SETING", isGaoSu);
		mEditor.putString("SHOUFEI_SETING", isShouFei);
		mEditor.putString("YUNDU_SETING", isYundu);
		mEditor.commit();
	}

	public static void savePosition(Context context, double latitude,
			double longitude) {
		SharedPreferences mPrefs;
		// 将位置保存到SharedPreferences
		mPrefs = context.getSharedPreferences("WEIBO_USER_PREFERENCES",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPrefs.edit();
		// Both values are stored as text by concatenation, for example 29.35 becomes "29.35". This
		// matches the getString calls that read them back.
		mEditor.putString("longitude", longitude + "");
		mEditor.putString("latitude", latitude + "");
		mEditor.commit();
	}

	public static boolean isGpsEnable(Context context) {
		LocationManager in = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so the result is false even when network location is
		// on.
		if (in.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}

	public static void openGps(Context context) {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
		// the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// Fall back to the general settings if the location settings
			// activity is not found.
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
			// If the general settings screen also fails to open, the error is swallowed and
			// nothing is shown.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 将int类型的distange进行变换成指定的字符串， distange变换成具体米或者千米的字符
	 * 
	 * @param s
	 * @return
	 */
	public static String distanceChange(String s) {
		String s1 = "";
		if (!TextUtils.isEmpty(s)) {
			// The input is in metres. Non-numeric text throws NumberFormatException from
			// parseFloat.
			float dis = Float.parseFloat(s);
			if (dis >= 1000) {
				float distance = (float) (dis / 1000.0);
				// "#.#" keeps at most one decimal and drops a trailing zero, so 1500 gives "1.5km"
				// and 2000 gives "2km".
				DecimalFormat df = new DecimalFormat("#.#");
				s1 = df.format(distance) + "km";
			} else {
				// Below 1000 the float's own text is used, so "350" becomes "350.0m".
				s1 = dis + "m";
			}
		} else {
			// Null or empty input gives "0m".
			int dis = 0;
			s1 = dis + "m";
		}
		return s1;
	}

	/**
	 * 设置按钮的样式，并且设置显示的文本，前景色和背景色
	 * 
	 * @param view
	 */
	public static void setTextStyle(TextView view, String content, int bg,
			int color) {
		view.setText(content);
		view.setBackgroundResource(bg);
		// bg is a drawable resource id, while color is an ARGB colour value, not a colour resource
		// id.
		view.setTextColor(color);
	}

	/**
	 * 模板跳转 1,5,6,7消息类，10帖子类
	 * 
	 * @param context
	 * @param info
	 * @param first 是否社区调用
	 * @param longitude
	 * @param latitude
	 * @param myChannels 
	 */
	public static void JumpToActivity(Context context, ChannelInfo info,
			boolean first, double latitude, double longitude, ArrayList<GroupChannelInfo> myChannels) {
		// 1,5,6,7消息类，10帖子类
		int Template = Integer.parseInt(info.getTemplate());
		// The template text must parse as an int, or parseInt throws NumberFormatException.
		// Template 5 plays the first list item's address, so the list must be non-empty. An empty
		// address shows a toast instead of opening the player.
		if (Template == 5) {
			if (info.getList().get(0).getAddress() != null
					&& !info.getList().get(0).getAddress().equals("")) {
				Intent startIntent = new Intent();
				startIntent.setClass(context, VideoViewActivity.class);
				startIntent.putExtra("address", info.getList().get(0)
						.getAddress());
				context.startActivity(startIntent);
			} else {
				ToastUtil.makeText(context, "暂无相关内容", Toast.LENGTH_SHORT).show();
			}
		} else if (Template == 6) {
			// When first is false the current position is saved before the radio screen opens;
			// when first is true that write is skipped.
			if (!first) {
				savePosition(context, latitude, longitude);
			}
			Intent startIntent = new Intent();
			startIntent.setClass(context, RadioActivity.class);
			startIntent.putExtra("title", info.getTitle());
			startIntent.putExtra("data", info.getList());
			startIntent.putExtra("cityid", info.getCityid());
			startIntent.putExtra("template", info.getTemplate());
			context.startActivity(startIntent);
		} else if (Template == 7) {
			Intent startIntent = new Intent();
			startIntent.setClass(context,
					RongchengTransportationManagerEActivity.class);
			// The whole ChannelInfo is passed as an extra, which putExtra accepts only for
			// Parcelable or Serializable types.
			startIntent.putExtra("channelInfo", info);
			context.startActivity(startIntent);
		} else if (Template == 10) {
			//调转到TalkActivity中
			commonJumpTalkActivity(context, info.getPageid(), info.getTitle());
		}else if (Template == 98) {
			//其他的fragment + h5 的混合显示
			startBaseWebView(context, info , false);
		}else if (Template == 99) {
			//其他的fragment + h5 的混合显示  头部有标题 底部有发布帖子
			System.out.println("Template ==" + Template);
			// Templates 98 and 99 open the same web view and differ only in the flag passed to
			// startBaseWebView.
			startBaseWebView(context, info , true);
		}else {
			// Every other template, 1 included, opens the channel list. Its cityid comes from the
			// first entry of myChannels rather than from info, so myChannels must be non-empty
			// here.
			if (!first) {
				savePosition(context, latitude, longitude);
			}
			System.out.println("Template ==" + Template);
			Intent startIntent = new Intent();
			startIntent.setClass(context, ChannelListActivity.class);
			startIntent.putExtra("title", info.getTitle());
			startIntent.putExtra("data", info.getList());
			startIntent.putExtra("cityid", myChannels.get(0)
					.getCityid());
			startIntent.putExtra("template", info.getTemplate());
			startIntent.putExtra("channelInfo", info);
			context.startActivity(startIntent);
		}
	}
	
	/**
	 * 调转原先Talk的
	 * 
	 * @param context
	 * @param pageId
	 * @param title
	 */
	private static void commonJumpTalkActivity(final Context context,
			final String pageId, final String title) {
		// Opens TalkActivity with the reward view off. The personal-centre entry point calls the
		// public method directly and can pass true.
		jumpTalkActivityFromPersonInformation(context, pageId, title, false);
	}
	
	 /**
     * 从个人中心，点击用户某个帖子跳转到TalkActivity
     * @param context
     */
    public static void jumpTalkActivityFromPersonInformation(final Context context ,final String pageId , final String title , final boolean showMyReward){
    	// No FLAG_ACTIVITY_NEW_TASK is added here, unlike in openGps, so the context should be an
    	// Activity.
    	Intent startIntent = new Intent();
	    startIntent.setClass(context, TalkActivity.class);
	    startIntent.putExtra("pageId", pageId);
	    startIntent.putExtra("title", title);
        startIntent.putExtra("IS_SHOW_MY_REWARD_KEY" , showMyReward);
	    context.startActivity(startIntent);
    }

	/**
	 * 跳入其他基本的H5界面，混合fragment的，包含h5
	 * @param isShowTrancefer 是否需要显示顶头，和底部布置内容
	 */
	 private static void startBaseWebView(final Context context , final ChannelInfo info , final boolean isShowTrancefer){
    	// Only wap_url and title are taken from the ChannelInfo, and the last argument is always
    	// null on this path.
    	BaseWebViewUtils.startBaseWebViewActivity(context, info.getWap_url(), info.getTitle(), isShowTrancefer, null);
    }
	 
	 
	 ///////////////////////////////////////////录制小视频start////////////////////////////////
	public static String getSmallVideoKey() {
		// The key is the current time in milliseconds as decimal text, so two calls within the
		// same millisecond return the same key.
		String videoPath = System.currentTimeMillis()+"";
		return videoPath;
	}
	 ///////////////////////////////////////////录制小视频end////////////////////////////////
	
	
	
	//判断是不是Panda相关的app      true  是
	public static boolean jedgePandaOrTraffic(){
        boolean isBoolean = false;
        // Only "Panda" gives true; "TrafficCommon" and every other name leave the result false.
        if (appName.equals("Panda")) {
        	isBoolean = true;
        } else if (appName.equals("TrafficCommon")) {

        }
        return isBoolean;
	}
}
