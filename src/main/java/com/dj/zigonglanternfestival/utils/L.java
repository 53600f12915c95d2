package com.dj.zigonglanternfestival.utils;

/**
 * 日志工具类的简称：与 Log 相同的 i/d/e/v/w 方法，同受 Log.isDug 开关控制
 */
public class L extends Log {
}
