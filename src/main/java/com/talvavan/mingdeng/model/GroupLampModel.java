/*
 * One pack entry of the pack list; its name is the only value that can be replaced after loading,
 * through the single setter.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/**
 * A lamp pack of the pack list.
 */
public class GroupLampModel implements Serializable {
    private String pack_id;
    private String lamp_id;
    private String name;
    private String lampThumbUrl;

    public String getPack_id() {
        return pack_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Thumbnail address as a string; null when unset.
     */
    public String getLampThumbUrl() {
        return lampThumbUrl;
    }
}
