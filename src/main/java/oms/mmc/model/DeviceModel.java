/*
 * Holds the device facts as public fields and flattens them into a JSONObject under lowercase wire
 * keys, with ipAddress sent as ip.
 */
package oms.mmc.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Device facts sent to the data center. */
public class DeviceModel {

    public String pluginId;
    public String udid;
    public String deviceId;
    public String umid;
    /**
     * Starts non-null, so its key stays in toJson's output unless a caller sets it to null.
     */
    public String deviceToken = "";
    public String version;
    public String module;
    public String language;
    public String area;
    public String system;
    public int platform;
    public String channel;
    public String timezone;
    public String netStatus;
    public String ipAddress;

    /**
     * A JSONException from put is rethrown as IllegalStateException, so callers handle no checked
     * exception. With Android's org.json, putting a null value removes the key, so unset String
     * fields are left out of the object.
     */
    public static JSONObject toJson(DeviceModel model) {
        JSONObject json = new JSONObject();
        try {
            json.put("pluginid", model.pluginId);
            json.put("udid", model.udid);
            json.put("deviceid", model.deviceId);
            json.put("umid", model.umid);
            json.put("devicetoken", model.deviceToken);
            json.put("version", model.version);
            json.put("module", model.module);
            json.put("language", model.language);
            json.put("area", model.area);
            json.put("system", model.system);
            json.put("platform", model.platform);
            json.put("channel", model.channel);
            json.put("timezone", model.timezone);
            json.put("netstatus", model.netStatus);
            json.put("ip", model.ipAddress);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
