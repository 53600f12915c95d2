package com.dornedex.traffic;

import static com.dornedex.traffic.StartTest.tapTo;
import static com.dornedex.traffic.StartTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.person.PersonCenterActivity;
import com.dornedex.traffic.service.PushMesssageService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Backend;
import stubserver.Home;
import stubserver.Store;

/** Push: the JPush registration kept, the server's messages stored, notified and read in the message centre (in the settings). */
@RunWith(FreshProcess.class)
public class PushTest {

	StartDriver app = new StartDriver();


	@Test
	public void pushMessagesAreStoredNotifiedAndReadInTheMessageCentre() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		app.launch();
		application.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").addCategory(application.getPackageName())
				.putExtra("cn.jpush.android.REGISTRATION_ID", "jpush-10001"));
		tapTo(app, "德阳", LoginActivity.class);
		assertEquals("jpush-10001", application.getSharedPreferences("WEIBO_USER_PREFERENCES", 0).getString("JPUSH_UID", ""));
		type(app, "txt_phone=13800138000", "txt_pwd=123456");
		tapTo(app, "btn_login", MainActivity.class);

		// the grid asks for the messages 10 s after it opens: the system message is stored, notified and counted
		NotificationManager notices = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		app.until("the notification", () -> !shadowOf(notices).getAllNotifications().isEmpty());
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("欢迎使用", String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TITLE)));
		app.until("the unread count", () -> app.front().findViewById(R.id.txt_msg_num).getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) app.front().findViewById(R.id.txt_msg_num)).getText().toString());
		app.until("the server told", () -> Store.get().first("users", "sjhm", "13800138000").has("read"));

		// the message centre shows it and marks it read
		tapTo(app, "setting", PersonCenterActivity.class);
		tapTo(app, "relative4", SystenMsgActiviaty.class);
		app.until("the message listed", () -> app.texts().contains("绑定机动车和驾驶证后可以在线处理违法。"));
		assertFalse(app.texts().contains("暂无记录"));
		// a long press offers to delete it
		app.find("id_background_ll").performLongClick();
		app.settle(100);
		app.click(shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
		app.until("the message gone", () -> !app.texts().contains("绑定机动车和驾驶证后可以在线处理违法。"));
		assertTrue(StartTest.toastTexts().contains("删除成功"));
		app.step("back");
		tapTo(app, "quit_car_acceptance_form", MainActivity.class);
		assertEquals(View.GONE, app.front().findViewById(R.id.txt_msg_num).getVisibility());

		// the service the login started polls the counts: a car bound since then is announced
		JsonArray cars = Store.get().first("users", "sjhm", "13800138000").getAsJsonArray("cars");
		cars.add(Backend.o("hphm", "F12345", "hpzl", "02"));
		try {
			Intent started;
			while (!PushMesssageService.class.getName().equals((started = shadowOf(application).getNextStartedService()).getComponent().getClassName())) {
			}
			Robolectric.buildService(PushMesssageService.class, started).create().startCommand(0, 1);
			app.until("the counts", () -> Value.vi_info == 1);
		} finally {
			cars.remove(cars.size() - 1);
		}
		List<Intent> sent = shadowOf(application).getBroadcastIntents();
		assertEquals("com.dornedex.traffic.service.PushMesssageService.msg_change", sent.get(sent.size() - 1).getAction());

		// JPush tells of later messages: fetched, each stored under its own sign and notified
		Home.notify("10001", "你的话题有了新回复", "李四：已经畅通了");
		Home.notify("10001", "你的话题又有了新回复", "王五：谢谢提醒");
		application.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(application.getPackageName()).putExtra("cn.jpush.android.MESSAGE", ""));
		app.until("the later notification", () -> shadowOf(notices).getAllNotifications().stream()
				.anyMatch(n -> "你的话题又有了新回复".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
	}
}
