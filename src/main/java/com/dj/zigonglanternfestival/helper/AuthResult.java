package com.dj.zigonglanternfestival.helper;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 和 result，result 形如 "success=true&result_code=200&auth_code=xxx"
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 是否去掉值两边的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String value : result.split("&")) {
            int i = value.indexOf('=');
            if (i < 0) {
                continue;
            }
            String key = value.substring(0, i);
            String v = value.substring(i + 1);
            if (removeBrackets && v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                v = v.substring(1, v.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = v;
            } else if (key.equals("auth_code")) {
                authCode = v;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
