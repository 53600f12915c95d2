package com.dornedex.traffic.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.dornedex.traffic.R;
import com.dornedex.traffic.ServiceSteps;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.FreshProcess;
import com.google.gson.JsonObject;

import stubserver.Store;

/** Violations online: the bound car's violations, one handled (notice, decision), the fine left unpaid. */
@RunWith(FreshProcess.class)
public class ViolationsOnlineTest {

	/** The user has the licence and the car F12345 bound (tile 98 is for users with a car). */
	@Before
	public void carBound() {
		ServiceSteps.user(true);
	}

	static JsonObject violation(String xh) {
		return Store.get().first("violations", "xh", xh);
	}

	/** Tile 98, its notice, the car and driver, the pledge: the list of the car's violations. */
	static StartDriver toList() throws Exception {
		StartDriver app = ServiceSteps.grid();
		ServiceSteps.tile(app, "自助处理");
		ServiceSteps.steps(app, "click:dl_self_help_punish_inform_btn_next;click:mvy_submit;click:确定");
		assertEquals(NewIllegalListActivity.class, app.front().getClass());
		return app;
	}

	static String popupText() {
		return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.window_text)).getText().toString();
	}

	@Test
	public void aViolationIsHandledOnceTheNoticeIsAcknowledgedAndItsFineLeftUnpaid() throws Exception {
		StartDriver app = toList();
		assertTrue(ServiceSteps.shows(app, "长江西路与泰山路路口"));
		ServiceSteps.steps(app, "click:处理");
		assertEquals(ToPublishActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "click:sure_button;popup:positive");
		assertTrue(ServiceSteps.toasted("请选中'我知道了'"));
		assertEquals("0", violation("5106001").get("clbj").getAsString());
		ServiceSteps.steps(app, "popup:id_know_ll;popup:positive");
		assertEquals(ToPayActivity.class, app.front().getClass());
		JsonObject handled = violation("5106001");
		assertEquals("1", handled.get("clbj").getAsString());
		assertEquals(16, handled.get("jdsbh").getAsString().length());

		ServiceSteps.steps(app, "click:pay_button");
		assertTrue(popupText(), popupText().startsWith("暂不支持在线缴款"));
		ServiceSteps.steps(app, "popup:window_btn;click:continue_button");
		assertEquals(NewIllegalListActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, handled.get("jdsbh").getAsString()));
		assertTrue(ServiceSteps.shows(app, "缴费"));

		// paying is left to the payment app, another app: its intent is taken here, where the phone would hand it on
		ServiceSteps.steps(app, "click:缴款说明");
		assertEquals(PaiedDescriptionActivity.class, app.front().getClass());
		assertTrue(ServiceSteps.shows(app, "网上处理违法后，罚款请通过银行网点或网上银行缴纳，缴款后记录在1个工作日内更新。"));
		app.click(app.find("pay_cost"));
		Intent pay = shadowOf(app.front()).getNextStartedActivityForResult().intent;
		assertEquals("com.dalvebex.panda", pay.getComponent().getPackageName());
		assertEquals("com.dalvebex.panda.selfpunishment.HaveFadang", pay.getStringExtra("to_activity"));
		app.settle(500);
		assertEquals(NewIllegalListActivity.class, app.front().getClass());
		assertEquals("0", handled.get("jkbj").getAsString());
	}

	/** A violation the server no longer has: its notice does not load, the loading dialog closes and the user is told. */
	@Test
	public void aNoticeThatDoesNotLoadClosesItsDialogAndSaysSo() throws Exception {
		StartDriver app = toList();
		app.open(new Intent(app.front(), ToPublishActivity.class).putExtra("xh", "5106099"), -1);
		app.until("the notice's answer", () -> ServiceSteps.toasted("获取数据失败，请稍后重试"));
		assertFalse(ServiceSteps.shows(app, "close_dialog"));
	}
}
