package com.dornedex.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.Util;

import stubserver.Store;

/** The news tile (list, article with its picture, share) and the web tile with its app jumps. */
@RunWith(FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsAndWebTileTest {

	@Test
	public void readsAnArticleWithItsPictureAndSharesIt() throws Exception {
		StartDriver app = Tiles.grid();
		Tiles.open(app, "交通资讯");
		assertEquals(NewsListViewActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("电子监控新增抓拍点位"));
		// a title in a row of two opens its article
		Tiles.click(app, "电子监控新增抓拍点位", NewsWebViewActivity.class);
		Tiles.back(app);
		assertTrue(app.texts().toString(), !app.texts().toString().contains("秒前"));

		Tiles.click(app, "清明假期道路交通安全提示", NewsWebViewActivity.class);
		// a share before the article has come shares nothing, and the reader stays
		Tiles.press(app, "news_forwarding_tenxue");
		Tiles.press(app, "腾讯");
		assertEquals(NewsWebViewActivity.class, app.front().getClass());
		// each page's template has loaded in its web view: the app then fetches the article into it, with its picture
		List<WebView> pages = webViews(app.front().getWindow().getDecorView(), new ArrayList<WebView>());
		for (WebView page : pages) {
			shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		}
		WebView shown = page(pages, 0);
		Tiles.await(app, () -> String.valueOf(shadowOf(shown).getLastLoadedUrl()).startsWith("javascript:insertImageSrc("));
		assertTrue(Util.readFile(Util.newsContentFilePath, "103.txt").contains("清明假期出行车辆增多"));
		assertTrue(Util.readFile(Util.newsContentFilePath, "103.txt").contains("<img"));
		assertTrue(shadowOf(page(pages, 1)).getLastLoadedUrl().contains("长江路（泰山路至华山路）因管网施工半幅通行"));

		// a tap on the picture in the article opens the picture viewer
		shadowOf(shown).getWebViewClient().shouldOverrideUrlLoading(shown, "file:///android_asset/x.html?_zkcmd=open_media&index=0");
		Tiles.until(app, NewsPicActivity.class);
		ImageView pic = (ImageView) ((ViewGroup) app.find("news_pic_viewpager")).getChildAt(0);
		Tiles.await(app, () -> pic.getDrawable() instanceof GlideBitmapDrawable);
		assertTrue(app.texts().toString(), app.texts().contains("1/1"));
		Tiles.back(app);

		app.click(app.find("news_forwarding_tenxue"));
		app.settle(300);
		// the user signed in to Tencent Weibo before
		com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(app.front(), "ACCESS_TOKEN", "token");
		Tiles.click(app, "腾讯", forwardingActivity.class);
		String share = ((EditText) app.find("myedit_text")).getText().toString();
		assertTrue(share, share.startsWith("清明假期道路交通安全提示"));
	}

	@Test
	public void webTileLoadsItsPageAndOffersThePandaAppForItsJumps() throws Exception {
		StartDriver app = Tiles.grid();
		Tiles.open(app, "路况提示");
		assertEquals(LoadurlActivity.class, app.front().getClass());
		WebView web = (WebView) app.find("webview_web");
		assertEquals(Store.url("/traffic/wap-m/lukuangts.html"), shadowOf(web).getLastLoadedUrl());
		String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("href=\"" + Value.baseurl + "/wap-m/qianguo.html\"") && page.contains("href=\"http://go_1/\""));

		// the page's link to the panda app's violation query: the app isn't installed, so its installer is offered
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://go_1/"));
		app.settle(300);
		assertTrue(app.texts().toString(), app.texts().contains("立即安装"));
		// an ordinary link opens in the page
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Store.url("/traffic/wap-m/qianguo.html?x=1"));
		assertEquals(Store.url("/traffic/wap-m/qianguo.html?x=1"), shadowOf(web).getLastLoadedUrl());
	}

	/** The web view of the reader's page index (the page's root view carries the index as its tag). */
	static WebView page(List<WebView> pages, int index) {
		for (WebView page : pages) {
			for (View at = page; at.getParent() instanceof View; at = (View) at.getParent()) {
				if (Integer.valueOf(index).equals(((View) at.getParent()).getTag())) {
					return page;
				}
			}
		}
		throw new AssertionError("no page " + index);
	}

	static List<WebView> webViews(View view, List<WebView> found) {
		if (view instanceof WebView) {
			found.add((WebView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				webViews(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
