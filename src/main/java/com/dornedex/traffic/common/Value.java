/*
 * Holds global mutable state and constants that the app shares as public statics: server URLs,
 * screen size, cached lists, session values and flags. Static fields are initialized in textual
 * order when the class loads, so derived URLs capture their base values at that moment. Helpers
 * sit alongside the state. setScreen records the display size. getGridDataFromFile and getList
 * load gridData from JSON and set load_statc, and toJsonStringFromGridData writes gridData back
 * out. The rest read package version data, coerce nulls or draw random numbers.
 */
package com.dornedex.traffic.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.dornedex.traffic.R;
import com.dornedex.traffic.data.PersonCarInfo;
import com.dornedex.traffic.entity.Articles;
import com.dornedex.traffic.entity.Channel;
import com.dornedex.traffic.entity.ItemElement;
import com.dornedex.traffic.entity.Section;
import com.dornedex.traffic.entity.Seller;
import com.dornedex.traffic.entity.Video;
import com.dornedex.traffic.utils.FileWriteRead;
import com.dornedex.traffic.utils.Util;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用参数
 * 
 */
public class Value {
	public static String TAG="Value";
	/**
	 * 版本参数
	 */
	public static final boolean IS_TEST=false;
	
	public static String baseurl_panda = ZiGongConfig.BASEURL;
	public static String HTTPS_HOST = ZiGongConfig.BASEURL_HTTPS;
	/**
	 * Built once at class load from HTTPS_HOST. Reassigning HTTPS_HOST later does not change it.
	 */
	public static String BASEURL_HTTPS = HTTPS_HOST+"/login/usercenter/";
	/**
	 * Declared above URL, whose initializer reads it. Textual order ensures baseurl is set first.
	 */
	public static String baseurl = ZiGongConfig.TRAFFIC_BASE_URL;
	public static String cjurl = ZiGongConfig.SERVER;
	public static String permiturl = ZiGongConfig.SERVER;
	public static boolean isNight=false;
	
	public static int callOnCount=0;
	public static int wsid=0;
	public static int banben=5;
	public static int runImage=1003;
	public static int ICON1 = 1001;
	public static int ICON2 = 1002;
	public static int ICON3 = 1003;
	public static int ICON4 = 1004;
	public static int ICON5 = 1005;
	public static int ICON6 = 1006;
	public static int ICON7 = 1007;
	
	public static boolean bAddItem = false;
	public static boolean bChooseCity = false;
	public static ItemElement element = null;
	
	public static class Screen{
		/**
		 * These defaults of 480 by 800 hold until setScreen runs.
		 */
		public static int width = 480;
		public static int height = 800;
	}
	
