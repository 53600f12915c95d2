package stubserver;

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
 * 上报类的替身接口：路况（/api/lksb：上报、附近列表、点赞、评论）、违法举报（/jbsb/api 与旧的 /api/wfjb：
 * 须知与选项、提交、我的举报、进度）、服务器时间、支付宝授权的账号，以及几张显示本人数据的 wap 页面。
 */
public class Reports {
	static final String LKSB = "/api/lksb/";
	static final String JBSB = "/jbsb";
	/** 举报的处理状态（应用“我的举报”的分页）：1 待核实，2 已采纳，3 未采纳，4 已奖励 */
	static final String[] STATUS = { "", "待核实", "已采纳", "未采纳", "已奖励" };

	static void register(Backend b) {
		Store st = Store.get();
		b.on(Reports::roadReport, LKSB + "sb2.php");
		b.on(Reports::roadList, LKSB + "lklist.php");
		b.on(r -> {
			JsonObject c = st.first("roads", "lkid", r.get("Lkid"));
			if (c == null) {
				return fail("路况不存在");
			}
			c.addProperty("zs", c.get("zs").getAsInt() + 1);
			return ok("点赞成功");
		}, LKSB + "dz.php");
		b.on(r -> {
			JsonObject c = st.first("roads", "lkid", r.get("Lkid"));
			if (c == null || r.get("Plnr").trim().isEmpty()) {
				return fail("评论内容不能为空");
			}
			st.table("roadComments").add(o("lkid", r.get("Lkid"), "uuid", r.get("UUID"), "plnr", r.get("Plnr"), "sj", st.now()));
			c.addProperty("pls", c.get("pls").getAsInt() + 1);
			return ok("评论成功");
		}, LKSB + "pltj.php");
		b.on(r -> ok("", "data", st.array("roadComments", "lkid", r.get("Lkid"))), LKSB + "pllb.php");

		b.on(r -> {
			JsonObject u = st.user(r);
			if (u == null) {
				return fail("请先登录");
			}
			JsonObject cfg = st.seed.getAsJsonObject("reportConfig").deepCopy();
			JsonObject d = s(u, "jszh").isEmpty() ? null : st.first("drivers", "sfzmhm", s(u, "jszh"));
			cfg.addProperty("sjhm", s(u, "sjhm"));
			cfg.addProperty("jszh", s(u, "jszh"));
			cfg.addProperty("jsrxm", d == null ? "" : s(d, "xm"));
			// type 不为空表示举报人信息已知（绑定了驾驶证）：应用据此预填并锁定姓名、身份证号
			cfg.addProperty("type", d == null ? "" : "1");
			cfg.addProperty("zfbzh", s(u, "zfbzh"));
			cfg.addProperty("wxzh", s(u, "wxzh"));
			return ok("", "data", cfg);
		}, JBSB + "/api/report_notice.php");
		b.on(r -> {
			JsonObject cfg = st.seed.getAsJsonObject("reportConfig");
			return st.user(r) == null ? fail("请先登录") : ok("", "data", o("hbzl", cfg.get("hpzl"), "wfxw", cfg.get("wfxw")));
		}, "/api/wfjb/report_notice.php");
		b.on(Reports::submit, JBSB + "/api/wfjb_info.php", "/api/wfjb/report_submit.php");
		b.on(Reports::myReports, JBSB + "/api/getwfjbList.php");
		b.on(r -> {
			JsonObject rep = st.first("reports", "jbbh", r.get("jbbh"));
			if (rep == null) {
				return fail("举报不存在");
			}
			return ok("", "data", rep.getAsJsonArray("progress"));
		}, JBSB + "/api/getwfjbdetailbyjbbh.php");
		b.on(r -> o("state", true, "msg", st.now()), JBSB + "/api/gettime.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			if (u == null || r.get("authcode").isEmpty()) {
				return fail("授权失败");
			}
			String id = "2088" + Math.abs(r.get("authcode").hashCode());
			u.addProperty("zfbzh", id);
			return ok("", "userid", id, "name", s(u, "xinming").isEmpty() ? s(u, "nicheng") : s(u, "xinming"), "type", 1);
		}, JBSB + "/alipay/get_userinfo.php");

		b.on(r -> wap(r), "/wap/bind_info.php", "/wap/jgyw/wdcl.php", "/wap/jgyw/wdjsz.php", "/wap/user_info.php", "/wap/wfcljfjl.php",
				"/wap/jgyw/xxdy.php", "/wap/gold/index.php", "/wap/vip/index.php", "/wap/pd/list.php", "/wap/share/bwmxw.php",
				"/wap/share/ckwztp.php", "/wap/share/ckwztp_success.php", "/wap/share/pdtz.php", "/user_api/zigong/wap/share_topic_wap.php",
				"/dzjz_api_fw/api/ggfw_dzjz.php");
	}

	static double[] gps(String lnglat) {
		String[] p = lnglat.split(",");
		try {
			return new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) };
		} catch (Exception e) {
			return null;
		}
	}

	/** 路况上报：类型 Lklx、位置 GPS（经度,纬度）、图片 file_url 或视频 video_url（地址|缩略图） */
	static Object roadReport(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		if (u == null) {
			return fail("请先登录");
		}
		if (gps(r.get("GPS")) == null) {
			return fail("没有取得位置");
		}
		String video = r.get("video_url");
		String id = String.valueOf(st.nextId());
		JsonObject c = o("lkid", Integer.parseInt(id), "cyh", s(u, "nicheng"), "lklx", r.num("Lklx", 1), "gps", r.get("GPS"), "picurl",
				!r.get("file_url").isEmpty() ? r.get("file_url") : video.contains("|") ? video.substring(video.indexOf('|') + 1) : "", "video_url",
				video.contains("|") ? video.substring(0, video.indexOf('|')) : video, "pls", 0, "zs", 0, "sbsj", st.now(), "distance", 0,
				"address", r.get("address"), "page_widgetid", id, "tx", s(u, "touxiang"), "uid", s(u, "uid"));
		st.table("roads").add(c);
		JsonObject data = pick(c, "lkid", "lklx", "cyh", "address", "picurl", "video_url", "tx", "page_widgetid");
		data.addProperty("lklx", s(c, "lklx"));
		// 应用从回答的顶层读上报的路况
		JsonObject res = ok("上报成功", "data", data);
		for (String k : data.keySet()) {
			res.add(k, data.get(k));
		}
		return res;
	}

	/** 附近的路况：以 GPS 为中心 50 公里内，附距离（米） */
	static Object roadList(Req r) {
		double[] at = gps(r.get("GPS"));
		JsonArray data = new JsonArray();
		for (JsonObject c : Store.get().table("roads")) {
			double[] p = gps(s(c, "gps"));
			if (at == null || p == null) {
				continue;
			}
			double m = Math.hypot((p[0] - at[0]) * 111000 * Math.cos(Math.toRadians(at[1])), (p[1] - at[1]) * 111000);
			if (m <= 50000) {
				JsonObject i = c.deepCopy();
				i.addProperty("distance", Math.round(m));
				data.add(i);
			}
		}
		return ok("", "data", data);
	}

	/** 违法举报：号牌、违法行为、地点和图片/视频必填，记为待审核并给出举报编号 */
	static Object submit(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		if (u == null) {
			return o("state", false, "msg", "请先登录");
		}
		if (r.get("hphm").isEmpty() || r.get("wfxw").isEmpty()) {
			return o("state", false, "msg", "请填写号牌号码并选择违法行为");
		}
		if (r.get("img", "video", "pic_url").isEmpty()) {
			return o("state", false, "msg", "请拍摄违法照片或视频");
		}
		String wfxw = r.get("wfxw");
		for (JsonElement e : st.seed.getAsJsonObject("reportConfig").getAsJsonArray("wfxw")) {
			if (s(e.getAsJsonObject(), "code").equals(wfxw)) {
				wfxw = s(e.getAsJsonObject(), "name");
			}
		}
		String jbbh = "JB" + st.nextId();
		JsonArray progress = new JsonArray();
		progress.add(o("title", "举报已提交", "time", st.now(), "content", "您举报的" + r.get("hphm") + "（" + wfxw + "）已提交，等待审核。"));
		JsonObject rep = o("id", String.valueOf(st.nextId()), "uid", s(u, "uid"), "wf_time", st.now(), "wfxw", r.get("wfxw"), "wfxw_dec", wfxw,
				"wfdd", r.get("wfdd", "dz"), "jbbh", jbbh, "status", "1", "jl", "", "right_title", STATUS[1], "hphm", r.get("hphm"), "img",
				r.get("img", "pic_url"), "video", r.get("video"), "progress", progress);
		st.table("reports").add(rep);
		return o("state", true, "msg", "举报成功，举报编号" + jbbh);
	}

	/** 我的举报：type -1 为全部，1-4 按处理状态；minid 之前的 10 条 */
	static Object myReports(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		if (u == null) {
			return fail("请先登录");
		}
		String type = r.get("type");
		int minid = r.num("minid", Integer.MAX_VALUE);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject rep : st.find("reports", "uid", s(u, "uid"))) {
			if ((type.isEmpty() || type.equals("-1") || type.equals(s(rep, "status"))) && Integer.parseInt(s(rep, "id")) < (minid <= 0 ? Integer.MAX_VALUE : minid)) {
				rows.add(rep);
			}
		}
		rows.sort((a, c) -> Integer.parseInt(s(c, "id")) - Integer.parseInt(s(a, "id")));
		JsonArray data = new JsonArray();
		for (JsonObject rep : rows.subList(0, Math.min(rows.size(), Community.PAGE))) {
			data.add(pick(rep, "id", "wf_time", "wfxw", "wfdd", "jbbh", "status", "jl", "wfxw_dec", "right_title"));
		}
		return ok("", "data", data, "more", rows.size() > Community.PAGE ? "1" : "0");
	}

	/** 显示本人数据的几张 wap 页面（按 token、phone 或 userid 认人） */
	static Object wap(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		StringBuilder body = new StringBuilder();
		if (u == null && !name.startsWith("share") && !name.equals("list.php")) {
			body.append("<p>请先登录</p>");
		} else if (name.equals("bind_info.php") || name.equals("wdcl.php") || name.equals("wfcljfjl.php")) {
			for (JsonElement c : u.getAsJsonArray("cars")) {
				String hphm = s(c.getAsJsonObject(), "hphm");
				body.append("<p>").append(hphm).append("：未处理违法 ").append(st.find("violations", "hphm", hphm, "clbj", "0").size()).append(" 条</p>");
			}
			body.append(body.length() == 0 ? "<p>还没有绑定机动车</p>" : "");
		} else if (name.equals("wdjsz.php") || name.equals("user_info.php")) {
			JsonObject d = s(u, "jszh").isEmpty() ? null : st.first("drivers", "sfzmhm", s(u, "jszh"));
			body.append("<p>").append(s(u, "nicheng")).append("</p>").append(d == null ? "<p>还没有绑定驾驶证</p>"
					: "<p>驾驶证 " + s(d, "sfzmhm") + "，累积记分 " + s(d, "ljjf") + " 分，有效期至 " + s(d, "yxqz") + "</p>");
		} else if (name.equals("share_topic_wap.php")) {
			JsonObject t = st.first("topics", "page_widgetid", r.get("topicid"));
			body.append(t == null ? "<p>话题不存在</p>" : "<h4>" + s(t, "title") + "</h4><p>" + s(t, "content") + "</p>");
		} else if (name.equals("list.php")) {
			for (JsonObject t : st.find("topics", "pageid", r.get("pdid"))) {
				body.append("<p>").append(s(t, "title")).append("</p>");
			}
		} else {
			body.append("<p>").append(s(st.seed, "appName")).append("</p>");
		}
		return Home.page(s(st.seed, "appName"), body.toString());
	}
}
