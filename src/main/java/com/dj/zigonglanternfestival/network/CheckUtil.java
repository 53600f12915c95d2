/*
 * Adds common fields (djkey, device, id_type, version, uuid, city, token) to outgoing requests,
 * strips phone and pass from them, and inspects server replies for an expired login. Requests can
 * take three forms: a URL string, a list of name-value pairs or a string map. The dealFormatHttp
 * overloads chain the steps: for dealType 0 they strip phone and pass first, then add the token,
 * then the other fields, while for 1 they skip the stripping. Apart from addCommonParameter, each
 * add step appends a field only when the input lacks it, so repeated calls keep existing values.
 * interceptHttpResult parses a JSON reply and, on the login-expired code, logs out and opens the
 * login screen through reflection, then posts a toast and activity clean-up to the main looper.
 */
package com.dj.zigonglanternfestival.network;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.ActivityStacks;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.DevicesUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class CheckUtil {
	
	private static final String TAG = CheckUtil.class.getSimpleName();
	
	//版本号还是名称
	public  static final String VERSION_NAME_KEY="VERSION_NAME_KEY";
	/**
	 * Both keys name stored preferences that addHttpUtilsParameter reads and sends as version_name
	 * and version_code.
	 */
	public  static final String VERSION_CODE_KEY="VERSION_CODE_KEY";
	
	
	/**
	 * @param httpurl
	 *            http请求链接
	 * @param context
	 *            上下文环境
	 * @return 增加安全验证字段，djkey的http请求链接
	 */
	public static String addDjkeyAndAddOtherMark(Context context, String httpurl) {
		// Each later step tests the current URL with a plain substring search over the whole
		// string, so a path segment or another value that contains, say, "city" counts as already
		// present and suppresses that field.
		if (httpurl != null) {
			if (!httpurl.contains("djkey=")) {
				if(!httpurl.contains("?")){
					httpurl = httpurl + "?djkey=" + Utils.getDjkey();
				}else{
					httpurl = httpurl + "&djkey=" +Utils.getDjkey();	
				}
			}
		}
			if (!httpurl.contains("device")) {
				if (!httpurl.contains("?")) {
					httpurl = httpurl + "?device=1";
				} else {
					httpurl = httpurl + "&device=1";
				}
			}
				if (!httpurl.contains("id_type")) {
					if (!httpurl.contains("?")) {
						httpurl = httpurl + "?id_type=1";
					} else {
						httpurl = httpurl + "&id_type=1";
					}
				}	
					if (!httpurl.contains("version")) {
						if (!httpurl.contains("?")) {
							httpurl = httpurl + "?version="+Utils.getVerName(context);
						} else {
							httpurl = httpurl + "&version="+Utils.getVerName(context);
						}
					}
						if (!httpurl.contains("uuid")) {
							if (!httpurl.contains("?")) {
								httpurl = httpurl + "?uuid="+AndroidUtil.getDeviceId(context);
							} else {
								httpurl = httpurl + "&uuid="+AndroidUtil.getDeviceId(context);
							}
						}
						
						if (!httpurl.contains("city")) {
							if (!httpurl.contains("?")) {
								// The city value is the stored city_code preference, not one
								// derived from the request.
								httpurl = httpurl + "?city="+SharedPreferencesUtil.getString("city_code");
							} else {
								httpurl = httpurl + "&city="+SharedPreferencesUtil.getString("city_code");
							}
						}
		return httpurl;
	}

	/**
	 * 添加安全验证字段djkey，以及device、id_type、version、uuid、city字段
	 * 
	 * @param urlpairs
	 *            post方式拼接的键值，和值
	 * @return 返回增加了安全验证字段djkey的输入参数
	 */
	public static List<BasicNameValuePair> addDjkeyAndAddOtherMark(Context context, List<BasicNameValuePair> urlpairs) {
		// A null list is replaced by a new ArrayList, so callers must use the returned list; a
		// non-null list is changed in place and then returned.
		if (urlpairs == null) {
			urlpairs = new ArrayList<BasicNameValuePair>();
		} 
		
		// Unlike the URL form, these presence checks compare whole parameter names, so a pair
		// named "city_code" does not count as "city".
		if(!isHaveFieldDjkey(urlpairs)){
			urlpairs.add(new BasicNameValuePair("djkey", Utils.getDjkey()));
		}
		
		if(!isHaveFieldDevice(urlpairs)){
			urlpairs.add(new BasicNameValuePair("device", "1"));
		}
		
		if(!isHaveFieldIdType(urlpairs)){
			urlpairs.add(new BasicNameValuePair("id_type", "1"));
		}
		
		if(!isHaveFieldVersion(urlpairs)){
			urlpairs.add(new BasicNameValuePair("version", Utils.getVerName(context)));
		}
		
		if(!isHaveFieldUuid(urlpairs)){
			urlpairs.add(new BasicNameValuePair("uuid", AndroidUtil.getDeviceId(context)));
		}
		
		if(!isHaveFieldCity(urlpairs)){
			urlpairs.add(new BasicNameValuePair("city", SharedPreferencesUtil.getString("city_code")));
		}
		
		isHaveFieldDevice(urlpairs);
		return urlpairs;
	}
	
	/**
	 * Linear scan for a pair named exactly "uuid" (case-sensitive), skipping null entries; the
	 * other isHaveField helpers below follow the same pattern for their own names.
	 */
	private static boolean isHaveFieldUuid(List<BasicNameValuePair> urlpairs) {
		boolean isUuid = false;
		for (BasicNameValuePair pair : urlpairs) {
			if(pair!=null){
				if(pair.getName().equals("uuid")){
					isUuid = true;
					break;
				}
			}
		}
		return isUuid;
	}

	/**
	 * 添加安全验证字段djkey，以及device、id_type、version、uuid、city、model字段
	 * 
	 * @param urlpairs
	 *            post方式拼接的键值，和值
	 * @return 返回增加了安全验证字段djkey的输入参数
	 */
	public static Map<String, String> addDjkeyAndAddOtherMark(Context context, Map<String, String> urlpairs) {
		// Same rules as the list form, plus a model field; containsKey treats a key mapped to null
		// as present, so such a key keeps its null value.
		if (urlpairs == null) {
			urlpairs = new HashMap<String, String>();
		} 
		
		if(!urlpairs.containsKey("djkey")){
			urlpairs.put("djkey",  Utils.getDjkey());
		}
		
		if(!urlpairs.containsKey("device")){
			urlpairs.put("device", "1");
		}
		
		if(!urlpairs.containsKey("id_type")){
			urlpairs.put("id_type", "1");
		}
		
		if(!urlpairs.containsKey("version")){
			urlpairs.put("version", Utils.getVerName(context));
		}
		
		if(!urlpairs.containsKey("uuid")){
			urlpairs.put("uuid", AndroidUtil.getDeviceId(context));
		}
		
		if(!urlpairs.containsKey("city")){
			urlpairs.put("city", SharedPreferencesUtil.getString("city_code"));
		}
		
		if(!urlpairs.containsKey("model")){
			urlpairs.put("model", DevicesUtils.getDevicesModel(context));
		}
		
		return urlpairs;
	}

	/**
	 * 添加token、token_ts及由它们和djkey签名得到的token_sign字段
	 */
	public static Map<String, String> addCommonParameter(Map<String, String> urlpairs, String djkey) {
		// Unlike the other add methods, this always overwrites token, token_ts and token_sign.
		// token_sign is the MD5 of the stored WEIBO_TOKEN, a fixed string, the formatted current
		// time and the given djkey, joined in that order, so token_ts and token_sign are only
		// consistent when both come from the same call.
		if (urlpairs == null) {
			urlpairs = new HashMap<String, String>();
		} 
		
		String token = SharedPreferencesUtil.getString("WEIBO_TOKEN");
		String token_ts = TimeUtil.getStringFormatByMill(System.currentTimeMillis());
		String token_sign = token+"SIGN_SALT_PLACEHOLDER"+token_ts + djkey;
		token_sign = Utils.getMD5(token_sign);
		L.i(TAG, "--->>token_sign2:"+token_sign);
		urlpairs.put("token", token);
		urlpairs.put("token_ts", token_ts);
		urlpairs.put("token_sign", token_sign);
		
		return urlpairs;
	}

	/**
	 * @param httpurl
	 *            http请求链接
	 * @param context
	 *            上下文环境
	 * @return 增加token字段的http请求链接
	 */
	public static String addToken(Context context, String httpurl) {
		if (httpurl != null) {
			// The test includes the '=', so a key such as "mytoken=" already in the URL also
			// counts as a token and stops the append.
			if (!httpurl.contains("token=")) {
				if(!httpurl.contains("?")){
					httpurl = httpurl + "?token=" + Utils.getToken(context);
				}else{
					httpurl = httpurl + "&token=" + Utils.getToken(context);
				}
			}
		}
		return httpurl;
	}

	/**
	 * 添加token字段
	 * 
	 * @param urlpairs
	 *            post方式拼接的键值，和值
	 * @return 返回增加了token字段的输入参数
	 */
	public static List<BasicNameValuePair> addToken(Context context, List<BasicNameValuePair> urlpairs) {
		// The token pair is added only when no pair is named exactly "token"; an empty list skips
		// the scan and goes straight to the add.
		if (urlpairs == null) {
			urlpairs = new ArrayList<BasicNameValuePair>();
		}
		boolean isHaveTokenField = false;
		if (urlpairs != null) {
			if (urlpairs.size() > 0) {
				for (BasicNameValuePair pair : urlpairs) {
					if (pair != null) {
						if (pair.getName().equals("token")) {
							isHaveTokenField = true;
							break;
						}
					}
				}
			}
			if (!isHaveTokenField) {
				urlpairs.add(new BasicNameValuePair("token", Utils.getToken(context)));
			}
		}
		return urlpairs;
	}

	/**
	 * 添加token字段
	 * 
	 * @param urlpairs
	 *            post方式拼接的键值，和值
	 * @return 返回增加了token字段的输入参数
	 */
	public static Map<String, String> addToken(Context context, Map<String, String> urlpairs) {
		if (urlpairs == null) {
			urlpairs = new HashMap<String, String>();
		}
		// The token comes from Utils.getToken and is only put when the key is absent, so a
		// caller-supplied token wins.
		if(!urlpairs.containsKey("token")){
			urlpairs.put("token", Utils.getToken(context));
		}
		return urlpairs;
	}

	/**
	 * @param httpurl
	 *            http请求链接
	 * @param context
	 *            上下文环境
	 * @return 去掉phone和pass字段的http请求链接
	 */
	public static String removePhoneAndPass(Context context, String httpurl) {
		if (httpurl != null) {
			// The URL changes only when both "phone=" and "pass=" appear; with just one of them it
			// is returned as given.
			if (httpurl.contains("phone=") && httpurl.contains("pass=")) {
				StringBuffer strnew = new StringBuffer();
				// Only the text before the first '?' and the text after it up to any second '?'
				// are used, e.g. "h/a?x=1&phone=2&pass=3" gives head "h/a" and query
				// "x=1&phone=2&pass=3".
				String[] st = httpurl.split("\\?");
				if (st != null && st.length >= 2) {
					String urlhead = st[0];
					strnew.append(urlhead).append("?");

					String str = st[1];
					String[] sts = str.split("&");
					if (sts != null) {
						for (int i = 0; i < sts.length; i++) {
							if (sts[i] != null ) {
								// Matching is by substring, so a parameter such as "myphone=5" is
								// dropped as well; the example above becomes "h/a?x=1&".
								if (!sts[i].contains("phone=") && !sts[i].contains("pass=")) {
									strnew.append(sts[i]).append("&");
								}
							}
						}
						// Removes the trailing '&' left by the loop; if every parameter was
						// dropped the buffer is "h/a?" and the '?' itself is removed, giving
						// "h/a".
						strnew.deleteCharAt(strnew.length() - 1);
					}
				} else if (st != null && st.length == 1) {
					strnew.append(st[0]);
				}
				httpurl = strnew.toString();
			}
		}
		return httpurl;
	}

	/**
	 * @param urlpairs
	 *            post方式拼接的键值，和值
	 * @return 去掉phone和pass字段的输入参数
	 */
	public static List<BasicNameValuePair> removePhoneAndPass(Context context, List<BasicNameValuePair> urlpairs) {
		// Pairs named phone or pass are collected, and they are removed only when exactly two were
		// found. A list with only phone, or with phone given twice, is left unchanged. removeAll
		// drops every element equal to a collected pair.
		if (urlpairs != null) {
			ArrayList<BasicNameValuePair> pas = new ArrayList<BasicNameValuePair>();
			for (BasicNameValuePair pair : urlpairs) {
				if (pair != null) {
					if (pair.getName().equals("phone") || pair.getName().equals("pass")) {
						pas.add(pair);
					}
				}
			}
			if (pas.size() == 2) {
				urlpairs.removeAll(pas);
			}
		}
		return urlpairs;
	}

	/**
	 * @param urlpairs
	 *            post方式拼接的键值，和值
	 * @return 去掉phone和pass字段的输入参数
	 */
	public static Map<String, String> removePhoneAndPass(Context context, Map<String, String> urlpairs) {
		if (urlpairs != null) {
			// Both keys must be present; with only one of them the map is returned untouched.
			if(urlpairs.containsKey("phone") && urlpairs.containsKey("pass")){
				urlpairs.remove("phone");
				urlpairs.remove("pass");
			}
		}
		return urlpairs;
	}

	/**
	 * @param context
	 * @param httpurl
	 * @param dealType
	 *            0：去掉phone,pass，加token,加djkey; 1：不去掉phone,pass、加token,加djkey
	 * @return
	 */
	public static String dealFormatHttp(Context context, String httpurl, int dealType) {
		// These two steps run for every dealType. The branch below then only repeats additions that
		// are already present, and only dealType 0 strips phone and pass.
		httpurl = addToken(context, httpurl);
		httpurl = addDjkeyAndAddOtherMark(context, httpurl);

		if (dealType == 0) {
			httpurl = removePhoneAndPass(context, httpurl);
			httpurl = addToken(context, httpurl);
			httpurl = addDjkeyAndAddOtherMark(context, httpurl);
		} else if (dealType == 1) {
			httpurl = addToken(context, httpurl);
			httpurl = addDjkeyAndAddOtherMark(context, httpurl);
		}
		return httpurl;
	}

	/**
	 * @param context
	 * @param urlpairs
	 * @param dealType
	 *            0：去掉phone,pass，加token,加djkey; 1：不去掉phone,pass、加token,加djkey
	 * @return
	 */
	public static List<BasicNameValuePair> dealFormatHttp(Context context, List<BasicNameValuePair> urlpairs, int dealType) {
		// A dealType other than 0 or 1 returns the list untouched, and for such a type a null list
		// stays null; for 0 or 1 a null list comes back as a new list holding the added fields.
		if (dealType == 0) {
			urlpairs = removePhoneAndPass(context, urlpairs);
			urlpairs = addToken(context, urlpairs);
			urlpairs = addDjkeyAndAddOtherMark(context, urlpairs);

		} else if (dealType == 1) {
			urlpairs = addToken(context, urlpairs);
			urlpairs = addDjkeyAndAddOtherMark(context, urlpairs);

		}
		return urlpairs;
	}

	/**
	 * @param context
	 * @param urlpairs
	 * @param dealType
	 *            0：去掉phone,pass，加token,加djkey; 1：不去掉phone,pass、加token,加djkey
	 * @return
	 */
	public static Map<String, String> dealFormatHttp(Context context, Map<String, String> urlpairs, int dealType) {
		// As with the list form, any other dealType returns the map as given, including null.
		if (dealType == 0) {
			urlpairs = removePhoneAndPass(context, urlpairs);
			urlpairs = addToken(context, urlpairs);
			urlpairs = addDjkeyAndAddOtherMark(context, urlpairs);

		} else if (dealType == 1) {
			urlpairs = addToken(context, urlpairs);
			urlpairs = addDjkeyAndAddOtherMark(context, urlpairs);

		}
		return urlpairs;
	}

	/**
	 * 拦截HttpResult，判断是否是登录失效的HttpResult
	 * 
	 * @return false:非登录失效的httpResult在activity中不做处理，true：在activty中阻止后续操作
	 */
	public static boolean interceptHttpResult(Context context, String result) {
		Log.i("CheckUtil", "k_test json == " + result);
		// The result is true only when the reply parses as a JSON object whose code reads "-1000"
		// and whose state reads "false"; every other reply, including null, returns false.
		boolean isIntercept = false;
		if (result != null) {
			try {
				JSONObject json = JSONObject.parseObject(result);
				String state = json.getString("state");
				String code = json.getString("code");
				String msg = json.getString("msg");
				if (code != null && code.equals("-1000") && state != null && state.equals("false")) {
					// exitLogin and gotologin run on the calling thread before the toast and
					// clean-up are queued, so the login activity is already being started when the
					// other activities are finished.
					exitLogin(context);
					gotologin(context);
					isIntercept = true;
					// The caller is a background worker, so the toast and the finishing run on the
					// main thread, and the worker goes on.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
							// Every activity on the stack except the login screen is closed, so
							// that screen is what remains.
							ActivityStacks.getInstance().finishAllActivityExceptSpecificActivity("com.dornedex.traffic.LoginActivity");
						}
					});
				}
			} catch (Exception e) {
				// A reply that fails to parse or to read is logged and treated as not intercepted,
				// so the caller handles it as ordinary data.
				L.e("CheckUtil", "k_test json error json == " + result);
				e.printStackTrace();
			}
		}
		return isIntercept;
	}

	/**
	 * The login activity is looked up by class name at run time. FLAG_ACTIVITY_NEW_TASK is
	 * required because the context can be an application context, which cannot start an activity
	 * without it. A missing class or a failed start is only logged.
	 */
	private static void gotologin(Context context) {
		 Class<?> cls;
		try {
			cls = Class.forName("com.dornedex.traffic.LoginActivity");
		 Intent intent = new Intent(context, cls);
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(intent);
		} catch (Exception e) {
			L.e("CheckUtil", "k_test gotologin error e == " + e);
		}
	}

	/**
	 * Finds a class by name and invokes its exitLogin(Context) method reflectively. Any lookup or
	 * call failure is only logged, so interceptHttpResult still goes on to open the login screen.
	 */
	private static void exitLogin(Context context) {
		Class<?> clazz;
		try {
			clazz = Class.forName("com.dalvebex.panda.utils.ExitUtil");
			Method method = clazz.getDeclaredMethod("exitLogin", Context.class);
			method.invoke(method, context);
		} catch (Exception e) {
			L.e("CheckUtil", "k_test exitLogin error e == " + e);
		}

	}

	/**
	 * Builds a message dialog with a fixed title and the given text whose confirm and cancel
	 * handlers do nothing, and sets its window type to TYPE_TOAST before it is shown.
	 */
	private static void showDialog(Context context, String msg) {
		NoCancleButtonDialogEntify nEntify = new NoCancleButtonDialogEntify();
		nEntify.setTitleStr("提示");
		nEntify.setContext(context);
		nEntify.setContentStr(msg);
		nEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {

			}

			@Override
			public void cancelClick() {
			}
		});
		NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(nEntify);
		Dialog maDialog = factory.createDialog();
		maDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		maDialog.show();
	}

	/**
	 * Exact, case-sensitive name match that skips null entries; a match stops the scan early.
	 */
	private static boolean isHaveFieldDjkey(List<BasicNameValuePair> urlpairs) {
		boolean isDjkey = false;
		for (BasicNameValuePair pair : urlpairs) {
			if(pair!=null){
			if (pair.getName().equals("djkey")) {
				isDjkey = true;
				break;
			}
			}
		}
		return isDjkey;
	}

	private static boolean isHaveFieldDevice(List<BasicNameValuePair> urlpairs) {
		boolean isDevice = false;
		for (BasicNameValuePair pair : urlpairs) {
			if(pair!=null){
			if (pair.getName().equals("device")) {
				isDevice = true;
				break;
			}
			}
		}
		return isDevice;
	}

	private static boolean isHaveFieldIdType(List<BasicNameValuePair> urlpairs) {
		boolean isId_type = false;
		for (BasicNameValuePair pair : urlpairs) {
			if(pair!=null){
			if (pair.getName().equals("id_type")) {
				isId_type = true;
				break;
			}
			}
		}
		return isId_type;
	}

	private static boolean isHaveFieldVersion(List<BasicNameValuePair> urlpairs) {
		boolean isVersion = false;
		for (BasicNameValuePair pair : urlpairs) {
			if(pair!=null){
			if (pair.getName().equals("version")) {
				isVersion = true;
				break;
			}
			}
		}
		return isVersion;
	}
	
	private static boolean isHaveFieldCity(List<BasicNameValuePair> urlpairs) {
		boolean isCity = false;
		for (BasicNameValuePair pair : urlpairs) {
			if(pair!=null){
			if (pair.getName().equals("city")) {
				isCity = true;
				break;
			}
			}
		}
		return isCity;
	}
	
	/**
	 * Both values are URL-encoded, so a space in a version name is sent as '+'. The "version_name"
	 * key itself contains "version", so if this runs before the string addDjkeyAndAddOtherMark,
	 * that method's substring check skips adding the version field.
	 */
	public static String addHttpUtilsParameter(String httpurl) {
		String versionName = SharedPreferencesUtil.getString(VERSION_NAME_KEY);
		String versionCodeName = SharedPreferencesUtil.getString(VERSION_CODE_KEY);
		if (!httpurl.contains("version_name")) {
			if (!httpurl.contains("?")) {
				httpurl = httpurl + "?version_name="+URLEncoder.encode(versionName);
			} else {
				httpurl = httpurl + "&version_name="+URLEncoder.encode(versionName);
			}
		}
		if (!httpurl.contains("version_code")) {
			if (!httpurl.contains("?")) {
				httpurl = httpurl + "?version_code="+URLEncoder.encode(versionCodeName);
			} else {
				httpurl = httpurl + "&version_code="+URLEncoder.encode(versionCodeName);
			}
		}

		return httpurl;
	}
	
	
}
