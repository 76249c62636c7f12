// Replacement server endpoints of the almanac part: the Jieyi orders (orders.example /zxcs/v1,
// api.example /bzjy) kept per user in memory, and the operations lists of CalraVioController
// (api.service.example /operating/v2/list) kept per location.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import replacement.server.ReplacementServer.Reply;
import replacement.server.ReplacementServer.Req;

public class AlmanacEndpoints {
    static final int PAGE_SIZE = 20;

    /** Jieyi orders in creation order. */
    public final List<JsonObject> orders = new ArrayList<>();
    /** Operations-list blocks per location ("calravio-tab", "more-tab"). */
    public final Map<String, JsonArray> operatingLists = new ConcurrentHashMap<>();

    public void register(ReplacementServer s) {
        s.route("api.example", "POST", "/bzjy/order", false, this::createOrder);
        s.route("api.example", "GET", "/bzjy/v3/orders", false, r -> listOrders(r, "page", "total_page"));
        s.route("orders.example", "GET", "/zxcs/v1/order/", false, r -> listOrders(r, "pager", "per_page"));
        s.route("orders.example", "DELETE", "/zxcs/v1/order/{id}", false, this::deleteOrder);
        s.route("orders.example", "POST", "/zxcs/v1/sync-userid", false, this::syncOrders);
        s.route("api.example", "POST", "/bzjy/order/sync", false, this::syncOrders);
        s.route("api.service.example", "GET", "/operating/v2/list", false, r -> {
            JsonObject o = new JsonObject();
            o.add("data", operatingLists.getOrDefault(r.param("location", "calravio-tab"), new JsonArray()));
            return Reply.json(o);
        });
    }

    private static Reply ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        return Reply.json(o);
    }

    /** An order the web page created: stored unpaid for its user. */
    private Reply createOrder(Req r) {
        String orderId = r.param("order_id");
        if (orderId == null) return Reply.error(422, 422, "order_id required");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("user_id", r.param("user_id", ""));
        order.addProperty("app_key", r.param("app_key", ""));
        order.addProperty("is_paid", false);
        order.addProperty("status", 0);
        order.addProperty("created_at", System.currentTimeMillis() / 1000);
        synchronized (orders) {
            orders.add(order);
        }
        return ok();
    }

    /** One page of the user's orders, newest first; 403 without a user (the app then shows its empty view). */
    private Reply listOrders(Req r, String pageKey, String countKey) {
        String user = r.param("user_id", "");
        if (user.isEmpty()) return Reply.error(403, 403, "sign in first");
        List<JsonObject> mine = new ArrayList<>();
        synchronized (orders) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (user.equals(orders.get(i).get("user_id").getAsString())) mine.add(orders.get(i));
            }
        }
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) list.add(mine.get(i));
        JsonObject pager = new JsonObject();
        pager.addProperty(countKey, countKey.equals("per_page") ? PAGE_SIZE : (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonObject o = new JsonObject();
        o.add(pageKey, pager);
        o.add("list", list);
        return Reply.json(o);
    }

    private Reply deleteOrder(Req r) {
        synchronized (orders) {
            boolean removed = orders.removeIf(o -> o.get("order_id").getAsString().equals(r.var(0))
                    && o.get("user_id").getAsString().equals(r.param("user_id", "")));
            return removed ? ok() : Reply.error(404, 404, "no such order");
        }
    }

    /** Gives the orders made without a user (same app) to the user now signed in. */
    private Reply syncOrders(Req r) {
        String user = r.param("user_id", "");
        if (user.isEmpty()) return Reply.error(422, 422, "user_id required");
        synchronized (orders) {
            for (JsonObject o : orders) {
                if (o.get("user_id").getAsString().isEmpty() && o.get("app_key").getAsString().equals(r.param("app_key", ""))) {
                    o.addProperty("user_id", user);
                }
            }
        }
        return ok();
    }
}
