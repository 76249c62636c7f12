/*
 * Builds a $Click event. The Builder gathers $module, $title and any extra pairs in insertion
 * order, and build() can echo the module name to the on-screen debug log. The private constructor
 * fixes the event name and moves the pairs into the inherited map. On send(), EventLog adds
 * $module as an empty string if it was never set.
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
 * 点击事件
 */
public class EventClickLog extends EventLog {

    /**
     * The builder's map is cleared after copying, so an event built again from the same Builder
     * carries none of the earlier properties.
     */
    private EventClickLog(LinkedHashMap<String, String> properties) {
        setEventName("$Click");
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
         * 点击模块名称
         */
        public Builder module(String moduleName) {
            properties.put("$module", moduleName);
            return this;
        }

        /**
         * 点击模块标题
         */
        public Builder title(String title) {
            properties.put("$title", title);
            return this;
        }

        /**
         * Writes to the same map as module() and title(), so it can overwrite $module or $title.
         */
        public Builder addProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public EventClickLog build() {
            // The echo requires both a stored context and debug mode. With no module set, the text
            // ends in "null".
            if (LogPickGlobalConfig.getInstance().getContext() != null && LogPickSetting.getInstance().debug) {
                String log = "点击事件：" + properties.get("$module");
                LogWindowView.getInstance().appendLog(log);
            }
            return new EventClickLog(properties);
        }
    }
}
