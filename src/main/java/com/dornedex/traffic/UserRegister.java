/*
 * Registration screen with two swipeable forms, one for real-name and one for non-real-name
 * registration, each sending its fields to a register API through a background task. onCreate
 * inflates both forms into a ViewPager, wires the tab titles and styles the starting tab. Tab
 * clicks and swipes both end in onPageSelectedTitle, which keeps currIndex in step with the page
 * shown. A submit click copies the form text into the *_value fields, validates it, and starts a
 * task whose background step builds the request URL from those same fields, so they must be filled
 * before the task runs. finish cancels any task still held.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.AjkAsyncTaskUtil;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.ITextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用户注册界面
 */
public class UserRegister extends Activity implements View.OnClickListener {
	/**
	 * Progress bar shown by each task in onPreExecute and hidden in onPostExecute.
	 */
	private RelativeLayout infor_bar;
	/**
	 * Page last styled as selected; onPageSelectedTitle reads it to know which tab to restore,
	 * then overwrites it.
	 */
	private int currIndex = 0;// 视图索引
	private int showViewPager;// 显示视图索引

	/** Tab显示内容TextView */
	private TextView tvTabBasicInfo, tvTabMonitoringRecords;

	/** ViewPager内容 */
	private View bInfoView, mRecordsView;

	/** ViewPager */
	private ViewPager mPager;

	/** ViewPager滑动view集合 */
	private ArrayList<View> viewsList;
	/**
	 * Non-real-name task, kept so a second click can see it is still RUNNING and so finish can
	 * cancel it.
	 */
	private AsyncTask<String, Void, String> commitEmailTask;
	/**
	 * Log tag taken from the runtime class name.
	 */
	private String TAG = getClass().getName();
	private Button real_name_register_submit, false_name_register_submit;

	private EditText real_name_id_number, real_name_file_number,
			real_name_phone, real_name_email, real_name_password,
			real_name_confirm_password, false_name_email, false_name_phone,
			false_name_password, false_name_confirm_password;
	/**
	 * Copies of the form text with every space removed, written in onClick and read by the tasks'
	 * doInBackground to build the URL, and by the success dialog for the email address.
	 */
	private String real_name_id_number_value, real_name_file_number_value,
			real_name_phone_value, real_name_email_value,
			real_name_password_value, real_name_confirm_password_value,
			false_name_email_value, false_name_phone_value,
			false_name_password_value, false_name_confirm_password_value;

