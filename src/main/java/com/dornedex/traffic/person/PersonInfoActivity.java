/*
 * Shows and edits the signed-in user's profile: name, masked phone and email from preferences,
 * plus head image, sex and birthday. onCreate binds views and listeners and fills head image, sex
 * and birthday once. onResume refills the text fields each time the screen returns, so it shows
 * whatever the name, phone and email screens left in preferences. Sex and birthday changes post to
 * the same set.php endpoint through HttpGetFromServer and are saved locally only when the reply's
 * state is not "false". A new head image flows from gallery or camera to the system crop and then
 * to AsyncUpdateHead, whose reply reaches the handler and makes exit report result code 2.
 */
package com.dornedex.traffic.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.async.AsyncUpdateHead;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpGetFromServer;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.DateUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.ywl5320.pickaddress.ChangeDateDialog;
import com.ywl5320.pickaddress.ChangeDateDialog.OnDateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends Activity implements OnClickListener{
	private View id_brith_day_rl, id_sex_rl, relative_chooseman,relative_choosewoman;
	/**
	 * Screen width in pixels, used as the off-screen translationX when sliding the sex panel in
	 * and out.
	 */
	private int width;
	private TextView tv_sex_man,tv_sex_woman, id_brith_day_content_tv, id_sex_content_tv;
	private Dialog dialog;
	private RelativeLayout relative2, relative3, relative4;
	private TextView txt_username, txt_phone, txt_email;
	private CheckBox checkBox1, checkBox2;
	private ImageView img_headimg, img2, img3, img4, id_brith_day_iv, id_sex_iv;
	private ImageButton quit_car_acceptance_form;
	private Intent intent;
	private PopupWindow popupWindow;
	private SharedPreferences mPrefs;
	private HttpGetFromServer httpGetFromServer, httpGetFromServer2;
	/**
	 * Parsed reply shared by both request listeners: state 0 stores it and state 1 reads it, so a
	 * body that fails to parse leaves it null and state 1 then does nothing.
	 */
	private JSONObject jsonString;
	private Context mContext;
	private LinearLayout linear_choose_sex;
	/**
	 * Code chosen in setupSex ("1" or "0"), held until the server replies so that WEIBO_SEX is
	 * written only after the server accepts it.
	 */
	private String sexInfo = "";
	private String url = Value.baseurl + "/usercenter_new/set.php";
	/**
	 * Set once a head image upload reply is parsed with an icon; decides whether leaving the
	 * screen reports result code 2 to the caller.
	 */
	private boolean updateHeadIcon;

	private static final long DURATION = 1000;

	private String TAG = "PersonInfoActivity";

	/**
	 * Handles messages passed in from AsyncUpdateHead. What 0 opens the loading dialog; what 1 and
	 * 2 close it and show the server's msg; only what 1 carries an icon URL to save and display.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {//进度条
				showDialog();
			} else if (msg.what == 1) {// 头像修改成功
				// Closed before parsing, so the dialog goes away even when the reply is malformed
				// and the catch below swallows the error.
				PublicLoadingDialog.dismessDialog(dialog);
				JSONObject json;
				try {
					json = new JSONObject(msg.obj.toString());
					String state = json.get("state").toString();
					String msg1 = json.get("msg").toString();
					Log.i(TAG, "result: state=" + state + "  msg=" + msg1);
					// getString throws when the reply has no icon, which skips saving, the toast
					// and the updateHeadIcon flag.
					String icon = json.getString("icon");

					// 保存头像地址
					Editor editor = mPrefs.edit();
					// Stored under the key loadHeadIcon reads, so the new image also appears the
					// next time this screen is created.
					editor.putString("WEIBO_HEADICON", icon);
					editor.commit();
					GlideImageLoaderUtils.circlePersonImageLoader(PersonInfoActivity.this, icon, img_headimg);
					Toast.makeText(PersonInfoActivity.this, msg1, Toast.LENGTH_LONG).show();
					
					
					updateHeadIcon = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 2) {
				PublicLoadingDialog.dismessDialog(dialog);
				JSONObject json;
				try {
					json = new JSONObject(msg.obj.toString());
					String state = json.get("state").toString();
					String msg1 = json.get("msg").toString();
					Log.i(TAG, "result: state=" + state + "  msg=" + msg1);
					Toast.makeText(PersonInfoActivity.this, msg1, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		// Must be set before setData and Init, which read name, phone, email and head icon from
		// this file.
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		setContentView(R.layout.person_info);
		// Width has to be known before any sex panel animation runs.
		getgetScreenWidth();
		initView();
		// Order matters: setListener and setData use views that initView has already looked up.
		setListener();
		setData();
	}

	private void getgetScreenWidth() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth(); 
	}

	private void setListener() {
		// These three rows are looked up here rather than in initView; their clicks open the name,
		// phone and email editors.
		relative2 = (RelativeLayout) findViewById(R.id.relative2);
		relative3 = (RelativeLayout) findViewById(R.id.relative3);
		relative4 = (RelativeLayout) findViewById(R.id.relative4);
		img_headimg.setOnClickListener(this);
		quit_car_acceptance_form.setOnClickListener(this);
		relative2.setOnClickListener(this);
		relative3.setOnClickListener(this);
		relative4.setOnClickListener(this);
		id_brith_day_rl.setOnClickListener(this);
		linear_choose_sex.setOnClickListener(this);
		id_sex_rl.setOnClickListener(this);
		relative_chooseman.setOnClickListener(this);
		relative_choosewoman.setOnClickListener(this);
	}

	private void setData() {
		// One Intent is reused for every child screen; each click only changes its target class.
		intent = new Intent();
		loadHeadIcon();
		setSex();
		setBrithDay();
	}

	private void loadHeadIcon() {
		// An empty string is passed when no icon is stored; what the image loader does with it is
		// left to that helper.
		GlideImageLoaderUtils.circlePersonImageLoader(this, mPrefs.getString("WEIBO_HEADICON", ""), img_headimg);
	}

	private void setBrithDay() {
		// The birthday is kept as an eight-character yyyyMMdd string. Here it is shown through
		// DateUtil.getFormatAge, while setAge after an edit shows it as yyyy-MM-dd.
		String brith = SharedPreferencesUtil.getString("WEIBO_BRITH_DAY");
		if (!TextUtils.isEmpty(brith)) {
			id_brith_day_content_tv.setText(DateUtil.getFormatAge(brith));
			id_brith_day_iv.setVisibility(View.VISIBLE);
		} else {
			id_brith_day_iv.setVisibility(View.GONE);
		}
	}

	private void setSex() {
		// Stored code "1" shows 男 and "0" shows 女; any other non-empty value keeps the layout's
		// text but still shows the icon.
		String sex = SharedPreferencesUtil.getString("WEIBO_SEX", "");
		if (sex == null || sex.equals("")) {
			id_sex_iv.setVisibility(View.GONE);
		} else {
			if (sex.equals("1")) {
				id_sex_content_tv.setText("男");
			} else if (sex.equals("0")) {
				id_sex_content_tv.setText("女");
			}
			id_sex_iv.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		txt_username = (TextView) findViewById(R.id.txt_username);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_email = (TextView) findViewById(R.id.txt_email);
		img_headimg = (ImageView) findViewById(R.id.img_headimg);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		id_sex_content_tv = (TextView) findViewById(R.id.id_sex_content_tv);
		id_brith_day_content_tv = (TextView) findViewById(R.id.id_brith_day_content_tv);
		id_sex_iv = (ImageView) findViewById(R.id.id_sex_iv);
		id_brith_day_iv = (ImageView) findViewById(R.id.id_brith_day_iv);
		id_brith_day_rl = findViewById(R.id.id_brith_day_rl);
		linear_choose_sex = (LinearLayout) findViewById(R.id.linear_choose_sex);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		tv_sex_woman = (TextView) findViewById(R.id.tv_sex_woman);
		tv_sex_man = (TextView) findViewById(R.id.tv_sex_man);
		id_sex_rl = findViewById(R.id.id_sex_rl);
		relative_chooseman = findViewById(R.id.relative_chooseman);
		relative_choosewoman = findViewById(R.id.relative_choosewoman);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void Init() {
		// Called from onResume, so values changed in the child editors show up when the user
		// returns.
		Log.e(TAG, "onResume=====onResume");
		txt_username.setText(mPrefs.getString("WEIBO_USERNAME", ""));
		String phone = mPrefs.getString("WEIBO_PHONE", "");
		// 手机号中间部分用星号遮盖
		if (phone.length() >= 4) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(phone.substring(0, 4));
			buffer.append("****");
			buffer.append(phone.substring(phone.length() - 3, phone.length()));
			txt_phone.setText(buffer.toString());
		} else {
			txt_phone.setText(phone);
		}
		txt_email.setText(mPrefs.getString("WEIBO_EMAIL", ""));

		// Each arrow icon is shown only when its matching field has text.
		if (!txt_username.getText().equals("")) {
			img2.setVisibility(View.VISIBLE);
		} else {
			img2.setVisibility(View.GONE);
		}

		if (!txt_phone.getText().equals("")) {
			img3.setVisibility(View.VISIBLE);
		} else {
			img3.setVisibility(View.GONE);
		}

		if (!txt_email.getText().equals("")) {
			img4.setVisibility(View.VISIBLE);
		} else {
			img4.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Init();
	}

	private void dismissSexChooseDialog() {
		// Slides the panel right by the screen width while fading it out over DURATION. The view
		// stays VISIBLE, only transparent and off-screen.
		ObjectAnimator.ofFloat(linear_choose_sex, "alpha", 0f, 1f).setDuration(DURATION).start();
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(linear_choose_sex, "alpha", 1f, 0f), 
				ObjectAnimator
				.ofFloat(linear_choose_sex, "translationX", 0, width));
		set.setDuration(DURATION);
		set.start();
	}

	private void popSexChooseDialog() {
		ObjectAnimator.ofFloat(linear_choose_sex, "alpha", 1f, 0f).setDuration(DURATION).start();
		// Made visible before animating so the slide from width to 0 can be seen. The checkboxes
		// mirror the stored WEIBO_SEX code; with no stored code they keep their current state.
		linear_choose_sex.setVisibility(View.VISIBLE);
		if ("0".equals(mPrefs.getString("WEIBO_SEX", ""))) {
			checkBox1.setChecked(false);
			checkBox2.setChecked(true);

		} else if ("1".equals(mPrefs.getString("WEIBO_SEX", ""))) {
			checkBox1.setChecked(true);
			checkBox2.setChecked(false);
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(linear_choose_sex, "alpha", 0f, 1f), 
				ObjectAnimator
				.ofFloat(linear_choose_sex, "translationX", width, 0));
		set.setDuration(DURATION);
		set.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reports result 2 only after a head image update, matching the close button,
		// and then lets default handling finish the activity.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(updateHeadIcon){
					setResult(2);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_car_acceptance_form:
			// Result 2 tells the caller that the head image changed.
			if(updateHeadIcon){
				setResult(2);
			}
			finish();
			break;
		case R.id.relative2:
			// The shared intent is retargeted to the editor screen for this row.
			intent.setClass(mContext, UpdateUserNameActivity.class);
			startActivity(intent);
			break;

		case R.id.relative3:

			intent.setClass(mContext, UpdatePhoneActivity.class);
			startActivity(intent);
			break;

		case R.id.relative4:

			intent.setClass(mContext, UpdateEmailActivity.class);
			startActivity(intent);
			break;

			case R.id.id_sex_rl:
				popSexChooseDialog();
				break;

			case R.id.img_headimg:
				initPopWindow();
				break;
			case R.id.linear_choose_sex:
				
				dismissSexChooseDialog();
				break;
			case R.id.relative_chooseman:
				// The tapped row's label (tv_sex_man or tv_sex_woman) is the text setupSex maps to
				// a code. The drawables mark which checkbox looks selected.
				chooseSex(tv_sex_man, R.drawable.checked, R.drawable.default_check);
				
				break;
				
			case R.id.relative_choosewoman:
				chooseSex(tv_sex_woman, R.drawable.default_check, R.drawable.checked);
				break;
				
			case R.id.id_brith_day_rl:
				ChangeDateDialog mChangeDateDialog = new ChangeDateDialog(mContext);
				String age = SharedPreferencesUtil.getString("WEIBO_BRITH_DAY");
				//设置时间 格式 年月日
				if(!TextUtils.isEmpty(age)&&age.length()==8){
					int year = Integer.parseInt(age.substring(0, 4));
					int month = Integer.parseInt(age.substring(4, 6));
					int day = Integer.parseInt(age.substring(6, 8));
					mChangeDateDialog.setDate(year, month, day);
				}else{
					mChangeDateDialog.setDate(1980, 1, 1);
				}
				mChangeDateDialog.show();
				//设置日期监听器
				mChangeDateDialog.setDateListener(new OnDateListener() {
					
					@Override
					public void onClick(String year, String month, String day) {
						// Joined with no separator, so setAge's substring split relies on the
						// picker giving a four-digit year and a two-digit month and day.
						String birth = year + month + day;
						setUpAge(birth);
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Sends the chosen birthday as sr, together with phone and password from preferences. It is
	 * saved locally only when the reply's state is not "false".
	 */
	private void setUpAge(final String birth) {
		String phone = mPrefs.getString("WEIBO_PHONE", "");
		String pwd = mPrefs.getString("WEIBO_PASSWORD", "");
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", pwd));
		parm.add(new BasicNameValuePair("sr", birth));
		String urlString = url;
		httpGetFromServer = new HttpGetFromServer(mContext, urlString, "正在设置年龄...", parm);
		httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String json) {
				switch (state) {
				case 0:
					try {
						// State 0 carries the response body. It is parsed now and kept in the
						// shared field for state 1.
						jsonString = new JSONObject(json);
					} catch (JSONException e) {
						jsonString = null;
						e.printStackTrace();
					}
					break;

				case 1:
					// Null means the body failed to parse, so nothing is saved or shown.
					if (jsonString == null) {
						break;
					}
					try {
						if ("false".equals(jsonString.getString("state"))) {
							Toast.makeText(mContext, jsonString.getString("msg").toString(), Toast.LENGTH_SHORT)
									.show();
						} else {
							// Saved before setAge runs, because setAge reads the value back from
							// preferences.
							SharedPreferencesUtil.saveString("WEIBO_BRITH_DAY",birth);
							setAge();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
		httpGetFromServer.execute();
	}

	private void setAge() {
		String userAge =  SharedPreferencesUtil.getString("WEIBO_BRITH_DAY", "");
		Log.d(TAG, "userAge:"+userAge);
		if (userAge == null || userAge.equals("")) {
			id_brith_day_iv.setVisibility(View.GONE);
		} else {
			DateUtil.getCurrentAge(userAge);
			// The label shows the raw date split by dashes: 19900512 becomes 1990-05-12.
			String year = userAge.substring(0, 4);
			String month = userAge.substring(4, 6);
			String day = userAge.substring(6, 8);
			String dateString = year+"-"+month+"-"+day;
			
			id_brith_day_iv.setVisibility(View.VISIBLE);
			id_brith_day_content_tv.setText(dateString);
		}
	}

	private void chooseSex(TextView textView, int checkBox1resid, int checkBox2resid) {
		// The panel closes and the checkbox backgrounds change at once, before the server answers;
		// the stored value changes only on success.
		dismissSexChooseDialog();
		String sex = textView.getText().toString();
		checkBox1.setBackgroundResource(checkBox1resid);
		checkBox2.setBackgroundResource(checkBox2resid);
		setupSex(sex);
	}

	private void setupSex(String sex) {
		String phone = SharedPreferencesUtil.getString("WEIBO_PHONE", "");
		String pwd = SharedPreferencesUtil.getString("WEIBO_PASSWORD", "");
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", pwd));
		String urlString = url;
		// Any text other than 男 or 女 sends no sex parameter and leaves sexInfo at its previous
		// value.
		if (sex.equals("男")) {
			sexInfo = "1";
			parm.add(new BasicNameValuePair("sex", "1"));
		} else if (sex.equals("女")) {
			sexInfo = "0";
			parm.add(new BasicNameValuePair("sex", "0"));
		}
		httpGetFromServer2 = new HttpGetFromServer(mContext, urlString, "性别设置中...", parm);
		httpGetFromServer2.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String json) {
				switch (state) {
				case 0:
					try {
						jsonString = new JSONObject(json);
					} catch (JSONException e) {
						jsonString = null;
						e.printStackTrace();
					}
					break;

				case 1:
					if (jsonString == null) {
						break;
					}
					try {
						// Only a state equal to the string "false" counts as failure and shows
						// msg; any other value saves sexInfo and refreshes the label.
						if ("false".equals(jsonString.get("state"))) {
							Toast.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
						} else {
							SharedPreferencesUtil.saveString("WEIBO_SEX", sexInfo);
							setSex();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
		httpGetFromServer2.execute();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes: 1 is a gallery pick, 2 a camera capture and 3 a crop. Codes 1 and 2 both
		// lead to startPhotoZoom, and the crop result goes to setPicToView.
		switch (requestCode) {
		case 1:
			// A cancelled pick returns null data, so no crop is started.
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;

		case 2:
			if (resultCode != RESULT_OK) {
				break;
			}
			// The camera wrote to this fixed file because the capture intent named it as
			// EXTRA_OUTPUT, so data is not read here.
			File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;

		case 3:
			Log.i(TAG, "kkkk----onActivityResult-  3 -data==" + data);
			// Null data here means no cropped image came back, so nothing is uploaded.
			if (data != null)
				setPicToView(data);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showDialog() {
		// Replaces the dialog field, which the handler closes later on what 1 or 2.
		dialog = PublicLoadingDialog.createLoadingDialog(this, false, null);
		dialog.show();
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// With return-data set to true, the crop hands back the image itself under "data"
			// rather than a file.
			Bitmap photo = extras.getParcelable("data");
			Log.i(TAG, "setPicToView()");
			if (photo != null) {
				// Shown at once as a preview; on success the handler reloads the image from the
				// server's icon URL.
				img_headimg.setImageBitmap(photo);
				AsyncUpdateHead updateHead = new AsyncUpdateHead();
				updateHead.setHandler(handler);
				updateHead.setBitmap(photo);
				mPrefs.getString("WEIBO_PHONE", "");
				mPrefs.getString("WEIBO_PASSWORD", "");
				String token = Utils.getToken(mContext);
				// The endpoint and a token from Utils.getToken are handed to the task; progress
				// and the reply come back through handler.
				updateHead.execute(Value.baseurl + "/usercenter_new/set.php", token);
			}
		}

	}

	public void startPhotoZoom(Uri uri) {
		Log.i(TAG, "kkkk----startPhotoZoom--uri==" + uri);
		// Asks an app handling the crop action to cut a square: a 1:1 aspect and a 150 by 150
		// pixel output, returned under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
		Log.i(TAG, "kkkk----startPhotoZoom--startActivityForResult==");
	}

	private void initPopWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popupview, null);
		View pop_view = contentView.findViewById(R.id.pop_view);
		// Consuming touches on the inner panel keeps them from reaching contentView's click
		// listener, so only taps outside the panel close the popup.
		pop_view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		View take_photo = contentView.findViewById(R.id.text1_layout);
		take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera saves to xiaoma.jpg on external storage; request 2 in
				// onActivityResult reads that same path.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
				startActivityForResult(intent, 2);
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		View select_photo = contentView.findViewById(R.id.text2_layout);
		select_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks an image from the gallery; the chosen Uri comes back as data for request
				// 1.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// Full-screen and focusable with outside touches off, so it closes through the contentView
		// click listener or one of the two options.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	public void MyAlertDialog() {
		// Non-cancelable, so back cannot close it. Its layout is set on the dialog's window after
		// show, and both options only dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		// 关联布局
		window.setContentView(R.layout.update_headimg_dialog);
		// 获得界面上的控件
		TextView txt_photo = (TextView) window.findViewById(R.id.txt_photo);
		TextView txt_fromimg = (TextView) window.findViewById(R.id.txt_fromimg);
		// 监听
		txt_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		txt_fromimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
