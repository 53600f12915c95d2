package stubserver;

import static stubserver.Backend.arr;
import static stubserver.Backend.fail;
import static stubserver.Backend.o;
import static stubserver.Backend.ok;
import static stubserver.Backend.pick;
import static stubserver.Backend.s;
import static stubserver.Backend.st;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 查询类的替身接口，都从种子数据（vehicles、drivers、violations、towed、jams）按请求筛选：
 * 机动车、驾驶证、违法、处罚决定、拖车、拥堵；处罚柜（/api_punish，Basic 认证 = 身份证号 + 动态码）；
 * 网上处理违法（处理后生成决定书，缴款不成功）。
 */
public class Query {
	static final String PUNISH = "/api_punish/";
	/** 处罚柜已登录的身份证号 → 动态码 */
	static final Map<String, String> cabinet = new HashMap<String, String>();

	static void register(Backend b) {
		Store store = Store.get();
		String https = Account.HTTPS;
		b.on(Query::carCheck, https + "public_carcheck_new.php");
		b.on(r -> {
			JsonObject v = Account.vehicle(r.get("hpzl"), r.get("hpzm"), r.get("clsbm"));
			if (v == null) {
				return st("0", "未找到该车辆信息，请核对号牌和车辆识别代号");
			}
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonObject w : store.find("violations", "hphm", s(v, "hphm"), "clbj", "0")) {
				list.add(pick(w, "wfsj", "wfdz", "fkje", "wfxw", "jf", "remark_text", "remark_link"));
			}
			return st("1", list.isEmpty() ? "该车辆没有未处理的违法记录" : "", "list", arr(list));
		}, https + "public_search_wfxx.php");
		b.onDes(Query::licenceCheck, "/traffic/usercenter_new/public_driverlicensecheck_k.php");
		b.on(r -> {
			JsonObject u = store.user(r);
			if (u == null) {
				return fail("请先登录");
			}
			JsonArray list = new JsonArray();
			for (JsonElement c : u.getAsJsonArray("cars")) {
				String hphm = s(c.getAsJsonObject(), "hphm");
				list.add(o("hphm", hphm, "data", store.array("violations", "hphm", hphm, "clbj", "0")));
			}
			return ok("", "list", list);
		}, "/traffic/usercenter_new/car_illegal_list.php");
		b.on(Query::bindInfo, https + "get_bind_info.php");
		b.on(r -> {
			JsonObject u = store.user(r);
			if (u == null || u.getAsJsonArray("cars").size() == 0) {
				return fail("您还没有绑定机动车");
			}
			JsonArray data = new JsonArray();
			for (JsonElement c : u.getAsJsonArray("cars")) {
				JsonObject car = c.getAsJsonObject();
				JsonObject page = o("state", "true", "msg", "", "hphm", s(car, "hphm"), "hpzl", s(car, "hpzl"), "illegal",
						store.array("violations", "hphm", s(car, "hphm")));
				if (s(car, "hphm").equals(r.get("hphm"))) {
					JsonArray first = new JsonArray();
					first.add(page);
					first.addAll(data);
					data = first;
				} else {
					data.add(page);
				}
			}
			return ok("", "data", data);
		}, https + "get_bind_carwfinfo.php");
		b.on(Query::process, https + "process_punish.php");
		b.onDes(r -> notice(r.get("xh")), "/traffic/usercenter_new/punish_notice.php");
		b.on(r -> notice(r.get("xh")), "/traffic/usercenter_new/illegal_notice.php");
		b.on(r -> {
			JsonObject w = store.first("violations", "jdsbh", r.get("jdsbh"));
			if (w == null || r.get("jdsbh").isEmpty()) {
				return fail("决定书不存在");
			}
			return ok("", "clsj", s(w, "clsj"), "wfdd", s(w, "wfdz"), "wfxw", s(w, "wfxw"), "cljg", s(w, "cjjgmc"), "wfjfs", s(w, "jf"),
					"html", decisionHtml(w));
		}, "/traffic/usercenter_new/punish_decision.php");
		b.on(r -> {
			JsonObject u = store.user(r);
			return u == null ? fail("请先登录") : ok("", "data", s(store.seed, "autoPunishNotice"));
		}, "/traffic/usercenter_new/auto_punish_notic.php");
		b.on(r -> {
			String num = Store.plate(r.get("num"));
			for (JsonObject t : store.table("towed")) {
				if (num.equals(Store.plate(s(t, "car_license"))) && s(t, "clsbdh").toUpperCase().endsWith(r.get("id").toUpperCase())) {
					JsonObject res = t.deepCopy();
					res.addProperty("return_status", "1");
					return res;
				}
			}
			return o("return_status", "0", "error_msg", "没有查到该车辆的拖车记录");
		}, "/traffic/api/trailer.php");
		b.on(r -> {
			boolean snap = "kuaizhao".equals(r.get("action"));
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonObject j : store.table("jams")) {
				list.add(snap ? pick(j, "ld", "sj", "tp") : pick(j, "xxxx", "sj"));
			}
			return st("1", "", "ydxx", arr(list));
		}, "/api_yondu/yondu.php");

		// 处罚柜
		b.on(r -> {
			if (!"get_rand_num".equals(r.get("action"))) {
				return cabinetApi(r);
			}
			JsonObject d = store.first("drivers", "sfzmhm", r.get("personid"));
			if (d == null) {
				return st("-1", "该身份证号没有驾驶人信息", "moblie", "");
			}
			store.sendCode(r.get("personid"), "处罚柜动态码，手机 " + s(d, "sjhm"));
			return st("1", "", "moblie", Store.mask(s(d, "sjhm")));
		}, PUNISH + "user_login.php");
		b.on(Query::cabinetApi, PUNISH + "public_car_list.php", PUNISH + "public_search_fm.php",
				PUNISH + "license_violation_punish_list.php", PUNISH + "check_operating.php", PUNISH + "punish_notice.php",
				PUNISH + "punish_decision.php", PUNISH + "license_violation_list.php", PUNISH + "search.php",
				PUNISH + "license_violation_info.php");
	}

	static Object carCheck(Req r) {
		JsonObject v = Account.vehicle(r.get("hpzl"), r.get("hpzm"), r.get("clsbm"));
		if (v == null) {
			return st("0", "未找到该车辆信息，请核对号牌和车辆识别代号");
		}
		int open = Store.get().find("violations", "hphm", s(v, "hphm"), "clbj", "0").size();
		JsonObject res = pick(v, "hphm", "hpzl", "zt", "yxqz", "qzbfqz", "fzjg");
		res.addProperty("state", "1");
		res.addProperty("msg", "");
		// 有未处理的违法时机动车状态为"违法未处理"
		if (open > 0) {
			res.addProperty("zt", "违法未处理");
		}
		res.addProperty("dybj", open > 0 ? "1" : "0");
		res.addProperty("tishi", open > 0 ? "该车辆有" + open + "条未处理的违法记录" : "该车辆没有未处理的违法记录");
		return res;
	}

	static Object licenceCheck(Req r) {
		Store store = Store.get();
		JsonObject d = Account.driver(r.get("sfzmhm"), r.get("dabh"), r.get("xm"));
		if (d == null) {
			return st("0", "未找到该驾驶证信息，请核对姓名、证号和档案编号");
		}
		JsonArray data = new JsonArray();
		for (JsonObject w : store.find("violations", "jszh", s(d, "sfzmhm"))) {
			data.add(o("wfsj", s(w, "wfsj"), "wfdz", s(w, "wfdz"), "wfnr", s(w, "wfxw"), "jkbj", s(w, "jkbj"), "jdsbh", s(w, "jdsbh"),
					"fkje_dut", s(w, "fkje"), "cjfs", s(w, "jf")));
		}
		JsonObject res = pick(d, "dabh", "ljjf", "zt", "zjcx", "yxqs", "yxqz", "cclzrq", "syrq", "fzjg", "qfrq", "sfzmhm");
		res.addProperty("state", "1");
		res.addProperty("msg", "");
		res.add("data", data);
		res.addProperty("tishi", "累积记分" + s(d, "ljjf") + "分");
		return res;
	}

	static Object bindInfo(Req r) {
		Store store = Store.get();
		JsonObject u = store.user(r);
		if (u == null || u.getAsJsonArray("cars").size() == 0) {
			return fail("您还没有绑定机动车");
		}
		JsonArray cardata = new JsonArray();
		for (JsonElement c : u.getAsJsonArray("cars")) {
			String hphm = s(c.getAsJsonObject(), "hphm");
			StringBuilder html = new StringBuilder();
			for (JsonObject w : store.find("violations", "hphm", hphm)) {
				html.append(s(w, "wfsj")).append(" ").append(s(w, "wfdz")).append("<br>").append(s(w, "wfxw")).append(" 罚款")
						.append(s(w, "fkje")).append("元 记").append(s(w, "jf")).append("分 ")
						.append("1".equals(s(w, "clbj")) ? "已处理" : "未处理").append("<br><br>");
			}
			cardata.add(o("hphm", hphm, "hpzl", s(c.getAsJsonObject(), "hpzl"), "data", html.length() == 0 ? "没有违法记录" : html.toString()));
		}
		JsonObject d = s(u, "jszh").isEmpty() ? null : store.first("drivers", "sfzmhm", s(u, "jszh"));
		String jsr = d == null ? "未绑定驾驶证" : s(d, "xm") + " 驾驶证号 " + s(d, "sfzmhm") + "<br>累积记分 " + s(d, "ljjf") + " 分，有效期至 " + s(d, "yxqz");
		return ok("", "jsrdata", jsr, "cardata", cardata);
	}

	/** 处理一条违法：生成处罚决定书编号。处罚柜流程里核对过的违法回 state "1"，网上处理回 "true" */
	static Object process(Req r) {
		Store store = Store.get();
		JsonObject w = store.first("violations", "xh", r.get("xh"));
		if (w == null) {
			return fail("违法记录不存在");
		}
		boolean fromCabinet = w.has("cabinet");
		if ("1".equals(s(w, "clbj"))) {
			return st(fromCabinet ? "0" : "false", "该违法已处理", "jdsbh", s(w, "jdsbh"));
		}
		w.addProperty("clbj", "1");
		w.addProperty("jdsbh", "5106" + store.randomDigits(12));
		w.addProperty("clsj", store.now());
		JsonObject d = store.first("drivers", "sfzmhm", s(w, "jszh"));
		if (d != null) {
			d.addProperty("ljjf", String.valueOf(Integer.parseInt(s(d, "ljjf")) + Integer.parseInt(s(w, "jf"))));
		}
		return st(fromCabinet ? "1" : "true", "处理成功，请在15日内缴纳罚款", "jdsbh", s(w, "jdsbh"));
	}

	static Object notice(String xh) {
		JsonObject w = Store.get().first("violations", "xh", xh);
		if (w == null) {
			return fail("违法记录不存在");
		}
		return ok("", "html", Home.page("违法处理告知书", "<p>号牌号码：" + s(w, "hphm") + "</p><p>违法时间：" + s(w, "wfsj") + "</p><p>违法地点："
				+ s(w, "wfdz") + "</p><p>违法行为：" + s(w, "wfxw") + "</p><p>拟罚款 " + s(w, "fkje") + " 元，记 " + s(w, "jf") + " 分。</p>"));
	}

	static String decisionHtml(JsonObject w) {
		return Home.page("公安交通管理简易程序处罚决定书", "<p>编号：" + s(w, "jdsbh") + "</p><p>号牌号码：" + s(w, "hphm") + "</p><p>违法时间：" + s(w, "wfsj")
				+ "</p><p>违法地点：" + s(w, "wfdz") + "</p><p>违法行为：" + s(w, "wfxw") + "</p><p>罚款 " + s(w, "fkje") + " 元，记 " + s(w, "jf")
				+ " 分，处理时间 " + s(w, "clsj") + "。</p><p>缴款状态：" + ("1".equals(s(w, "jkbj")) ? "已缴款" : "未缴款") + "</p>");
	}

	/** 处罚柜的接口：action=1 用动态码登录，其余须以登录时的身份证号和动态码做 Basic 认证（告知书、决定书的网页放在地址里） */
	static Object cabinetApi(Req r) {
		Store store = Store.get();
		String name = r.path.substring(PUNISH.length());
		if (r.user.isEmpty() && (name.equals("punish_notice.php") || name.equals("punish_decision.php"))) {
			r.user = r.get("username");
			r.pass = r.get("passwd");
		}
		String id = r.user;
		if (name.equals("user_login.php")) {
			String err = store.checkCode(id, r.pass);
			if (err != null) {
				return st("-1", err);
			}
			cabinet.put(id, r.pass);
			return st("1", "登录成功");
		}
		if (id.isEmpty() || !r.pass.equals(cabinet.get(id))) {
			return st("-1", "请先登录");
		}
		JsonObject d = store.first("drivers", "sfzmhm", id);
		switch (name) {
		case "public_car_list.php": {
			JsonArray list = new JsonArray();
			for (JsonObject v : store.find("vehicles", "sfzmhm", id)) {
				list.add(pick(v, "hpzl", "hphm"));
			}
			return o("state", "1", "count", String.valueOf(list.size()), "msg", "", "list", list);
		}
		case "public_search_fm.php": {
			JsonObject v = store.first("vehicles", "hpzl", r.get("type"), "hphm", r.get("num"));
			if (v == null) {
				return st("0", "未找到该车辆信息");
			}
			int open = store.find("violations", "hphm", s(v, "hphm"), "clbj", "0").size();
			return st("1", "", "type", r.get("type"), "num", r.get("num"), "xm", s(d, "xm"), "sfzmhm", id, "zjcx", s(d, "zjcx"), "jsrzt",
					s(d, "zt"), "ljjf", s(d, "ljjf"), "car_owner", s(v, "syr"), "count", String.valueOf(open), "cllx", s(v, "cllx"), "jszzt",
					s(d, "zt"));
		}
		case "license_violation_punish_list.php": {
			List<JsonElement> list = new ArrayList<JsonElement>();
			int can = 0;
			for (JsonObject w : store.find("violations", "hphm", r.get("num"), "hpzl", r.get("type"), "clbj", "0")) {
				JsonObject i = pick(w, "xh", "wfsj", "wfdz", "wfxw", "fkje", "jf");
				int wscl = "1".equals(s(w, "sfkcl")) ? 1 : 0;
				i.addProperty("wscl", wscl);
				can += wscl;
				list.add(i);
			}
			return st("1", list.isEmpty() ? "没有未处理的违法" : "", "list", arr(list), "num", r.get("num"), "type", r.get("type"), "zts",
					String.valueOf(list.size()), "kwsblts", String.valueOf(can), "bkwsblts", String.valueOf(list.size() - can));
		}
		case "check_operating.php": {
			JsonObject w = store.first("violations", "xh", r.get("xh"), "hphm", r.get("num"));
			if (w == null || !"1".equals(s(w, "sfkcl")) || "1".equals(s(w, "clbj"))) {
				return st("0", w == null ? "违法记录不存在" : "该违法不能在处罚柜处理");
			}
			w.addProperty("cabinet", true);
			return st("1", "");
		}
		case "punish_notice.php":
		{
			JsonObject n = (JsonObject) notice(r.get("xh"));
			return n.has("html") ? n.get("html").getAsString() : Home.page("违法处理告知书", "<p>违法记录不存在</p>");
		}
		case "punish_decision.php": {
			JsonObject w = store.first("violations", "jdsbh", r.get("jdsbh"));
			return w == null || r.get("jdsbh").isEmpty() ? Home.page("处罚决定书", "<p>决定书不存在</p>") : decisionHtml(w);
		}
		case "license_violation_list.php":
		case "search.php": {
			JsonArray list = new JsonArray();
			String jszh = r.get("jszh");
			for (JsonObject w : store.table("violations")) {
				if (!s(w, "jdsbh").isEmpty() && (r.get("jdsbh").equals(s(w, "jdsbh")) || (!jszh.isEmpty() && jszh.equals(s(w, "jszh"))))) {
					list.add(pick(w, "jdsbh", "jkbj"));
				}
			}
			return list.size() == 0 ? st("-1", "没有查到处罚决定书") : st("1", "", "list", list);
		}
		default: {
			JsonObject w = store.first("violations", "jdsbh", r.get("jdsbh"));
			if (w == null || r.get("jdsbh").isEmpty()) {
				return st("-1", "决定书不存在");
			}
			JsonObject wd = store.first("drivers", "sfzmhm", s(w, "jszh"));
			return st("1", "", "jdsbh", s(w, "jdsbh"), "dsr", s(wd, "xm"), "dabh", s(wd, "dabh"), "hphm", s(w, "hphm"), "hpzl", s(w, "hpzl"),
					"wfsj", s(w, "wfsj"), "wfdz", s(w, "wfdz"), "wfxw", s(w, "wfxw"), "fkje", s(w, "fkje"), "wfjfs", s(w, "jf"));
		}
		}
	}
}
