package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import com.dornedex.key.KeyGenerator;
import com.dornedex.traffic.utils.DesUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

/**
 * 替身服务器收到的一次请求：路径（去掉重复的斜杠）、查询串与表单/多段表单/JSON/djkey 加密体合并后的参数、
 * 上传的文件和 Basic 认证的用户名密码。
 */
public class Req {
	private static final Pattern ESCAPED = Pattern.compile("%[0-9A-Fa-f]{2}");
	public final String method;
	public final String path;
	public final Map<String, String> p = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public String user = "";
	public String pass = "";
	/** 请求体是 djkey=…post=… 形式（KeyGenerator.enc1），回答也用 enc1 加密 */
	public boolean encoded;
	public String body = "";
	/** 请求带来的会话 cookie（sid），没有时为 "" */
	public String sid = "";
	/** 要发回的新会话 cookie */
	String newSid;

	Req(HttpExchange ex) throws Exception {
		method = ex.getRequestMethod();
		java.net.URI uri = ex.getRequestURI();
		// 以 "//" 开头的路径（BASEURL + "/api/…"）会被当成 authority：把它接回路径
		String rawPath = uri.getRawPath() == null ? "" : uri.getRawPath();
		if (uri.getScheme() == null && uri.getRawAuthority() != null) {
			rawPath = "/" + uri.getRawAuthority() + rawPath;
		}
		path = URLDecoder.decode(rawPath, StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			form(query, StandardCharsets.UTF_8);
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null && cookie.matches(".*\\bsid=\\w+.*")) {
			sid = cookie.replaceAll(".*\\bsid=(\\w+).*", "$1");
		}
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("Basic ")) {
			String up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
			int i = up.indexOf(':');
			user = i < 0 ? up : up.substring(0, i);
			pass = i < 0 ? "" : up.substring(i + 1);
		}
		byte[] raw = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type;
		Charset cs = charset(type);
		if (type.startsWith("multipart/")) {
			multipart(raw, type);
		} else if (raw.length > 0) {
			body = new String(raw, cs);
			String b = body.trim();
			if (b.startsWith("{")) {
				json(b);
			} else if (!decodeKey(b)) {
				form(b, cs);
			}
		}
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (e.getValue().startsWith("djkey=") && decodeKey(e.getValue())) {
				break;
			}
		}
		// 自助选号把参数表转成 JSON 后 DES 加密放在 data 里（DesUtil.getEncryptDESStr）
		String data = p.get("data");
		if (data != null && !data.startsWith("{")) {
			String plain = DesUtil.DecryptDES(data, "12345678");
			if (plain != null && plain.startsWith("{")) {
				json(plain);
			}
		}
	}

	/** 开一个新会话（登录时），返回它的 id，回答里带 Set-Cookie */
	public String startSession() {
		newSid = "s" + Store.get().randomDigits(12);
		sid = newSid;
		return sid;
	}

	/** 第一个非空参数值（按给出的名字依次找），都没有时为 "" */
	public String get(String... names) {
		for (String n : names) {
			String v = p.get(n);
			if (v != null && !v.isEmpty()) {
				return v;
			}
		}
		return "";
	}

	public int num(String name, int def) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** djkey=<key>post=<enc1(JSON)>：解开 JSON 并并入参数 */
	private boolean decodeKey(String b) {
		if (!b.startsWith("djkey=") || !b.contains("post=") || b.contains("&")) {
			return false;
		}
		String s = b.contains("%") ? URLDecoder.decode(b, StandardCharsets.UTF_8) : b;
		String json = KeyGenerator.dec1(s.substring(s.indexOf("post=") + 5));
		if (json == null) {
			return false;
		}
		json(json);
		p.put("djkey", s.substring(6, s.indexOf("post=")));
		encoded = true;
		return true;
	}

	private void json(String s) {
		try {
			JsonObject o = JsonParser.parseString(s).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : o.entrySet()) {
				JsonElement v = e.getValue();
				p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
			}
		} catch (Exception e) {
			body = s;
		}
	}

	private void form(String s, Charset cs) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), cs);
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), cs);
			// 应用常把值先逐字 URLEncoder 编码再发送：再解一次
			if (ESCAPED.matcher(v).find()) {
				try {
					v = URLDecoder.decode(v, StandardCharsets.UTF_8);
				} catch (IllegalArgumentException e) {
				}
			}
			p.put(k, v);
		}
	}

	private void multipart(byte[] raw, String type) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(raw, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String data = part.substring(head + 4);
			if (data.endsWith("\r\n")) {
				data = data.substring(0, data.length() - 2);
			}
			String name = headers.replaceAll("(?s).*[^e]name=\"([^\"]*)\".*", "$1");
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				files.put(name, bytes);
			} else {
				p.put(name, new String(bytes, charset(headers)));
			}
		}
	}

	private static Charset charset(String type) {
		int i = type.toLowerCase().indexOf("charset=");
		if (i >= 0) {
			try {
				return Charset.forName(type.substring(i + 8).replaceAll("[\";\\s].*", ""));
			} catch (Exception e) {
			}
		}
		return StandardCharsets.UTF_8;
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
