/*
 * Holds shared static state: the base URL taken from ZiGongConfig, a session string starting at
 * "0", and mutable default screen sizes of 480 by 800. checkExist asks FileWriteRead whether the
 * file for a path and id exists.
 */
package com.dj.zigonglanternfestival.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.FileWriteRead;

public class Value {
	public static String jbsb_baseurl = ZiGongConfig.JBSB_BASEURL;
	public static String session = "0";

	public static class Screen {
		public static int width = 480;
		public static int height = 800;
	}

	public static boolean checkExist(String filePath, String fileid) {
		boolean flag = false;
		FileWriteRead fileWriteRead = new FileWriteRead(filePath, fileid);
		flag = fileWriteRead.checkFileSdcard();
		return flag;
	}
}
