/*
 * Holds eighteen int values as nine pairs, one shanxing and one xiangxing value for each of the
 * slots Zhong, East, South, Weast, North, SouthEast, SouthWeast, NorthEast and NorthWeast. All
 * values are supplied together through the constructor, then read or replaced one at a time
 * through plain getters and setters. There is no derived state, validation or rule tying one field
 * to another. Being Serializable, the whole object, with all eighteen fields, can be written out
 * and read back by Java serialization.
 */
package com.velviria.fengshui.pass.module.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or renaming a field changes it, and copies serialized before the change can no
 * longer be read back.
 */
public class ShanXingAndXiangXingBean implements Serializable {
    /**
     * Fields are declared in the same pair order the constructor takes them, shanxing before
     * xiangxing for each slot. Any int, including zero or a negative number, is stored exactly as
     * given.
     */
    private int shanxingZhong;
    private int xiangxingZhong;
    private int shanxingEast;
    private int xiangxingEast;
    private int shanxingSouth;
    private int xiangxingSouth;
    private int shanxingWeast;
    private int xiangxingWeast;
    private int shanxingNorth;
    private int xiangxingNorth;
    private int shanxingSouthEast;
    private int xiangxingSouthEast;
    private int shanxingSouthWeast;
    private int xiangxingSouthWeast;
    private int shanxingNorthEast;
    private int xiangxingNorthEast;
    private int shanxingNorthWeast;
    private int xiangxingNorthWeast;

    /**
     * Takes all eighteen values by position, and every parameter is an int, so swapping two
     * arguments still compiles and silently stores values in the wrong slot. For example, the
     * third and fourth arguments become shanxingEast and xiangxingEast, and the fifth and sixth
     * become shanxingSouth and xiangxingSouth.
     */
    public ShanXingAndXiangXingBean(int shanxingZhong, int xiangxingZhong, int shanxingEast, int xiangxingEast, int shanxingSouth, int xiangxingSouth, int shanxingWeast, int xiangxingWeast, int shanxingNorth, int xiangxingNorth, int shanxingSouthEast, int xiangxingSouthEast, int shanxingSouthWeast, int xiangxingSouthWeast, int shanxingNorthEast, int xiangxingNorthEast, int shanxingNorthWeast, int xiangxingNorthWeast) {
        this.shanxingZhong = shanxingZhong;
        this.xiangxingZhong = xiangxingZhong;
        this.shanxingEast = shanxingEast;
        this.xiangxingEast = xiangxingEast;
        this.shanxingSouth = shanxingSouth;
        this.xiangxingSouth = xiangxingSouth;
        this.shanxingWeast = shanxingWeast;
        this.xiangxingWeast = xiangxingWeast;
        this.shanxingNorth = shanxingNorth;
        this.xiangxingNorth = xiangxingNorth;
        this.shanxingSouthEast = shanxingSouthEast;
        this.xiangxingSouthEast = xiangxingSouthEast;
        this.shanxingSouthWeast = shanxingSouthWeast;
        this.xiangxingSouthWeast = xiangxingSouthWeast;
        this.shanxingNorthEast = shanxingNorthEast;
        this.xiangxingNorthEast = xiangxingNorthEast;
        this.shanxingNorthWeast = shanxingNorthWeast;
        this.xiangxingNorthWeast = xiangxingNorthWeast;
    }

    /**
     * Getters are ordered alphabetically by slot name, from East through Zhong, not in constructor
     * order; all nine shanxing getters come first, then the nine xiangxing ones.
     */
    public int getShanxingEast() {
        return shanxingEast;
    }

    public int getShanxingNorth() {
        return shanxingNorth;
    }

    public int getShanxingNorthEast() {
        return shanxingNorthEast;
    }

    public int getShanxingNorthWeast() {
        return shanxingNorthWeast;
    }

    public int getShanxingSouth() {
        return shanxingSouth;
    }

    public int getShanxingSouthEast() {
        return shanxingSouthEast;
    }

    public int getShanxingSouthWeast() {
        return shanxingSouthWeast;
    }

    public int getShanxingWeast() {
        return shanxingWeast;
    }

    public int getShanxingZhong() {
        return shanxingZhong;
    }

    public int getXiangxingEast() {
        return xiangxingEast;
    }

    public int getXiangxingNorth() {
        return xiangxingNorth;
    }

    public int getXiangxingNorthEast() {
        return xiangxingNorthEast;
    }

    public int getXiangxingNorthWeast() {
        return xiangxingNorthWeast;
    }

    public int getXiangxingSouth() {
        return xiangxingSouth;
    }

    public int getXiangxingSouthEast() {
        return xiangxingSouthEast;
    }

    public int getXiangxingSouthWeast() {
        return xiangxingSouthWeast;
    }

    public int getXiangxingWeast() {
        return xiangxingWeast;
    }

    public int getXiangxingZhong() {
        return xiangxingZhong;
    }

    /**
     * Setters follow the same alphabetical order and each overwrites a single field with no
     * checks, so an instance built by the constructor can be changed one slot at a time
     * afterwards.
     */
    public void setShanxingEast(int shanxingEast) {
        this.shanxingEast = shanxingEast;
    }

    public void setShanxingNorth(int shanxingNorth) {
        this.shanxingNorth = shanxingNorth;
    }

    public void setShanxingNorthEast(int shanxingNorthEast) {
        this.shanxingNorthEast = shanxingNorthEast;
    }

    public void setShanxingNorthWeast(int shanxingNorthWeast) {
        this.shanxingNorthWeast = shanxingNorthWeast;
    }

    public void setShanxingSouth(int shanxingSouth) {
        this.shanxingSouth = shanxingSouth;
    }

    public void setShanxingSouthEast(int shanxingSouthEast) {
        this.shanxingSouthEast = shanxingSouthEast;
    }

    public void setShanxingSouthWeast(int shanxingSouthWeast) {
        this.shanxingSouthWeast = shanxingSouthWeast;
    }

    public void setShanxingWeast(int shanxingWeast) {
        this.shanxingWeast = shanxingWeast;
    }

    public void setShanxingZhong(int shanxingZhong) {
        this.shanxingZhong = shanxingZhong;
    }

    public void setXiangxingEast(int xiangxingEast) {
        this.xiangxingEast = xiangxingEast;
    }

    public void setXiangxingNorth(int xiangxingNorth) {
        this.xiangxingNorth = xiangxingNorth;
    }

    public void setXiangxingNorthEast(int xiangxingNorthEast) {
        this.xiangxingNorthEast = xiangxingNorthEast;
    }

    public void setXiangxingNorthWeast(int xiangxingNorthWeast) {
        this.xiangxingNorthWeast = xiangxingNorthWeast;
    }

    public void setXiangxingSouth(int xiangxingSouth) {
        this.xiangxingSouth = xiangxingSouth;
    }

    public void setXiangxingSouthEast(int xiangxingSouthEast) {
        this.xiangxingSouthEast = xiangxingSouthEast;
    }

    public void setXiangxingSouthWeast(int xiangxingSouthWeast) {
        this.xiangxingSouthWeast = xiangxingSouthWeast;
    }

    public void setXiangxingWeast(int xiangxingWeast) {
        this.xiangxingWeast = xiangxingWeast;
    }

    public void setXiangxingZhong(int xiangxingZhong) {
        this.xiangxingZhong = xiangxingZhong;
    }
}
