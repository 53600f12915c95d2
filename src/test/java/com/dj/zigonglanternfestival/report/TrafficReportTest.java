package com.dj.zigonglanternfestival.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.FreshProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.dj.zigonglanternfestival.PicPreview_TrafficCommonActivity;
import com.dj.zigonglanternfestival.R;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.StartTest;
import com.google.gson.JsonObject;

import stubserver.Backend;
import stubserver.Store;

/** The traffic violation report: tile 25, the notice, three photos and the place, submit, my reports, progress. */
@RunWith(FreshProcess.class)
public class TrafficReportTest {

	@Test
	public void reportWithPhotosAndPlaceThenMyReportsAndProgress() throws Exception {
		StartDriver app = openForm();
		takePhotos(app, 3);
		type(app, "plate_code_et", "F12345");
		type(app, "traffic_report_position_et", "长江西路");
		tap(app, "traffic_report_submit_btn");
		reporter(app, "张三", "510603199001011234", "13800138000");
		String done = waitFor(app, "举报成功");
		List<JsonObject> reports = Store.get().find("reports", "uid", "10001");
		assertEquals(1, reports.size());
		JsonObject report = reports.get(0);
		assertEquals("F12345", report.get("hphm").getAsString());
		assertEquals("长江西路", report.get("wfdd").getAsString());
		// the three photos, each named by its place in the form, go out in that order
		assertTrue(report.get("img").getAsString(), report.get("img").getAsString().matches("[^|]*_0_[^|]*\\|[^|]*_1_[^|]*\\|[^|]*_2_[^|]*"));
		// the server serves the uploaded photo where the report names it
		assertEquals("image/jpeg", new URL(report.get("img").getAsString().split("\\|")[0]).openConnection().getContentType());
		assertEquals("举报成功，举报编号" + report.get("jbbh").getAsString(), done);

		tap(app, "确定");
		tap(app, "我的上报");
		until(app, () -> app.texts().contains(report.get("jbbh").getAsString()));
		// rebuilt from its saved state, as after a rotation, the screen still lists the report
		app.recreate();
		until(app, () -> app.texts().contains(report.get("jbbh").getAsString()));
		tap(app, "查看进度");
		until(app, () -> app.texts().contains("您举报的F12345（机动车违反规定停放）已提交，等待审核。"));
		assertEquals(ReportProgressActivity.class, app.front().getClass());

		// the notice was agreed to once: the tile now opens the form
		app.step("back");
		app.step("back");
		tap(app, "quit_penalty_decision_p");
		tap(app, "违法举报");
		until(app, () -> app.front() instanceof TrafficReportsActivity_TrafficCommon);
	}

	/** With my reports shown, a refresh without network keeps them, and the next refresh lists them anew. */
	@Test
	public void myReportsStayWhenARefreshFails() throws Exception {
		JsonObject report = Backend.o("id", String.valueOf(Store.get().nextId()), "uid", "10001", "wf_time", "2024-05-01 10:00", "wfdd", "长江西路",
				"jbbh", "JB-KEPT", "status", "1", "jl", "", "wfxw_dec", "机动车违反规定停放", "right_title", "待核实");
		Store.get().table("reports").add(report);
		try {
			StartDriver app = openForm();
			tap(app, "我的上报");
			until(app, () -> app.texts().contains("JB-KEPT"));
			View list = app.find("fragment_recycler");
			ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo online = manager.getActiveNetworkInfo();
			ShadowConnectivityManager net = shadowOf(manager);
			net.setActiveNetworkInfo(null);
			pull(list);
			app.settle(1000);
			assertTrue(list.isShown());
			net.setActiveNetworkInfo(online);
			report.addProperty("right_title", "已采纳");
			pull(list);
			until(app, () -> "已采纳".equals(String.valueOf(((TextView) list.findViewById(R.id.item_my_report_state)).getText())));
		} finally {
			Store.get().table("reports").remove(report);
		}
	}

