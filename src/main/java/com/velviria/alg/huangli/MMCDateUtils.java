package com.velviria.alg.huangli;

import java.util.Calendar;

public class MMCDateUtils {

    /** Whether two calendars fall on the same civil day. */
    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
