// Replacement server endpoints of the talisman part (oms.mmc.fu): the users' talismans (amulets) with a data
// version, the buy count of a talisman, and the 化符 service record on a pay order. The talisman server's own host
// is held encoded in the app and is not named here: its requests reach this server through the forwarding
// table's entry for hosts that no other entry names, and are served under the host "*" (path "/api/"). A signed-out
// app sends a blank user_id: its talismans are kept by its device (mmc_devicesn) until a sign-in syncs them to the user.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import replacement.server.ReplacementServer.Reply;
import replacement.server.ReplacementServer.Req;

public class TalismanEndpoints {
    /** Each user's (or signed-out device's) talismans ({app_id, amulet_id, pay_id, name, ...}) by pay_id. */
    public final Map<String, Map<String, JsonObject>> amulets = new ConcurrentHashMap<>();
    /** Each user's data version: raised on every change. */
    public final Map<String, Integer> versions = new ConcurrentHashMap<>();

    public void register(ReplacementServer s) {
        s.route("*", "GET", "/api/", false, this::read);
        s.route("*", "POST", "/api/", false, this::write);
        s.route("api.example", "POST", "/order_app/records/service/{id}", true, r -> serviceRecord(s, r));
    }

    private static Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        if (data != null) o.add("data", data);
        return Reply.json(o);
    }

    /** amulet_name: how many talismans of that name users hold; user_id: the user's talismans if the version changed. */
    private Reply read(Req r) {
        String name = r.param("amulet_name");
        if (name != null) {
            int count = 0;
            for (Map<String, JsonObject> mine : amulets.values()) {
                for (JsonObject a : mine.values()) {
                    if (a.has("name") && name.equals(a.get("name").getAsString())) count++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 1);
            o.addProperty("buy_num", count);
            return Reply.json(o);
        }
        String user = r.param("user_id", r.param("mmc_devicesn", ""));
        if (user.isEmpty()) return Reply.error(200, 0, "user_id required");
        return ok(userData(user, r.param("data_version", "0")));
    }

    /** user_id with content: stores the user's talismans (a JSON array, by pay_id); without: the device's join the user's, and answers them all. */
    private Reply write(Req r) {
        String device = r.param("mmc_devicesn", "");
        String user = r.param("user_id", device);
        if (user.isEmpty()) return Reply.error(200, 0, "user_id required");
        String content = r.param("content");
        Map<String, JsonObject> signedOut = content == null && !user.equals(device) ? amulets.remove(device) : null;
        if (signedOut != null) {
            signedOut.forEach(amulets.computeIfAbsent(user, k -> new ConcurrentHashMap<>())::putIfAbsent);
            versions.merge(user, 1, Integer::sum);
        }
        if (content != null) {
            Map<String, JsonObject> mine = amulets.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
            for (JsonElement e : JsonParser.parseString(content).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                if (!a.has("pay_id")) return Reply.error(200, 0, "pay_id required");
                mine.put(a.get("pay_id").getAsString(), a);
            }
            versions.merge(user, 1, Integer::sum);
        }
        return ok(userData(user, "0"));
    }

    private JsonObject userData(String user, String knownVersion) {
        String version = String.valueOf(versions.getOrDefault(user, 0));
        JsonArray list = new JsonArray();
        if (!version.equals(knownVersion)) {
            for (JsonObject a : amulets.getOrDefault(user, new ConcurrentHashMap<>()).values()) list.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("amulets", list);
        data.addProperty("data_version", version);
        return data;
    }

    /** 化符 of a paid order: records the service (its time) on the pay server's order; data is false for no such order. */
    private Reply serviceRecord(ReplacementServer s, Req r) {
        JsonObject order = s.part(PayEndpoints.class).orders.get(r.var(0));
        JsonObject o = new JsonObject();
        if (order != null) {
            JsonObject params = JsonParser.parseString(r.param("params", "{}")).getAsJsonObject();
            JsonArray services = order.has("services") ? order.getAsJsonArray("services") : new JsonArray();
            services.add(params);
            order.add("services", services);
        }
        o.addProperty("data", order != null);
        return Reply.json(o);
    }
}
