package com.dornedex.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import com.dornedex.traffic.entity.CarData;
import com.dornedex.traffic.person.PersonCenterActivity;
import com.dornedex.traffic.publish.NewIllegalListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Backend;
import stubserver.Store;

/** Self-help punish (tile 98): its notice, then the bound plates' violations in tabs; refused without a bound car. */
@RunWith(FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfHelpPunishTest {

	/** The demo user with these cars bound (and the licence, when there are cars). */
	static void bind(String... plateType) {
		JsonObject user = Store.get().first("users", "uid", "10001");
		JsonArray cars = new JsonArray();
		for (int i = 0; i + 1 < plateType.length; i += 2) {
			cars.add(Backend.o("hphm", plateType[i], "hpzl", plateType[i + 1]));
		}
		user.add("cars", cars);
		user.addProperty("jszh", cars.size() > 0 ? "510603199001011234" : "");
	}

	@Test
	public void boundPlatesShowTheirViolationsInTabs() throws Exception {
		bind("F12345", "02", "F6789D", "52");
		StartDriver app = Tiles.grid();
		Tiles.open(app, "自助处理");
		View next = app.find("dl_self_help_punish_inform_btn_next");
		Tiles.await(app, () -> next.getVisibility() == View.VISIBLE);
		WebView notice = (WebView) app.find("dl_self_help_punish_inform_wv");
		assertTrue(shadowOf(notice).getLastLoadData().data.contains("须先绑定本人驾驶证和机动车"));

		app.click(next);
		Tiles.until(app, PartyAndMotorVehicleMessageActivity.class);
		Tiles.await(app, () -> app.texts().contains("F6789D"));
		assertTrue(app.texts().toString(), app.texts().toString().contains("机动车违反禁令标志指示的 罚款100元 记3分 未处理"));
		assertTrue(app.texts().toString(), app.texts().toString().contains("张三 驾驶证号 510603199001011234"));

		Tiles.press(app, "F6789D");
		assertTrue(app.texts().toString(), app.texts().contains("没有违法记录"));
		// the plate of the tab in front goes on to the violations to handle
		Tiles.press(app, "mvy_submit");
		NewIllegalListActivity list = Tiles.click(app, "sure", NewIllegalListActivity.class);
		assertEquals("F6789D", ((CarData) list.getIntent().getSerializableExtra("carData")).getHphm());
	}

	@Test
	public void withoutABoundCarTheTileSendsToThePersonalCentre() throws Exception {
		bind();
		StartDriver app = Tiles.grid();
		Tiles.tap(app.front().getWindow().getDecorView(), "自助处理");
		app.settle(300);
		assertTrue(app.texts().toString(), app.texts().contains("使用此功能需要先在个人中心绑定机动车"));
		Tiles.click(app, "btn_ok", PersonCenterActivity.class);
	}
}
