/*
 * Pairs two packs so that one row of the list can show them side by side, with both slots filled
 * through setters after construction.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/**
 * One row of the pack list: two packs side by side.
 */
public class GroupLampList implements Serializable {
    /**
     * First pack of the row; null until setGroupLamp1 is called.
     */
    private GroupLampModel groupLamp1;
    /**
     * Second pack; null until setGroupLamp2 is called, so a row can hold a single pack.
     */
    private GroupLampModel groupLamp2;
    private String name;

    public GroupLampModel getGroupLamp1() {
        return groupLamp1;
    }

    public void setGroupLamp1(GroupLampModel groupLamp1) {
        this.groupLamp1 = groupLamp1;
    }

    public GroupLampModel getGroupLamp2() {
        return groupLamp2;
    }

    public void setGroupLamp2(GroupLampModel groupLamp2) {
        this.groupLamp2 = groupLamp2;
    }
}
