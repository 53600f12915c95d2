package com.dj.zigonglanternfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.Config;
import com.dornedex.traffic.StartDriver;

/** Job 25, the web container: a page of the app's server with its JS-bridge plugins and URL intercepts. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewTest {

	@Test
	public void pageCallsPluginsAndLinksAreIntercepted() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class);
		intent.putExtra("url", ZiGongConfig.BASEURL + "wap/user_info.php");
		intent.putExtra("title", "个人信息");
		app.open(intent, -1);
		app.settle(500);
		app.show("web");
		WebView web = (WebView) app.find("base_webview");
		ShadowWebView page = shadowOf(web);
		String loaded = page.getLastLoadedUrl();
		System.out.println("LOADED " + loaded);
		System.out.println("PAGE " + fetch(loaded));
		page.performSuccessfulPageLoadClientCallbacks();
		System.out.println("JS " + page.getLastEvaluatedJavascript());
		// the page's JavaScript: LDJSBridge.call('LDPForward', 'wap_forward', {...}, callback)
		String params = URLEncoder.encode("{\"ht_type\":\"0\",\"ht_id\":\"\",\"title\":\"绑定信息\",\"wap_link\":\"" + Config.BIND_INFO + "\"}", "utf-8");
		page.getWebViewClient().shouldOverrideUrlLoading(web, "ldjsbridge://LDPForward/wap_forward?callbackId=cb1&params=" + params);
		app.settle(500);
		app.show("forward");
		System.out.println("JS " + page.getLastEvaluatedJavascript());
		app.step("back");
		page.getWebViewClient().shouldOverrideUrlLoading(web, ZiGongConfig.BASEURL + "wap/pd/list.php?action=htlb&pageId=1&title=" + URLEncoder.encode("德阳路况", "utf-8"));
		app.settle(1000);
		app.show("talk");
	}

	static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
