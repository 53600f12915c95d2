package com.jallerel.traffic.punish.utils;

/**
 * @description 自助违章查询模块 配置文件
 */
public class SelfConfig {
	/**
	 * 验证码发送延迟时间
	 */
	public static final int YZM_SEND_DELAYED = 1200;
	
	/**
	 * Starting value in seconds for both code countdowns. The threads broadcast from M_TIME - 1
	 * down to 0.
	 */
	public static final int M_TIME = 60;
	
	//（广播发送）驾驶证 上一次剩余时间
	public static String VALUE_YZM_BIND_DRIVING = "value_yzm_bind_driving";
	//广播action 绑定驾驶证
	public static final String ACTION_SEND_BIND_DRIVING = "receiver.com.jallerel.traffic.punish.bind.driving.licence.activity";
	//当前（广播发送）驾驶证 剩余时间
	public static int yzmTimeBindDriving = M_TIME;
	//绑定驾驶证 手机号
	public static String Phone_Bind_Driving = "";

	
	//（广播发送）机动车 上一次剩余时间
	public static String VALUE_YZM_BIND_CAR = "value_yzm_bind_car";
	//广播action 绑定机动车
	public static final String ACTION_SEND_BIND_CAR = "receiver.com.jallerel.traffic.punish.bind.motor.vehicle.no.bind.driving.licence.activity";
	//当前（广播发送）机动车 剩余时间
	public static int yzmTimeBindCar = M_TIME;
	public static String Phone_Bind_Car = "";
	
}
