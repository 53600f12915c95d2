package com.dornedex.traffic.panda;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.info.GGEntity;
import com.dj.zigonglanternfestival.info.GGList;

import java.util.ArrayList;

/**
 * 类描述： 广告部分操作类
 */
public class SplashAdvertisementOperationUtils {
	
	private static final String advertisementUrl = Value.baseurl+"/usercenter/qhgg.php";
	
	public static final String ADVERTISEMENT_INFO = "advertisement_info";
	private static final String TAG = SplashAdvertisementOperationUtils.class.getSimpleName();
	
	/**
	 * Compared against each group's zw value when picking ads for a screen.
	 */
	public static final String TYPE_SPLASH = "1";
	public static final String TYPE_CAR_ILLEGAL_QUERY = "2";
	public static final String TYPE_DRIVING_LICENSE_ILLEGAL_QUERY = "3";
	public static final String TYPE_PALMTOP_VEHICLE = "4";
	
	public static void requestAdvertisementData(Context context){
		HttpPostFromServer poServer = new HttpPostFromServer(context, advertisementUrl, false, null);
		poServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int index, String tips) {
				switch (index) {
				// Index 1 is the success state. tips is stored unparsed, and every read parses it
				// again.
				case 1:

					// save information.
					saveAdvertisementData(tips);
					// Saving must come first, because both loaders read the data back from
					// SharedPreferences, not from tips.
					loadSplashAdvertisementImage(TYPE_SPLASH);
					loadOtherAdvertisementImage();
					
					break;
					
				default:
					break;
				}
			}
		});
		// Runs on the thread pool so it does not queue behind other serial AsyncTasks.
		poServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}
	
	private static void saveAdvertisementData(String advertisement) {
		SharedPreferencesUtil.saveString(ADVERTISEMENT_INFO, advertisement);
	}
	
	/**
	 * Returns the list of the first group whose zw matches. It returns null when nothing is
	 * stored, state is not "true", nothing matches, or parsing throws.
	 */
	public static ArrayList<GGList> getAdvertisementData(String zw){
		try {
			String queryBack = SharedPreferencesUtil.getString(ADVERTISEMENT_INFO);
			if(!TextUtils.isEmpty(queryBack)){
				GGEntity ggEntity = JSON.parseObject(queryBack, GGEntity.class);
				if(ggEntity.getState().equals("true")){
					ArrayList<GGEntity.SingerGGEntity> ggEntities = ggEntity.getData();
					if(ggEntities!=null){
						for(GGEntity.SingerGGEntity sEntity:ggEntities){
							if(sEntity.getZw().equals(zw)){
								return sEntity.getList();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void loadSplashAdvertisementImage(String type) {
		try {
			ArrayList<GGList> ggLists = getAdvertisementData(type);
			if(ggLists != null){
				// Only the first entry is the splash ad. An empty list throws here, and the catch
				// below absorbs it.
				GGList ggList = ggLists.get(0);
				SplashAdvertisementCacheUtils.downoadSplashAdvertisement(ggList);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests every image of every group, including the splash image loaded just before.
	 */
	public static void loadOtherAdvertisementImage() {
		try {
			String queryBack = SharedPreferencesUtil.getString(ADVERTISEMENT_INFO);
			if(!TextUtils.isEmpty(queryBack)){
				GGEntity ggEntity = JSON.parseObject(queryBack, GGEntity.class);
				if(ggEntity.getState().equals("true")){
					ArrayList<GGEntity.SingerGGEntity> ggEntities = ggEntity.getData();
					if(ggEntities!=null){
						for(GGEntity.SingerGGEntity sEntity:ggEntities){
							ArrayList<GGList> ggLists = sEntity.getList();
							if(ggLists!=null){
								for (GGList ggList : ggLists) {
									SplashAdvertisementCacheUtils.downoadOtherAdvertisement(ggList.getImg_url());
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
