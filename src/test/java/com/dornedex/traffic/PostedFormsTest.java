package com.dornedex.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileOutputStream;

import com.dornedex.traffic.utils.Util;
import com.google.gson.JsonObject;

import stubserver.Backend;
import stubserver.Store;

/** The complaint (text, photo and voice) and the quick accident form (parties with photos), posted. */
@RunWith(FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostedFormsTest {

	@Test
	public void complaintPostsTextPhotoAndVoice() throws Exception {
		StartDriver app = Tiles.grid();
		ComplaintsActivity form = (ComplaintsActivity) Tiles.open(app, "网上投诉");
		int before = Store.get().table("complaints").size();
		app.step("type:title=路口信号灯不亮");
		Tiles.press(app, "sendform");
		assertTrue(app.texts().toString(), app.texts().contains("toast: 内容不能为空"));

		app.step("type:body=长江西路与泰山路路口信号灯坏了两天");
		app.step("type:telephone=13800138000");
		app.step("type:email=zhangsan@example.com");
		// 拍照上传: the camera leaves its photo where the app asked for it
		form.onContextItemSelected(new RoboMenuItem(Menu.FIRST));
		Tiles.photo(Util.PHOTO_TEMP);
		shadowOf(form).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
		Tiles.await(app, () -> ((ImageView) form.findViewById(R.id.creat_p_image)).getDrawable() != null);
		// a long press records the voice until the finger lifts
		View voice = app.find("create_voice");
		voice.performLongClick();
		FileOutputStream recorded = new FileOutputStream(Environment.getExternalStorageDirectory() + "/audiorecordtest.3gp");
		recorded.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 });
		recorded.close();
		voice.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.VISIBLE, form.findViewById(R.id.play_voice).getVisibility());

		app.click(app.find("sendform"));
		Tiles.until(app, MainActivity.class);
		assertEquals(before + 1, Store.get().table("complaints").size());
		JsonObject posted = Store.get().table("complaints").get(before);
		assertEquals("长江西路与泰山路路口信号灯坏了两天", Backend.s(posted, "body"));
		assertTrue(posted.toString(), Backend.s(posted, "pic").endsWith(".jpg"));
		assertTrue(posted.toString(), Backend.s(posted, "voice").endsWith(".amr"));
	}

	@Test
	public void complaintThatCannotBeSentSaysSoAndStays() throws Exception {
		StartDriver app = new StartDriver();
		app.launch();
		// no server answers at this address: the upload fails
		app.open(new Intent(app.front(), ComplaintsActivity.class).putExtra("url", "http://localhost:1/traffic/api/complaint.php"), -1);
		app.step("type:title=路口信号灯不亮");
		app.step("type:body=信号灯坏了");
		app.step("type:telephone=13800138000");
		app.step("type:email=zhangsan@example.com");
		app.click(app.find("sendform"));
		Tiles.await(app, () -> app.texts().contains("toast: 发送失败"));
		assertTrue(app.front() instanceof ComplaintsActivity);
	}

	@Test
	public void complaintWithAnUnreadableGalleryPictureSendsNoEarlierPicture() throws Exception {
		StartDriver app = Tiles.grid();
		ComplaintsActivity form = (ComplaintsActivity) Tiles.open(app, "网上投诉");
		Tiles.photo(Util.UPLOAD_PIC_Temp); // left by an earlier complaint
		app.step("type:title=路口信号灯不亮");
		app.step("type:body=信号灯坏了");
		app.step("type:telephone=13800138000");
		app.step("type:email=zhangsan@example.com");
		form.onContextItemSelected(new RoboMenuItem(Menu.FIRST + 1));
		shadowOf(form).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		int before = Store.get().table("complaints").size();
		app.click(app.find("sendform"));
		Tiles.until(app, MainActivity.class);
		JsonObject posted = Store.get().table("complaints").get(before);
		assertFalse(posted.toString(), posted.has("pic"));
	}

	@Test
	public void accidentFormNeedsEachPartysFieldsAndPhotos() throws Exception {
		StartDriver app = Tiles.grid();
		DealAccidentsActivity form = (DealAccidentsActivity) Tiles.open(app, "事故快处");
		Tiles.press(app, "send_traffic_accidents");
		assertTrue(app.texts().toString(), app.texts().contains("toast: 请填写当事人1的当事人姓名！"));

		View first = form.findViewById(R.id.traffic_accidents_viewpager).findViewWithTag(1);
		party(first, "张三", "510603199001011234", "F12345");
		Tiles.press(app, "send_traffic_accidents");
		assertTrue(app.texts().toString(), app.texts().contains("toast: 请拍全当事人1的图片!"));
		photos(app, first);

		Tiles.press(app, "next_btn");
		View second = form.findViewById(R.id.traffic_accidents_viewpager).findViewWithTag(2);
		party(second, "李四", "510603198505055678", "F88888");
		photos(app, second);

		int before = Store.get().table("accidents").size();
		app.click(app.find("send_traffic_accidents"));
		Tiles.until(app, SuccessActivity.class);
		assertTrue(app.texts().toString(), app.texts().toString().contains("事故信息已提交，受理编号：SG"));
		JsonObject posted = Store.get().table("accidents").get(before);
		assertEquals("李四", Backend.s(posted, "item_formfield_184"));
		assertEquals("F12345", Backend.s(posted, "item_formfield_178"));
		// two parties: their six photos and thumbnails, no third party's
		assertTrue(posted.toString(), Backend.s(posted, "pic5").endsWith(".jpg") && Backend.s(posted, "thumbnail5").endsWith(".jpg"));
		assertFalse(posted.toString(), posted.has("pic6"));
	}

	static void party(View page, String name, String licence, String plate) {
		String[][] fields = { { "litigant_name", name }, { "driving_license_num", licence }, { "traffic_accident_site", "长江西路与泰山路路口" },
				{ "traffic_accident_vehicle", plate }, { "insurer_name", "中国人保" }, { "insurer_name_num", "PDAA2024000001" },
				{ "litigant_phone_num", "13800138000" } };
		for (String[] field : fields) {
			((TextView) page.findViewById(page.getResources().getIdentifier(field[0], "id", page.getContext().getPackageName())))
					.setText(field[1]);
		}
	}

	/** Takes the party's three photos: the camera's shot, then the photo screen's OK. */
	static void photos(StartDriver app, View page) throws Exception {
		int[] slots = { R.id.photo_image_one, R.id.photo_image_two, R.id.photo_image_three };
		int[] deletes = { R.id.photo_image_delete_one, R.id.photo_image_delete_two, R.id.photo_image_delete_three };
		for (int i = 0; i < slots.length; i++) {
			app.click(page.findViewById(slots[i]));
			OperatingPhotoActivity shot = Tiles.until(app, OperatingPhotoActivity.class);
			Tiles.photo(shot.getIntent().getStringExtra("photo"));
			shadowOf(shot).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
			Tiles.await(app, () -> ((ImageView) shot.findViewById(R.id.show_operating_pic)).getDrawable() != null);
			app.click(shot.findViewById(R.id.ok_circle));
			Tiles.until(app, DealAccidentsActivity.class);
			View delete = page.findViewById(deletes[i]);
			Tiles.await(app, () -> delete.getVisibility() == View.VISIBLE);
		}
	}
}
