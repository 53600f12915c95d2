package com.jallerel.traffic.info;

import java.io.Serializable;

/**
 * 驾驶证或车辆信息的一项：名称和值
 */
public class DrivingInfo implements Serializable {

	public String name;
	public String value;
}
