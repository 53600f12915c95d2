// Stand-in for the Weex SDK DOM node that a component is made from.
package com.taobao.weex.dom;

public class WXDomObject {
	private static int nextRef = 1;
	private final String ref;
	private final String type;

	public WXDomObject(String type) {
		this.type = type;
		synchronized (WXDomObject.class) {
			ref = String.valueOf(nextRef++);
		}
	}

	public String getRef() {
		return ref;
	}

	public String getType() {
		return type;
	}
}
