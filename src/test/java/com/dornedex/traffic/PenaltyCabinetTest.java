package com.dornedex.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.util.Scanner;

import com.google.gson.JsonObject;

import stubserver.Backend;
import stubserver.Store;

/** The penalty cabinet: dynamic-code login, a car's violations, one handled, its decision, the pay page (unpaid). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenaltyCabinetTest {
	static final String ID = "510603199001011234";

	@Test
	public void handlesAViolationAndItsDecisionStaysUnpaid() throws Exception {
		StartDriver app = Tiles.grid();
		Tiles.open(app, "处罚柜");
		Tiles.press(app, "get_password");
		assertTrue(app.texts().toString(), app.texts().contains("toast: 请输入证件号！"));
		// an ID number the office doesn't know
		app.step("type:identity_card_num=510603000000000000");
		Tiles.click(app, "get_password", ErrorActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("该身份证号没有驾驶人信息"));
		Tiles.back(app);

		app.step("type:identity_card_num=" + ID);
		Tiles.press(app, "get_password");
		Tiles.await(app, () -> app.texts().toString().contains("您已经向138****8000手机发送短信验证码"));
		String code = Store.get().lastCode(ID);
		app.step("type:password=" + code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1)));
		Tiles.click(app, "cabinet_login", ErrorActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("验证码错误"));
		// the login screen has closed: the user starts again from the grid, with the code still valid
		Tiles.back(app);
		Tiles.open(app, "处罚柜");
		app.step("type:identity_card_num=" + ID);
		app.step("type:password=" + code);
		Tiles.click(app, "cabinet_login", PenaltyFromCabinetActivity.class);

		Tiles.click(app, "车辆违法查询及处罚", IllegalQueryActivity.class);
		Tiles.await(app, () -> app.texts().contains("川F12345"));
		Tiles.press(app, "illegal_query_submit");
		assertTrue(app.texts().toString(), app.texts().contains("toast: 请选择车辆"));
		Tiles.press(app, "川F12345");
		Tiles.click(app, "illegal_query_submit", IllegalInfomationActivity.class);
		Tiles.click(app, "determine", IllegalInformationListActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("川F12345共有2项违法"));
		ListView list = (ListView) app.find("illegal_main");
		list.performItemClick(list.getChildAt(0), 0, 0);
		Tiles.until(app, PenaltyNoticeActivity.class);
		// the notice's page, with the user in its address
		String notice = shadowOf((WebView) app.find("penalty_notice_webView")).getLastLoadedUrl();
		assertTrue(notice, new Scanner(new URL(notice).openStream(), "UTF-8").useDelimiter("\\A").next().contains("长江西路与泰山路路口"));
		Tiles.press(app, "determine");
		Tiles.click(app, "确定", PenaltyDecisionActivity.class);
		assertEquals(View.GONE, app.find("pay1").getVisibility());
		JsonObject handled = Store.get().first("violations", "xh", "5106001");
		assertEquals("1", Backend.s(handled, "clbj"));
		String decision = Backend.s(handled, "jdsbh");
		assertEquals(decision, app.front().getIntent().getStringExtra("bh"));

		// the pay page hands over to the bank's site; nothing comes back paid
		Tiles.click(app, "pay", PayActivity.class);
		app.click(app.find("icbc_btn"));
		Intent bank = shadowOf(app.front()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, bank.getAction());
		assertTrue(bank.getDataString(), bank.getDataString().startsWith("http://wap.icbc.com.cn"));
		Tiles.back(app);
		Tiles.click(app, "continue_deal_with", IllegalInformationListActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("川F12345共有1项违法"));
		while (!(app.front() instanceof PenaltyFromCabinetActivity)) {
			Tiles.back(app);
		}
		Tiles.click(app, "我未缴款的处罚决定书", PenaltyDecisionListActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains(decision));
		assertEquals("0", Backend.s(handled, "jkbj"));
	}
}
