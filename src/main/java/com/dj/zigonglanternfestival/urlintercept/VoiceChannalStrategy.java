/*
 * Opens a voice channel screen from an intercepted URL. The id is read from the second &-separated
 * parameter and passed to Utils.jumpActivity inside a GGList whose ht_type is "2".
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.Utils;

/**
 * 类描述：语音频道
 */

public class VoiceChannalStrategy extends ConcreteUrlInterceptStrategy {
    @Override
    public void urlIntercept(String url, Context context) {
       String voiceId = getVoiceChannalId(url);
        // TextUtils.isEmpty is true for null, so a URL without a usable id does nothing.
        if(!TextUtils.isEmpty(voiceId)){
            GGList ggList = new GGList();
            ggList.setHt_type("2");
            ggList.setHt_id(voiceId);
            Utils.jumpActivity(context, "", ggList);
        }
    }

    /* 取url中第二个参数的值作为语音频道id，例如 ...?action=yypd&yypdid=400153 */
    private static String getVoiceChannalId(String str){
        String[] split = str.split("&");
        if(split.length >= 2){
            // Only an exact key=value pair yields a value: "a=1&b" gives ["b"] and "a&b=1=2" gives
            // three parts, and both return null.
            String[] split2 = split[1].split("=");
            if( split2.length == 2){
                return split2[1];
            }else{
                return null;
            }
        }else{
            return null;
        }
    }
}
