package com.dornedex.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dornedex.traffic.utils.SHA256;
import com.google.gson.JsonArray;

import stubserver.Backend;
import stubserver.Store;

/** Job 2, the account: log in, register and reset the password with an SMS code, log out. */
@RunWith(StartTest.FreshProcess.class)
public class AccountTest {

	StartDriver app = new StartDriver();

	/** Launch, choose the city, and stand on the login screen. */
	void toLogin() throws Exception {
		app.launch();
		app.step("click:德阳");
		assertEquals(LoginActivity.class, app.front().getClass());
	}

	void type(String... idText) throws Exception {
		for (String s : idText) {
			app.step("type:" + s);
		}
	}

	/** Clicks and expects a new toast with the text, the screen staying where it is. */
	void clickExpect(String view, String text) throws Exception {
		Class<?> before = app.front().getClass();
		Toast old = ShadowToast.getLatestToast();
		app.step("click:" + view);
		Toast toast = ShadowToast.getLatestToast();
		List<String> texts = new ArrayList<String>();
		if (toast != null && toast != old) {
			texts.add(String.valueOf(ShadowToast.getTextOfLatestToast()));
			if (toast.getView() != null) {
				StartDriver.collect(toast.getView(), texts);
			}
		}
		assertTrue(text + " not in " + texts + " on " + app.texts(), texts.contains(text));
		assertEquals(before, app.front().getClass());
	}

	static String phone() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE)
				.getString("WEIBO_PHONE", "");
	}

	@Test
	public void registerWithSmsCodeThenEnterTheGrid() throws Exception {
		toLogin();
		app.step("click:txt4");
		type("txt_phone=13700137000");
		app.step("click:btn_send");
		String code = Store.get().lastCode("13700137000");
		assertNotNull(app.texts().toString(), code);
		type("txt_yzm=" + code, "txt_pwd=abc123", "txt_pwd2=abc123");
		app.step("click:btn_register");
		app.step("click:btn_cancel");
		assertEquals(MainActivity.class, app.front().getClass());
		assertNotNull(Store.get().first("users", "sjhm", "13700137000"));
		assertEquals("13700137000", phone());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		toLogin();
		clickExpect("btn_login", "手机号不能为空！");
		type("txt_phone=13800138000");
		clickExpect("btn_login", "密码不能为空！");
		type("txt_pwd=654321");
		clickExpect("btn_login", "密码错误");
		assertEquals("", phone());
	}

	@Test
	public void registerChecksItsFieldsAndTheSmsCode() throws Exception {
		toLogin();
		app.step("click:txt4");
		clickExpect("btn_send", "手机号不能为空！");
		type("txt_phone=13800138000");
		clickExpect("btn_send", "该手机号已注册");
		type("txt_phone=13600136000");
		clickExpect("btn_register", "验证码不能为空！");
		type("txt_yzm=000000");
		clickExpect("btn_register", "密码不能为空！");
		type("txt_pwd=abc");
		clickExpect("btn_register", "密码不能小于6位！");
		type("txt_pwd=abc123", "txt_pwd2=abc124");
		clickExpect("btn_register", "两次输入密码不一致！");
		type("txt_pwd2=abc123");
		// a code sent for this phone, then a wrong one typed, then the right one after it has expired
		Store.codeLifetime = 0;
		app.step("click:btn_send");
		String code = Store.get().lastCode("13600136000");
		type("txt_yzm=" + (code.equals("000000") ? "000001" : "000000"));
		clickExpect("btn_register", "验证码错误");
		type("txt_yzm=" + code);
		clickExpect("btn_register", "验证码已过期，请重新获取");
		Store.codeLifetime = 5 * 60 * 1000;
		assertNull(Store.get().first("users", "sjhm", "13600136000"));
	}

	@Test
	public void resetThePasswordWithSmsCodeThenLogInWithIt() throws Exception {
		Store.get().table("users").add(Backend.o("uid", 10009, "sjhm", "13500135000", "pass", SHA256.Encrypt("123456", null),
				"cars", new JsonArray()));
		toLogin();
		app.step("click:txt3");
		type("txt_phone=13900139001");
		clickExpect("btn_send", "该手机号未注册");
		type("txt_phone=13500135000");
		app.step("click:btn_send");
		String code = Store.get().lastCode("13500135000");
		type("txt_pwd=newpass1", "txt_confirmpwd=newpass2");
		clickExpect("btn_save", "验证码不能为空！");
		type("txt_yzm=" + code);
		clickExpect("btn_save", "两次输入的密码不一样，请重新输入！");
		type("txt_confirmpwd=newpass1");
		app.step("click:btn_save");
		assertEquals(LoginActivity.class, app.front().getClass());
		type("txt_phone=13500135000", "txt_pwd=123456");
		clickExpect("btn_login", "密码错误");
		type("txt_pwd=newpass1");
		app.step("click:btn_login");
		assertEquals(MainActivity.class, app.front().getClass());
	}

	@Test
	public void logoutFromThePersonCentreLeadsToTheLoginScreen() throws Exception {
		app.toGrid("13800138000", "123456");
		app.step("click:setting");
		app.step("click:relative8");
		app.step("click:btn_ok");
		assertEquals(LoginActivity.class, app.front().getClass());
		assertEquals("", phone());
	}
}
