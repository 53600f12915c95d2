package com.jallerel.talkback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.StartDriver;
import com.dornedex.traffic.person.PersonCenterTest;

import stubserver.Servers;

/** The voice channel's host seat as the app keeps it: a member who is not the host is refused seat 0 and takes another. */
@RunWith(RobolectricTestRunner.class)
public class TalkRoomRulesTest {

	@Test
	public void aMemberWhoIsNotTheHostIsRefusedTheHostSeatAndTakesAnother() throws Exception {
		Servers.start();
		try (TalkActivityTest.Client master = new TalkActivityTest.Client(20003, "王五")) {
			master.send(1, "{\"roomId\":8}");
			master.expect(2);

			StartDriver app = new StartDriver();
			app.toGrid("13800138000", "123456");
			TalkActivityTest.enter(app, 8, PersonCenterTest.on(app, TalkActivity.class, "语音频道8", "在线：2人"));

			// refused by the app itself, at once: the server's like refusal would come later
			app.click(app.find("iv_talk_0"));
			assertTrue(PersonCenterTest.toasts().toString(), PersonCenterTest.toasts().contains("你不是主持人"));
			app.click(app.find("iv_talk_1"));
			assertEquals(10001, JSON.parseObject(master.expect(17)).getJSONObject("userData").getIntValue("uid"));
		}
	}
}
