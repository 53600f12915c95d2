/*
 * Shows an acceptance form for one vehicle or licence request in a WebView. onCreate takes the
 * driverInfo bundle from the intent, maps its ywbh number to a business name, reason and base fee,
 * and picks one of two bundled HTML pages. When the page finishes loading, the progress callback
 * calls the page's show() function with the bundle's values escaped by jsText and the total fee
 * from plus. The back button and back key both return to BusinessSelectActivity, clearing the
 * screens above it and passing back the name, ID number and apiUrl it needs.
 */
package com.dornedex.traffic.cjgyw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;

public class CarAcceptanceFormActivity extends  CommomActivity {
	private ImageButton back;
	private WebView webView;
	private TextView prompt;
	private Bundle driverInfo;
	private LinearLayout loading;
	private String TAG = "CarAcceptanceFormActivity";
	String lzsj , //流转时间
	xm,
	sfzmhm,
	ywzl,
	sqyy,
	zjfy,
	apiUrl;
	int bh ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_acceptance_form);
		driverInfo = getIntent().getBundleExtra("driverInfo");
		lzsj = driverInfo.getString("lzsj");//流转时间
		xm = driverInfo.getString("xm");
		sfzmhm = driverInfo.getString("sfzmhm");
		apiUrl = driverInfo.getString("apiUrl");
		// ywbh must be a number string; parseInt throws on null or text, and a value outside 2 to
		// 7 leaves ywzl, sqyy and zjfy null.
		bh = Integer.parseInt(driverInfo.getString("ywbh"));
		switch(bh){
			case 2:
				ywzl = "补、换领机动车号牌";
				sqyy = "补领机动车号牌";
				zjfy="105";
				break;
			// Example: ywbh "3" gives a base fee of 15, which plus later adds to the bundle's
			// yjfy.
			case 3:
				ywzl = "补、换领机动车行驶证";
				sqyy = "补领机动车行驶证";
				zjfy="15";
				break;
			case 4:
				ywzl = "补、换领检验合格标志";
				sqyy = "补领检验合格标志";
				zjfy="0";
				break;
			case 5:
				ywzl = "损坏换证";
				sqyy = "损坏换证";
				zjfy="10";
				break;
			case 6:
				ywzl = "遗失换证";
				sqyy = "遗失换证";
				zjfy="10";
				break;
			case 7:
				ywzl = "期满换证";
				sqyy = "期满换证";
				zjfy="10";
				break;
		}
		// initView must run before initWebView, which uses the webView, prompt and loading views
		// it looks up.
		initView();
		initWebView();
	}
	private void initView(){
			webView = (WebView) findViewById(R.id.car_acceptance_form_webView);
		back = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		prompt = (TextView) findViewById(R.id.penalty_decision_prompt_text_view);
		loading = (LinearLayout) findViewById(R.id.penalty_decision_web_loading);
		back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(CarAcceptanceFormActivity.this, BusinessSelectActivity.class);
				// With CLEAR_TOP, screens above an existing BusinessSelectActivity in the task are
				// closed; the extras give it the name, ID number and apiUrl its onCreate reads.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("xm", xm);
				intent.putExtra("sfzmhm", sfzmhm);
				intent.putExtra("apiUrl", apiUrl);
				startActivity(intent);
			}
		});
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(true); // 垂直显示
		// JavaScript must be on for the later javascript:show(...) calls to run.
		webView.getSettings().setJavaScriptEnabled(true);// 可用JS
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebChromeClient(new WebChromeClient() {
			@SuppressLint("NewApi")
			@Override
			public void onProgressChanged(WebView webview, int progress) {
				// Example: progress 40 shows 40% with the loading panel visible; only 100 hides
				// the panel and fills the form.
				prompt.setText("正在读取..." + progress + "%");
				if (progress == 100) {
					loading.setVisibility(View.GONE);
					// 页面加载完成后调用页面中的 show() 填充受理单
					if(driverInfo.getString("ywbh").equals("2")
							|| driverInfo.getString("ywbh").equals("3")
							|| driverInfo.getString("ywbh").equals("4")){
						String n = driverInfo.getString("n");
                        String y = driverInfo.getString("y");
                        String r = driverInfo.getString("r");
                        String fjmc = Value.replaceNull(driverInfo.getString("fjmc"));
                        String yjdz = Value.replaceNull(driverInfo.getString("yjdz"));
						String lxdh = Value.replaceNull(driverInfo.getString("lxdh"));
						String yjfy = driverInfo.getString("yjfy");
						// Total due is the base fee for this ywbh plus the bundle's yjfy.
						String yingshoumoney =  plus(zjfy, driverInfo.getString("yjfy"));//应收的钱
						String ywslsj = driverInfo.getString("ywslsj");

						//姓名
                        String xingming = driverInfo.getString("xm");
                        String sfzhaoma = driverInfo.getString("sfzmhm");
                        String hpzlmc = Value.replaceNull(driverInfo.getString("hpzlmc"));
                        String hphm = Value.replaceNull(driverInfo.getString("hphm"));
                        String sqrxm = Value.replaceNull(driverInfo.getString("sqrxm"));
					// Eighteen arguments, each escaped so a quote in the data cannot end its
					// string literal early.
					webView.loadUrl("javascript:show('机动车业务','" + jsText(ywzl) + "','" + jsText(sqyy) + "','" + jsText(xingming) + "','"
							+ jsText(sfzhaoma) + "','" + jsText(hpzlmc) + "','" + jsText(hphm) + "','" + jsText(sqrxm) + "','" + jsText(zjfy) + "','"
							+ jsText(lxdh) + "','" + jsText(yjfy) + "','" + jsText(yingshoumoney) + "','" + jsText(n) + "','" + jsText(y) + "','" + jsText(r) + "','"
							+ jsText(fjmc) + "','" + jsText(yjdz) + "','" + jsText(ywslsj) + "')");
					}
					else if(driverInfo.getString("ywbh").equals("5")
							||driverInfo.getString("ywbh").equals("6")
							||driverInfo.getString("ywbh").equals("7")){
						// The licence call passes nineteen arguments, with the ID number sent
						// again before the base fee, and reads the bundle inline.
						webView.loadUrl("javascript:show('驾驶证业务','" + jsText(ywzl) + "','" + jsText(sqyy) + "','" + jsText(driverInfo.getString("xm")) + "','"
								+ jsText(driverInfo.getString("sfzmhm")) + "','" + jsText(Value.replaceNull(driverInfo.getString("hpzlmc"))) + "','"
								+ jsText(Value.replaceNull(driverInfo.getString("hphm"))) + "','" + jsText(Value.replaceNull(driverInfo.getString("sqrxm"))) + "','"
								+ jsText(driverInfo.getString("sfzmhm")) + "','" + jsText(zjfy) + "','" + jsText(Value.replaceNull(driverInfo.getString("lxdh"))) + "','"
								+ jsText(driverInfo.getString("yjfy")) + "','" + jsText(plus(zjfy , driverInfo.getString("yjfy"))) + "','"
								+ jsText(driverInfo.getString("n")) + "','" + jsText(driverInfo.getString("y")) + "','" + jsText(driverInfo.getString("r")) + "','"
								+ jsText(Value.replaceNull(driverInfo.getString("fjmc"))) + "','" + jsText(Value.replaceNull(driverInfo.getString("yjdz"))) + "','"
								+ jsText(driverInfo.getString("ywslsj")) + "')");
					}
				} else {
					loading.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// The page choice uses the same ywbh groups as the show() calls; any other ywbh loads no
		// page.
		if(driverInfo.getString("ywbh").equals("2")
				|| driverInfo.getString("ywbh").equals("3")
				|| driverInfo.getString("ywbh").equals("4")){
			webView.loadUrl("file:///android_asset/html/cjgyw/jdcyw.html");
		}
		
		else if(driverInfo.getString("ywbh").equals("5")
				||driverInfo.getString("ywbh").equals("6")
				||driverInfo.getString("ywbh").equals("7")){
			webView.loadUrl("file:///android_asset/html/cjgyw/jszyw.html");
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(CarAcceptanceFormActivity.this, BusinessSelectActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("xm", xm);
			intent.putExtra("sfzmhm", sfzmhm);
			intent.putExtra("apiUrl", apiUrl);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	// 将文本写成 JS 单引号字符串字面量中的内容
	private static String jsText(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	//两个string型数字求和
	public String plus(String a,String b)
	{
		// Integer.valueOf throws NumberFormatException on null, empty or non-numeric input, so
		// both fees must be whole-number strings; "105" and "12" give "117".
		int intValue1 = Integer.valueOf(a);
		int intValue2 = Integer.valueOf(b);
		int intValue = intValue1+intValue2;
		return String.valueOf(intValue);
	}

}