	/**
	 * Overwrites the defaults with the default display's pixel size. Call it before anything reads
	 * Screen.
	 */
	public static void setScreen(WindowManager manager){
		DisplayMetrics metric = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metric);
		Screen.width = metric.widthPixels;
		Screen.height = metric.heightPixels;
	}
	
	/**
	 * Shared lists and maps with no synchronization. Every caller reads and mutates the same
	 * instances.
	 */
	public static List<City> cityList = new ArrayList<City>();
	public static List<Section> gridData = new ArrayList<Section>();
	public static List<Section> delData = new ArrayList<Section>();
	public static List<Section> listData = new ArrayList<Section>();
	public static List<Video> videoList = new ArrayList<Video>();
	public static Map<String, List<Articles>> articlesList = new HashMap<String, List<Articles>>(); 
	public static Map<String, Channel> allChannel = new HashMap<String, Channel>(); 
	public static List<Seller> SellerListData = new ArrayList<Seller>();
	
	/**
	 * Each array holds seven drawables, so any index into either must stay within 0 to 6.
	 */
	public static int[] imagesID = { R.drawable.back1,
			R.drawable.back2,R.drawable.back3,
			R.drawable.back4,R.drawable.back5,
			R.drawable.back6,R.drawable.back7,};
	public static int[] imagesID_small = { R.drawable.back1_1,
			R.drawable.back2_1,R.drawable.back3_1,
			R.drawable.back4_1,R.drawable.back5_1,
			R.drawable.back6_1,R.drawable.back7_1,};
	
	public static int load_statc=0;//1代表本地的有数据库缓存
	public static int is_jump=0;//0不跳过  1跳过
	public static String Pfid;
	public static String SessionId;
	
	public static boolean checkExist(String path, String name){
		FileWriteRead file = new FileWriteRead(path,name);
		return file.checkFileSdcard();
	}
	
	public static boolean getGridDataFromFile(String path, String name){
		// Reset first, so a missing, empty or unparsable file leaves load_statc at 0. Only a
		// successful getList sets it to 1.
		load_statc = 0;
		String data = Util.readFile(path, name);
		// Null or empty content returns false without touching gridData.
		if (data == null || "".equals(data)){ return false;}
		return getList(data);
	}
	
	/**
	 * 将String JSON数据转换成List<Section>
	 * */
	public static boolean getList(String data){
		if (data == null || "".equals(data)){ return false;}
		try{
			Gson gson = new Gson();
			// If parsing throws, the assignment never happens. gridData keeps its previous
			// contents and false is returned.
			gridData = gson.fromJson(data, new TypeToken<List<Section>>(){}.getType());
			load_statc=1;
		}catch(Exception ex){ex.printStackTrace(); return false;}
		return true;
	}
	
	/**
	 * 将gridData转换成JSON数据
	 * */
	public static String toJsonStringFromGridData(){
		Gson gson = new Gson();
		// Uses the same List<Section> type as getList, so getList can read this output back.
		return gson.toJson(gridData, new TypeToken<List<Section>>(){}.getType());
	}
	
	public static String wstitle;
	
	/**
	 * 去除接口中返回数据为null的项
	 * **/
	public static String replaceNull(Object obj){
		if (obj ==null){
			return "";
		}else{
			// A non-null value that is not a String throws ClassCastException here.
			return (String) obj;
		}
	}
	
	//随机数产生
	public static int Random(int Min,int Max){
        // Math.random() lies in [0,1), so the scaled value spans Min up to just under Max before
        // rounding. For example, Random(1,3) scales to [1,3) and rounds to 1, 2 or 3.
        return (int)Math.round(Math.random()*(Max-Min)+Min);
	}
	public static ArrayList<PersonCarInfo> BindcarInfo = new ArrayList<PersonCarInfo>();
	/***是否需要显示点点滴滴数据/车辆信息***/
	public static int di_info = 0;
	public static int vi_info = 0;
	
	public static String NAMESPACE = "http://tempuri.org/";
	public static String SAOP_ACTION = "urn:BmfwIntfIntf-IBmfwIntf#BmfwIntf";
	public static String METHODNAME = "BmfwIntf";
	/**
	 * Concatenated once at class load. Reassigning baseurl later leaves URL unchanged.
	 */
	public static String URL = baseurl+"/api/webservers/webserver.php";
	public static String session="0";
	public static String jdcxxString = "";
	public static String jszxxString = "";
	
	public static final String DOWN_PANDA = "http://download.example/download.php";
	/**
	 * 程序版本路径地址
	 */
	public static final String UPDATE_SERVER = ZiGongConfig.SERVER + "/";
	/**
	 * UPDATE_SERVER already ends with a slash, so it can be joined directly with these file names.
	 */
	public static final String UPDATE_VERJSON = "ver.json";
	public static final String UPDATE_APKNAME = "publicservice.apk";
	public static final String UPDATE_SAVENAME = "publicservice.apk";
	
	public static int getVerCode(Context context) {  
        // Stays -1 if the package lookup fails.
        int verCode = -1;  
        try {  
            verCode = context.getPackageManager().getPackageInfo(  
                    context.getPackageName(), 0).versionCode;  
        } catch (PackageManager.NameNotFoundException e) {  
            Log.e(TAG, e.getMessage());  
        }  
        return verCode;  
    }  
	
	public static String getVerName(Context context) {  
        // Stays empty if the package lookup fails.
        String verName = "";  
        try {  
            verName = context.getPackageManager().getPackageInfo(  
                    context.getPackageName(), 0).versionName;  
        } catch (PackageManager.NameNotFoundException e) {  
            Log.e(TAG, e.getMessage());  
        }  
        return verName;  
    }
	
	public static String getAppName(Context context) {  
        // Resolved through the context's resources, so any resource-qualified variant of the label
        // applies.
        String verName = context.getResources()  
                .getText(R.string.app_name).toString();  
        return verName;  
    }
	
	public static String TO_PANDA_NEED_LOGIN_VALUE = "toPandaNeedLoginValue";
	public static String TO_PANDA_NEED_LOGIN_KEY = "toPandaNeedLoginKey";
	public static String TO_ACTIVITY = "to_activity";
	public static int LOAD_URL_ACTIVITY_FLAG = 1;
	
	public static final String MSG_CHANGE="com.dornedex.traffic.service.PushMesssageService.msg_change";
	public static final String JPUSH_MSG_CHANGE="com.dornedex.traffic.service.JPushMesssage.msg_change";
	
	public static int permissions=0;
	
	public static int[] loadPicHome = { R.drawable.loadm_jpg1,R.drawable.loadm_jpg2};
	 
}
