/*
 * Builds an event with a name chosen by the caller. The Builder takes the name and any pairs, and
 * build() can echo the name to the debug window. The private constructor sets the name, moves the
 * pairs into the inherited map and clears the builder's copy.
 */
package com.velviria.lamandys.liba_datapick.extension;

import com.velviria.lamandys.liba_datapick.base.EventLog;
import com.velviria.lamandys.liba_datapick.setting.LogPickGlobalConfig;
import com.velviria.lamandys.liba_datapick.setting.LogPickSetting;
import com.velviria.lamandys.liba_datapick.utils.LogWindowView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 自定义事件
 */
public class EventCustomLog extends EventLog {

    private EventCustomLog(LinkedHashMap<String, String> properties, String eventName) {
        setEventName(eventName);
        Iterator iterator = properties.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            addProperty(entry.getKey(), entry.getValue());
        }
        properties.clear();
    }
    public static class Builder {

        private LinkedHashMap<String, String> properties;

        private String eventName;

        /**
         * A name outside EventLog's switch gets no required-key padding on send(), while a
         * built-in name such as $Pay gets that event's padding. A null name makes send() throw.
         */
        public Builder(String eventName) {
            this.eventName = eventName;
            properties = new LinkedHashMap<>();
        }

        public Builder addProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public EventCustomLog build() {
            if (LogPickGlobalConfig.getInstance().getContext() != null && LogPickSetting.getInstance().debug) {
                String log = "自定义事件：" + eventName;
                LogWindowView.getInstance().appendLog(log);
            }
            return new EventCustomLog(properties, eventName);
        }
    }
}
