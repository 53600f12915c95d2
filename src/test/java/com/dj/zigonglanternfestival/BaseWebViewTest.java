package com.dj.zigonglanternfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornedex.traffic.FreshProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.Config;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.StartTest;

import stubserver.Store;

/**
 * The web container: a page of the app's server, loaded with the user's token; the page calls a JS-bridge
 * plugin and follows an intercepted link. No JavaScript runs here, so the test does what the page's script would:
 * it opens the ldjsbridge:// and other links through the container's WebViewClient.
 */
@RunWith(FreshProcess.class)
public class BaseWebViewTest {

	@Test
	public void pageOfTheServerCallsAPluginAndFollowsAnInterceptedLink() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		WebView web = open(app, ZiGongConfig.BASEURL + "wap/user_info.php", "个人信息");
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.contains("token=" + token()));
		String page = fetch(url);
		assertTrue(page, page.contains("<p>张三</p><p>还没有绑定驾驶证</p>"));

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("window.LDJSBridge"));

		// LDJSBridge.call('LDPLocation', 'start_location', {}, callback): the phone has a place now, the next fix answers
		shadowOf((LocationManager) app.front().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
		client.shouldOverrideUrlLoading(web, "ldjsbridge://LDPLocation/start_location?callbackId=cb0&params={}");
		app.settle(2500);
		assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().startsWith("LDJSBridge.callback(\"cb0\",{"));

		// LDJSBridge.call('LDPForward', 'wap_forward', {...}, callback)
		String params = "{\"ht_type\":\"0\",\"ht_id\":\"\",\"title\":\"绑定信息\",\"wap_link\":\"" + Config.BIND_INFO + "\"}";
		client.shouldOverrideUrlLoading(web, "ldjsbridge://LDPForward/wap_forward?callbackId=cb1&params=" + URLEncoder.encode(params, "utf-8"));
		app.settle(500);
		assertEquals("LDJSBridge.callback(\"cb1\",{\"id_type\":\"Android\",\"state\":\"1\"})", shadowOf(web).getLastEvaluatedJavascript());
		assertTrue(app.texts().toString(), app.texts().contains("绑定信息"));
		assertTrue(shadowOf(web(app)).getLastLoadedUrl().startsWith(Config.BIND_INFO + "?token=" + token()));

		app.step("back");
		client.shouldOverrideUrlLoading(web, ZiGongConfig.BASEURL + "wap/pd/list.php?action=htlb&pageId=1&title=" + URLEncoder.encode("德阳路况", "utf-8"));
		app.settle(1000);
		assertEquals(TalkActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("泰山路早高峰"));

		// the app starts again and logs in anew: a page kept with the earlier token still knows the user
		app.launch();
		app.until("a new login", () -> !url.contains(token()));
		assertTrue(fetch(url).contains("<p>张三</p>"));
	}

	/** The links a page opens: the app's server gets the token, other sites don't; share and phone links are intercepted. */
	@Test
	public void tokenOnlyForTheAppsServerShareAndPhoneLinksIntercepted() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		WebView web = open(app, "http://www.example.com/news.html", "资讯");
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertEquals("http://www.example.com/news.html", shadowOf(web).getLastLoadedUrl());

		client.shouldOverrideUrlLoading(web, ZiGongConfig.BASEURL + "wap/user_info.php?from=news");
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("?from=news&token=" + token() + "&"));

		client.shouldOverrideUrlLoading(web, "http://share.lantern.example/?sharetitle=" + URLEncoder.encode("文明出行 从我做起", "utf-8")
				+ "&sharecontent=" + URLEncoder.encode("德阳交警提醒您", "utf-8"));
		app.settle(300);
		assertTrue(app.texts().toString(), app.texts().contains("文明出行 从我做起"));

		client.shouldOverrideUrlLoading(web, "tel:0838-2201234");
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0838-2201234", dial.getDataString());
	}

	/** Opens the web container as BaseWebViewUtils does, and returns its WebView. */
	static WebView open(StartDriver app, String url, String title) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		app.open(intent, -1);
		app.settle(300);
		return web(app);
	}

	static WebView web(StartDriver app) {
		return (WebView) app.find("base_webview");
	}

	static String token() {
		return Store.get().first("users", "sjhm", "13800138000").get("token").getAsString();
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
