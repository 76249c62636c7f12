/*
 * Builds a $Logout event with no fields of its own. The Builder exists only to create the instance
 * through the private constructor.
 */
package com.velviria.lamandys.liba_datapick.extension;

import com.velviria.lamandys.liba_datapick.base.EventLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 退出登录
 */
public class EventLogoutLog extends EventLog {

    /**
     * logoutKeys is empty, so send() adds no keys and posts the name with whatever properties were
     * added.
     */
    private EventLogoutLog(LinkedHashMap<String, String> properties) {
        setEventName("$Logout");
        Iterator iterator = properties.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            addProperty(entry.getKey(), entry.getValue());
        }
        properties.clear();
    }


    public static class Builder {

        private LinkedHashMap<String, String> properties;

        public Builder() {
            properties = new LinkedHashMap<>();
        }

        public EventLogoutLog build() {
            return new EventLogoutLog(properties);
        }
    }
}