	/** Pulls a list down from its top. */
	static void pull(View list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	/** What the form and the server refuse: no place, the notice not agreed, too few photos, a bad ID, no plate. */
	@Test
	public void formAndServerRefuseIncompleteReports() throws Exception {
		int reports = Store.get().table("reports").size();
		StartDriver app = openForm();
		tap(app, "traffic_report_submit_btn");
		assertTrue(toasts().toString(), toasts().contains("采集地点为空，请获取采集地点"));

		type(app, "traffic_report_position_et", "长江西路");
		tap(app, "move_car_agreement");
		tap(app, "traffic_report_submit_btn");
		assertTrue(toasts().toString(), toasts().contains("请勾选《交通违法举报须知》"));
		tap(app, "move_car_agreement");
		tap(app, "traffic_report_submit_btn");
		assertTrue(toasts().toString(), toasts().contains("请上传三张证据图片!"));

		// the first photo takes the place from the phone's location, which has none here
		takePhotos(app, 3);
		type(app, "traffic_report_position_et", "长江西路");
		tap(app, "traffic_report_submit_btn");
		reporter(app, "张三", "51060319900101", "13800138000");
		assertTrue(toasts().toString(), toasts().contains("请输入正确的身份证号码!"));
		assertTrue(app.find("et_id").isShown());

		// no plate: the form sends it, the server refuses and the form shows why
		reporter(app, "张三", "510603199001011234", "13800138000");
		until(app, () -> toasts().contains("请填写号牌号码并选择违法行为"));
		assertEquals(reports, Store.get().table("reports").size());
	}

	/** Logs in, opens tile 25, agrees to the notice; the form asks for photo or video. */
	static StartDriver openForm() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		tap(app, "违法举报");
		until(app, () -> app.front() instanceof TrafficIllegalReportInformsActivity
				&& shadowOf((WebView) app.find("traffic_illegal_report_wv")).getLastLoadData() != null);
		String notice = shadowOf((WebView) app.find("traffic_illegal_report_wv")).getLastLoadData().data;
		assertTrue(notice, notice.contains("<h3>举报须知</h3>"));
		tap(app, "我已阅读");
		// a second later the form offers photo or video
		until(app, () -> app.front() instanceof TrafficReportsActivity_TrafficCommon && app.findOrNull("拍照") != null);
		return app;
	}

	/** Chooses photos in the popup and takes n of them, the last one sent from its preview. */
	static void takePhotos(StartDriver app, int n) throws Exception {
		app.click(app.find("拍照"));
		for (int i = 0; i < n; i++) {
			takePhoto(app);
			until(app, () -> app.front() instanceof PicPreview_TrafficCommonActivity);
			tap(app, i < n - 1 ? "id_next_img_btn" : "picpreview_btn_send");
			until(app, () -> app.front() instanceof TrafficReportsActivity_TrafficCommon);
		}
	}

	/** Fills the reporter popup and confirms it. */
	static void reporter(StartDriver app, String name, String id, String phone) throws Exception {
		((TextView) app.find("et_name")).setText(name);
		((TextView) app.find("et_id")).setText(id);
		((TextView) app.find("et_telephone")).setText(phone);
		app.click(app.find("确定"));
		app.settle(300);
	}

	/** Waits for a dialog whose text starts with the given words, and returns that text. */
	static String waitFor(StartDriver app, String start) throws Exception {
		until(app, () -> starting(app, start) != null);
		return starting(app, start);
	}

	static String starting(StartDriver app, String start) {
		for (String text : app.texts()) {
			if (text.startsWith(start)) {
				return text;
			}
		}
		return null;
	}

	/** Clicks a view (id name or text) of the screen or dialog in front and runs the looper a moment. */
	static void tap(StartDriver app, String view) throws Exception {
		app.click(app.find(view));
		app.settle(100);
	}

	static void type(StartDriver app, String view, String text) {
		((TextView) app.find(view)).setText(text);
	}

	static void until(StartDriver app, BooleanSupplier done) throws Exception {
		app.until("the screen", done);
	}

	/** The texts of the toasts shown so far (the app's toasts have their own view). */
	static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			texts.add(String.valueOf(((TextView) toast.getView().findViewById(R.id.id_toast_tv)).getText()));
		}
		return texts;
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
	}
}
