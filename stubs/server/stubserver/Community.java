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
 * 社区类的替身接口：频道（关注/取消）、话题帖子（列表、详情、回复、点赞、举报、最佳答案、发帖）、商家、
 * 路况上报（/api/lksb）、违法举报（/jbsb 与 /api/wfjb）、语音频道的几个 HTTP 接口、小程序信息和 wap 页面。
 */
public class Community {
	static final String ZG = "/user_api/zigong/";
	static final String HT = "/api40/ht/";
	static final String FAQ = "/api40/faq/";
	static final int PAGE = 10;
	/** 偷看一次的金币（应用的确认框写明 10 金币）与金币任务给的金币（应用领取后本地加 10） */
	static final int PEEK_GOLD = 10;
	static final int TASK_GOLD = 10;

	static void register(Backend b) {
		Store st = Store.get();
		b.on(r -> ok("", "data", channels(r, st.find("channels", "cityid", r.get("cityid")))), ZG + "get_channel_info.php");
		b.on(r -> {
			JsonArray groups = new JsonArray();
			for (JsonObject g : st.table("channelGroups")) {
				List<JsonObject> chans = new ArrayList<JsonObject>();
				for (JsonElement id : g.getAsJsonArray("channels")) {
					chans.add(st.first("channels", "channelid", id.getAsString()));
				}
				groups.add(o("title", s(g, "title"), "cityid", s(g, "cityid"), "project_info", channels(r, chans)));
			}
			return ok("", "data", groups);
		}, ZG + "get_all_channel_info.php");
		b.on(r -> follow(r, true), ZG + "follow_channel.php");
		b.on(r -> follow(r, false), ZG + "unfollow_channel.php");
		b.on(r -> {
			JsonObject item = item(r.get("ccid"));
			return item == null ? fail("内容不存在") : pick(item, "title", "content", "date", "auther_name", "media");
		}, ZG + "detail.php");
		b.on(r -> {
			JsonObject item = item(r.get("ccid"));
			return Home.page(item == null ? "内容不存在" : s(item, "title"), item == null ? "" : "<p>" + s(item, "content") + "</p>");
		}, ZG + "wap/show_detail.php");
		b.on(r -> {
			JsonArray data = new JsonArray();
			for (JsonObject c : st.find("channels", "parent_channelid", r.get("channelid"))) {
				data.add(pick(c, "channelid", "title"));
			}
			return ok("", "data", data);
		}, ZG + "get_child_channel_list.php");
		b.on(r -> {
			JsonObject c = st.first("channels", "channelid", r.get("channelid"));
			if (c == null) {
				return fail("频道不存在");
			}
			JsonArray all = c.getAsJsonArray("list");
			int page = Math.max(1, r.num("page", 1));
			JsonArray data = new JsonArray();
			for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
				JsonObject item = all.get(i).getAsJsonObject();
				data.add(o("ccid", s(item, "ccid"), "title", s(item, "title"), "content", s(item, "content"), "update_ts", s(item, "update_ts")));
			}
			return ok("", "page_num", String.valueOf((all.size() + PAGE - 1) / PAGE), "data", data);
		}, ZG + "get_channel_content_list.php");

