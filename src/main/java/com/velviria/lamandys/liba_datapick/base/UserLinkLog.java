/*
 * Builds and sends a record that carries the app-side user id. The Builder collects $app_userid,
 * and build() hands its map to the private constructor, which copies the entries and clears the
 * builder's map. send() adds $app_userid as an empty string if it was never set, then passes the
 * JSON to logInfoLink.
 */
package com.velviria.lamandys.liba_datapick.base;

import com.velviria.lamandys.liba_datapick.LogPickController;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserLinkLog extends LogPick {

    public void send() {
        for (String key : requiredKeys) {
            if (!getProperties().containsKey(key)) {
                addProperty(key, "");
            }
        }
        LogPickController.getInstance().logInfoLink(new JSONObject(getProperties()));
    }

    private String[] requiredKeys = {"$app_userid"};

    /**
     * Because the builder's map is cleared here, a second build() from the same Builder yields a
     * record without $app_userid, which send() then fills with an empty string.
     */
    private UserLinkLog(LinkedHashMap<String, String> properties) {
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
         * app侧用户唯一标识
         */
        public Builder appUserId(String uuid) {
            properties.put("$app_userid", uuid);
            return this;
        }

        public UserLinkLog build() {
            return new UserLinkLog(properties);
        }
    }
}
