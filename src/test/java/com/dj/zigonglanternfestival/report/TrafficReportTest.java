package com.dj.zigonglanternfestival.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import com.dornedex.traffic.StartDriver;

/** Job 27, the traffic violation report: tile 25, the notice, three photos and the place, submit, my reports, progress. */
@RunWith(RobolectricTestRunner.class)
public class TrafficReportTest {

	@Test
	public void reportWithPhotosThenItsProgress() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		app.step("click:违法举报");
		app.step("click:我已阅读");
		app.settle(1000);
		click(app, "拍照");
		for (int i = 0; i < 3; i++) {
			takePhoto(app);
			app.show("photo" + i);
			app.step(i < 2 ? "click:id_next_img_btn" : "click:picpreview_btn_send");
		}
		app.step("type:plate_code_et=F12345");
		app.step("type:traffic_report_position_et=长江西路");
		app.step("click:traffic_report_submit_btn");
		((TextView) popup(app, "et_name")).setText("张三");
		((TextView) popup(app, "et_id")).setText("510603199001011234");
		((TextView) popup(app, "et_telephone")).setText("13800138000");
		click(app, "确定");
		app.settle(3000);
		app.show("submitted");
		app.step("click:确定");
		app.step("click:我的上报");
		app.settle(1000);
		app.show("mine");
		app.step("click:机动车违反规定停放");
		app.show("progress");
	}

	/** The phone's media scanner, which Android asks about the file a camera intent names: it leaves the file as it is. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The camera: writes a picture where the app asked for it and answers RESULT_OK. */
	static void takePhoto(StartDriver app) throws Exception {
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff3366cc);
		FileOutputStream file = new FileOutputStream(new File(out.getPath()));
		picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
		file.close();
		shadowOf(app.front()).receiveResult(camera, Activity.RESULT_OK, null);
		app.settle(500);
	}

	/** Clicks a view of the popup window in front by its id name or text. */
	static void click(StartDriver app, String nameOrText) {
		app.click(popup(app, nameOrText));
	}

	/** A view of the popup window in front by its id name or text. */
	static View popup(StartDriver app, String nameOrText) {
		ShadowWindowManagerImpl windows = Shadow.extract(app.front().getWindowManager());
		List<View> views = windows.getViews();
		int id = app.front().getResources().getIdentifier(nameOrText, "id", app.front().getPackageName());
		for (int i = views.size() - 1; i >= 0; i--) {
			View found = id != 0 ? views.get(i).findViewById(id) : byText(views.get(i), nameOrText);
			if (found != null) {
				return found;
			}
		}
		throw new AssertionError("no popup view " + nameOrText);
	}

	static View byText(View view, String text) {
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
}
