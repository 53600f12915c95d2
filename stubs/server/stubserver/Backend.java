package stubserver;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.dornedex.key.KeyGenerator;
import com.dornedex.traffic.utils.DesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * 应用后台的替身（HTTP 与 HTTPS 共用）：按路径分给各组处理器（Account、Home、Query、Office、Community），
 * 它们从 Store 中的数据与种子数据算出回答。这里还有生成 JSON 回答的共用小工具。
 */
public class Backend implements HttpHandler {
	/** 一个路径的处理器：返回 JsonElement（JSON）、String（JSON/HTML/XML 原文）、byte[]（图片）或 Res */
	public interface Api {
		Object handle(Req r) throws Exception;
	}

	/** 指定类型的回答 */
	public static class Res {
		final String type;
		final byte[] body;
		final int status;
		String location;

		Res(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	static final Gson GSON = new Gson();
	private final Map<String, Api> routes = new HashMap<String, Api>();
	/** 回答要用 DesUtil（密钥 12345678）加密的路径：它们的调用方用 dornedex 的 HttpPostFromServer 解密 */
	private final Map<String, Boolean> des = new HashMap<String, Boolean>();

	Backend() {
		Account.register(this);
		Home.register(this);
		Query.register(this);
		Office.register(this);
		Community.register(this);
		Files.register(this);
	}

	/** 为一个或多个路径（去掉重复斜杠后的完整路径）登记处理器 */
	void on(Api api, String... paths) {
		for (String path : paths) {
			routes.put(path, api);
		}
	}

	/** 同 on，回答按 DES 加密 */
	void onDes(Api api, String... paths) {
		on(api, paths);
		for (String path : paths) {
			des.put(path, true);
		}
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			Req r = new Req(ex);
			Api api = routes.get(r.path);
			Object out;
			synchronized (Store.get()) {
				out = api != null ? api.handle(r) : Files.fallback(r);
			}
			// 带着本服务器不认识的 token：按应用检查的形式回答登录失效（code -1000），应用随即退出登录
			if (out instanceof JsonObject && "请先登录".equals(s((JsonObject) out, "msg")) && !r.get("token").isEmpty()) {
				((JsonObject) out).addProperty("code", "-1000");
				((JsonObject) out).addProperty("msg", "登录已失效，请重新登录");
			}
			if (out == null) {
				out = new Res(404, "text/plain", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
			}
			System.out.println("[stubserver] " + r.method + " " + r.path + " " + r.p + (r.files.isEmpty() ? "" : " files " + r.files.keySet()));
			Res res = toRes(out);
			byte[] body = res.body;
			if (des.containsKey(r.path)) {
				body = DesUtil.EncryptDES(new String(body, StandardCharsets.UTF_8), "12345678").getBytes(StandardCharsets.UTF_8);
			} else if (r.encoded && res.type.startsWith("application/json")) {
				body = KeyGenerator.enc1(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", res.type);
			if (r.newSid != null) {
				ex.getResponseHeaders().add("Set-Cookie", "sid=" + r.newSid + "; Path=/");
			}
			if (res.location != null) {
				ex.getResponseHeaders().set("Location", res.location);
			}
			ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(500, b.length);
				ex.getResponseBody().write(b);
			} catch (Exception ignore) {
			}
		} finally {
			ex.close();
		}
	}

	private static Res toRes(Object out) {
		if (out instanceof Res) {
			return (Res) out;
		}
		if (out instanceof byte[]) {
			return new Res(200, "image/jpeg", (byte[]) out);
		}
		if (out instanceof JsonElement) {
			return new Res(200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		}
		String s = String.valueOf(out);
		String type = s.startsWith("<?xml") ? "text/xml;charset=utf-8"
				: s.startsWith("<") ? "text/html;charset=utf-8" : "application/json;charset=utf-8";
		return new Res(200, type, s.getBytes(StandardCharsets.UTF_8));
	}

	// ---- JSON 回答的共用小工具 ----

	/** 由键值对组成的 JSON 对象；值为 JsonElement、数字、布尔或其它（按字符串） */
	public static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static void put(JsonObject o, String k, Object v) {
		if (v instanceof JsonElement) {
			o.add(k, (JsonElement) v);
		} else if (v instanceof Number) {
			o.addProperty(k, (Number) v);
		} else if (v instanceof Boolean) {
			o.addProperty(k, (Boolean) v);
		} else if (v != null) {
			o.addProperty(k, String.valueOf(v));
		}
	}

	/** {state:"true", msg, …} */
	public static JsonObject ok(String msg, Object... kv) {
		JsonObject o = o(kv);
		o.addProperty("state", "true");
		o.addProperty("msg", msg);
		return o;
	}

	/** {state:"false", msg} */
	public static JsonObject fail(String msg) {
		return o("state", "false", "msg", msg);
	}

	/** 以 state 值 s 回答（"1"、"0" 等） */
	public static JsonObject st(String s, String msg, Object... kv) {
		JsonObject o = o(kv);
		o.addProperty("state", s);
		o.addProperty("msg", msg);
		return o;
	}

	public static JsonArray arr(Iterable<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	/** 对象 src 的副本，只留给出的键 */
	public static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (src.has(k)) {
				o.add(k, src.get(k));
			}
		}
		return o;
	}

	public static String s(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}
}
