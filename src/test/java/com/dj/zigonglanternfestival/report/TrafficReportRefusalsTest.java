package com.dj.zigonglanternfestival.report;

import static com.dj.zigonglanternfestival.report.TrafficReportTest.click;
import static com.dj.zigonglanternfestival.report.TrafficReportTest.openForm;
import static com.dj.zigonglanternfestival.report.TrafficReportTest.popup;
import static com.dj.zigonglanternfestival.report.TrafficReportTest.reporter;
import static com.dj.zigonglanternfestival.report.TrafficReportTest.takePhotos;
import static com.dj.zigonglanternfestival.report.TrafficReportTest.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dornedex.traffic.StartDriver;

import stubserver.Store;

/** Job 27, what the report form and the server refuse: no place, the notice not agreed, too few photos, a bad ID, no plate. */
@RunWith(RobolectricTestRunner.class)
public class TrafficReportRefusalsTest {

	@Test
	public void formAndServerRefuseIncompleteReports() throws Exception {
		StartDriver app = openForm();
		app.step("click:traffic_report_submit_btn");
		assertTrue(toasts().toString(), toasts().contains("采集地点为空，请获取采集地点"));

		app.step("type:traffic_report_position_et=长江西路");
		app.step("click:move_car_agreement");
		app.step("click:traffic_report_submit_btn");
		assertTrue(toasts().toString(), toasts().contains("请勾选《交通违法举报须知》"));
		app.step("click:move_car_agreement");
		app.step("click:traffic_report_submit_btn");
		assertTrue(toasts().toString(), toasts().contains("请上传三张证据图片!"));

		// the first photo takes the place from the phone's location, which has none here
		takePhotos(app, 3);
		app.step("type:traffic_report_position_et=长江西路");
		app.step("click:traffic_report_submit_btn");
		reporter(app, "张三", "51060319900101", "13800138000");
		assertTrue(toasts().toString(), toasts().contains("请输入正确的身份证号码!"));
		assertTrue(popup(app, "et_id").isShown());

		// no plate: the form sends it, the server refuses and the form shows why
		reporter(app, "张三", "510603199001011234", "13800138000");
		for (int i = 0; i < 60 && !toasts().contains("请填写号牌号码并选择违法行为"); i++) {
			app.settle(100);
		}
		assertTrue(toasts().toString(), toasts().contains("请填写号牌号码并选择违法行为"));
		assertEquals(0, Store.get().table("reports").size());
	}
}
