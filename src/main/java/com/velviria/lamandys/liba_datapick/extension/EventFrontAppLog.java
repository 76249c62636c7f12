/*
 * EventLog subtype whose Builder only starts an empty map. send() needs an event name set through
 * setEventName beforehand.
 */
package com.velviria.lamandys.liba_datapick.extension;

import com.velviria.lamandys.liba_datapick.base.EventLog;

import java.util.LinkedHashMap;

/**
 * 打开APP
 */
public class EventFrontAppLog extends EventLog {

    public static class Builder {

        private LinkedHashMap<String, String> properties;

        public Builder() {
            properties = new LinkedHashMap<>();
        }

    }
}
