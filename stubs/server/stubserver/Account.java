package stubserver;

import static stubserver.Backend.fail;
import static stubserver.Backend.o;
import static stubserver.Backend.ok;
import static stubserver.Backend.s;

import java.util.List;

import com.dornedex.traffic.utils.SHA256;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 账号与绑定的替身接口：随机数、登录、注册、短信验证码、找回/修改密码、换手机号、个人资料，
 * 以及两套绑定机动车和驾驶证的流程（/traffic/usercenter*、/user_api/api1/*）。
 */
public class Account {
	static final String HTTPS = "/login/usercenter/";
	static final String UC = "/traffic/usercenter/";
	static final String UCN = "/traffic/usercenter_new/";
	static final String API1 = "/user_api/api1/";
	static final String TALK_HOST = "127.0.0.1";
	static final int TALK_PORT = 18600;

	static void register(Backend b) {
		Store st = Store.get();
		b.on(r -> ok("", "randnum", st.randomDigits(6)), HTTPS + "get_rand.php");
		b.on(Account::login, HTTPS + "login.php");
		b.on(r -> {
			if (st.first("users", "sjhm", r.get("panda_phone")) != null) {
				return fail("该手机号已注册");
			}
			return sms(r.get("panda_phone"), "注册");
		}, HTTPS + "phone_code.php");
		b.on(Account::signUp, HTTPS + "sign_up.php");
		b.on(r -> st.first("users", "sjhm", r.get("panda_phone")) == null ? fail("该手机号未注册")
				: sms(r.get("panda_phone"), "找回密码"), HTTPS + "phone_code_forget_password.php");
		b.on(r -> {
			JsonObject u = st.first("users", "sjhm", r.get("panda_phone"));
			String err = u == null ? "该手机号未注册" : st.checkCode(r.get("panda_phone"), r.get("code"));
			if (err != null) {
				return fail(err);
			}
			u.addProperty("pass", r.get("new_pass"));
			return ok("密码重置成功");
		}, HTTPS + "forget_password.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			if (u == null || !s(u, "pass").equals(r.get("old_pass"))) {
				return fail("原密码错误");
			}
			u.addProperty("pass", r.get("new_pass"));
			return ok("密码修改成功");
		}, HTTPS + "change_password.php");
		b.on(r -> st.first("users", "sjhm", r.get("set_phone")) != null ? fail("该手机号已注册")
				: sms(r.get("set_phone"), "更换手机号"), HTTPS + "phone_code_change_phone.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			String err = u == null ? "请先登录" : st.checkCode(r.get("set_phone"), r.get("code"));
			if (err != null) {
				return fail(err);
			}
			u.addProperty("sjhm", r.get("set_phone"));
			return ok("手机号修改成功");
		}, HTTPS + "set_phone.php");
		b.on(Account::setInfo, UCN + "set.php");
		b.on(r -> ok("", "list", st.array("personMenu")), UC + "list.php");
		b.on(r -> ok(""), UC + "baidu_push_api.php", UC + "update_user_position.php",
				"/user_api/zigong/update_user_position.php");

		// 个人中心的绑定（dornedex person）：核对 → 发验证码 → 提交；phone 为车管所登记的完整手机号，应用自己打码显示
		b.on(r -> {
			JsonObject v = vehicle(r.get("vehicle_type"), r.get("lpnum"), r.get("frame_number"));
			return v == null ? fail("车辆信息与车管所登记不符") : ok("", "phone", s(v, "sjhm"));
		}, UCN + "check_car_phone.php");
		b.on(r -> {
			JsonObject v = vehicle(r.get("vehicle_type"), r.get("lpnum"), r.get("frame_number"));
			if (v == null) {
				return fail("车辆信息与车管所登记不符");
			}
			st.sendCode(s(v, "sjhm"), "绑定机动车");
			return ok("验证码已发送", "step_key", st.step(o("car", v, "phone", s(v, "sjhm"))), "phone", s(v, "sjhm"));
		}, UC + "phone_code_bind_car.php");
		b.on(r -> finish(r, true), UC + "bind_car.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			if (u == null) {
				return fail("请先登录");
			}
			unbind(u, r.get("lpnum"), "");
			return ok("删除成功");
		}, UC + "delete_car.php");
		b.on(r -> {
			JsonObject d = driver(r.get("driving_license"), r.get("file_number"), r.get("full_name"));
			return d == null ? fail("驾驶证信息与车管所登记不符") : ok("", "phone", s(d, "sjhm"));
		}, UCN + "check_driver_phone.php");
		b.on(r -> {
			JsonObject d = driver(r.get("driving_license"), r.get("file_number"), r.get("full_name"));
			if (d == null) {
				return fail("驾驶证信息与车管所登记不符");
			}
			st.sendCode(s(d, "sjhm"), "绑定驾驶证");
			return ok("验证码已发送", "step_key", st.step(o("driver", d, "phone", s(d, "sjhm"))), "phone", s(d, "sjhm"));
		}, UC + "phone_code_bind_license.php");
		b.on(r -> finish(r, true), UC + "bind_license.php");

		// 自助绑定（com.jallerel.traffic）
		b.on(Account::carInfo, API1 + "get_car_info.php");
		b.on(r -> {
			JsonObject step = st.steps.get(r.get("step_key"));
			if (step == null) {
				return fail("请重新查询车辆");
			}
			String phone = "2".equals(r.get("send_type")) && step.has("driver") ? s(step.getAsJsonObject("driver"), "sjhm")
					: step.has("car") ? s(step.getAsJsonObject("car"), "sjhm") : s(step, "phone");
			if (!r.get("car_num").isEmpty()) {
				JsonObject v = st.first("vehicles", "hphm", r.get("car_num"), "hpzl", r.get("car_type"));
				if (v != null) {
					phone = s(v, "sjhm");
				}
			}
			step.addProperty("phone", phone);
			st.sendCode(phone, "绑定");
			return ok("验证码已发送至" + Store.mask(phone));
		}, API1 + "phone_code_bind_car.php", API1 + "binding_driver_information_two.php");
		b.on(r -> finish(r, "1".equals(r.get("binding_driver"))), API1 + "binding_car.php");
		b.on(r -> finish(r, false), API1 + "binding_cars.php");
		b.on(Account::driverInfo, API1 + "binding_driver_information_one.php");
		b.on(r -> finish(r, true), API1 + "binding_driver_information_three.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			return u == null ? fail("请先登录") : bindInfo(u);
		}, API1 + "have_binding_information.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			JsonObject v = st.first("vehicles", "hphm", r.get("car_num"), "hpzl", r.get("car_type"));
			if (u == null || v == null) {
				return fail("未找到该车辆");
			}
			JsonArray car = rows(v, "hphm", "号牌号码", "hpzlmc", "号牌种类", "syr", "所有人", "clpp", "品牌型号", "csys", "车身颜色",
					"yxqz", "检验有效期止", "zt", "状态");
			JsonObject d = st.first("drivers", "sfzmhm", s(v, "sfzmhm"));
			return ok("", "car_info", car, "driver_info", d == null ? new JsonArray() : driverRows(d));
		}, API1 + "have_binding_car_information.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			if (u == null || s(u, "jszh").isEmpty()) {
				return fail("请先绑定驾驶证");
			}
			JsonArray cars = new JsonArray();
			for (JsonObject v : st.find("vehicles", "sfzmhm", s(u, "jszh"))) {
				if (!bound(u, s(v, "hphm"), s(v, "hpzl"))) {
					cars.add(carJson(v));
				}
			}
			return ok("", "car_info", cars, "step_key", st.step(o("driver", st.first("drivers", "sfzmhm", s(u, "jszh")),
					"skip", true)));
		}, API1 + "get_cars_by_driver.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			if (u == null) {
				return fail("请先登录");
			}
			for (JsonElement c : JsonParser.parseString(r.get("car_info").isEmpty() ? "[]" : r.get("car_info")).getAsJsonArray()) {
				unbind(u, Store.plate(s(c.getAsJsonObject(), "car_num")), s(c.getAsJsonObject(), "car_type"));
			}
			return ok("解除绑定成功");
		}, API1 + "delete_binding_cars.php");
		b.on(r -> {
			JsonObject u = st.user(r);
			// 订阅了违法提醒的车辆（clhp）：订阅页是静态页面，这里没有订阅记录
			return u == null ? fail("请先登录") : ok("", "data", new JsonArray());
		}, "/user_api/xxdy/sfdy.php");
		b.on(Account::relieve, "/wap/relieve_bind.php");
	}

	/** 解除绑定的页面：列出已绑定的车辆和驾驶证；带 hphm 或 driver=1 时解除后转到 bind_info.php?driver=… */
	static Object relieve(Req r) {
		JsonObject u = Store.get().user(r);
		if (u == null) {
			return Home.page("解除绑定", "<p>请先登录</p>");
		}
		String back = "/wap/bind_info.php?driver=" + (s(u, "jszh").isEmpty() ? "0" : "1");
		if (!r.get("hphm").isEmpty()) {
			unbind(u, r.get("hphm"), r.get("hpzl"));
		} else if ("1".equals(r.get("driver"))) {
			u.addProperty("jszh", "");
			back = "/wap/bind_info.php?driver=0";
		} else {
			StringBuilder sb = new StringBuilder();
			String q = "/wap/relieve_bind.php?phone=" + s(u, "sjhm") + "&pass=" + r.get("pass");
			for (JsonElement c : u.getAsJsonArray("cars")) {
				String hphm = s(c.getAsJsonObject(), "hphm");
				sb.append("<p><a href=\"").append(q).append("&hphm=").append(hphm).append("\">解除绑定 ").append(hphm).append("</a></p>");
			}
			if (!s(u, "jszh").isEmpty()) {
				sb.append("<p><a href=\"").append(q).append("&driver=1\">解除绑定驾驶证 ").append(s(u, "jszh")).append("</a></p>");
			}
			return Home.page("解除绑定", sb.length() == 0 ? "<p>没有绑定的车辆和驾驶证</p>" : sb.toString());
		}
		Backend.Res res = new Backend.Res(302, "text/html;charset=utf-8", new byte[0]);
		res.location = Store.url(back);
		return res;
	}

	static JsonObject sms(String phone, String why) {
		if (phone.length() != 11) {
			return fail("请输入正确的手机号");
		}
		Store.get().sendCode(phone, why);
		return ok("验证码已发送");
	}

	/** 密码按应用发来的形式核对：panda_pass = SHA256(手机号 + 密码 + djkey) */
	static Object login(Req r) {
		Store st = Store.get();
		JsonObject u = st.first("users", "sjhm", r.get("panda_phone"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		String expect = SHA256.Encrypt(s(u, "sjhm") + s(u, "pass") + r.get("djkey"), null);
		if (!expect.equalsIgnoreCase(r.get("panda_pass"))) {
			return fail("密码错误");
		}
		u.addProperty("token", Long.toHexString(Double.doubleToLongBits(Math.random())) + st.nextId());
		st.tokens.put(s(u, "token"), u);
		JsonArray bindCar = new JsonArray();
		for (JsonElement c : u.getAsJsonArray("cars")) {
			JsonObject v = st.first("vehicles", "hphm", s(c.getAsJsonObject(), "hphm"));
			bindCar.add(o("cllx", s(c.getAsJsonObject(), "hpzl"), "clhp", s(c.getAsJsonObject(), "hphm"), "cjh",
					v == null ? "" : s(v, "clsbdh")));
		}
		return ok("登录成功", "uid", u.get("uid"), "sjhm", s(u, "sjhm"), "jsrsjhm", s(u, "sjhm"), "nicheng", s(u, "nicheng"),
				"youxiang", s(u, "youxiang"), "touxiang", s(u, "touxiang"), "sr", s(u, "sr"), "sex", s(u, "sex"), "jszh", s(u, "jszh"),
				"xinming", s(u, "xinming"), "dabh", s(u, "dabh"), "permissions", permissions(u), "bind_car", bindCar,
				"socketAddr", TALK_HOST, "socketPort", String.valueOf(TALK_PORT), "token", s(u, "token"), "all_share_content",
				st.seed.get("allShareContent"), "pop_content", s(st.seed, "payNotice"));
	}

	/** 1 = 已登录，3 = 绑定了驾驶证，2 = 绑定了机动车 */
	static int permissions(JsonObject u) {
		return u.getAsJsonArray("cars").size() > 0 ? 2 : s(u, "jszh").isEmpty() ? 1 : 3;
	}

	static Object signUp(Req r) {
		Store st = Store.get();
		String phone = r.get("panda_phone");
		if (st.first("users", "sjhm", phone) != null) {
			return fail("该手机号已注册");
		}
		if (r.get("panda_pass").length() < 6) {
			return fail("密码不能少于6位");
		}
		String err = st.checkCode(phone, r.get("code"));
		if (err != null) {
			return fail(err);
		}
		st.table("users").add(o("uid", st.nextId(), "sjhm", phone, "pass", r.get("panda_pass"), "nicheng", Store.mask(phone),
				"cars", new JsonArray()));
		return ok("注册成功");
	}

	static Object setInfo(Req r) {
		JsonObject u = Store.get().user(r);
		if (u == null) {
			return fail("请先登录");
		}
		String[][] fields = { { "name", "nicheng" }, { "email", "youxiang" }, { "sex", "sex" }, { "sr", "sr" } };
		for (String[] f : fields) {
			if (r.p.containsKey(f[0])) {
				u.addProperty(f[1], r.get(f[0]));
			}
		}
		if (!r.get("head").isEmpty()) {
			String icon = Files.save(java.util.Base64.getMimeDecoder().decode(r.get("head")), "jpg");
			u.addProperty("touxiang", icon);
			return ok("头像修改成功", "icon", icon);
		}
		return ok("修改成功");
	}

	static JsonObject vehicle(String hpzl, String hphm, String vin) {
		for (JsonObject v : Store.get().find("vehicles", "hpzl", hpzl, "hphm", Store.plate(hphm))) {
			if (vin.isEmpty() || s(v, "clsbdh").toUpperCase().endsWith(vin.toUpperCase())) {
				return v;
			}
		}
		return null;
	}

	static JsonObject driver(String jszh, String dabh, String xm) {
		return Store.get().first("drivers", "sfzmhm", jszh, "dabh", dabh, "xm", xm);
	}

	static boolean bound(JsonObject u, String hphm, String hpzl) {
		for (JsonElement c : u.getAsJsonArray("cars")) {
			if (s(c.getAsJsonObject(), "hphm").equals(hphm) && (hpzl.isEmpty() || s(c.getAsJsonObject(), "hpzl").equals(hpzl))) {
				return true;
			}
		}
		return false;
	}

	static void unbind(JsonObject u, String hphm, String hpzl) {
		JsonArray cars = u.getAsJsonArray("cars");
		for (int i = cars.size() - 1; i >= 0; i--) {
			JsonObject c = cars.get(i).getAsJsonObject();
			if (s(c, "hphm").equals(hphm) && (hpzl.isEmpty() || s(c, "hpzl").equals(hpzl))) {
				cars.remove(i);
			}
		}
	}

	static JsonObject carJson(JsonObject v) {
		return o("car_num", s(v, "hphm"), "car_type", s(v, "hpzl"), "car_typezh", s(v, "hpzlmc"), "car_phone", Store.mask(s(v, "sjhm")));
	}

	/** 已绑定车辆和驾驶人名下车辆的列表里 car_num 带省份简称（发证机关的第一个字），应用提交时去掉第一个字 */
	static JsonObject carJsonWithProvince(JsonObject v) {
		JsonObject c = carJson(v);
		c.addProperty("car_num", s(v, "fzjg").substring(0, 1) + s(v, "hphm"));
		return c;
	}

	/** 名/值行（DrivingInfo）：成对给出字段与标题 */
	static JsonArray rows(JsonObject src, String... keyTitle) {
		JsonArray a = new JsonArray();
		for (int i = 0; i + 1 < keyTitle.length; i += 2) {
			a.add(o("name", keyTitle[i + 1], "value", s(src, keyTitle[i])));
		}
		return a;
	}

	static JsonArray driverRows(JsonObject d) {
		return rows(d, "xm", "姓名", "sfzmhm", "驾驶证号", "zjcx", "准驾车型", "ljjf", "累积记分", "yxqz", "有效期止", "zt", "状态");
	}

	static JsonObject bindInfo(JsonObject u) {
		Store st = Store.get();
		JsonArray cars = new JsonArray();
		for (JsonElement c : u.getAsJsonArray("cars")) {
			JsonObject v = st.first("vehicles", "hphm", s(c.getAsJsonObject(), "hphm"));
			if (v != null) {
				cars.add(carJsonWithProvince(v));
			}
		}
		JsonObject d = s(u, "jszh").isEmpty() ? null : st.first("drivers", "sfzmhm", s(u, "jszh"));
		return ok("", "car_info", cars, "driver_info", d == null ? new JsonArray() : driverRows(d));
	}

	/** 自助绑定第一步：按号牌种类、号牌号码、车架号查车 */
	static Object carInfo(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		if (u == null) {
			return fail("请先登录");
		}
		if (bound(u, Store.plate(r.get("hphm")), r.get("hpzl"))) {
			return o("state", "false", "isbind", "true", "msg", "该车辆已绑定");
		}
		JsonObject v = vehicle(r.get("hpzl"), r.get("hphm"), r.get("cjh"));
		if (v == null) {
			return fail("车辆信息与车管所登记不符");
		}
		JsonObject d = st.first("drivers", "sfzmhm", s(v, "sfzmhm"));
		JsonObject car = carJson(v);
		car.addProperty("sfzmhm", s(v, "sfzmhm"));
		car.addProperty("sjhm", Store.mask(s(v, "sjhm")));
		car.addProperty("sjhm_jsz", d == null ? "" : Store.mask(s(d, "sjhm")));
		boolean own = s(v, "sjhm").equals(s(u, "sjhm"));
		return ok("", "isbind", "false", "skip_captcha", own ? "1" : "0", "step_key", st.step(o("car", v, "driver", d, "skip", own)),
				"car_info", car);
	}

	/** 自助绑定驾驶证第一步：核对驾驶证，列出名下车辆 */
	static Object driverInfo(Req r) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		JsonObject d = driver(r.get("driving_license"), r.get("file_number"), r.get("full_name"));
		if (u == null) {
			return fail("请先登录");
		}
		if (d == null) {
			return fail("驾驶证信息与车管所登记不符");
		}
		if (s(u, "jszh").equals(s(d, "sfzmhm"))) {
			return o("state", "false", "isbind", "true", "msg", "该驾驶证已绑定");
		}
		JsonArray cars = new JsonArray();
		for (JsonObject v : st.find("vehicles", "sfzmhm", s(d, "sfzmhm"))) {
			cars.add(carJsonWithProvince(v));
		}
		JsonObject info = o("driver_phone", Store.mask(s(d, "sjhm")), "xm", s(d, "xm"));
		return ok("", "isbind", "false", "binding_end", "false", "step_key", st.step(o("driver", d, "phone", s(d, "sjhm"))),
				"driver_info", info.toString(), "car_info", cars.toString());
	}

	/**
	 * 绑定的最后一步：核对 step_key 与验证码（车主手机号与本人相同时免验证码），绑定车辆或驾驶证。
	 * withDriver 时同时绑定车主/本人的驾驶证。
	 */
	static Object finish(Req r, boolean withDriver) {
		Store st = Store.get();
		JsonObject u = st.user(r);
		JsonObject step = st.steps.get(r.get("step_key"));
		if (u == null) {
			return fail("请先登录");
		}
		if (step == null) {
			return fail("操作已失效，请重新开始");
		}
		boolean skip = step.has("skip") && step.get("skip").getAsBoolean();
		if (!skip || !r.get("code").isEmpty()) {
			String err = st.checkCode(s(step, "phone"), r.get("code"));
			if (err != null) {
				return fail(err);
			}
		}
		st.steps.remove(r.get("step_key"));
		JsonArray cars = u.getAsJsonArray("cars");
		if (step.has("car") && !bound(u, s(step.getAsJsonObject("car"), "hphm"), "")) {
			JsonObject v = step.getAsJsonObject("car");
			cars.add(o("hphm", s(v, "hphm"), "hpzl", s(v, "hpzl")));
		}
		if (!r.get("car_info").isEmpty()) {
			List<JsonElement> list = JsonParser.parseString(r.get("car_info")).getAsJsonArray().asList();
			for (JsonElement c : list) {
				JsonObject ci = c.getAsJsonObject();
				if (!bound(u, s(ci, "car_num"), s(ci, "car_type"))) {
					cars.add(o("hphm", s(ci, "car_num"), "hpzl", s(ci, "car_type")));
				}
			}
		}
		JsonObject d = step.has("driver") && step.get("driver").isJsonObject() ? step.getAsJsonObject("driver") : null;
		if (withDriver && d != null) {
			u.addProperty("jszh", s(d, "sfzmhm"));
			u.addProperty("dabh", s(d, "dabh"));
			u.addProperty("xinming", s(d, "xm"));
		}
		return ok("绑定成功", "permissions", permissions(u));
	}
}
