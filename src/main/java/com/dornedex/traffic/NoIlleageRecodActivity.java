package com.dornedex.traffic;

/**
 * 无交通违法记录：显示服务器给的提示（"error"）
 */
public class NoIlleageRecodActivity extends ErrorActivity {
}
