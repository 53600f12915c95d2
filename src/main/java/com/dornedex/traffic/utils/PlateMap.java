/*
 * Keeps an ordered list of vehicle-type code and label pairs, filled in the constructor. Lookups
 * run in both directions by linear scan, and the first match wins. getValues returns labels in
 * insertion order, so code 02 comes first.
 */
package com.dornedex.traffic.utils;

import com.dornedex.traffic.entity.Plate;

import java.util.ArrayList;

public class PlateMap {

	private ArrayList<Plate> map;

	public PlateMap() {
		map = new ArrayList<Plate>();
		put("02", "小型汽车");
		put("01", "大型汽车");
		put("24", "警用摩托");
		put("03", "使馆汽车");
		put("04", "领馆汽车");
		put("05", "境外汽车");
		put("06", "外籍汽车");
		put("07", "普通摩托车");
		put("08", "轻便摩托车");
		put("09", "使馆摩托车");
		put("10", "领馆摩托车");
		put("11", "境外摩托车");
		put("12", "外籍摩托车");
		put("13", "低速车");
		put("14", "拖拉机");
		put("15", "挂车");
		put("16", "教练汽车");
		put("17", "教练摩托车");
		put("20", "临时入境汽车");
		put("21", "临时入境摩托车");
		put("22", "临时行驶车");
		put("23", "警用汽车");
	}

	public void put(String key, String value) {
		map.add(new Plate(key, value));
	}

	/**
	 * A null key returns the same label as code 02; an unknown key returns null.
	 */
	public String getValue(String key) {
		if (key == null) {
			return "小型汽车";
		} else {
			for (Plate p : map) {
				if (key.equals(p.getKey())) {
					return p.getValue();
				}
			}
			return null;
		}
	}

	/**
	 * value must be non-null because equals is called on it; an unmatched label returns null.
	 */
	public String getKey(String value) {
		for (Plate p : map) {
			if (value.equals(p.getValue())) {
				return p.getKey();
			}
		}
		return null;
	}

	public ArrayList<String> getValues() {
		ArrayList<String> list = new ArrayList<String>();
		for (Plate p : map) {
			list.add(p.getValue());
		}
		return list;
	}
}
