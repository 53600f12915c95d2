/*
 * Loads the notice for a single violation record and shows it in a WebView. onCreate reads xh from
 * the intent, shows a loading dialog and posts phone, pass and xh to illegal_notice.php through
 * AsyncJson. The response's "html" field is loaded into the WebView. The confirm button passes the
 * same xh on to ToPublishActivity, while the back and cancel buttons close the screen.
 */
package com.dornedex.traffic.publish;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.async.AsyncJson;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 违法通告书activity
 *
 */
public class IllegalNoticeBookActivity extends PublishBaseActivity implements
		View.OnClickListener {

	private WebView webView;
	private Dialog dialog;
	/**
	 * Record id from the starting intent; it is sent to the server and passed on to
	 * ToPublishActivity.
	 */
	private String xh = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_notice_book_layout);
		xh = getIntent().getStringExtra("xh");

		setTextColor(2);

		// Shown before the request. It is cancelled once the response has been handled,
		// whether or not it parses and carries "html".
		dialog = LoadingDialog.createMapLoadingDialog(this);
		dialog.show();

		getData();
	}

	private void getData() {
		String url = Value.baseurl + "/usercenter_new/illegal_notice.php";

		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", password));
		parm.add(new BasicNameValuePair("xh", xh));
		AsyncJson task = new AsyncJson(IllegalNoticeBookActivity.this, false,
				parm);
		task.setResult(new AsyncJson.Result() {
			@Override
			public void result(String resule) {
				try {
					JSONObject tempJobj = new JSONObject(
							resule);
					// getString throws when "html" is missing, so such a response goes to the
					// catch block, which closes the dialog and leaves the WebView blank.
					String html = tempJobj.getString("html");

					// The charset is given in the MIME type and the encoding argument is null.
					webView.loadData(html, "text/html;charset=utf-8", null);

					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}
				}

			}
		});
		task.execute(url);
	}

	@Override
	protected void initView() {
		findViewById(R.id.page2_sure_button).setOnClickListener(this);
		findViewById(R.id.page2_cancel_button).setOnClickListener(this);
		// The response callback loads into this WebView, so it has to be assigned here before a
		// response comes in.
		webView = (WebView) findViewById(R.id.webview_page_two);
		findViewById(R.id.driving_license_query_back).setOnClickListener(this);
		findViewById(R.id.driving_license_query_back_p).setOnClickListener(this);
		// The base initView runs after this screen's own lookups and listeners are set.
		super.initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.driving_license_query_back_p:
		case R.id.driving_license_query_back:
		case R.id.page2_cancel_button:
			finish();
			break;

		// Passes the record on for publishing and finishes, so going back from the publish screen
		// does not return here.
		case R.id.page2_sure_button:

			Intent intent = new Intent(this,
					com.dornedex.traffic.publish.ToPublishActivity.class);
			intent.putExtra("xh", xh);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

}
