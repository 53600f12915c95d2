/*
 * Lets a user request a password reset by email: the entered address is trimmed, checked locally
 * for length and format, then posted to a lost-password endpoint by a background task. Status and
 * error messages go to an info bar that is inflated on first use, and its progress spinner shows
 * only while the request runs. A successful reply opens SecretFoundActivity with the address as
 * the "email" extra and closes this screen. The single commitEmailTask field ties the flow
 * together: a new submit is refused while that task is running, and finish cancels and clears it.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.BaseEntity;
import com.dornedex.traffic.utils.AjkAsyncTaskUtil;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.ITextUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

/**
 * 密码找回页面
 */
public class SecretFinderActivity extends Activity implements View.OnClickListener {

	private EditText mEmailEditText;
	private ImageButton mEmailClearImageButton;
	/**
	 * Holds the current submit task; a leftover that is not running is cancelled and replaced on
	 * the next submit, and finish cancels it and sets it to null.
	 */
	private AsyncTask<String, Void, BaseEntity> commitEmailTask;
	private ViewStub viewStubTipsInfo;
	/**
	 * Stays null until the first showTips call inflates the stub; pb and tv_info are looked up at
	 * that same moment and are null before then.
	 */
	private View view_info_bar;
	private ProgressBar pb;
	private TextView tv_info;

	private Animation alphaChange;

	/**
	 * Hides the keyboard using the window token of the given view; the isActive check skips the
	 * call when the input method reports no active view.
	 */
	private void hideSoftInputFromWindow(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (imm.isActive()) {
			// 如果开启
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so these two lines keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_secret_finder);
		initCtrlsAndViews();
	}

