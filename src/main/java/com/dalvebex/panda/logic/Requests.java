/*
 * Builds parameter sets for the road condition endpoints and starts one FHttpRequest per call.
 * Each call is tagged with a task id the Refresh callback uses to tell responses apart: 201 for
 * every submission variant, 202 for the list, 203 for support, 204 for posting a comment and 205
 * for the comment list. Submissions send an AjaxParams body through requestPost with null
 * constructor params, while the other calls pass a HashMap and use requestGet. Credentials, speed,
 * city and stored coordinates are read through SharedPreferencesUtil.
 */
package com.dalvebex.panda.logic;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.StringUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

/**
 * 这个类主要是用来控制网络请求业务逻辑
 */
public class Requests {

	/** http */
	private static FHttpRequest fHttpRequest = null;

	public static void requestSubmitRoad(Context context, Refresh refresh,
			String uuid, int conditionType, double lat, double lng,
			boolean uploadIImgable, String yypdid) {
		AjaxParams params = new AjaxParams();
		context.getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		params.put("phone",
				SharedPreferencesUtil.getString("WEIBO_USER_PHONE"));
		params.put("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD"));
		params.put("Uuid", uuid);
		params.put("Lklx", conditionType + "");
		params.put("GPS", StringUtil.getFomartedStrLngLat(lat, lng));
		params.put("version", Utils.getVerName(context));
		// 安卓设备
		params.put("device", "1");
		// yypdid is sent only when it is non-empty and not "0"; null, "" and "0" all leave the key
		// out.
		if (!TextUtils.isEmpty(yypdid) && !yypdid.equals("0")) {
			params.put("yypdid", yypdid);
		}

