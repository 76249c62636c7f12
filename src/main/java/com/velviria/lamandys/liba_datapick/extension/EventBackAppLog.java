/*
 * EventLog subtype whose Builder only starts an empty map. No event name is set here, so
 * setEventName must run before send().
 */
package com.velviria.lamandys.liba_datapick.extension;

import com.velviria.lamandys.liba_datapick.base.EventLog;

import java.util.LinkedHashMap;

/**
 * 切换程序后台到前台
 */
public class EventBackAppLog extends EventLog {

    public static class Builder {

        private LinkedHashMap<String, String> properties;

        public Builder() {
            properties = new LinkedHashMap<>();
        }

    }
}
