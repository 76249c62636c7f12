/*
 * Converts a talisman signature to and from a JSONObject under the same nine keys as its fields.
 * Both directions recurse through next, so a chain of signatures becomes JSON objects nested one
 * inside the other under "next", and reading it back rebuilds the same chain.
 */
package oms.mmc.fu.module.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signature written on a talisman: name, address, birthday (time), wish and family members,
 * with the captions shown before them; next holds a second person's signature.
 */
public class UserLabel {
    public String name;
    public String addr;
    public String time;
    public String wish;
    public String jiaRen;
    public String labelName;
    public String labelAddr;
    public String labelTime;
    public String labelWish;
    public UserLabel next;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("addr", addr);
            json.put("time", time);
            json.put("wish", wish);
            json.put("jiaRen", jiaRen);
            json.put("labelName", labelName);
            json.put("labelAddr", labelAddr);
            json.put("labelTime", labelTime);
            json.put("labelWish", labelWish);
            // "next" is written only when a second signature exists; toUserLabel reads a missing
            // "next" back as a null next.
            if (next != null) {
                json.put("next", next.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static UserLabel toUserLabel(JSONObject json) {
        UserLabel label = new UserLabel();
        // The null fallback gives null for any missing key, matching toJson, where org.json drops
        // a key whose value is null.
        label.name = json.optString("name", null);
        label.addr = json.optString("addr", null);
        label.time = json.optString("time", null);
        label.wish = json.optString("wish", null);
        label.jiaRen = json.optString("jiaRen", null);
        label.labelName = json.optString("labelName", null);
        label.labelAddr = json.optString("labelAddr", null);
        label.labelTime = json.optString("labelTime", null);
        label.labelWish = json.optString("labelWish", null);
        JSONObject next = json.optJSONObject("next");
        if (next != null) {
            // Recurses once per nested "next", so the chain can be as deep as the JSON it reads.
            label.next = toUserLabel(next);
        }
        return label;
    }
}