		FHttpRequest fHttpRequest = new FHttpRequest(refresh, 201,
				ZiGongConfig.BASEURL + "api/lksb/sb2.php", null, context);
		fHttpRequest.requestPost(params);
	}
	
	public static void requestSubmitRoadConditionByYYPD(Context context,
			Refresh refresh, String uuid, int conditionType, double lat,
			double lng,String video_url,String video_thumbnail,String yypdid) {
		AjaxParams params = new AjaxParams();
		params.put("phone",
				SharedPreferencesUtil.getString("WEIBO_USER_PHONE"));
		params.put("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD"));
		// Here the Uuid comes from AndroidUtil.getDeviceId rather than from the uuid argument.
		params.put("Uuid", AndroidUtil.getDeviceId(context));
		params.put("Lklx", conditionType + "");
		params.put("GPS", StringUtil.getFomartedStrLngLat(lat, lng));
		try {
			// The thumbnail is appended after a "|" only when non-empty: "a.mp4" with "b.jpg"
			// gives "a.mp4|b.jpg", and with an empty thumbnail just "a.mp4".
			String str=video_url;
			
			if(!TextUtils.isEmpty(video_thumbnail))
				str+="|"+video_thumbnail;
			
			params.put("video_url",str);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Unlike requestSubmitRoad, no empty or "0" check is made on yypdid here.
		params.put("yypdid",yypdid);
		// 版本
		params.put("version", Utils.getVerName(context));
		// 安卓设备
		params.put("device", "1");
		FHttpRequest fHttpRequest = new FHttpRequest(refresh, 201,
				ZiGongConfig.BASEURL + "api/lksb/sb2.php", null, context);
		fHttpRequest.requestPost(params);
	}

	public static void requestSubmitRoadCondition(Context context,
			Refresh refresh, int conditionType, String video_url,
			String video_thumbnail) {
		AjaxParams params = new AjaxParams();
		context.getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		String sd = SharedPreferencesUtil.getString("sd");
		params.put("sd", sd);
		params.put("phone",
				SharedPreferencesUtil.getString("WEIBO_USER_PHONE"));
		params.put("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD"));
		params.put("Uuid", AndroidUtil.getDeviceId(context));
		params.put("Lklx", conditionType + "");
		// Coordinates come from the stored latitude and longitude values instead of arguments, so
		// they are whatever position was last saved.
		params.put(
				"GPS",
				StringUtil.getFomartedStrLngLat(
						SharedPreferencesUtil.getDouble("latitude"),
						SharedPreferencesUtil.getDouble("longitude")));

		try {
			// Joined without an empty check, so a null thumbnail gives "url|null" and an empty one
			// gives "url|".
			params.put("video_url", video_url + "|" + video_thumbnail);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 版本
		params.put("version", Utils.getVerName(context));
		// 安卓设备
		params.put("device", "1");
		params.put("come_from", "1");
		// The same stored sd value is sent twice, under "sd" and under "speed".
		params.put("speed", SharedPreferencesUtil.getString("sd"));

		params.put("city", SharedPreferencesUtil.getString("pfid"));

		FHttpRequest fHttpRequest = new FHttpRequest(refresh, 201,
				ZiGongConfig.BASEURL + "api/lksb/sb2.php", null, context);
		fHttpRequest.requestPost(params);
	}

	public static void requestSubmitRoadCondition(Context context,
			Refresh refresh, String uuid, int conditionType, double lat,
			double lng, boolean uploadIImgable, String file_url) {
		AjaxParams params = new AjaxParams();
		context.getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		String sd = SharedPreferencesUtil.getString("sd");
		params.put("sd", sd);
		params.put("phone",
				SharedPreferencesUtil.getString("WEIBO_USER_PHONE"));
		params.put("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD"));
		params.put("Uuid", uuid);
		params.put("Lklx", conditionType + "");
		params.put("GPS", StringUtil.getFomartedStrLngLat(lat, lng));
		// file_url is added only when uploadIImgable is true; otherwise the argument has no
		// effect.
		if (uploadIImgable) {

			try {
				params.put("file_url", file_url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 版本
		params.put("version", Utils.getVerName(context));
		// 安卓设备
		params.put("device", "1");
		params.put("come_from", "1");
		params.put("speed", SharedPreferencesUtil.getString("sd"));

		params.put("city", SharedPreferencesUtil.getString("pfid"));

		FHttpRequest fHttpRequest = new FHttpRequest(refresh, 201,
				ZiGongConfig.BASEURL + "api/lksb/sb2.php", null, context);
		fHttpRequest.requestPost(params);
	}

	/**
	 * 获取路况信息列表
	 * 
	 * @param refresh
	 * @param lat
	 * @param lng
	 * @param context
	 */
	public synchronized static void requestListRoadConditions(Refresh refresh,
			double lat, double lng, Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("GPS", StringUtil.getFomartedStrLngLat(lat, lng));
		// GPS is the queried point and GPS1 is the stored current position. The stored strings
		// default to "30.67" and "104.07" when absent, and a stored value that is not a number
		// makes parseDouble throw NumberFormatException before any request starts.
		double currentLatitude = Double.parseDouble(SharedPreferencesUtil
				.getString("latitude", "30.67"));
		double currentLongitude = Double.parseDouble(SharedPreferencesUtil
				.getString("longitude", "104.07"));
		params.put("GPS1", StringUtil.getFomartedStrLngLat(currentLatitude,
				currentLongitude));
		// 版本
		params.put("version", Utils.getVerName(context));
		// 安卓设备
		params.put("device", "1");
		// Assigned to the static field rather than a local, so cancleRoadConditions can reach it;
		// a new list request replaces the reference, leaving any earlier list task out of its
		// reach. Both methods are synchronized on the class, so assigning and cancelling do not
		// interleave.
		fHttpRequest = new FHttpRequest(refresh,
				202, ZiGongConfig.BASEURL
						+ "api/lksb/lklist.php", params, context);
		fHttpRequest.requestGet();
		L.d("", "--->>>requestListRoadConditions2");
	}

	/**
	 * 取消路况列表请求
	 */
	public synchronized static void cancleRoadConditions() {
		// Only list requests are stored in the field; submission, support and comment calls use
		// locals and cannot be cancelled here. Before the first list request this does nothing.
		if (fHttpRequest != null) {
			fHttpRequest.cancle();
		}
	}

	/**
	 * 点赞
	 * 
	 * @param refresh
	 * @param conditionId
	 * @param context
	 */
	public static void requestSupportCondition(Refresh refresh,
			int conditionId, Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Lkid is an int, which FHttpRequest.request turns into decimal text, so 57 becomes "57".
		params.put("Lkid", conditionId);
		// 版本
		params.put("version", Utils.getVerName(context));
		// 安卓设备
		params.put("device", "1");

		FHttpRequest fHttpRequest = new FHttpRequest(refresh,
				203, ZiGongConfig.BASEURL
						+ "api/lksb/dz.php", params, context);
		fHttpRequest.requestGet();
	}

	/**
	 * 提交评论给指定路况
	 * 
	 * @param refresh
	 * @param uuid
	 * @param conditionId
	 * @param content
	 * @param context
	 */
	public static void requestCommitComment(Refresh refresh, String uuid,
			int conditionId, String content, Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UUID", uuid);
		params.put("Lkid", conditionId);
		params.put("Plnr", content);
		// 版本
		params.put("version", Utils.getVerName(context));
		// 安卓设备
		params.put("device", "1");

		FHttpRequest fHttpRequest = new FHttpRequest(refresh,
				204, ZiGongConfig.BASEURL
						+ "api/lksb/pltj.php", params, context);
		fHttpRequest.requestGet();
	}

	/**
	 * 获取指定路况评论列表
	 * 
	 * @param refresh
	 * @param conditionId
	 * @param context
	 */
	public static void requestListComment(Refresh refresh, int conditionId,
			Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Lkid", conditionId);
		// 版本
		params.put("version", Utils.getVerName(context));
		// 安卓设备
		params.put("device", "1");

		FHttpRequest fHttpRequest = new FHttpRequest(refresh,
				205, ZiGongConfig.BASEURL
						+ "api/lksb/pllb.php", params, context);
		fHttpRequest.requestGet();
	}

}
