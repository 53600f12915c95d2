// Stand-in for the Weex SDK component base class: a native view that a page places, sets attributes on and gets events from.
package com.taobao.weex.ui.component;

import java.lang.reflect.Method;
import java.util.Map;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public abstract class WXComponent<T extends View> {
	private final WXSDKInstance instance;
	private final WXDomObject dom;
	private final WXVContainer parent;
	private T hostView;

	public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
		this.instance = instance;
		this.dom = dom;
		this.parent = parent;
	}

	protected abstract T initComponentHostView(Context context);

	/** 组件的视图，第一次取时创建 */
	public T getHostView() {
		if (hostView == null) {
			hostView = initComponentHostView(instance.getContext());
		}
		return hostView;
	}

	public WXSDKInstance getInstance() {
		return instance;
	}

	public WXVContainer getParent() {
		return parent;
	}

	public String getRef() {
		return dom == null ? null : dom.getRef();
	}

	/** 页面设置属性 name：调用带 @WXComponentProp(name) 的方法，值按参数类型转换 */
	public void setProperty(String name, Object value) throws Exception {
		for (Method m : getClass().getMethods()) {
			WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
			if (prop != null && prop.name().equals(name) && m.getParameterTypes().length == 1) {
				m.invoke(this, convert(m.getParameterTypes()[0], value));
				return;
			}
		}
		throw new NoSuchMethodException("no property " + name);
	}

	private static Object convert(Class<?> type, Object value) {
		String s = String.valueOf(value);
		if (type == int.class || type == Integer.class) {
			return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(s.trim());
		}
		if (type == boolean.class || type == Boolean.class) {
			return value instanceof Boolean ? value : Boolean.parseBoolean(s.trim());
		}
		if (type == float.class || type == Float.class) {
			return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(s.trim());
		}
		if (type == String.class) {
			return value == null ? null : s;
		}
		return value;
	}

	public void fireEvent(String type, Map<String, Object> params) {
		instance.fireEvent(getRef(), type, params);
	}
}
