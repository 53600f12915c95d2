package stubserver;

import static stubserver.Backend.arr;
import static stubserver.Backend.fail;
import static stubserver.Backend.o;
import static stubserver.Backend.ok;
import static stubserver.Backend.pick;
import static stubserver.Backend.s;
import static stubserver.Backend.st;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 办事类的替身接口：车管所表单（XML 的 webserver.php）、机动车检验预约（/api_new）、车驾管业务（/api_chejia）、
 * 自助选号（/traffic/zzbh，DES）、轻微事故快处（/api_pub）、投诉与事故快处的表单上传，以及驾校考试预约网站（*.aspx 页面）。
 */
public class Office {
	static final String CJ = "/api_new/";
	static final String CHEJIA = "/api_chejia/";
	static final String ZZBH = "/traffic/zzbh/";
	static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	/** 图片验证码：用途 → 最近一次生成的码 */
	public static final Map<String, String> captcha = new HashMap<String, String>();
	/** 车驾管业务、考试预约网站的会话：cookie sid → 已登录的证件号/驾校账号（"" 键记最近一次登录，给不带 cookie 的请求） */
	static final Map<String, String> sessions = new HashMap<String, String>();

	static String login(Req r, String site, String who) {
		sessions.put(site + r.startSession(), who);
		sessions.put(site, who);
		return who;
	}

	static String loggedIn(Req r, String site) {
		String who = sessions.get(site + r.sid);
		return who != null ? who : r.sid.isEmpty() ? sessions.getOrDefault(site, "") : "";
	}

