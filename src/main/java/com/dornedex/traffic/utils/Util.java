/*
 * Lays out the app's folders under external storage and keeps cached news data in step between
 * disk and the in-memory maps on Value. makeAllDir should run before any write, because
 * FileWriteRead and makefileDir write into these folders. Article lists and channels are saved as
 * Gson JSON, one "<type>.txt" file per type. The read methods load such a file into Value only
 * when that type is not already held in memory. The class also clears cache folders, wraps a
 * "setting" SharedPreferences file, saves the reordered home grid, and clears login state on exit.
 */
package com.dornedex.traffic.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Articles;
import com.dornedex.traffic.entity.Channel;
import com.dornedex.traffic.entity.Section;
import com.dornedex.traffic.service.PushMesssageService;
import com.jallerel.talkback.function.ConnectOP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Util {
	public static String projectFolder = "traffic";
	public static String dataFolder = "data";
	public static String gridDataFolder = "gridData";
	public static String newsContentFolder = "newsContent";
	public static String newsColumnFolder = "news_column";
	public static String newsChannelFolder = "news_channel";
	public static String CacheFolder = "cache";
	/**
	 * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
	 */
	public static long CashLastTime = 1000 * 60 * 2;
	public static String PHOTO_TEMP = Environment.getExternalStorageDirectory()
			+ "/"+Util.projectFolder+"/"+Util.CacheFolder+"/temp/phpto_temp.jpg";

	public static String UPLOAD_PIC_Temp = Environment.getExternalStorageDirectory()
			+ "/"+Util.projectFolder+"/"+Util.CacheFolder+"/temp/uppic_temp.jpg";
	public static String UPLOAD_THUMB_Temp = Environment.getExternalStorageDirectory()
			+ "/"+Util.projectFolder+"/"+Util.CacheFolder+"/temp/upthumb_temp.jpg";
	public static String currentCityKeyFileName = "currentCityKey.txt";
	public static String cityName = "";// 上报页面使用
	public static String cityFlieName = "city.txt";
	public static String projectFilePath = Environment
			.getExternalStorageDirectory() + "/" + Util.projectFolder;
	public static String cacheFilePath = Environment
			.getExternalStorageDirectory()
			+ "/"
			+ Util.projectFolder
			+ "/"
			+ Util.CacheFolder;
	public static String dataFilePath = Environment
			.getExternalStorageDirectory()
			+ "/"
			+ Util.projectFolder
			+ "/"
			+ Util.CacheFolder
			+ "/"
			+ Util.dataFolder;

	public static String callFilePath = Environment
			.getExternalStorageDirectory()
			+ "/"
			+ Util.projectFolder
			+ "/"
			+ Util.CacheFolder
			+ "/call";

	public static String tempFilePath = Environment
			.getExternalStorageDirectory()
			+ "/"
			+ Util.projectFolder
			+ "/"
			+ Util.CacheFolder
			+ "/temp";

	public static String appDataFilePath = Environment
			.getExternalStorageDirectory() + "/" + Util.projectFolder + "/"
			+ Util.gridDataFolder;

	public static String newsContentFilePath = Environment
			.getExternalStorageDirectory()
			+ "/"
			+ Util.projectFolder
			+ "/"
			+ Util.CacheFolder + "/" + Util.newsContentFolder;

	public static String newsColumnFilePath = Environment
			.getExternalStorageDirectory()
			+ "/"
			+ Util.projectFolder
			+ "/"
			+ Util.CacheFolder
			+ "/"
			+ Util.newsColumnFolder;

	public static String newsChannelFilePath = Environment
			.getExternalStorageDirectory()
			+ "/"
			+ Util.projectFolder
			+ "/"
			+ Util.CacheFolder
			+ "/"
			+ Util.newsChannelFolder;

	public static String pandaFilePath =    Environment
			.getExternalStorageDirectory()
			+ "/"
			+ Util.projectFolder
			+ "/"
			+ Util.CacheFolder + "/temp/Panda.apk";

	public static class Photo {
		public String photoFileName;
		public String picFileName;
		public String thumbFileName;
	}

	/**
	 * Filled by makePhotoName as a 3x3 grid; it stays null until that method runs.
	 */
	public static Photo[][] photo;
	/**
	 * Used as-is in the grid file name written by SaveUserData, so it must be set before that call
	 * or the file becomes "city_null.txt".
	 */
	public static String currentCityKey;

	/**
	 * Each path is created with mkdirs, so parents are made as needed; the order below still puts
	 * every parent before its children.
	 */
	public static void makeAllDir() {
		// 创建项目文件夹
		makePicDir(projectFilePath, true);
		// 创建项目文件夹
		makePicDir(cacheFilePath, true);
		// 创建文件夹
		makePicDir(dataFilePath, true);
		makePicDir(callFilePath, true);
		makePicDir(tempFilePath, true);
		makePicDir(appDataFilePath, true);

		makePicDir(newsContentFilePath, true);
		makePicDir(newsColumnFilePath, true);
		makePicDir(newsChannelFilePath, true);

	}

	/**
	 * Each of the 9 slots gets three file names, such as photo1_2.jpg, pic1_2.jpg and
	 * thumb1_2.jpg, and each file is created empty at once. The temp folder must already exist
	 * (see makeAllDir), or createNewFile fails and only a stack trace is printed.
	 */
	public static void makePhotoName() {
		String photoPath = Environment.getExternalStorageDirectory() + "/"
				+ projectFolder + "/" + CacheFolder + "/temp/";
		photo = new Photo[3][3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				Photo p = new Photo();
				p.photoFileName = photoPath + "photo" + i + "_"
						+ j + ".jpg";
				makefileDir(p.photoFileName);
				p.picFileName = photoPath + "pic" + i + "_" + j
						+ ".jpg";
				makefileDir(p.picFileName);
				p.thumbFileName = photoPath + "thumb" + i + "_"
						+ j + ".jpg";
				makefileDir(p.thumbFileName);
				photo[i][j] = p;
			}
		}
	}

	/**
	 * Creates an empty file only when none exists, leaving any existing content untouched; a
	 * missing parent folder makes createNewFile throw, and the error is only printed.
	 */
	public static void makefileDir(String fileName) {
		File file = new File(fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建文件夹
	 */
	public static void makePicDir(String path, boolean b) {
		// With b false, path is taken as relative to the external storage root and must start with
		// "/"; with b true it is used as a full path.
		if (!b) {
			path = Environment.getExternalStorageDirectory().toString() + path;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			boolean isMakedDir = dir.mkdirs();
			if (isMakedDir) {
			} else {
			}
		} else {
		}
	}

	public static boolean writeFile(String wString, String filePath,
			String fileName) {
		FileWriteRead fileWriteReadnew = new FileWriteRead(
				filePath, fileName);
		return fileWriteReadnew.writeFileSdcard(wString);
	}
	
	public static void writeCallOnCountToSdcard(int count) {
		
		FileWriteRead fileWriteReadnew = new FileWriteRead(
				callFilePath, "callOnCount.txt");
		// The count is written as a JSON string, e.g. 3 gives {"count":"3"}; the write result is
		// not used.
		String Json = "{\"count\":\""+count+"\"}";
		boolean success = fileWriteReadnew.writeFileSdcard(Json);
	}


	/**
	 * Merges fetched articles into the list cached for this type, keeping ids in descending order,
	 * then rewrites the whole list to "<type>.txt". With no cached list, artList itself is stored
	 * as given.
	 */
	public static void writeArticlesFile(String type, List<Articles> artList) {
		if (artList == null) {
			return;
		}
		boolean in_artList = false;
		List<Articles> item = Value.articlesList.get(type);

		if (item == null) {
			item = artList;
		} else {
			for (int i = 0; i < artList.size(); i++) {
				int location = -1;
				for (int j = 0; j < item.size(); j++) {
					// An id already in the cache marks the article as present, so it is skipped
					// and never duplicated.
					if (artList.get(i).getId().equals(item.get(j).getId())) {
						in_artList = true;
						break;
					}
					// Records the first cached entry whose numeric id is smaller than the new one,
					// e.g. cached [9,5,2] and new 7 give location 1, so the result is [9,7,5,2].
					// Ids must parse as integers, or parseInt throws.
					if (location == -1
							&& Integer.parseInt(item.get(j).getId()) < Integer
									.parseInt(artList.get(i).getId())) {
						location = j;
					}
				}
				if (!in_artList) {
					//在每个列表的开始出添加最新的
					//遍历列表并找到列表的开头ID没有最新ID大的ID位置
					if(location==-1){
						// No smaller id was found, so the article goes at the end, e.g. new 1 into
						// [9,5,2].
						location=item.size();
					}
					item.add(location, artList.get(i));
				}
				// Reset so the next incoming article is checked from scratch.
				in_artList = false;
			}
		}

		Value.articlesList.put(type, item);

		Gson gson = new Gson();
		String Json = gson.toJson(item, new TypeToken<List<Articles>>() {
		}.getType());
		writeFile(Json, newsColumnFilePath, type
				+ ".txt");
	}

	public static void writeChannelFile(String type, Channel channel) {
		if (channel == null) {
			return;
		}

		Channel item = Value.allChannel.get(type);

		// A channel is stored and written only when none is cached or its pk differs; a channel
		// with the same pk but other changed fields is not saved.
		if (item == null || !item.getPk().equals(channel.getPk())) {
			Value.allChannel.put(type, channel);
			Gson gson = new Gson();
			String Json = gson.toJson(channel, new TypeToken<Channel>() {
			}.getType());
			writeFile(Json, newsChannelFilePath, type
					+ ".txt");
		}
	}

	/**
	 * Returns null when the file does not exist, which callers treat the same as empty content.
	 */
	public static String readFile(String filePath, String fileName) {
		FileWriteRead fileWriteReadnew = new FileWriteRead(
				filePath, fileName);
		boolean isExist = fileWriteReadnew.checkFileSdcard();
		Log.i("", "--->>>readFile isExist:" + isExist);
		String rs = null;
		if (isExist) {
			rs = fileWriteReadnew.readFileSdcard();
		}
		return rs;
	}

	/**
	 * Returns true when the list is cached or was loaded from disk. It returns false for a missing
	 * or empty file or for JSON that Gson cannot parse, and then leaves Value unchanged.
	 */
	public static boolean readArticlesFile(String type) {

		List<Articles> item = Value.articlesList.get(type);

		if (item != null) {
			return true;
		} else {

			String json = readFile(newsColumnFilePath,
					type + ".txt");
			if (json == null||"".equals(json)) {
				return false;
			} else {
				try {
					Gson gson = new Gson();
					item = gson.fromJson(json,
							new TypeToken<List<Articles>>() {
							}.getType());
					Value.articlesList.put(type, item);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}
		}
	}

	/**
	 * Gives the file's modification time only while the list is also held in memory; otherwise it
	 * returns 0, as it does for a missing file.
	 */
	public static long getLastWriteTime(String type) {
		List<Articles> item = Value.articlesList.get(type);
		long time = 0;
		if (item != null) {
			File file = new File(newsColumnFilePath, type + ".txt");
			if (file.exists()) {
				time = file.lastModified();
			}
		}
		return time;
	}

	/**
	 * Same load-once rule as readArticlesFile, applied to channels in Value.allChannel.
	 */
	public static boolean readChannelFile(String type) {

		Channel channel = Value.allChannel.get(type);

		if(channel!=null){
			return true;
		}else{
			String json = readFile(newsChannelFilePath,
					type + ".txt");
			if (json == null||"".equals(json)) {
				return false;
			} else {
				try {
					Gson gson = new Gson();
					channel = gson.fromJson(json,new TypeToken<Channel>(){}.getType());
					Value.allChannel.put(type, channel);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}
		}

	}

	public static File getFile(String path) {

		String d = Environment.getExternalStorageDirectory().toString() + path;
		return new File(d);
	}

	public static File getImgFile() {
		return getFile("/ImgCach");
	}

	public static File getTextFile() {
		return getFile("/" + Util.projectFolder);
	}

	public static File getCacheFile() {
		return getFile("/" + Util.projectFolder + "/" + Util.CacheFolder);
	}

	public static void deleteDir(String path) {

		String d = Environment.getExternalStorageDirectory().toString() + path;
		File dir = new File(d);
		deleteFile(dir);

	}

	/**
	 * Removes a directory tree depth first, so each directory is already empty when its own delete
	 * runs; all errors are caught and printed.
	 */
	public static void deleteFile(File file) {

		try {
			if (file.exists()) { // 判断文件是否存在
				if (file.isFile()) { // 判断是否是文件
					file.delete(); // 删除文件
				} else if (file.isDirectory()) { // 否则如果它是一个目录
					File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
					for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
						deleteFile(files[i]); // 把每个文件用这个方法进行迭代
					}
				}
				file.delete();
			} else {

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The whole-string test is true only when url is a single CJK character, which is then left as
	 * is. Otherwise every non-CJK character is URL-encoded one by one with the platform default
	 * charset, while CJK characters pass through. For example, "a b/" becomes "a+b%2F". Spaces are
	 * removed at the end.
	 */
	public static String encodeUrl(String url) {

		if (!url.matches("[\u4e00-\u9fa5]")) {
			StringBuffer bf = new StringBuffer();
			for (Character c : url.toCharArray()) {
				if (!c.toString().matches("[\u4e00-\u9fa5]")) {
					bf.append(URLEncoder.encode(c.toString()));
				} else {
					bf.append(c);
				}
			}
			url = bf.toString();
		}

		url = url.replace(" ", "");

		return url;
	}

	public static void print(String msg) {
		System.out.println(msg);
	}

	/**
	 * The cutoff is the current time, so every file and folder modified before now under the image
	 * cache and the cache folder is removed. The total counts deleted entries, not bytes.
	 */
	public static long clearCache() {
		long clearSize = clearCacheFolder(getImgFile(), System
				.currentTimeMillis());
		clearSize += clearCacheFolder(getCacheFile(), System.currentTimeMillis());
		return clearSize;
	}

	/**
	 * Covers the whole project folder rather than only its cache subfolder, so data and grid files
	 * are cleared too.
	 */
	public static long clearAllCache() {
		long clearSize = clearCacheFolder(getImgFile(), System
				.currentTimeMillis());
		clearSize += clearCacheFolder(getTextFile(), System.currentTimeMillis());
		return clearSize;
	}

	/**
	 * numDays is compared against lastModified in milliseconds, so callers pass an
	 * epoch-millisecond cutoff. Subfolders are emptied first, which lets their own delete succeed
	 * when they are older than the cutoff.
	 */
	public static int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	private static SharedPreferences preferences;
	private static String shareprename = "setting";

	public static String readSharedPreferencesValue(Context ctx, String srname,
			String defaultvalue) {
		// Always reopens the private "setting" file; the static field only holds the last handle.
		preferences = ctx.getSharedPreferences(shareprename, Context.MODE_PRIVATE);
		return preferences.getString(srname, defaultvalue);
	}

	public static void writeSharedPreferencesValue(Context ctx, String srname,
			String value) {
		preferences = ctx.getSharedPreferences(shareprename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(srname, value);
		// commit writes synchronously, so the value is on disk when this returns.
		editor.commit();
	}

	/** 按各页图标的顺序（拖动后的顺序）重排首页数据，并写入当前城市的文件 */
	public static void SaveUserData(List<ArrayList<Map<String,Object>>> list){
		List<Section> sections = new ArrayList<Section>();
		for (ArrayList<Map<String, Object>> page : list) {
			for (Map<String, Object> icon : page) {
				for (Section section : Value.gridData) {
					if (section.getID() == (Integer) icon.get("id")) {
						sections.add(section);
					}
				}
			}
		}
		Value.gridData = sections;
		writeFile(Value.toJsonStringFromGridData(), appDataFilePath, "city_" + currentCityKey + ".txt");
	}
	
	
	  public static  String getTopActivityName(Context context) {
	        String topActivityClassName=null;
	        ActivityManager activityManager = (ActivityManager)(context.getSystemService(android.content.Context.ACTIVITY_SERVICE )) ;
	        // Asks for only the single front task and reads its top activity; a null list gives a
	        // null name.
	        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
	        if(runningTaskInfos != null){
	            ComponentName f=runningTaskInfos.get(0).topActivity;
	            topActivityClassName=f.getClassName();
	        }
	        return topActivityClassName;
	    }


	// 用户退出时候清楚相关数据
	public static void exit(Context mContext) {
		// Resets the login and permission values, then stops the push service and closes the
		// ConnectOP connection through the application context.
		SharedPreferencesUtil.saveInt("WEIBO_PERMISSIONS", 0);
		Value.di_info = 0;
		Value.vi_info = 0;
		SharedPreferencesUtil.putString("WEIBO_PHONE", "");
		SharedPreferencesUtil.putString("USER_ID", "");
		SharedPreferencesUtil.putString("WEIBO_PASSWORD", "");

		com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveFloat("agotime", 0.0F);

		Intent intent = new Intent(mContext,
				PushMesssageService.class);
		mContext.stopService(intent);
		ConnectOP.getInstance(mContext.getApplicationContext()).exit();
	}
}
