/*
 * Keeps an ordered list of key/value pairs, seeded with one entry, and looks them up in either
 * direction by exact match with a linear scan.
 */
package com.jallerel.traffic.list;

import java.util.ArrayList;

/**
 *车辆归属地
 */
public class CarAddressPlateMap {
	private ArrayList<CarAddressPlate> map;
	
	
	public  CarAddressPlateMap(){
		map=new ArrayList<CarAddressPlate>();
		put("02","川" );
	}
	
	//存入
	public void put(String key,String value){
		map.add(new CarAddressPlate(key, value));
	}
	
	//通过key拿到value，精确匹配数据
	public String getValue(String key){
		// A null key returns "小型汽车" without searching; an unknown key returns null.
		if(key!=null){
			for(CarAddressPlate p:map){
				if(key.equals(p.getKey())){
					return p.getValue();
				}
			}
		}else 
			return "小型汽车";
		return null;
	}
	
	//通过value拿到key，精确匹配数据
	public String getKey(String value){
		for(CarAddressPlate p:map){
			// value must not be null, since equals is called on it; a value with no match returns
			// null.
			if(value.equals(p.getValue())){
				return p.getKey();
			}
		}
		return null;
	}
	
	//获取全部数据
	public ArrayList<String> getValues(){
		ArrayList<String> map_p =new ArrayList<String>();
		for(CarAddressPlate p:map){
			map_p.add(p.getValue());
		}
		return map_p;
	}
}
