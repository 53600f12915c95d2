/*
 * Fetches reward quiz data for a channel or page from the server, caches successful replies in
 * shared preferences, and reads them back as RewardList objects. The cache key is the title joined
 * by an underscore to an id. getRewardList therefore only finds data saved by requestHttp when it
 * is given the same title and the id that formed the key there. requestHttp runs asynchronously
 * and calls the listener only when the reply's "state" field reads "true".
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.RewardList;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RewardUtil {

    public static final String TAG = RewardUtil.class.getSimpleName();

    public static final String HTPD = "htpd";
    public static final String YYPD = "yypd";

    /**
     * 获取奖励数据
     *
     * @param commonId
     * @return
     */
    public static RewardList getRewardList(String commonId, String title) {
        // For example, title "t" and commonId "42" give the key "t_42"; a null title gives
        // "null_42" through string concatenation.
        String saveKey = title + "_" + commonId;
        L.i(TAG, "--->>>getRewardList commonId:" + commonId + "\ntitle:" + title);
        String json = SharedPreferencesUtil.getString(saveKey);
        try {
            // Returns null both when nothing is cached and when the cached text fails to parse, so
            // callers cannot tell the two apart.
            if (!TextUtils.isEmpty(json)) {
                RewardList rewardList = JSON.parseObject(json, RewardList.class);
                // If the JSON parses to null, this line throws, and the catch below turns that
                // into a null return as well.
                L.i(TAG, "--->>>getRewardList json:" + json + "\nsaveKey:" + saveKey + ",rewardList getGold_count:" + rewardList.getGold_count());
                return rewardList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求连接获取试题（奖励）
     *
     * @param context
     * @param channelid
     * @param pageid
     * @param requsetListener
     */
    public void requestHttp(final Context context, final String channelid, final String pageid, final String title, final RequsetListener requsetListener) {
        String url = ZiGongConfig.BASEURL + "/api40/faq/faq_module.php";
        // If both ids are empty, no parameters are sent and the key stays empty.
        String saveKey = "";
        List<BasicNameValuePair> parms = new ArrayList<>();
        if (!TextUtils.isEmpty(channelid)) {
            parms.add(new BasicNameValuePair("channelid", channelid));
            saveKey = title + "_" + channelid;
        }
        // When both ids are given, both are sent, but pageid is checked second and decides the
        // key: channelid "3", pageid "7" and title "t" save under "t_7".
        if (!TextUtils.isEmpty(pageid)) {
            parms.add(new BasicNameValuePair("pageid", pageid));
            saveKey = title + "_" + pageid;
        }
        HttpPostFromServer post = new HttpPostFromServer(context, url, false, parms);
        // Copied to a final local because the anonymous listener can only capture effectively
        // final variables, and saveKey is reassigned above.
        final String finalSaveKey = saveKey;
        post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int ver, String data) {
                try {
                    switch (ver) {
                        case HttpPostFromServer.HTTPPOST_SUCCESS:
                            JSONObject jobj_data = new JSONObject(data);
                            if (!jobj_data.isNull("state")) {
                                String restate = jobj_data.getString("state").toString();
                                if (!TextUtils.isEmpty(restate) && restate.equals("true")) {
                                    // The reply is cached before the listener runs, so a listener
                                    // that calls getRewardList already sees the new data.
                                    saveData(data, finalSaveKey);
                                    if (requsetListener != null) {
                                        requsetListener.onSuc(data);
                                    }
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Errors from parsing the reply and exceptions thrown by the listener's onSuc
                    // both end up here and are only printed.
                    e.printStackTrace();
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(post);
    }

    /**
     * 将数据保存
     *
     * @param json
     * @param saveKey
     */
    private void saveData(String json, String saveKey) {
        // Each successful request overwrites the previous entry under the same key.
        SharedPreferencesUtil.saveString(saveKey, json);
        L.i(TAG, "--->>>saveData json:" + json + "\nsaveKey:" + saveKey);
    }

    /**
     * Description：监听接口
     */
    public interface RequsetListener {
        /**
         * Receives the raw reply text, only after the state check passes; failed or rejected
         * requests produce no callback.
         */
        void onSuc(String json);
    }

}
