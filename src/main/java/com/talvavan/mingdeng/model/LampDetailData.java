/*
 * Read-only holder for one lamp's detail: the fields a pack detail carries, plus a purchase state,
 * an expiry time and a saved wish.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of one lamp; buy_status "0" means not bought, end_time (seconds) ends a lit lamp.
 */
public class LampDetailData implements Serializable {
    private String lamp_id;
    private String name;
    private String image;
    private String background_image;
    private String common_detail_image;
    private String light_effect_image;
    /**
     * Kept as a String, so compare it with equals, for example "0".equals(buy_status), not with
     * ==.
     */
    private String buy_status;
    /**
     * Boxed Long, so it is null when unset and unboxing it into a long then throws
     * NullPointerException. It is in seconds, so multiply by 1000 before comparing it with a
     * millisecond clock: 60 becomes 60000.
     */
    private Long end_time;
    private List<LampDetailPay> pays;
    private List<LampDetailLabel> label;
    /**
     * The saved wish; null when unset.
     */
    private LampDetailWish wish;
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

    public String getBackground_image() {
        return background_image;
    }

    public String getCommon_detail_image() {
        return common_detail_image;
    }

    public String getLight_effect_image() {
        return light_effect_image;
    }

    public String getBuy_status() {
        return buy_status;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public List<LampDetailPay> getPays() {
        return pays;
    }

    public List<LampDetailLabel> getLabel() {
        return label;
    }

    public LampDetailWish getWish() {
        return wish;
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
