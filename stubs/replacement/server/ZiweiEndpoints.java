// Replacement server endpoints of the Ziwei module: the contact records it lists carry the services their paid
// orders bought (RecordModel.services: orderId, name = the pay point's "service", params), which UnlockManager
// reads to unlock readings. Records themselves are kept by SharedEndpoints, orders by PayEndpoints.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ZiweiEndpoints {

    public void register(ReplacementServer s) {
        s.route(SharedEndpoints.PAY, "GET", "/order_app/records", true, r -> {
            SharedEndpoints shared = s.part(SharedEndpoints.class);
            synchronized (shared.records) {
                for (JsonObject rec : shared.records) rec.add("services", servicesOf(s.part(PayEndpoints.class), PayEndpoints.str(rec, "id")));
            }
            return shared.listRecords(r);
        });
    }

    /** One service per product of each paid order made for the record. */
    static JsonObject servicesOf(PayEndpoints pay, String recordId) {
        JsonArray list = new JsonArray();
        for (JsonObject order : pay.orders.values()) {
            if (!"paid".equals(PayEndpoints.str(order, "status")) || !String.valueOf(recordId).equals(PayEndpoints.str(order, "record_id"))) continue;
            for (JsonElement e : order.getAsJsonObject("products").getAsJsonArray("list")) {
                JsonObject point = e.getAsJsonObject();
                JsonObject service = new JsonObject();
                service.addProperty("order_id", PayEndpoints.str(order, "id"));
                service.addProperty("name", point.has("service") ? PayEndpoints.str(point, "service") : PayEndpoints.str(point, "id"));
                JsonElement params = point.has("pivot") ? point.getAsJsonObject("pivot").get("params") : new JsonObject();
                service.add("params", params.isJsonPrimitive() ? JsonParser.parseString(params.getAsString()) : params);
                list.add(service);
            }
        }
        JsonObject services = new JsonObject();
        services.add("list", list);
        return services;
    }
}
