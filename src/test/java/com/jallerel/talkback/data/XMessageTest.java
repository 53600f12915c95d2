package com.jallerel.talkback.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.InflaterInputStream;

import com.jallerel.talkback.connect.SocketClass;

/** The talk protocol's frames: little-endian length, then uid, command and UTF-8 JSON, zlib-compressed except for 101. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMessageTest {

	static ByteBuffer le(byte[] b, int offset, int length) {
		return ByteBuffer.wrap(b, offset, length).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Test
	public void frameIsLengthThenZlibPayloadAndReadsBack() throws Exception {
		byte[] frame = new XMessage(10001, 58, "{\"message\":\"大家好\"}").getBytes();
		assertEquals(frame.length - 4, le(frame, 0, 4).getInt());

		byte[] payload = new InflaterInputStream(new ByteArrayInputStream(frame, 4, frame.length - 4)).readAllBytes();
		assertEquals(10001, le(payload, 0, 4).getInt());
		assertEquals(58, le(payload, 4, 4).getInt());
		assertEquals("{\"message\":\"大家好\"}", new String(payload, 8, payload.length - 8, StandardCharsets.UTF_8));

		XMessage back = XMessage.createByInputStream(new ByteArrayInputStream(frame));
		assertEquals(10001, back.getUid());
		assertEquals(58, back.getCmd());
		assertEquals("{\"message\":\"大家好\"}", back.getData());
	}

	@Test
	public void systemMessageGoesUncompressedAndReadsBack() throws Exception {
		byte[] frame = new XMessage(-1, 101, "系统消息").getBytes();
		byte[] data = "系统消息".getBytes(StandardCharsets.UTF_8);
		ByteBuffer expect = ByteBuffer.allocate(12 + data.length).order(ByteOrder.LITTLE_ENDIAN);
		expect.putInt(8 + data.length).putInt(-1).putInt(101).put(data);
		assertArrayEquals(expect.array(), frame);

		XMessage back = XMessage.createByInputStream(new ByteArrayInputStream(frame));
		assertEquals(101, back.getCmd());
		assertEquals("系统消息", back.getData());
	}

	@Test
	public void heartbeatIsAnsweredAndNotPassedOn() throws Exception {
		final List<Integer> got = new ArrayList<Integer>();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			SocketClass client = new SocketClass();
			client.SocketConnect(server.getInetAddress().getHostAddress(), server.getLocalPort(), new SocketClass.MessageListener() {
				public void onProcessMessage(int cmd, String data) {
					synchronized (got) {
						got.add(cmd);
						got.notifyAll();
					}
				}
			});
			try (Socket peer = server.accept()) {
				peer.setSoTimeout(5000);
				peer.getOutputStream().write(new XMessage(0, 9999, "").getBytes());
				peer.getOutputStream().write(new XMessage(0, 1004, "{}").getBytes());
				XMessage answer = XMessage.createByInputStream(peer.getInputStream());
				assertEquals(9998, answer.getCmd());
				assertEquals(-1, answer.getUid());
				synchronized (got) {
					for (long end = System.currentTimeMillis() + 5000; got.size() < 2 && System.currentTimeMillis() < end; ) {
						got.wait(100);
					}
					assertEquals(Arrays.asList(100000001, 1004), got);
				}
			} finally {
				client.closeSocket();
			}
		}
	}
}
