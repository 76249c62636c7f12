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
}
