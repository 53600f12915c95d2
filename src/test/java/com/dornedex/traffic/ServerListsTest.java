package com.dornedex.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.talvevo.video.VideoTrafficCommonActivity;

import stubserver.Store;

/** Sellers, videos and the app centre, lists from the server; the towed-vehicle query. */
@RunWith(FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerListsTest {

	@Test
	public void sellersVideosAndAppsComeFromTheServer() throws Exception {
		StartDriver app = Tiles.grid();
		Tiles.open(app, "便民商家");
		assertEquals(SellerListActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("德阳市旌阳区长江西路88号"));
		// a tap on the phone number asks, then dials
		app.click(app.find("0838-2201234"));
		app.settle(200);
		app.click(app.find("确定"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(app.front()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0838-2201234", dial.getDataString());
		Tiles.back(app);

		Tiles.open(app, "交通视频");
		assertEquals(VideoActivity.class, app.front().getClass());
		Tiles.click(app, "事故快处快赔流程", VideoTrafficCommonActivity.class);
		assertEquals(Store.url("/video/kckp.mp4"), app.front().getIntent().getStringExtra("vedio_url"));
		Tiles.back(app);
		Tiles.back(app);

		Tiles.open(app, "应用中心");
		Tiles.await(app, () -> app.texts().contains("全国交管互联网服务"));
		// the recommended app isn't installed on this phone: its download is offered
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		app.click(app.find("交管12123"));
		app.settle(300);
		assertTrue(app.texts().toString(), app.texts().contains("应用不存在，请下载APK!"));
	}

	@Test
	public void towedVehicleQueryChecksItsFieldsAndFindsTheCar() throws Exception {
		StartDriver app = Tiles.grid();
		Tiles.open(app, "拖车查询");
		Tiles.press(app, "submit");
		assertTrue(app.texts().toString(), app.texts().contains("toast: 请填写号牌号码"));
		app.step("type:car_num=F88888");
		Tiles.press(app, "submit");
		assertTrue(app.texts().toString(), app.texts().contains("toast: 请填写车架号"));

		app.step("type:vehicle_identification_num=111111");
		Tiles.click(app, "submit", ErrorActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("没有查到该车辆的拖车记录"));
		Tiles.back(app);

		app.step("type:vehicle_identification_num=987654");
		Tiles.click(app, "submit", ShowTrailerInfomationActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("旌阳区停车场（黄河路66号）"));
		assertTrue(app.texts().toString(), app.texts().contains("川F88888"));
	}
}
