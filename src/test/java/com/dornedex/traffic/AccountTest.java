package com.dornedex.traffic;

import static com.dornedex.traffic.StartTest.tapDialog;
import static com.dornedex.traffic.StartTest.tapTo;
import static com.dornedex.traffic.StartTest.tapToast;
import static com.dornedex.traffic.StartTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.dj.zigonglanternfestival.ReplyMyTalkActivity;
import com.dornedex.traffic.person.PersonCenterActivity;
import com.dornedex.traffic.utils.SHA256;
import com.google.gson.JsonArray;

import stubserver.Backend;
import stubserver.Store;

/** The account: log in, register and reset the password with an SMS code, log out. */
@RunWith(FreshProcess.class)
public class AccountTest {

	StartDriver app = new StartDriver();


	/** Launch, choose the city, and stand on the login screen. */
	void toLogin() throws Exception {
		app.launch();
		tapTo(app, "德阳", LoginActivity.class);
	}

	static String phone() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE)
				.getString("WEIBO_PHONE", "");
	}

	@Test
	public void registerWithSmsCodeEnterTheGridThenLogOut() throws Exception {
		toLogin();
		tapTo(app, "txt4", RegisterUserActivity.class);
		type(app, "txt_phone=13700137000");
		app.click(app.find("btn_send"));
		app.until("the SMS code", () -> Store.get().lastCode("13700137000") != null);
		type(app, "txt_yzm=" + Store.get().lastCode("13700137000"), "txt_pwd=abc123", "txt_pwd2=abc123");
		app.click(app.find("btn_register"));
		app.until("the first-login dialog", () -> app.texts().contains("温馨提示"));
		tapTo(app, "btn_cancel", MainActivity.class);
		assertNotNull(Store.get().first("users", "sjhm", "13700137000"));
		assertEquals("13700137000", phone());

		tapTo(app, "setting", PersonCenterActivity.class);
		app.click(app.find("relative8"));
		app.until("the logout dialog", () -> app.texts().contains("您确定退出当前帐户？"));
		tapDialog(app, "btn_ok");
		app.until("the login screen", () -> app.front() instanceof LoginActivity);
		assertEquals("", phone());
	}

	/** A login the server no longer knows: a screen's request leaves the login screen alone, where one logs in anew */
	@Test
	public void anExpiredLoginFinishesTheScreensAndLogsInAnew() throws Exception {
		app.toGrid("13800138000", "123456");
		String token = Store.get().first("users", "sjhm", "13800138000").get("token").getAsString();
		java.lang.reflect.Field tokens = Store.class.getDeclaredField("tokens");
		tokens.setAccessible(true);
		((java.util.Map<?, ?>) tokens.get(Store.get())).remove(token);
		Intent replied = new Intent(RuntimeEnvironment.getApplication(), ReplyMyTalkActivity.class);
		replied.putExtra("title", "我的回复");
		replied.putExtra("type", "2");
		app.open(replied, -1);
		app.until("the login screen alone", () -> app.front() instanceof LoginActivity && app.stack.size() == 1);
		type(app, "txt_phone=13800138000", "txt_pwd=123456");
		app.click(app.find("btn_login"));
		app.until("a new login", () -> !token.equals(Store.get().first("users", "sjhm", "13800138000").get("token").getAsString()));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		toLogin();
		tapToast(app, "btn_login", "手机号不能为空！");
		type(app, "txt_phone=13800138000");
		tapToast(app, "btn_login", "密码不能为空！");
		type(app, "txt_pwd=654321");
		tapToast(app, "btn_login", "密码错误");
		assertEquals("", phone());
	}

	@Test
	public void registerChecksItsFieldsAndTheSmsCode() throws Exception {
		toLogin();
		tapTo(app, "txt4", RegisterUserActivity.class);
		tapToast(app, "btn_send", "手机号不能为空！");
		type(app, "txt_phone=13800138000");
		tapToast(app, "btn_send", "该手机号已注册");
		type(app, "txt_phone=13600136000");
		tapToast(app, "btn_register", "验证码不能为空！");
		type(app, "txt_yzm=000000");
		tapToast(app, "btn_register", "密码不能为空！");
		type(app, "txt_pwd=abc");
		tapToast(app, "btn_register", "密码不能小于6位！");
		type(app, "txt_pwd=abc123", "txt_pwd2=abc124");
		tapToast(app, "btn_register", "两次输入密码不一致！");
		type(app, "txt_pwd2=abc123");
		// a code sent for this phone, a wrong one typed
		app.click(app.find("btn_send"));
		app.until("the SMS code", () -> Store.get().lastCode("13600136000") != null);
		type(app, "txt_yzm=" + (Store.get().lastCode("13600136000").equals("000000") ? "000001" : "000000"));
		tapToast(app, "btn_register", "验证码错误");
		assertNull(Store.get().first("users", "sjhm", "13600136000"));
	}

	@Test
	public void resetThePasswordWithSmsCodeThenLogInWithIt() throws Exception {
		Store.get().table("users").add(Backend.o("uid", 10009, "sjhm", "13500135000", "pass", SHA256.Encrypt("123456", null),
				"cars", new JsonArray()));
		toLogin();
		tapTo(app, "txt3", ForgetPwdActivity.class);
		type(app, "txt_phone=13900139001");
		tapToast(app, "btn_send", "该手机号未注册");
		type(app, "txt_phone=13500135000");
		app.click(app.find("btn_send"));
		app.until("the SMS code", () -> Store.get().lastCode("13500135000") != null);
		type(app, "txt_pwd=newpass1", "txt_confirmpwd=newpass2");
		tapToast(app, "btn_save", "验证码不能为空！");
		type(app, "txt_yzm=" + Store.get().lastCode("13500135000"));
		tapToast(app, "btn_save", "两次输入的密码不一样，请重新输入！");
		type(app, "txt_confirmpwd=newpass1");
		tapTo(app, "btn_save", LoginActivity.class);
		type(app, "txt_phone=13500135000", "txt_pwd=123456");
		tapToast(app, "btn_login", "密码错误");
		type(app, "txt_pwd=newpass1");
		tapTo(app, "btn_login", MainActivity.class);
	}
}
