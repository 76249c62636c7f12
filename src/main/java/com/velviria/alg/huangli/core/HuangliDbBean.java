package com.velviria.alg.huangli.core;

/**
 * A row of huangli_cn / huangli_tr in db_hlwfestival_data.db: key (its first two digits are the
 * bucket), then the text columns: yi, ji, their lite forms, and columns 5 and 6, which nothing
 * reads. In row "12" yi and ji hold the 吉神 and 凶煞 names.
 */
public class HuangliDbBean {
    public String key;
    public String yi;
    public String ji;
    public String yiLite;
    public String jiLite;
    public String text5;
    public String text6;
}
