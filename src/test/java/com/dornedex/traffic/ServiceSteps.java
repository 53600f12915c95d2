package com.dornedex.traffic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import com.dornedex.traffic.utils.Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Backend;
import stubserver.Store;

/** Steps of the service screens' tests (vehicle office, inspection, business, accidents, violations, plates, exams). */
public final class ServiceSteps {
	public static final String PHONE = "13800138000";
	public static final String LICENCE = "510603199001011234";

	/** The seed's user 10001 with the seed's licence bound, and the car F12345 too if asked. */
	public static JsonObject user(boolean withCar) {
		JsonObject u = Store.get().first("users", "uid", "10001");
		u.addProperty("jszh", LICENCE);
		u.addProperty("dabh", "510600123456");
		u.addProperty("xinming", "张三");
		JsonArray cars = new JsonArray();
		if (withCar) {
			cars.add(Backend.o("hphm", "F12345", "hpzl", "02"));
		}
		u.add("cars", cars);
		return u;
	}

	/** The app started and logged in to the main grid. */
	public static StartDriver grid() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid(PHONE, "123456");
		return app;
	}

	/** Taps the grid tile with this title, on whichever page or row it lies. */
	public static Activity tile(StartDriver app, String title) throws Exception {
		assertTrue("no tile " + title, Tiles.tap(app.front().getWindow().getDecorView(), title));
		quiet(app);
		return app.front();
	}

	/**
	 * Runs steps separated by ';': StartDriver's (click and type look in the dialogs of the activity in front first),
	 * and item:LIST_ID=POSITION, touch:ID, popup:ID (a view of the newest popup window), camera.
	 */
	public static void steps(StartDriver app, String steps) throws Exception {
		for (String step : steps.split(";")) {
			if (step.startsWith("item:")) {
				String[] listAt = step.substring(5).split("=");
				AdapterView<?> list = (AdapterView<?>) find(app, listAt[0]);
				int at = Integer.parseInt(listAt[1]);
				list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, list.getItemIdAtPosition(at));
			} else if (step.startsWith("touch:")) {
				View view = find(app, step.substring(6));
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			} else if (step.startsWith("popup:")) {
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				View root = popup.getContentView();
				app.click(root.findViewById(root.getResources().getIdentifier(step.substring(6), "id", RuntimeEnvironment.getApplication().getPackageName())));
			} else if (step.startsWith("click:")) {
				app.click(find(app, step.substring(6)));
			} else if (step.startsWith("type:")) {
				String[] idText = step.substring(5).split("=", 2);
				((TextView) find(app, idText[0])).setText(idText[1]);
				app.settle(200);
				continue;
			} else if (step.equals("camera")) {
				camera(app);
				app.settle(1500);
				continue;
			} else {
				app.step(step);
				continue;
			}
			quiet(app);
		}
	}

	/** Runs the app until its requests in the background are done and their answers shown (from 0.5 s to 20 s). */
	static void quiet(StartDriver app) throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		app.settle(300);
		app.until("the requests in the background", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		app.settle(200);
	}

	/**
	 * The view of this id name or text in the newest showing dialog of the activity in front, else in that activity
	 * (a screen behind may open a dialog of its own at any time, so the newest dialog of all isn't always the one in
	 * front); null if there is none.
	 */
	static View view(StartDriver app, String nameOrText) {
		List<View> roots = new ArrayList<View>();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context owner = shown.get(i).getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (shown.get(i).isShowing() && owner == app.front()) {
				roots.add(shown.get(i).getWindow().getDecorView());
			}
		}
		roots.add(app.front().getWindow().getDecorView());
		int id = app.front().getResources().getIdentifier(nameOrText, "id", RuntimeEnvironment.getApplication().getPackageName());
		for (View root : roots) {
			View view = id != 0 ? root.findViewById(id) : null;
			view = view != null ? view : StartDriver.byText(root, nameOrText);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	static View find(StartDriver app, String nameOrText) {
		View view = view(app, nameOrText);
		if (view == null) {
			throw new AssertionError("no view " + nameOrText + " on " + app.front() + ": " + app.texts());
		}
		return view;
	}

	/** Whether the activity in front or one of its dialogs shows this text. */
	public static boolean shows(StartDriver app, String text) {
		return view(app, text) != null;
	}

	/** The camera screen in front takes its photo: the file it writes, and RESULT_OK as it returns. */
	static void camera(StartDriver app) throws Exception {
		Activity camera = app.front();
		File file = new File(Util.photo[0][camera.getIntent().getIntExtra("index", 0)].photoFileName);
		file.getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(90, 140, 200));
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		camera.setResult(Activity.RESULT_OK);
		camera.finish();
	}

	/** Whether a toast with this text was shown since the last reset. */
	public static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}
}