	private void initCtrlsAndViews() {
		mEmailEditText = (EditText) findViewById(R.id.emailEditText);
		mEmailClearImageButton = (ImageButton) findViewById(R.id.emailibClear);
		// Tapping the root layout hides the keyboard; it, the submit button, the back button and
		// the clear icon all route to onClick below.
		findViewById(R.id.activity_secret_finder_main).setOnClickListener(this);
		findViewById(R.id.activity_secret_finder_bt).setOnClickListener(this);
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		// The shared title bar's refresh button is hidden because nothing on this screen reloads.
		findViewById(R.id.cj_title_refresh).setVisibility(View.GONE);
		((TextView) findViewById(R.id.cj_title_txt))
				.setText(R.string.zzmm);
		mEmailClearImageButton.setOnClickListener(this);
		alphaChange = AnimationUtils.loadAnimation(this,
				R.anim.alpha_change_inforbar_bg);
		mEmailEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit re-checks the clear icon, including the setText("") made by the clear
				// button, which hides the icon again.
				showOrHideClear(editable, mEmailClearImageButton);
			}
		});

		viewStubTipsInfo = (ViewStub) findViewById(R.id.viewstub_lightweight);
		viewStubTipsInfo
				.setOnInflateListener(new ViewStub.OnInflateListener() {

					@Override
					public void onInflate(ViewStub stub, View inflated) {
						// The fade runs only on the first inflation, since a ViewStub inflates
						// once and later showTips calls reuse the inflated bar.
						inflated.startAnimation(alphaChange);
					}
				});
	}

	/**
	 * Null or empty text hides the button; whitespace-only text counts as content and keeps it
	 * visible.
	 */
	private void showOrHideClear(Editable editable, ImageButton imageButton) {
		if (editable == null || editable.toString() == null
				|| editable.toString().equals("")) {
			imageButton.setVisibility(View.GONE);
		} else {
			imageButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_secret_finder_main:
			hideSoftInputFromWindow(mEmailEditText);
			break;
		case R.id.emailibClear:
			mEmailEditText.setText("");
			break;
		case R.id.activity_secret_finder_bt:
			hideSoftInputFromWindow(mEmailEditText);
			requestCommitEmail();
			break;
		case R.id.cj_title_back:
			finish();
			break;
		}

	}

	private boolean validEmailLegality(String email) {
		if (!ITextUtils.isValidValue(email)) {
			showTips("Email不能为空", false);
			return false;

		} else if (email.length() < 6) {
			showTips("Email过短，请重新输入", false);
			return false;

		} else if (email.length() > 40) {
			showTips("Email过长，请重新输入", false);
			return false;

		} else if (!ITextUtils.isValidEmail(email.trim())) {
			showTips("格式不正确或包含非法字符，请检查Email正确性", false);
			return false;
		}
		return true;
	}

	/**
	 * 控制信息条的现实，或不显示
	 * 
	 * @param msg
	 * @param isShowPb
	 */
	private void showTips(String msg, boolean isShowPb) {
		// A null message returns before anything is inflated, so the bar stays hidden until a real
		// message arrives.
		if (msg == null) {
			return;
		}

		if (view_info_bar == null) {
			view_info_bar = viewStubTipsInfo.inflate();
			pb = (ProgressBar) view_info_bar
					.findViewById(R.id.info_bar_progressBar);
			tv_info = (TextView) view_info_bar.findViewById(R.id.info_title);
		}
		// Each call sets the spinner again, so an error tip shown after a running request hides
		// the progress shown by onPreExecute.
		pb.setVisibility(isShowPb ? View.VISIBLE : View.GONE);
		tv_info.setText(msg);
	}

	private void requestCommitEmail() {
		final String emailFindPassword = mEmailEditText.getText().toString()
				.trim();
		if (validEmailLegality(emailFindPassword)) {
			// A task may start when none exists or the last one is not RUNNING (PENDING or
			// FINISHED); otherwise a dialog asks the user to wait.
			if (commitEmailTask == null
					|| commitEmailTask.getStatus() == null
					|| commitEmailTask.getStatus() != AsyncTask.Status.RUNNING) {
				if (commitEmailTask != null) {
					// An AsyncTask can run only once, so the old one is cancelled and a fresh
					// CommitEmailTask is built for each submit.
					commitEmailTask.cancel(true);
				}
				commitEmailTask = new CommitEmailTask();

				// The trimmed address is the only parameter, and doInBackground reads it as
				// params[0].
				new AjkAsyncTaskUtil<String>().exeute(commitEmailTask,
						new String[] { emailFindPassword });
			} else {
				DialogBoxUtil.showDialog(null, "正在提交，请稍等...");
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// The slide-to-right exit plays on every path that ends here: back, the title back button
		// and a successful submit.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		// Cancelling with interruption stops the request, and a cancelled AsyncTask skips
		// onPostExecute, so a late reply cannot open SecretFoundActivity after this screen has
		// closed.
		if (commitEmailTask != null) {
			commitEmailTask.cancel(true);
			commitEmailTask = null;
		}
	}

	private class CommitEmailTask extends AsyncTask<String, Void, BaseEntity> {

		/**
		 * Set in doInBackground and read in onPostExecute to pass the submitted address on.
		 */
		private String emailFindPassword;

		@Override
		protected BaseEntity doInBackground(String... params) {
			// Missing parameters throw on the worker thread rather than posting an empty address.
			if (params == null || params.length <= 0) {
				throw new NullPointerException("Incorrect email params");
			}
			emailFindPassword = params[0];
			// The address is posted to this path under Value.permiturl with the form key "yx".
			String urlpath = Value.permiturl + "/api/lostpwd.php";
			HashMap<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("yx", emailFindPassword);
			String strGet = "";
			// On a protocol or I/O error the exception is only logged and strGet stays empty; Gson
			// returns null for empty input, so onPostExecute then shows the generic error tip.
			try {
				strGet = HttpUtils.postMethod(urlpath, dataMap);
				Log.i("result", "result=" + strGet);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			BaseEntity baseEntity = null;
			if ((strGet != "网络异常?") && (strGet != "暂时没有消息!")
					&& (strGet != "用户名或密码错误?") && (strGet != "未获到数据！")
					&& (strGet != "404")) {
				// If parsing throws, baseEntity keeps the freshly built object instead of null,
				// and onPostExecute judges it by its status.
				try {
					Gson gs = new Gson();
					baseEntity = new BaseEntity();
					baseEntity = gs.fromJson(strGet, BaseEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return baseEntity;
		}

		@Override
		protected void onPostExecute(BaseEntity baseJson) {
			super.onPostExecute(baseJson);
			// A null entity or null status shows the generic network error tip, a status of
			// "false" shows the address-not-found tip, and any other status counts as success; for
			// example "true" opens SecretFoundActivity.
			if (baseJson == null) {
				showTips("网络超时或其他错误，请稍后再试", false);
			} else if (baseJson.getStatus() == null) {
				showTips("网络超时或其他错误，请稍后再试", false);
			} else if (baseJson.getStatus() != null
					&& baseJson.getStatus().equals("false")) {
				showTips("邮件不存在，请稍重新填写", false);
			} else {
				Intent intent = new Intent(SecretFinderActivity.this,
						SecretFoundActivity.class);
				// SecretFoundActivity puts this "email" extra into its message.
				intent.putExtra("email", emailFindPassword);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				finish();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request and shows the wait message with the spinner
			// visible.
			showTips("正在提交，稍等哦，亲^.^", true);
		}

	}

}
