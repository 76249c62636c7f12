/*
 * A festival's id and name; toString returns the name for display.
 */
package com.velviria.feast.core;

public class Feast {
    public int id;
    public String name;

    public Feast(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
