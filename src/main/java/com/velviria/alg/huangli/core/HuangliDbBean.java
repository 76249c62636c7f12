package com.velviria.alg.huangli.core;

/**
 * A row of huangli_cn / huangli_tr in db_hlwfestival_data.db: a is the key (its first two digits
 * are the bucket), b-g the text columns.
 */
public class HuangliDbBean {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
}
