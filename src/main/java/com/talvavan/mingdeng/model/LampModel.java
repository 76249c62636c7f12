/*
 * Holder for one entry of the lamp list; only profile, effect, desc and target have setters, so
 * only those four can change after loading.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/**
 * A lamp of the lamp list: is_show 0 hides it, end_time (seconds) ends it.
 */
public class LampModel implements Serializable {
    private String lamp_id;
    private String name;
    private String image;
    /**
     * Primitive int, so an absent value reads as 0, which under the class rule hides the lamp.
     */
    private int is_show;
    /**
     * Primitive long in seconds; an absent value reads as 0.
     */
    private long end_time;
    private int flag;
    private String flag_icon;
    private String pack_id;
    private String profile;
    private String effect;
    private String desc;
    private String target;

    public String getLamp_id() {
        return lamp_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getIs_show() {
        return is_show;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getFlag() {
        return flag;
    }

    public String getFlag_icon() {
        return flag_icon;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * The setters replace the loaded text outright; a null argument is stored as null.
     */
    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
