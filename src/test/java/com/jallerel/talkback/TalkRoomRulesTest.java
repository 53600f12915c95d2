package com.jallerel.talkback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.person.PersonCenterTest;

import stubserver.Servers;

/** The voice channel's room rules as the app sees them: a locked room's password, the host's seat, a sealed seat. */
@RunWith(RobolectricTestRunner.class)
public class TalkRoomRulesTest {

	@Test
	public void aLockedRoomNeedsItsPasswordAndSeatsFollowTheRoomsRules() throws Exception {
		Servers.start();
		try (TalkActivityTest.Client master = new TalkActivityTest.Client(20003, "王五")) {
			master.send(1, "{\"roomId\":8,\"password\":\"1234\"}");
			master.expect(2);
			master.send(25, "2");
			assertTrue(JSON.parseObject(master.expect(26)).getBooleanValue("banSeat"));

			StartDriver app = new StartDriver();
			app.toGrid("13800138000", "123456");
			ShadowToast.reset();
			TalkActivityTest.enter(app, 8, () -> PersonCenterTest.toasts().contains("密码错误") && app.front().getClass() != TalkActivity.class);

			Intent withPassword = new Intent(app.front(), TalkActivity.class);
			withPassword.putExtra("channelId", 8).putExtra("uid", 10001).putExtra("nick", "张三").putExtra("password", "1234");
			app.front().startActivity(withPassword);
			PersonCenterTest.until(app, PersonCenterTest.on(app, TalkActivity.class, "语音频道8", "在线：2人"));

			PersonCenterTest.expectToast(app, "iv_talk_0", "你不是主持人");
			PersonCenterTest.expectToast(app, "iv_talk_2", "当前麦已被禁封");
			app.click(app.find("iv_talk_1"));
			assertEquals(10001, JSON.parseObject(master.expect(17)).getJSONObject("userData").getIntValue("uid"));
		}
	}
}
