/*
 * Holds integer constants, one string constant and the path L for the classes that implement or
 * refer to this interface. Every field is implicitly public, static and final. The int fields and
 * l_2 are compile-time constants, so code that uses them copies their values in when it is
 * compiled and must be recompiled if a value changes.
 */
package com.baidu.location;

import android.os.Environment;

interface an
{
	public static final int A = 41;
	public static final int B = 81;
	public static final int C = 56;
	public static final int D = 54;
	public static final int E = 55;
	public static final int F = 51;
	public static final int G = 53;
	public static final int H = 13;
	public static final int I = 12000;
	public static final int J = 22;
	public static final int K = 65;
	public static final int M = 207;
	public static final int N = 21;
	public static final int O = 1;
	public static final int P = 61;
	public static final int Q = 64;
	public static final int R = 2048;
	public static final int S = 205;
	public static final int T = 11;
	public static final int b = 12;
	public static final int byte_ = 2;
	public static final int c_3 = 14;
	public static final int case_ = 111;
	public static final int char_ = 208;
	public static final int d_3 = 202;
	public static final int e = 24;
	public static final int else_ = 92;
	public static final int f_3 = 204;
	/**
	 * g_2 is 0, and O and goto_ both hold 1. Because O and goto_ share a value, one switch cannot
	 * list both as case labels.
	 */
	public static final int g_2 = 0;
	public static final int goto_ = 1;
	public static final int h_2 = 42;
	public static final int i_2 = 52;
	public static final int j = 110;
	public static final int k = 31;
	public static final String l_2 = "baidu_location_service";
	public static final int long_ = 43;
	public static final int m = 206;
	public static final int n_2 = 3;
	public static final int new_ = 203;
	public static final int o_2 = 101;
	public static final int p_2 = 57;
	public static final int q_2 = 28;
	public static final int r_2 = 23;
	public static final int s_2 = 27;
	public static final int t_2 = 15;
	public static final int try_ = 25;
	public static final int u_2 = 4;
	public static final int v = 63;
	public static final int void_ = 26;
	public static final int w = 201;
	public static final int x_2 = 62;
	public static final int y_2 = 91;
	public static final int z_2 = 71;
	/**
	 * This is not a compile-time constant. The external storage path is read once when the
	 * interface is initialized, so the stored path, ending in /baidu/tempdata, does not follow
	 * later changes to that directory.
	 */
	String L = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
}
