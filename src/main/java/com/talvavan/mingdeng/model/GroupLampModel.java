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

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public String getLamp_id() {
        return lamp_id;
    }

    public void setLamp_id(String lamp_id) {
        this.lamp_id = lamp_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLampThumbUrl() {
        return lampThumbUrl;
    }
}
