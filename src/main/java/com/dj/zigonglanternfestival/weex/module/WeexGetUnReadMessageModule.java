/*
 * Reports an unread-message flag to Weex. The first call stores its callback in a static field and
 * answers at once. Later, callBackJs can push new values through that stored callback.
 */
package com.dj.zigonglanternfestival.weex.module;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MessageUtils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

public class WeexGetUnReadMessageModule extends WXModule {

    /**
     * The field is static, so it holds the last callback registered from any page. Each new
     * registration replaces the previous one.
     */
    public static JSCallback myJSCallback;

    @WXModuleAnno(runOnUIThread = true)
    public void getUnReadMessage(String key, JSCallback jsCallback) {
         myJSCallback = jsCallback;

         Map<String,Object> map = new HashMap<>();
         //1代表已读，0代表未读
         int number = MessageUtils.queryUnReadNumber()?0:1;
         map.put("unreadnumber",number);
         // invokeAndKeepAlive keeps the JS callback usable, which callBackJs relies on for later
         // pushes.
         jsCallback.invokeAndKeepAlive(map);
         L.i("---> yb callBackJs getUnReadMessage:");
    }

    /**
     * Does nothing until getUnReadMessage has registered a callback. The given value is sent to JS
     * as is under "unreadnumber".
     */
    public static void callBackJs(int type) {
        L.i("---> yb callBackJs type:"+type);
        if(myJSCallback != null){
            Map<String,Object> map = new HashMap<>();
            map.put("unreadnumber",type);
            myJSCallback.invokeAndKeepAlive(map);
        }
    }
}
