package com.dornedex.traffic.cheguansuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import com.dornedex.traffic.ServiceSteps;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.FreshProcess;
import com.dornedex.traffic.cheguansuo.drivinglicense.DriverLicenseLostReplace;
import com.dornedex.traffic.cheguansuo.vehicle.ContactWayChange;
import com.dornedex.traffic.cheguansuo.vehicle.VehicleBusinessActivity;
import com.google.gson.JsonObject;

import stubserver.Store;

/**
 * The vehicle office's forms (tiles 18 and 23, the office menus; tile 22 opens the contact form alone): filled in,
 * confirmed and posted as XML to the web service.
 */
@RunWith(FreshProcess.class)
public class VehicleOfficeFormsTest {
	static final String CONTACT = "type:ed1_cheguansuo=张三;type:ed2_cheguansuo=510603199001011234;type:ed4_cheguansuo=F12345;"
			+ "type:ed5_cheguansuo=E123456;type:ed9_cheguansuo=张三;type:ed11_cheguansuo=13800138000;type:ed13_cheguansuo=德阳市旌阳区庐山路6号";

	static List<JsonObject> forms() {
		return Store.get().table("officeForms");
	}

	@Test
	public void vehicleFormFromTheOfficeMenuIsPostedAsXmlAndAccepted() throws Exception {
		StartDriver app = ServiceSteps.grid();
		ServiceSteps.tile(app, "车管所");
		ServiceSteps.steps(app, "click:vehicle_business_layout;click:机动车所有人联系方式\n变更的备案");
		assertEquals(ContactWayChange.class, app.front().getClass());
		ServiceSteps.steps(app, CONTACT + ";type:ed6_cheguansuo=13800138000;click:commit_cheguansuo;click:确定");
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "提交成功"));
		JsonObject form = forms().get(forms().size() - 1);
		assertEquals("DJ_JDCYWXX", form.get("DYLX").getAsString());
		assertEquals("7", form.get("P1").getAsString());
		assertEquals("川F12345", form.get("P5").getAsString());
		assertEquals("E123456", form.get("P6").getAsString());
		assertEquals("德阳市旌阳区庐山路6号", form.get("P14").getAsString());
		// the notice's button closes the form
		ServiceSteps.steps(app, "click:确定");
		assertEquals(VehicleBusinessActivity.class, app.front().getClass());
	}

	@Test
	public void licenceFormFromTile23NeedsItsFieldsAndAPhoneTheServerTakesThenIsPosted() throws Exception {
		StartDriver app = ServiceSteps.grid();
		ServiceSteps.tile(app, "驾驶证业务");
		ServiceSteps.steps(app, "click:driving_license_layout;click:遗失补领;click:确定");
		assertEquals(DriverLicenseLostReplace.class, app.front().getClass());
		int before = forms().size();
		ServiceSteps.steps(app, "click:commit_cheguansuo;click:确定");
		assertTrue(ServiceSteps.toasted("请输入驾驶证/邮寄信息"));
		assertEquals(before, forms().size());
		ServiceSteps.steps(app, "click:fazhengjiguan_spinner;item:list=0;type:ed1_cheguansuo=张三;type:ed2_cheguansuo=510603199001011234;"
				+ "type:danganbianhao_cheguansuo=510600123456;type:tel_cheguansuo=12345;type:ed9_cheguansuo=张三;"
				+ "type:ed11_cheguansuo=13800138000;type:ed13_cheguansuo=德阳市旌阳区&庐山路;click:commit_cheguansuo;click:确定");
		assertTrue(ServiceSteps.toasted("请填写正确的手机号码"));
		assertEquals(before, forms().size());
		ServiceSteps.steps(app, "type:tel_cheguansuo=13800138000;click:commit_cheguansuo;click:确定");
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "提交成功"));
		JsonObject form = forms().get(forms().size() - 1);
		assertEquals("DJ_JSZYWXX", form.get("DYLX").getAsString());
		assertEquals("4", form.get("P1").getAsString());
		assertEquals("510603199001011234", form.get("P4").getAsString());
		assertEquals("510600123456", form.get("P5").getAsString());
		// the address's & comes escaped, so the XML stays whole
		assertEquals("德阳市旌阳区&AMP;庐山路", form.get("P13").getAsString());
	}
}
