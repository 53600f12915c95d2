/*
 * Runs the personal-center screen: it shows the user's name, ID, sex, age, head icon and an
 * unread-message badge, plus a list of link entries, and routes row taps to other screens, a share
 * dialog or logout. The link list is parsed first from a JSON string cached in preferences, then
 * refreshed from the server. A successful response is re-parsed, re-cached and redrawn through
 * mHandler. Order in onCreate matters: initView needs the cached list already parsed, and
 * registerReceiver needs the mPrefs that initView assigns. A broadcast receiver and every resume
 * recompute the badge, and the back key may open the class named in the launch extras before
 * closing.
 */
package com.dornedex.traffic.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PublicJumpMethod;
import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dornedex.traffic.LoadurlActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.SettingActivity;
import com.dornedex.traffic.SystenMsgActiviaty;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.database.PushMessageDbMethod;
import com.dornedex.traffic.entity.XXDYEntity;
import com.dornedex.traffic.panda.ToPandaPageUtils;
import com.dornedex.traffic.utils.ExitUtils;
import com.dornedex.traffic.utils.PersonActivityJumpPandaVip;
import com.dornedex.traffic.utils.ShareDialog;
import com.dornedex.traffic.utils.StackUtils;
import com.dornedex.traffic.view.CommonDialog;
import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.DateUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.tsz.afinal.http.Utils;

import org.json.JSONObject;

public class PersonCenterActivity extends Activity implements View.OnClickListener {

	private String TAG = "PersonCenterActivity";
	private Context mContext;
	private ImageView img_person;
	
	private TextView txt_msg_num;
	private TextView txt_loginname;
	private SharedPreferences mPrefs;
	private ImageButton quit_car_acceptance_form;
	private RelativeLayout relative1, relative2, relative3, relative4,
	relative5, relative6,relative7,relative8,id_idea_rl,relative_test;
	private Intent intent;
	private final String WX_PACKAGE_NAME = "com.tencent.mm";
	private SharedPreferences.Editor mEditor;
	private MsgChangeBrodcast msgChangeBrodcast;
	private TextView pesonid, sex, age;
	private LinearLayout linear_add;
	private ListView mListView;
	private QuickAdapter personXXDYAdapter;
	private List<XXDYEntity.XXDYList> list;
	private XXDYEntity xEntity;
	
	private String nextClass = "";
	
	private static final String PERSON_XXDY_DATA = "person_xxdy_data";
	
	/**
	 * Message what 1 is sent only by requestInterNet after a successful parse. The handler is
	 * built with the activity, so the list is rebuilt on the activity's main thread rather than in
	 * the network callback.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				setListView();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.person_center);

		// Must run before initView. initView calls setListView, which shows whatever list was
		// parsed here; reversed, the cached entries would stay hidden until the network reply
		// arrived.
		getCacheData();
		initView();
		requestInterNet();
		setListener();
		// Needs mPrefs from initView. It also creates the shared intent that onClick reuses for
		// every launch, and loads the head icon.
		registerReceiver();
		StackUtils.add(this);
		// Stores the optional "jump_next_activity" extra in nextClass for finishActivity.
		getData();
	}

	/**
	 * 加载缓存数据
	 */
	private void getCacheData(){
		// A missing or empty cache parses nothing, so list stays null and setListView hides the
		// section.
		String json = getXXDYData();
		if(!TextUtils.isEmpty(json)){
			parseData(json);
		}
	}
	
