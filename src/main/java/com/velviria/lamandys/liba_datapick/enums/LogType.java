package com.velviria.lamandys.liba_datapick.enums;

/** Kind of a collected log; getLogType() is the log_type value sent to the log server. */
public enum LogType {
    TRACK("track"),
    INFO("info"),
    INFOLINK("info_link"),
    INFOUPDATE("info_update");

    private final String logType;

    LogType(String logType) {
        this.logType = logType;
    }

    public String getLogType() {
        return logType;
    }

    public boolean isTrack() {
        return this == TRACK;
    }

    public boolean isInfo() {
        return this == INFO;
    }

    public boolean isInfo_link() {
        return this == INFOLINK;
    }

    public boolean isInfo_update() {
        return this == INFOUPDATE;
    }
}
