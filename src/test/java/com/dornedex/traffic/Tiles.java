package com.dornedex.traffic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;


import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers of the tile tests: the phone's storage card, a grid tile by its title, waiting for a screen, a camera photo. */
public final class Tiles {

	/** Starts the app and logs in to the main grid. */
	public static StartDriver grid() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		return app;
	}

	/** Taps the grid tile with this title, on whichever page it lies, and waits for the screen it opens. */
	public static Activity open(StartDriver app, String title) throws Exception {
		Activity grid = app.front();
		if (!tap(grid.getWindow().getDecorView(), title)) {
			throw new AssertionError("no tile " + title);
		}
		await(app, () -> app.front() != grid);
		return app.front();
	}

	public static boolean tap(View view, String title) {
		if (view instanceof AdapterView) {
			AdapterView<?> grid = (AdapterView<?>) view;
			for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
				Object item = grid.getAdapter().getItem(i);
				if (item instanceof Map && title.equals(((Map<?, ?>) item).get("title"))) {
					return grid.performItemClick(null, i, i);
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tap(((ViewGroup) view).getChildAt(i), title)) {
				return true;
			}
		}
		return false;
	}

	/** Clicks the view (id name or text), for what a click does at once (a check, a dialog, a page). */
	public static void press(StartDriver app, String view) throws Exception {
		app.click(app.find(view));
		app.settle(300);
	}

	/** The back key, and the screen that closes. */
	public static void back(StartDriver app) throws Exception {
		Activity front = app.front();
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		await(app, () -> app.front() != front);
	}

	/** Clicks the view (id name or text) and waits until the activity of this class is in front. */
	public static <T extends Activity> T click(StartDriver app, String view, Class<T> screen) throws Exception {
		app.click(app.find(view));
		return until(app, screen);
	}

	/** Waits until the activity of this class is in front, and returns it. */
	public static <T extends Activity> T until(StartDriver app, Class<T> screen) throws Exception {
		await(app, () -> screen.isInstance(app.front()));
		return screen.cast(app.front());
	}

	/** Runs the app until the condition holds, then a little longer for the screen to settle. */
	public static void await(StartDriver app, BooleanSupplier condition) throws Exception {
		app.until("the condition", condition);
		app.settle(200);
	}

	/** What the camera leaves at path: a small JPEG photo. */
	public static void photo(String path) throws Exception {
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(90, 140, 200));
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
