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
    private List<String> lamp_ids;
    private List<LampDetailPay> pays;
    private List<LampDetailLabel> label;
    private String profile;
    private String effect;
    private String desc;
    private String target;

    public String getPack_id() {
        return pack_id;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public String getCommon_detail_image() {
        return common_detail_image;
    }

    public void setCommon_detail_image(String common_detail_image) {
        this.common_detail_image = common_detail_image;
    }

    public List<String> getLamp_ids() {
        return lamp_ids;
    }

    public List<LampDetailPay> getPays() {
        return pays;
    }

    public void setPays(List<LampDetailPay> pays) {
        this.pays = pays;
    }

    public List<LampDetailLabel> getLabel() {
        return label;
    }

    public void setLabel(List<LampDetailLabel> label) {
        this.label = label;
    }

    public String getProfile() {
        return profile;
    }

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
