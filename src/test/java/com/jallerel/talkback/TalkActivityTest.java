package com.jallerel.talkback;

import static com.dornedex.traffic.person.PersonCenterTest.go;
import static com.dornedex.traffic.person.PersonCenterTest.on;
import static com.dornedex.traffic.person.PersonCenterTest.type;
import static com.dornedex.traffic.person.PersonCenterTest.until;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import com.PublicJumpMethod;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.info.GGList;
import com.dornedex.traffic.StartDriver;
import com.jallerel.talkback.data.XMessage;
import com.valmera.view.PopButton;

import stubserver.TalkServer;

/**
 * The voice channel, against the talk stand-in server with a second client in the room. One test a class:
 * the audio engine's native library loads into one class loader a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkActivityTest {

	/** A second member of the room: a plain socket speaking the app's framing. */
	static class Client implements Closeable {
		final int uid;
		final Socket socket;

		Client(int uid, String nick) throws IOException {
			this.uid = uid;
			socket = new Socket(TalkServer.HOST, TalkServer.PORT);
			socket.setSoTimeout(1000);
			send(1001, "{\"userData\":{\"uid\":" + uid + ",\"nick\":\"" + nick + "\",\"vip_type\":\"0\"}}");
			expect(1004);
		}

		void send(int cmd, String json) throws IOException {
			socket.getOutputStream().write(new XMessage(uid, cmd, json).getBytes());
		}

		/** The data of the next message with this command, the others skipped. */
		String expect(int cmd) throws IOException {
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
				XMessage m = XMessage.createByInputStream(socket.getInputStream());
				if (m.getCmd() == cmd) {
					return m.getData();
				}
			}
			throw new AssertionError("no command " + cmd);
		}

		public void close() throws IOException {
			socket.close();
		}
	}

	/** Enters a channel as the app does from a voice-channel item (PublicJumpMethod, 语音频道 = ht_type 2). */
	static void enter(StartDriver app, int channel, BooleanSupplier until) throws Exception {
		GGList item = new GGList();
		item.setHt_type("2");
		item.setHt_id(String.valueOf(channel));
		PublicJumpMethod.jumpActivity(app.front(), "", item);
		until(app, until);
	}

	/** Clicks an entry of the seat menu: the PopButton row that the bottom view's adapter makes for it. */
	static void menu(StartDriver app, String text) throws Exception {
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			PopButton b = (PopButton) rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_pop_popbutton);
			if (text.equals(b.getText())) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no menu " + text);
	}

	@Test
	public void joinsTakesASeatAndSendsAMessageThatAnotherMemberReceives() throws Exception {
		StartDriver app = new StartDriver();
		app.toGrid("13800138000", "123456");
		enter(app, 7, on(app, TalkActivity.class, "语音频道7", "在线：1人"));

		try (Client other = new Client(20002, "李四")) {
			other.send(1, "{\"roomId\":7}");
			assertEquals("[10001]", JSON.parseObject(other.expect(2)).getString("master"));

			go(app, "iv_talk_1", () -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
			menu(app, "上麦");
			JSONObject seat = JSON.parseObject(other.expect(17));
			assertEquals(1, seat.getIntValue("id"));
			assertEquals(10001, seat.getJSONObject("userData").getIntValue("uid"));

			app.click(app.find("id_barrage_rl"));
			type(app, "id_input_et", "大家好");
			go(app, "id_send_tv", () -> app.texts().contains("张三：大家好"));
			JSONObject message = JSON.parseObject(other.expect(58));
			assertEquals("大家好", message.getString("message"));
			assertEquals("张三", message.getJSONObject("userData").getString("nick"));
		}
	}
}
