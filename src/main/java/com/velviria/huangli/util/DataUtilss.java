/*
 * Maps the digit strings "1" to "7" onto single Chinese characters.
 */
package com.velviria.huangli.util;

public class DataUtilss {

    /**
     * "1" yields 天 and "2" to "7" yield 一 to 六, one below the digit; any other input, including
     * null, is returned unchanged.
     */
    public static String digitToChinese(String originStr) {
    	String result = "";
    	if("1".equals(originStr)){
    		result = "天";
    	}else if("2".equals(originStr)){
    		result = "一";
    	}else if("3".equals(originStr)){
    		result = "二";
    	}else if("4".equals(originStr)){
    		result = "三";
    	}else if("5".equals(originStr)){
    		result = "四";
    	}else if("6".equals(originStr)){
    		result = "五";
    	}else if("7".equals(originStr)){
    		result = "六";
    	}else{
    		result = originStr;
    	}
    	
        return result;
    }
}
