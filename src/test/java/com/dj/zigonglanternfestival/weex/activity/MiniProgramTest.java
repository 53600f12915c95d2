package com.dj.zigonglanternfestival.weex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import com.dornedex.traffic.FreshProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import com.alibaba.weex.commons.AbsWeexActivity;
import com.dj.zigonglanternfestival.BaseWebViewActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.Config;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.StartTest;
import com.google.gson.JsonObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import stubserver.Store;

/**
 * Mini-programs: tile 106 fetches the program's description, downloads and unpacks its zip and loads its
 * page; the page (no JavaScript runs here) calls the app's modules through WXSDKEngine as its script would.
 */
@RunWith(FreshProcess.class)
public class MiniProgramTest {

	@Test
	public void tileLoadsTheProgramWhosePageCallsTheAppsModules() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		open(app);
		assertTrue(app.texts().toString(), app.texts().contains("违法查询"));
		assertEquals(program().get("js").getAsString(), pageScript(app));

		// the page has its query encrypted by the app, posts it, and has the answer decrypted
		String query = call(app, "{\"type\":\"wapForward\",\"ht_type\":\"404\",\"data_json\":\"{\\\"hpzl\\\":\\\"02\\\",\\\"hpzm\\\":\\\"F12345\\\"}\"}");
		String answer = post(ZiGongConfig.SERVER + "/login/usercenter/public_search_wfxx.php", new JSONObject(query).getString("data_json"));
		String plain = new JSONObject(call(app, new JSONObject().put("type", "wapForward").put("ht_type", "405").put("data_json", answer).toString()))
				.getString("data_json");
		assertTrue(plain, new JSONObject(plain).getJSONArray("list").toString().contains("长江西路与泰山路路口"));

		// the page checks the user: the md5 of the user id, its random, the token and the time
		JSONObject verified = new JSONObject(call(app, "{\"type\":\"wapVerifyToken\",\"random\":\"r1\"}"));
		assertEquals(Utils.getMD5("10001r1" + Utils.getToken(app.front()) + verified.getString("timestamp")), verified.getString("md5_str"));

		// the page opens a web page of the app's server
		String opened = call(app, "{\"type\":\"wapForward\",\"ht_type\":\"0\",\"ht_id\":\"\",\"title\":\"绑定信息\",\"wap_link\":\"" + Config.BIND_INFO + "\"}");
		assertEquals("1", new JSONObject(opened).getString("state"));
		assertEquals(BaseWebViewActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("绑定信息"));
	}

	/** The program's version: the same version is loaded from the unpacked copy, a new one is downloaded. */
	@Test
	public void sameVersionComesFromTheCacheNewVersionIsDownloaded() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		String first = program().get("js").getAsString();
		open(app);
		app.step("back");
		program().addProperty("js", "// 新版\n" + first);
		open(app);
		assertEquals(first, pageScript(app));
		app.step("back");
		program().addProperty("version", "2");
		open(app);
		assertEquals("// 新版\n" + first, pageScript(app));
	}

	/** The page records twice; the first recording, too short to keep, leaves the page free to record again. */
	@Test
	public void aTooShortRecordingLetsThePageRecordAgain() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		open(app);
		for (int i = 0; i < 2; i++) {
			call(app, "{\"type\":\"startRecord\",\"min_effect_duration\":\"60000\"}");
			call(app, "{\"type\":\"finishRecord\"}");
		}
		int tooShort = 0;
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if ("说话时间太短!".equals(String.valueOf(((TextView) toast.getView().findViewById(R.id.id_toast_tv)).getText()))) {
				tooShort++;
			}
		}
		assertEquals(2, tooShort);
	}

	/** Clicks the program's tile and waits until its page is loaded. */
	static void open(StartDriver app) throws Exception {
		app.step("click:违法查询小程序");
		for (int i = 0; i < 50 && (!(app.front() instanceof IndexActivity) || field(app.front(), "mUrl") == null); i++) {
			app.settle(100);
		}
		assertEquals(IndexActivity.class, app.front().getClass());
	}

	static JsonObject program() {
		return Store.get().first("miniApps", "type", "illegal");
	}

	/** The script of the page that IndexActivity loaded from the unpacked program. */
	static String pageScript(StartDriver app) throws Exception {
		File page = new File((String) field(app.front(), "mUrl"));
		return new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
	}

	/** What the page's script does for weex.requireModule('wxAction').action(json, callback): the module's answer. */
	static String call(StartDriver app, String json) throws Exception {
		final String[] answer = new String[1];
		WXSDKEngine.callModuleMethod((WXSDKInstance) field(app.front(), "mInstance"), "wxAction", "action", json, new JSCallback() {
			@Override
			public void invoke(Object data) {
				answer[0] = String.valueOf(data);
			}

			@Override
			public void invokeAndKeepAlive(Object data) {
				invoke(data);
			}
		});
		app.settle(300);
		return answer[0];
	}

	static Object field(Object page, String name) throws Exception {
		Field field = AbsWeexActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(page);
	}

	static String post(String url, String body) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = http.getInputStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
