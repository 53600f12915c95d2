/*
 * Groups app-wide constants in nested classes: a database file name, a user table name with a
 * version number, an API key and user-facing HTTP error messages.
 */
package com.dornedex.traffic.common;

/**
 * 通用定义
 * */
public interface Common{
	final class DB{
		public static final String DB_NAME="data.db";
	}
	final class LOGIN{
		public static final int version=1;
		public static final String tb_user="users";
	}
	final class COMM{
		public static final String APY_KEY = "YOUR_API_KEY";
	}
	final class HTTPRETURN{
		public static final  String HTTPERROR="未获取 到数据！";
		public static final  String HTTP_ERROR_401="用户名或密码错误！";
		public static final  String HTTP_ERROR_400="暂时没有消息!";
		public static final  String COMMHTTPERRORS="网络异常！";
	}
}
