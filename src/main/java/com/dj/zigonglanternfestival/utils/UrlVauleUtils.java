/*
 * Pulls the value of one query parameter out of a URL string. It splits on "&" and matches "key="
 * at the start of a segment or right after "?".
 */
package com.dj.zigonglanternfestival.utils;

public class UrlVauleUtils {
	
	/**
	 * 根据链接 和 key 获取链接后面&的值
	 * @param urlTailParmerVaule		应该是以 		http://www.baidu.com?name=asdfsd&age=12&sex=girl样子的
	 * @param key						要获取的key
	 * @return
	 */
	public static String getParmerValueByKey(String urlTailParmerVaule , String key){
		if (urlTailParmerVaule != null) {
			String[] allParmers = urlTailParmerVaule.split("&");
			if (allParmers != null && allParmers.length >= 0) {
				for (String parmerStr : allParmers) {
					String keyEqualStr = key + "=";
					if (parmerStr.startsWith(keyEqualStr) || parmerStr.contains("?" + keyEqualStr)) {
						// "key=" is used as a regular expression. For the segment "p?name=ab" and
						// key "name" the split gives ["p?", "ab"] and "ab" is returned. An empty
						// value such as "age=" gives a single part, is skipped, and can end in
						// null.
						String[] keyValue = parmerStr.split(keyEqualStr);
						if (keyValue != null && keyValue.length == 2) {
							return keyValue[1];
						}
					}
				}
			}
		}
		return null;
	}
}
