package com.jallerel.traffic.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallerel.traffic.info.DrivingInfo;
import com.jallerel.traffic.info.MyCarInfo;
import com.jallerel.traffic.info.NoBindCarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 把服务器返回的json数组解析为绑定信息列表
 */
public class GsonTools {

	/** 驾驶证信息（driver_info） */
	public static List<DrivingInfo> getInfo(String json) {
		return new Gson().fromJson(json, new TypeToken<ArrayList<DrivingInfo>>() {
		}.getType());
	}

	/** 已绑定的车辆（car_info） */
	public static List<MyCarInfo> getMyCarInfos(String json) {
		return new Gson().fromJson(json, new TypeToken<ArrayList<MyCarInfo>>() {
		}.getType());
	}

	/** 驾驶证名下未绑定的车辆（car_info） */
	public static List<NoBindCarInfo> getNoBindCarInfos(String json) {
		return new Gson().fromJson(json, new TypeToken<ArrayList<NoBindCarInfo>>() {
		}.getType());
	}
}
