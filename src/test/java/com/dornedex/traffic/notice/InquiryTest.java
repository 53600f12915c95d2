package com.dornedex.traffic.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dornedex.traffic.FreshProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import com.dornedex.traffic.CarIllegalInfomation;
import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.IllegalInfoActivity;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.Tiles;

/** The driving-licence and vehicle checks (tiles 13 and 14), each with its violation list. */
@RunWith(FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InquiryTest {

	@Test
	public void licenceCheckShowsTheLicenceAndItsViolations() throws Exception {
		StartDriver app = Tiles.grid();
		Tiles.open(app, "驾驶证查询");
		app.step("type:card=510603199001011234");
		app.step("type:name=张三");
		Tiles.press(app, "dily_inquiry");
		assertTrue(app.texts().toString(), app.texts().contains("toast: 请填写车架号后6位！"));
		// an archive number that isn't this licence's
		app.step("type:number=510600000000");
		Tiles.click(app, "dily_inquiry", ErrorActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("未找到该驾驶证信息，请核对姓名、证号和档案编号"));
		Tiles.back(app);

		app.step("type:number=510600123456");
		Tiles.click(app, "dily_inquiry", DriveInfomationActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("累积记分3分"));
		assertTrue(app.texts().toString(), app.texts().contains("2032-05-20"));
		Tiles.click(app, "违法信息查看", IllegalInfoActivity.class);
		// all three of the licence's violations: 100 + 150 + 200 yuan, 3 + 0 + 3 points
		assertEquals("450", ((TextView) app.find("all_fund")).getText().toString());
		assertEquals("6", ((TextView) app.find("all_score")).getText().toString());
		assertTrue(app.texts().toString(), app.texts().contains("长江西路与泰山路路口"));
	}

	@Test
	public void vehicleCheckShowsTheCarsStatusAndItsOpenViolations() throws Exception {
		StartDriver app = Tiles.grid();
		Tiles.open(app, "机动车查询");
		Tiles.press(app, "mvy_submit");
		assertTrue(app.texts().toString(), app.texts().contains("toast: 请填写号牌号码"));
		// a plate the office doesn't know
		app.step("type:mvy_num=99999");
		app.step("type:mvy_vehicle=123456");
		Tiles.click(app, "mvy_submit", ErrorActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("未找到该车辆信息，请核对号牌和车辆识别代号"));
		Tiles.back(app);

		app.step("type:mvy_num=12345");
		MotorInfomationActivity car = Tiles.click(app, "mvy_submit", MotorInfomationActivity.class);
		assertTrue(app.texts().toString(), app.texts().contains("违法未处理"));
		assertEquals(View.GONE, car.findViewById(com.dornedex.traffic.R.id.no_lllegal_record).getVisibility());
		Tiles.click(app, "违法信息查看", CarIllegalInfomation.class);
		Tiles.await(app, () -> app.texts().contains("岷江路中段"));
		// the car's two open violations: 100 + 150 yuan, 3 + 0 points
		assertEquals("250", ((TextView) app.find("all_fund")).getText().toString());
		assertEquals("3", ((TextView) app.find("all_loss_score")).getText().toString());
	}
}
