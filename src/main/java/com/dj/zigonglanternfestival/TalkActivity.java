/*
 * Shows one topic channel's list of posts and the controls for posting, following and reporting.
 * At start-up the activity reads its extras, shows any cached JSON for the channel from the local
 * database, then asks the server for fresh data. Server replies are parsed into shared fields
 * (`lists`, `pageinfo`, `more`, `yypdid`, `sfgz`, and others), and the UI is changed only through
 * `mHandler` messages. Those messages create or refill the `TalkAdapter`, show the empty or
 * failure layouts, and set the publish and report buttons from `pageinfo`. EventBus events and the
 * header presenter callback `onSelectReward` trigger reloads, and each full refresh is written
 * back to the cache under `currentSaveDBTAG`.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.adapter.TalkAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dao.OnBottomPopClickListener;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.DeleteTopic;
import com.dj.zigonglanternfestival.info.DialogEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.PageInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkListHeaderPensentor;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkListHeaderView02;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkListHeaderView03;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.Config;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.RewardUtil;
import com.dj.zigonglanternfestival.utils.TalkShowBottomPopUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TrafficIllegalReportUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.view.BVAdapter;
import com.dj.zigonglanternfestival.view.BottomView;
import com.tandong.sa.view.AutoReFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交流页面
 */
public class TalkActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,TalkListHeaderPensentor {

     private String TAG= TalkActivity.class.getSimpleName();

	private AutoReFreshListView mListView;
	
	private RelativeLayout fabiaoLayOut,wfbgLayOut;
	
	public static final String TEXT_FABIAO_MOVE_CAR = "立即挪车";
	
	public static final String TEXT_FABIAO_CONTENT = "发  布";

    private RelativeLayout reloadLayout,no_data_rl;
	
	/**
	 * Channel id sent as "pageid"; stays 1 unless the "pageId" extra holds a number.
	 */
	private int pageId = 1;//dangqian
	
	/**
	 * Value of `page_widgetid` on the last loaded item, sent as "minid" when loading more; -1
	 * means no value and the parameter is left out.
	 */
	private int minId = -1;//zuixiao

	private Context context;
	
	private String ITEM_TYPE = "1000";
	
	/**
	 * Copied from the server's "more" field; 0 turns off load-more at the list foot, any other
	 * number turns it on.
	 */
	private int more = 0;	
	
	private String yypdid = "";
	
    private String channelid;

	private TalkAdapter mAdapter;
	
	private SharedPreferences sp;
	
	/**
	 * The more-menu treats "1" as already following this channel, so it offers unfollow instead of
	 * follow.
	 */
	private String sfgz;
	
	private String tag_type;

	public static final int INTENT_REFRESH_TALK_CONTENT_REQUEST_CODE = 1002;//发起请求的状态值
	
	public static final int INTENT_REFRESH_TALK_CONTENT_RESURT_CODE = 1001;//返回的状态值
	
	public static final int INTENT_REFRESH_PUBLISH = 1003;

	private static final int TALK_YET_ATTENTION_HAVE_VOICE_CHANNA = 4;

	private static final int TALK_NO_ATTENTION_HAVA_VOICE_CHANNAL = 5;

	private static final int TALK_NO_ATTENTION_NO_VOICE_CHANNAL = 6;

	private static final int TALK_DIS_ATTENTION_NO_VOICE_CHANNAL = 7;
	
	private String CLASS_NAME = TalkActivity.class.getSimpleName();
	
	/**
	 * True once a full load has produced at least one item; while true, a failed first load keeps
	 * the current list instead of showing the reload screen.
	 */
	private boolean isHaveData = false;
	
	private String title;
	
	/**
	 * Last parsed server or cache response. It is shared between the listener's parse step and its
	 * handling step, and it is what gets written to the cache.
	 */
	private JSONObject jsonString;
	
	private HttpGetFromServer fromServer;
	
	private String yypd_title;//问题标题
	
	private PageInfo pageinfo;
	
	private boolean isStick = false;//是否置顶(加载完列表后滚动到顶部)
	
	/**
	 * Cache key in the local database. It combines the class name, `pageIdStr` and an optional
	 * type suffix.
	 */
	private String currentSaveDBTAG;
	
	private String can_question_reward = "0";//是否有悬赏  0 没有，1有回答 2 只发表

	private TalkListHeaderView02 TalkListHeaderView02;
	private View id_topic_header_view_inc;

	private TalkListHeaderView03 TalkListHeaderView03;
	private View id_topic_header_view_inc_1;

	private boolean showMyReward;

	private String pageIdStr;

	/**
	 * "1" shows the first header view, "2" the second, and anything else hides both.
	 */
	private String is_show_topview = "0";

	/**
	 * Extra "type" parameter for list requests; it is set by `onSelectReward` and starts empty.
	 */
	private String requestCurrentType = "";
	/**
	 * The setup order matters: `getIntentData` must run before `setMoreMenuVisible` and
	 * `setCurrentSaveDBTAG`, because both read `showMyReward` and `pageIdStr`. Views must be found
	 * before `initViewDataOperation` starts the animation and loads data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		sp = getSharedPreferences("WEIBO_USER_PREFERENCES", Activity.MODE_PRIVATE);
		setContentView(R.layout.activity_talk);
		initView();
		initListView();
		// Loads title, `pageIdStr` and `showMyReward`; everything below that depends on them has
		// to come after this call.
		getIntentData();
		RewardUtil rewardUtil = new RewardUtil();
		rewardUtil.requestHttp(context, null, pageIdStr, "htpd",null);
    	setMoreMenuVisible();
		EventBus.getDefault().register(this);
		registerListener();
		// For example, `pageIdStr` "8" gives "TalkActivity_8", or "TalkActivity_8_103" in the
		// my-reward mode.
		setCurrentSaveDBTAG();
		initViewDataOperation(currentSaveDBTAG);
		L.d(TAG, "--->>>onCreate");
	}

	private void setMoreMenuVisible() {
		if (showMyReward){
            moreMenu.setVisibility(View.GONE);
        }else {
            moreMenu.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Picks the cache key so that the my-reward list and the normal list of the same channel don't
	 * overwrite each other's cache.
	 */
	private void setCurrentSaveDBTAG() {
		if (showMyReward){
			currentSaveDBTAG = CLASS_NAME+"_"+pageIdStr+"_"+"103";
		}else {
			currentSaveDBTAG = CLASS_NAME+"_"+pageIdStr;
		}
	}

