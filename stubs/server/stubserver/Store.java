package stubserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 替身服务器持有的数据：种子数据（seed.json，其中 {server} 换成 ZiGongConfig.SERVER）的各个表，
 * 以及应用存进来的用户、短信验证码、绑定、预约、举报、帖子、回复和上传的文件。全部在内存里。
 */
public class Store {
	private static Store instance;
	/** 短信验证码的有效期（毫秒） */
	static final long codeLifetime = 5 * 60 * 1000;
	final JsonObject seed;
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	final Map<String, JsonObject> steps = new HashMap<String, JsonObject>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** 发出过的 token → 用户：再次登录不作废之前的 token（应用不告诉服务器退出登录） */
	final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
	private final Random random = new Random();
	private int seq = 1000;

	public static synchronized Store get() {
		if (instance == null) {
			instance = new Store();
		}
		return instance;
	}

	private Store() {
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			String text = new String(Req.readAll(in), StandardCharsets.UTF_8).replace("{server}", ZiGongConfig.SERVER);
			seed = JsonParser.parseString(text).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("stubserver: seed.json", e);
		}
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
			}
		}
	}

	/** 名为 name 的表（种子里的数组，或应用存进来的记录）；没有就建一个空的 */
	public List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** 表中字段都相等的记录（成对给出字段与值；值为空的条件不匹配任何记录） */
	public List<JsonObject> find(String name, String... kv) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : table(name)) {
			boolean match = true;
			for (int i = 0; i + 1 < kv.length && match; i += 2) {
				match = kv[i + 1] != null && !kv[i + 1].isEmpty() && kv[i + 1].equalsIgnoreCase(Backend.s(row, kv[i]));
			}
			if (match) {
				out.add(row);
			}
		}
		return out;
	}

	public JsonObject first(String name, String... kv) {
		List<JsonObject> rows = find(name, kv);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public JsonArray array(String name, String... kv) {
		return Backend.arr(find(name, kv));
	}

	public synchronized int nextId() {
		return ++seq;
	}

	public String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public String today(int plusDays) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
	}

	public static String url(String path) {
		return ZiGongConfig.SERVER + path;
	}

	// ---- 用户 ----

	/** 请求所属的用户：按 token，再按手机号/用户 id，再按 Basic 认证的用户名；都没有时为 null */
	public JsonObject user(Req r) {
		JsonObject u = tokens.get(r.get("token"));
		for (String k : new String[] { "panda_phone", "phone", "sjhm", "userid", "uid", "user" }) {
			if (u == null && !r.get(k).isEmpty()) {
				u = byPhoneOrId(r.get(k));
			}
		}
		if (u == null && !r.user.isEmpty()) {
			u = byPhoneOrId(r.user);
		}
		return u;
	}

	public JsonObject byPhoneOrId(String key) {
		JsonObject u = first("users", "sjhm", key);
		return u != null ? u : first("users", "uid", key);
	}

	/** 号牌按去掉省份简称、转大写后比较（种子里的号牌不带省份简称） */
	public static String plate(String hphm) {
		String p = hphm.trim().toUpperCase();
		return !p.isEmpty() && p.charAt(0) > 0x2e80 ? p.substring(1) : p;
	}

	public static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	// ---- 短信验证码 ----

	/** 为手机号生成一个验证码，打印到服务器日志并返回 */
	public String sendCode(String phone, String why) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, new String[] { code, String.valueOf(System.currentTimeMillis() + codeLifetime) });
		System.out.println("[stubserver] SMS to " + phone + " (" + why + "): " + code);
		return code;
	}

	/** 最近发给该手机号的验证码（给测试用），没有时为 null */
	public String lastCode(String phone) {
		String[] c = codes.get(phone);
		return c == null ? null : c[0];
	}

	/** 校验验证码：通过时为 null（验证码随即作废），否则为失败提示 */
	public String checkCode(String phone, String code) {
		String[] c = codes.get(phone);
		if (c == null || code == null || !c[0].equals(code.trim())) {
			return "验证码错误";
		}
		if (System.currentTimeMillis() > Long.parseLong(c[1])) {
			codes.remove(phone);
			return "验证码已过期，请重新获取";
		}
		codes.remove(phone);
		return null;
	}

	/** 记下一个多步操作（绑定等）的中间数据，返回它的 step_key */
	public String step(JsonObject data) {
		String key = "step" + nextId() + Integer.toHexString(random.nextInt(0xffff));
		steps.put(key, data);
		return key;
	}

	public String randomDigits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
