package com.velviria.huangli.bean;

import java.io.Serializable;

/** An event of the date selection: its yi/ji word, its index in almanac_yiji_list, yi or ji, and whether it needs two birth dates. */
public class ZeriType implements Serializable {
    public String name;
    public int id;
    public String shownName;
    public boolean isYi;
    public boolean isZeri = true;
    public boolean isDouble;
    public boolean useBazi;

    public ZeriType(String name, int id, boolean isYi, boolean isDouble) {
        this.name = name;
        this.id = id;
        this.isYi = isYi;
        this.isDouble = isDouble;
    }
}
