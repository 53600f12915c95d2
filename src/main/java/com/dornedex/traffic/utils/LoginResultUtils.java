/*
 * After a successful login, takes the server's JSON reply and the entered password, copies each
 * present field into shared preferences, starts the push message service, and then opens the
 * talkback socket. Parsing must come first, because loginSocket reads the user ID, password,
 * socket address and port back out of the preferences that parseLoginResultData has just written.
 * Some fields go to two preference stores: the local SharedPreferencesUtil and the one in the
 * zigonglanternfestival utils package. The bound car list is also held in the shared static
 * Value.BindcarInfo.
 */
package com.dornedex.traffic.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.data.PersonCarInfo;
import com.dornedex.traffic.service.PushMesssageService;
import com.dornedex.traffic.talkback.MyConnectCallBack;
import com.jallerel.talkback.function.ConnectOP;
import com.dj.zigonglanternfestival.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginResultUtils {
    private static final String TAG = LoginResultUtils.class.getSimpleName();

    /**
     * Runs the three steps in order. An exception thrown while parsing propagates to the caller
     * before the service is started or the socket is connected, while the socket step catches its
     * own failures.
     */
    public static void loginResultOperation(JSONObject jsonString, SharedPreferences.Editor mEditor, String pwd, final Context context) throws Exception {

        parseLoginResultData(jsonString, pwd);

        //自动启动消息推送服务
        startPushMesssageService(context);

        //登录Socket
        loginSocket(context.getApplicationContext());
    }

    /**
     * Each key is copied only when present and not JSON null, since isNull is true for both cases,
     * so a reply that omits a field keeps whatever value an earlier login stored. Values are
     * stored in their toString form.
     */
    private static void parseLoginResultData(JSONObject jsonString, String pwd) throws Exception {
        if (!jsonString.isNull("uid")) {    // 用户ID
            SharedPreferencesUtil.saveString("USER_ID", jsonString.get("uid").toString());
        }
        // The password comes from the caller, not from the reply; an empty one leaves the
        // previously stored password in place, and loginSocket reads whichever is stored.
        if (!TextUtils.isEmpty(pwd)) {
            SharedPreferencesUtil.saveString("WEIBO_PASSWORD", pwd);
        }
        if (!jsonString.isNull("sjhm")) {
            SharedPreferencesUtil.saveString("WEIBO_PHONE", jsonString.get("sjhm").toString());
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("WEIBO_PHONE", jsonString.get("sjhm").toString());
            Log.i("infos","jszh  sjhm: "+ jsonString.get("sjhm").toString() );
        }
        if (!jsonString.isNull("jsrsjhm")) {
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("WEIBO_JSRSJHM", jsonString.get("jsrsjhm").toString());
            Log.i("infos","jszh  jsrsjhm: "+ jsonString.get("jsrsjhm").toString() );
        }
        if (!jsonString.isNull("nicheng")) {
            SharedPreferencesUtil.saveString("WEIBO_USERNAME", jsonString.get("nicheng").toString());
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("WEIBO_USERNAME", jsonString.get("nicheng").toString());
        }
        if (!jsonString.isNull("youxiang")) {
            SharedPreferencesUtil.saveString("WEIBO_EMAIL", jsonString.get("youxiang").toString());
        }
        if (!jsonString.isNull("touxiang")) {
            SharedPreferencesUtil.saveString("WEIBO_HEADICON", jsonString.get("touxiang").toString());
        }
        if (!jsonString.isNull("sr")) {
            SharedPreferencesUtil.saveString("WEIBO_BRITH_DAY", jsonString.get("sr").toString());
        }
        if (!jsonString.isNull("sex")) {
            SharedPreferencesUtil.saveString("WEIBO_SEX", jsonString.get("sex").toString());
        }
        if (!jsonString.isNull("jszh")) {
            SharedPreferencesUtil.saveString("WEIBO_JSZH", jsonString.get("jszh").toString());
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("WEIBO_JSZH", jsonString.get("jszh").toString());
            Log.i("infos","jszh : "+ jsonString.get("jszh").toString() );
        }
        if (!jsonString.isNull("xinming")) {
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("WEIBO_REAL_NAME", jsonString.get("xinming").toString());
        }
        if (!jsonString.isNull("dabh")) {
            SharedPreferencesUtil.saveString("WEIBO_DABH", jsonString.get("dabh").toString());
        }
        if (!jsonString.isNull("xinming")) {
            SharedPreferencesUtil.saveString("WEIBO_NAME", jsonString.get("xinming").toString());
        }
        // The cast needs the JSON value to be an Integer; a quoted string, or a number too large
        // for int (which org.json parses as a Long), throws ClassCastException and stops the rest
        // of the parse, including the login flag below.
        if (!jsonString.isNull("permissions")) {
            SharedPreferencesUtil.saveInt("WEIBO_PERMISSIONS", (Integer) jsonString.get("permissions"));
        }
        if (!jsonString.isNull("bind_car")) {//绑定车信息
            SharedPreferencesUtil.saveString("WEIBO_BindcarInfo", jsonString.get("bind_car").toString());
        }
        if (!jsonString.isNull("socketAddr")) {//socket IP
            SharedPreferencesUtil.saveString("socketAddr", jsonString.get("socketAddr").toString());
        }
        if (!jsonString.isNull("socketPort")) {//socket port
            SharedPreferencesUtil.saveString("socketPort", jsonString.get("socketPort").toString());
        }
        if (!jsonString.isNull("pop_content")) {
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("pop_content", jsonString.get("pop_content").toString());
        }
        if (!jsonString.isNull("all_share_content")) {//各处分享的文案
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("all_share_content", jsonString.get("all_share_content").toString());
        }
        // The login flag is set only after every field above has been read without an exception.
        SharedPreferencesUtil.saveBoolean("login", true);
        // The static list is cleared before refilling, so a reply without "bind_car" leaves it
        // empty rather than holding cars from an earlier login.
        Value.BindcarInfo.clear();
        if (!jsonString.isNull("bind_car")) {
            Gson gson = new Gson();
            // Gson turns the same "bind_car" JSON text saved above into a new ArrayList of
            // PersonCarInfo and replaces the static reference with it.
            Value.BindcarInfo = gson.fromJson(jsonString.get("bind_car").toString(), new TypeToken<ArrayList<PersonCarInfo>>() {
            }.getType());
        }

        // The token is written only to the zigonglanternfestival preference store.
        if (!jsonString.isNull("token")) {
            String token = jsonString.get("token").toString();
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("WEIBO_TOKEN", token);
        }
    }

    private static void startPushMesssageService(Context context) {
        Intent intentService = new Intent(
                context, PushMesssageService.class);
        context.startService(intentService);
    }

    /**
     * Connects only when both the user ID and password are non-empty, and only tries the socket if
     * an address and port were saved by the parse step.
     */
    private static void loginSocket(Context applicationContext) {
        String uidStr = SharedPreferencesUtil.getString("USER_ID");
        String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
        L.i(TAG, "--->>>uidStr:" + uidStr);
        if (!TextUtils.isEmpty(uidStr) && !TextUtils.isEmpty(pass)) {
            try {
                // A non-numeric ID such as "abc", or a non-numeric port, throws
                // NumberFormatException, which is caught below and only logged, so a login never
                // fails because of the socket.
                int uid = Integer.valueOf(uidStr);
                // The callback is registered before connect so connection events reach
                // MyConnectCallBack; if the address or port is missing, the callback is still set
                // but no connection is attempted.
                ConnectOP.getInstance(applicationContext).setConnectCallBack(new MyConnectCallBack());
                String socketAddr = SharedPreferencesUtil.getString("socketAddr");
                String socketPort = SharedPreferencesUtil.getString("socketPort");
                if (!TextUtils.isEmpty(socketAddr) && !TextUtils.isEmpty(socketPort))
                    ConnectOP.getInstance(applicationContext).connect(uid, pass, socketAddr, Integer.parseInt(socketPort));
            } catch (Exception e) {
                android.util.Log.e(TAG, "socket 登录失败");
                e.printStackTrace();
            }
        }
    }
}
