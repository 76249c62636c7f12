/*
 * Plain holder for one collected record: thirteen String fields, a Long id and a long createTime,
 * each with a getter and setter that store values as given, null included, with no checks. After
 * the empty constructor every reference field is null and createTime is 0.
 */
package com.velviria.huangli.bean;

public class CollectBean {
    //数字id值
    private Long collectId;
    private String title;
    private String solarDate;
    private String lunarDate;
    private String weekDay;
    private String suitable;
    private String avoid;

    private String ganZhi;
    private String xingXiu;
    private String jianChu;
    private String xingShen;
    private String chongSha;
    private String shengXiao;
    private String note;
    private long createTime;


    public String getSuitable() {
        return this.suitable;
    }

    public String getShengXiao() {
        return this.shengXiao;
    }

    public String getXingShen() {
        return this.xingShen;
    }

    public String getTitle() {
        return this.title;
    }

    public String getGanZhi() {
        return this.ganZhi;
    }

    public String getWeekDay() {
        return this.weekDay;
    }

    public String getXingXiu() {
        return this.xingXiu;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getAvoid() {
        return this.avoid;
    }

    public String getJianChu() {
        return this.jianChu;
    }

    public String getChongSha() {
        return this.chongSha;
    }

    public String getLunarDate() {
        return this.lunarDate;
    }

    public String getSolarDate() {
        return this.solarDate;
    }

    public String getNote() {
        return this.note;
    }

    /**
     * Returns the boxed Long, null until assigned; unboxing that null into a long would throw
     * NullPointerException.
     */
    public Long getCollectId() {
        return this.collectId;
    }

    public void setSuitable(String suitable) {
        this.suitable = suitable;
    }

    public void setShengXiao(String shengXiao) {
        this.shengXiao = shengXiao;
    }

    public void setXingShen(String xingShen) {
        this.xingShen = xingShen;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGanZhi(String ganZhi) {
        this.ganZhi = ganZhi;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setXingXiu(String xingXiu) {
        this.xingXiu = xingXiu;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAvoid(String avoid) {
        this.avoid = avoid;
    }

    public void setJianChu(String jianChu) {
        this.jianChu = jianChu;
    }

    public void setChongSha(String chongSha) {
        this.chongSha = chongSha;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public void setSolarDate(String solarDate) {
        this.solarDate = solarDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCollectId(Long collectId) {
        this.collectId = collectId;
    }

    /**
     * Takes all fifteen values in field order. Thirteen of them are String, so two swapped
     * arguments, such as solarDate and lunarDate, still compile and show up only in the stored
     * data.
     */
    public CollectBean(Long collectId, String title, String solarDate, String lunarDate, String weekDay, String suitable,
            String avoid, String ganZhi, String xingXiu, String jianChu, String xingShen, String chongSha,
            String shengXiao, String note, long createTime) {
        this.collectId = collectId;
        this.title = title;
        this.solarDate = solarDate;
        this.lunarDate = lunarDate;
        this.weekDay = weekDay;
        this.suitable = suitable;
        this.avoid = avoid;
        this.ganZhi = ganZhi;
        this.xingXiu = xingXiu;
        this.jianChu = jianChu;
        this.xingShen = xingShen;
        this.chongSha = chongSha;
        this.shengXiao = shengXiao;
        this.note = note;
        this.createTime = createTime;
    }

    /**
     * Leaves every field at its default, so callers must set whatever they later read.
     */
    public CollectBean() {
    }
}
