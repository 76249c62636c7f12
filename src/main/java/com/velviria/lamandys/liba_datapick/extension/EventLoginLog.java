/*
 * Builds a $Login event that carries $login_way. The private constructor fixes the name, copies
 * the builder's pairs and clears the builder's map. send() in EventLog adds $login_way as an empty
 * string when it is unset.
 */
package com.velviria.lamandys.liba_datapick.extension;

import com.velviria.lamandys.liba_datapick.base.EventLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录
 */
public class EventLoginLog extends EventLog {

    private EventLoginLog(LinkedHashMap<String, String> properties) {
        setEventName("$Login");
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

        /**
         * 登录方式
         */
        public Builder loginWay(String logPick) {
            properties.put("$login_way", logPick);
            return this;
        }

        /**
         * Each call returns a new event. A second call on the same Builder has no $login_way,
         * because the map was cleared.
         */
        public EventLoginLog build() {
            return new EventLoginLog(properties);
        }
    }
}
