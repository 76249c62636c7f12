// Replacement server endpoints of the pay service (com.talvavan.pay.http.PayRequest) and of the prayer
// lamp service (com.talvavan.mingdeng.util.HttpManager): pay points, channels and coupons are the data a
// caller registers; orders are priced from their pay points and coupon, and become "paid" only when a
// store receipt (Google) that the store issued for their store product is posted for them, once, or PayPal
// captures their PayPal order (paypalCaptured).
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import replacement.server.ReplacementServer.Reply;
import replacement.server.ReplacementServer.Req;

public class PayEndpoints {
    static final String PAY = "api.pay-service.example";
    static final String LAMP = "lamp.service.example";
    static final String APPAPI = "appapi.lamp-service.example";

    /** Pay points by id: {id, name, amount, origin_amount, currency, iap:[{type, iap}], service (of a subscription)}. */
    public final Map<String, JsonObject> payPoints = new ConcurrentHashMap<>();
    /** Pay channels by app id: [{id, mark, name, ...}]. */
    public final Map<String, JsonArray> channels = new ConcurrentHashMap<>();
    /** Coupons: {id, user_id, name, type (save|discount|random), save, max_save, discount, scope{amount}}. */
    public final List<JsonObject> coupons = new ArrayList<>();
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** Payments the app could not get confirmed (PayPalPayHelper's timeout): {order_id, third_sn, type}. */
    public final List<Map<String, String>> payFailures = new ArrayList<>();
    /** Google receipts posted to the order upload, in order. */
    public final List<Map<String, String>> googleUploads = new ArrayList<>();
    /** Lamps of the lamp list and the lamps users lit: user id -> [{lamp_id, list_id, end_time, wish_*}]. */
    public final List<JsonObject> lamps = new ArrayList<>();
    public final Map<String, JsonArray> litLamps = new ConcurrentHashMap<>();
    /** The orders that put more time on a lit lamp (添加灯油), each taken once. */
    private final java.util.Set<String> renewals = ConcurrentHashMap.newKeySet();
    /** Legacy pay (oms.mmc.pay) products by server id: {product_name, product_content, price_original, importtype (the module that sells it), ...}. */
    public final Map<String, JsonObject> legacyProducts = new ConcurrentHashMap<>();
    /** Legacy orders by order id: the signed order content plus status ("unpaid" until a payment is confirmed). */
    public final Map<String, JsonObject> legacyOrders = new ConcurrentHashMap<>();
    /** Coupon tasks by task id (a coupon template with "days" of validity), and the "user:task" claims made. */
    public final Map<String, JsonObject> couponTasks = new ConcurrentHashMap<>();
    final java.util.Set<String> claimed = ConcurrentHashMap.newKeySet();
    /** Lamp packs: {pack_id, name, lamp_ids, pays, ...}. */
    public final JsonArray packs = new JsonArray();

    public void register(ReplacementServer s) {
        // legacy order server (MMCKeyUtil): "content" is Base64 JSON signed with HMAC-SHA1 under "appkey";
        // answers are {status, content}
        for (String path : new String[]{"/legacy/product", "/legacy/product/online"}) {
            s.route("orders.example", "POST", path, false, r -> {
                JsonObject content = legacyContent(r);
                if (content == null) return legacyReply(0, "sign error");
                JsonArray ids = content.has("server_ids") ? content.getAsJsonArray("server_ids") : content.getAsJsonArray("pay_point");
                JsonObject product = ids == null || ids.size() == 0 ? null : legacyProducts.get(ids.get(0).getAsString());
                return product == null ? legacyReply(0, "no product") : legacyReply(1, product.toString());
            });
        }
        s.route("orders.example", "POST", "/legacy/order", false, r -> {
            JsonObject content = legacyContent(r);
            if (content == null) return legacyReply(0, "sign error");
            if (!legacyProducts.containsKey(str(content, "serverid"))) return legacyReply(0, "no product");
            String id = "L" + s.newId();
            JsonObject product = legacyProducts.get(str(content, "serverid"));
            String price = product.has("price_discount") ? str(product, "price_discount") : str(product, "price_original");
            content.addProperty("orderid", id);
            content.addProperty("status", "unpaid");
            // the order body names no module: a web order (online_id) is "online", else the module its product is sold under
            String type = content.has("online_id") ? "online" : str(product, "importtype");
            if (type != null) content.addProperty("importtype", type);
            legacyOrders.put(id, content);
            // the order for the pay app, signed like the request (AliPayHelper.verifyAndPay reads it)
            JsonObject order = new JsonObject();
            order.addProperty("orderid", id);
            if ("7".equals(str(content, "pay_id"))) {
                // a UnionPay order (UnionpayHelper.processOrder): the transaction number the server issues for it, and
                // the plug-in's server mode, "01" (UnionPay's test environment: this server takes no real payment)
                String tn = String.format("%021d", Long.parseLong(s.newId()));
                content.addProperty("tn", tn);
                order.addProperty("orderId", id);
                order.addProperty("tn", tn);
                order.addProperty("mode", "01");
            } else if ("6".equals(str(content, "pay_id"))) {
                // a WeChat order (WXPayHelper.processOrder, WXPay.pay): the prepay request for the WeChat app
                JsonObject wx = new JsonObject();
                wx.addProperty("retcode", 0);
                wx.addProperty("prepayid", id);
                wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.addProperty("package", "Sign=WXPay");
                wx.addProperty("sign", hmacSha1(r.param("appkey", ""), id));
                order.addProperty("wxcontent", wx.toString());
            } else {
                order.addProperty("alicontent", "out_trade_no=" + id + "&total_amount=" + price);
            }
            String encoded = java.util.Base64.getEncoder().encodeToString(order.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            JsonObject signed = new JsonObject();
            signed.addProperty("content", encoded);
            signed.addProperty("sign", hmacSha1(r.param("appkey", ""), encoded));
            return legacyReply(1, signed.toString());
        });
        // the pay page's check (MMCPayFragment.queryOrderStatus): status 1 only for a paid order
        for (String path : new String[]{"/legacy/order/check", "/legacy/order/check/v3"}) {
            s.route("orders.example", "POST", path, false, r -> {
                JsonObject order = legacyOrders.get(r.param("ordersn", ""));
                return order != null && "paid".equals(str(order, "status")) ? legacyReply(1, str(order, "orderid")) : legacyReply(0, "unpaid");
            });
        }
        // a Google receipt for an order (OrderAsync.uploadGooglePurchase): the store's answer code 0 and a purchase
        // token the store issued for the order's store product (its serverid) pay the order; a token pays one order only
        s.route("orders.example", "POST", "/legacy/order/google", false, r -> {
            JsonObject content = legacyContent(r);
            JsonObject order = legacyOrders.get(r.param("order_id", ""));
            if (content == null || order == null) return legacyReply(0, content == null ? "sign error" : "no order");
            String token = str(content, "INAPP_DATA_SIGNATURE");
            if (!"0".equals(str(content, "RESPONSE_CODE")) || token == null || token.isEmpty()
                    || !String.valueOf(str(order, "serverid")).equals(com.android.billingclient.api.BillingStandIn.productOf(token))) return legacyReply(0, "not paid");
            if (receiptUsed(token, order) || "paid".equals(str(order, "status")) && !token.equals(str(order, "purchase_token"))) return legacyReply(0, "receipt used");
            order.addProperty("status", "paid");
            order.addProperty("purchase_token", token);
            order.addProperty("paid_at", System.currentTimeMillis() / 1000);
            return legacyReply(1, str(order, "orderid"));
        });
        // order recovery (OrderAsync.requestOrderFromServer): the paid orders of the product for this device or user
        s.route("orders.example", "POST", "/legacy/order/restore", false, r -> {
            JsonObject content = legacyContent(r);
            if (content == null) return legacyReply(0, "sign error");
            JsonArray paid = new JsonArray();
            for (JsonObject order : legacyOrders.values()) {
                boolean mine = str(content, "username") != null ? str(content, "username").equals(str(order, "username"))
                        : String.valueOf(str(content, "devicesn")).equals(str(order, "devicesn"));
                if (!mine || !"paid".equals(str(order, "status")) || !String.valueOf(str(content, "productid")).equals(str(order, "productid"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", str(order, "orderid"));
                item.addProperty("ordersn", str(order, "orderid"));
                item.addProperty("serverid", str(order, "serverid"));
                if (order.has("importtype")) item.addProperty("importtype", str(order, "importtype"));
                item.addProperty("ordertime", order.get("paid_at").getAsLong());
                JsonObject product = legacyProducts.getOrDefault(str(order, "serverid"), new JsonObject());
                item.addProperty("productname", str(product, "product_name"));
                item.addProperty("productcontent", str(product, "product_content"));
                item.addProperty("servicecontent", encodedService(str(order, "servicecontent")));
                paid.add(item);
            }
            content.remove("password");
            content.add("servicecontents", paid);
            String encoded = java.util.Base64.getEncoder().encodeToString(content.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            JsonObject signed = new JsonObject();
            signed.addProperty("content", encoded);
            signed.addProperty("sign", hmacSha1(r.param("appkey", ""), encoded));
            return legacyReply(1, signed.toString());
        });
        s.route(PAY, "GET", "/order_app/products/{ids}", true, r -> {
            JsonObject point = pointOf(r.var(0));
            return point == null ? Reply.error(404, 404, "no pay point " + r.var(0)) : Reply.json(point);
        });
        s.route(PAY, "GET", "/order_app/apps/{id}/channels", true, r -> list(channels.getOrDefault(r.var(0), new JsonArray())));
        // the goods list (PayRequest.getGoods; the app keeps it as its price cache): the registered pay points
        s.route(PAY, "GET", "/order_app/goods", true, r -> {
            JsonArray goods = new JsonArray();
            for (JsonObject p : payPoints.values()) goods.add(p);
            return list(goods);
        });
        s.route(PAY, "POST", "/order_app/orders", true, r -> createOrder(s, r));
        s.route(PAY, "GET", "/order_app/orders/{id}", true, r -> {
            JsonObject order = orders.get(r.var(0));
            return order == null ? Reply.error(404, 404, "no order") : Reply.json(order);
        });
        s.route(PAY, "GET", "/order_app/orders", true, this::listOrders);
        s.route(PAY, "POST", "/order_app/orders/upload", true, r -> uploadOrders(s, r));
        s.route(PAY, "GET", "/order_app/pay/charge", true, this::charge);
        // the web pay page of an order's pay_urls: PayPal and chinatrust are payment services, not rebuilt; nothing is paid here
        s.route(PAY, "GET", "/order_app/pay/page", false, r -> Reply.bytes("text/html; charset=utf-8",
                "<html><body><p>Web payment is not available here: the order stays unpaid.</p></body></html>"
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // PayPalPayHelper's check of an order's PayPal charge
        s.route(PAY, "GET", "/order_app/pay/paypal/charge/result", true, r -> {
            JsonObject order = orders.get(r.param("order_id", ""));
            JsonObject o = new JsonObject();
            o.addProperty("paid", order != null && "paid".equals(str(order, "status")) && r.param("paypal_order", "").equals(str(order, "paypal_order")));
            return Reply.json(o);
        });
        s.route(PAY, "POST", "/order_app/pay/failed/report", true, r -> {
            synchronized (payFailures) {
                payFailures.add(r.params);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            return Reply.json(o);
        });
        s.route(PAY, "POST", "/order_app/iap/charge", true, r -> iapCharge(s, r));
        s.route(PAY, "POST", "/order_oversea/iap/google", true, this::verifyGoogle);
        s.route(PAY, "POST", "/order_oversea/iap/google/subscribe", true, this::verifyGoogle);
        s.route(PAY, "POST", "/order_app/google/order/upload", false, r -> {
            synchronized (googleUploads) {
                googleUploads.add(r.params);
            }
            return Reply.json(result("success"));
        });
        // a plain array: every caller reads this list as List<CouponModel>
        s.route(PAY, "GET", "/order_app/coupons", true, r -> Reply.json(couponsOf(r.param("hint", r.param("user_id")))));
        s.route(PAY, "GET", "/order_app/user_coupons", true, r -> {
            JsonObject data = new JsonObject();
            data.add("list", couponsOf(r.param("user_id", r.param("hint"))));
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Reply.json(o);
        });
        s.route(PAY, "POST", "/order_app/change/cs/price", true, this::changePrice);
        s.route(LAMP, "GET", "/api/v2/lamp/list", false, r -> {
            JsonObject o = new JsonObject();
            JsonArray content = new JsonArray();
            synchronized (lamps) {
                for (JsonObject lamp : lamps) content.add(lamp);
            }
            o.add("content", content);
            return Reply.json(o);
        });
        s.route(LAMP, "GET", "/api/list/user", false, r -> {
            JsonObject o = new JsonObject();
            o.add("content", litLamps.getOrDefault(r.param("user_id", ""), new JsonArray()));
            return Reply.json(o);
        });
        s.route(LAMP, "GET", "/api/v2/lamp/detail", false, this::lampDetail);
        s.route(LAMP, "GET", "/api/v2/packs", false, r -> Reply.json(packs));
        s.route(LAMP, "GET", "/api/v2/pack/detail", false, r -> {
            JsonObject o = new JsonObject();
            for (JsonElement p : packs) {
                if (r.param("pack_id", "").equals(str(p.getAsJsonObject(), "pack_id"))) o.add("data", p);
            }
            return Reply.json(o);
        });
        s.route("pray.service.example", "GET", "/api/v4/treasure/god", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.add("content", litLamps.getOrDefault(r.param("user_id", ""), new JsonArray()));
            return Reply.json(o);
        });
        s.route(LAMP, "POST", "/api/v2/user/lamp", false, this::lightLamp);
        s.route(LAMP, "POST", "/api/v2/user/lamps", false, this::lightLamps);
        // the charity lamp (id 22, GongYiWishActivity): how many times it has been lit
        s.route(LAMP, "GET", "/api/v2/activity/public", false, r -> {
            int amount = 0;
            for (JsonArray mine : litLamps.values()) {
                for (JsonElement e : mine) if ("22".equals(str(e.getAsJsonObject(), "lamp_id"))) amount++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("number", String.valueOf(amount));
            o.addProperty("amount", String.valueOf(amount));
            return Reply.json(o);
        });
        s.route(LAMP, "POST", "/api/update", false, this::saveWish);
        // a guest's lamps (lit on this device) pass to the user who signs in on it
        s.route(LAMP, "POST", "/lamp/house/syncuserid", false, r -> {
            String user = r.param("user_id", ""), device = r.param("device_id", "");
            JsonArray guest = litLamps.getOrDefault("", new JsonArray()), moved = new JsonArray();
            if (!user.isEmpty()) {
                for (JsonElement e : guest.deepCopy()) {
                    if (device.equals(str(e.getAsJsonObject(), "device_id"))) {
                        guest.remove(e);
                        moved.add(e);
                    }
                }
                litLamps.computeIfAbsent(user, k -> new JsonArray()).addAll(moved);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("amount", moved.size());
            return Reply.json(o);
        });
        // a VIP who has claimed no task coupon yet gets the first-VIP-order reward (MDVipGuideDialog)
        s.route(APPAPI, "POST", "/v3/vip/order/first", false, r -> {
            LoginEndpoints.Account a = account(s, r);
            JsonObject o = new JsonObject();
            java.text.SimpleDateFormat gmt8 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            gmt8.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
            String now = gmt8.format(new java.util.Date());
            boolean vip = a != null && a.vipStart != null && a.vipEnd != null && now.compareTo(a.vipStart) >= 0 && now.compareTo(a.vipEnd) <= 0;
            o.addProperty("reward", vip && claimed.stream().noneMatch(c -> c.startsWith(a.id + ":")));
            return Reply.json(o);
        });
        // a task's coupon, once per user: a copy of the task's coupon for the user, valid for its days
        s.route(APPAPI, "POST", "/v3/activity/coupon", false, r -> {
            LoginEndpoints.Account a = account(s, r);
            JsonObject task = couponTasks.get(r.param("task_id", ""));
            if (a == null || task == null || !claimed.add(a.id + ":" + r.param("task_id"))) return Reply.error(422, 422, "cannot claim");
            JsonObject coupon = task.deepCopy();
            coupon.addProperty("id", "c" + s.newId());
            coupon.addProperty("code", java.util.UUID.randomUUID().toString().substring(0, 8));
            coupon.addProperty("user_id", a.id);
            long days = coupon.has("days") ? coupon.get("days").getAsLong() : 30;
            coupon.addProperty("expired_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + days * 86400000L)));
            synchronized (coupons) {
                coupons.add(coupon);
            }
            return Reply.json(coupon);
        });
    }

    private static LoginEndpoints.Account account(ReplacementServer s, Req r) {
        LoginEndpoints login = s.part(LoginEndpoints.class);
        String id = login.tokens.get(String.valueOf(r.header("X-ACCESS-TOKEN")));
        return id == null ? null : login.accounts.get(id);
    }

    /** One pay point, or the sum of several ("a-b"): one point taken several times is sold as its store product, a set
     *  of points as the pay point the data gives that set ("a-b": its store product at its own amount), else as none. */
    JsonObject pointOf(String ids) {
        JsonObject sum = null, set = payPoints.get(ids);
        if (set != null) return set.deepCopy();
        for (String id : ids.split("-")) {
            JsonObject p = payPoints.get(id);
            if (p == null) return null;
            if (sum == null) {
                sum = p.deepCopy();
                continue;
            }
            sum.addProperty("name", str(sum, "name") + "+" + str(p, "name"));
            sum.addProperty("amount", num(sum, "amount") + num(p, "amount"));
            sum.addProperty("origin_amount", num(sum, "origin_amount") + num(p, "origin_amount"));
            if (!id.equals(ids.split("-")[0])) sum.remove("iap");
        }
        return sum;
    }

    private Reply createOrder(ReplacementServer s, Req r) {
        JsonArray products = JsonParser.parseString(r.param("products", "[]")).getAsJsonArray();
        JsonArray points = new JsonArray();
        float amount = 0, original = 0;
        String currency = "CNY", subject = null, ids = null;
        for (JsonElement e : products) {
            JsonObject p = payPoints.get(e.getAsJsonObject().get("id").getAsString());
            if (p == null) return Reply.error(422, 422, "unknown product " + e);
            JsonObject point = p.deepCopy();
            if (e.getAsJsonObject().has("parameters")) {
                JsonObject pivot = new JsonObject();
                pivot.addProperty("params", e.getAsJsonObject().get("parameters").getAsString());
                point.add("pivot", pivot);
            }
            points.add(point);
            amount += num(p, "amount");
            original += num(p, "origin_amount") > 0 ? num(p, "origin_amount") : num(p, "amount");
            currency = p.has("currency") ? str(p, "currency") : currency;
            subject = subject == null ? str(p, "name") : subject + "+" + str(p, "name");
            ids = ids == null ? str(p, "id") : ids + "-" + str(p, "id");
        }
        if (points.size() == 0) return Reply.error(422, 422, "products required");
        // a set the data prices of its own (its pay point "a-b") is charged that price
        JsonObject set = points.size() > 1 ? payPoints.get(ids) : null;
        if (set != null) amount = num(set, "amount");
        if (r.param("custom_amount") != null) amount = Float.parseFloat(r.param("custom_amount"));
        JsonObject order = new JsonObject();
        order.addProperty("id", "V3" + s.newId());
        order.addProperty("status", "unpaid");
        order.addProperty("original_amount", original);
        order.addProperty("amount", amount);
        order.addProperty("currency", currency);
        order.addProperty("subject", r.param("subject", subject));
        order.addProperty("description", r.param("description", ""));
        order.addProperty("user_id", r.param("user_id", ""));
        order.addProperty("visitor_id", r.param("visitor_id", ""));
        // an order for no record is the buyer's own: it attaches to their "user" record
        boolean own = r.param("record_id") == null && "user".equals(r.param("entity_name"));
        order.addProperty("record_id", own ? s.part(SharedEndpoints.class).ownRecord(s, r) : r.param("record_id", ""));
        JsonObject module = new JsonObject();
        module.addProperty("code", r.param("module", ""));
        module.addProperty("title", r.param("module", ""));
        order.add("pay_module", module);
        JsonObject list = new JsonObject();
        list.add("list", points);
        order.add("products", list);
        JsonObject coupon = couponById(r.param("coupon_id"));
        if (coupon != null) applyCoupon(order, coupon);
        // the device that placed the order (its common header): a guest's lamps lit with it stay on that device
        if (r.header("X-Talvavan-App-DeviceId") != null) order.addProperty("device_id", r.header("X-Talvavan-App-DeviceId"));
        // the web channels pay on a page of their own, named per channel mark (PayOrderModel.getPayUrlByPayMethod)
        JsonObject urls = new JsonObject();
        for (String mark : new String[]{"paypal_app", "chinatrust"}) {
            urls.addProperty(mark, "https://" + PAY + "/order_app/pay/page?channel=" + mark + "&order_id=" + str(order, "id"));
        }
        // the PayPal order made for it, named by the approval link's "token" as PayPal's links do
        order.addProperty("paypal_order", "PP" + s.newId());
        urls.addProperty("paypal_app", str(urls, "paypal_app") + "&token=" + str(order, "paypal_order"));
        order.add("pay_urls", urls);
        orders.put(str(order, "id"), order);
        return Reply.json(order);
    }

    /** The coupon rules of the pay page: save, discount (percent) or random, capped by max_save. */
    static float couponPrice(float price, JsonObject coupon) {
        float maxSave = num(coupon, "max_save");
        String type = str(coupon, "type");
        float paid;
        if ("discount".equals(type)) {
            float discount = num(coupon, "discount") == 0 ? 0 : num(coupon, "discount") / 100f;
            paid = Math.max(price * discount, price - maxSave);
        } else {
            paid = Math.max(price - num(coupon, "save"), price - maxSave);
        }
        return Math.max(0, paid);
    }

    private void applyCoupon(JsonObject order, JsonObject coupon) {
        order.addProperty("amount", couponPrice(num(order, "amount"), coupon));
        order.addProperty("coupon_id", str(coupon, "id"));
    }

    private JsonObject couponById(String id) {
        if (id == null) return null;
        synchronized (coupons) {
            for (JsonObject c : coupons) if (id.equals(str(c, "id"))) return c;
        }
        return null;
    }

    private JsonArray couponsOf(String userId) {
        JsonArray out = new JsonArray();
        synchronized (coupons) {
            for (JsonObject c : coupons) if (userId == null || userId.equals(str(c, "user_id"))) out.add(c);
        }
        return out;
    }

    private Reply changePrice(Req r) {
        JsonObject order = orders.get(r.param("order_id", ""));
        JsonObject coupon = couponById(r.param("coupon_id"));
        JsonObject data = new JsonObject();
        data.addProperty("result", order != null && coupon != null && "unpaid".equals(str(order, "status")));
        if (data.get("result").getAsBoolean()) applyCoupon(order, coupon);
        data.addProperty("adjust_amount", order == null ? 0 : num(order, "amount"));
        data.add("order_info", order);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return Reply.json(o);
    }

    private Reply listOrders(Req r) {
        JsonArray out = new JsonArray();
        String status = r.param("status"), module = r.param("module");
        for (JsonObject o : orders.values()) {
            // the user's orders, else the guest orders that the asking device (device_sn) placed
            boolean mine = r.param("user_id") != null ? r.param("user_id").equals(str(o, "user_id"))
                    : r.param("device_sn") != null && r.param("device_sn").equals(str(o, "device_id")) && java.util.Objects.toString(str(o, "user_id"), "").isEmpty();
            if (module != null && !(o.has("pay_module") && module.equals(str(o.getAsJsonObject("pay_module"), "code")))) continue;
            if (mine && (status == null || status.contains(str(o, "status")))) out.add(o);
        }
        if (r.param("per_page") == null) return list(out);
        // a page of the list, with its paging in meta.page
        int per = Math.max(1, Integer.parseInt(r.param("per_page"))), page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(out.size(), page * per); i++) items.add(out.get(i));
        JsonObject paging = new JsonObject();
        paging.addProperty("page", page);
        paging.addProperty("perPage", per);
        paging.addProperty("totalPage", (out.size() + per - 1) / per);
        paging.addProperty("total", out.size());
        JsonObject meta = new JsonObject();
        meta.add("page", paging);
        JsonObject o = new JsonObject();
        o.add("list", items);
        o.add("meta", meta);
        return Reply.json(o);
    }

    /** What a legacy order sold, as the recovery that uploads it behind its prefix maps its service (serverid) to pay points
     *  (ZiWeiOrderRecoverHelper for ZWDS, the Bazi OrderRecoverHelper for BZPP): each part the serverid holds sells that point. */
    static final Map<String, String[][]> RECOVERED = Map.of(
            "ZWDS", new String[][]{{"hunyinganqingqing", "102020019"}, {"shiyefazhan", "102020021"}, {"caiyunzhuangkuang", "102020022"},
                    {"jiankangzhuyi", "102020020"}, {"dadaishizengyan", "102020023"}, {"liuyue_detail_one_month", "102020034"},
                    {"liuyue_detail_three_month", "102020035"}, {"liuyue_detail_six_month", "102020035"},
                    {"liunian_future", "102020024"}, {"liunianyuncheng", "102020024"}, {"liunian_package", "102020024"}},
            "BZPP", new String[][]{{"caiyunfenxi", "102020013"}, {"shiyefenxi", "102020014"}, {"jiankangfenxi", "102020015"},
                    {"hunpeijianyi", "102020017"}, {"hunlianfenxi", "102020017"}, {"2015yuncheng", "102020012"}, {"2015nianyuncheng", "102020012"},
                    {"liuyueyuncheng", "102020018"}, {"liunian_single", "102020016"}, {"liunian_double", "102020016"}});

    /** Orders kept elsewhere (legacy orders recovered) are stored paid only where the legacy order server holds that order
     *  (behind the Bazi/Ziwei recovery's BZPP/ZWDS prefix) paid, for the uploading user (user_id) or, for a guest, device, as
     *  recovery finds it, and the upload names only pay points that order sold (RECOVERED), with no parameters but its
     *  year or month; else unpaid. An order already held stays as it is, so a legacy order is taken once, under its prefix. */
    private Reply uploadOrders(ReplacementServer s, Req r) {
        JsonArray in = JsonParser.parseString(r.param("orders", "[]")).getAsJsonArray();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            // its products (ids with parameters) held as a created order holds them: the pay points with their params
            JsonArray points = new JsonArray(), named = o.has("products") && o.get("products").isJsonArray() ? o.getAsJsonArray("products") : new JsonArray();
            for (JsonElement p : named) {
                JsonObject point = payPoints.getOrDefault(str(p.getAsJsonObject(), "id"), p.getAsJsonObject()).deepCopy();
                JsonObject pivot = new JsonObject();
                pivot.addProperty("params", p.getAsJsonObject().has("parameters") ? p.getAsJsonObject().get("parameters").toString() : "{}");
                point.add("pivot", pivot);
                points.add(point);
            }
            JsonObject list = new JsonObject();
            list.add("list", points);
            o.add("products", list);
            String id = o.has("order_id") ? str(o, "order_id") : "V3" + s.newId();
            o.addProperty("id", id);
            JsonObject legacy = legacyOrders.get(id.replaceFirst("^(BZPP|ZWDS)", ""));
            String user = str(o, "user_id");
            boolean own = legacy != null && (user != null && !user.isEmpty() ? user.equals(str(legacy, "username"))
                    : String.valueOf(r.header("X-Talvavan-App-DeviceId")).equals(str(legacy, "devicesn")));
            o.addProperty("status", own && "paid".equals(str(legacy, "status"))
                    && sold(RECOVERED.get(id.substring(0, Math.min(4, id.length()))), str(legacy, "serverid"), named) ? "paid" : "unpaid");
            orders.putIfAbsent(id, o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("jobs", in.size());
        return Reply.json(o);
    }

    /** Whether the products name at least one pay point, and only points the service sold, with no parameters but year or month. */
    private static boolean sold(String[][] parts, String serverId, JsonArray products) {
        if (parts == null || serverId == null || products.size() == 0) return false;
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            JsonElement params = p.get("parameters");
            if (params != null && !(params.isJsonObject() && java.util.Set.of("year", "month").containsAll(params.getAsJsonObject().keySet()))) return false;
            boolean found = false;
            for (String[] part : parts) found |= serverId.contains(part[0]) && part[1].equals(str(p, "id"));
            if (!found) return false;
        }
        return true;
    }

    /** The channel's charge for an unpaid order: the parameters its payment app takes. */
    private Reply charge(Req r) {
        JsonObject order = orders.get(r.param("order_id", ""));
        if (order == null || !"unpaid".equals(str(order, "status"))) return Reply.error(422, 422, "order not payable");
        JsonObject params = new JsonObject();
        params.addProperty("string", "out_trade_no=" + str(order, "id") + "&total_amount=" + num(order, "amount"));
        params.addProperty("prepayid", str(order, "id"));
        params.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        params.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.addProperty("package", "Sign=WXPay");
        JsonObject o = new JsonObject();
        o.add("parameters", params);
        // the web channels (alipay_wap, wechat_h5) open this plain page, which pays nothing
        o.addProperty("charge_url", "https://" + PAY + "/order_app/pay/page?channel_id=" + r.param("channel_id", "") + "&order_id=" + str(order, "id"));
        return Reply.json(o);
    }

    /** Names the store product of the order's pay points (as their pay page has it) and a payment id for the receipt. */
    private Reply iapCharge(ReplacementServer s, Req r) {
        JsonObject order = orders.get(r.param("order_id", ""));
        if (order == null) return Reply.error(404, 404, "no order");
        List<String> ids = new ArrayList<>();
        for (JsonElement p : order.getAsJsonObject("products").getAsJsonArray("list")) ids.add(str(p.getAsJsonObject(), "id"));
        JsonObject point = pointOf(String.join("-", ids));
        String sku = null;
        JsonArray iap = point == null ? null : point.getAsJsonArray("iap");
        if (iap != null) for (JsonElement i : iap) {
            if (sku == null && r.param("type", "google").equals(str(i.getAsJsonObject(), "type"))) sku = str(i.getAsJsonObject(), "iap");
        }
        if (sku == null) return Reply.error(422, 422, "no store product");
        String paymentId = s.newId();
        order.addProperty("payment_id", paymentId);
        order.addProperty("iap_product", sku);
        JsonObject o = new JsonObject();
        o.addProperty("iap_product", sku);
        o.addProperty("payment_id", paymentId);
        return Reply.json(o);
    }

    /** A store receipt (purchase token) pays the order only when the store issued it for the order's store product,
     *  and only once (subscriptions send it as purchase_token / subscription_id). */
    private Reply verifyGoogle(Req r) {
        JsonObject order = orders.get(r.param("order_id", ""));
        String receipt = r.param("certificate", r.param("purchase_token", ""));
        String iap = r.param("iap", r.param("subscription_id", ""));
        if (order == null || receipt.isEmpty() || !iap.equals(str(order, "iap_product"))
                || !r.param("payment_id", "").equals(str(order, "payment_id"))
                || !iap.equals(com.android.billingclient.api.BillingStandIn.productOf(receipt))) {
            return Reply.json(result("fail"));
        }
        if (receiptUsed(receipt, order)) return Reply.json(result("fail"));
        if (receipt.equals(str(order, "purchase_token"))) return Reply.json(result("success"));
        if (!"unpaid".equals(str(order, "status"))) return Reply.json(result("fail"));
        order.addProperty("status", "paid");
        order.addProperty("purchase_token", receipt);
        order.addProperty("paid_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        order.addProperty("out_trade_sn", r.param("out_trade_sn", ""));
        return Reply.json(result("success"));
    }

    /** Whether a store receipt already paid an order other than this one (of the pay service or the legacy server). */
    private boolean receiptUsed(String token, JsonObject order) {
        for (Map<String, JsonObject> kept : java.util.Arrays.asList(orders, legacyOrders)) {
            for (JsonObject other : kept.values()) {
                if (other != order && token.equals(str(other, "purchase_token"))) return true;
            }
        }
        return false;
    }

    /** PayPal's capture of an approved PayPal order pays its order (PayPal is not rebuilt: only a test calls this). */
    public boolean paypalCaptured(String paypalOrder) {
        for (JsonObject order : orders.values()) {
            if (!paypalOrder.equals(str(order, "paypal_order")) || !"unpaid".equals(str(order, "status"))) continue;
            order.addProperty("status", "paid");
            order.addProperty("paid_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            return true;
        }
        return false;
    }

    /** A lamp's detail; for a user who lit it, with its end time and wish; "buy_status" is "0" unbought, empty
     *  once lit (LampDetailActivity: "0" first buyer, "" offers the charity lamp's certificate). */
    private Reply lampDetail(Req r) {
        JsonArray data = new JsonArray();
        synchronized (lamps) {
            for (JsonObject lamp : lamps) {
                if (!r.param("lamp_id", "").equals(str(lamp, "lamp_id"))) continue;
                JsonObject detail = lamp.deepCopy();
                detail.addProperty("buy_status", "0");
                for (JsonElement e : litLamps.getOrDefault(r.param("user_id", ""), new JsonArray())) {
                    JsonObject lit = e.getAsJsonObject();
                    if (!str(lit, "lamp_id").equals(str(lamp, "lamp_id"))) continue;
                    if (r.param("list_id") != null && !r.param("list_id").equals(str(lit, "list_id"))) continue;
                    detail.addProperty("buy_status", "");
                    detail.addProperty("end_time", Long.parseLong(str(lit, "end_time")));
                    detail.add("wish", lit);
                }
                data.add(detail);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return Reply.json(o);
    }

    /** Lights a lamp for a paid order: it then shows in the user's lamps until its end time. */
    private Reply lightLamp(Req r) {
        JsonObject order = orders.get(r.param("order_id", ""));
        JsonObject o = new JsonObject();
        if (order == null || !"paid".equals(str(order, "status"))) {
            o.addProperty("status", 0);
            return Reply.json(o);
        }
        // buy_time is the bought validity in seconds (LampDetailActivity sends LampDetailPay.validity)
        if (!bought(order, r.param("lamp_id", ""), r.param("buy_time", ""))) {
            o.addProperty("status", 0);
            return Reply.json(o);
        }
        o.addProperty("status", 1);
        o.add("content", light(r, r.param("lamp_id", ""), str(order, "id"),
                r.param("list_id", str(order, "id")), Long.parseLong(r.param("buy_time", "2592000"))));
        return Reply.json(o);
    }

    /** The lamps of a paid pack order, lamp_info [{lampId, listId, duration}] (GroupLampDetailActivity). */
    private Reply lightLamps(Req r) {
        JsonObject order = orders.get(r.param("order_id", ""));
        JsonObject o = new JsonObject();
        if (order == null || !"paid".equals(str(order, "status"))) {
            o.addProperty("status", 0);
            return Reply.json(o);
        }
        JsonArray content = new JsonArray(), items = JsonParser.parseString(r.param("lamp_info", "[]")).getAsJsonArray();
        for (JsonElement e : items) {
            if (!bought(order, str(e.getAsJsonObject(), "lampId"), str(e.getAsJsonObject(), "duration"))) {
                o.addProperty("status", 0);
                return Reply.json(o);
            }
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            content.add(light(r, str(item, "lampId"), str(order, "id"), str(item, "listId"),
                    Long.parseLong(str(item, "duration"))));
        }
        o.addProperty("status", 1);
        o.add("content", content);
        return Reply.json(o);
    }

    /** Whether the order bought this lamp for this duration (its products' lamp_id and _duration) and has not lit it yet. */
    private boolean bought(JsonObject order, String lampId, String seconds) {
        if (renewals.contains(str(order, "id"))) return false;
        for (JsonArray mine : litLamps.values()) {
            for (JsonElement e : mine) {
                if (str(order, "id").equals(str(e.getAsJsonObject(), "order_id")) && lampId.equals(str(e.getAsJsonObject(), "lamp_id"))) return false;
            }
        }
        for (JsonElement p : order.getAsJsonObject("products").getAsJsonArray("list")) {
            JsonObject pivot = p.getAsJsonObject().getAsJsonObject("pivot");
            JsonElement params = pivot == null ? new JsonObject() : JsonParser.parseString(str(pivot, "params"));
            if (params.isJsonPrimitive()) params = JsonParser.parseString(params.getAsString());
            if (params.isJsonObject() && lampId.equals(str(params.getAsJsonObject(), "lamp_id"))
                    && String.valueOf(seconds).equals(str(params.getAsJsonObject(), "_duration"))) return true;
        }
        return false;
    }

    private JsonObject light(Req r, String lampId, String orderId, String listId, long seconds) {
        String userId = r.param("user_id", "");
        for (JsonElement e : "update".equals(r.param("type", "")) ? litLamps.getOrDefault(userId, new JsonArray()) : new JsonArray()) {
            JsonObject old = e.getAsJsonObject();
            if (!listId.equals(str(old, "list_id")) || !lampId.equals(str(old, "lamp_id"))) continue;
            // the lamp of that list burns longer: from its end, or from now once it has gone out
            old.addProperty("end_time", String.valueOf(Math.max(System.currentTimeMillis() / 1000, Long.parseLong(str(old, "end_time"))) + seconds));
            renewals.add(orderId);
            return old;
        }
        JsonObject lit = new JsonObject();
        JsonObject order = orders.get(orderId);
        lit.addProperty("device_id", r.param("device_id", order != null && order.has("device_id") ? str(order, "device_id") : ""));
        lit.addProperty("lamp_id", lampId);
        lit.addProperty("order_id", orderId);
        lit.addProperty("list_id", listId);
        synchronized (lamps) {
            for (JsonObject lamp : lamps) {
                if (lampId.equals(str(lamp, "lamp_id"))) lit.addProperty("name", str(lamp, "name"));
            }
        }
        lit.addProperty("end_time", String.valueOf(System.currentTimeMillis() / 1000 + seconds));
        // no wish yet: its fields stand empty until the wish is saved
        for (String wish : new String[]{"wish_bless", "wish_content", "wish_birthday", "wish_islunar"}) lit.addProperty(wish, "");
        litLamps.computeIfAbsent(userId, k -> new JsonArray()).add(lit);
        return lit;
    }

    private Reply saveWish(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        for (JsonElement e : litLamps.getOrDefault(r.param("user_id", ""), new JsonArray())) {
            JsonObject lit = e.getAsJsonObject();
            if (r.param("list_id", "").equals(str(lit, "list_id"))) {
                for (Map.Entry<String, String> p : r.params.entrySet()) {
                    if (p.getKey().startsWith("wish_")) lit.addProperty(p.getKey(), p.getValue());
                }
                o.addProperty("status", 1);
                o.add("content", lit);
            }
        }
        return Reply.json(o);
    }

    /** The service content in the encoded form recovery answers ({version, content} in Base64): the Google and MM
     *  orders send the content itself, the other pay apps the encoded form. */
    static String encodedService(String sent) {
        if (sent == null) return null;
        try {
            JsonObject o = JsonParser.parseString(new String(java.util.Base64.getMimeDecoder().decode(sent), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            if (o.has("version") && o.has("content")) return sent;
        } catch (RuntimeException notEncoded) {
            // the content itself
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", 1);
        o.addProperty("content", sent);
        return java.util.Base64.getEncoder().encodeToString(o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The signed request's content, or null when the signature does not match. */
    private static JsonObject legacyContent(Req r) {
        String content = r.param("content", ""), key = r.param("appkey", "");
        try {
            if (!hmacSha1(key, content).equals(r.param("sign"))) return null;
            return JsonParser.parseString(new String(java.util.Base64.getMimeDecoder().decode(content), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static String hmacSha1(String key, String content) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA1"));
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static Reply legacyReply(int status, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("content", content);
        return Reply.json(o);
    }

    private static Reply list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return Reply.json(o);
    }

    private static JsonObject result(String result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static float num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsFloat() : 0f;
    }
}
