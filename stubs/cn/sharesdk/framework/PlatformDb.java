// Stand-in for the ShareSDK store of a platform's signed-in user (empty: the stand-in never signs in).
package cn.sharesdk.framework;

import java.util.HashMap;

import org.json.JSONObject;

public class PlatformDb {
	private final HashMap<String, Object> data = new HashMap<String, Object>();

	public String getUserId() {
		return (String) data.get("userID");
	}

	public String getUserName() {
		return (String) data.get("nickname");
	}

	public String getUserIcon() {
		return (String) data.get("icon");
	}

	public String getUserGender() {
		return (String) data.get("gender");
	}

	public String exportData() {
		return new JSONObject(data).toString();
	}

	void clear() {
		data.clear();
	}
}
