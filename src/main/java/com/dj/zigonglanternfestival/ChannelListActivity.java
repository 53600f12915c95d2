/*
 * Shows a list of channel items handed over in the launching Intent and keeps it refreshed from
 * the server. initData reads the extras, picks an adapter by the "template" value and starts the
 * first fetch. Each server response is stored in the shared jsonString field before mHandler reads
 * it. The handler then replaces the contents of itemList for the matching channel, computes
 * distances, optionally sorts, and schedules message 2 every 30 seconds, which fetches again and
 * replies with message 3. The loop runs until onDestroy sets isFinish and clears pending messages.
 * Item clicks open a web page or a map screen, depending on the template.
 */
package com.dj.zigonglanternfestival;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dj.zigonglanternfestival.adapter.InduceGraphAdapter;
import com.dj.zigonglanternfestival.adapter.ParingAdapter;
import com.dj.zigonglanternfestival.adapter.ScenicAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.MyListView;
import com.dj.zigonglanternfestival.custom.ReScrollView;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListActivity extends BaseActivity{
	private String TAG = "ChannelListActivity";
	private ArrayList<ChannelItemInfo> itemList;
	private String channelId;
	private BaseAdapter adapter;
	private MyListView listView;
	private ReScrollView scrollView;
	private String title;
	/**
	 * The ccid of the item to highlight and scroll to, or -1 for none; it is replaced by the
	 * clicked item's ccid on every click.
	 */
	private int selectItem;
	/**
	 * Counts every click, but the adapter is only told about the first and second ones.
	 */
	private int clickCount = 0;
	private String template;
	/**
	 * List index of the item whose ccid equals selectItem; stays -1 until a match is found.
	 */
	private int selectPos = -1;
	private String city_id;
	/**
	 * Delay between refreshes in milliseconds: 30 * 1000 = 30000, so 30 seconds.
	 */
	private final int UPDATE_INFO_TIEM = 30*1000;
	/**
	 * Last parsed server response, written by the request callback and read by mHandler; null
	 * after a body that is not valid JSON.
	 */
	private JSONObject jsonString;
	/**
	 * initData must run before initView, because initView attaches the adapter that initData
	 * builds and scrolls using itemList.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_list);
		initData();
		initView();
		registerListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting isFinish stops the handler from scheduling another refresh, and removing all
		// messages drops any refresh that is already queued.
		isFinish=true;
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The callback reports state 0 with the body first, then state 1 to dispatch msgIndex to
	 * mHandler, so jsonString must be set before the handler reads it. If parsing fails,
	 * jsonString is cleared and no message is sent.
	 */
	public void getChannlInfo(String url,final int msgIndex) {
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		// Every request sends device and app version; cityid is added only when it is non-null and
		// non-empty.
		parm.add(new BasicNameValuePair("device", "1"));
		parm.add(new BasicNameValuePair("version", Utils.getVerName(context)));
		if (city_id != null && !city_id.equals("")) {
			parm.add(new BasicNameValuePair("cityid", city_id));
		}
		Log.e(TAG,"urlString====="+url);
		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(this, url, parm);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state ,String json) {
				try {
					switch (state) {
					case 0:
						try {
							jsonString = new JSONObject(json);
						} catch (JSONException e) {
							jsonString = null;
							e.printStackTrace();
						}
						Log.e(TAG,"jsonString====="+String.valueOf(jsonString));
						break;
					case 2:
						//网络连接错误
						ToastUtil.makeText(ChannelListActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
						break;
					case 1:
						if(jsonString!=null){
							try {
								// A response whose "state" is the string "false" shows its "msg"
								// and sends no message, so no further refresh is scheduled after
								// it; the same holds when jsonString is null.
								if("false".equals(jsonString.get("state"))){
									ToastUtil.makeText(ChannelListActivity.this,jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
									return;
								}
								mHandler.sendEmptyMessage(msgIndex);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
					ToastUtil.makeText(ChannelListActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
				}
			}
		});
		hpGetFromServer.execute();
		
	}
	private void initData() {
		title = getIntent().getStringExtra("title");
		selectItem = getIntent().getIntExtra("selectItem",-1);
		Log.i(TAG, "selectItem="+selectItem);
		city_id = getIntent().getStringExtra("cityid");
		// When the "data" extra is null or empty, no adapter is created and no request is made;
		// otherwise the first item's channelid identifies this screen's channel in later
		// responses.
		itemList = (ArrayList<ChannelItemInfo>) getIntent().getSerializableExtra("data");
		template = getIntent().getStringExtra("template");

		if(itemList!=null&&itemList.size()>0){
			channelId = itemList.get(0).getChannelid();
			Log.i(TAG, "info" + template);
			// Template 1 uses ParingAdapter, 2 uses ScenicAdapter, and 3 uses InduceGraphAdapter;
			// 4 reuses ScenicAdapter with setShowType(1). Any other value leaves adapter null.
			if(Integer.valueOf(template) == 1){
				adapter = new ParingAdapter(ChannelListActivity.this, itemList);
				ParingAdapter iadapter = (ParingAdapter) adapter;
				iadapter.setSelectItem(selectItem);
			}else if(Integer.valueOf(template) == 2){
				adapter = new ScenicAdapter(ChannelListActivity.this, itemList);
				ScenicAdapter iadapter = (ScenicAdapter) adapter;
				iadapter.setSelectItem(selectItem);
			}else if(Integer.valueOf(template) == 3){
				adapter = new InduceGraphAdapter(ChannelListActivity.this, itemList);
				InduceGraphAdapter iadapter = (InduceGraphAdapter) adapter;
				iadapter.setSelectItem(selectItem);
			}else if(Integer.valueOf(template) == 4){
				adapter = new ScenicAdapter(ChannelListActivity.this, itemList);
				ScenicAdapter iadapter = (ScenicAdapter) adapter;
				iadapter.setSelectItem(selectItem);
				iadapter.setShowType(1);
			}
			// The first fetch replies with message 1, which also scrolls to the selected item once
			// the fresh data is shown.
			String url = ZiGongConfig.BASEURL + "/user_api/zigong/get_channel_info.php";
				getChannlInfo(url,1);
		}
		
		
	}
	
	private void initView() {
		setTitle(title);
		listView = (MyListView) findViewById(R.id.channelListView);
		scrollView = (ReScrollView) findViewById(R.id.scrollView);
		
		listView.setAdapter(adapter);
		// Called after setAdapter, because getNeedHeight builds rows through the adapter.
		setNeedScrollViewPos();
	}
	private void registerListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				clickCount++;
				// Stores the clicked item's ccid, parsed as an int, so a later refresh scrolls
				// back to it.
				selectItem = Integer.valueOf(itemList.get(pos).getCcid());
				if(itemList!=null&&itemList.size()>0){
					ChannelItemInfo info = itemList.get(pos);
					Log.i(TAG, "info"+template);
					if(Integer.valueOf(template) == 1){
						// The first click passes the count to the adapter and redraws the list;
						// the second only passes the count without redrawing; later clicks leave
						// the adapter unchanged.
						if(clickCount == 1){
							ParingAdapter iadapter = (ParingAdapter) adapter;
							iadapter.setClickCount(clickCount);
							adapter.notifyDataSetChanged();
						}
						else if(clickCount == 2){
							ParingAdapter iadapter = (ParingAdapter) adapter;
							iadapter.setClickCount(clickCount);
						}
						// Only items whose have_content is exactly "1" open NewsWebViewActivity
						// with the ccid as an int; all others show a toast.
						if(info.getHave_content() != null && info.getHave_content().equals("1")){
							Intent intent = new Intent(ChannelListActivity.this,NewsWebViewActivity.class);
							intent.putExtra("ccid", Integer.valueOf(info.getCcid()));
							startActivity(intent);
						}else{
							ToastUtil.makeText(ChannelListActivity.this, "暂无相关内容", Toast.LENGTH_SHORT).show();
						}
						
					}else if(Integer.valueOf(template) == 2){
						if(clickCount == 1){
							ScenicAdapter iadapter = (ScenicAdapter) adapter;
							iadapter.setClickCount(clickCount);
							adapter.notifyDataSetChanged();
						}
						else if(clickCount == 2){
							ScenicAdapter iadapter = (ScenicAdapter) adapter;
							iadapter.setClickCount(clickCount);
						}
						if(info.getHave_content() != null && info.getHave_content().equals("1")){
							Intent intent = new Intent(ChannelListActivity.this,NewsWebViewActivity.class);
							intent.putExtra("ccid", Integer.valueOf(info.getCcid()));
							startActivity(intent);
						}else{
							ToastUtil.makeText(ChannelListActivity.this, "暂无相关内容", Toast.LENGTH_SHORT).show();
						}
					}else if(Integer.valueOf(template) == 3){
						if(clickCount == 1){
							InduceGraphAdapter iadapter = (InduceGraphAdapter) adapter;
							iadapter.setClickCount(clickCount);
							adapter.notifyDataSetChanged();
						}
						else if(clickCount == 2){
							InduceGraphAdapter iadapter = (InduceGraphAdapter) adapter;
							iadapter.setClickCount(clickCount);
						}
						// Template 3 opens the map screen for every click, passing head_big as
						// "url" along with the title, with no have_content check.
						Intent intent=new Intent(ChannelListActivity.this, TrafficInducedMapActivity.class);
						intent.putExtra("url",info.getHead_big());
						intent.putExtra("title",info.getTitle());
						startActivity(intent);
					}
					else if(Integer.valueOf(template) == 4){
						if(clickCount == 1){
							ScenicAdapter iadapter = (ScenicAdapter) adapter;
							iadapter.setClickCount(clickCount);
							adapter.notifyDataSetChanged();
						}
						else if(clickCount == 2){
							ScenicAdapter iadapter = (ScenicAdapter) adapter;
							iadapter.setClickCount(clickCount);
						}
						if(info.getHave_content() != null && info.getHave_content().equals("1")){
							Intent intent = new Intent(ChannelListActivity.this,NewsWebViewActivity.class);
							intent.putExtra("ccid", Integer.valueOf(info.getCcid()));
							startActivity(intent);
						}else{
							ToastUtil.makeText(ChannelListActivity.this, "暂无相关内容", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} 
		});
	}
	
	/**
	 * Sums the measured row height plus divider height for rows 0 to pos-1 by inflating each row
	 * with a null convertView. Example: three rows of 100 px with a 2 px divider and pos 3 give 3
	 * × 102 = 306.
	 */
	private int getNeedHeight(int pos){
		int totalHeight = 0;
        for (int i = 0; i < pos; i++) {
            View listItem = adapter.getView(i, null, listView);
            if(listItem!=null){
            	// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size
            	// regardless of the list's width.
            	listItem.measure(0, 0); // 计算子项View 的宽高
                int list_child_item_height=listItem.getMeasuredHeight()+listView.getDividerHeight();
                Log.w("ListView Child Height", ">>> child height="+list_child_item_height); // 统计所有子项的总高度
    			totalHeight += list_child_item_height;
            }
        }

        Log.i(TAG, "height=="+totalHeight);
		return totalHeight;
	}
	/**
	 * Finds the first index whose ccid equals selectItem and scrolls the outer ReScrollView down
	 * by the combined height of the rows above it.
	 */
	private void setNeedScrollViewPos() {
		if(selectItem!=-1){
			for (int i = 0; i < itemList.size(); i++) {
				ChannelItemInfo info = itemList.get(i);
				Log.i(TAG, "info==selectItem"+info.getCcid());
				if(selectItem == Integer.valueOf(info.getCcid())){
					Log.i(TAG, "info==selectItem");
					Log.i(TAG, "info_i=="+i);
					selectPos = i;
					break;
				}
			}
			if(selectPos != -1)
				scrollView.smoothScrollTo(0, getNeedHeight(selectPos));
		}
	}
	/**
	 * Returns true for null or "", false for anything else, including whitespace.
	 */
	private boolean isStringNull(String str){
		if(str!=null){
			if(!str.equals("")){
				return false;
			}
		}
		return true;
	}
	/**
	 * Missing coordinates count as 0. wd becomes the latitude and jd the longitude. When the
	 * user's position is known, the distance in metres is stored as a string on each item.
	 */
	private synchronized void addAndSortChannelByDistance(ArrayList<ChannelItemInfo> info,int sort_by_distance) {
		for(ChannelItemInfo in:info){
			double jd = 0;
			double wd = 0;
			if(!isStringNull(in.getJd())){
				jd = Double.valueOf(in.getJd());
			}
			if(!isStringNull(in.getWd())){
				wd = Double.valueOf(in.getWd());
			}
			// LatLng takes latitude first, so wd goes first and jd second.
			LatLng channelpos = new LatLng (wd, jd);
			LatLng myPos = null;
			// The user's saved position is read from shared preferences again for every item; a
			// missing or empty latitude or longitude leaves myPos null, and the item's distance is
			// left as it was.
			HashMap<String, String> map = Util.getSharedPreferencesMap(this);
			String latitude = map.get("latitude");
			String longitude = map.get("longitude");
			Log.i(TAG, "firstPos("+latitude+","+longitude+")");
			if(latitude!=null&&longitude!=null){
				if(!"".equals(latitude)&&!"".equals(longitude)){
					//获取到坐标
					double dLatitude = Double.parseDouble(latitude);
					double dLongitude = Double.parseDouble(longitude);
					myPos = new LatLng (dLatitude, dLongitude);
				}
			}
			if(myPos!=null){
			Log.i(TAG, "addAndSortChannelByDistance_channelPos("+channelpos.latitude+","+channelpos.longitude+")");
			Log.i(TAG, "addAndSortChannelByDistance_myPos("+myPos.latitude+","+myPos.longitude+")");
			// The straight-line distance between the two points is stored with String.valueOf of
			// the float, for example "1523.4".
			float distance = AMapUtils.calculateLineDistance(channelpos, myPos);
			in.setDistance(String.valueOf(distance));
			Log.i(TAG, "addAndSortChannelByDistance_distance"+in.getDistance());
			}
			if(in.getUpdate_ts()!=null&&!in.getUpdate_ts().equals("")){
				// Keeps all but the last three characters of a non-empty update_ts; a 13-character
				// value becomes 10 characters.
				in.setUpdate_ts(in.getUpdate_ts().substring(0, in.getUpdate_ts().length()-3));
			}
		}
		// Sorting happens only when the server's sort_by_distance flag is non-zero; items without
		// a distance compare as 0 and so come first.
		if(sort_by_distance!=0){
			//按照distance升序排序
			Collections.sort(info, new Comparator<ChannelItemInfo>() {  
			    @Override  
			    public int compare(ChannelItemInfo arg0, ChannelItemInfo arg1) {  
			        double d1 = 0;
			        double d2 = 0;
			        if(!isStringNull(arg0.getDistance())){
			        	d1 = Double.valueOf(arg0.getDistance());
			        }
			        if(!isStringNull(arg1.getDistance())){
			        	d2 = Double.valueOf(arg1.getDistance());
			        }
			        // Compares the full distances, so values less than one metre apart,
			        // such as 12.7 and 12.2, are still ordered.
			        int sortIndex = Double.compare(d1, d2);
			        Log.i(TAG, "Collections.sort"+arg0.getDistance()+","+arg1.getDistance());
			        Log.i(TAG, "Collections.sort"+sortIndex);
			        return sortIndex;  
			    }  
			});  
		}
	
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// Reply to the first fetch. jsonString was non-null when the message was sent, because
			// the callback only sends after that check.
			if (msg.what==1){
				String data= null;
				try {
					if (jsonString.has("data")){
						data = jsonString.get("data").toString();
					}
					// A missing "data" key, "[]" or "" counts as no data; the next refresh is
					// still scheduled.
					if(data != null && !data.equals("[]") && !data.equals("")){
						ArrayList<ChannelInfo> InfoList = (ArrayList<ChannelInfo>) JSON.parseArray(data,ChannelInfo.class);
						for(ChannelInfo info:InfoList){
							// The response is matched to this screen by the channelid of the
							// first item passed in when the screen was opened.
							if(info.getChannelid() != null && info.getChannelid().equals(channelId)){
								itemList.clear();
								itemList.addAll(info.getList());
								// sort_by_distance arrives as a string and is parsed with
								// Integer.valueOf.
								int sort_by_distance = Integer.valueOf(info.getSort_by_distance());
								addAndSortChannelByDistance(itemList,sort_by_distance);
								adapter.notifyDataSetChanged();
								setNeedScrollViewPos();
								break;
							}
						}
						// The next refresh is scheduled whether or not any channel in the response
						// matched channelId.
						if(!isFinish){
							mHandler.sendEmptyMessageDelayed(2, UPDATE_INFO_TIEM);
						}
					}else{
						if(!isFinish){
							mHandler.sendEmptyMessageDelayed(2, UPDATE_INFO_TIEM);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if(msg.what==2){
				if(!isFinish){
					String url = ZiGongConfig.BASEURL + "/user_api/zigong/get_channel_info.php";
					getChannlInfo(url,3);
				}
			}
			else if(msg.what==3){
				String data=null;
				try {
					if (jsonString.has("data")){
						data = jsonString.get("data").toString();
					}
					if(data != null && !data.equals("[]") && !data.equals("")){
						ArrayList<ChannelInfo> InfoList = (ArrayList<ChannelInfo>) JSON.parseArray(data,ChannelInfo.class);
						for(ChannelInfo info:InfoList){
							if(info.getChannelid() != null && info.getChannelid().equals(channelId)){
								itemList.clear();
								itemList.addAll(info.getList());
								int sort_by_distance = Integer.valueOf(info.getSort_by_distance());
								addAndSortChannelByDistance(itemList,sort_by_distance);
								if (adapter!=null){
									adapter.notifyDataSetChanged();
								}
								break;
							}
						}
						if(!isFinish){
							mHandler.sendEmptyMessageDelayed(2, UPDATE_INFO_TIEM);
						}
					}else{
						if(!isFinish){
							mHandler.sendEmptyMessageDelayed(2, UPDATE_INFO_TIEM);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Read by mHandler on every message and set only in onDestroy.
	 */
	private boolean isFinish = false;
}
