package com.dornedex.traffic.microaccidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import com.dornedex.traffic.MainActivity;
import com.dornedex.traffic.ServiceSteps;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.FreshProcess;
import com.google.gson.JsonObject;

import stubserver.Backend;
import stubserver.Store;

/** The minor-accident report (tile 21): the form with three photos of the scene, the preview, posted. */
@RunWith(FreshProcess.class)
public class MinorAccidentTest {
	static final String FORM = "type:txt_person_1=张三;type:txt_person_2=510603199001011234;type:txt_person_5=f12345;"
			+ "type:txt_person_6=13800138000;type:txt_person_8=长江西路与泰山路路口";

	/** Each test starts with no report of the user on the server. */
	@Before
	public void noReports() {
		Store.get().table("minorAccidents").removeAll(reports());
	}

	static List<JsonObject> reports() {
		return Store.get().find("minorAccidents", "sjhm", ServiceSteps.PHONE);
	}

	/** Photo slot by slot: its instructions, the camera, the photo kept. */
	static String photo(String slot) {
		return "click:" + slot + ";click:start_take_photo_btn;camera;click:ok_circle_lay;wait:1000";
	}

	@Test
	public void theFormWantsItsFieldsAndThreePhotosThenIsReportedAndBeingHandled() throws Exception {
		StartDriver app = ServiceSteps.grid();
		ServiceSteps.tile(app, "轻微事故");
		ServiceSteps.steps(app, "click:同意;click:btn_next");
		assertTrue(ServiceSteps.toasted("请输入当事人甲姓名"));
		ServiceSteps.steps(app, FORM + ";type:txt_person_6=;click:btn_next");
		assertTrue(ServiceSteps.toasted("请输入电话号码"));
		ServiceSteps.steps(app, "type:txt_person_6=13800138000;click:btn_next");
		assertTrue(ServiceSteps.toasted("请拍摄碰撞部位"));
		// a photo screen left by its back button fills no slot
		ServiceSteps.steps(app, "click:photograph_one;back;" + photo("photograph_one") + ";click:btn_next");
		assertTrue(ServiceSteps.toasted("请拍摄事故近景"));
		assertTrue(reports().isEmpty());
		ServiceSteps.steps(app, photo("photograph_two") + ";" + photo("photograph_three") + ";click:btn_next");
		assertEquals(PreviewInfoActivity.class, app.front().getClass());
		assertTrue(ServiceSteps.shows(app, "川F12345"));
		ServiceSteps.steps(app, "click:commit_btn");
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "轻微事故快处信息提交成功，工作人员正在审核，我们将通过短信形式反馈审核结果到注册手机，请稍候！"));
		JsonObject report = reports().get(0);
		assertEquals("川F12345", report.get("cphm").getAsString());
		assertEquals("长江西路与泰山路路口", report.get("sgdd").getAsString());
		assertEquals("K33", report.get("cllx").getAsString());
		for (String photo : new String[] { "pzbw", "sgjj", "sgqj" }) {
			assertTrue(photo, report.get(photo).getAsString().startsWith("http"));
		}
		ServiceSteps.steps(app, "click:btn_ok");
		assertEquals(MainActivity.class, app.front().getClass());

		// while the police review it, the tile shows the report, locked
		ServiceSteps.tile(app, "轻微事故");
		assertEquals(PreviewInfoActivity.class, app.front().getClass());
		assertTrue(ServiceSteps.shows(app, "此记录正在受理中，请稍候..."));
		assertFalse(app.find("commit_btn").isEnabled());
	}

	@Test
	public void aRejectedReportAsksForTheFlaggedPhotoAndSendsOnlyThat() throws Exception {
		JsonObject report = Backend.o("id", "77001", "sjhm", ServiceSteps.PHONE, "dsrj", "张三", "jszh1", ServiceSteps.LICENCE, "cphm", "川F12345",
				"cllx", "K33", "dhhm", ServiceSteps.PHONE, "sgsj", "2026-01-02 08:00", "sgdd", "岷江路", "bjzt", "2", "cppzbwzp", "0", "cpsgjjzp", "1",
				"cpsgqjzp", "0");
		Store.get().table("minorAccidents").add(report);
		StartDriver app = ServiceSteps.grid();
		ServiceSteps.tile(app, "轻微事故");
		assertEquals(PreviewInfoActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "本条记录审核未通过,请重拍事故近景图片"));
		ServiceSteps.steps(app, "click:commit_btn");
		assertTrue(ServiceSteps.toasted("请拍摄事故近景图片！"));
		assertEquals("2", report.get("bjzt").getAsString());

		ServiceSteps.steps(app, "click:recent_imageview;click:re_take_phone_btn;camera;click:ok_circle_lay;wait:1000");
		assertEquals(PreviewInfoActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "click:commit_btn;click:btn_ok");
		assertEquals(MainActivity.class, app.front().getClass());
		assertEquals("0", report.get("bjzt").getAsString());
		assertEquals("0", report.get("cpsgjjzp").getAsString());
		assertTrue(report.get("sgjj").getAsString().startsWith("http"));
		assertFalse(report.has("pzbw"));
	}

	@Test
	public void aPhotoPreviewEndedWithoutARetakeStillAsksForTheFlaggedPhoto() throws Exception {
		JsonObject report = Backend.o("id", "77002", "sjhm", ServiceSteps.PHONE, "cphm", "川F12345", "cllx", "K33", "bjzt", "2", "cppzbwzp", "1",
				"cpsgjjzp", "0", "cpsgqjzp", "0");
		Store.get().table("minorAccidents").add(report);
		StartDriver app = ServiceSteps.grid();
		ServiceSteps.tile(app, "轻微事故");
		// the preview ends without a result (RESULT_CANCELED), as when the phone closes it
		ServiceSteps.steps(app, "click:part_imageview");
		app.front().finish();
		ServiceSteps.steps(app, "wait:1000;click:commit_btn");
		assertTrue(ServiceSteps.toasted("请拍摄碰撞部位图片！"));
		assertEquals("2", report.get("bjzt").getAsString());
	}
}
