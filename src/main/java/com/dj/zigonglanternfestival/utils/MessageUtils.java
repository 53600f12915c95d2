package com.dj.zigonglanternfestival.utils;

import java.lang.reflect.Method;

/**
 * 消息工具类
 */
public class MessageUtils {

    /**
     * 查询是否有未读消息
     */
    public static boolean queryUnReadNumber() {
        boolean isHaveNewMessage = false;
        try {
            // Looked up by name at runtime. Any failure, including a missing class or method,
            // counts as having unread messages.
            Class clazz = Class.forName("com.dalvebex.panda.utils.MessageNotifyUtils");
            Method method = clazz.getDeclaredMethod("getUnReadMessageState");
            // For a static method the receiver argument is ignored.
            isHaveNewMessage = (boolean) method.invoke(clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // 如果异常就全默认是有未读消息
            isHaveNewMessage = true;
        }
        return isHaveNewMessage;
    }
}
