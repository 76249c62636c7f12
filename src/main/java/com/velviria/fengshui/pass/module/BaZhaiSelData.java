/*
 * Mutable holder for one selectable item: an id, name and description plus checked and visible
 * flags; the three constructors chain, so any flag not passed stays false.
 */
package com.velviria.fengshui.pass.module;

public class BaZhaiSelData {

    public int id;
    public String name;
    public String desc;
    public boolean checked;
    public boolean visible;

    public BaZhaiSelData(int id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public BaZhaiSelData(int id, String name, String desc, boolean checked) {
        this(id, name, desc);
        this.checked = checked;
    }

    public BaZhaiSelData(int id, String name, String desc, boolean checked, boolean visible) {
        this(id, name, desc, checked);
        this.visible = visible;
    }
}
