/*
 * Shows the fourth step, payment, for one penalty decision. onCreate builds the framed layout,
 * highlights step 4 and posts the decision number from the "jdsbh" extra to the server. When the
 * reply's state is "true", its details are copied into a DriverOutcome. Its html field is rendered
 * in the WebView either way. The pay button opens a popup anchored on itself, and the continue
 * button returns to the violation list.
 */
package com.dornedex.traffic.publish;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.popwindow.MyPopwindow;
import com.dornedex.traffic.utils.PopWindow;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dalvebex.panda.entity.DriverOutcome;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ToPayActivity extends PublishBaseActivity implements View.OnClickListener{

	private Button pay_button;
	private WebView mWebView;
	/**
	 * Set by parseData only when the server reports success; it stays null otherwise.
	 */
	private DriverOutcome pay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_pay_layout);
		setTextColor(4);
		String jdsbh = getIntent().getStringExtra("jdsbh");
		getData(jdsbh);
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
	protected void initView() {
		pay_button = (Button) findViewById(R.id.pay_button);
		pay_button.setOnClickListener(this);
		findViewById(R.id.continue_button).setOnClickListener(this);
		findViewById(R.id.driving_license_query_back).setOnClickListener(this);
		findViewById(R.id.driving_license_query_back_p).setOnClickListener(this);
		mWebView = (WebView)findViewById(R.id.thrid_deal_publish);
		super.initView();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.driving_license_query_back_p:
		case R.id.driving_license_query_back:		
			finish();
			break;
		case R.id.continue_button:
			closeAtcivity();
			break;
		case R.id.pay_button:
			MyPopwindow myPopwindow = new MyPopwindow(ToPayActivity.this);
			myPopwindow.showPopWindow(pay_button);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a prompt whose positive choice opens a download page through an ACTION_VIEW intent,
	 * leaving the system to pick the handling app. The negative choice only closes the prompt.
	 */
	private void downLoadApp() {
		final PopWindow popu = new PopWindow(this, "温馨提示", "缴款为第三方银行合作服务，请下载与之相关客户端完成缴款。(示例应用）",
				new PopWindow.PopClickLisenner() {
					@Override
					public void setPositive() {
						Uri uri = Uri.parse("http://www.download.example/download.php?from=payment");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
					@Override
					public void setNegetive() {
					}
				});
		popu.show();
	}

	private void getData(final String jdsbh) {
		String url = Value.baseurl + "/usercenter_new/punish_decision.php";
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("jdsbh", jdsbh));
		HttpPostFromServer post = new HttpPostFromServer(this, url, true, parm);
		post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String result) {
				// state 0 comes on the background thread, where no view or toast may be touched
				if (state != 0) {
					parseData(jdsbh,result);
				}
			}
		});
		post.execute();

	}

	/**
	 * A null reply is ignored without any message. A missing key or malformed JSON lands in the
	 * catch and shows the failure toast. When state is not "true", the html field is still loaded,
	 * so whatever page the server returns is shown.
	 */
	private void parseData(String jdsbh,String json) {
		
		try {
			if (json != null) {
				JSONObject result = new JSONObject(json);
				if ("true".equals(result.getString("state"))) {
					pay = new DriverOutcome();
					pay.setJdsbh(jdsbh);
					pay.setClsj(result.getString("clsj"));
					pay.setWfdd(result.getString("wfdd"));
					pay.setWfxw(result.getString("wfxw"));
					pay.setCljgmc(result.getString("cljg"));
					pay.setWfjfs(result.getString("wfjfs"));
					
				}
				String html = result.getString("html");
				mWebView.loadData(html, "text/html;charset=utf-8", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}

	}
	
	private void closeAtcivity() {
		Intent intent = new Intent(this,NewIllegalListActivity.class);
		// With CLEAR_TOP, an existing list activity in the task is brought forward and every
		// activity above it, this one included, is closed. The finish call still removes this
		// screen when no list instance was in the stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
