package com.dornedex.traffic.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import com.dornedex.traffic.FreshProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.dornedex.traffic.R;
import com.dornedex.traffic.StartDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallerel.traffic.punish.BindCarActivity;
import com.jallerel.traffic.punish.BindDrivingLicenceActivity;
import com.jallerel.traffic.punish.BindMotorVehicleActivity;
import com.jallerel.traffic.punish.BindMotorVehicleNoBindDrivingLicenceActivity;
import com.jallerel.traffic.punish.DeleteMyCarActivity;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.removebind.RemoveBindActivity;

import stubserver.Backend;
import stubserver.Store;

/** The personal centre and binding: a driving licence and cars bound with SMS codes, unbinding, password and phone. */
@RunWith(FreshProcess.class)
public class PersonCenterTest {

	static final String PHONE = "13800138000";
	static final String LICENCE = "510603199001011234";

	/** Every test starts from the seed's user 10001: the server's state lives as long as the JVM, past the sandboxes. */
	@Before
	public void seedUser() {
		JsonObject u = user();
		Object seed = System.getProperties().computeIfAbsent("test.user10001", k -> u.toString());
		JsonObject was = JsonParser.parseString((String) seed).getAsJsonObject();
		for (String k : was.keySet()) {
			u.add(k, was.get(k));
		}
	}

	static JsonObject user() {
		return Store.get().first("users", "uid", "10001");
	}

