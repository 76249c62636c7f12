/*
 * Builds a $Regist event that carries $regist_way. The private constructor fixes the name, copies
 * the builder's pairs in order and clears the builder's map.
 */
package com.velviria.lamandys.liba_datapick.extension;

import com.velviria.lamandys.liba_datapick.base.EventLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 注册事件
 */
public class EventRegisterLog extends EventLog {

    private EventRegisterLog(LinkedHashMap<String, String> properties) {
        setEventName("$Regist");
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
         * 注册方式
         */
        public Builder registWay(String registWay) {
            properties.put("$regist_way", registWay);
            return this;
        }

        /**
         * On send(), a $regist_way that was never set is added as an empty string. Reusing the
         * Builder after this call starts from an empty map.
         */
        public  EventRegisterLog build() {
            return new EventRegisterLog(properties);
        }
    }
}
