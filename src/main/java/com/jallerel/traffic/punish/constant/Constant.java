/*
 * Shared string constants plus one mutable int, WIN_WIDTH, which starts at 0 until assigned;
 * USERNAME and PASSWORD are the keys the request classes use to read the stored phone number and
 * password from the preferences map.
 */
package com.jallerel.traffic.punish.constant;

//定义变量
public class Constant {
	
	public static final String BIND_CAR_OR_DRIVER_RECEIVER="com.jallerel.traffic.bind.car.or.driver.receiver";
	
	//绑定车辆或者驾驶证成功时的广播接收器
	public static final String RECEIVER_BINGD_CAR="receiver.bingd.car";
	
	//windths
	public static int WIN_WIDTH=0;
	
	//Panda
	public static final String PANDA="Panda";
	
	//TrafficCommon
	public static final String TRAFFICCOMMON="TrafficCommon";
	
	//key
	public static final String USERNAME="userName";
	public static final String PASSWORD="passWord";
	public static final String IS_WHO="IS_WHO";
	public static final String IS_BIND_DRIVING="IS_BIND_DRIVING";
	public static final String IS_BIND_CAR="IS_BIND_CAR";
	
	
}
