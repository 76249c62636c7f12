// Replacement server endpoints of the shared parts: online config (OnlineData), the forward-domain
// list (MMCHostManage), the BC ad config (BCDataResp), the app component ad config (GMAdDataSourceManager),
// installations, the binding of a device's guest orders and contact records to the user who signs in, and contact records (PayRequest), the LTV product id and visitor ids (LtvUtil), the log collector (LogUpload).
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import replacement.server.ReplacementServer.Reply;
import replacement.server.ReplacementServer.Req;

public class SharedEndpoints {
    static final String PAY = "api.pay-service.example";

    /** Online parameters per app id, answered as one flat JSON object. */
    public final Map<String, Map<String, String>> onlineParams = new ConcurrentHashMap<>();
    /** BC ad sections per page id. */
    public final Map<String, JsonArray> adPages = new ConcurrentHashMap<>();
    /** App component ad config ({advertisement, location}) per mmc_appid; an app without one gets an empty config. */
    public final Map<String, JsonObject> adConfigs = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> installations = new ConcurrentHashMap<>();
    /** LTV product id per app package, and visitor user id per "product id:unique id". */
    public final Map<String, String> ltvProducts = new ConcurrentHashMap<>();
    public final Map<String, String> visitors = new ConcurrentHashMap<>();
    /** Log lines the app's collector uploaded (LogUpload: one AES batch of JSON lines a post), in arrival order. */
    public final List<String> logs = new ArrayList<>();
    /** Records in creation order. */
    public final List<JsonObject> records = new ArrayList<>();

