/*
 * Persists each channel's mention messages as a JSON string through SharedPreferencesUtil, keyed
 * by the channel's pdid, and parses them back into a list.
 */
package com.jallerel.talkback.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class ChatListMentionCacheHelper {

    private static final String TAG = ChatListMentionCacheHelper.class.getSimpleName();

    /**
     * 保存聊天信息@信息至缓存
     */
    public static void saveChatListMentionToCache(Context mContext, String pdid, ArrayList<ChannelMessageInfo> channelMessageInfos) {
        L.i(TAG, "--->>>saveChatListMentionToCache pdid:" + pdid);
        // The whole list is written under the pdid key, replacing whatever was saved for that
        // channel before.
        SharedPreferencesUtil.saveString(pdid, JSON.toJSONString(channelMessageInfos));
        if (channelMessageInfos != null)
            for (ChannelMessageInfo info : channelMessageInfos) {
                L.i(TAG, "--->>>saveChatListMentionToCache info:" + info.getMessage());
            }
    }

    /**
     * 根据缓存获取聊天@信息
     */
    public static ArrayList<ChannelMessageInfo> getChatListMentionByCache(Context mContext, String pdid) {
        L.i(TAG, "--->>>getChatListMentionByCache pdid:" + pdid);
        try {
            String cacheJson = SharedPreferencesUtil.getString(pdid);
            // A missing or empty entry returns null, the same as a parse failure, so callers must
            // handle null.
            if (!TextUtils.isEmpty(cacheJson)) {
                ArrayList<ChannelMessageInfo> finalList = (ArrayList<ChannelMessageInfo>) JSON.parseArray(cacheJson, ChannelMessageInfo.class);
                if (finalList != null) {
                    for (ChannelMessageInfo channelMessageInfo : finalList) {
                        L.i(TAG, "--->>>getChatListMentionByCache channelMessageInfo:" + channelMessageInfo.getMentionUsers());
                    }
                    return finalList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
