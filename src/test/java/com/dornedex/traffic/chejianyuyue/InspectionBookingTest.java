package com.dornedex.traffic.chejianyuyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import com.dornedex.traffic.IllegalListActivity;
import com.dornedex.traffic.ServiceSteps;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.FreshProcess;
import com.dornedex.traffic.WriteCarInfoActivity;
import com.google.gson.JsonObject;

import stubserver.Backend;
import stubserver.Store;

/** Inspection booking (tile 17): notice, car, yard, date and time slot, the booking; my bookings, cancelled or rated. */
@RunWith(FreshProcess.class)
public class InspectionBookingTest {
	/** Tile 17 is for users with their driving licence bound. */
	@Before
	public void licenceBound() {
		ServiceSteps.user(false);
	}

	static List<JsonObject> bookings() {
		return Store.get().find("bookings", "uid", "10001");
	}

	@Test
	public void aCarIsBookedIntoAYardsSlotAndListedInMyBookings() throws Exception {
		StartDriver app = ServiceSteps.grid();
		Activity yard = ServiceSteps.tile(app, "车检预约");
		assertEquals(CjMainActivity.class, yard.getClass());
		ServiceSteps.steps(app, "touch:cj_begin_order_lay;click:cj_next_step");
		assertTrue(ServiceSteps.toasted("必须同意协议！"));
		assertEquals(CjInformActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "click:cj_inform_chk;click:cj_next_step;click:check_car_hpzl;item:list=12;click:booking_button");
		assertTrue(ServiceSteps.toasted("请输入号牌号码"));
		// F6789D is a small new-energy car: none under the large new-energy type chosen
		ServiceSteps.steps(app, "type:check_car_hphm=F6789D;click:booking_button");
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "未找到该车辆信息，请核对号牌"));
		assertEquals(WriteCarInfoActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "click:确定;click:check_car_hpzl;item:list=1;type:check_car_hphm=f12345;click:booking_button");
		// the car has open violations: they are shown, and booking goes on past them
		assertEquals(IllegalListActivity.class, app.front().getClass());
		ServiceSteps.steps(app, "click:goto_booking_btn;click:旌阳机动车检测站");
		assertTrue(ServiceSteps.shows(app, "08:30-17:30"));
		ServiceSteps.steps(app, "click:cj_vi_reservation_button;click:cj_next_button");
		assertTrue(ServiceSteps.toasted("请选择车检场和预约时间"));
		ServiceSteps.steps(app, "click:14:00-16:00;click:cj_next_button");
		assertEquals(OrderSucessActivity.class, app.front().getClass());
		JsonObject booking = bookings().get(bookings().size() - 1);
		assertEquals("F12345", booking.get("hphm").getAsString());
		assertEquals("2", booking.get("sjid").getAsString());
		assertEquals(Store.get().today(1), booking.get("yyrq").getAsString());
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, booking.get("yyh").getAsString()));
		assertTrue(ServiceSteps.shows(app, "0838-2601234"));

		// 确定 brings back the first screen, with its city: the next booking lists its yards
		ServiceSteps.steps(app, "click:确定");
		assertSame(yard, app.front());
		ServiceSteps.steps(app, "touch:cj_my_order_lay");
		assertEquals(SelfReservationActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "预约成功"));
		assertTrue(ServiceSteps.shows(app, "旌阳机动车检测站"));
		ServiceSteps.steps(app, "back;touch:cj_begin_order_lay;click:cj_inform_chk;click:cj_next_step;click:check_car_hpzl;item:list=1");
		ServiceSteps.steps(app, "type:check_car_hphm=f12345;click:booking_button;click:goto_booking_btn");
		assertEquals(ChooseVIYActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "旌阳机动车检测站"));
	}

	@Test
	public void aBookingIsCancelledAndAnInspectedOneIsRated() throws Exception {
		Store.get().table("bookings").removeAll(bookings());
		JsonObject coming = booking("CJ90001", Store.get().today(2));
		JsonObject inspected = booking("CJ90002", Store.get().today(-1));
		StartDriver app = ServiceSteps.grid();
		ServiceSteps.tile(app, "车检预约");
		ServiceSteps.steps(app, "touch:cj_my_order_lay");
		// the day has passed: the car with open violations failed its inspection
		assertTrue(app.texts().toString(), ServiceSteps.shows(app, "车检不合格"));
		assertEquals("2", inspected.get("yyzt").getAsString());

		ServiceSteps.steps(app, "click:取消\n预约;click:permit_login");
		assertTrue(ServiceSteps.toasted("取消成功"));
		assertEquals("1", coming.get("yyzt").getAsString());
		assertTrue(ServiceSteps.shows(app, "预约已取消"));

		ServiceSteps.steps(app, "click:评价;click:evaluation_commit");
		assertTrue(ServiceSteps.toasted("请填写评价内容"));
		ServiceSteps.steps(app, "type:evaluation_content=检测很快;click:evaluation_commit");
		assertEquals(SelfReservationActivity.class, app.front().getClass());
		assertEquals("1", inspected.get("plzt").getAsString());
		JsonObject review = Store.get().first("appraisals", "pjnr", "检测很快");
		assertEquals("1", review.get("cjcid").getAsString());
	}

	/** A booking of F12345 at yard 1 that the server holds, with this number and date. */
	static JsonObject booking(String yyh, String yyrq) {
		JsonObject b = Backend.o("yyh", yyh, "uid", "10001", "cjcid", "1", "sjid", "1", "yyrq", yyrq, "hphm", "F12345", "yycjc", "旌阳机动车检测站",
				"yysj", yyrq + " 09:00-11:00", "yyzt", "0", "plzt", "0", "jcjg", "");
		Store.get().table("bookings").add(b);
		return b;
	}
}