    public void register(ReplacementServer s) {
        s.route("api.example", "GET", "/v2/app/parameter", false,
                r -> Reply.json(onlineParams.getOrDefault(r.param("appid", ""), new ConcurrentHashMap<>())));
        for (String fd : new String[]{"fd.primary.example", "fd.backup.example"}) {
            s.route(fd, "GET", "/api/forward_domain", false, r -> {
                JsonObject o = new JsonObject();
                o.addProperty("code", "200");
                o.addProperty("msg", "ok");
                o.add("data", JsonParser.parseString(s.forwardTable()));
                return Reply.json(o);
            });
        }
        s.route("api.adservice.example", "GET", "/calravio-ad/ad", false, this::ads);
        s.route("log.example", "POST", "/", false, r -> {
            String batch = ReplacementServer.decrypt(r.body.trim());
            synchronized (logs) {
                for (String line : batch.split("\n")) if (!line.isEmpty()) logs.add(line);
            }
            return Reply.json(new JsonObject());
        });
        s.route("api.example", "GET", "/app_component/ad", false, r -> {
            JsonObject o = new JsonObject();
            o.add("data", adConfigs.getOrDefault(r.param("mmc_appid", ""), new JsonObject()));
            return Reply.json(o);
        });
        s.route("api.vendor.example", "GET", "/order_app/ltv/product", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", ltvProducts.computeIfAbsent(r.param("mmc_package", r.param("mmc_appid", "")), k -> s.newId()));
            return Reply.json(o);
        });
        s.route("api.vendor.example", "POST", "/auth/user/visitor/report", true, r -> {
            String product = r.param("product_id", ""), unique = r.param("unique_id", "");
            if (!ltvProducts.containsValue(product) || unique.isEmpty()) return Reply.error(422, 422, "product_id and unique_id required");
            JsonObject d = new JsonObject();
            d.addProperty("user_id", visitors.computeIfAbsent(product + ":" + unique, k -> UUID.randomUUID().toString().replace("-", "")));
            JsonObject o = new JsonObject();
            o.add("data", d);
            return Reply.json(o);
        });
        s.route(PAY, "POST", "/order_app/installations", true, r -> {
            String id = UUID.randomUUID().toString();
            installations.put(id, r.params);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            return Reply.json(o);
        });
        // a sign-in on this installation (LoginUtils): the guest orders its device placed and its records become the user's
        s.route(PAY, "POST", "/order_app/bind/account", true, r -> {
            String user = r.param("user_id", ""), device = r.header("X-Talvavan-App-DeviceId");
            if (user.isEmpty() || !installations.containsKey(r.param("installation_id", ""))) return Reply.error(422, 422, "installation_id and user_id required");
            for (JsonObject o : s.part(PayEndpoints.class).orders.values()) {
                if (device != null && device.equals(PayEndpoints.str(o, "device_id")) && java.util.Objects.toString(PayEndpoints.str(o, "user_id"), "").isEmpty()) o.addProperty("user_id", user);
            }
            synchronized (records) {
                for (JsonObject rec : records) if (device != null && device.equals(str(rec, "device_sn")) && str(rec, "user_id") == null) rec.addProperty("user_id", user);
            }
            return Reply.json(new JsonObject());
        });
        s.route(PAY, "POST", "/order_app/records", true, r -> createRecord(s, r));
        s.route(PAY, "GET", "/order_app/records", true, this::listRecords);
        s.route(PAY, "DELETE", "/order_app/records/{id}", true, this::deleteRecord);
    }

    private Reply ads(Req r) {
        JsonArray page = adPages.getOrDefault(r.param("page_id", ""), new JsonArray());
        JsonArray out = new JsonArray();
        String sections = r.param("sections");
        for (JsonElement e : page) {
            JsonObject section = e.getAsJsonObject();
            if (sections == null || JsonParser.parseString(sections).getAsJsonArray().contains(section.get("id"))) out.add(section);
        }
        JsonObject o = new JsonObject();
        o.add("data", out);
        return Reply.json(o);
    }

    /** Stores the record: the posted attributes (the app's RecordModel) plus id, owner and extras. */
    private Reply createRecord(ReplacementServer s, Req r) {
        String attributes = r.param("attributes");
        if (attributes == null || r.param("entity_name") == null) return Reply.error(422, 422, "entity_name and attributes required");
        JsonObject record = JsonParser.parseString(attributes).getAsJsonObject();
        String id = s.newId();
        record.addProperty("id", id);
        for (String k : new String[]{"device_sn", "user_id", "entity_name", "remarks", "app_region_id", "products", "group_id"}) {
            if (r.param(k) != null) record.addProperty(k, r.param(k));
        }
        record.addProperty("created_at", System.currentTimeMillis() / 1000);
        synchronized (records) {
            records.add(record);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return Reply.json(o);
    }

    /** The device a request names: its device_sn, else its common header (a guest's order names it so). */
    private static String device(Req r) {
        return r.param("device_sn", r.header("X-Talvavan-App-DeviceId"));
    }

    private static boolean owned(JsonObject rec, Req r) {
        String user = r.param("user_id", null);
        if (user != null) return user.equals(str(rec, "user_id"));
        return String.valueOf(device(r)).equals(str(rec, "device_sn"));
    }

    /** The buyer's own record of an order made for no record ("user" entity: the buyer), made once from the order's entity attributes. */
    String ownRecord(ReplacementServer s, Req r) {
        String user = r.param("user_id", null);
        if (user == null && device(r) == null) return "";
        synchronized (records) {
            for (JsonObject rec : records) {
                if ("user".equals(str(rec, "entity_name")) && (user != null || str(rec, "user_id") == null) && owned(rec, r)) return str(rec, "id");
            }
            JsonElement attributes = JsonParser.parseString(r.param("entity_attributes", "{}"));
            JsonObject record = attributes.isJsonObject() ? attributes.getAsJsonObject() : new JsonObject();
            record.addProperty("id", s.newId());
            record.addProperty("entity_name", "user");
            record.addProperty(user != null ? "user_id" : "device_sn", user != null ? user : device(r));
            record.addProperty("created_at", System.currentTimeMillis() / 1000);
            records.add(record);
            return str(record, "id");
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    Reply listRecords(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (records) {
            for (JsonObject rec : records) {
                String entity = r.param("entity_name", null);
                if (owned(rec, r) && (entity == null || entity.equals(str(rec, "entity_name")))) mine.add(rec);
            }
        }
        if (!"asc".equals(r.param("order_type"))) java.util.Collections.reverse(mine);
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        int perPage = Math.max(1, Integer.parseInt(r.param("per_page", "20")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(mine.size(), page * perPage); i++) list.add(mine.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", mine.size());
        o.addProperty("page", page);
        o.addProperty("per_page", perPage);
        o.addProperty("total_page", (mine.size() + perPage - 1) / perPage);
        return Reply.json(o);
    }

    private Reply deleteRecord(Req r) {
        int deleted = 0;
        synchronized (records) {
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject rec = records.get(i);
                if (r.var(0).equals(str(rec, "id")) && owned(rec, r)) {
                    records.remove(i);
                    deleted++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("deleted", deleted);
        return Reply.json(o);
    }
}
