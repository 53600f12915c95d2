package com.dornedex.traffic.selfhelp.choosenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.dornedex.traffic.ServiceSteps;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.FreshProcess;
import com.google.gson.JsonObject;

import stubserver.Office;
import stubserver.Store;

/** Plate choosing (tile 24): a new car's data checked, plates made from the wanted characters, one confirmed, queried. */
@RunWith(FreshProcess.class)
public class PlateChoosingTest {
	static final String VIN = "LFV2A21K5R3000001";
	static final String CAR = "type:cjh_et=" + VIN + ";type:cjh2_et=" + VIN + ";type:fdjh_et=R000001;type:fpbh_et=44000001;"
			+ "type:fpbh2_et=44000001;type:syrxm_et=张三;type:zjhm_et=510603199001011234;type:qrzjhm_et=510603199001011234;"
			+ "type:zsdz_et=德阳市旌阳区泰山南路1号;type:yzbm_et=618000";

	/** Tile 24, the notice read for its 5 s, a new car, the first date's first session: the car's data form. */
	static StartDriver toCarForm() throws Exception {
		StartDriver app = ServiceSteps.grid();
		ServiceSteps.tile(app, "自助选号");
		ServiceSteps.steps(app, "click:selfhelp_choosenumber_ll");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		ServiceSteps.steps(app, "click:self_help_choose_number_agree_btn;click:register_car_business_type_tab;click:bbrq_tv;"
				+ "item:list_dialog_lv=0;click:car_query_btn;click:item_kxsjd_xz_tv");
		assertEquals(VechicleEntryInformationActivity.class, app.front().getClass());
		return app;
	}

	static String captcha() {
		return Office.captcha.get("zzbh");
	}

	@Test
	public void aNewCarChecksThroughGetsAPlateWithTheWantedCharactersAndTheChoiceCanBeQueried() throws Exception {
		StartDriver app = toCarForm();
		ServiceSteps.steps(app, CAR + ";type:fpbh2_et=44000002;click:car_query_btn");
		assertTrue(ServiceSteps.toasted("两次发票编号不一致"));
		ServiceSteps.steps(app, "type:fpbh2_et=44000001;type:clxx_et=大众牌FV7188;click:car_query_btn");
		assertTrue(ServiceSteps.toasted("车辆识别代号与车辆型号不符"));
		ServiceSteps.steps(app, "type:clxx_et=大众牌FV7152;click:car_query_btn");
		assertEquals(SelfMadePlateActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "type:et_want_keys=8;click:car_query_btn");
		assertTrue(ServiceSteps.toasted("请选择至少2个待选号"));
		String wrong = "0000".equals(captcha()) ? "1111" : "0000";
		ServiceSteps.steps(app, "type:et_want_keys=88;type:et_auth_code=" + wrong + ";click:car_query_btn");
		assertTrue(ServiceSteps.toasted("验证码错误"));
		// a captcha counts once: a new one is fetched
		ServiceSteps.steps(app, "click:iv_auth_code");
		ServiceSteps.steps(app, "type:et_auth_code=" + captcha() + ";click:car_query_btn");
		assertEquals(ChoosePlateActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "item:gv_hp=0;click:bt_next");
		assertEquals(ConfirmChoosePlateActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "type:yzm_et=" + captcha() + ";click:car_query_btn");
		assertEquals(ChoosePlateComplateActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().toString().contains("09:00"));
		JsonObject choice = Store.get().first("plateChoices", "clsbdh", VIN);
		String plate = choice.get("hphm").getAsString();
		assertTrue(plate, plate.matches("F88[0-9A-Z]{3}"));
		assertEquals("张三", choice.get("syr").getAsString());
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "川" + plate));

		ServiceSteps.steps(app, "click:car_query_btn;click:choosenumber_msg_query_ll;type:choose_msg_query_et1=" + VIN
				+ ";type:choose_msg_query_et2=510603199001011234;click:choose_msg_query_btn");
		assertEquals(ChooseMsgQueryActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "川" + plate));
	}
}