	/**
	 * 请求网络数据
	 */
	private void requestInterNet(){
		String url = Value.baseurl + "/usercenter/list.php?token=2";
		HttpPostFromServer server = new HttpPostFromServer(this, url, false, null);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			
			@Override
			public void state(int flag, String json) {
				switch (flag) {
				case HttpPostFromServer.HTTPPOST_SUCCESS:
					try {
						// The response is used only when its "state" field is the string "true". A
						// missing field or malformed JSON throws and is caught, and failure flags
						// fall to default, so either way the cached list stays on screen.
						if(json == null) return;
						JSONObject obj = new JSONObject(json);
						String states = obj.getString("state");
						if(!states.equals("true")) return;
						
						// Parsing comes before saving, so a response that cannot be mapped to
						// XXDYEntity throws first and is never written to the cache.
						parseData(json);
						saveData(json);
						
						mHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		});
		server.execute();
	}
	
	/**
	 * 缓存数据
	 */
	private void saveData(String json){
		// The raw JSON is stored under PERSON_XXDY_DATA, the same key getXXDYData reads on the
		// next launch.
		SharedPreferencesUtil.saveString(PERSON_XXDY_DATA, json);
	}
	
	private String getXXDYData(){
		return SharedPreferencesUtil.getString(PERSON_XXDY_DATA);
	}
	
	private void parseData(String json) {
		// Replaces both xEntity and list; list is the field setListView reads.
		xEntity = JSON.parseObject(json, XXDYEntity.class);
		list = xEntity.getList();
		
	}

	private void setTextData() {
		setUserId();
		setSex();
		setAge();
	}

	private void setSex() {
		// Missing key defaults to "0". "0" and "" show the female label and "1" the male label;
		// any other value leaves the view's text unchanged.
		String sexInfo = com.dornedex.traffic.utils.SharedPreferencesUtil.getString("WEIBO_SEX", "0");
		Log.i(TAG, "---> setSex: " + sexInfo);
		if (sexInfo.equals("0")) {
			sex.setText("女");
		} else if (sexInfo.equals("1")) {
			sex.setText("男");
		} else if (sexInfo.equals("")) {
			sex.setText("女");
		}
	}

	private void setAge() {
		// Age is computed only when a birthday is stored; otherwise the age view keeps its layout
		// text.
		String ageInfo = com.dornedex.traffic.utils.SharedPreferencesUtil.getString("WEIBO_BRITH_DAY", "");
		if (!ageInfo.equals("")) {
			String userAge = DateUtil.getCurrentAge(ageInfo);
			age.setText(userAge);
		}
	}
	
	private void setUserId(){
		String yunjiahao = com.dornedex.traffic.utils.SharedPreferencesUtil.getString("USER_ID", "");
		if (yunjiahao != null && !yunjiahao.equals("")) {
			pesonid.setText("用户ID:" + yunjiahao);
		}
	}
	
	private void registerReceiver(){
		intent = new Intent();
		msgChangeBrodcast = new MsgChangeBrodcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dornedex.traffic.service.PushMesssageService.msg_change");
		filter.addAction("com.dornedex.traffic.service.JPushMesssage.msg_change");
		this.registerReceiver(msgChangeBrodcast, filter);
		// The editor comes from mPrefs, which is null until initView has run.
		mEditor = mPrefs.edit();
		loadHeadIcon();
	}
	
	private void setListener(){
		quit_car_acceptance_form.setOnClickListener(this);
		relative1.setOnClickListener(this);
		relative2.setOnClickListener(this);
		relative3.setOnClickListener(this);
		relative4.setOnClickListener(this);
		relative5.setOnClickListener(this);
		relative6.setOnClickListener(this);
		relative7.setOnClickListener(this);
		relative8.setOnClickListener(this);
		id_idea_rl.setOnClickListener(this);
		relative_test.setOnClickListener(this);
	}
	
	private void initView(){
		img_person = (ImageView) findViewById(R.id.img_person);
		txt_loginname = (TextView) findViewById(R.id.txt_loginname);
		// Preferences are read here so registerReceiver and onResume can use them later.
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		relative1 = (RelativeLayout) findViewById(R.id.relative1);
		relative2 = (RelativeLayout) findViewById(R.id.relative2);
		relative3 = (RelativeLayout) findViewById(R.id.relative3);
		relative4 = (RelativeLayout) findViewById(R.id.relative4);
		relative5 = (RelativeLayout) findViewById(R.id.relative5);
		relative6 = (RelativeLayout) findViewById(R.id.relative6);
		relative7 = (RelativeLayout) findViewById(R.id.relative7);
		relative8 = (RelativeLayout) findViewById(R.id.relative8);
		id_idea_rl = (RelativeLayout) findViewById(R.id.id_idea_rl);
		relative_test = (RelativeLayout) findViewById(R.id.relative_test);
		// The test row starts hidden, so the relative_test branch of onClick is reached only if
		// this visibility changes.
		relative_test.setVisibility(View.GONE);
		txt_msg_num = (TextView) findViewById(R.id.txt_msg_num);

		pesonid = (TextView) findViewById(R.id.pesonid);
		sex = (TextView) findViewById(R.id.sex);
		age = (TextView) findViewById(R.id.age);
		linear_add = (LinearLayout) findViewById(R.id.linear_add);
		mListView = (ListView) findViewById(R.id.mListView);
		
		linear_add.setVisibility(View.GONE);
		
		// Shows the cached list, if getCacheData found one, before any network reply.
		setListView();
	}
	
	private void setListView(){

		// A null or empty list hides the whole section instead of showing an empty ListView.
		if (list != null && list.size() > 0) {
			linear_add.setVisibility(View.VISIBLE);
			setAdapter(list);
		} else {
			linear_add.setVisibility(View.GONE);
		}
	
	}
	
	/**
	 * Builds a new adapter on every call, so each refresh replaces the previous one rather than
	 * updating it.
	 */
	private void setAdapter(final List<XXDYEntity.XXDYList> list){
		personXXDYAdapter = new QuickAdapter<XXDYEntity.XXDYList>(this, R.layout.person_list_item, list) {
			@Override
			protected void convert(BaseAdapterHelper helper, XXDYEntity.XXDYList item) {
					int position = helper.getPosition();
					ImageView item_content_iv = helper.getView(R.id.item_content_iv);
					TextView item_content_tv = helper.getView(R.id.item_content_tv);
					View line = helper.getView(R.id.line);
					
					ImageLoader.getInstance().displayImage(item.getIcUrl(), item_content_iv);
					
					item_content_tv.setText(item.getText());
					
					// Compares against the list passed in, which is the adapter's data. With 3
					// items, position 2 hides its separator and positions 0 and 1 show it.
					if(position == list.size() - 1){
						line.setVisibility(View.GONE);
					}else{
						line.setVisibility(View.VISIBLE);
					}
			}
		};
		
		mListView.setAdapter(personXXDYAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the tapped entry from the adapter and hands its link to
				// PersonActivityJumpPandaVip.
				XXDYEntity.XXDYList list = (XXDYEntity.XXDYList) parent.getAdapter().getItem(position);
				PersonActivityJumpPandaVip.jumpPandaVipWap(list.getLink(), PersonCenterActivity.this);
			}
		});
		
	}
	/**
	 * 获取数据
	 */
	private void getData(){
		Bundle b = getIntent().getExtras();
		if(b != null){
			nextClass = b.getString("jump_next_activity");
		}
	}
	
	private DisplayImageOptions options;
	private void loadHeadIcon() {
		// Disc-cached files are named by MD5 of the URL and capped at 60 files; loading threads
		// run two steps below normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60).build();
		// The default drawable covers loading, an empty URI and a failed load. Memory and disc
		// caching are off, so each display fetches afresh.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.personcenterdefault)
				.showImageForEmptyUri(R.drawable.personcenterdefault)
				.showImageOnFail(R.drawable.personcenterdefault)
				.cacheInMemory(false).cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		ImageLoader.getInstance().init(config);
		// The current time is appended as "?id=", so the URL differs on every call and a changed
		// icon is fetched again. Because of the suffix the URL is never empty, so the empty-URI
		// image setting does not apply.
		ImageLoader.getInstance().displayImage(
				mPrefs.getString("WEIBO_HEADICON", "") + "?id="
						+ System.currentTimeMillis(), img_person, options,
				new AnimateFirstDisplayListener());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 友盟 **/
		MobclickAgent.onResume(this);
		/** 设置登陆名称 **/
		if (mPrefs.getString("WEIBO_USERNAME", "").equals("")) {
			String phoneString = mPrefs.getString("WEIBO_PHONE", "");
			if (!TextUtils.isEmpty(phoneString) && phoneString.length() > 0) {
				txt_loginname.setText(phoneString.substring(0, 4) + "****"
						+ phoneString.substring(8, phoneString.length()));
			}
		} else {
			txt_loginname.setText(mPrefs.getString("WEIBO_USERNAME", ""));
		}
		
		// Runs on every resume, so values changed in screens opened from here show when the user
		// returns.
		resetView();
		setTextData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; result code 2 reloads the head icon, whose URL changes on
		// each load.
		if (resultCode == 2) {
			loadHeadIcon();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_car_acceptance_form:
			finishActivity();
			break;
		case R.id.relative1:
			// The intent field is shared by every launch, so extras added earlier, such as "op"
			// from relative3, stay on it for later launches.
			intent.setClass(this, PersonInfoActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.relative2:
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.relative3:
			// Requires a stored license number. With no car info, or the empty JSON array "[]",
			// BindCarActivity opens in "add" mode; otherwise AddCarActivity opens.
			if (mPrefs.getString("WEIBO_JSZH", "").equals("")) {
				Toast.makeText(mContext, "驾驶证还未绑定请先绑定驾驶证！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (mPrefs.getString("WEIBO_BindcarInfo", "").equals("")
						|| mPrefs.getString("WEIBO_BindcarInfo", "").equals(
								"[]")) {
					intent.setClass(this, BindCarActivity.class);
					intent.putExtra("op", "add");
				} else {
					intent.setClass(this, AddCarActivity.class);
				}
				startActivity(intent);
			}
			break;
		case R.id.relative4:
			intent.setClass(this, SystenMsgActiviaty.class);
			startActivity(intent);
			break;
		case R.id.relative5:
			initPopWindow();
			break;
		case R.id.relative7:
			intent.setClass(this, UpdatePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.relative8:
			MyAlertDialog();
			break;
		case R.id.relative6:
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_test:
			test();
			break;
		case R.id.id_idea_rl:
			// Opens the help-and-feedback page by class name through ToPandaPageUtils, titled with
			// LoadurlActivity.title.
			ToPandaPageUtils.toPandaPage(PersonCenterActivity.this, LoadurlActivity.title, "com.dalvebex.panda.HelpAndFeedbackActivity", null);
			break;
		default:
			break;
		}
	}
	
	private void test(){
		// Builds an ad entity with type "123" and a fixed API link and passes it to
		// PublicJumpMethod.
		GGList ggList = new GGList();// 广告实体
		ggList.setHt_type("123");
		ggList.setWap_link(Value.permiturl + "/dzjz_api_fw/api/ggfw_dzjz.php?type=1");

		PublicJumpMethod.jumpActivity(this, "", ggList);
	
	}

	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; onDestroy is the only place the receiver is
		// unregistered.
		unregisterReceiver(msgChangeBrodcast);
		StackUtils.remove(this);
		super.onDestroy();
	}

	/** 分享 */
	private void initPopWindow() {
		// 需要分享的内容
		final String shareMsg = getResources().getString(
				R.string.share_text_start)
				+ getResources().getString(R.string.app_name)
				+ getResources().getString(R.string.share_text_end);
		/** 弹窗 **/
		ShareDialog sd = new ShareDialog(this);
		/** 分享到 **/
		sd.setTitle(getString(R.string.share_to));
		/** 短信 **/
		TextView msg_share = sd.getShareToMsg();
		// Opens the SMS composer with the share text prefilled; when no app takes the intent, the
		// exception is caught and a toast shown.
		msg_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sd.msg_shared();
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
				sendIntent.putExtra("sms_body", shareMsg);
				sendIntent.setType("vnd.android-dir/mms-sms");
				try {
					startActivity(sendIntent);
				} catch (Exception e) {
					Toast.makeText(PersonCenterActivity.this,
							"没有短信模块不能短信分享", Toast.LENGTH_SHORT).show();
				}
			}
		});

		/** 微信好友 **/
		TextView wx_share = sd.getShareToWX();
		wx_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sd.wx_shared();
				// The share intent names a component inside the package in WX_PACKAGE_NAME, so it
				// is sent only after isInstallWx confirms the package exists.
				boolean weixin_install = isInstallWx(WX_PACKAGE_NAME);
				if (weixin_install) {
					Intent intent = new Intent();
					// 分享组件的选择器
					ComponentName comp = new ComponentName(
							"com.tencent.mm",
							"com.tencent.mm.ui.tools.ShareImgUI");
					intent.setComponent(comp);
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
					startActivity(intent);
				} else {
					Toast.makeText(PersonCenterActivity.this,
							getString(R.string.not_install_weixin),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		/** 微信朋友圈 **/
		TextView friend_share = sd.getShareToFriend();
		friend_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println(Utils.getExternalCacheDir(PersonCenterActivity.this) + "/sdcard/share.png");
				sd.friend_shared();
				Utils.getExternalCacheDir(PersonCenterActivity.this);
				// The share image is written to a fixed path. An existing file is reused,
				// otherwise it is created; either way the copy below overwrites its contents.
				File img_file = new File("/sdcard/share.png");
				try {
			        if(img_file.exists()){
			          Log.i("/sdcard/share.png", "/sdcard/share.png/sdcard/share.png");
			        }else{
			          img_file.createNewFile();
			        }

			      } catch (IOException e) {
			        e.printStackTrace();
			      }
				
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					is = getResources().getAssets().open(
							"welcome.png");
					fos = new FileOutputStream(img_file);
					byte[] buffer = new byte[1024];
					int len;
					// Copies the welcome.png asset in 1024-byte chunks until read returns -1 at
					// end of stream.
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					is.close();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(PersonCenterActivity.this,
							"分享图片准备失败", Toast.LENGTH_SHORT).show();
					// Returning here skips shareWXFriend, so the timeline share is never sent with
					// a missing or partial image.
					return;
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(PersonCenterActivity.this,
							"分享图片准备失败", Toast.LENGTH_SHORT).show();
					return;
				} finally {
					// The finally block closes the streams when the copy throws partway, before
					// the close calls in the try block.
					if (is != null) {
						try {
							is.close();
						} catch (IOException ignored) {
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException ignored) {
						}
					}
				}
				// Only reached when the copy succeeded.
				shareWXFriend(img_file);
			}
		});

		/** 腾讯 **/
		TextView tecent_share = sd.getShareToTecent();
		tecent_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sd.tecent_shared();
				// The message text is passed to forwardingActivity under the "shareContent" extra.
				Intent intent = new Intent(PersonCenterActivity.this,
						forwardingActivity.class);
				intent.putExtra("shareContent", shareMsg);
				startActivity(intent);
			}
		});
		// Both calls are made after every listener is attached.
		sd.showShare();
		sd.show();
	}

	/** 分享微信朋友圈 */
	public void shareWXFriend(File img_file) {
		// 需要分享的内容
		String shareMsg = getResources().getString(R.string.share_text_start)
				+ getResources().getString(R.string.app_name)
				+ getResources().getString(R.string.share_text_end);
		boolean weixin_install2 = isInstallWx(WX_PACKAGE_NAME);
		if (weixin_install2) {
			Intent intent = new Intent();
			// 分享组件的选择器
			ComponentName comp = new ComponentName(
					"com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareToTimeLineUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			// The image goes as a file URI in EXTRA_STREAM and the text under "Kdescription", both
			// for the timeline component named above.
			intent.setType("image/*,text/plain");
			intent.putExtra("Kdescription", shareMsg);
			intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(img_file));
			this.startActivity(intent);
		} else {
			Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	/** 检查微信是否安装 */
	public boolean isInstallWx(String packageName) {
		boolean have_weixin = false;
		try {
			// getPackageInfo throws when the package is absent; the catch leaves have_weixin
			// false, so absence and lookup errors both return false.
			PackageInfo info = this.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				have_weixin = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return have_weixin;
	}

	public void MyAlertDialog() {
		// With the OK/cancel style, confirm logs out through exit and cancel only closes the
		// dialog.
		CommonDialog commonDialog=new CommonDialog(mContext, "提示", "您确定退出当前帐户？", CommonDialog.OKCANCLE, new CommonDialog.CommonDialogClick() {
			@Override
			public void confirmClick() {
				//确认点击
				exit();
			}
			
			@Override
			public void cancelClick() {
				//取消点击
				
			}
		});
		commonDialog.show();
	}
	
	private void exit(){
		// Runs ExitUtils first, then clears every activity that StackUtils still holds, including
		// this one.
		ExitUtils.exit(this);
		StackUtils.removeAll();
	}
	
	class MsgChangeBrodcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only these two actions; either one recomputes the unread badge
			// from the database.
			if(intent.getAction().equals("com.dornedex.traffic.service.PushMesssageService.msg_change")
					|| intent.getAction().equals("com.dornedex.traffic.service.JPushMesssage.msg_change")){
				resetView();
			}
		}

	}

	/**
	 * 消息改变是,刷新界面
	 */
	private void resetView() {
		int unreadNum = PushMessageDbMethod.getUnreadNum();
		// Zero or negative hides the badge, 1 to 99 shows the number, and anything larger is
		// capped: 150 shows "99+".
		if (unreadNum <= 0) {
			txt_msg_num.setVisibility(View.GONE);
		} else {
			if (unreadNum > 99) {
				txt_msg_num.setVisibility(View.VISIBLE);
				txt_msg_num.setText("99+");
			} else {
				txt_msg_num.setVisibility(View.VISIBLE);
				txt_msg_num.setText(""+unreadNum);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through finishActivity and consumed by returning true; every other key
		// keeps the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	private void finishActivity(){
		// nextClass must be a fully qualified class name. If Class.forName or the launch throws,
		// the error is logged and this activity still finishes.
		if(!TextUtils.isEmpty(nextClass)){
			try {
				Intent intent = new Intent(this, Class.forName(nextClass));
				startActivity(intent);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
