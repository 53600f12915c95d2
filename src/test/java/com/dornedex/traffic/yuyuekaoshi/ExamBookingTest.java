package com.dornedex.traffic.yuyuekaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.widget.Spinner;

import com.dornedex.traffic.ServiceSteps;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.FreshProcess;
import com.google.gson.JsonObject;

import stubserver.Office;
import stubserver.Store;

/**
 * Exam booking (tile 15): a driving school logs in to the exam site and books a student into an exam (the app
 * offers no way to cancel a booking).
 */
@RunWith(FreshProcess.class)
public class ExamBookingTest {
	static final String SCHOOL = "type:order_login_username=jx0001;type:order_login_password=";

	/** The captcha the exam site drew last, or one that is surely not it. */
	static String captcha(boolean right) {
		String code = Office.captcha.get("exam");
		return right ? code : "0000".equals(code) ? "1111" : "0000";
	}

	@Test
	public void aSchoolLogsInPastItsSlipsAndBooksAKnownStudentIntoTheFirstExamDay() throws Exception {
		StartDriver app = ServiceSteps.grid();
		assertEquals(AppointmentLoginActivity.class, ServiceSteps.tile(app, "考试预约").getClass());
		ServiceSteps.steps(app, SCHOOL + ";click:order_login_button");
		assertTrue(ServiceSteps.toasted("密码不能为空！"));
		ServiceSteps.steps(app, SCHOOL + "123456;type:order_login_identify_code=" + captcha(false) + ";click:order_login_button");
		assertTrue(ServiceSteps.toasted("验证码错误，请重新输入！"));
		// a captcha counts once: a new one is fetched before each try
		ServiceSteps.steps(app, "click:login_identify_code_img");
		ServiceSteps.steps(app, SCHOOL + "654321;type:order_login_identify_code=" + captcha(true) + ";click:order_login_button");
		assertTrue(ServiceSteps.toasted("用户名或密码错误！！"));
		assertEquals(AppointmentLoginActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "click:login_identify_code_img");
		ServiceSteps.steps(app, SCHOOL + "123456;type:order_login_identify_code=" + captcha(true) + ";click:order_login_button");
		assertEquals(AppointmentOfExaminationActivity.class, app.front().getClass());
		assertTrue(ServiceSteps.shows(app, "旌阳考场（科目二）"));

		ServiceSteps.steps(app, "click:order_confirm");
		assertEquals(AppointmentOfSubjectActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "click:order_sc_order;click:add_to_list");
		assertTrue(ServiceSteps.toasted("请输入正确的身份证号！"));
		ServiceSteps.steps(app, "type:id_card=510603200303033333;click:add_to_list");
		assertTrue(ServiceSteps.toasted("添加失败，没有该学员信息！"));
		assertEquals(AddIDCardActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "type:id_card=510603200001011111;click:add_to_list");
		assertEquals(AppointmentInfoActivity.class, app.front().getClass());
		assertTrue(ServiceSteps.shows(app, "王五"));
		ServiceSteps.steps(app, "click:confirm_order");
		assertEquals(AppointmentCompleteActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "恭喜王五学员已经成功预约科目二考试!"));
		JsonObject booking = Store.get().first("examBookings", "sfzmhm", "510603200001011111");
		assertEquals("21", booking.get("kmmc").getAsString());
		assertEquals("1", booking.get("kdmc").getAsString());
		assertEquals(Store.get().today(1), booking.get("date").getAsString());
		assertTrue(ServiceSteps.shows(app, Store.get().today(1)));
		assertEquals(null, Store.get().first("examBookings", "sfzmhm", "510603200303033333"));
	}

	@Test
	public void backFromTheDaysAnotherExamNameReloadsItsPlaces() throws Exception {
		StartDriver app = ServiceSteps.grid();
		ServiceSteps.tile(app, "考试预约");
		ServiceSteps.steps(app, SCHOOL + "123456;type:order_login_identify_code=" + captcha(true) + ";click:order_login_button");
		ServiceSteps.steps(app, "click:order_confirm;back");
		assertEquals(AppointmentOfExaminationActivity.class, app.front().getClass());
		((Spinner) app.find("exam_name_spinner")).setSelection(1);
		app.until("the exam page's answer", () -> !(app.front() instanceof AppointmentOfExaminationActivity)
				|| ServiceSteps.shows(app, "旌阳路考考场"));
		assertEquals(AppointmentOfExaminationActivity.class, app.front().getClass());
	}
}
