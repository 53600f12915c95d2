/*
 * Loads merchant points for a map area, draws each one as a marker with its downloaded icon, and
 * builds the info window shown when a marker is tapped. getShopsInfo posts the map parameters.
 * parseShopsList keeps the returned list in shopsList. addShops then clears the old markers and
 * calls loadImage for each shop, and each icon callback adds that shop's marker. showShopsMarker
 * later inflates a fresh window, binds its widgets into this object's fields, and fetches the
 * detail record of the shop whose id matches the marker snippet. The one shared instance holds the
 * current list, markers, widgets and detail record, so a newer call overwrites what an older one
 * set.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dao.ShopsLoadingFinishListener;
import com.dj.zigonglanternfestival.info.ShopsInformation;
import com.dj.zigonglanternfestival.info.ShopsListEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AMapUtil;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.NavigationUtils;
import com.dj.zigonglanternfestival.utils.PhoneUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShopsInformationBusiness {
	
	private static final String TAG = ShopsInformationBusiness.class.getSimpleName();
	
	/**
	 * Markers currently on the map. The list is static, so every caller sees the same one, and
	 * addShops removes and clears these markers before adding a new set.
	 */
	public static List<Marker>  shopsMakerList=new ArrayList<Marker>();
	private Context context;
	//配置http地址
	private String shopsListUrl = ZiGongConfig.BASEURL + "/api40/sj/hqzw20.php";
	private String shopsDetailedInformationUrl = ZiGongConfig.BASEURL+"/api40/sj/hqzw20xx.php";
	
	/**
	 * Shop from shopsList that matches the last tapped marker; the navigation button reads its
	 * coordinates when clicked.
	 */
	private ShopsListEntity.ShopsList thisShop;
	private ArrayList<ShopsListEntity.ShopsList> shopsList;
	/**
	 * Pending list requests. getShopsInfo cancels and clears every entry before adding its new
	 * request, so after each call the list holds only that request.
	 */
	private ArrayList<HttpPostFromServer> shopsAsynTasks = new ArrayList<HttpPostFromServer>();
	/**
	 * Latest list request; destoryDialog acts on this one only.
	 */
	private HttpPostFromServer shopsFromServer;
	
	//图片与View
	private TextView id_shops_title_tv;
	private ImageView id_shops_cancle_iv;
	private ImageView id_shops_image_iv;
	private TextView id_shops_address_tv;
	private TextView id_shops_phone_tv;
	private View id_shops_navigation_ll;
	private View id_shops_call_ll;
	private View id_loading_finish_ll;
	private View id_loading_start_rl;
	private ImageView id_loading_iv;
	private ImageView id_loading_iv_timeout;
	private TextView id_loadingortimeout_tv;
	private View id_jump_ll;
	private TextView id_detailed_tv;
	
	//数据
	private ShopsInformation.ShopsDetailedInformation sInformation;

	
	/**
	 * Holder class: the JVM creates the instance when this field is first accessed, such as
	 * through getInstance, giving one lazily built shared object.
	 */
	public static class ShopsInformationInner {
		static final ShopsInformationBusiness shopsInformation=new ShopsInformationBusiness();
	}
	
	public static ShopsInformationBusiness getInstance(){
		return ShopsInformationInner.shopsInformation;
	}
		
	
	/**
	 * 加载商家列表并在地图上添加marker
	 * @param context
	 * @param aMap
	 * @param yypdid
	 */
	public void getShopsInfo(final Context context,final AMap aMap,String yypdid){
		this.context = context;
		
		//先将上次未完成的任务结束
		for (final HttpPostFromServer shopsFromServer : shopsAsynTasks) {
			// Cancellation is requested on each earlier request so that its response is not
			// handled alongside the new one.
			shopsFromServer.cancel(true);
		}
		shopsAsynTasks.clear();
		
		shopsFromServer = new HttpPostFromServer(
				context, shopsListUrl,
				false,
				AMapUtil.getBasicNameValuePairs(aMap,yypdid));
		shopsFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			
			@Override
			public void state(int state, String jsonstring) {
				// Only a successful response is handled; any other state leaves the current
				// markers unchanged.
				switch (state) {
				case HttpPostFromServer.HTTPPOST_SUCCESS:
					try {
						parseShopsList(aMap, jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
			}
		});
		AsyncTaskUtils.executeOnExecutor(shopsFromServer);
		shopsAsynTasks.add(shopsFromServer);
	}

	private void parseShopsList(AMap aMap,String jsonString) {
		try {
			ShopsListEntity shopsListEntity= JSON.parseObject(jsonString,ShopsListEntity.class);
			// A state other than "true" keeps the previous list and markers. A null state or
			// malformed JSON throws and ends in the error toast.
			if(shopsListEntity.getState().equals("true")){
				shopsList=shopsListEntity.getData();
				addShops(aMap, shopsList);
			}
		} catch (Exception e) {
			ToastUtil.makeText(context, "数据错误！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	private void addShops(AMap aMap,ArrayList<ShopsListEntity.ShopsList> shops){
		// Markers from the previous list are removed from the map and the list is emptied before
		// the new markers are added into the same list.
		if(shopsMakerList!=null&&shopsMakerList.size()>0){
			for (Marker m : shopsMakerList) {
				m.remove();
			}
			shopsMakerList.clear();
		}
		for (final ShopsListEntity.ShopsList shop : shops) {
			loadImage(aMap, shopsMakerList, shop);
		}
	}
	
	/**
	 * 加载图标后添加marker点
	 */
	public void loadImage(final AMap aMap,final List<Marker> shopsMakerList,final ShopsListEntity.ShopsList shop){
		// Captures the list this load belongs to. If a newer response replaces shopsList before
		// the icon arrives, onLoadingComplete sees a different reference and adds no marker.
		final ArrayList<ShopsListEntity.ShopsList> requestList = shopsList;
		ImageLoader.getInstance().loadImage(shop.getTb(), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			// On a failed or cancelled icon load, no marker is added for that shop.
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
				if (requestList != shopsList) {
					return;
				}
				addShopsMarkerToMaps(shopsMakerList, aMap, shop, loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
	}
	
	public void addShopsMarkerToMaps(List<Marker> shopsMakerList,AMap aMap,ShopsListEntity.ShopsList shop,Bitmap loadedImage){
		String longitude = shop.getJd();
		String latitude = shop.getWd();
		
		double mlongitude = 0;
		double mlatitude = 0;
		// An empty coordinate string leaves 0. The value from getWd goes into the first (latitude)
		// argument of LatLng and the value from getJd into the second (longitude).
		if (!TextUtils.isEmpty(latitude)) {
			mlongitude = Double.parseDouble(latitude);
		}
		if (!TextUtils.isEmpty(longitude)) {
			mlatitude = Double.parseDouble(longitude);
		}
		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(mlongitude, mlatitude));
		// The shop id is stored as the snippet; loadData later matches it against shopsList to
		// find which shop was tapped.
		options.snippet(shop.getId());
	    BitmapDescriptor bd=BitmapDescriptorFactory.fromBitmap(loadedImage);
		options.icon(bd);
		// Anchors the icon at its horizontal centre and 96.25% down its height, so a point near
		// the bottom tip sits on the coordinate.
		options.anchor(0.5f, 0.9625f);
		Marker marker = aMap.addMarker(options);
		shopsMakerList.add(marker);
	}
	
	
	
	
	/**
	 * 销毁 dialog
	 */
	public void destoryDialog(){
		if(shopsFromServer!=null){
			shopsFromServer.destoryDialog();
		}
	}
	
	
	/**
	 * 根据加载上来的数据绘制商家的详细信息
	 * @param activity
	 * @param marker
	 * @return
	 */
	public View showShopsMarker(Activity activity,final Marker marker){
		 // A new view is inflated on each call and its widgets overwrite the fields, so later
		 // callbacks and listeners update the most recently built window.
		 View infoWindow = activity.getLayoutInflater().inflate(
				  R.layout.dialog_shops_information, null);
		 initView(infoWindow);
		 setListener(marker);
		 loadData(marker);
		 return infoWindow;
	}
	
	
	private void initView(View infoWindow){
		 id_shops_title_tv = (TextView) infoWindow.findViewById(R.id.id_shops_title_tv);
		 id_shops_cancle_iv = (ImageView) infoWindow.findViewById(R.id.id_shops_cancle_iv);
		 id_shops_image_iv  = (ImageView) infoWindow.findViewById(R.id.id_shops_image_iv);
		 id_shops_address_tv = (TextView) infoWindow.findViewById(R.id.id_shops_address_tv);
		 id_shops_phone_tv = (TextView) infoWindow.findViewById(R.id.id_shops_phone_tv);
		 id_shops_navigation_ll = infoWindow.findViewById(R.id.id_shops_navigation_ll);
		 id_shops_call_ll = infoWindow.findViewById(R.id.id_shops_call_ll);
		 id_loading_finish_ll = infoWindow.findViewById(R.id.id_loading_finish_ll);
		 id_loading_start_rl = infoWindow.findViewById(R.id.id_loading_start_rl);
		 id_loading_iv = (ImageView) infoWindow.findViewById(R.id.id_loading_iv);
		 id_loading_iv_timeout = (ImageView) infoWindow.findViewById(R.id.id_loading_iv_timeout);
		 id_loadingortimeout_tv = (TextView) infoWindow.findViewById(R.id.id_loadingortimeout_tv);
		 id_jump_ll = infoWindow.findViewById(R.id.id_jump_ll);
		 id_detailed_tv = (TextView) infoWindow.findViewById(R.id.id_detailed_tv);
	}
	
	/**
	 * The click handlers read thisShop and sInformation at click time, so navigation and calling
	 * use whatever shop and record were stored last.
	 */
	private void setListener(final Marker marker){
		//商家取消点击事件
	    id_shops_cancle_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				hideMarker(marker);
			}
		});
		//跳转详情
		id_jump_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					Utils.jumpActivity(context,SharedPreferencesUtil.getString("WEIBO_PHONE"),sInformation);
			}
		});
		
		//导航点击事件
		id_shops_navigation_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigationUtils.startNavigation(context, thisShop.getJd(), thisShop.getWd());
			}
		});
		
		//呼叫点击事件
		id_shops_call_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneUtils.call(context, sInformation.getDh());
			}
		});
	}
	
	private void loadData(final Marker marker){	
		// Every entry is compared with the marker snippet, and each match starts its own detail
		// request, so duplicate ids would start one request per duplicate. This needs shopsList to
		// have been filled by an earlier successful list response.
		for(ShopsListEntity.ShopsList s:shopsList){
			String mId=marker.getSnippet();
			if(mId.equals(s.getId())){
				thisShop=s;
				String id=thisShop.getId();
				getShopsInformation(id, new ShopsLoadingFinishListener() {
					
					@Override
					public void loadTimeout() {
						// Reuses the loading panel but hides the animated icon and shows the
						// timeout icon with the timeout text.
						startLoadingAnimator();
						id_loadingortimeout_tv.setText("加载超时");
						id_loading_start_rl.setVisibility(View.VISIBLE);
						id_loading_finish_ll.setVisibility(View.GONE);
						id_loading_iv.setVisibility(View.GONE);
						id_loading_iv_timeout.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void loadStart() {
						id_loadingortimeout_tv.setText("正在加载");
						id_loading_start_rl.setVisibility(View.VISIBLE);
						id_loading_finish_ll.setVisibility(View.GONE);
						startLoadingAnimator();
					}
					
					@Override
					public void loadFinish(ShopsInformation shopsInformation) {
						// Stops the spinner and swaps the loading panel for the detail panel
						// before filling it.
						stopLoadingAnimator();
						id_loading_finish_ll.setVisibility(View.VISIBLE);
						id_loading_start_rl.setVisibility(View.GONE);
						setData(shopsInformation);
					}
				});
			}
		}
	}
	
	private void hideMarker(Marker marker){
		marker.hideInfoWindow();
	}
	
	private void startLoadingAnimator() {

		// Assumes the loading image's background is an AnimationDrawable; any other drawable fails
		// this cast.
		AnimationDrawable ad = (AnimationDrawable) id_loading_iv.getBackground();
		ad.start();
	}

	private void stopLoadingAnimator() {

		AnimationDrawable ad = (AnimationDrawable) id_loading_iv.getBackground();
		ad.stop();
		id_loading_iv.clearAnimation();
	}
	
	
	private void setData(ShopsInformation shopsInformation){
		sInformation = shopsInformation.getData();
		id_shops_title_tv.setText(sInformation.getMc());
		ImageLoader.getInstance().displayImage(sInformation.getZstp(), id_shops_image_iv, ImageLoaderOptions.getGGOptions(context));
		id_shops_address_tv.setText(sInformation.getDz());
		id_shops_phone_tv.setText(sInformation.getDh());
		
		
		setDetailedViewVisible(shopsInformation);
	}

	private void setDetailedViewVisible(ShopsInformation shopsInformation) {
		// An ht_type of "-1" hides the detail text; any other value shows it, and a null ht_type
		// throws here.
		if(shopsInformation.getData().getHt_type().equals("-1")){
			id_detailed_tv.setVisibility(View.GONE);
		}else{
			id_detailed_tv.setVisibility(View.VISIBLE);
		}
	}
	
	private void getShopsInformation(String id,final ShopsLoadingFinishListener shopsLoadingFinishListener) {
		
		// loadStart runs synchronously before the request is sent, so the loading panel is already
		// visible while the request is pending.
		if (shopsLoadingFinishListener!= null) {
			shopsLoadingFinishListener.loadStart();
		}
		
		// The request carries the shop id together with the phone and password saved in shared
		// preferences.
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		// 添加商家id
		parm.add(new BasicNameValuePair("id", id));
		// 添加用户手机号与密码
		parm.add(new BasicNameValuePair("phone", SharedPreferencesUtil
				.getString("WEIBO_PHONE")));
		parm.add(new BasicNameValuePair("pass", SharedPreferencesUtil
				.getString("WEIBO_PASSWORD")));
		HttpPostFromServer hpGetFromServer = new HttpPostFromServer(context,
				shopsDetailedInformationUrl, false, parm);
		hpGetFromServer
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
					
					@Override
					public void state(int state, String jsonstring) {

						switch (state) {
						case HttpPostFromServer.HTTPPOST_SUCCESS:

							try {
								if (!TextUtils.isEmpty(jsonstring)) {
									ShopsInformation shopsInformation;
									try {
										shopsInformation = JSON.parseObject(jsonstring, ShopsInformation.class);
										// A state of "true" delivers the record. Any other state,
										// or a parse failure, is reported to the listener as a
										// timeout.
										if (shopsInformation.getState().equals("true")) {
											if (shopsLoadingFinishListener != null) {
												shopsLoadingFinishListener.loadFinish(shopsInformation);
											}
										} else if (shopsLoadingFinishListener != null) {
											shopsLoadingFinishListener.loadTimeout();
										}
									} catch (Exception e) {
										if (shopsLoadingFinishListener != null) {
											shopsLoadingFinishListener.loadTimeout();
										}
										ToastUtil.makeText(context,"数据解析错误！",Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
							}
							break;
						case HttpPostFromServer.HTTPPOST_FAIL:
							try {
								// A failed request shows the timeout view only when a response
								// body came back; with an empty body the panel keeps its loading
								// state.
								if (!TextUtils.isEmpty(jsonstring)) {
									if (shopsLoadingFinishListener !=null) {
										shopsLoadingFinishListener.loadTimeout();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
					}
				});
		hpGetFromServer.execute();
	}
}
