/*
 * Opens the comments screen by looking up CommentsUtils.startCommentsActivity by name at runtime
 * and invoking it with the activity and condition. A missing class or method, or any exception
 * from the call, is caught and only printed.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;

import com.dalvebex.panda.model.Condition;

import java.lang.reflect.Method;

/**
 *Description:  利用反射调用评论功能
 */
public class ReflectCommentsUtils {
	
	public static void startCommentsActivityByReflect(Activity context,com.dalvebex.panda.model.Condition condition){
		  try {
			  Class<?> clazz = Class.forName("com.dalvebex.panda.utils.CommentsUtils") ;
			  Method method = clazz.getDeclaredMethod("startCommentsActivity",Activity.class,com.dalvebex.panda.model.Condition.class );
			  method.invoke(method, context,condition   );
	      } catch (Exception e) {
	          e.printStackTrace();
	      }
	      
	}

}