	/**
	 * The cache is drawn first so that stored content appears at once. The network request (type
	 * 2) then replaces it, or shows the failure screen if there is no data yet.
	 */
	private void initViewDataOperation(String currentSaveDBTAG) {
		startAnimation();
		getCacheData(currentSaveDBTAG);
		getNewData();
	}

	/**
	 * 获取传过来的数据
	 */
	private void getIntentData() {
		Bundle b = getIntent().getExtras();
		if(null!=b){
			title = b.getString("title");
			pageIdStr = b.getString("pageId");
			// Left at the default of 1 when the extra is missing or empty; a non-numeric value
			// makes `parseInt` throw.
			if(pageIdStr!=null&&pageIdStr.length()>0){
			pageId  = Integer.parseInt(pageIdStr);
			}
			showMyReward = b.getBoolean("IS_SHOW_MY_REWARD_KEY",false);
			L.i(TAG,"--->>>showMyReward:"+showMyReward);
		}
	}

	/**
	 * 获取缓存数据
	 */
	private void getCacheData(String saveDBTAG) {
		// Also stores the key, so later writes from `firstRefreshOperation` go to the same cache
		// entry that was read.
		currentSaveDBTAG = saveDBTAG;
		jsonStr = DBHelperMethod.queryNews(currentSaveDBTAG);
		// With no cached entry nothing is drawn here, and the loading animation stays until the
		// network reply arrives.
		if(!TextUtils.isEmpty(jsonStr)){
			try {
				jsonString = new JSONObject(jsonStr);
				parseJsonData(jsonString);
				// Renders the cached list, then writes the same JSON back under the same key.
				firstRefreshOperation();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	
	private ArrayList<TalkInfo> lists;
	private String jsonStr;
	
	/**
	 * 解析json 数据
	 * @param jsonString
	 * @return
	 * @throws JSONException 
	 */
	private String parseJsonData(JSONObject jsonString) throws JSONException {
		// Copies every present field of the response into the activity's state and returns the raw
		// "data" string, or null when there is none. Fields absent from the JSON keep their
		// previous values.
		String data = null;
		if(!jsonString.isNull("more")){
			String mMore = jsonString.getString("more");
			if(!TextUtils.isEmpty(mMore)){
				more = Integer.parseInt(mMore);
			}
		}

		if(!jsonString.isNull("yypdid")){
			yypdid = jsonString.getString("yypdid");
		}
		
		if(!jsonString.isNull("channelid")){
			channelid = jsonString.getString("channelid");
		}
		
		if(!jsonString.isNull("sfgz")){
			sfgz = jsonString.getString("sfgz");
		}
		
		if(!jsonString.isNull("tag_type")){
			tag_type = jsonString.getString("tag_type");
		}
		
		if(!jsonString.isNull("yypd_title")){
			yypd_title = jsonString.getString("yypd_title");
		}
		
		// `page_info` drives the title, the header view, the reward mode and the bottom buttons,
		// so it is parsed before the list.
		if(!jsonString.isNull("page_info")){
			String page_info = jsonString.getString("page_info");
			pageinfo = JSON.parseObject(page_info, PageInfo.class);
			can_question_reward = pageinfo.getCan_question_reward();
			is_show_topview = pageinfo.getIs_show_topview();
			setTopHeaderView();
		}
		// The title is taken from `pageinfo`, so it relies on a `page_info` from this or an
		// earlier response.
		setActivityTitle();		
		if(!jsonString.isNull("data")){
			data = jsonString.getString("data");
			// Replaces `lists` only when "data" is present; the handler later reads this field.
			lists = (ArrayList<TalkInfo>) JSON.parseArray(data, TalkInfo.class);
			parseFace(lists);
		}
		return data;
	}


	/**
	 * 解析表情
	 * @param lists
	 */
	private void parseFace(ArrayList<TalkInfo> lists) {
		// Builds emoji-rendered spans for each item's content and title once, so the adapter can
		// show them without converting text again. Any exception is logged and leaves the
		// remaining items without spans.
		try {
			L.i(TAG,"--->>>parseFace");
			if (lists != null && lists.size() > 0) {
				for (TalkInfo talkInfo : lists) {
					String content = talkInfo.getContent();
					if (!TextUtils.isEmpty(content)) {
						SpannableStringBuilder contentSpannableStringBuilder = FaceConversionUtil
								.getInstace().getExpressionString(TalkActivity.this, content, "2");
						talkInfo.setContentSpannableString(contentSpannableStringBuilder);
					}
					String title = talkInfo.getTitle();
					if (!TextUtils.isEmpty(title)) {
						SpannableStringBuilder titleSpannableStringBuilder = FaceConversionUtil
								.getInstace().getExpressionString(TalkActivity.this, title, "2");
						talkInfo.setTitleSpannableStringBuilder(titleSpannableStringBuilder);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Creating a header view object and making its include visible shows the matching header. An
	 * unknown value hides both includes.
	 */
	private void setTopHeaderView() {
		L.i(TAG,"--->>>is_show_topview:"+is_show_topview);
		if (is_show_topview.equals("2")) {
			TalkListHeaderView03 = new TalkListHeaderView03(this,
					this,showMyReward);
			id_topic_header_view_inc_1
					.setVisibility(View.VISIBLE);
		} else if (is_show_topview.equals("1")) {
			TalkListHeaderView02 = new TalkListHeaderView02(
					this, this,showMyReward);
			id_topic_header_view_inc.setVisibility(View.VISIBLE);
		} else {
			id_topic_header_view_inc
					.setVisibility(View.GONE);
			id_topic_header_view_inc_1
					.setVisibility(View.GONE);
		}
	}

	/**
	 * 展示标题
	 */
	private void setActivityTitle() {
		title = pageinfo.getTitle();
		setTitle(title);
	}
	
	@SuppressWarnings({ "static-access" })
	public void onEventMainThread(String msg){
		// After a successful post, the list reloads as a pull-down refresh (type 0), and `isStick`
		// makes the handler scroll back to the first row.
		if(msg.equals("send_type_success")){
			 isStick = true;
			getData(pageId,-1, 0,false);//发布成功，刷新
		}
	}
	
	/**
	 * Removes the deleted topic from the adapter's list and redraws, without a server request.
	 */
	public void onEventMainThread(DeleteTopic deleteTopic){
		mAdapter.list.remove(deleteTopic.getTopic());
		mAdapter.notifyDataSetChanged();
	}

	private BottomView bv;
	private BVAdapter bvAdapter;
	/**
	 * Builds the two-entry bottom sheet on the first call only; later calls show the same
	 * `BottomView` again.
	 */
	public void showBottomView() {
		if (bv != null){
			bv.show(true);
		} else {
			final ArrayList<DialogEntity> menus = new ArrayList<>();
			menus.add(new DialogEntity(getResources().getString(R.string.publish_question), false));
			menus.add(new DialogEntity(getResources().getString(R.string.publish_talk), false));
			bv = new BottomView(TalkActivity.this,R.style.BottomViewTheme_Defalut, R.layout.bottom_view_channel_new);
			bv.setAnimation(R.style.BottomToTopAnim);
			bv.showBottomView(true);
			ListView lv_menu_list = (ListView) bv.getView().findViewById(R.id.lv_list);
			lv_menu_list.setSelector(android.R.color.transparent);

			bvAdapter = new BVAdapter(TalkActivity.this,menus);
			lv_menu_list.setAdapter(bvAdapter);
			View iv_bottom_view_cancel = bv.getView().findViewById(R.id.iv_bottom_view_cancel);
			iv_bottom_view_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					bv.dismissBottomView();

				}
			});

			bvAdapter.setCallItemClickListener(new BVAdapter.CallItemClickListener() {
				@Override
				public void onCallItemClick(int position) {
					bv.dismissBottomView();
					// The chosen entry is matched by its text against the string resources. "Ask
					// question" opens `PublishTalkActivity`, and "publish talk" opens
					// `PublishCommonTalkActivity`.
					String s_menu = menus.get(position).getContent();
					if(s_menu.equals(getResources().getString(R.string.publish_question))){
						jumpPublishTalkActivity("1");
					}else if(s_menu.equals(getResources().getString(R.string.publish_talk))){
						pulishTopick();
					}
				}
			});

		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancels any list request still running, so its listener does not post to a destroyed
		// activity.
		cancleHttp();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	private void getNewData() {
		setTitle(title);	
		// Type 2 is the first-load mode: on success it goes through `firstRefreshOperation`, and
		// on failure to the reload screen unless data is already shown.
		getData(pageId, -1, 2,isHaveData);
		
		
	}

	/**
	 * Sets up the publish button and the traffic-report button.
	 */
	private void registerListener() {
		fabiaoLayOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// Branches are checked in order and the first match wins. Move-car pages open the
				// move-car topic (type "103"); my-reward mode opens reward publishing;
				// question-reward "1" with a voice channel id shows the choice sheet; "2" goes
				// straight to question publishing; anything else publishes a normal talk.
				if(pageinfo!=null && !TextUtils.isEmpty(pageinfo.getMove_car()) && pageinfo.getMove_car().equals("1")){
					GGList ggList = new GGList();
					ggList.setHt_type("103");
					Utils.jumpActivity(context, userName, ggList);
				}else if (showMyReward){
					JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context,null,3,"",null);
				}else if(!TextUtils.isEmpty(pageinfo.getCan_question_reward()) && pageinfo.getCan_question_reward().equals("1")&&!TextUtils.isEmpty(yypdid)){
					showBottomView();
				}else if(!TextUtils.isEmpty(pageinfo.getCan_question_reward()) && pageinfo.getCan_question_reward().equals("2")){
					jumpPublishTalkActivity("1");
				}else {
					pulishTopick();
				}
			}


		});
		
		wfbgLayOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reporting is allowed only for a logged-in user with both an avatar and a
				// nickname.
				if(checkUserInfo())
				{
					TrafficIllegalReportUtils.report((Activity)context);
				}
			}
		});
	}

