/*
 * Holds one process-wide mutable session string, starting as "0".
 */
package com.jallerel.traffic.punish.utils;

/**
 * 静态变量保存区域，不需要实例化可直接调用
 */
public class Value
{
    public static String session = "0";

}
