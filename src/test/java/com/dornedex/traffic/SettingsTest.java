package com.dornedex.traffic;

import static com.dornedex.traffic.StartTest.tapTo;
import static com.dornedex.traffic.StartTest.tapToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.dornedex.traffic.person.PersonCenterActivity;

/** Settings: night mode, background style, update check, about (message centre: PushTest). */
@RunWith(FreshProcess.class)
public class SettingsTest {

	StartDriver app = new StartDriver();


	@Test
	public void nightModeStyleUpdateCheckAndAbout() throws Exception {
		app.toGrid("13800138000", "123456");
		tapTo(app, "setting", PersonCenterActivity.class);
		tapTo(app, "relative6", SettingActivity.class);

		tapToast(app, "检查新版本", "当前已是最新版本");
		tapTo(app, "关于软件", AboutActivity.class);
		assertEquals("德阳交警 1.0", ((TextView) app.find("about_version")).getText().toString());
		app.step("back");

		tapTo(app, "风格/背景选择", StyleSettingActivity.class);
		GridView styles = (GridView) app.find("grid");
		styles.getChildAt(2).findViewById(R.id.run_image_item).performClick();
		app.settle(100);
		assertEquals(View.VISIBLE, styles.getChildAt(2).findViewById(R.id.run_image_choose).getVisibility());
		assertEquals(View.GONE, styles.getChildAt(0).findViewById(R.id.run_image_choose).getVisibility());
		tapTo(app, "style_setting_ok", SettingActivity.class);

		// the row reads 日间模式 by day; a tap turns the night on, and back on the grid every tile is grey
		app.click(app.find("日间模式"));
		app.settle(100);
		assertTrue(app.texts().toString(), app.texts().contains("夜间模式"));
		tapTo(app, "setting_ok", PersonCenterActivity.class);
		tapTo(app, "quit_car_acceptance_form", MainActivity.class);
		GradientDrawable shape = (GradientDrawable) ((View) app.find("交通资讯").getParent()).getBackground();
		assertEquals(0x85858585, shape.getColor().getDefaultColor());
	}
}