	/**
	 * Type "0" opens the common talk editor and any other value opens the question editor. The
	 * type is passed on as "can_question_reward". The result comes back to `onActivityResult`.
	 */
	private void jumpPublishTalkActivity(String type) {
		if (checkUserInfo()){
			Intent intent;
			if (type.equals("0")){
				intent = new Intent(TalkActivity.this, PublishCommonTalkActivity.class);
			}else {
				intent = new Intent(TalkActivity.this, PublishTalkActivity.class);
			}
			intent.putExtra("pageid",""+pageId);
			intent.putExtra("must_position",pageinfo.getMust_position());
			intent.putExtra("can_question_reward",type);
			startActivityForResult(intent, INTENT_REFRESH_PUBLISH);
		}
	}
	
	/**
	 * 发表话题
	 */
	private void pulishTopick() {
		jumpPublishTalkActivity("0");
	}
	
	/**
	 * 判断用户的个人信息是否完整
	 */
	private boolean checkUserInfo() {
		// Returns true only when a phone number, an avatar and a nickname are all stored.
		// Otherwise it sends the user to log in or shows a prompt to finish the profile, and
		// returns false.
		boolean isCan = false;
		SharedPreferences sp = getSharedPreferences("WEIBO_USER_PREFERENCES",Activity.MODE_PRIVATE);
		String str1 = sp.getString("WEIBO_PHONE", "");
		if(TextUtils.isEmpty(str1))
		{
			try {
				// The login screen is looked up by class name at run time. Its extras tell it
				// where to return and which publish screen to open next. Any failure to start it
				// is silently ignored.
				Class<?> clazz = Class.forName("com.dornedex.traffic.LoginActivity");
				Intent localIntent = new Intent(TalkActivity.this, clazz);
				localIntent.putExtra("fromActivity", TalkActivity.class.getName());
				localIntent.putExtra("nextActivity", PublishTalkActivity.class.getName());
				localIntent.putExtra("pageid",""+pageId);
				localIntent.putExtra("must_position",pageinfo.getMust_position());
				startActivity(localIntent);
			} catch (Exception e) {
			}
		}
		else{
			// Picks the prompt text from which profile fields are missing; both missing gives the
			// combined message.
			if(TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))
					&&TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))){
				  String content = "您尚未完善头像和昵称";
					showNoHeadOrUserName(content);
			}else if(TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))){
				String content = "您尚未完善头像";
				showNoHeadOrUserName(content);
			}else if(TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))){
				String content = "您尚未完善昵称";
				showNoHeadOrUserName(content);
			}else {
				isCan = true;
			}
			
		}
		return isCan;
	}

	/**
	 * 显示提示框
	 * @param content
	 */
	private void showNoHeadOrUserName(String content) {
		CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
		commonDialogEntity.setTitleStr("提示");
		commonDialogEntity.setContext(TalkActivity.this);
		commonDialogEntity.setContentStr(content);
		commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			
			@Override
			public void confirmClick() {
				// "Settings" opens the personal info screen; "Cancel" only closes the dialog.
				Utils.startPersonInfoFragment(TalkActivity.this);
			}
			
			@Override
			public void cancelClick() {
				
			}
		});
		CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
		commonDialogFactory.createDialog("取消", "设置").show();
	}
	

	/**
	 * 初始化View
	 */
	@Override
	public void initView(View mBaseView) {
		super.initView(mBaseView);
		// Keeps the more menu hidden during base setup until `setMoreMenuVisible` shows or removes
		// it.
		moreMenu.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置引导页图片
	 */
	private void setGuide() {
		// Builds the guide images for the current reward mode. For example, "2" gives 5 images,
		// "1" gives 6, and any other value gives only the 4 publish images.
		ArrayList<Integer> resIds = new ArrayList<Integer>();
		if(can_question_reward.equals("2")){
			resIds.add(R.drawable.ic_ydy_talk_00);
		}else if(can_question_reward.equals("1")){
			resIds.add(R.drawable.ic_ydy_talk_00);
			resIds.add(R.drawable.ic_ydy_talk);
		}
			resIds.add(R.drawable.ic_ydy_publish_01);
			resIds.add(R.drawable.ic_ydy_publish_02);
			resIds.add(R.drawable.ic_ydy_publish_03);
			resIds.add(R.drawable.ic_ydy_publish_04);
		setGuideResId(resIds);
	}
	
	/**
	 * 获取话题列表
	 * @param pageId
	 * @param minId
	 * @param type
	 */
	@SuppressWarnings("rawtypes")
	private void getData(int pageId,int minId,final int type,final boolean ishavedata) {
		// `type` is 0 for pull-down refresh, 1 for load more, and 2 for first load or reload. The
		// same value routes both the success and the error handling below.
		String url = ZiGongConfig.BASEURL+"/api40/ht/get_topic_list.php";
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
		// In my-reward mode only type "103" is sent and the channel id is left out; otherwise the
		// channel id and the selected type are both sent.
		if (!showMyReward){
			pair.add(new BasicNameValuePair("pageid", pageId + ""));
			pair.add(new BasicNameValuePair("type", requestCurrentType));
		}else {
			pair.add(new BasicNameValuePair("type", "103"));
		}
		String str1 = sp.getString("WEIBO_PHONE", "");
		sp.getString("WEIBO_PASSWORD", "");
		pair.add(new BasicNameValuePair("phone", str1));
		// The stored phone number is sent as both the phone and the user id; it is empty when
		// nobody is logged in.
		pair.add(new BasicNameValuePair("userid", str1));
		pair.add(new BasicNameValuePair("device", "1"));
		Log.i(TAG, "pageid==" + pageId);
		Log.i(TAG, "minid==" + minId);
		if(minId!=-1){
			pair.add(new BasicNameValuePair("minid", minId+""));
		}
		// Only one list request is kept alive: a new refresh or load-more cancels the earlier one,
		// so a stale reply cannot overwrite newer data.
		cancleHttp();
		fromServer = new HttpGetFromServer(TalkActivity.this, url, pair);
		fromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String json) {
				try {
				Log.i(TAG, "json==" + json);
				switch (state) {
				// State 0 only parses the body into `jsonString`. State 1, which arrives after it,
				// acts on the result; if parsing failed, `jsonString` is null and state 1 reports
				// an error.
				case 0:// ok
					Log.i(TAG, "step==0");
					jsonString = null;
					try {
						jsonString = new JSONObject(json);
					} catch (com.alibaba.fastjson.JSONException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				case 1:
					Log.i(TAG, "step==1");
				
					if(jsonString == null){
						doWhenGetDataError(type, "获取数据失败", ishavedata);
						return;
					}
					
					try {
						// A "state" equal to the string "false" means the server refused the
						// request, and its "msg" is shown as the error.
						if ("false".equals(jsonString.get("state"))) {
								doWhenGetDataError(type, jsonString.get("msg").toString(), ishavedata);
							return;
						}
						String data = parseJsonData(jsonString);
						Log.i(TAG, "data==" + data);
						// Must follow `parseJsonData`, because that call updates `more`.
						setFootViewShow();//设置listView 是否显示底部布局
						// Records the last item's id so the next load-more starts after it.
						getMinId(lists);
						// Refresh replaces the list and refreshes the cache. Load-more only
						// appends, so the cache keeps the first page.
						if(type==0){
							//下拉
							Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, lists);
							mHandler.sendMessage(_Msg);
							DBHelperMethod.insertNews(currentSaveDBTAG, jsonString.toString());//缓存
						} else if(type==1){
							//上拉
							Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, lists);
							mHandler.sendMessage(_Msg);
						}else if(type==2){
							// First load uses the same path as cached data: the adapter is built
							// or refilled, or the empty screen is shown, and the reply is cached.
							firstRefreshOperation();
						}
                        }catch (Exception e) {
                            e.printStackTrace();
                            doWhenGetDataError(type, "获取数据失败", ishavedata);
                    }

					break;

				case 2:// 网络错误
					Log.i(TAG, "step==2"+" type:"+type);
					doWhenGetDataError(type, getResources().getString(R.string.app_network_error), ishavedata);
					break;

				default:
					break;
				}
				}catch (Resources.NotFoundException e) {
					e.printStackTrace();
					doWhenGetDataError(type, getResources().getString(R.string.app_network_error), ishavedata);
				}

			}


		});
		fromServer.execute();

	}

	/**
	 * 根据列表是否有数据刷新界面并缓存
	 */
	private void firstRefreshOperation() {
		// Both branches cache the reply, so an empty channel is also stored and shows the empty
		// screen straight from the cache next time.
		if(lists!=null&&lists.size()>0){
			//绑定adapter
			isHaveData = true;
			Message _Msg = new Message();
			_Msg.what = REFRESH;
			mHandler.sendMessage(_Msg);
			DBHelperMethod.insertNews(currentSaveDBTAG, jsonString.toString());//缓存
		}else{
			isHaveData = false;
			Message _Msg = new Message();
			_Msg.what = NO_DATE;
			mHandler.sendMessage(_Msg);
			DBHelperMethod.insertNews(currentSaveDBTAG, jsonString.toString());//缓存
		}
	}
	

	/**
	 * Safe to call before any request exists, because `fromServer` stays null until the first
	 * `getData`.
	 */
	private void cancleHttp() {
		if (fromServer != null) {
			fromServer.cancleHttp();
		}
	}

	
	/**
	 * 数据加载无网络或者数据异常情况下的操作
	 * @param type
	 * @param msg
	 * @param ishavedata
	 */
	private void doWhenGetDataError(int type, String msg, boolean ishavedata) {
		// Refresh and load-more only end their spinners and toast the message, keeping whatever is
		// listed. First load falls back to `LoadingDataFail`.
		if (type == 0) {
			Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, null);
			mHandler.sendMessage(_Msg);
			ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else if (type == 1) {
        	Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, null);
			mHandler.sendMessage(_Msg);
			ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else if (type == 2) {
        	LoadingDataFail(ishavedata);
        }
	}
	
	/**
	 * 获取最小的minId
	 * @param list
	 */
	private int getMinId(ArrayList<TalkInfo> list) {
		// Returns -1 for a null or empty list and leaves the field unchanged. A non-numeric id is
		// logged, and the field keeps its earlier value, which is then returned.
		if(list!=null&&list.size()>0){
			try {
				minId = Integer.parseInt(list.get(list.size()-1).getPage_widgetid());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			L.d(TAG,"--->>>minId:"+minId);
			return minId;
		}
		return -1;
	}

	private void setFootViewShow() {
		if(more == 0){	
			mListView.setCanLoadMore(false);
			Log.d(TAG, "setCanLoadMore(false)");
		}else{
			mListView.setCanLoadMore(true);
		}
	}
	
	/**
	 * Pull-down always asks for the first page (minid -1). Load-more passes the current `minId` to
	 * fetch older items.
	 */
	private void initListView() {
		mListView.setDivider(null);
		
		mListView.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");// 下拉刷新
				Log.i("============", "=======onRefresh=======");
				getData(pageId,-1, 0,isHaveData);//下载，刷新
			}

		});

		mListView.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");// 加载更多
				Log.i("============", "=======OnLoadMoreListener=======");
				getData(pageId,minId, 1,isHaveData);//加载更多

			}
		});

		// This listener only logs; the `REFRESH` handler later replaces it with the activity's own
		// `onItemClick`.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("info", "click position:" + position);

			}

		});
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Finds every view the handler and listeners use, then hides the content through
		// `resetView` until data arrives.
		fabiaoLayOut = (RelativeLayout) findViewById(R.id.fabiaoLayOut);
		text_fabiao = (TextView) findViewById(R.id.text_fabiao);
		wfbgLayOut = (RelativeLayout) findViewById(R.id.wfbgLayOut);
		mListView = (AutoReFreshListView) findViewById(R.id.trafficmeasures_lv);
		mListView.setSelector(R.drawable.zigong_list_item_selector);
		trafficmeasures_view = findViewById(R.id.trafficmeasures_view);
		reloadLayout = (RelativeLayout) findViewById(R.id.relative_reload);
		dl_loading_iv=(ImageView) findViewById(R.id.dl_loading_iv);
		dl_loading_tv=(TextView) findViewById(R.id.dl_loading_tv);
		advertisement_close_btn=(ImageButton) findViewById(R.id.advertisement_close_btn);
		advertisement_layout=(RelativeLayout) findViewById(R.id.advertisement_layout);
		advertisement_iv=(ImageView) findViewById(R.id.advertisement_iv);
		advertisement_close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				advertisement_layout.setVisibility(View.GONE);
			}
		});
		reloadLayout.setOnClickListener(this);
		no_data_rl =(RelativeLayout) findViewById(R.id.no_data_rl);

		id_topic_header_view_inc = findViewById(R.id.id_topic_header_view_inc);

		id_topic_header_view_inc_1 = findViewById(R.id.id_topic_header_view_inc_1);

		resetView();
	}

	/**
	 * 重置View
	 */
	private void resetView() {
		// Returns the screen to the "nothing loaded" state. Because `pageinfo` and `lists` are
		// cleared, the next reply or cache read decides the layout from scratch.
		isHaveData =false;
		fabiaoLayOut.setVisibility(View.GONE);
		wfbgLayOut.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		no_data_rl.setVisibility(View.GONE);
		pageinfo = null;
		lists = null;
	}
	
	/**
	 * Shows the loading area with its frame animation and hides the reload prompt.
	 */
	private void startAnimation() {
		//启动动画定义
		trafficmeasures_view.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
        dl_loading_tv.setVisibility(View.VISIBLE);
        dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
        animationDrawable= (AnimationDrawable)dl_loading_iv.getDrawable();
        // Starting is posted to the view's queue because a frame animation started during
        // `onCreate` does not run until the view is attached to a window.
        dl_loading_iv.post(new Runnable() {//启动动画
            public void run() {
                animationDrawable.start();
            }
        });
        animationDrawable.setOneShot(false);
    }
   
    private void LoadingDataFail(boolean ishavedata) {
        // The failure screen appears only when nothing is listed yet; otherwise the existing list
        // stays on screen.
        if (!ishavedata) {
            // Called first so the bottom buttons follow `pageinfo`; the lines below then hide the
            // list again and show the reload prompt.
            showList();//相应的处理
            mListView.setVisibility(View.GONE);
        	trafficmeasures_view.setVisibility(View.VISIBLE);
			reloadLayout.setVisibility(View.VISIBLE);
			dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
	        dl_loading_tv.setVisibility(View.GONE);
            if (animationDrawable.isRunning()) {
            	animationDrawable.stop();
            }
        }
    }


	/**
	 * Shows the guide only in the normal list and only in reward modes "1" and "2".
	 */
	private void setGuideOperation() {
		if (!showMyReward){
			if(can_question_reward.equals("1")||can_question_reward.equals("2")){
				setGuide();
				onGuideLayout();
			}
		}
	}

	/**
	 * `what` codes for `mHandler` messages. The value 14 marks a successful follow or unfollow.
	 */
	private static final int REFRESH_DATA_FINISH = 11;
	
	private static final int LOAD_DATA_FINISH = 10;
	
	private static final int REFRESH = 12;
	
	protected static final int NO_DATE = 13;
	
	private static final int GZ_AND_QXGZ_SUCCESS = 14;
	private TextView text_fabiao;
	private View trafficmeasures_view;
	private ImageView dl_loading_iv;
	private TextView dl_loading_tv;
	
	/**
	 * All UI changes after a request go through this handler. After every message, it applies the
	 * page colors from `pageinfo`, scrolls to the top if a new post was made, and attaches the
	 * more-menu click listener.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Appends a loaded page to the adapter; a null payload, as sent on errors, only ends
			// the load-more spinner.
			case LOAD_DATA_FINISH://加载
				
				if(mAdapter!=null&&null!=msg.obj){
					ArrayList<TalkInfo> al = (ArrayList<TalkInfo>) msg.obj;
					mAdapter.list.addAll(al);
					mAdapter.setPageinfo(pageinfo);
					mAdapter.notifyDataSetChanged();
					Log.d(TAG, "al.size:"+al.size());
					
				}
				mListView.onLoadMoreComplete();
				showList();
				break;
				
			case REFRESH_DATA_FINISH://刷新
				mListView.setVisibility(View.VISIBLE);
				// A non-null payload replaces the items in the existing adapter. With no adapter
				// yet, a new adapter is built from the current lists.
				if(mAdapter!=null&&null!=msg.obj){//刷新数据
                    if (mAdapter.list != null && mAdapter.list.size() > 0) {
                        mAdapter.list.clear();
                    }
					ArrayList<TalkInfo> al = (ArrayList<TalkInfo>) msg.obj;
					mAdapter.list.addAll(al);
					mAdapter.setPageinfo(pageinfo);
					mAdapter.notifyDataSetChanged();
					
				}else if(mAdapter==null){
					// A new adapter takes the `lists` field rather than `msg.obj`; on the success
					// path both are the same list.
					mAdapter = new TalkAdapter(lists, TalkActivity.this,title);
					mAdapter.setPageinfo(pageinfo);
					mAdapter.setActivity(TalkActivity.this);
					mListView.setAdapter(mAdapter);
					mAdapter.setPageId(pageId);
					mAdapter.notifyDataSetChanged();
					
				}
				mListView.onRefreshComplete();
				showList();
				break;
				
			// Used for first load and cache display: it builds the adapter once, then refills its
			// list in place on later calls. An empty `lists` only updates the bottom buttons and
			// the visibility.
			case REFRESH:
				
				if(lists!=null&&lists.size()>0){
					if (mAdapter == null) {
						mAdapter = new TalkAdapter(lists, TalkActivity.this,title);
						mAdapter.setPageinfo(pageinfo);
						mListView.setAdapter(mAdapter);
						mAdapter.setActivity(TalkActivity.this);
						mListView.setOnItemClickListener(TalkActivity.this);
						mAdapter.setPageId(pageId);
						mAdapter.notifyDataSetChanged();
						
					}else{
                        mAdapter.list.clear();
						mAdapter.list.addAll(lists);
						mAdapter.notifyDataSetChanged();
					}
				}
				showList();
				
				Log.i(TAG, "go==REFRESH");
				break;
			// Empty channel: shows the no-data layout and stops the animation. The bottom area
			// shows the report button when `wfbg` is "1"; otherwise it shows the publish button
			// when sending or question-only mode allows it.
			case NO_DATE:
				no_data_rl.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				trafficmeasures_view.setVisibility(View.GONE);
				if(animationDrawable.isRunning()){
					animationDrawable.stop();
				}
				if(pageinfo!=null&&pageinfo.getWfbg()!=null&&pageinfo.getWfbg().equals("1")){
					wfbgLayOut.setVisibility(View.VISIBLE);
				}else{
					wfbgLayOut.setVisibility(View.GONE);
					if (pageinfo != null && pageinfo.getCan_send() != null && !pageinfo.getCan_send().equals("") && pageinfo.getCan_send().equals("1")) {
						fabiaoLayOut.setVisibility(View.VISIBLE);
						L.d(TAG, "--->>>show1");
					} else {
						L.d(TAG, "--->>>show2");
						if(!TextUtils.isEmpty(pageinfo.getCan_question_reward())&& pageinfo.getCan_question_reward().equals("2")){//只发布按钮
							fabiaoLayOut.setVisibility(View.VISIBLE);
							text_fabiao.setText(TEXT_FABIAO_CONTENT);
						}else{
							fabiaoLayOut.setVisibility(View.GONE);
						}
					}
				}
				
				break;

			// Reloads the list so the follow state from the server is used again. It also posts a
			// `ChannelInfo` so other screens learn of the change: type 1 for follow and 2 for
			// unfollow, decided by which URL `attentionChannel` last used.
			case GZ_AND_QXGZ_SUCCESS:
				getNewData();
				ChannelInfo channel = new ChannelInfo();
				if((ZiGongConfig.BASEURL+Config.gz_url).equals(url)){
					channel.setIsGz_type(1);//关注栏目
					channel.setTitle(title);
				}else{
					channel.setIsGz_type(2);//取消关注栏目
					channel.setTitle(title);
				}
				sendEventBus(channel);
				break;
			
			}
			//设置背景色以及背景图片的颜色
			try {
				// Wrapped in a catch so that a null `pageinfo` or a bad color value only skips the
				// coloring.
				if(!TextUtils.isEmpty(pageinfo.getTitle_color())){
					setTitleColor(pageinfo.getTitle_color());
				}
				if(!TextUtils.isEmpty(pageinfo.getTitle_background_color())){
					setTitleBackground(pageinfo.getTitle_background_color());
					setNavigationBackground(pageinfo.getTitle_background_color());
					setRightBackBackground(pageinfo.getTitle_background_color());
				}
			} catch (Exception e) {
				
			}
			/***点击评论栏目，评论后，滚动至顶部*****Start*******/
			if(isStick&&mListView!=null){//发表的话题需要置顶
				// Cleared once used, so only the first redraw after publishing scrolls to the top.
				mListView.setSelection(0);
				isStick = false;
			}
			/***点击评论栏目，评论后，滚动至顶部*****End*******/
    		//点击更多菜单
			whenClickMoreButton();
		}

	};

	/**
	 * Attaches the click listener again on every handler message; each call replaces the previous
	 * listener.
	 */
	private void whenClickMoreButton() {
		moreMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				yetClickMore();
			}
		});
	}

	/**
	 * 点击更多
	 */
	private void yetClickMore() {
		// The menu variant depends on whether the channel has a voice channel id and whether the
		// user follows it. Only the voice-channel variants have a second entry, "enter chat", at
		// position 1; position 0 is always follow or unfollow.
		if(!TextUtils.isEmpty(yypdid)){
			if(!TextUtils.isEmpty(sfgz)&&sfgz.equals("1")){
				TalkShowBottomPopUtil.showBottomPop(4, context, new OnBottomPopClickListener() {
					
					@Override
					public void onClick(String content, int position) {
						switch (position) {
						case 0:
							//取消关注
							attentionChannel(false);
							break;
							
						case 1:
							//进入聊吧
							enterToChat();
							break;
							
						default:
							break;
						}
						
					}
				});
			}else{
				TalkShowBottomPopUtil.showBottomPop(7, context, new OnBottomPopClickListener() {
					
					@Override
					public void onClick(String content, int position) {
						switch (position) {
						case 0:
							//加关注
							attentionChannel(true);
							break;
							
						case 1:
							//进入聊吧
							enterToChat();
							break;
							
						default:
							break;
						}
						
					}
				});
				
			}
		}else{
			if(!TextUtils.isEmpty(sfgz)&&sfgz.equals("1")){
				TalkShowBottomPopUtil.showBottomPop(6, context, new OnBottomPopClickListener() {
					
					@Override
					public void onClick(String content, int position) {
						switch (position) {
						case 0:
							//取消关注
							attentionChannel(false);
							break;
							
						default:
							break;
						}
						
					}
				});
			}else{
				TalkShowBottomPopUtil.showBottomPop(5, context, new OnBottomPopClickListener() {
					
					@Override
					public void onClick(String content, int position) {
						switch (position) {
						case 0:
							//加关注
							attentionChannel(true);
							break;
							
						default:
							break;
						}
						
					}
				});
			}
		}
	}

	/**
	 * 进入聊吧
	 */
	private void enterToChat() {
		
		enterToChat(false);
	}

	/**
	 * @param isShowRewardLayout 是否显示悬赏界面
	 */
	private void enterToChat(boolean isShowRewardLayout) {
		// Opens the chat for this channel's voice channel, identified by `yypdid` with topic type
		// "2".
		GGList ggList = new GGList();
		ggList.setHt_type("2");
		ggList.setHt_id(yypdid);
		ggList.setShowRewardLayout(isShowRewardLayout);
		Utils.jumpActivity(context, userName, ggList);
	}
	
	private void sendEventBus(ChannelInfo channel) {
		EventBus.getDefault().post(channel);
	}

   /**
    * URL of the last follow or unfollow request; `GZ_AND_QXGZ_SUCCESS` compares it with the follow
    * URL to tell the two apart.
    */
   String url ="";
    
	/**
	 *  关注、取消关注栏目  isGZ  true关注，false取消关注
	 */
	
	protected void attentionChannel(boolean isGZ){
		// Posts the channel id and the stored phone number as the user id to the follow or
		// unfollow address.
		String str1 = sp.getString("WEIBO_PHONE", "");
		if(isGZ){
			url =ZiGongConfig.BASEURL+Config.gz_url;
		}else{
			// Unlike the follow address, this one is used without the `BASEURL` prefix.
			url =Config.qxgz_url;
		}
		List<BasicNameValuePair> bodyMap = new ArrayList<BasicNameValuePair>();
		bodyMap.add(new BasicNameValuePair("channelid", channelid));
		bodyMap.add(new BasicNameValuePair("userid", str1));
		HttpPostFromServer httpsPostFromServer = new HttpPostFromServer(context, url, true, bodyMap);
		httpsPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			
			@Override
			public void state(int state, String json) {
                try {
                    String mState="";
                    String msg="";
                    switch (state) {
                        // In this listener 1 is the success state and 2 is a network error, unlike
                        // the get listener above.
                        case HttpPostFromServer.HTTPPOST_SUCCESS://ok
                            try {
                                JSONObject o = new JSONObject(json);
                                if(!o.isNull("state"))
                                {
                                    mState = o.getString("state");
                                }
                                if(!o.isNull("msg"))
                                {
                                    msg = o.getString("msg");
                                }
                                // Only a "state" of "true" triggers the reload through the
                                // handler; in both cases the server's "msg" is shown, and it is
                                // empty when the reply has none.
                                if(mState.equals("true"))
                                {
                                    Message GZmsg = Message.obtain();
                                    GZmsg.what = GZ_AND_QXGZ_SUCCESS;
                                    mHandler.sendMessage(GZmsg);
                                    ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }else{
                                    ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (com.alibaba.fastjson.JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case HttpPostFromServer.HTTPPOST_FAIL://网络错误
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),Toast.LENGTH_SHORT).show();
                }
			}
		});
		// Runs the post on an executor; the reply comes back through the listener above.
		AsyncTaskUtils.executeOnExecutor(httpsPostFromServer);
	}
	
	/**
	 * 展示列表
	 */
	private void showList() {
		// Decides the bottom button from `pageinfo` in priority order: report (`wfbg` "1"),
		// move-car, can-send, question-only, otherwise hidden. It then shows the list and stops
		// the loading animation.
		if(pageinfo!=null&&pageinfo.getWfbg()!=null&&pageinfo.getWfbg().equals("1")){
			wfbgLayOut.setVisibility(View.VISIBLE);
		} else {
			wfbgLayOut.setVisibility(View.GONE);
			if (pageinfo != null && !TextUtils.isEmpty(pageinfo.getMove_car()) && pageinfo.getMove_car().equals("1")) {
				fabiaoLayOut.setVisibility(View.VISIBLE);
				text_fabiao.setText(TEXT_FABIAO_MOVE_CAR);
			} else if (pageinfo != null && pageinfo.getCan_send() != null && !pageinfo.getCan_send().equals("") && pageinfo.getCan_send().equals("1")) {
				fabiaoLayOut.setVisibility(View.VISIBLE);
				judgeOnlySubmitRewardTalk();
			} else {
				if(pageinfo != null && !TextUtils.isEmpty(pageinfo.getCan_question_reward())&& pageinfo.getCan_question_reward().equals("2")){//只发布按钮
					fabiaoLayOut.setVisibility(View.VISIBLE);
					text_fabiao.setText(TEXT_FABIAO_CONTENT);
				}else{
					fabiaoLayOut.setVisibility(View.GONE);
				}
			}
		}
		no_data_rl.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		trafficmeasures_view.setVisibility(View.GONE);
		if(animationDrawable.isRunning()){
			animationDrawable.stop();
		}
		
	}
	
	/**
	 * Sets the publish label; the label is the same whatever `can_question_reward` holds.
	 */
	private void judgeOnlySubmitRewardTalk() {
		if(!TextUtils.isEmpty(pageinfo.getCan_question_reward())&& pageinfo.getCan_question_reward().equals("2")){
			text_fabiao.setText(TEXT_FABIAO_CONTENT);
		} else {
			text_fabiao.setText(TEXT_FABIAO_CONTENT);
		}
	}

	private RelativeLayout advertisement_layout;
	private ImageView advertisement_iv;
	private ImageButton advertisement_close_btn;
	private AnimationDrawable animationDrawable;
    /**
     * Item click handler that the `REFRESH` case installs on the list; it shows a toast with the
     * clicked position.
     */
    @Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		ToastUtil.makeText(context, "Hello!"+position,Toast.LENGTH_SHORT).show();
        Log.d(TAG, "onItemClick");
	}
	
	@Override
	public void onClick(View arg0) {
		// Click on the reload prompt: shows the animation again and retries as a first load.
		startAnimation();
		Log.i("============", "=======onClick=======1");
		getData(pageId,-1, 2,isHaveData);//点击重新加载
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.i(TAG,"--->>>resultCode:"+resultCode+",requestCode："+requestCode);
		// Routing uses the result code only, not the request code. Code 1001 redraws the rows, for
		// example after commenting; code 2 comes back after a publish; `INTENT_REFRESH_PUBLISH`
		// does nothing.
		if (resultCode == INTENT_REFRESH_PUBLISH){
			//从发表话题页面过来
		} else if (resultCode == INTENT_REFRESH_TALK_CONTENT_RESURT_CODE){//返回的状态值
			//从话题列表中点击话题进来，发表评论
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
				L.i(TAG,"--->>>notifyDataSetChanged2");
			}
		} else if (resultCode == 2){//发布话题成功后返回
			if (data != null) {
				List<String> getLists = (List<String>) data.getStringArrayListExtra("new_talk");
				Log.i(TAG, "TALKPANDA_TALK_REQUEST_CODE  >>>  RESULT_NUMBER data --->  "
						+ (getLists != null ? getLists.size() : 0));
				if(getLists!=null&&getLists.size()>0){
					// The first entry of "new_talk" tells the kind of post: "1" is routed as a
					// reward question with this channel's voice id and title, and anything else as
					// a normal talk.
					String type = getLists.get(0);
					if(!TextUtils.isEmpty(type)&&type.equals("1")){ //表示是悬赏的
						JumpPublishTalkActivityUtil.jumpPublishTalkActivityFromResultToTalkActivity(data,context,yypdid,yypd_title);
					}else {
						JumpPublishTalkActivityUtil.jumpPublishTalkActivityFromResult(data,context);
					}
				}
			}
		}
	}

	@Override
	public void onSelectReward(String type) {
		// Dropping the adapter makes the next `REFRESH` or refresh message build a new one for the
		// chosen type, instead of refilling the old list.
		mAdapter = null;
		resetView();
		setCurrentType(type);
		initViewDataOperation(currentSaveDBTAG);
	}

	private void setCurrentType(String type) {
		requestCurrentType = type;
		// Each type gets its own cache entry, for example type "101" on page "8" gives
		// "TalkActivity_8_101"; an empty type uses the plain channel key.
		if (!TextUtils.isEmpty(type)){
			currentSaveDBTAG = CLASS_NAME+"_"+pageIdStr+"_"+type;
		}else {
			currentSaveDBTAG = CLASS_NAME+"_"+pageIdStr;
		}
	}
}
