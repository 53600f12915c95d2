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
            Class clazz = Class.forName("com.dornedex.traffic.database.PushMessageDbMethod");
            Method method = clazz.getDeclaredMethod("getUnreadNum");
            // For a static method the receiver argument is ignored.
            isHaveNewMessage = (int) method.invoke(clazz) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            // 如果异常就全默认是有未读消息
            isHaveNewMessage = true;
        }
        return isHaveNewMessage;
    }
}
