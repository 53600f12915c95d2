// Stand-in for the netease JSBridge call parameters: the JSON object that the page passes.
package com.netease.JSBridge;

import org.json.JSONObject;

import android.util.Log;

public class LDJSParams {
	private final JSONObject json;

	public LDJSParams(JSONObject json) {
		this.json = json == null ? new JSONObject() : json;
	}

	/** 键对应的值；数字和布尔值按字符串给出，没有该键时为 null */
	public Object jsonParamForkey(String key) {
		Object v = json.opt(key);
		if (v == null || v == JSONObject.NULL) {
			return null;
		}
		return v instanceof Number || v instanceof Boolean ? String.valueOf(v) : v;
	}

	public Object jsonParamForkey(String key, Object defaultValue) {
		Object v = jsonParamForkey(key);
		return v == null ? defaultValue : v;
	}

	public void printParams() {
		Log.i("LDJSParams", json.toString());
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
