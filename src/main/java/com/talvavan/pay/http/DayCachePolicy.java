/*
 * Extends OkGo's no-cache request policy so that a cached entry stays valid until the calendar day
 * changes. Year, month and day are compared in the default time zone. For example, an entry
 * created at 23:50 is expired at 00:10 the next day, while one created at 00:05 is still valid at
 * 23:59 the same day.
 */
package com.talvavan.pay.http;

import com.lzy.okgo.cache.policy.NoneCacheRequestPolicy;

import java.util.Calendar;

public class DayCachePolicy<T> extends NoneCacheRequestPolicy<T> {

    /**
     * 判断两个时间戳是否是同一天
     */
    public static boolean isSameDayMillis(long millis1, long millis2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.clear();
        calendar1.setTimeInMillis(millis1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.clear();
        calendar2.setTimeInMillis(millis2);
        return isSameDayOfCalendars(calendar1, calendar2);
    }

    /**
     * 判断两个日历是否是同一天
     */
    public static boolean isSameDayOfCalendars(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean isCacheExpired(long cacheCreateTime, long cacheTime, long nowTime) {
        // cacheTime is ignored; only the day of creation matters.
        return !isSameDayMillis(nowTime, cacheCreateTime);
    }

    /**
     * Protected, so instances come only from subclasses or this package; it passes null to the
     * superclass.
     */
    protected DayCachePolicy() {
        super(null);
    }
}
