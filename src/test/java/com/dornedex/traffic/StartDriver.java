package com.dornedex.traffic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Servers;

/**
 * The app's start under Robolectric, its host: starts the stand-in servers, lets Robolectric create the
 * manifest's Application, starts the launcher activity and follows every activity the app starts, running
 * the main looper so that delayed posts fire. Steps (-Dsteps, separated by ';'):
 * click:ID_NAME_OR_TEXT, type:ID_NAME=TEXT, back, wait:MS. After each it prints the activity in front and
 * the texts on screen and writes a PNG of the screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

	/** One activity the app started, with the intent and request code it was started with. */
	static class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	final List<Screen> stack = new ArrayList<Screen>();
	Activity task;
	int shots;

	@Test
	public void run() throws Exception {
		launch();
		show("start");
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			if (step.trim().length() > 0) {
				step(step.trim());
				show(step.trim());
			}
		}
	}

	/** Starts the stand-in servers and the manifest's launcher activity, and lets the start settle. */
	public Activity launch() throws Exception {
		Servers.start();
		deleteScreens();
		// frames come at a display's pace, so an endless animation can't hold the looper
		ShadowChoreographer.setPostFrameCallbackDelay(16);
		// the phone's storage card, in and with room to spare
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		open(launcher, -1);
		settle(3000);
		return front();
	}

	/** Starts the app and logs in through its own screens: the first-run city choice, then the login form. */
	public Activity toGrid(String phone, String password) throws Exception {
		launch();
		step("click:德阳");
		step("type:txt_phone=" + phone);
		step("type:txt_pwd=" + password);
		step("click:btn_login");
		return front();
	}

	static void deleteScreens() {
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
	}

	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Rebuilds the front screen from its saved state, as the system does after a rotation. */
	public void recreate() {
		Screen top = stack.get(stack.size() - 1);
		Activity old = top.controller.get();
		Bundle state = new Bundle();
		top.controller.pause().stop().saveInstanceState(state).destroy();
		stack.set(stack.size() - 1, new Screen(Robolectric.buildActivity(old.getClass(), old.getIntent()).setup(state), top.intent, top.requestCode));
	}

	/** Runs one step: click:X, type:ID=TEXT, back or wait:MS. */
	public void step(String step) throws Exception {
		if (step.equals("back")) {
			Activity activity = front();
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			settle(1000);
		} else if (step.startsWith("wait:")) {
			settle(Long.parseLong(step.substring(5)));
		} else if (step.startsWith("type:")) {
			String[] nameText = step.substring(5).split("=", 2);
			((TextView) find(nameText[0])).setText(nameText[1]);
			settle(200);
		} else if (step.startsWith("click:")) {
			click(find(step.substring(6)));
			settle(1500);
		} else {
			throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	/** Clicks a view, or the nearest one around it that listens; a row of a list or grid is clicked as its item. */
	public void click(View view) {
		for (View at = view; ; at = (View) at.getParent()) {
			if (at.hasOnClickListeners()) {
				at.performClick();
				return;
			}
			if (!(at.getParent() instanceof View)) {
				break;
			}
			if (at.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				list.performItemClick(at, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}

	/** A view of the window in front (a popup, a dialog or the activity in front), by id name or by its text. */
	public View find(String nameOrText) {
		View view = findOrNull(nameOrText);
		if (view == null) {
			throw new AssertionError("no view " + nameOrText + " on " + front());
		}
		return view;
	}

	public View findOrNull(String nameOrText) {
		for (View root : roots()) {
			int id = root.getResources().getIdentifier(nameOrText, "id", RuntimeEnvironment.getApplication().getPackageName());
			View view = id != 0 ? root.findViewById(id) : null;
			if (view == null) {
				view = byText(root, nameOrText);
			}
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	static View byText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = byText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The windows on screen from the top down to the activity in front: its popups and dialogs, then itself. */
	List<View> roots() {
		List<View> roots = new ArrayList<View>();
		if (front() != null) {
			View activity = front().getWindow().getDecorView();
			ShadowWindowManagerImpl windows = Shadow.extract(front().getWindowManager());
			List<View> views = windows.getViews();
			for (int i = views.size() - 1; i >= 0 && !roots.contains(activity); i--) {
				if (views.get(i).isShown() || views.get(i) == activity) {
					roots.add(views.get(i));
				}
			}
		}
		return roots;
	}

	/** The texts on screen: the popups', the dialogs', the activity's and the latest toast. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (View root : roots()) {
			collect(root, texts);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			texts.add("toast: " + ShadowToast.getTextOfLatestToast());
		}
		return texts;
	}

	static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(String.valueOf(((TextView) view).getText()).trim());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Prints the activity in front and the texts on screen, and writes a PNG of the screen. */
	public void show(String step) throws Exception {
		Activity activity = front();
		System.out.println("== " + step + " -> " + (activity == null ? "(none)" : activity.getClass().getName()));
		for (String text : texts()) {
			System.out.println("   " + text);
		}
		if (activity == null) {
			return;
		}
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/screens", String.format("%02d-%s.png", shots++, step.replaceAll("[^\\w.-]", "_")));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}

	/**
	 * Runs the main looper for ms of looper time, following the activities started and finished. Looper time runs
	 * faster than real time (25 ms a tick, 10 ms of real time for the app's threads and the servers between ticks).
	 */
	public void settle(long ms) throws InterruptedException {
		for (long waited = 0; waited < ms; waited += 25) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
			follow();
		}
	}

	/** Runs the app until the condition holds, for 20 s of real time at most (the app's timers and servers run in real time). */
	public void until(String what, BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			settle(50);
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("waited in vain for " + what + " on " + front() + ": " + texts());
		}
	}

	void follow() {
		ShadowActivity.IntentForResult started;
		while (!stack.isEmpty() && (started = shadowOf(front()).getNextStartedActivityForResult()) != null) {
			open(started.intent, started.requestCode);
		}
		boolean popped = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen done = stack.get(i);
			if (!done.controller.get().isFinishing()) {
				continue;
			}
			stack.remove(i);
			popped |= i == stack.size();
			Activity finished = done.controller.get();
			done.controller.pause().stop().destroy();
			if (i > 0 && done.requestCode >= 0) {
				shadowOf(stack.get(i - 1).controller.get()).receiveResult(done.intent, shadowOf(finished).getResultCode(),
						shadowOf(finished).getResultIntent());
			}
		}
		if (popped && !stack.isEmpty()) {
			stack.get(stack.size() - 1).controller.restart().resume();
		}
		if (!stack.isEmpty() && front() != task) {
			// the app's task as the phone reports it, with the activity in front on top
			task = front();
			ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
			info.topActivity = task.getComponentName();
			shadowOf((ActivityManager) task.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(info));
		}
	}

	public void open(Intent intent, int requestCode) {
		Intent resolved = new Intent(intent);
		if (resolved.getComponent() == null) {
			android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(resolved, 0);
			if (info == null) {
				System.out.println("   (started outside the app: " + intent + ")");
				return;
			}
			resolved.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(resolved.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("the app starts a missing activity: " + resolved, e);
		}
		if (!stack.isEmpty() && !front().isFinishing()) {
			stack.get(stack.size() - 1).controller.pause().stop();
		}
		if ((resolved.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(type, resolved)) {
			return;
		}
		stack.add(new Screen(Robolectric.buildActivity(type, resolved).setup(), intent, requestCode));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * CLEAR_TOP as a phone does it for a standard activity: with one of this class in the stack, the screens above it
	 * are finished; with SINGLE_TOP it takes the intent through onNewIntent and is resumed (true), else it is finished
	 * too, to be built anew. The lowest screen finished gives RESULT_CANCELED to the one below if that one started it
	 * for a result.
	 */
	boolean clearTop(Class<? extends Activity> type, Intent intent) {
		int at = stack.size() - 1;
		while (at >= 0 && (stack.get(at).controller.get().getClass() != type || stack.get(at).controller.get().isFinishing())) {
			at--;
		}
		if (at < 0) {
			return false;
		}
		boolean single = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		int lowest = single ? at + 1 : at;
		Screen cleared = null;
		while (stack.size() > lowest) {
			cleared = stack.remove(stack.size() - 1);
			// the one in front is paused and stopped already, unless it finished itself
			if (cleared.controller.get().isFinishing()) {
				cleared.controller.pause().stop();
			}
			cleared.controller.destroy();
		}
		if (cleared != null && lowest > 0 && cleared.requestCode >= 0) {
			shadowOf(stack.get(lowest - 1).controller.get()).receiveResult(cleared.intent, Activity.RESULT_CANCELED, null);
		}
		if (single) {
			stack.get(at).controller.restart().newIntent(intent).resume();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return single;
	}
}
