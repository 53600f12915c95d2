package com.dornedex.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.dornedex.traffic.view.ScrollLayout;
import com.google.gson.JsonObject;

import stubserver.Servers;
import stubserver.Store;

/**
 * The start: storage check, first-run city choice, the city's tiles fetched and cached, the login gate, the
 * update check, the main grid. Also helpers that other tests share.
 */
@RunWith(FreshProcess.class)
public class StartTest {

	StartDriver app = new StartDriver();


	@Test
	public void firstRunChoosesTheCityLogsInAndTheNextStartUsesTheCachedTiles() throws Exception {
		assertEquals(ChangeCityActivity.class, app.launch().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("自贡"));
		tapTo(app, "德阳", LoginActivity.class);
		type(app, "txt_phone=13800138000", "txt_pwd=123456");
		tapTo(app, "btn_login", MainActivity.class);
		assertTrue(tiles(app).toString(), tiles(app).contains("交通资讯"));
		// the launcher again: the tiles come from the cache and the stored account logs in by itself
		app.open(launcher(), -1);
		app.until("the grid again", () -> app.front() instanceof MainActivity && app.stack.size() == 2);
		assertEquals("德阳", ((TextView) app.front().findViewById(R.id.city_name)).getText().toString());
		// once the password has changed elsewhere, the stored account no longer logs in: the login screen comes
		JsonObject user = Store.get().first("users", "sjhm", "13800138000");
		String pass = user.get("pass").getAsString();
		user.addProperty("pass", "changed");
		try {
			app.open(launcher(), -1);
			app.until("the login screen", () -> app.front() instanceof LoginActivity);
		} finally {
			user.addProperty("pass", pass);
		}
		assertTrue(toastTexts().toString(), toastTexts().contains("密码错误"));
	}

	@Test
	public void aFullStorageCardStopsTheStart() throws Exception {
		Servers.start();
		// 100 blocks of 4 KB free
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 100, 100);
		app.open(launcher(), -1);
		app.settle(3000);
		assertTrue(toastTexts().toString(), toastTexts().contains("存储卡空间不足，请清理后运行！"));
		assertTrue(app.stack.isEmpty());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void anOlderInstalledVersionIsOfferedTheServersUpdate() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).versionCode = 0;
		app.toGrid("13800138000", "123456");
		app.until("the update dialog", () -> app.texts().contains("软件更新"));
		assertTrue(app.texts().toString(), String.join(",", app.texts()).contains("发现新版本:1.0"));
	}

	// ---- helpers of this part's tests ----

	static Intent launcher() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Types into views by id name: "id=text". */
	static void type(StartDriver app, String... idText) {
		for (String s : idText) {
			String[] it = s.split("=", 2);
			((TextView) app.find(it[0])).setText(it[1]);
		}
	}

	/** Clicks a view (id name or text) and waits for the screen to be in front. */
	static <T extends Activity> T tapTo(StartDriver app, String view, Class<T> screen) throws Exception {
		app.click(app.find(view));
		app.until(screen.getSimpleName(), () -> screen.isInstance(app.front()));
		return screen.cast(app.front());
	}

	/** Clicks a view (id name or text) and waits for a new toast with the text; the screen stays. */
	static void tapToast(StartDriver app, String view, String text) throws Exception {
		Activity before = app.front();
		Toast old = ShadowToast.getLatestToast();
		app.click(app.find(view));
		app.until("toast " + text, () -> ShadowToast.getLatestToast() != old && toastTexts().contains(text));
		assertEquals(before, app.front());
	}

	/** The texts of the latest toast, made with makeText or with a view of its own. */
	static List<String> toastTexts() {
		List<String> texts = new ArrayList<String>();
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null) {
			texts.add(String.valueOf(ShadowToast.getTextOfLatestToast()));
			if (toast.getView() != null) {
				StartDriver.collect(toast.getView(), texts);
			}
		}
		return texts;
	}

	/** Clicks a view of the dialog in front and waits for the dialog to go. */
	static void tapDialog(StartDriver app, String view) throws Exception {
		app.click(app.find(view));
		app.until("the dialog closed", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The titles of the main grid's tiles, page by page. */
	static List<String> tiles(StartDriver app) {
		ScrollLayout pages = (ScrollLayout) app.front().findViewById(R.id.scroll);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pages.getChildCount(); i++) {
			GridView grid = (GridView) ((ViewGroup) pages.getChildAt(i)).getChildAt(0);
			for (int k = 0; k < grid.getAdapter().getCount(); k++) {
				titles.add(String.valueOf(((Map<?, ?>) grid.getAdapter().getItem(k)).get("title")));
			}
		}
		return titles;
	}
}
