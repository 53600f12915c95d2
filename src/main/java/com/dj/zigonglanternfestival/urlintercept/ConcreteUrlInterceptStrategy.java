/*
 * Adds the stored login token as a query parameter to urls whose host is the app domain or one of
 * its subdomains; other urls are left as they were. Subclasses reuse the static helpers.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.net.Uri;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import java.util.Locale;

public class ConcreteUrlInterceptStrategy extends UrlInterceptStrategy {

	private static final String APP_DOMAIN = "lanternapp.example";

	@Override
	public void urlIntercept(String url, Context context) {
		// The builder starts as a copy of url, so the token lands at the end of the full address.
		appendTokenByUrl(url, new StringBuilder(url));
	}
	
	/**
	 * static 方法
	 * 追加token公共方法
	 * @param url
	 * @param sb 拼接字符串
	 * @return 已经追加好token的url
	 */
	public static String appendTokenByUrl(String url,StringBuilder sb){
		L.d("", "--->>>appendTokenByUrl url:" + url);
		// The separator is chosen by reading url, not sb, so both must hold the same address.
		if (isAppDomain(url)) {
			if (url.contains("?")) {//如果已经含有？则加上...&token=
					sb.append("&token=" + getToken());
			}else{//如果没有？则在后面追加...?token=
				sb.append("?token=" + getToken());
			}
		}
		return sb.toString();
	}

	private static boolean isAppDomain(String url) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host == null && uri.getScheme() == null) {
			host = Uri.parse("http://" + url).getHost();
		}
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		// Case is ignored, and the leading dot keeps a host like "xlanternapp.example" from
		// matching.
		return host.equals(APP_DOMAIN) || host.endsWith("." + APP_DOMAIN);
	}
	
	/**
	 * 获取Token
	 * @return
	 */
	public static String getToken() {
        // Empty when no "WEIBO_TOKEN" is stored, so the url then gets a token parameter with no
        // value.
        String token = SharedPreferencesUtil.getString("WEIBO_TOKEN", "");
		return token;
	}
}
