package com.talvavan.mingdeng.model;

import java.io.Serializable;

/**
 * An effect label shown on a lamp detail.
 */
public class LampDetailLabel implements Serializable {
    private String label_icon;
    private String name;

    public String getLabel_icon() {
        return label_icon;
    }

    public void setLabel_icon(String label_icon) {
        this.label_icon = label_icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
