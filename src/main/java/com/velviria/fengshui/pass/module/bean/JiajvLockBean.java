/*
 * Plain serializable value holder for one item: an int img, three strings and two int indexes,
 * filled through either constructor and changed through setters.
 */
package com.velviria.fengshui.pass.module.bean;

import java.io.Serializable;

public class JiajvLockBean implements Serializable {

    private int img; //图片
    private String name; // 名字
    private String cnDesc; // 描述
    private String cnName;
    private int sortIndex;
    private int realIndex;

    /**
     * Leaves sortIndex and realIndex at 0, so items built this way all share index 0 until
     * setSortIndex and setRealIndex are called.
     */
    public JiajvLockBean(int img, String name, String cnDesc, String cnName) {
        this.img = img;
        this.name = name;
        this.cnDesc = cnDesc;
        this.cnName = cnName;
    }

    public String getCnDesc() {
        return cnDesc;
    }

    public String getCnName() {
        return cnName;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    /**
     * sortIndex and realIndex are separate fields with no link enforced between them; setting one
     * never updates the other.
     */
    public int getRealIndex() {
        return realIndex;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setCnDesc(String cnDesc) {
        this.cnDesc = cnDesc;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Sets all six fields at once; the first four are assigned as in the shorter constructor.
     */
    public JiajvLockBean(int img, String name, String cnDesc, String cnName, int sortIndex, int realIndex) {
        this.img = img;
        this.name = name;
        this.cnDesc = cnDesc;
        this.cnName = cnName;
        this.sortIndex = sortIndex;
        this.realIndex = realIndex;
    }
}
