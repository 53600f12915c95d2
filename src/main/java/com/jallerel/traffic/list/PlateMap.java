/*
 * Holds the code-to-name table of plate types, storing each pair both in an ordered list and in a
 * HashMap. The instance lookups resolve a code to its name or a name to its code by scanning the
 * list in insertion order. valueGetKey does the reverse lookup on any Map it is given.
 */
package com.jallerel.traffic.list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *车牌类型
 */
public class PlateMap {
	/**
	 * list keeps insertion order for lookups and for the collections handed out; map mirrors it
	 * for getMap and valueGetKey.
	 */
	private ArrayList<Plate> list;
	private HashMap<String, String> map;
	public static final String DX_XNY="51";
	public static final String XX_XNY="52";
	
	
	public  PlateMap(){
		list=new ArrayList<Plate>();
		map=new HashMap<String, String>();
		put("02","小型汽车" );
		put("01","大型汽车" );
		put("52","小型新能源车" );
		put("51","大型新能源车" );
		put("24","警用摩托" );
		put("03","使馆汽车" );
		put("04","领馆汽车" );
		put("05","境外汽车" );
		put("06","外籍汽车" );
		put("07","普通摩托车" );
		put("08","轻便摩托车" );
		put("09","使馆摩托车" );
		put("10","领馆摩托车" );
		put("11","境外摩托车" );
		put("12","外籍摩托车" );
		put("13","低速车" );
		put("14","拖拉机" );
		put("15","挂车" );
		put("16","教练汽车" );
		put("17","教练摩托车" );
		put("20","临时入境汽车" );
		put("21","临时入境摩托车" );
		put("22","临时行驶车" );
		put("23","警用汽车" );
	}
	
	//存入
	public void put(String key,String value){
		// A repeated key adds a second list entry but replaces the map value, so getValue keeps
		// returning the first name while getMap shows the last.
		Plate plate=new Plate(key, value);
		list.add(plate);
		map.put(key, value);
	}
	
	/**
	 * Returns the key of the first entry whose value equals value, or null if none match. With a
	 * HashMap that order is unspecified, so a value held under several keys may yield any of them.
	 */
	public static String valueGetKey(Map map, String value) { 
        Set set = map.entrySet();  
        Iterator it = set.iterator();  
         while (it.hasNext()) {  
             Map.Entry entry = (Map.Entry) it.next();  
             if (entry.getValue().equals(value)) {   
                 return (String) entry.getKey();  
             }  
         }  
         return null;  
    } 
	
	/**
	 * Returns the internal map itself, so changes a caller makes to it are seen by this object.
	 */
	public HashMap<String, String> getMap(){
		return map;
	}
	//通过key拿到value，精确匹配数据
	public String getValue(String key){
		// For example, getValue("52") returns "小型新能源车"; a null key returns "小型汽车" and an unknown
		// key returns null.
		if(key!=null){
			for(Plate p:list){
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
		for(Plate p:list){
			if(value.equals(p.getValue())){
				return p.getKey();
			}
		}
		return null;
	}
	
	//获取全部数据
	public ArrayList<String> getValues(){
		ArrayList<String> map_p =new ArrayList<String>();
		for(Plate p:list){
			map_p.add(p.getValue());
		}
		return map_p;
	}
	
	//获取全部数据
	public String[] getValuesArray(){
		// Ends up holding the 24 names in insertion order, starting with "小型汽车"; it stays null
		// only if building the array throws.
		String[] mString = null;
		try {
			ArrayList<String> map_p =new ArrayList<String>();
			for(Plate p:list){
				map_p.add(p.getValue());
			}
			 mString= map_p.toArray(new String[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mString;
	}
}
