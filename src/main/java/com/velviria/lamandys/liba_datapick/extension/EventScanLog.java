/*
 * EventLog subtype whose Builder keeps an optional name beside an empty map. The name is only
 * stored and no event name is set, so setEventName must precede send().
 */
package com.velviria.lamandys.liba_datapick.extension;

import com.velviria.lamandys.liba_datapick.base.EventLog;

import java.util.LinkedHashMap;

/**
 * 浏览页面
 */
public class EventScanLog extends EventLog {

    public static class Builder {

        private LinkedHashMap<String, String> properties;
        private String name;

        public Builder(String name) {
            this.name = name;
            properties = new LinkedHashMap<>();
        }

        public Builder() {
            properties = new LinkedHashMap<>();
        }


    }
}
