package com.dj.zigonglanternfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import com.dornedex.traffic.FreshProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.dornedex.traffic.StartDriver;

import com.google.gson.JsonObject;

import stubserver.Store;

/** Topic posts: a channel's topic list, a topic read, replied to and liked, topics published with pictures. */
@RunWith(FreshProcess.class)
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

	/** A topic read, replied to (an empty reply is not sent) and liked; then found among the topics I replied to */
	@Test
	public void readReplyAndLikeATopic() throws Exception {
		openTopics("1", "德阳路况");
		assertTrue(app.texts().toString(), app.texts().contains("泰山路早高峰"));
		app.step("click:泰山路早高峰");
		assertEquals(TalkContentActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("泰山路由北向南车多，建议绕行岷江路。"));
		// a tap on the topic itself, above its replies, keeps the screen open
		app.step("click:泰山路由北向南车多，建议绕行岷江路。");
		assertEquals(TalkContentActivity.class, app.front().getClass());
		app.step("click:send_btn");
		assertEquals("请输入回复内容", toast());
		assertEquals(null, Store.get().first("replies", "topicid", "301"));
		app.step("type:message_text=前方已畅通");
		app.step("click:send_btn");
		assertEquals("前方已畅通", Store.get().first("replies", "topicid", "301", "userid", "10001").get("content").getAsString());
		assertTrue(app.texts().toString(), app.texts().contains("前方已畅通"));
		app.step("click:praiseLayout");
		assertEquals(1, Store.get().find("likes", "target", "301", "uid", "10001").size());
		Intent replied = new Intent(RuntimeEnvironment.getApplication(), ReplyMyTalkActivity.class);
		replied.putExtra("title", "我的回复");
		replied.putExtra("type", "2");
		app.open(replied, -1);
		app.settle(1500);
		assertTrue(app.texts().toString(), app.texts().contains("前方已畅通") && !app.texts().contains("异地违法能在本地处理吗？"));
		app.step("click:泰山路早高峰");
		assertEquals(TalkContentActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("前方已畅通"));
	}

	/** The text of the latest toast, also of one that shows a layout of its own (the app's ToastUtil) */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		TextView text = toast == null || toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.id_toast_tv);
		return text != null ? String.valueOf(text.getText()) : ShadowToast.getTextOfLatestToast();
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

	/** A topic with a picture from the camera (one without content is not sent) */
	@Test
	public void publishATopicWithAPicture() throws Exception {
		openTopics("1", "德阳路况");
		app.step("click:fabiaoLayOut");
		assertEquals(PublishCommonTalkActivity.class, app.front().getClass());
		app.step("type:publish_title_et=岷江路积水");
		app.step("click:publish_btn");
		assertEquals("请输入内容", toast());
		assertEquals(PublishCommonTalkActivity.class, app.front().getClass());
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

	/**
	 * Page 2 takes questions with a reward: the gold is taken from the asker, and a question worth more than is left is refused.
	 * Another's answered question offers a peek, paid once; then its answers are open to reply and its peek no longer offered.
	 */
	@Test
	public void askAQuestionWithAReward() throws Exception {
		openTopics("2", "车友问答");
		JsonObject me = Store.get().first("users", "uid", "10001");
		me.addProperty("gold", "25");
		app.step("click:驾驶证丢了怎么补办？");
		assertTrue(app.texts().toString(), app.texts().contains("偷看"));
		app.step("click:peek");
		app.step("click:确定");
		assertEquals("偷看成功，花费10金币", toast());
		assertEquals("15", me.get("gold").getAsString());
		app.step("back");
		app.open(new Intent(app.front().getIntent()), -1);
		app.settle(1500);
		app.step("click:驾驶证丢了怎么补办？");
		assertTrue(app.texts().toString(), app.find("replyLayout").isShown() && !app.find("peek").isShown());
		assertEquals("15", me.get("gold").getAsString());
		app.step("back");
		for (String question : new String[] { "驾驶证到期怎么换证？", "新车上牌要多久？" }) {
			app.step("click:fabiaoLayOut");
			ListView menu = (ListView) app.find("lv_list");
			app.click(menu.getChildAt(0).findViewById(R.id.item_pop_popbutton));
			app.settle(1500);
			assertEquals(PublishTalkActivity.class, app.front().getClass());
			app.step("type:publish_content_et=" + question);
			app.step("click:publish_btn");
		}
		JsonObject asked = Store.get().first("topics", "content", "驾驶证到期怎么换证？");
		assertEquals("1", asked.get("question_type").getAsString());
		assertEquals("10", asked.get("gold_count").getAsString());
		assertEquals("5", Store.get().first("users", "uid", "10001").get("gold").getAsString());
		assertEquals(null, Store.get().first("topics", "content", "新车上牌要多久？"));
		assertEquals(PublishTalkActivity.class, app.front().getClass());
		assertEquals("金币不足", toast());

		// a peek costs 10 gold: with 5 left the app offers to buy gold
		app.step("back");
		app.step("click:电动自行车要上牌吗？");
		app.step("click:peek");
		app.step("click:确定");
		assertTrue(app.texts().toString(), app.texts().contains("当前金币不足,请前往充值"));
	}
}
