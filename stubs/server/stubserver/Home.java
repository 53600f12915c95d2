package stubserver;

import static stubserver.Backend.arr;
import static stubserver.Backend.fail;
import static stubserver.Backend.o;
import static stubserver.Backend.ok;
import static stubserver.Backend.pick;
import static stubserver.Backend.s;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 启动与首页的替身接口：城市、各城市的功能块（种子数据）、版本检查、新闻列表与正文、商家、视频、
 * 应用中心、广告、推送消息，以及只被网页容器显示的 wap 页面。
 */
public class Home {
	static final String WAPM = "/traffic/api/wap-m/";

	static void register(Backend b) {
		Store st = Store.get();
		b.on(r -> st.array("cities"), WAPM + "workspace.php");
		for (JsonObject city : st.table("cities")) {
			String key = s(city, "key");
			b.on(r -> st.array("sections", "city", key), WAPM + key + ".php");
		}
		b.on(r -> st.seed.get("version"), WAPM + "version.php");
		b.on(r -> {
			JsonObject a = st.first("news", "id", r.get("id"));
			return a == null ? fail("文章不存在") : pick(a, "title", "web_url", "auther_name", "content", "date", "media");
		}, WAPM + "detail.php");
		b.on(Home::newsList, "/traffic/api/news/list.php");
		b.on(r -> st.array("sellers", "city", r.get("city")), "/traffic/api/seller/list.php");
		b.on(r -> st.array("videos"), "/traffic/api/video/list.php");
		b.on(r -> o("sessionid", "s" + st.nextId()), "/traffic/api/ip_count.php");
		b.on(r -> ok("", "app_list", st.array("apps")), "/traffic/usercenter/app_center.php");
		b.onDes(r -> ok("", "data", st.array("ads")), "/traffic/usercenter/qhgg.php");
		b.on(r -> ok("", "html", s(st.seed, "registrationInstructions")), "/traffic/usercenter/registration_instructions.php");
		b.on(Home::counts, "/traffic/usercenter_new/push_messages.php");
		b.on(Home::messages, "/api40/xx/hqxx_ggfw_new.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			if (u == null) {
				return fail("请先登录");
			}
			JsonArray read = u.has("read") ? u.getAsJsonArray("read") : new JsonArray();
			for (String id : r.get("id").split(",")) {
				read.add(id);
			}
			u.add("read", read);
			return ok("");
		}, "/api40/xx/gxzt_ggfw.php");
		b.on(r -> {
			String yzm = st.randomDigits(4);
			Office.sessions.put("test" + r.startSession(), yzm);
			return o("sessionid", r.sid, "yzm", yzm);
		}, "/session_test/index.php");
		b.on(r -> r.get("yzm").equals(Office.sessions.get("test" + r.sid)) ? ok("会话有效") : fail("会话或验证码无效"),
				"/session_test/index1.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			if (u == null) {
				return fail("请先登录");
			}
			u.addProperty("privacy_" + r.get("lx"), r.get("kg"));
			return ok("设置成功");
		}, "/user_api/zigong/privacy_setting.php");
		// 芝麻认证是外部服务：替身只回答不可用
		b.on(r -> o("state", "1", "msg", "芝麻认证服务暂不可用"), "/dzjz_api_fw/zfb_api/initialize.php");
		b.on(r -> page(s(st.seed, "appName"), "<p>安装应用后即可使用全部功能。</p>"), "/ggwap_y.php", "/ggwap_n.php",
				"/traffic/wap-m/qianguo.html");
		// 网页块的路况提示页：链接写成 LoadurlActivity 拦截时比较的样子（Value.baseurl + "/wap-m/…"、http://go_N/）
		b.on(r -> page("路况提示", s(st.seed, "roadTipsLinks")), "/traffic/wap-m/lukuangts.html");
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}

	/** 新闻列表：按频道，maxid 之前（更早）的 10 条 */
	static Object newsList(Req r) {
		Store st = Store.get();
		JsonObject channel = st.first("newsChannels", "pk", r.get("channel"));
		if (channel == null) {
			return fail("频道不存在");
		}
		int maxid = r.num("maxid", Integer.MAX_VALUE);
		List<JsonElement> items = new ArrayList<JsonElement>();
		for (JsonObject a : st.find("news", "channel", r.get("channel"))) {
			if (Integer.parseInt(s(a, "id")) < maxid && items.size() < 10) {
				items.add(pick(a, "id", "title", "pic", "color", "auther_name", "date"));
			}
		}
		return o("article", arr(items), "channel", channel);
	}

	/** 个人中心的提醒数：名下车辆未处理的违法、车辆待办，驾驶证到期天数 */
	static Object counts(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		if (u == null) {
			return fail("请先登录");
		}
		int di = 0;
		for (JsonElement c : u.getAsJsonArray("cars")) {
			for (JsonObject v : st.find("violations", "hphm", s(c.getAsJsonObject(), "hphm"))) {
				di += "1".equals(s(v, "clbj")) ? 0 : 1;
			}
		}
		JsonObject d = s(u, "jszh").isEmpty() ? null : st.first("drivers", "sfzmhm", s(u, "jszh"));
		int days = -1;
		if (d != null) {
			days = (int) ((java.time.LocalDate.parse(s(d, "yxqz")).toEpochDay() - java.time.LocalDate.now().toEpochDay()));
		}
		return ok("", "di_info", di, "vi_info", u.getAsJsonArray("cars").size(), "dl_expires", days);
	}

	/** 推送消息：发给所有人（to_uid 0）或本人的、本人还没确认收到的 */
	static Object messages(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		if (u == null) {
			return fail("请先登录");
		}
		JsonArray read = u.has("read") ? u.getAsJsonArray("read") : new JsonArray();
		List<JsonElement> out = new ArrayList<JsonElement>();
		for (JsonObject m : st.table("messages")) {
			String to = s(m, "to_uid");
			if ((to.equals("0") || to.equals(s(u, "uid"))) && !read.contains(m.get("message_id"))) {
				out.add(m);
			}
		}
		return o("state", "true", "data", arr(out));
	}

	/** 给某用户（uid，0 为所有人）发一条系统消息（message_type 7，正文是 MyPushMsg 的 JSON） */
	public static void notify(String uid, String title, String content) {
		Store st = Store.get();
		String id = String.valueOf(st.nextId());
		JsonObject body = o("title", title, "content", content, "system_title", title, "create_ts", st.now(), "type", 7);
		st.table("messages").add(o("message_id", id, "sign", "system" + id, "from_uid", 0, "to_uid", Integer.parseInt(uid), "group_id", 0,
				"type", 7, "is_group", 0, "body", body.toString(), "create_ts", st.now(), "message_type", 7, "message_type_two", 0));
	}
}
