package com.velviria.feast.core;

/**
 * A row of festival_<region> in db_hlwfestival_data.db: a id, b month (1-12), c day (for kind 2
 * the week of the month, for a lunar day 0 the month's last day), d category (0 holiday, 1 solar,
 * 2 lunar, 3 western, 4 Buddhist), e weekday for kind 2 (Calendar.DAY_OF_WEEK), f kind (0 solar
 * date, 1 lunar date, 2 n-th weekday of a month, 3 solar term), g the term for kind 3
 * (0 = 小寒 … 23 = 冬至), h unused; i the name.
 */
public class FeastDbBean {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public String i;
}
