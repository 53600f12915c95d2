package com.alibaba.weex.commons.util;

/**
 * 小程序的加载方式
 */
public class AppConfig {

    // 小程序的js包下载解压到本地后，从本地文件加载
    private static final boolean LAUNCH_LOCALLY = true;

    public static boolean isLaunchLocally() {
        return LAUNCH_LOCALLY;
    }
}
