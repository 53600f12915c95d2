/*
 * Checks whether a uid is a friend by loading a class by name and invoking its isMyFriend(int)
 * through reflection. Any failure, such as a missing class or method, is printed and yields false.
 */
package com.dj.zigonglanternfestival.database;

import java.lang.reflect.Method;

public class UserFriend {
	
	public static boolean isMyFirend(int friendUid) {
		boolean result = false;
		
		try {
			@SuppressWarnings("rawtypes")
			Class classType = Class.forName("com.dalvebex.panda.database.FriendsDBMethod");
			Method methodContainValue = classType.getDeclaredMethod("isMyFriend", int.class);
			result = (Boolean)methodContainValue.invoke(classType, friendUid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
