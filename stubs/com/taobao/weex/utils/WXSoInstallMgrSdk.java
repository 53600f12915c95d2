// Stand-in for the Weex SDK native-library check: the stand-in engine needs no native code, so every CPU is supported.
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
	public static boolean isCPUSupport() {
		return true;
	}
}
