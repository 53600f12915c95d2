package com.dj.zigonglanternfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import com.dornedex.traffic.FreshProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import com.dj.zigonglanternfestival.custom.BroadCastService;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dornedex.traffic.StartDriver;
import com.google.gson.JsonArray;

import stubserver.Store;

/** Channels: the channel lists from the server, a channel's items, follow and unfollow, the radio. */
@RunWith(FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelsTest {
	final StartDriver app = new StartDriver();

	/** Opens all channels as a map screen of type 1 (around the phone), after logging in through the app */
	void openAllChannels() throws Exception {
		Intent all = new Intent(RuntimeEnvironment.getApplication(), AllChannelActivity.class);
		all.putExtra("type", 1);
		app.open(all, -1);
		app.settle(1500);
	}

	static JsonArray follows() {
		JsonArray follows = Store.get().first("users", "uid", "10001").getAsJsonArray("follows");
		return follows == null ? new JsonArray() : follows;
	}

	@Test
	public void channelListsFollowAndUnfollow() throws Exception {
		app.toGrid("13800138000", "123456");
		openAllChannels();
		assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("德阳路况", "车友问答", "交管政策", "德阳交通广播")));
		app.step("click:交管政策");
		assertEquals(ChannelListActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("机动车检验新规"));
		app.step("back");
		// a topic channel: followed from its menu
		app.step("click:德阳路况");
		assertEquals(TalkActivity.class, app.front().getClass());
		app.step("click:moreMenu");
		ListView menu = (ListView) app.find("lv_list");
		app.click(menu.getChildAt(0).findViewById(R.id.item_pop_popbutton));
		app.settle(1500);
		assertTrue(follows().toString(), follows().contains(new com.google.gson.JsonPrimitive("1")));
		app.step("back");
		app.step("back");
		// the channels followed, unfollowed there
		openAllChannels();
		assertTrue(app.texts().toString(), app.texts().contains("已关注"));
		app.step("click:gzlb_ib");
		assertEquals(MyGZChannelListActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("德阳路况"));
		app.step("click:编辑");
		app.step("click:father_ll");
		app.step("click:delete_btn");
		assertEquals(0, follows().size());
		assertTrue(app.texts().toString(), app.texts().contains("还没有关注的频道"));
	}

	/** A channel emptied on the server while its list is open: the list polls on, empty */
	@Test
	public void anEmptiedChannelListPollsOn() throws Exception {
		app.toGrid("13800138000", "123456");
		openAllChannels();
		app.step("click:交管政策");
		com.google.gson.JsonObject policy = Store.get().first("channels", "channelid", "3");
		com.google.gson.JsonElement items = policy.remove("list");
		policy.add("list", new JsonArray());
		try {
			for (int poll = 0; poll < 2; poll++) {
				ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
				app.settle(1500);
			}
		} finally {
			// the servers outlive this test
			policy.add("list", items);
		}
		assertEquals(ChannelListActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), !app.texts().contains("机动车检验新规"));
	}

	/** The phone's call state reaches a listener through its looper, later, as on a phone (Robolectric calls it at once) */
	@Implements(TelephonyManager.class)
	public static class CallStateLater extends ShadowTelephonyManager {
		@Override
		protected void initListener(final PhoneStateListener listener, final int events) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					CallStateLater.super.initListener(listener, events);
				}
			}, 100);
		}
	}

	@Test
	@Config(shadows = CallStateLater.class)
	public void radioOfATagPlaysPausesAndGoesOn() throws Exception {
		for (String station : new String[] { "fm1047", "fm906" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ZiGongConfig.SERVER + "/radio/" + station + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(600000, 0));
		}
		app.toGrid("13800138000", "123456");
		openAllChannels();
		// the channels of one tag: the radio's
		ListView channels = (ListView) app.find("new_server_channel_lv");
		app.click(channels.getChildAt(3).findViewById(R.id.lable_tv));
		app.settle(1500);
		assertEquals(FilterChannelActivity.class, app.front().getClass());
		assertTrue(app.texts().toString(), app.texts().contains("德阳交通广播") && !app.texts().contains("德阳路况"));
		app.step("click:map_iv");
		assertEquals(MarkerActivity.class, app.front().getClass());
		app.step("back");
		app.step("click:德阳交通广播");
		assertEquals(RadioActivity.class, app.front().getClass());
		app.step("click:FM104.7 交通广播");
		// the phone starts the player service the screen asks for
		Intent play;
		do {
			play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!BroadCastService.class.getName().equals(play.getComponent().getClassName()));
		BroadCastService radio = Robolectric.buildService(BroadCastService.class, play).create().startCommand(0, 1).get();
		app.settle(500);
		MediaPlayer player = (MediaPlayer) field(radio, "mPlayer");
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(ZiGongConfig.SERVER + "/radio/fm1047.mp3"), shadowOf(player).getDataSource());
		assertTrue(app.texts().toString(), app.texts().contains("正在播放"));
		app.step("click:radio_pause_btn");
		assertTrue(!player.isPlaying());
		assertTrue(app.texts().toString(), app.texts().contains("已停止"));
		app.step("click:radio_next_btn");
		app.settle(500);
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(ZiGongConfig.SERVER + "/radio/fm906.mp3"), shadowOf(player).getDataSource());
	}

	/** A radio list whose first item has no channel id: a tap on a row still starts the player */
	@Test
	public void aRadioListWithoutAChannelIdStillPlays() throws Exception {
		com.google.gson.JsonObject first = Store.get().first("channels", "channelid", "4").getAsJsonArray("list").get(0).getAsJsonObject();
		com.google.gson.JsonElement id = first.remove("channelid");
		try {
			app.toGrid("13800138000", "123456");
			openAllChannels();
			app.step("click:德阳交通广播");
			assertEquals(RadioActivity.class, app.front().getClass());
			app.step("click:FM104.7 交通广播");
		} finally {
			// the servers outlive this test
			first.add("channelid", id);
		}
		assertEquals(RadioActivity.class, app.front().getClass());
		assertEquals(-1, BroadCastService.channelId);
		Intent play;
		do {
			play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!BroadCastService.class.getName().equals(play.getComponent().getClassName()));
	}

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
