package oms.mmc.fu.module.bean;

import java.util.List;

import oms.mmc.fu.utils.DataUtils;

/**
 * A talisman: its type (1 to 9, the category) and id within the type, the states bought for it
 * (请符, 开光, 加持) with their times, its signature, and the orders merged into it (list).
 */
public class LingFu implements Cloneable {
    /** 请符 lasts a year; each 加持 adds 60 days. */
    static final long YEAR = 31536000000L;
    static final long JIACHI = 5184000000L;
    static final float DAY = 86400000f;

    private int type;
    private int id;
    private boolean free;
    private boolean qingfu;
    private boolean kaiguang;
    private boolean jiachi;
    private boolean isNew;
    private boolean maskHot;

    public String fuName;
    public String fuId;
    public UserLabel userLabel;
    public List<LingFu> list;
    public long firstBuyTime;
    public long firstJiachiTime;
    public long firstKaiGuangTime;
    public long lastTime;
    public int jiachiNumber;
    public int fiveFuIndex;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFuId() {
        return fuId;
    }

    public void setFuId(String fuId) {
        this.fuId = fuId;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree() {
        free = true;
    }

    public boolean isQingfu() {
        return qingfu;
    }

    public void setQingfu() {
        qingfu = true;
    }

    public boolean isKaiguang() {
        return kaiguang;
    }

    public void setKaiguang() {
        kaiguang = true;
    }

    public boolean isJiachi() {
        return jiachi;
    }

    public void setJiachi() {
        jiachi = true;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew() {
        isNew = true;
    }

    public boolean getMaskHot() {
        return maskHot;
    }

    public void setMaskHot(boolean maskHot) {
        this.maskHot = maskHot;
    }

    /** Back to a talisman not yet bought: no states, times, orders or payment id. */
    public void reset() {
        qingfu = kaiguang = jiachi = free = false;
        fuId = null;
        list = null;
        firstBuyTime = firstJiachiTime = firstKaiGuangTime = lastTime = 0;
        jiachiNumber = 0;
    }

    @Override
    public LingFu clone() {
        try {
            return (LingFu) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Days (fractional) until the talisman lapses: a year from its last order, 60 days more per 加持. */
    public static float getInvalidDayFromToday(LingFu fu) {
        long start = fu.lastTime == 0 ? fu.firstBuyTime : fu.lastTime;
        long end = start + YEAR + JIACHI * fu.jiachiNumber;
        return (end - System.currentTimeMillis()) / DAY;
    }

    public static boolean isExpired(LingFu fu) {
        return getInvalidDayFromToday(fu) < 0;
    }

    /** The type of a talisman given by its global index (DataUtils.createLingFu), 0 if none. */
    public static int getType(int code) {
        LingFu fu = DataUtils.createLingFu(code);
        return fu == null ? 0 : fu.getType();
    }

    public static int getId(int code) {
        LingFu fu = DataUtils.createLingFu(code);
        return fu == null ? 0 : fu.getId();
    }
}