	/** Texts of the app's own toasts (its toast layout) shown since the last ShadowToast.reset(). */
	public static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			TextView own = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.id_toast_tv);
			texts.add(own != null ? own.getText().toString().trim() : null);
		}
		return texts;
	}

	/** Clicks a view (by id name or text) and runs the app until the condition holds, 10 s at most. */
	public static void go(StartDriver app, String view, BooleanSupplier until) throws Exception {
		app.click(app.find(view));
		until(app, until);
	}

	public static void until(StartDriver app, BooleanSupplier done) throws Exception {
		app.until("the screen", done);
	}

	public static BooleanSupplier on(StartDriver app, Class<?> screen, String... texts) {
		return () -> app.front().getClass() == screen && app.texts().containsAll(Arrays.asList(texts));
	}

	/** Clicks a view and expects a toast with the text among those it shows, the screen staying where it is. */
	public static void expectToast(StartDriver app, String view, String text) throws Exception {
		Class<?> before = app.front().getClass();
		ShadowToast.reset();
		go(app, view, () -> toasts().contains(text) || ShadowToast.showedToast(text));
		assertEquals(before, app.front().getClass());
	}

	public static void type(StartDriver app, String id, String text) {
		((TextView) app.find(id)).setText(text);
	}

	/** From the grid through 个人中心 to the licence form, filled in, and on to the SMS code with the code sent. */
	static StartDriver toLicenceCode() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid(PHONE, "123456");
		go(app, "个人中心", on(app, PersonCenterActivity.class));
		go(app, "我的驾驶证和车辆", on(app, MainActivity.class, "档案编号"));
		type(app, "dl_et_drivelicense_number", LICENCE);
		type(app, "dl_et_files_number", "510600123456");
		type(app, "dl_et_name", "张三");
		go(app, "dl_btn_next", on(app, BindDrivingLicenceActivity.class, "川F12345"));
		go(app, "btn_send_short", () -> app.texts().contains("确认在车管所备案的手机号"));
		expectToast(app, "btn_ok", "验证码已发送");
		return app;
	}

	@Test
	public void bindsLicenceAndItsCarsWithSmsCodeThenUnbindsACarAndBindsItAgain() throws Exception {
		StartDriver app = toLicenceCode();
		type(app, "txt_yzm_short", Store.get().lastCode(PHONE));
		go(app, "btn_save", on(app, MainActivity.class, LICENCE, "川F12345", "川F6789D", "解绑驾证"));
		assertEquals(LICENCE, Backend.s(user(), "jszh"));
		assertEquals(2, user().getAsJsonArray("cars").size());

		go(app, "dl_add_my_car_father_ib_delete", on(app, DeleteMyCarActivity.class, "川F6789D"));
		app.click(app.find("川F6789D"));
		go(app, "dl_delete_my_car_btn_delete", () -> app.texts().contains("确认"));
		go(app, "确认", () -> on(app, MainActivity.class, "川F12345").getAsBoolean() && !app.texts().contains("川F6789D"));
		assertEquals("[{\"hphm\":\"F12345\",\"hpzl\":\"02\"}]", user().getAsJsonArray("cars").toString());
		// the unbound car, ticked under + 添加车辆, binds again and the car screen lists it
		go(app, "+ 添加车辆", on(app, BindMotorVehicleActivity.class, "川F6789D"));
		app.click(app.find("川F6789D"));
		go(app, "dl_bind_car_next", on(app, MainActivity.class, "川F12345", "川F6789D"));
		app.step("back");
		go(app, "绑定车辆", on(app, AddCarActivity.class, "川F6789D"));
	}

	@Test
	public void bindingRefusesAWrongCodeAnEmptyFieldAndAnUnknownPlateThenBindsTheUsersOwnCar() throws Exception {
		StartDriver app = toLicenceCode();
		type(app, "txt_yzm_short", Store.get().lastCode(PHONE).equals("000000") ? "111111" : "000000");
		expectToast(app, "btn_save", "验证码错误");
		assertEquals("", Backend.s(user(), "jszh"));
		assertEquals(0, user().getAsJsonArray("cars").size());

		app.step("back");
		go(app, "+ 添加车辆", on(app, BindCarActivity.class));
		expectToast(app, "dl_bind_car_next", "车牌号码不能为空");
		type(app, "txt_jphm", "F00000");
		expectToast(app, "dl_bind_car_next", "车架号不能为空");
		type(app, "txt_cjh", "123456");
		expectToast(app, "dl_bind_car_next", "车辆信息与车管所登记不符");

		// the user's own car binds without a code sent, and the car screen lists it
		type(app, "txt_jphm", "F12345");
		go(app, "dl_bind_car_next", on(app, BindMotorVehicleNoBindDrivingLicenceActivity.class));
		type(app, "txt_yzm_short", "1");
		go(app, "btn_save", on(app, MainActivity.class, "川F12345"));
		app.step("back");
		go(app, "绑定车辆", on(app, AddCarActivity.class, "川F12345"));
	}

	@Test
	public void theUsersOwnCarBindsWithTheCodeRowHiddenAndNoCodeTyped() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid(PHONE, "123456");
		go(app, "个人中心", on(app, PersonCenterActivity.class));
		go(app, "我的驾驶证和车辆", on(app, MainActivity.class, "档案编号"));
		go(app, "+ 添加车辆", on(app, BindCarActivity.class));
		type(app, "txt_jphm", "F12345");
		type(app, "txt_cjh", "123456");
		go(app, "dl_bind_car_next", on(app, BindMotorVehicleNoBindDrivingLicenceActivity.class));
		go(app, "btn_save", on(app, MainActivity.class, "川F12345"));
	}

	@Test
	public void theCarPageRebuiltAsAfterARotationStillRetries() throws Exception {
		JsonArray cars = JsonParser.parseString("[{\"hphm\":\"F12345\",\"hpzl\":\"02\"}]").getAsJsonArray();
		user().add("cars", cars);
		StartDriver app = new StartDriver();
		app.toGrid(PHONE, "123456");
		go(app, "个人中心", on(app, PersonCenterActivity.class));
		// the server lists no car for a while, so the car page offers 重试
		user().add("cars", new JsonArray());
		go(app, "我的驾驶证和车辆", on(app, MainActivity.class, "重试"));
		// rebuilt from its saved state, as after a rotation, its 重试 still reloads the cars
		app.recreate();
		until(app, on(app, MainActivity.class, "重试"));
		app.settle(1000);
		user().add("cars", cars);
		go(app, "重试", on(app, MainActivity.class, "川F12345"));
	}

	@Test
	public void theUnbindPageLoadsTheLinksTheUserTaps() throws Exception {
		user().addProperty("jszh", LICENCE);
		StartDriver app = new StartDriver();
		app.toGrid(PHONE, "123456");
		go(app, "个人中心", on(app, PersonCenterActivity.class));
		go(app, "我的驾驶证和车辆", on(app, MainActivity.class, "解绑驾证"));
		go(app, "解绑驾证", on(app, RemoveBindActivity.class));
		WebView web = (WebView) app.find("webview_web");
		// the page's link 解除绑定驾驶证: the WebView itself is to load it
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl() + "&driver=1"));
	}

	@Test
	public void passwordNeedsTheOldOneAndPhoneItsCode() throws Exception {
		String pass = Backend.s(user(), "pass");
		StartDriver app = new StartDriver();
		app.toGrid(PHONE, "123456");
		go(app, "个人中心", on(app, PersonCenterActivity.class));
		go(app, "修改密码", on(app, UpdatePwdActivity.class));
		type(app, "txt_oldpwd", "111111");
		type(app, "txt_newpwd", "654321");
		type(app, "txt_confirmpwd", "654321");
		expectToast(app, "btn_update", "原密码错误");
		assertEquals(pass, Backend.s(user(), "pass"));
		type(app, "txt_oldpwd", "123456");
		go(app, "btn_update", on(app, PersonCenterActivity.class));
		assertFalse(pass.equals(Backend.s(user(), "pass")));

		go(app, "个人信息", on(app, PersonInfoActivity.class));
		go(app, "relative3", on(app, UpdatePhoneActivity.class));
		type(app, "txt_phone", "13700137000");
		go(app, "btn_send", () -> ((TextView) app.find("btn_send")).getText().toString().endsWith("秒"));
		type(app, "txt_yzm", Store.get().lastCode("13700137000"));
		go(app, "btn_save", on(app, PersonInfoActivity.class, "1370****000"));
		assertEquals("13700137000", Backend.s(user(), "sjhm"));

		// an address typed in capitals is a valid one
		go(app, "relative4", on(app, UpdateEmailActivity.class));
		type(app, "txt_email", "ZhangSan@QQ.COM");
		go(app, "btn_save", on(app, PersonInfoActivity.class));
		assertEquals("ZhangSan@QQ.COM", Backend.s(user(), "youxiang"));
	}
}
