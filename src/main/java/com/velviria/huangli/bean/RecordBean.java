/*
 * Plain holder for one record: an id, an int type, text content, long start and end times, an
 * optional alarm id and offset, and three flags, each with a getter and setter and no checks. The
 * all-argument constructor stores every value as given; the empty one leaves references null,
 * numbers 0 and flags false.
 */
package com.velviria.huangli.bean;

public class RecordBean {
    //数字id值
    private Long recordId;
    private int type;
    private String content;
    private long startTime;
    private long endTime;
    /**
     * alarmId and alarmOffset are boxed Long, so either may be null, while remind is a plain
     * boolean; nothing here ties the three together.
     */
    private Long alarmId;
    private Long alarmOffset;
    private boolean remind;

    private boolean synced;


    /**
     * Boxed Boolean, unlike remind and synced, so it can be null as well as true or false.
     */
    private Boolean top;


    /**
     * Returns the boxed value, which is null until set; assigning that null to a boolean would
     * throw NullPointerException.
     */
    public Boolean isTop() {
        return this.top;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getType() {
        return this.type;
    }

    public Long getAlarmId() {
        return this.alarmId;
    }

    public Long getAlarmOffset() {
        return this.alarmOffset;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getContent() {
        return this.content;
    }

    public boolean isRemind() {
        return this.remind;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmOffset(Long alarmOffset) {
        this.alarmOffset = alarmOffset;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    /**
     * remind, synced and top come last in this order; swapping remind and synced still compiles
     * without any warning.
     */
    public RecordBean(Long recordId, int type, String content, long startTime, long endTime, Long alarmId,
            Long alarmOffset, boolean remind, boolean synced, Boolean top) {
        this.recordId = recordId;
        this.type = type;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.alarmId = alarmId;
        this.alarmOffset = alarmOffset;
        this.remind = remind;
        this.synced = synced;
        this.top = top;
    }

    public RecordBean() {
    }
}
