package com.dornedex.traffic.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dornedex.traffic.R;
import com.dornedex.traffic.StartDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallerel.traffic.punish.BindCarActivity;
import com.jallerel.traffic.punish.BindDrivingLicenceActivity;
import com.jallerel.traffic.punish.MainActivity;

import stubserver.Backend;
import stubserver.Store;

/** Job 19, the personal centre and binding: a driving licence and cars bound with SMS codes, unbinding, password and phone. */
@RunWith(PersonCenterTest.FreshProcess.class)
public class PersonCenterTest {

	/**
	 * Each test in a sandbox of its own, so that the app starts as a fresh process with its statics unset; the
	 * stand-in servers (and the gson their data is made of) stay one, outside the sandboxes.
	 */
	public static class FreshProcess extends RobolectricTestRunner {
		public FreshProcess(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass("process." + method.getName())
					.doNotAcquirePackage("stubserver").doNotAcquirePackage("com.google.gson").build();
		}
	}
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

	/** Runs a step and expects a toast with the text among those it shows, the screen staying where it is. */
	public static void expectToast(StartDriver app, String step, String text) throws Exception {
		Class<?> before = app.front().getClass();
		ShadowToast.reset();
		app.step(step);
		assertTrue(text + " not in " + toasts(), toasts().contains(text) || ShadowToast.showedToast(text));
		assertEquals(before, app.front().getClass());
	}

	static void steps(StartDriver app, String steps) throws Exception {
		for (String step : steps.split(";")) {
			app.step(step);
		}
	}

	/** From the grid through 个人中心 to the licence form, filled in, and on to the SMS code with the code sent. */
	static void toLicenceCode(StartDriver app) throws Exception {
		app.toGrid(PHONE, "123456");
		steps(app, "click:个人中心;click:我的驾驶证和车辆;type:dl_et_drivelicense_number=" + LICENCE
				+ ";type:dl_et_files_number=510600123456;type:dl_et_name=张三;click:dl_btn_next;click:btn_send_short;click:btn_ok");
		assertEquals(BindDrivingLicenceActivity.class, app.front().getClass());
	}

	@Test
	public void bindsLicenceAndItsCarsWithSmsCodeThenUnbindsACar() throws Exception {
		StartDriver app = new StartDriver();
		toLicenceCode(app);
		steps(app, "type:txt_yzm_short=" + Store.get().lastCode(PHONE) + ";click:btn_save");

		assertEquals(MainActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList(LICENCE, "川F12345", "川F6789D", "解绑驾证")));
		assertEquals(LICENCE, Backend.s(user(), "jszh"));
		assertEquals(2, user().getAsJsonArray("cars").size());

		steps(app, "click:dl_add_my_car_father_ib_delete;click:川F6789D;click:dl_delete_my_car_btn_delete;click:确认");
		assertEquals(MainActivity.class, app.front().getClass());
		assertFalse(app.texts().toString(), app.texts().contains("川F6789D"));
		assertEquals("[{\"hphm\":\"F12345\",\"hpzl\":\"02\"}]", user().getAsJsonArray("cars").toString());
	}

	@Test
	public void bindingRefusesAWrongOrExpiredCodeAnEmptyFieldAndAnUnknownPlate() throws Exception {
		long lifetime = Store.codeLifetime;
		Store.codeLifetime = -1;
		try {
			StartDriver app = new StartDriver();
			toLicenceCode(app);
			String code = Store.get().lastCode(PHONE);
			app.step("type:txt_yzm_short=" + (code.equals("000000") ? "111111" : "000000"));
			expectToast(app, "click:btn_save", "验证码错误");
			app.step("type:txt_yzm_short=" + code);
			expectToast(app, "click:btn_save", "验证码已过期，请重新获取");
			assertEquals("", Backend.s(user(), "jszh"));
			assertEquals(0, user().getAsJsonArray("cars").size());

			steps(app, "back;click:+ 添加车辆");
			expectToast(app, "click:dl_bind_car_next", "车牌号码不能为空");
			app.step("type:txt_jphm=F00000");
			expectToast(app, "click:dl_bind_car_next", "车架号不能为空");
			app.step("type:txt_cjh=123456");
			expectToast(app, "click:dl_bind_car_next", "车辆信息与车管所登记不符");
			assertEquals(BindCarActivity.class, app.front().getClass());
		} finally {
			Store.codeLifetime = lifetime;
		}
	}

	@Test
	public void passwordNeedsTheOldOneAndPhoneItsCode() throws Exception {
		String pass = Backend.s(user(), "pass");
		StartDriver app = new StartDriver();
		app.toGrid(PHONE, "123456");
		steps(app, "click:个人中心;click:修改密码;type:txt_oldpwd=111111;type:txt_newpwd=654321;type:txt_confirmpwd=654321");
		expectToast(app, "click:btn_update", "原密码错误");
		assertEquals(pass, Backend.s(user(), "pass"));
		steps(app, "type:txt_oldpwd=123456;click:btn_update");
		assertEquals(PersonCenterActivity.class, app.front().getClass());
		assertFalse(pass.equals(Backend.s(user(), "pass")));

		steps(app, "click:个人信息;click:relative3;type:txt_phone=13700137000;click:btn_send");
		steps(app, "type:txt_yzm=" + Store.get().lastCode("13700137000") + ";click:btn_save");
		assertEquals(PersonInfoActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("1370****000"));
		assertEquals("13700137000", Backend.s(user(), "sjhm"));
	}
}
