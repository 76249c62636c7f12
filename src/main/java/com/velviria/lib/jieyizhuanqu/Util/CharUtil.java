/*
 * Builds a user-info line by filling a string-resource template with the name, the gender and a
 * birth date formatted by JieYiDateUtils.formatCompactDate, whose date part is empty when parsing
 * fails.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;

public class CharUtil {
    public static String formatUserInfo(String userName, String gender, String dateString, boolean forExact) {
        String infoFormat = JieYiConfigure.getInstance().getContext().getResources().getString(R.string.jieyi_second_userinfo);
        return String.format(infoFormat, userName, gender, JieYiDateUtils.formatCompactDate(dateString, forExact));
    }
}
