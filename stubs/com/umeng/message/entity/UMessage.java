// Stand-in for Umeng push's UMessage (com.umeng.message.entity), host service not rebuilt:
// a push message read from its JSON form.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    private final JSONObject raw;
    public String title;
    public String text;
    public int builder_id;
    public boolean play_vibrate;
    public boolean play_lights;
    public boolean play_sound;
    public Map<String, String> extra = new HashMap<>();

    /** Reads {"body": {"title", "text", "builder_id", "play_*"}, "extra": {...}}. */
    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body == null) body = new JSONObject();
        title = body.optString("title", null);
        text = body.optString("text", null);
        builder_id = body.optInt("builder_id");
        play_vibrate = body.optBoolean("play_vibrate", true);
        play_lights = body.optBoolean("play_lights", true);
        play_sound = body.optBoolean("play_sound", true);
        JSONObject extras = raw.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
