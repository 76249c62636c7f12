/*
 * Normalises '#'-delimited text by replacing, stripping or splitting on the separator.
 */
package com.velviria.huangli.util;

import android.text.TextUtils;

import com.velviria.huangli.impl.CommonData;

public class DataHelper implements CommonData {

	/**
	 * 数据处理，将数据中的 # 替换为空格
	 */
	public static String replaceHashWithSpace(String code) {
		if (TextUtils.isEmpty(code)) {
			return "";
		}
		if(code.contains("#")){
			return code.replaceAll("#", " ");
		}else{
			return  code;
		}
	}

    public static String stripSpaces(String text) {
        // '#' becomes a space and then all spaces are removed, so "a#b c" yields "abc"; null gives
        // "".
        String code = replaceHashWithSpace(text);
        return code.replaceAll(" ", "");
    }

    public static String[] splitByHash(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // String.split drops trailing empty pieces, so "a#b#" yields {"a", "b"}.
        return text.split("#");
    }
}
