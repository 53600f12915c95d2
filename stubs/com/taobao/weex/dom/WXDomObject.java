// Stand-in for the Weex SDK DOM node that a component is made from.
package com.taobao.weex.dom;

public class WXDomObject {
	private static int nextRef = 1;
	private final String ref;

	public WXDomObject() {
		synchronized (WXDomObject.class) {
			ref = String.valueOf(nextRef++);
		}
	}

	public String getRef() {
		return ref;
	}
}
