/*
 * Read-only holder for a lamp pack's detail: every field is private, with getters but no setters
 * or constructor, so values arrive only by filling the fields directly, as Java deserialization
 * does.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of a lamp pack: its lamps, prices and labels.
 */
public class GroupLampDetailData implements Serializable {
    private String pack_id;
    private String name;
    private String image;
    private String background_image;
    private String common_detail_image;
    /**
     * Ids of the lamps in the pack; like every reference field here it stays null when nothing
     * fills it, and the getter returns this same list, not a copy.
     */
    private List<String> lamp_ids;
    /**
     * Price options of the pack, each a LampDetailPay; null when unset.
     */
    private List<LampDetailPay> pays;
    /**
     * Effect labels of the pack; null when unset.
     */
    private List<LampDetailLabel> label;
    private String profile;
    private String effect;
    private String desc;
    private String target;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBackground_image() {
        return background_image;
    }

    public String getCommon_detail_image() {
        return common_detail_image;
    }

    public List<String> getLamp_ids() {
        return lamp_ids;
    }

    public List<LampDetailPay> getPays() {
        return pays;
    }

    public List<LampDetailLabel> getLabel() {
        return label;
    }

    public String getProfile() {
        return profile;
    }

    public String getEffect() {
        return effect;
    }

    public String getDesc() {
        return desc;
    }

    public String getTarget() {
        return target;
    }
}
