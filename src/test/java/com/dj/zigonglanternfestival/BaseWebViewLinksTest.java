package com.dj.zigonglanternfestival;

import static com.dj.zigonglanternfestival.BaseWebViewTest.open;
import static com.dj.zigonglanternfestival.BaseWebViewTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dornedex.traffic.StartDriver;

/** Job 25, the links a page opens: the app's server gets the token, other sites don't; share and phone links are intercepted. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewLinksTest {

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
}
