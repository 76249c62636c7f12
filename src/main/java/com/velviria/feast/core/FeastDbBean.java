package com.velviria.feast.core;

/**
 * A row of festival_<region> in db_hlwfestival_data.db: id, month (1-12), day (for kind 2
 * the week of the month, for a lunar day 0 the month's last day), category (0 holiday, 1 solar,
 * 2 lunar, 3 western, 4 Buddhist), weekday for kind 2 (Calendar.DAY_OF_WEEK), kind (0 solar
 * date, 1 lunar date, 2 n-th weekday of a month, 3 solar term), term for kind 3
 * (0 = 小寒 … 23 = 冬至), column7 unused; name.
 */
public class FeastDbBean {
    public int id;
    public int month;
    public int day;
    public int category;
    public int weekday;
    public int kind;
    public int term;
    public int column7;
    public String name;
}
