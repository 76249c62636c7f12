/*
 * EventLog subtype whose Builder holds only an empty map. No event name is set here, so
 * setEventName must run first.
 */
package com.velviria.lamandys.liba_datapick.extension;

import com.velviria.lamandys.liba_datapick.base.EventLog;

import java.util.LinkedHashMap;

/**
 * 支付详情
 */
public class EventPayDetailLog extends EventLog {

    public static class Builder {

        private LinkedHashMap<String, String> properties;

        public Builder() {
            properties = new LinkedHashMap<>();
        }

    }
}