	/**
	 * Real-name task, handled the same way as commitEmailTask.
	 */
	private AsyncTask<String, Void, String> commitEmailRealName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		currIndex = getIntent().getIntExtra("currentpage", 0);
		// The extra is inverted: with no extra currIndex is 0, so showViewPager is 1 and the
		// non-real-name page opens first; an extra of 1 gives page 0.
		showViewPager = currIndex == 0 ? 1 : 0;
		Log.i(TAG, "showViewPager=======" + showViewPager);
		InitViewPager();
		InitTextView();
		// setCurrentItem ran before the page listener was attached, so the starting tab is styled
		// here, after the tab views exist; in the default case currIndex 0 and position 1 restyle
		// tab 0, highlight tab 1 and set currIndex to 1.
		onPageSelectedTitle(showViewPager);
	}

	/**
	 * 初始化标题View
	 */
	private void InitTextView() {

		tvTabBasicInfo = (TextView) findViewById(R.id.tv_tab_basic_information);
		tvTabMonitoringRecords = (TextView) findViewById(R.id.tv_tab_monitoring_records);

		// Each tab listener carries its page index; the click only moves the pager, and the
		// resulting onPageSelected call does the restyling.
		tvTabBasicInfo.setOnClickListener(new MyOnClickListener(0));
		tvTabMonitoringRecords.setOnClickListener(new MyOnClickListener(1));
		infor_bar = (RelativeLayout) findViewById(R.id.infor_bar);
		// The back button is routed through onClick, which calls finish.
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		findViewById(R.id.cj_title_refresh).setVisibility(View.GONE);
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {

		mPager = (ViewPager) findViewById(R.id.license_view_pager);

		viewsList = new ArrayList<View>();// 将要分页显示的View装入数组中

		// Both forms are inflated once and kept for the life of the activity; the adapter adds and
		// removes these same View objects. Index 0 is the real-name form and 1 the non-real-name
		// form, matching the tab indices.
		InitBInfoView();
		InitMRecordsView();
		viewsList.add(bInfoView);
		viewsList.add(mRecordsView);
		mPager.setAdapter(new MyPagerAdapter());

		// 设置当前
		mPager.setCurrentItem(showViewPager);

		// 设置页面切换监听
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始实名注册Layout
	 */
	private void InitBInfoView() {

		// Inflated with no parent; the adapter attaches it to the pager later. Submit clicks go to
		// this activity's onClick.
		bInfoView = View.inflate(UserRegister.this, R.layout.real_name_register,
				null);
		real_name_register_submit = (Button) bInfoView
				.findViewById(R.id.real_name_register_submit);
		real_name_register_submit.setOnClickListener(this);
		real_name_id_number = (EditText) bInfoView
				.findViewById(R.id.real_name_id_number);
		real_name_file_number = (EditText) bInfoView
				.findViewById(R.id.real_name_file_number);
		real_name_phone = (EditText) bInfoView
				.findViewById(R.id.real_name_phone);
		real_name_email = (EditText) bInfoView
				.findViewById(R.id.real_name_email);
		real_name_password = (EditText) bInfoView
				.findViewById(R.id.real_name_password);
		real_name_confirm_password = (EditText) bInfoView
				.findViewById(R.id.real_name_confirm_password);
	}

	/**
	 * 初始非实名注册Layout
	 */
	private void InitMRecordsView() {
		// Same pattern as InitBInfoView, for the form at page 1.
		mRecordsView = View.inflate(UserRegister.this,
				R.layout.false_name_register, null);
		false_name_register_submit = (Button) mRecordsView
				.findViewById(R.id.false_name_register_submit);
		false_name_register_submit.setOnClickListener(this);
		false_name_email = (EditText) mRecordsView
				.findViewById(R.id.false_name_email);
		false_name_phone = (EditText) mRecordsView
				.findViewById(R.id.false_name_phone);
		false_name_password = (EditText) mRecordsView
				.findViewById(R.id.false_name_password);
		false_name_confirm_password = (EditText) mRecordsView
				.findViewById(R.id.false_name_confirm_password);
	}

	/**
	 * 设置标题样式
	 * 
	 * @param position
	 */
	public void onPageSelectedTitle(int position) {
		// For position 0 or 1 the newly selected tab gets the first color pair; the other tab gets
		// the second pair only when currIndex shows it was the one selected before.
		switch (position) {
		case 0:
			if (currIndex == 1) {
				tvTabMonitoringRecords.setTextColor(Color
						.parseColor("#5d99b5"));
				tvTabMonitoringRecords.setBackgroundColor(Color
						.parseColor("#9ccae4"));
			}
			tvTabBasicInfo.setTextColor(Color.parseColor("#015d8e"));
			tvTabBasicInfo.setBackgroundColor(Color.parseColor("#ceedff"));
			break;
		case 1:
			if (currIndex == 0) {
				tvTabBasicInfo.setTextColor(Color.parseColor("#5d99b5"));
				tvTabBasicInfo.setBackgroundColor(Color.parseColor("#9ccae4"));
			}
			tvTabMonitoringRecords.setTextColor(Color.parseColor("#015d8e"));
			tvTabMonitoringRecords.setBackgroundColor(Color.parseColor("#ceedff"));
			break;
		}
		// Recorded after styling because the branches above compare against the old value; any
		// other position skips styling but still overwrites it.
		currIndex = position;
	}

	@Override
	public void onClick(View v) {
		// Both forms share this handler; the clicked view's id selects which form to read.
		if (R.id.false_name_register_submit == v.getId()) {
			// replaceAll removes only ASCII spaces, anywhere in the text; the trim() calls in the
			// checks below apply to the tested copy, not to the stored value that is sent.
			false_name_email_value = false_name_email.getText().toString()
					.replaceAll(" ", "");
			false_name_phone_value = false_name_phone.getText().toString()
					.replaceAll(" ", "");
			false_name_password_value = false_name_password.getText()
					.toString().replaceAll(" ", "");
			false_name_confirm_password_value = false_name_confirm_password
					.getText().toString().replaceAll(" ", "");

			// Checks run in order and only the first failure is toasted; the confirm password goes
			// through the same validity test as the password.
			if (!ITextUtils.isValidEmail(false_name_email_value.trim())) {
				Toast.makeText(UserRegister.this, "邮箱格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (!ITextUtils.isMobileNum(false_name_phone_value.trim())) {
				Toast.makeText(UserRegister.this, "手机号码格式不正确",
						Toast.LENGTH_SHORT).show();

			} else if (!ITextUtils.isValidPassword(false_name_password_value
					.trim())) {
				Toast.makeText(UserRegister.this, "密码长度为5到15位",
						Toast.LENGTH_SHORT).show();
			} else if (!ITextUtils
					.isValidPassword(false_name_confirm_password_value.trim())) {
				Toast.makeText(UserRegister.this, "密码长度为5到15位",
						Toast.LENGTH_SHORT).show();
			} else if (commitEmailTask != null
					&& commitEmailTask.getStatus() != null
					&& commitEmailTask.getStatus() == AsyncTask.Status.RUNNING) {
				// A task still RUNNING blocks a second submission and shows a wait dialog instead.
				DialogBoxUtil.showDialog(null, "正在提交，请稍等...");
			} else {
				// A previous task that is not running is cancelled before being replaced, so only
				// the newest instance is held.
				if (commitEmailTask != null) {
					commitEmailTask.cancel(true);
				}
				// An AsyncTask instance can execute only once, so each submission needs a new one.
				commitEmailTask = new FalseNameRegisterAsyncTask();
				new AjkAsyncTaskUtil().exeute(commitEmailTask, null);
			}
		} else if (R.id.real_name_register_submit == v.getId()) {

			real_name_id_number_value = real_name_id_number
					.getText().toString().replaceAll(" ", "");
			real_name_file_number_value = real_name_file_number.getText()
					.toString().replaceAll(" ", "");
			real_name_phone_value = real_name_phone.getText().toString()
					.replaceAll(" ", "");
			real_name_email_value = real_name_email.getText().toString()
					.replaceAll(" ", "");
			real_name_password_value = real_name_password
					.getText().toString().replaceAll(" ", "");
			real_name_confirm_password_value = real_name_confirm_password
					.getText().toString().replaceAll(" ", "");

			// The id and file numbers only have to be non-empty; phone, email and passwords reuse
			// the same ITextUtils checks as the other form, in a different order.
			if ("".equals(real_name_id_number_value.trim())) {
				Toast.makeText(UserRegister.this, "身份证号码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(real_name_file_number_value.trim())) {
				Toast.makeText(UserRegister.this, "档案编号不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (!ITextUtils.isMobileNum(real_name_phone_value.trim())) {
				Toast.makeText(UserRegister.this, "手机号码格式不正确",
						Toast.LENGTH_SHORT).show();

			} else if (!ITextUtils.isValidEmail(real_name_email_value.trim())) {
				Toast.makeText(UserRegister.this, "邮箱格式不正确",
						Toast.LENGTH_SHORT).show();
			} else if (!ITextUtils
					.isValidPassword(real_name_password_value.trim()))

			{
				Toast.makeText(UserRegister.this, "密码长度为5到15位",
						Toast.LENGTH_SHORT).show();
			} else if 
			   (!ITextUtils.isValidPassword(real_name_confirm_password_value.trim())) {
				Toast.makeText(UserRegister.this, "密码长度为5到15位",
						Toast.LENGTH_SHORT).show();

			} else if (commitEmailRealName != null
					&& commitEmailRealName.getStatus() != null
					&& commitEmailRealName.getStatus() == AsyncTask.Status.RUNNING) {
				DialogBoxUtil.showDialog(null, "正在提交，请稍等...");
			} else {
				if (commitEmailRealName != null) {
					commitEmailRealName.cancel(true);
				}
				commitEmailRealName = new RealNameRegisterAsyncTask();
				new AjkAsyncTaskUtil().exeute(commitEmailRealName, null);
			}
		} else if (R.id.cj_title_back == v.getId()) {
			// Back goes through the overridden finish, which also cancels the tasks.
			finish();
		}
	}

	/**
	 * Shown on non-real-name success; the message embeds the submitted email address, and the OK
	 * button ends the activity.
	 */
	private void falseNameRegisterSucess() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// the place of the default AlertDialog content.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.no_permit);
		String alertText = "您的注册信息已提交，" + "<font color=\"#0391e8\">激活邮件已经发送到 "
				+ false_name_email_value
				+ " 电子邮箱地址</font>，请注意查收 。邮件中包含我们寄送的<font color=\"#0391e8\">激活链接</font>，请点击激链接以完成注册。";
		TextView tvcontent = (TextView) window.findViewById(R.id.tvcontent);
		tvcontent.setText(Html.fromHtml(alertText));
		Button ok = (Button) window.findViewById(R.id.permit_login);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.permit_quit);
		// The layout's second button is hidden, leaving the dialog with a single button.
		cancel.setVisibility(View.GONE);
	}

	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set right after super.finish so this close uses the slide-out
		// animation.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no toast, dialog or
		// second finish follows the close.
		if (commitEmailTask != null) {
			commitEmailTask.cancel(true);
			commitEmailTask = null;
		}
		if (commitEmailRealName != null) {
			commitEmailRealName.cancel(true);
			commitEmailRealName = null;
		}
	}

	/**
	 * 实名注册AsyncTask
	 * 
	 */
	class RealNameRegisterAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Parsed from the JSON response in the background step; they stay null when the response
		 * is empty or fails to parse, and onPostExecute then shows nothing.
		 */
		private String flag, msg;

		@Override
		protected String doInBackground(String... arg0) {
			StringBuffer url = new StringBuffer(Value.permiturl);
			url.append("/api/register.php?lx=1");
			url.append("&jszh=" + encodeParam(real_name_id_number_value));
			url.append("&dabh=" + encodeParam(real_name_file_number_value));
			url.append("&sjh=" + encodeParam(real_name_phone_value));
			url.append("&yx=" + encodeParam(real_name_email_value));
			url.append("&mm=" + encodeParam(real_name_password_value));
			// qrmm also ends in mm=, so the masking regex in the next log line hides both
			// passwords: "&mm=abc12&qrmm=abc12" is logged as "&mm=***&qrmm=***".
			url.append("&qrmm=" + encodeParam(real_name_confirm_password_value));
			// 日志中隐藏密码
			Log.i(TAG, "url" + url.toString().replaceAll("(mm=)[^&]*", "$1***"));
			// Blocking HTTP GET, allowed here because doInBackground runs off the main thread.
			String result = HttpUtils.doGetNoPass(url.toString());

			if (result == "网络异常?"
					|| result == "暂时没有消息!"
					|| result == "用户名或密码错误?"
					|| result == "未获到数据！"
					|| result == "404") {
			} else {
				Log.i(TAG, "result=====" + result);
				if (result != null && !"".equals(result.trim())) {
					try {
						Log.i("tou", "result" + result);
						// The response must be a JSON object with status and msg; a missing key
						// throws and is caught, so if only msg is missing flag is kept and msg
						// stays null.
						JSONObject jo = new JSONObject(result);
						flag = jo.get("status").toString();
						msg = jo.get("msg").toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The raw response is returned whatever was parsed; onPostExecute decides from it and
			// from flag.
			return result;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the request starts.
			infor_bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			infor_bar.setVisibility(View.GONE);
			// 恢复提交按钮可点击
			real_name_register_submit.setClickable(true);
			// Null, empty or error responses end silently; otherwise flag picks success or
			// failure, and any other status value shows nothing.
			if ("error".equals(result) || result == null || "".equals(result)
					|| result == "未获到数据！"
					|| result == "用户名或密码错误?"
					|| result == "网络异常?"
					|| result == "404") {
			} else if ("true".equals(flag)) {
				Toast.makeText(UserRegister.this, "注册成功", Toast.LENGTH_SHORT)
						.show();
				// Success closes the screen through finish, which also clears both task fields.
				finish();
			} else if ("false".equals(flag)) {
				Toast.makeText(UserRegister.this, "注册失败:" + msg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 非实名注册AsyncTask
	 * 
	 */
	class FalseNameRegisterAsyncTask extends AsyncTask<String, Void, String> {
		private String flag, msg;

		@Override
		protected String doInBackground(String... arg0) {
			StringBuffer url = new StringBuffer(Value.permiturl);
			// lx=0 with only email, phone and both passwords, against lx=1 in the real-name task;
			// the rest mirrors RealNameRegisterAsyncTask.doInBackground.
			url.append("/api/register.php?lx=0");
			url.append("&yx=" + encodeParam(false_name_email_value));
			url.append("&sjh=" + encodeParam(false_name_phone_value));
			url.append("&mm=" + encodeParam(false_name_password_value));
			url.append("&qrmm=" + encodeParam(false_name_confirm_password_value));
			// 日志中隐藏密码
			Log.i(TAG, "url" + url.toString().replaceAll("(mm=)[^&]*", "$1***"));
			String result = HttpUtils.doGetNoPass(url.toString());

			if (result == "网络异常?"
					|| result == "暂时没有消息!"
					|| result == "用户名或密码错误?"
					|| result == "未获到数据！"
					|| result == "404") {
			} else {
				Log.i(TAG, "result=====" + result);
				if (result != null && !"".equals(result.trim())) {
					try {
						Log.i("tou", "result" + result);
						JSONObject jo = new JSONObject(result);
						flag = jo.get("status").toString();
						msg = jo.get("msg").toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			infor_bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			infor_bar.setVisibility(View.GONE);
			// 恢复提交按钮可点击
			false_name_register_submit.setClickable(true);
			if ("error".equals(result) || result == null || "".equals(result)
					|| result == "未获到数据！"
					|| result == "用户名或密码错误?"
					|| result == "网络异常?"
					|| result == "404") {
			} else if ("true".equals(flag)) {
				// Unlike the real-name task, success shows the activation dialog instead of a
				// toast, and the screen closes only when OK is pressed.
				falseNameRegisterSucess();
			} else if ("false".equals(flag)) {
				Toast.makeText(UserRegister.this, "注册失败:" + msg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 点击标题切换ViewPager对应页面
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index the tab jumps to, 0 or 1 as passed in InitTextView.
		 */
		private int index = 0;

		public MyOnClickListener(int tabIndex) {// 构造方法
			index = tabIndex;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);// 选择显示对应View
		}
	}

	/**
	 * ViewPager页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Both swipes and tab clicks end here.
			onPageSelectedTitle(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * ViewPager适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		// 销毁View
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

			((ViewPager) arg0).removeView(viewsList.get(arg1));
		}

		// 完成更新
		@Override
		public void finishUpdate(View arg0) {
		}

		// 获取总数
		@Override
		public int getCount() {

			// Always 2, the two forms added in InitViewPager.
			return viewsList.size();
		}

		// 初始化
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(viewsList.get(arg1), 0);
			// The view itself serves as the page key, which is why isViewFromObject compares by
			// identity.
			return viewsList.get(arg1);
		}

		// View判断Object是否一致
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		// View状态恢复
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		// 保存的View状态
		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}

		// View开始更新
		@Override
		public void startUpdate(View arg0) {
		}
	};
}