		b.on(Community::topicList, HT + "get_topic_list.php");
		b.on(Community::topicDetail, HT + "get_topic_detail.php");
		b.on(r -> {
			JsonObject t = st.first("topics", "page_widgetid", r.get("topicid"));
			return t == null ? fail("话题不存在") : ok("", "data", topic(t, st.user(r)), "yypdid", s(t, "yypdid"));
		}, HT + "get_topic_header.php");
		b.on(Community::reply, HT + "hf.php", FAQ + "create_answer.php");
		b.on(Community::publish, HT + "fb.php", FAQ + "create_question.php");
		b.on(Community::like, HT + "dz.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			if (u == null) {
				return fail("请先登录");
			}
			st.table("complaints").add(o("target", r.get("page_widgetid"), "uid", s(u, "uid"), "time", st.now()));
			return ok("举报成功，我们会尽快处理");
		}, ZG + "complaints.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			JsonObject t = st.first("topics", "page_widgetid", r.get("topicid"));
			JsonObject rp = st.first("replies", "page_widgetid", r.get("replyid"), "topicid", r.get("topicid"));
			if (u == null || t == null || rp == null || !s(t, "userid").equals(s(u, "uid"))) {
				return fail("只有提问者可以采纳答案");
			}
			rp.addProperty("tag", "best");
			return ok("已采纳为最佳答案");
		}, FAQ + "best_answer.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			JsonObject t = st.first("topics", "page_widgetid", r.get("topicid"));
			if (u == null || t == null || !s(t, "userid").equals(s(u, "uid"))) {
				return fail("只能删除自己的提问");
			}
			st.table("topics").remove(t);
			return ok("删除成功");
		}, FAQ + "delete_question.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			JsonObject t = st.first("topics", "page_widgetid", r.get("topicid"));
			if (u == null || t == null) {
				return fail(u == null ? "请先登录" : "话题不存在");
			}
			// 每人每题只扣一次，偷看过的记下来，以后的 type_right 是 1
			if (st.first("peeks", "topicid", s(t, "page_widgetid"), "uid", s(u, "uid")) != null) {
				return ok("已经偷看过，不再扣金币", "pay_gold", "0");
			}
			if (!"3".equals(right(t, u))) {
				return fail("没有可偷看的答案");
			}
			// 偷看花掉应用确认框里写明的金币；不够时 pay_gold "true"，应用转去买金币
			if (gold(u) < PEEK_GOLD) {
				return o("state", "false", "msg", "金币不足", "pay_gold", "true");
			}
			u.addProperty("gold", String.valueOf(gold(u) - PEEK_GOLD));
			t.addProperty("peek_count", String.valueOf(Integer.parseInt(s(t, "peek_count").isEmpty() ? "0" : s(t, "peek_count")) + 1));
			st.table("peeks").add(o("topicid", s(t, "page_widgetid"), "uid", s(u, "uid"), "time", st.now()));
			return ok("偷看成功，花费" + PEEK_GOLD + "金币", "pay_gold", "0");
		}, FAQ + "peek.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			return ok("", "default_gold_count", "10", "gold_task_url", Store.url("/wap/gold/index.php"), "is_finish_task",
					u != null && u.has("gold_task") ? "1" : "0", "user_gold_count", u == null ? "0" : String.valueOf(gold(u)));
		}, FAQ + "index_info.php");
		// 金币任务：只领一次
		b.on(r -> {
			JsonObject u = st.user(r);
			if (u == null || u.has("gold_task")) {
				return fail(u == null ? "请先登录" : "任务已完成");
			}
			u.addProperty("gold", String.valueOf(gold(u) + TASK_GOLD));
			u.addProperty("gold_task", "1");
			return ok("领取成功", "user_gold_count", s(u, "gold"));
		}, FAQ + "gold_task.php");
		b.on(r -> ok("", "pageid", r.get("pageid"), "gold_count", "10", "list", st.array("rewardTypes")), FAQ + "faq_module.php");
		b.on(Community::myTopics, ZG + "get_my_topic_list_more.php");

		b.on(r -> {
			JsonObject p = st.first("topicPages", "yypdid", r.get("yypdid"));
			JsonArray data = new JsonArray();
			for (JsonObject shop : st.table("shops")) {
				if (p == null || s(shop, "yypdid").equals(s(p, "yypdid"))) {
					data.add(pick(shop, "id", "jd", "wd", "tb"));
				}
			}
			return ok("", "data", data);
		}, "/api40/sj/hqzw20.php");
		b.on(r -> {
			JsonObject shop = st.first("shops", "id", r.get("id"));
			return shop == null ? fail("商家不存在") : ok("", "data", shop);
		}, "/api40/sj/hqzw20xx.php");
		b.on(r -> {
			JsonObject u = st.byPhoneOrId(r.get("userid"));
			if (u == null) {
				return fail("用户不存在");
			}
			return ok("", "touxiang", s(u, "touxiang"), "nc", s(u, "nicheng"), "nl", "", "xb", s(u, "sex"), "jf",
					String.valueOf(st.find("topics", "userid", s(u, "uid")).size() * 10), "jfpm", "1", "jrsj", s(u, "jrsj"), "car_brand_url", "");
		}, "/api30/yh/hqzw20xx.php");
		b.on(r -> ok("", "data", st.array("roadModules")), "/api40/road_condition/module.php");
		b.on(r -> {
			JsonArray data = new JsonArray();
			for (JsonObject t : st.find("topics", "pageid", r.get("pageid"))) {
				if (data.size() < 3) {
					data.add(o("title", s(t, "title"), "content", s(t, "content"), "pic", "", "create_ts", s(t, "create_ts"), "page_widgetid",
							s(t, "page_widgetid"), "wap_url", Store.url(ZG + "wap/share_topic_wap.php?topicid=" + s(t, "page_widgetid")), "type", "1"));
				}
			}
			return o("state", "true", "data", data, "wap_url_more", Store.url("/wap/pd/list.php?pdid=" + r.get("pageid")));
		}, "/api/yypd/top_topics.php");
		b.on(r -> {
			JsonObject t = st.first("topics", "page_widgetid", r.get("htid"));
			JsonObject c = st.first("channels", "channelid", r.get("channel_id"));
			if (t == null || c == null) {
				return fail("分享失败");
			}
			st.table("shares").add(o("topicid", r.get("htid"), "channelid", r.get("channel_id"), "time", st.now()));
			return ok("已分享到" + s(c, "title"));
		}, "/api/share_topic/share.php");
		b.on(r -> {
			JsonObject u = st.byPhoneOrId(r.get("userid"));
			JsonArray list = new JsonArray();
			for (JsonObject c : st.find("channels", "host", u == null ? "-" : s(u, "sjhm"))) {
				list.add(o("id", s(c, "channelid"), "mc", s(c, "title"), "tb", Store.url("/" + s(c, "icon_url"))));
			}
			return o("state", "true", "list", list);
		}, "/api/pd/host_channel_list.php");
		b.on(r -> {
			JsonObject c = st.first("channels", "channelid", r.get("channelid"));
			if (c == null) {
				return fail("频道不存在");
			}
			c.addProperty("img_url", r.get("background_url"));
			return ok("频道背景已更换");
		}, "/api/pd/change_channel_background.php");
		b.on(r -> st.user(r) == null ? fail("请先登录") : ok("分享成功"), "/api30/yh/yqhy.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			return u == null ? fail("请先登录") : ok("", "is_vip", u.has("vip") ? s(u, "vip") : "0");
		}, "/user_api/is_vip.php");
		b.on(r -> {
			JsonObject app = st.first("miniApps", "type", r.get("type"));
			return app == null ? fail("小程序不存在") : app;
		}, "/weex/app.php");
		for (JsonObject app : st.table("miniApps")) {
			b.on(r -> new Backend.Res(200, "application/javascript;charset=utf-8", s(app, "js").getBytes(java.nio.charset.StandardCharsets.UTF_8)),
					"/weex/" + s(app, "type") + ".js");
			// 小程序包：zip 里是 js_url 所指的 js 文件
			b.on(r -> {
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
					zip.putNextEntry(new java.util.zip.ZipEntry(s(app, "js_url").substring(s(app, "js_url").lastIndexOf('/') + 1)));
					zip.write(s(app, "js").getBytes(java.nio.charset.StandardCharsets.UTF_8));
				}
				return new Backend.Res(200, "application/zip", out.toByteArray());
			}, "/weex/" + s(app, "type") + ".zip");
		}

		Reports.register(b);
	}

	static JsonObject item(String ccid) {
		for (JsonObject c : Store.get().table("channels")) {
			if (c.has("list")) {
				for (JsonElement i : c.getAsJsonArray("list")) {
					if (s(i.getAsJsonObject(), "ccid").equals(ccid)) {
						return i.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	/** 频道的副本，带本人是否关注（sfgz）和到 jd/wd 的距离（米） */
	static JsonArray channels(Req r, List<JsonObject> list) {
		JsonObject u = Store.get().user(r);
		JsonArray out = new JsonArray();
		for (JsonObject c : list) {
			if (c == null) {
				continue;
			}
			JsonObject i = c.deepCopy();
			i.addProperty("sfgz", u != null && u.has("follows") && u.getAsJsonArray("follows").contains(c.get("channelid")) ? "1" : "0");
			try {
				double km = Math.hypot(Double.parseDouble(s(c, "jd")) - Double.parseDouble(r.get("jd")),
						Double.parseDouble(s(c, "wd")) - Double.parseDouble(r.get("wd"))) * 111;
				i.addProperty("distance", String.valueOf(Math.round(km * 1000)));
			} catch (Exception e) {
			}
			out.add(i);
		}
		return out;
	}

	/** 关注/取消关注（channelid 可以是逗号分隔的多个） */
	static Object follow(Req r, boolean on) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		if (u == null) {
			return fail("请先登录");
		}
		JsonArray follows = u.has("follows") ? u.getAsJsonArray("follows") : new JsonArray();
		for (String id : r.get("channelid").split(",")) {
			if (st.first("channels", "channelid", id) == null) {
				return fail("频道不存在");
			}
			com.google.gson.JsonPrimitive p = new com.google.gson.JsonPrimitive(id);
			follows.remove(p);
			if (on) {
				follows.add(p);
			}
		}
		u.add("follows", follows);
		return ok(on ? "关注成功" : "已取消关注");
	}

	static JsonObject author(JsonObject u) {
		return o("userid", s(u, "uid"), "name", s(u, "nicheng"), "touxiang", s(u, "touxiang"), "user_type", "0", "vip_type", "0",
				"is_custom_service", "0");
	}

	static int gold(JsonObject u) {
		return u.has("gold") ? Integer.parseInt(s(u, "gold")) : 0;
	}

	/** 帖子（TalkInfo）：作者、点赞数、本人是否点赞、回复数 */
	static JsonObject topic(JsonObject t, JsonObject me) {
		Store st = Store.get();
		JsonObject i = t.deepCopy();
		JsonObject u = st.first("users", "uid", s(t, "userid"));
		i.add("user", u == null ? o("userid", s(t, "userid"), "name", s(t, "name")) : author(u));
		String id = s(t, "page_widgetid");
		i.addProperty("likes_count", String.valueOf(st.find("likes", "target", id).size()));
		i.addProperty("liked", me != null && st.first("likes", "target", id, "uid", s(me, "uid")) != null ? "1" : "0");
		int replies = st.find("replies", "topicid", id).size();
		i.addProperty("replytotal", String.valueOf(replies));
		i.addProperty("comments_count", String.valueOf(replies));
		i.addProperty("answer_count", String.valueOf(replies));
		i.addProperty("type_right", right(t, me));
		return i;
	}

	/**
	 * 本人对帖子能做什么（type_right，应用按它显示）：1 回复，2 抢答，3 偷看，4 删除，5 补答，0 都不显示。
	 * 普通帖子回复；提问者在没人回答时可删除，采纳最佳答案后为 0，否则回复；回答过的补答；偷看过的回复；
	 * 别人已回答的偷看，还没人回答的抢答。
	 */
	static String right(JsonObject t, JsonObject me) {
		Store st = Store.get();
		String id = s(t, "page_widgetid");
		String uid = me == null ? "" : s(me, "uid");
		if (!"1".equals(s(t, "question_type"))) {
			return "1";
		}
		boolean answered = false;
		for (JsonObject rp : st.find("replies", "topicid", id)) {
			answered |= !s(rp, "userid").equals(s(t, "userid"));
		}
		if (s(t, "userid").equals(uid)) {
			return !answered ? "4" : st.first("replies", "topicid", id, "tag", "best") != null ? "0" : "1";
		}
		if (st.first("replies", "topicid", id, "userid", uid) != null) {
			return "5";
		}
		if (st.first("peeks", "topicid", id, "uid", uid) != null) {
			return "1";
		}
		return answered ? "3" : "2";
	}

	/** 倒序（id 大的在前）取 minid 之前的一页 */
	static List<JsonObject> page(List<JsonObject> rows, int minid) {
		rows.sort((a, b) -> Integer.parseInt(s(b, "page_widgetid")) - Integer.parseInt(s(a, "page_widgetid")));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			if (Integer.parseInt(s(row, "page_widgetid")) < minid && out.size() < PAGE) {
				out.add(row);
			}
		}
		return out;
	}

	static Object topicList(Req r) {
		Store st = Store.get();
		JsonObject me = st.user(r);
		JsonObject p = st.first("topicPages", "pageid", r.get("pageid"));
		List<JsonObject> rows;
		if ("103".equals(r.get("type"))) {
			rows = me == null ? new ArrayList<JsonObject>() : st.find("topics", "userid", s(me, "uid"));
		} else if (p == null) {
			return fail("话题页不存在");
		} else {
			rows = st.find("topics", "pageid", r.get("pageid"));
		}
		int minid = r.num("minid", Integer.MAX_VALUE);
		List<JsonObject> pageRows = page(rows, minid <= 0 ? Integer.MAX_VALUE : minid);
		JsonArray data = new JsonArray();
		for (JsonObject t : pageRows) {
			data.add(topic(t, me));
		}
		int older = 0;
		if (!pageRows.isEmpty()) {
			int last = Integer.parseInt(s(pageRows.get(pageRows.size() - 1), "page_widgetid"));
			older = page(rows, last).size();
		}
		JsonObject c = p == null ? null : st.first("channels", "channelid", s(p, "channelid"));
		boolean follows = me != null && me.has("follows") && c != null && me.getAsJsonArray("follows").contains(c.get("channelid"));
		return ok("", "more", older > 0 ? "1" : "0", "yypdid", s(p, "yypdid"), "channelid", s(p, "channelid"), "sfgz", follows ? "1" : "0",
				"tag_type", s(p, "tag_type"), "yypd_title", s(p, "title"), "page_info", p == null ? o() : p.get("page_info"), "data", data);
	}

	static Object topicDetail(Req r) {
		Store st = Store.get();
		JsonObject me = st.user(r);
		JsonObject t = st.first("topics", "page_widgetid", r.get("topicid"));
		if (t == null) {
			return fail("话题不存在或已删除");
		}
		List<JsonObject> rows = st.find("replies", "topicid", r.get("topicid"));
		int minid = r.num("minid", Integer.MAX_VALUE);
		List<JsonObject> pageRows = page(rows, minid <= 0 ? Integer.MAX_VALUE : minid);
		JsonArray reply = new JsonArray();
		for (JsonObject rp : pageRows) {
			JsonObject i = rp.deepCopy();
			JsonObject u = st.first("users", "uid", s(rp, "userid"));
			if (u != null) {
				i.addProperty("name", s(u, "nicheng"));
				i.addProperty("touxiang", s(u, "touxiang"));
			}
			reply.add(i);
		}
		boolean more = !pageRows.isEmpty() && !page(rows, Integer.parseInt(s(pageRows.get(pageRows.size() - 1), "page_widgetid"))).isEmpty();
		boolean mine = me != null && s(t, "userid").equals(s(me, "uid"));
		return ok("", "more", more ? "1" : "0", "peek_over", "0", "is_display_best_button", mine ? "1" : "0", "reply", reply);
	}

	static Object reply(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		String id = r.get("topicid", "page_widgetid");
		JsonObject t = st.first("topics", "page_widgetid", id);
		if (u == null) {
			return fail("请先登录");
		}
		if (t == null) {
			return fail("话题不存在或已删除");
		}
		if (r.get("content").trim().isEmpty()) {
			return fail("回复内容不能为空");
		}
		st.table("replies").add(o("page_widgetid", String.valueOf(st.nextId()), "topicid", id, "userid", s(u, "uid"), "name", s(u, "nicheng"),
				"touxiang", s(u, "touxiang"), "user_type", "0", "vip_type", "0", "is_custom_service", "0", "content", r.get("content"),
				"create_ts", st.now(), "peek_count", "0", "pic", new JsonArray(), "type", "0", "tag", ""));
		if (!s(t, "userid").equals(s(u, "uid"))) {
			Home.notify(s(t, "userid"), "你的话题有了新回复", s(u, "nicheng") + "：" + r.get("content"));
		}
		return ok("回复成功");
	}

	/** 发帖/悬赏提问：pageid、title、content，图片地址 pic（逗号分隔，已上传到又拍云替身），可带 jd/wd、gold_count */
	static Object publish(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		JsonObject p = st.first("topicPages", "pageid", r.get("pageid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (p == null) {
			return fail("话题页不存在");
		}
		if (r.get("content").trim().isEmpty() && r.get("title").trim().isEmpty()) {
			return fail("内容不能为空");
		}
		// 悬赏提问先扣下悬赏的金币
		int gold = r.path.endsWith("create_question.php") ? r.num("gold_count", 0) : 0;
		int have = gold(u);
		if (gold > have) {
			return fail("金币不足");
		}
		u.addProperty("gold", String.valueOf(have - gold));
		JsonArray pics = new JsonArray();
		for (String url : r.get("pic").split(",")) {
			if (!url.isEmpty()) {
				pics.add(o("url", url, "icon", url));
			}
		}
		JsonObject t = o("page_widgetid", String.valueOf(st.nextId()), "pageid", s(p, "pageid"), "yypdid", s(p, "yypdid"), "pdmc", s(p, "title"),
				"page_title", s(p, "title"), "title", r.get("title"), "content", r.get("content"), "address", r.get("address"), "jd", r.get("jd"), "wd", r.get("wd"), "create_ts", st.now(),
				"userid", s(u, "uid"), "pic", pics, "video", new JsonArray(), "voice", new JsonArray(), "peek_count", "0", "gold_count",
				r.get("gold_count"), "question_type", r.path.endsWith("create_question.php") ? "1" : "0", "is_official", "0");
		st.table("topics").add(t);
		return ok("发布成功", "page_widgetid", s(t, "page_widgetid"), "data", topic(t, u));
	}

	/** 点赞/取消点赞：对帖子或回复（target_id） */
	static Object like(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		String id = r.get("target_id");
		if (u == null) {
			return fail("请先登录");
		}
		if (st.first("topics", "page_widgetid", id) == null && st.first("replies", "page_widgetid", id) == null) {
			return fail("内容不存在");
		}
		JsonObject mine = st.first("likes", "target", id, "uid", s(u, "uid"));
		if (mine == null) {
			st.table("likes").add(o("target", id, "uid", s(u, "uid")));
		} else {
			st.table("likes").remove(mine);
		}
		return ok(mine == null ? "点赞成功" : "已取消点赞", "likes_count", String.valueOf(st.find("likes", "target", id).size()));
	}

	/** 我的话题（type 1）或我回复过的话题（type 2），每页 10 条 */
	static Object myTopics(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		if (u == null) {
			return fail("请先登录");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if ("2".equals(r.get("type"))) {
			for (JsonObject rp : st.find("replies", "userid", s(u, "uid"))) {
				JsonObject t = st.first("topics", "page_widgetid", s(rp, "topicid"));
				if (t != null && !rows.contains(t)) {
					rows.add(t);
				}
			}
		} else {
			rows = st.find("topics", "userid", s(u, "uid"));
		}
		rows.sort((a, b) -> Integer.parseInt(s(b, "page_widgetid")) - Integer.parseInt(s(a, "page_widgetid")));
		int page = Math.max(1, r.num("page", 1));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) {
			JsonObject t = rows.get(i);
			JsonArray pics = t.has("pic") ? t.getAsJsonArray("pic") : new JsonArray();
			List<JsonObject> last = st.find("replies", "topicid", s(t, "page_widgetid"));
			data.add(o("content", s(t, "content"), "page_widgetid", s(t, "page_widgetid"), "pic",
					pics.size() > 0 ? s(pics.get(0).getAsJsonObject(), "url") : "", "reply", last.isEmpty() ? "" : s(last.get(last.size() - 1), "content"),
					"title", s(t, "title")));
		}
		return data.size() == 0 && page == 1 ? fail("暂无数据") : ok("", "data", arr(data.asList()));
	}
}
