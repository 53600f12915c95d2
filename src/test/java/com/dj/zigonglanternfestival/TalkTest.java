package com.dj.zigonglanternfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.dornedex.traffic.StartDriver;

import com.google.gson.JsonObject;

import stubserver.Store;

/** Job 24, topic posts: a channel's topic list, a topic read, replied to and liked, topics published with pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalkTest {
	final StartDriver app = new StartDriver();

	/** Logs in through the app, then opens a channel's topic page as the channel lists do. */
	Activity openTopics(String pageId, String title) throws Exception {
		app.toGrid("13800138000", "123456");
		Intent topics = new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class);
		topics.putExtra("pageId", pageId);
		topics.putExtra("title", title);
		app.open(topics, -1);
		app.settle(1500);
		return app.front();
	}

	@Test
	public void readReplyAndLikeATopic() throws Exception {
		openTopics("1", "德阳路况");
		assertTrue(app.texts().toString(), app.texts().contains("泰山路早高峰"));
		app.step("click:泰山路早高峰");
		assertEquals(TalkContentActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("泰山路由北向南车多，建议绕行岷江路。"));
		app.step("type:message_text=前方已畅通");
		app.step("click:send_btn");
		assertEquals("前方已畅通", Store.get().first("replies", "topicid", "301", "userid", "10001").get("content").getAsString());
		assertTrue(app.texts().toString(), app.texts().contains("前方已畅通"));
		app.step("click:praiseLayout");
		assertEquals(1, Store.get().find("likes", "target", "301", "uid", "10001").size());
	}

	/** The camera's picture, given to the camera screen in front the way the camera hands it over */
	static void takePicture(StartDriver app) throws Exception {
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.rgb(40, 120, 200));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		((Camera.PictureCallback) app.front()).onPictureTaken(jpeg.toByteArray(), null);
		app.settle(1500);
	}

	@Test
	public void publishATopicWithAPicture() throws Exception {
		openTopics("1", "德阳路况");
		app.step("click:fabiaoLayOut");
		assertEquals(PublishCommonTalkActivity.class, app.front().getClass());
		app.step("type:publish_title_et=岷江路积水");
		app.step("type:publish_content_et=岷江路下穿隧道积水，请绕行。");
		app.step("click:talk_imageView");
		assertEquals(ReportCamera_TrafficCommonActivity.class, app.front().getClass());
		takePicture(app);
		assertEquals(PublishCommonTalkActivity.class, app.front().getClass());
		app.step("click:publish_btn");
		assertEquals(TalkActivity.class, app.front().getClass());
		JsonObject topic = Store.get().first("topics", "title", "岷江路积水", "userid", "10001");
		assertEquals("1", topic.get("pageid").getAsString());
		assertEquals(1, topic.getAsJsonArray("pic").size());
		String url = topic.getAsJsonArray("pic").get(0).getAsJsonObject().get("url").getAsString();
		try (InputStream in = new URL(url).openStream()) {
			assertEquals(0xff, in.read());
			assertEquals(0xd8, in.read());
		}
	}
}
