package com.dornedex.traffic.cjgyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.ServiceSteps;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.FreshProcess;
import com.google.gson.JsonObject;

import stubserver.Store;

/** Vehicle and licence business (tile 10): log in with an SMS password, apply for a business, the history. */
@RunWith(FreshProcess.class)
public class VehicleAndLicenceBusinessTest {

	/** Tile 10, the ID number, the password sent to the driver's phone, the login. */
	static StartDriver login(StartDriver app) throws Exception {
		ServiceSteps.tile(app, "车驾管业务");
		ServiceSteps.steps(app, "type:identity_card_num=" + ServiceSteps.LICENCE + ";click:get_password");
		ServiceSteps.steps(app, "type:password=" + Store.get().lastCode(ServiceSteps.LICENCE) + ";click:cabinet_login");
		assertEquals(BusinessSelectActivity.class, app.front().getClass());
		return app;
	}

	static JsonObject lastApplication() {
		return Store.get().table("chejiaApplications").get(Store.get().table("chejiaApplications").size() - 1);
	}

	@Test
	public void loginRefusesAnUnknownIdAndAWrongPasswordThenALicenceReplacementIsAcceptedAndListed() throws Exception {
		StartDriver app = ServiceSteps.grid();
		ServiceSteps.tile(app, "车驾管业务");
		ServiceSteps.steps(app, "click:get_password");
		assertTrue(ServiceSteps.toasted("请输入证件号！"));
		ServiceSteps.steps(app, "type:identity_card_num=510603199912319999;click:get_password");
		assertEquals(ErrorActivity.class, app.front().getClass());
		assertTrue(ServiceSteps.shows(app, "该证件号没有驾驶人信息"));
		ServiceSteps.steps(app, "back;type:identity_card_num=" + ServiceSteps.LICENCE + ";click:cabinet_login");
		assertTrue(ServiceSteps.toasted("请输入你获得的动态验证码！"));
		ServiceSteps.steps(app, "click:get_password");
		String wrong = "000000".equals(Store.get().lastCode(ServiceSteps.LICENCE)) ? "111111" : "000000";
		ServiceSteps.steps(app, "type:password=" + wrong + ";click:cabinet_login");
		assertEquals(ErrorActivity.class, app.front().getClass());
		assertTrue(ServiceSteps.shows(app, "验证码错误"));
		// a failed login closes the login screen: the tile opens it anew
		ServiceSteps.steps(app, "back");
		login(app);
		int before = Store.get().table("chejiaApplications").size();
		ServiceSteps.steps(app, "click:jiashizhengyewu;click:损坏换证;click:driver_base_info_ok;click:department_get_lay");
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "市车管所"));
		ServiceSteps.steps(app, "click:department_confirm;click:driver_base_info_ok");
		assertEquals(CarAcceptanceFormActivity.class, app.front().getClass());
		assertEquals(before + 1, Store.get().table("chejiaApplications").size());
		JsonObject a = lastApplication();
		assertEquals("5", a.get("ywbh").getAsString());
		assertEquals("损坏换证", a.get("sqyy").getAsString());
		assertEquals("510600", a.get("fjdm").getAsString());
		assertEquals(ServiceSteps.LICENCE, a.get("sfzmhm").getAsString());
		assertEquals("", a.get("hpzlmc").getAsString());

		ServiceSteps.steps(app, "back;click:banliguoyewu");
		assertEquals(HaveCompletedActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, a.get("ywslsj").getAsString()));
		ServiceSteps.steps(app, "click:" + a.get("ywslsj").getAsString());
		assertEquals(HaveCompletedInfoActivity.class, app.front().getClass());
	}

	@Test
	public void aCarsLicenceReplacementIsPostedToTheHoldersAddress() throws Exception {
		StartDriver app = login(ServiceSteps.grid());
		// 确定 with no car chosen keeps the list
		ServiceSteps.steps(app, "click:jidongcheyewu;click:补、换领机动车行驶证;click:select_car_ok");
		assertEquals(SelectCarActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "click:川F12345;click:select_car_ok");
		assertEquals(CarBaseInfoActivity.class, app.front().getClass());
		assertTrue(ServiceSteps.shows(app, "F12345"));
		ServiceSteps.steps(app, "click:driver_base_info_ok;click:post_get_lay");
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "德阳市旌阳区庐山路二段6号"));
		ServiceSteps.steps(app, "click:confirm;click:driver_base_info_ok");
		assertEquals(CarAcceptanceFormActivity.class, app.front().getClass());
		JsonObject a = lastApplication();
		assertEquals("3", a.get("ywbh").getAsString());
		assertEquals("F12345", a.get("hphm").getAsString());
		assertEquals("02", a.get("hpzl").getAsString());
		assertEquals("德阳市旌阳区庐山路二段6号", a.get("yjdz").getAsString());
		assertEquals("13800138000", a.get("lxdh").getAsString());
	}
}
