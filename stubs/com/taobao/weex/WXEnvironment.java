// Stand-in for the Weex SDK environment settings (debug and dynamic-bundle switches).
package com.taobao.weex;

public class WXEnvironment {
	public static boolean sDynamicMode = false;
	public static String sDynamicUrl = "";
	public static String sRemoteDebugProxyUrl = "";
	public static boolean sDebugServerConnectable = false;
}