	static void register(Backend b) {
		Store store = Store.get();
		b.on(Office::webService, "/traffic/api/webservers/webserver.php");
		b.on(r -> {
			JsonObject n = store.seed.getAsJsonObject("inspectionNotice");
			return store.user(r) == null ? fail("请先登录")
					: ok("", "data", o("gznr", s(n, "gznr"), "sjlb", String.join("|", dates(7))));
		}, CJ + "notify.php");
		b.on(Office::orderStart, CJ + "order_start.php");
		b.on(Office::yards, CJ + "list.php");
		b.on(r -> {
			JsonObject y = store.first("yards", "cjcid", r.get("cjcid"));
			if (y == null) {
				return fail("车检场不存在");
			}
			JsonObject res = y.deepCopy();
			res.addProperty("state", "true");
			res.addProperty("msg", "");
			return res;
		}, CJ + "info.php");
		b.on(r -> ok("", "list", store.array("appraisals", "cjcid", r.get("cjcid"))), CJ + "appraisallist.php");
		b.on(Office::orderTime, CJ + "ordertime.php");
		b.on(Office::order, CJ + "order.php");
		b.on(r -> {
			JsonObject u = store.user(r);
			if (u == null) {
				return fail("请先登录");
			}
			// 预约日已过的车辆视为已检验：没有未处理违法的合格，否则不合格
			for (JsonObject bk : store.find("bookings", "uid", s(u, "uid"), "yyzt", "0")) {
				if (s(bk, "yyrq").compareTo(store.today(0)) < 0) {
					boolean open = !store.find("violations", "hphm", s(bk, "hphm"), "clbj", "0").isEmpty();
					bk.addProperty("yyzt", open ? "2" : "3");
					bk.addProperty("jcjg", open ? "不合格：有未处理的交通违法" : "合格");
				}
			}
			List<JsonObject> list = store.find("bookings", "uid", s(u, "uid"));
			return list.isEmpty() ? fail("暂无预约") : ok("", "list", arr(list));
		}, CJ + "orderlist.php");
		b.on(r -> {
			JsonObject u = store.user(r);
			JsonObject bk = u == null ? null : store.first("bookings", "yyh", r.get("yyh"), "uid", s(u, "uid"));
			if (bk == null || "1".equals(s(bk, "plzt"))) {
				return fail(bk == null ? "预约不存在" : "已经评价过了");
			}
			if (r.get("pjnr").trim().isEmpty()) {
				return fail("请填写评价内容");
			}
			bk.addProperty("plzt", "1");
			store.table("appraisals").add(0, o("cjcid", s(bk, "cjcid"), "pjhp", "川" + s(bk, "hphm").charAt(0) + "****", "pjsj", store.today(0),
					"pjdj", r.get("pjdj"), "pjnr", r.get("pjnr"), "hfnr", ""));
			return ok("感谢您的评价");
		}, CJ + "appraisal.php");
		b.on(r -> {
			JsonObject u = store.user(r);
			JsonObject bk = u == null ? null : store.first("bookings", "yyh", r.get("yyh"), "uid", s(u, "uid"));
			if (bk == null || !"0".equals(s(bk, "yyzt"))) {
				return fail("该预约不能取消");
			}
			bk.addProperty("yyzt", "1");
			return ok("预约已取消");
		}, CJ + "delorder.php");

		b.on(Office::staticMap, "/staticimage");

		b.on(Office::chejiaLogin, CHEJIA + "user_login.php");
		b.on(Office::chejia, CHEJIA + "public_search.php", CHEJIA + "intoinfo.php");

		for (String name : new String[] { "xztq", "xxcx", "chkcar", "xzblsj", "xzbldd", "hqccxx", "jdcxxcx", "hqkxhp", "hqhplqd",
				"hqhplqddz", "hqxzqh", "hqzjzl", "qrhp" }) {
			b.onDes(Office::selfHelp, ZZBH + name + ".php");
		}
		b.on(r -> Files.captcha(captcha("zzbh")), ZZBH + "checkcode.php");

		b.on(r -> {
			JsonObject u = store.byPhoneOrId(r.get("sjhm"));
			JsonObject last = null;
			for (JsonObject a : store.find("minorAccidents", "sjhm", r.get("sjhm"))) {
				last = a;
			}
			return u == null ? fail("请先登录") : o("state", "true", "msg", "", "data", last);
		}, "/api_pub/get_qwsgkc.php");
		b.on(Office::minorAccident, "/api_pub/create_qwsgkc.php", "/api_pub/editor_qwsgkc.php");
		b.on(r -> {
			String[][] need = { { "title", "标题不能为空" }, { "body", "内容不能为空" }, { "telephone", "电话不能为空" }, { "email", "邮件不能为空" } };
			for (String[] n : need) {
				if (r.get(n[0]).isEmpty()) {
					return fail(n[1]);
				}
			}
			JsonObject c = pick(Backend.GSON.toJsonTree(r.p).getAsJsonObject(), "title", "body", "telephone", "email");
			c.addProperty("id", store.nextId());
			c.addProperty("time", store.now());
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				c.addProperty(f.getKey(), Files.save(f.getValue(), f.getKey().equals("voice") ? "amr" : "jpg"));
			}
			store.table("complaints").add(c);
			return ok("投诉已提交，编号" + s(c, "id"), "id", c.get("id"));
		}, "/traffic/api/complaint.php");
		b.on(r -> {
			JsonArray res = new JsonArray();
			if (r.files.size() < 12) {
				res.add("false");
				return res;
			}
			JsonObject a = Backend.GSON.toJsonTree(r.p).getAsJsonObject();
			a.addProperty("id", "SG" + store.nextId());
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				a.addProperty(f.getKey(), Files.save(f.getValue(), "jpg"));
			}
			store.table("accidents").add(a);
			res.add("事故信息已提交，受理编号：" + s(a, "id") + "，请等待交警审核。");
			return res;
		}, "/traffic/api/accident.php");

		b.on(r -> Files.captcha(captcha("exam")), "/indexBitmap.aspx");
		b.on(Office::exam, "/login.aspx", "/ksyy.aspx", "/kmyy.aspx", "/kmyy2.aspx");
	}

	static String captcha(String what) {
		String code = Store.get().randomDigits(4);
		captcha.put(what, code);
		System.out.println("[stubserver] captcha (" + what + "): " + code);
		return code;
	}

	static List<String> dates(int n) {
		List<String> out = new ArrayList<String>();
		for (int i = 1; i <= n; i++) {
			out.add(Store.get().today(i));
		}
		return out;
	}

	static String week(String date) {
		return WEEK[LocalDate.parse(date).getDayOfWeek().getValue() - 1];
	}

	/** 车管所业务表单：DYLX 与大写的 xmlDoc（<HEAD><P1>…</P1>…</HEAD>） */
	static Object webService(Req r) {
		String type = r.get("DYLX");
		Map<String, String> f = new HashMap<String, String>();
		Matcher m = Pattern.compile("<(P\\d+)>(.*?)</\\1>", Pattern.DOTALL).matcher(r.get("xmlDoc"));
		while (m.find()) {
			f.put(m.group(1), m.group(2).trim());
		}
		if (!type.equals("DJ_JDCYWXX") && !type.equals("DJ_JSZYWXX")) {
			return fail("不支持的业务类型");
		}
		if (!f.getOrDefault("P2", "").matches("1\\d{10}")) {
			return fail("请填写正确的手机号码");
		}
		if (f.getOrDefault("P3", "").isEmpty() || f.getOrDefault(type.equals("DJ_JDCYWXX") ? "P5" : "P4", "").isEmpty()) {
			return fail(type.equals("DJ_JDCYWXX") ? "请填写机动车所有人和号牌号码" : "请填写姓名和驾驶证号");
		}
		JsonObject form = Backend.GSON.toJsonTree(f).getAsJsonObject();
		form.addProperty("DYLX", type);
		form.addProperty("slbh", "YW" + Store.get().nextId());
		Store.get().table("officeForms").add(form);
		return ok("提交成功，受理编号" + s(form, "slbh"));
	}

	/** 预约车检第一步：按号牌查车和违法，记下 step_key */
	static Object orderStart(Req r) {
		Store store = Store.get();
		JsonObject u = store.user(r);
		if (u == null) {
			return fail("请先登录");
		}
		JsonObject v = Account.vehicle(r.get("hpzl"), r.get("cphm"), "");
		if (v == null) {
			return fail("未找到该车辆信息，请核对号牌");
		}
		List<JsonElement> data = new ArrayList<JsonElement>();
		for (JsonObject w : store.find("violations", "hphm", s(v, "hphm"), "clbj", "0")) {
			data.add(pick(w, "wfsj", "wfxw", "wfdz", "fkje", "jf"));
		}
		return ok(data.isEmpty() ? "暂无违法信息" : "该车有未处理的违法，请先处理", "step_key", store.step(o("car", v)), "data", arr(data));
	}

	static int booked(String cjcid, String date, String sjid) {
		int n = 0;
		for (JsonObject bk : Store.get().find("bookings", "cjcid", cjcid, "yyrq", date, "sjid", sjid, "yyzt", "0")) {
			n += bk == null ? 0 : 1;
		}
		return n;
	}

	/** 车检场列表：本城的车检场，按与 wzzb 的距离（px=1）或评分排序，附当天已约和剩余 */
	static Object yards(Req r) {
		Store store = Store.get();
		String date = r.get("yyrq").isEmpty() ? store.today(1) : r.get("yyrq");
		String[] here = r.get("wzzb").split(",");
		List<JsonObject> list = new ArrayList<JsonObject>();
		// 车检预约一路带的是所选城市的 id（ChangeCityActivity 存的 "pfid"），按城市换成它的 pfid
		JsonObject city = store.first("cities", "id", r.get("pfid"));
		for (JsonObject y : store.find("yards", "pfid", city != null ? s(city, "pfid") : r.get("pfid"))) {
			JsonObject i = pick(y, "cjcid", "tp", "cjcmc", "jcxts", "pjrs", "wzzb", "pjdj");
			int total = 0;
			int used = 0;
			for (JsonObject slot : store.table("yardSlots")) {
				total += Integer.parseInt(s(slot, "yyzs"));
				used += booked(s(y, "cjcid"), date, s(slot, "sjid"));
			}
			i.addProperty("ryyzs", String.valueOf(used));
			i.addProperty("syyy", String.valueOf(total - used));
			double km = 0;
			try {
				String[] at = s(y, "wzzb").split(",");
				km = Math.hypot(Double.parseDouble(at[0]) - Double.parseDouble(here[0]), Double.parseDouble(at[1]) - Double.parseDouble(here[1])) * 111;
			} catch (Exception e) {
			}
			i.addProperty("jl", String.format("%.1f", km));
			list.add(i);
		}
		list.sort((x, y) -> "1".equals(r.get("px")) ? Double.compare(Double.parseDouble(s(x, "jl")), Double.parseDouble(s(y, "jl")))
				: s(y, "pjdj").compareTo(s(x, "pjdj")));
		return ok(list.isEmpty() ? "本地没有可预约的车检场" : "", "list", arr(list), "time", Backend.GSON.toJsonTree(dates(7)));
	}

	static Object orderTime(Req r) {
		Store store = Store.get();
		JsonObject yyxx = new JsonObject();
		for (String d : dates(7)) {
			JsonArray slots = new JsonArray();
			for (JsonObject slot : store.table("yardSlots")) {
				int total = Integer.parseInt(s(slot, "yyzs"));
				int used = booked(r.get("cjcid"), d, s(slot, "sjid"));
				slots.add(o("sjid", s(slot, "sjid"), "sj", s(slot, "sj"), "yyzs", String.valueOf(total), "yyyrs", String.valueOf(used),
						"kyyrs", String.valueOf(total - used)));
			}
			yyxx.add(d, slots);
		}
		return store.first("yards", "cjcid", r.get("cjcid")) == null ? fail("车检场不存在")
				: ok("", "yyrq", Backend.GSON.toJsonTree(dates(7)), "yyxx", yyxx);
	}

	static Object order(Req r) {
		Store store = Store.get();
		JsonObject u = store.user(r);
		JsonObject step = store.steps.get(r.get("step_key"));
		JsonObject y = store.first("yards", "cjcid", r.get("cjcid"));
		JsonObject slot = store.first("yardSlots", "sjid", r.get("sjid"));
		if (u == null || step == null) {
			return fail("请重新填写车辆信息");
		}
		if (y == null || slot == null || !dates(7).contains(r.get("yyrq"))) {
			return fail("请选择车检场和预约时间");
		}
		if (booked(r.get("cjcid"), r.get("yyrq"), r.get("sjid")) >= Integer.parseInt(s(slot, "yyzs"))) {
			return fail("该时段已约满，请选择其他时间");
		}
		JsonObject v = step.getAsJsonObject("car");
		JsonObject bk = o("yyh", "CJ" + store.nextId(), "uid", s(u, "uid"), "cjcid", r.get("cjcid"), "sjid", r.get("sjid"), "yyrq",
				r.get("yyrq"), "hphm", s(v, "hphm"), "yycjc", s(y, "cjcmc"), "yysj", r.get("yyrq") + " " + s(slot, "sj"), "yyzt", "0", "dz",
				s(y, "dz"), "xq", week(r.get("yyrq")), "dhhm", s(y, "dhhm"), "plzt", "0", "jcjg", "");
		store.table("bookings").add(bk);
		return ok("预约成功", "date", r.get("yyrq"), "xq", s(bk, "xq"), "time", s(slot, "sj"), "yyh", s(bk, "yyh"), "cjcmc", s(y, "cjcmc"), "dz",
				s(y, "dz"), "dhhm", s(y, "dhhm"), "cphm", s(v, "hphm"));
	}

	/** 静态地图图片（车检场详情的 staticimage）：不画地图，底色上在中心画出 markers 的标记点 */
	static Object staticMap(Req r) throws Exception {
		int w = r.get("width").matches("\\d+") ? Integer.parseInt(r.get("width")) : 300;
		int h = r.get("height").matches("\\d+") ? Integer.parseInt(r.get("height")) : 160;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xe8e4d8));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.RED);
		if (!r.get("markers").isEmpty()) {
			g.fillOval(w / 2 - 6, h / 2 - 6, 12, 12);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Backend.Res(200, "image/png", out.toByteArray());
	}

	/** 车驾管业务登录：action=1 向驾驶人手机发动态码，action=2 以证件号和动态码（Basic 认证）登录 */
	static Object chejiaLogin(Req r) {
		Store store = Store.get();
		if ("1".equals(r.get("action"))) {
			JsonObject d = store.first("drivers", "sfzmhm", r.get("zjh"));
			if (d == null) {
				return st("-1", "该证件号没有驾驶人信息", "moblie", "");
			}
			store.sendCode(r.get("zjh"), "车驾管业务动态密码，手机 " + s(d, "sjhm"));
			return st("1", "动态密码已发送", "moblie", Store.mask(s(d, "sjhm")));
		}
		String err = store.checkCode(r.user, r.pass);
		if (err != null) {
			return st("-1", err);
		}
		JsonObject d = store.first("drivers", "sfzmhm", r.user);
		login(r, "chejia", r.user);
		return st("1", "登录成功", "xm", s(d, "xm"), "sfzmhm", r.user);
	}

	static Object chejia(Req r) {
		Store store = Store.get();
		String chejiaUser = loggedIn(r, "chejia");
		JsonObject d = store.first("drivers", "sfzmhm", chejiaUser);
		if (d == null) {
			return st("-1", "请先登录");
		}
		if (r.path.endsWith("intoinfo.php")) {
			if (r.get("ywbh").isEmpty() || r.get("sfzmhm").isEmpty()) {
				return st("-1", "申请信息不完整");
			}
			JsonObject app = Backend.GSON.toJsonTree(r.p).getAsJsonObject();
			LocalDate day = LocalDate.now().plusDays(3);
			app.addProperty("ywslbh", "SL" + store.nextId());
			app.addProperty("ywslsj", store.now());
			app.addProperty("zjh", chejiaUser);
			app.addProperty("sqrxm", r.get("xm"));
			app.addProperty("ywzl", r.get("ywbh"));
			app.addProperty("ywzlmc", r.get("ywlx"));
			JsonObject v = store.first("vehicles", "hphm", Store.plate(r.get("hphm")), "hpzl", r.get("hpzl"));
			app.addProperty("hpzlmc", s(v, "hpzlmc"));
			app.addProperty("syr", s(v, "syr"));
			app.addProperty("fjmc", s(store.first("offices", "fjdm", r.get("fjdm")), "ssfj"));
			app.addProperty("n", String.valueOf(day.getYear()));
			app.addProperty("y", String.valueOf(day.getMonthValue()));
			app.addProperty("r", String.valueOf(day.getDayOfMonth()));
			store.table("chejiaApplications").add(app);
			return st("1", "申请已受理", "yjdz", r.get("yjdz"), "lxdh", r.get("lxdh"), "n", s(app, "n"), "y", s(app, "y"), "r", s(app, "r"),
					"ywslsj", s(app, "ywslsj"), "ywslbh", s(app, "ywslbh"));
		}
		switch (r.get("action")) {
		case "1": {
			JsonArray ktyw = new JsonArray();
			for (JsonObject v : store.find("vehicles", "sfzmhm", chejiaUser)) {
				ktyw.add(pick(v, "hphm", "hpzl", "hpzlmc"));
			}
			return ktyw.size() == 0 ? st("-1", "您名下没有可办理业务的机动车") : st("1", "", "ktyw", ktyw);
		}
		case "2": {
			JsonObject v = store.first("vehicles", "hphm", r.get("hphm"), "hpzl", r.get("hpzl"), "sfzmhm", chejiaUser);
			if (v == null) {
				return st("-1", "未找到该车辆");
			}
			JsonObject res = pick(v, "syr", "hpzlmc", "hphm", "cllx", "csys", "clsbdh", "yxqz", "qzbfqz", "zt");
			res.addProperty("zjh", chejiaUser);
			res.addProperty("state", "1");
			res.addProperty("msg", "");
			return res;
		}
		case "3":
			return st("1", "", "lzfj", store.array("offices"), "lzsj", Backend.GSON.toJsonTree(dates(5)));
		case "4":
			return st("1", "", "yjdz", s(d, "lxdz"), "lxdh", s(d, "sjhm"));
		case "5": {
			JsonObject app = store.first("chejiaApplications", "ywslbh", r.get("ywslbh"));
			if (app == null) {
				return st("-1", "受理信息不存在");
			}
			JsonObject res = app.deepCopy();
			res.addProperty("jszh", chejiaUser);
			res.addProperty("lxdz", s(app, "yjdz"));
			res.addProperty("lzfj", s(app, "fjmc"));
			res.addProperty("state", "1");
			res.addProperty("msg", "");
			return res;
		}
		case "6": {
			LocalDate due = LocalDate.parse(s(d, "syrq"));
			return st("1", "", "xm", s(d, "xm"), "zjh", chejiaUser, "zjcx", s(d, "zjcx"), "zt", s(d, "zt"), "yxqz", s(d, "yxqz"), "syrq",
					s(d, "syrq"), "syrq_remain", String.valueOf(due.toEpochDay() - LocalDate.now().toEpochDay()), "ywbh", "1,2,3,4,5,6,7");
		}
		default: {
			JsonArray ywlb = new JsonArray();
			for (JsonObject app : store.find("chejiaApplications", "zjh", r.get("zjh").isEmpty() ? chejiaUser : r.get("zjh"))) {
				ywlb.add(pick(app, "ywzl", "sqrxm", "ywlx", "ywslbh", "ywslsj"));
			}
			return st("1", "", "ywlb", ywlb);
		}
		}
	}

	/** 自助选号：参数是 DES 加密的 JSON（data），回答 {state:"0"|"1", msg, data…}（由 Backend 加密） */
	static Object selfHelp(Req r) {
		Store store = Store.get();
		JsonObject sh = store.seed.getAsJsonObject("selfHelp");
		String name = r.path.substring(ZZBH.length(), r.path.length() - 4);
		switch (name) {
		case "xztq":
			return st("0", "", "content", s(sh, "notice"), "fzjgmc", s(sh, "fzjgmc"));
		case "xxcx": {
			JsonObject c = store.first("plateChoices", "clsbdh", r.get("cjh"), "zjhm", r.get("zjh"));
			return c == null ? st("1", "没有查到选号记录") : st("0", "", "data", s(c, "hphm") + "|" + s(c, "time") + "|" + s(c, "end"));
		}
		case "chkcar": {
			JsonObject n = store.first("newCars", "CLSBDH", r.get("clsbdh"));
			if (n == null || (!r.get("clxh").isEmpty() && !r.get("clxh").equalsIgnoreCase(s(n, "CLPP1")))) {
				return st("1", "车辆识别代号与车辆型号不符");
			}
			return st("0", "", "data", o("clpp1", s(n, "CLPP1"), "zzg", s(n, "zzg"), "zzcmc", s(n, "zzcmc"), "cllx", s(n, "CLLX")));
		}
		case "xzblsj":
			return st("0", "", "sjlb", String.join("|", dates(5)));
		case "xzbldd":
			return st("0", "", "cgslb", store.array("selfHelpOffices"));
		case "hqccxx": {
			JsonArray data = new JsonArray();
			for (JsonObject c : store.table("selfHelpSessions")) {
				int used = store.find("plateChoices", "rq", r.get("rq"), "slcc", s(c, "CCXH")).size();
				JsonObject i = c.deepCopy();
				i.addProperty("YYYSL", String.valueOf(used));
				data.add(i);
			}
			return st("0", "", "data", data);
		}
		case "jdcxxcx": {
			JsonObject n = store.first("newCars", "CLSBDH", r.get("clsbdh"), "SYR", r.get("syr"));
			return n == null ? st("1", "没有查到该机动车信息") : st("0", "", "data", n);
		}
		case "hqkxhp":
			return plates(r);
		case "hqhplqd":
			return st("0", "", "data", store.array("plateOffices"));
		case "hqhplqddz": {
			JsonObject p = store.first("plateOffices", "hplqddm", r.get("hplqddm"));
			return p == null ? st("1", "领取点不存在") : st("0", "", "data", s(p, "dz"));
		}
		case "hqxzqh":
			return st("0", "", "data", sh.get("xzqh"));
		case "hqzjzl":
			return st("0", "", "data", sh.get("zjzl"));
		default: {
			if (!r.get("yzm").equals(captcha.remove("zzbh"))) {
				return st("1", "验证码错误");
			}
			String hphm = r.get("hphm");
			if (hphm.isEmpty() || store.first("vehicles", "hphm", Store.plate(hphm)) != null || store.first("plateChoices", "hphm", hphm) != null) {
				return st("1", "号牌" + hphm + "已被选用，请重新选号");
			}
			JsonObject c = o("hphm", hphm, "clsbdh", r.get("clsbdh"), "zjhm", r.get("zjhm"), "syr", r.get("syr"), "rq", r.get("slrq"), "slcc",
					r.get("slcc"), "time", store.now(), "end", store.today(15));
			store.table("plateChoices").add(c);
			return st("0", "选号成功", "data", hphm);
		}
		}
	}

	/** 按自编部分（include）、排除字符（exclude）、禁用尾号（limit）算出 10 个还没人用的号牌 */
	static Object plates(Req r) {
		Store store = Store.get();
		if (!r.get("yzm").equals(captcha.remove("zzbh"))) {
			return st("1", "验证码错误");
		}
		String prefix = s(store.seed.getAsJsonObject("selfHelp"), "prefix");
		String include = r.get("include").replace(",", "").toUpperCase();
		String chars = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ".replaceAll("[" + (r.get("exclude").isEmpty() ? "_" : r.get("exclude").toUpperCase()) + "]", "");
		JsonArray out = new JsonArray();
		java.util.Random random = new java.util.Random(include.hashCode());
		for (int tries = 0; tries < 500 && out.size() < 10 && !chars.isEmpty(); tries++) {
			StringBuilder sb = new StringBuilder(include.length() > 5 ? include.substring(0, 5) : include);
			while (sb.length() < 5) {
				sb.append(chars.charAt(random.nextInt(chars.length())));
			}
			String hphm = prefix + sb;
			String tail = sb.substring(4);
			if (r.get("limit").contains(tail) || store.first("vehicles", "hphm", Store.plate(hphm)) != null || store.first("plateChoices", "hphm", hphm) != null
					|| out.contains(o("HPHM", hphm))) {
				continue;
			}
			out.add(o("HPHM", hphm));
		}
		return st("0", out.size() == 0 ? "没有符合条件的号牌" : "", "data", out.toString());
	}

	static Object minorAccident(Req r) {
		Store store = Store.get();
		if (store.byPhoneOrId(r.get("sjhm")) == null) {
			return fail("请先登录");
		}
		JsonObject a;
		if (r.path.endsWith("editor_qwsgkc.php")) {
			a = store.first("minorAccidents", "id", r.get("id"), "sjhm", r.get("sjhm"));
			if (a == null) {
				return fail("记录不存在");
			}
		} else {
			if (r.get("cphm").isEmpty() || r.files.size() < 3) {
				return fail("请填写车牌号码并拍齐三张照片");
			}
			a = pick(Backend.GSON.toJsonTree(r.p).getAsJsonObject(), "dsrj", "jszh1", "cphm", "cllx", "dhhm", "sgsj", "sgdd", "dsry", "jszh2",
					"dsrb", "jszh3", "pfid", "sjhm");
			a.addProperty("id", String.valueOf(store.nextId()));
			store.table("minorAccidents").add(a);
		}
		// 照片存下地址；cp…zp 是交警审核时标出的“需重拍”（"1"），交了新照片就清为 "0"
		String[][] names = { { "pzbw", "cppzbwzp" }, { "sgjj", "cpsgjjzp" }, { "sgqj", "cpsgqjzp" } };
		for (String[] n : names) {
			if (r.files.containsKey(n[0])) {
				a.addProperty(n[0], Files.save(r.files.get(n[0]), "jpg"));
				a.addProperty(n[1], "0");
			}
		}
		// bjzt：0 受理中，2 审核未通过须重拍，1、3 已审结（可以再报）
		a.addProperty("bjzt", "0");
		return ok("提交成功，请等待交警审核");
	}

	// ---- 驾校考试预约网站（ASP.NET 页面；选择都放在 __VIEWSTATE 里，像原站一样随表单来回） ----

	static Object exam(Req r) {
		Store store = Store.get();
		JsonObject ex = store.seed.getAsJsonObject("exam");
		String page = r.path.substring(1);
		if (page.equals("login.aspx")) {
			String code = captcha.remove("exam");
			if (code == null) {
				return examPage("登录", "<p>请点击获取验证码</p>");
			}
			if (!code.equals(r.get("jxyzm"))) {
				return examPage("登录", "<p>验证码错误，请重新输入</p>");
			}
			for (JsonElement e : ex.getAsJsonArray("schools")) {
				JsonObject sc = e.getAsJsonObject();
				if (s(sc, "jxname").equals(r.get("jxname")) && s(sc, "jxpwd").equals(r.get("jxpwd"))) {
					login(r, "exam", s(sc, "jxname"));
					return Home.page("四川公安交通管理信息网", "<p>欢迎，" + s(sc, "name") + "</p><a href=\"ksyy.aspx\">考试预约</a>");
				}
			}
			return examPage("登录", "<p>用户名或密码错误</p>");
		}
		String examSchool = loggedIn(r, "exam");
		if (examSchool.isEmpty()) {
			return examPage("登录", "<p>会话超时，请重新登录</p>");
		}
		String[] vs = new String(Base64.getDecoder().decode(r.get("__VIEWSTATE").isEmpty() ? "" : r.get("__VIEWSTATE")),
				StandardCharsets.UTF_8).split("\\|", -1);
		String cgs = pickOr(r.get("cgs"), vs, 0, first(ex, "cgs"));
		String kmmc = pickOr(r.get("kmmc"), vs, 1, first(ex, "kmmc"));
		String kdmc = pickOr(r.get("kdmc"), vs, 2, "");
		String kscx = pickOr(r.get("kscx"), vs, 3, first(ex, "kscx"));
		if (kdmc.isEmpty() || store.first("examPlaces", "value", kdmc, "kmmc", kmmc) == null) {
			JsonObject p = store.first("examPlaces", "kmmc", kmmc);
			kdmc = p == null ? "" : s(p, "value");
		}
		if (page.equals("ksyy.aspx") && (r.method.equals("GET") || r.p.containsKey("__EVENTTARGET") && !r.get("__EVENTTARGET").isEmpty())) {
			StringBuilder form = new StringBuilder("<form method=\"post\" action=\"ksyy.aspx\">");
			form.append(hidden("__VIEWSTATE", state(cgs, kmmc, kdmc, kscx, ""))).append(hidden("__EVENTVALIDATION", "ev" + kmmc));
			form.append(select("cgs", ex.getAsJsonArray("cgs"), cgs)).append(select("kmmc", ex.getAsJsonArray("kmmc"), kmmc));
			form.append(select("kdmc", store.array("examPlaces", "kmmc", kmmc), kdmc)).append(select("kscx", ex.getAsJsonArray("kscx"), kscx));
			return examPage("考试预约", form.append("</form>").toString());
		}
		int capacity = ex.get("capacity").getAsInt();
		if (page.equals("ksyy.aspx")) {
			StringBuilder t = new StringBuilder("<p>请选择可预约人数大于零的考试时间和报考场次</p><form method=\"post\" action=\"kmyy.aspx\">")
					.append(hidden("__VIEWSTATE", state(cgs, kmmc, kdmc, kscx, ""))).append(hidden("__EVENTVALIDATION", "ev" + kdmc))
					.append("<table id=\"rqtable\"><tr><td>考试时间</td><td>可预约</td><td>已预约</td><td>剩余</td></tr>");
			for (String d : dates(5)) {
				int used = store.find("examBookings", "kdmc", kdmc, "date", d).size();
				t.append("<tr><td>").append(d).append("(").append(week(d)).append(")</td><td>").append(capacity).append("</td><td>").append(used)
						.append("</td><td>").append(capacity - used).append("</td></tr>");
			}
			return examPage("考试预约", t.append("</table></form>").toString());
		}
		if (page.equals("kmyy.aspx")) {
			String date = r.get("ksxz").trim();
			if (!dates(5).contains(date) || store.find("examBookings", "kdmc", kdmc, "date", date).size() >= capacity) {
				return examPage("考试预约", "<p>该考试时间已约满</p>");
			}
			String st = state(cgs, kmmc, kdmc, kscx, date);
			StringBuilder f = new StringBuilder("<p>请输入身份证号码</p><form method=\"post\" action=\"kmyy2.aspx\">");
			String[][] fields = { { "__VIEWSTATE", st }, { "argvalue", date }, { "argvalues", kdmc }, { "resulthtml", "" }, { "zt", "0" },
					{ "cxtj", kmmc }, { "cxtjxx", kscx }, { "yyzt", "1" }, { "sfzhmtj", "" }, { "pxshrq", date }, { "__EVENTVALIDATION", "ev" + date } };
			for (String[] h : fields) {
				f.append(hidden(h[0], h[1]));
			}
			return examPage("考试预约", f.append("</form>").toString());
		}
		String date = vs.length > 4 ? vs[4] : r.get("argvalue");
		JsonObject stu = store.first("examStudents", "sfzmhm", r.get("sfzhmtj"), "jx", examSchool);
		if (stu == null) {
			return examPage("考试预约", "<p>没有该学员信息</p>");
		}
		JsonObject place = store.first("examPlaces", "value", kdmc);
		JsonObject bk = store.first("examBookings", "sfzmhm", s(stu, "sfzmhm"), "kmmc", kmmc);
		if (bk == null) {
			bk = o("sfzmhm", s(stu, "sfzmhm"), "kmmc", kmmc, "kdmc", kdmc, "date", date, "kscx", kscx, "lsh", "KS" + store.nextId());
			store.table("examBookings").add(bk);
		}
		String value = String.join("|", s(stu, "sfzmhm"), s(bk, "lsh"), kmmc, kdmc, cgs, examSchool, s(bk, "date"), s(stu, "lsh"), "1", "0", s(bk, "kscx"),
				s(stu, "xm"));
		return examPage("考试预约", "<p>" + s(stu, "sfzmhm") + "</p>" + hidden("cbselect", value) + "<span id=\"kdmc\">" + s(place, "text") + "</span>");
	}

	static String pickOr(String posted, String[] vs, int i, String def) {
		return !posted.isEmpty() ? posted : vs.length > i && !vs[i].isEmpty() ? vs[i] : def;
	}

	static String first(JsonObject ex, String key) {
		return s(ex.getAsJsonArray(key).get(0).getAsJsonObject(), "value");
	}

	static String state(String... parts) {
		return Base64.getEncoder().encodeToString(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
	}

	static String hidden(String id, String value) {
		return "<input type=\"hidden\" name=\"" + id + "\" id=\"" + id + "\" value=\"" + value + "\"/>";
	}

	static String select(String id, JsonArray options, String selected) {
		StringBuilder sb = new StringBuilder("<select name=\"" + id + "\" id=\"" + id + "\">");
		for (JsonElement e : options) {
			JsonObject op = e.getAsJsonObject();
			sb.append("<option value=\"").append(s(op, "value")).append(s(op, "value").equals(selected) ? "\" selected=\"selected\">" : "\">")
					.append(s(op, "text")).append("</option>");
		}
		return sb.append("</select>").toString();
	}

	static String examPage(String title, String body) {
		return Home.page("驾驶人" + title, body);
	}
}
