/*
 * Holds a TreeMap from zero-based month index, 0 to 11, to the Chinese month name, filled once at
 * class load. TreeMap keeps keys ascending, so iteration runs from the first month to the twelfth.
 */
package com.dalvolor.community.config;

import java.util.Map;
import java.util.TreeMap;

public class MonthName {
	
	public static Map<Integer, String> MONTH_NAME = null;
	
	static {
		
		MONTH_NAME = new TreeMap<Integer, String>();
		
		MONTH_NAME.put(0, "一月");
		MONTH_NAME.put(1, "二月");
		MONTH_NAME.put(2, "三月");
		MONTH_NAME.put(3, "四月");
		MONTH_NAME.put(4, "五月");
		MONTH_NAME.put(5, "六月");
		MONTH_NAME.put(6, "七月");
		MONTH_NAME.put(7, "八月");
		MONTH_NAME.put(8, "九月");
		MONTH_NAME.put(9, "十月");
		MONTH_NAME.put(10, "十一月");
		MONTH_NAME.put(11, "十二月");
		
	}
	
}
