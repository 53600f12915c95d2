// Stand-in for the Weex SDK engine (no JavaScript engine, nothing renders): modules register here and are called through it.
package com.taobao.weex;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.ui.component.WXComponent;

/** 页面里的 JS 调用 weex.requireModule(名).方法(参数…) 时，真引擎走 callModuleMethod；没有页面渲染，不创建组件。 */
public class WXSDKEngine {
	private static final String TAG = "WXSDKEngine";
	private static final Map<String, Class<? extends WXModule>> modules = new HashMap<String, Class<? extends WXModule>>();

	public static void initialize(Application app) {
	}

	public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
		modules.put(name, moduleClass);
	}

	public static void registerComponent(String type, Class<? extends WXComponent> componentClass) {
	}

	/** 没有 JS 引擎可重载，只记日志 */
	public static void reload() {
		Log.i(TAG, "reload");
	}

	/**
	 * 调用实例的模块方法（带 @JSMethod 或 @WXModuleAnno 的公开方法）。要求在 UI 线程执行而当前不在时，
	 * 方法被投递到主线程并返回 null，否则返回方法的结果。
	 */
	public static Object callModuleMethod(final WXSDKInstance instance, String moduleName, String methodName,
			final Object... args) throws Exception {
		final WXModule module = instance.getModule(moduleName);
		if (module == null) {
			throw new IllegalArgumentException("module not registered: " + moduleName);
		}
		Method target = null;
		boolean uiThread = false;
		for (Method m : module.getClass().getMethods()) {
			JSMethod js = m.getAnnotation(JSMethod.class);
			WXModuleAnno anno = m.getAnnotation(WXModuleAnno.class);
			if (m.getName().equals(methodName) && (js != null || anno != null)
					&& m.getParameterTypes().length == args.length) {
				target = m;
				uiThread = js != null ? js.uiThread() : anno.runOnUIThread();
			}
		}
		if (target == null) {
			throw new NoSuchMethodException(moduleName + "." + methodName);
		}
		final Method method = target;
		if (uiThread && Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						method.invoke(module, args);
					} catch (Exception e) {
						Log.e(TAG, "module call failed", e);
					}
				}
			});
			return null;
		}
		return method.invoke(module, args);
	}

	static WXModule createModule(WXSDKInstance instance, String name) throws Exception {
		Class<? extends WXModule> c = modules.get(name);
		if (c == null) {
			return null;
		}
		WXModule module = c.newInstance();
		module.mWXSDKInstance = instance;
		return module;
	}
}
