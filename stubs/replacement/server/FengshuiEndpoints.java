// Replacement server endpoints of the feng-shui server (com.velviria.fengshui.lib_base.core.LuopanRequest,
// UrlParams.fslpBaseUrl): the compass records bought per user or device, the saved house plans, the house
// owners; each kept under the signed-in user, else under the device, and moved to the user on "bind";
// the order list is the pay service's paid feng-shui orders; the owner analysis has no data here; the house analysis is the eight-mansion reading
// of the app's own star table; the operating entries are what a caller registers; a subscription is the
// pay service's paid orders of a pay point registered with that service.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import replacement.server.ReplacementServer.Reply;
import replacement.server.ReplacementServer.Req;

public class FengshuiEndpoints {
    static final String HOST = "api.example";

    /** Owner (user id, else "device:" + device id) -> compass records {service, note, order_sn, extend_info...}. */
    public final Map<String, JsonArray> records = new ConcurrentHashMap<>();
    /** Owner -> house plans {id, type, degrees, precise_degrees, house_name, img_url}. */
    public final Map<String, JsonArray> houses = new ConcurrentHashMap<>();
    /** Owner -> house owners {contact_digest, name, gender, birthday...}. */
    public final Map<String, JsonArray> owners = new ConcurrentHashMap<>();
    /** Operating entries a caller registers: "location" -> [{title, group, extend_info}], group -> [{material:[{img_url}]}]. */
    public final Map<String, JsonArray> operating = new ConcurrentHashMap<>();

    public void register(ReplacementServer s) {
        s.route(HOST, "GET", "/fslp/luopan/records", false, r -> {
            JsonObject o = new JsonObject();
            o.add("records", of(records, r));
            return Reply.json(o);
        });
        s.route(HOST, "POST", "/fslp/luopan/records", false, r -> {
            JsonArray list = of(records, r);
            JsonArray posted = JsonParser.parseString(r.body).getAsJsonObject().getAsJsonArray("records");
            synchronized (list) {
                for (JsonElement e : posted) {
                    JsonObject rec = e.getAsJsonObject();
                    rec.addProperty("id", s.newId());
                    rec.addProperty("service_digest", "s" + rec.get("id").getAsString());
                    rec.addProperty("extend_info_digest", "x" + rec.get("id").getAsString());
                    rec.addProperty("user_id", r.param("user_id", ""));
                    rec.addProperty("device_id", r.param("device_id", ""));
                    list.add(rec);
                }
            }
            return Reply.json(jobs(posted.size()));
        });
        s.route(HOST, "POST", "/fslp/luopan/records/bind", false, r -> Reply.json(jobs(bind(records, r))));
        s.route(HOST, "GET", "/fslp/house/records", false, this::housePage);
        s.route(HOST, "POST", "/fslp/house/records", false, r -> {
            JsonObject rec = new JsonObject();
            rec.addProperty("id", Integer.parseInt(s.newId()));
            rec.addProperty("type", Integer.parseInt(r.param("type", "0")));
            rec.addProperty("degrees", r.param("degrees", "0"));
            rec.addProperty("precise_degrees", r.param("precise_degrees", "0"));
            rec.addProperty("house_name", r.param("house_name", ""));
            if (r.files.containsKey("img")) rec.addProperty("img_url", s.baseUrl() + "/" + HOST + "/fslp/house/img/" + rec.get("id"));
            JsonArray list = of(houses, r);
            synchronized (list) {
                list.add(rec);
            }
            return Reply.json(rec);
        });
        s.route(HOST, "DELETE", "/fslp/house/records/{id}", false, r -> {
            JsonArray list = of(houses, r);
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    if (r.var(0).equals(list.get(i).getAsJsonObject().get("id").getAsString())) {
                        list.remove(i);
                        return Reply.json(jobs(1));
                    }
                }
            }
            return Reply.error(404, 404, "no record " + r.var(0));
        });
        s.route(HOST, "POST", "/fslp/house/records/sync", false, r -> {
            JsonArray list = of(houses, r);
            JsonArray posted = JsonParser.parseString(r.body).getAsJsonArray();
            synchronized (list) {
                for (JsonElement e : posted) {
                    JsonObject rec = e.getAsJsonObject();
                    rec.addProperty("id", Integer.parseInt(s.newId()));
                    rec.addProperty("type", 0);
                    list.add(rec);
                }
            }
            return Reply.json(jobs(posted.size()));
        });
        s.route(HOST, "POST", "/fslp/house/records/bind", false, r -> Reply.json(jobs(bind(houses, r))));
        s.route(HOST, "GET", "/fslp/orders", false, r -> orders(s, r));
        s.route(HOST, "GET", "/fslp/bazhai/analyze", false, FengshuiEndpoints::analyzeHouse);
        s.route(HOST, "GET", "/fslp/subsribe", false, r -> subscription(s, r));
        s.route(HOST, "GET", "/v2/admin/location", false, r -> {
            JsonObject o = new JsonObject();
            o.add("data", operating.getOrDefault("location", new JsonArray()));
            return Reply.json(o);
        });
        s.route(HOST, "GET", "/v2/admin/list", false, r -> {
            JsonObject o = new JsonObject();
            o.add("list", operating.getOrDefault(r.param("group", ""), new JsonArray()));
            return Reply.json(o);
        });
        s.route(HOST, "GET", "/fslp/zhaizhu", false, r -> {
            JsonObject o = new JsonObject();
            o.add("contacts", of(owners, r));
            return Reply.json(o);
        });
        s.route(HOST, "POST", "/fslp/zhaizhu", false, r -> {
            JsonObject owner = JsonParser.parseString(r.body).getAsJsonObject();
            owner.addProperty("contact_digest", "c" + s.newId());
            owner.addProperty("user_id", r.param("user_id", ""));
            JsonArray list = of(owners, r);
            synchronized (list) {
                list.add(owner);
            }
            return Reply.json(owner);
        });
        s.route(HOST, "DELETE", "/fslp/zhaizhu/{digest}", false, r -> {
            JsonArray list = of(owners, r);
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    if (r.var(0).equals(list.get(i).getAsJsonObject().get("contact_digest").getAsString())) {
                        list.remove(i);
                        return Reply.json(jobs(1));
                    }
                }
            }
            return Reply.error(404, 404, "no contact " + r.var(0));
        });
        // The owner reading (ming gua, bazi pan, da yun) needs a bazi engine that neither the app nor
        // this server holds: it answers as a server without that data.
        s.route(HOST, "GET", "/fslp/zhaizhu/analyze", false, r -> Reply.error(404, 404, "no owner analysis"));
        s.route(HOST, "POST", "/fslp/zhaizhu/upload", false, r -> {
            JsonArray posted = JsonParser.parseString(r.body).getAsJsonObject().getAsJsonArray("contacts");
            JsonArray list = of(owners, r);
            synchronized (list) {
                for (JsonElement e : posted) {
                    e.getAsJsonObject().addProperty("contact_digest", "c" + s.newId());
                    list.add(e);
                }
            }
            return Reply.json(jobs(posted.size()));
        });
    }

    private static String owner(Req r) {
        String user = r.param("user_id", "");
        return user.isEmpty() ? "device:" + r.param("device_id", "") : user;
    }

    private static JsonArray of(Map<String, JsonArray> store, Req r) {
        return store.computeIfAbsent(owner(r), k -> new JsonArray());
    }

    /** Moves what the device holds to the signed-in user; answers the count moved. */
    private static int bind(Map<String, JsonArray> store, Req r) {
        String user = r.param("user_id", "");
        if (user.isEmpty()) return 0;
        JsonArray device = store.remove("device:" + r.param("device_id", ""));
        if (device == null) return 0;
        JsonArray list = store.computeIfAbsent(user, k -> new JsonArray());
        synchronized (list) {
            list.addAll(device);
        }
        return device.size();
    }

    /** A page of 10 house plans: {current_page, per_page, total, data}. */
    private Reply housePage(Req r) {
        JsonArray list = of(houses, r);
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        JsonArray data = new JsonArray();
        synchronized (list) {
            for (int i = (page - 1) * 10; i < Math.min(list.size(), page * 10); i++) data.add(list.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.addProperty("per_page", 10);
        o.addProperty("total", list.size());
        o.add("data", data);
        return Reply.json(o);
    }

    static final String[] DIRECTIONS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
    static final String[] DIRECTION_NAMES = {"北方", "东北方", "东方", "东南方", "南方", "西南方", "西方", "西北方"};
    /** The eight stars in CommonData.FangWei order (1-8), their luck, meaning and the service that unlocks them. */
    static final String[] STARS = {"生气", "天医", "延年", "伏位", "绝命", "五鬼", "六煞", "祸害"};
    static final String[] STAR_MEANINGS = {"旺财运、利事业", "利健康、解病厄", "利姻缘、和家庭", "利学业、守平安",
            "主灾厄、防意外", "主小人、防火灾", "主烂桃花、防婚变", "主口舌、防破财"};
    static final String[] SERVICES = {"caiwei", "jiankang", "taohua", "wenchang", "huohai", "xiaoren", "hunbian", "pocai"};
    static final String[] ROOMS = {"gate", "kitchen", "bedroom", "washroom", "saloon", "restaurant", "study", "balcony"};
    static final String[] ROOM_NAMES = {"大门", "厨房", "卧室", "卫生间", "客厅", "餐厅", "书房", "阳台"};

    /**
     * Eight-mansion reading of a house facing "location": the house's trigram and each direction's star
     * come from the app's own table (BaZhaiFengShui); the gate is the direction "orientation", and each
     * room is read as placed there.
     */
    static Reply analyzeHouse(Req r) {
        int facing = java.util.Arrays.asList(DIRECTIONS).indexOf(r.param("location", ""));
        int at = java.util.Arrays.asList(DIRECTIONS).indexOf(r.param("orientation", ""));
        if (facing < 0) return Reply.error(422, 422, "unknown location " + r.param("location"));
        com.velviria.fengshui.lib_base.impl.CommonData.BaZhai house = com.velviria.fengshui.pass.algorithm.BaZhaiFengShui
                .toBaZhai(com.velviria.fengshui.lib_base.impl.CommonData.FangXiang.valueOf(facing + 1));
        JsonArray fangWei = new JsonArray();
        int[] starOf = new int[8];
        for (int i = 0; i < 8; i++) {
            starOf[i] = com.velviria.fengshui.pass.algorithm.BaZhaiFengShui.getFangWei(house,
                    com.velviria.fengshui.lib_base.impl.CommonData.FangXiang.valueOf(i + 1)).getValue() - 1;
            JsonObject fw = new JsonObject();
            fw.addProperty("fang_wei", DIRECTIONS[i]);
            fw.addProperty("gate", i == at ? 1 : 0);
            fw.addProperty("gong_wei", STARS[starOf[i]]);
            fw.addProperty("ji_xiong", starOf[i] < 4 ? "吉" : "凶");
            fw.addProperty("ming_cheng", DIRECTION_NAMES[i] + "·" + STARS[starOf[i]]);
            fw.addProperty("pay_service", SERVICES[starOf[i]]);
            fangWei.add(fw);
        }
        JsonObject changJing = new JsonObject();
        int place = at < 0 ? facing : at;
        int star = starOf[place];
        String luck = star < 4 ? "吉" : "凶";
        for (int k = 0; k < ROOMS.length; k++) {
            JsonObject gongWei = new JsonObject();
            gongWei.addProperty("title", ROOM_NAMES[k] + "宫位分析");
            gongWei.addProperty("fang_xiang_ming_cheng", DIRECTION_NAMES[place] + "：" + STARS[star] + "(" + luck + ")");
            gongWei.addProperty("yi_yi", STARS[star] + STAR_MEANINGS[star]);
            gongWei.addProperty("ji_xiong", luck);
            gongWei.addProperty("gong_wei", STARS[star]);
            JsonArray dec = new JsonArray();
            dec.add(ROOM_NAMES[k] + "位于" + DIRECTION_NAMES[place] + STARS[star] + luck + "位，" + STAR_MEANINGS[star] + "。");
            dec.add(star < 4 ? "宜保持整洁明亮，可加强此方位的布置。" : "宜以物化解，保持此方位安静少动。");
            JsonObject daShi = new JsonObject();
            daShi.addProperty("title", ROOM_NAMES[k] + "大师指点");
            daShi.add("dec", dec);
            // the scene's first line is its verdict after a full-width colon (吉利, 不好不坏 or 不利), as the screens read it
            JsonArray sceneDec = new JsonArray();
            sceneDec.add(ROOM_NAMES[k] + "评定：" + (star < 3 ? "吉利" : star == 3 ? "不好不坏" : "不利"));
            sceneDec.addAll(dec);
            JsonObject scene = new JsonObject();
            scene.addProperty("title", ROOM_NAMES[k] + "场景分析");
            scene.add("dec", sceneDec);
            JsonArray scenes = new JsonArray();
            scenes.add(scene);
            JsonObject room = new JsonObject();
            room.add("gong_wei_fen_xi", gongWei);
            room.add("da_shi_zhi_dian", daShi);
            room.add("chang_jing_fen_xi", scenes);
            changJing.add(ROOMS[k], room);
        }
        JsonObject o = new JsonObject();
        o.add("fang_wei", fangWei);
        o.add("chang_jing", changJing);
        return Reply.json(o);
    }

    /** The paid feng-shui orders of the user (else the device) on the pay service, 10 a page. */
    private Reply orders(ReplacementServer s, Req r) {
        String user = r.param("user_id", ""), device = r.param("device_id", "");
        JsonArray mine = new JsonArray();
        for (JsonObject o : s.part(PayEndpoints.class).orders.values()) {
            boolean owner = user.isEmpty() ? device.equals(PayEndpoints.str(o, "visitor_id")) : user.equals(PayEndpoints.str(o, "user_id"));
            if (!owner || !"paid".equals(PayEndpoints.str(o, "status"))
                    || !"fengshui".equals(o.getAsJsonObject("pay_module").get("code").getAsString())) continue;
            JsonObject row = new JsonObject();
            row.addProperty("order_id", PayEndpoints.str(o, "id"));
            row.addProperty("pay_time", PayEndpoints.str(o, "paid_at"));
            row.addProperty("subject", PayEndpoints.str(o, "subject"));
            mine.add(row);
        }
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) list.add(mine.get(i));
        JsonObject pager = new JsonObject();
        pager.addProperty("current", page);
        pager.addProperty("per_page", 10);
        pager.addProperty("total", mine.size());
        pager.addProperty("total_page", (mine.size() + 9) / 10);
        JsonObject o = new JsonObject();
        o.add("pager", pager);
        o.add("list", list);
        return Reply.json(o);
    }

    /**
     * The user's subscription to "services" (SubscribeRequestManager): data.expired_at, in seconds, is the
     * latest end_time of the user's paid orders of a pay point registered with that "service", 0 without
     * one. A signed-out query (user_id "0") names nobody: it has no data, and the app keeps its own state.
     */
    private Reply subscription(ReplacementServer s, Req r) {
        String user = r.param("user_id", "0"), service = r.param("services", "");
        if ("0".equals(user)) return Reply.error(404, 404, "no user");
        long expiredAt = 0;
        for (JsonObject o : s.part(PayEndpoints.class).orders.values()) {
            if (!user.equals(PayEndpoints.str(o, "user_id")) || !"paid".equals(PayEndpoints.str(o, "status")) || !o.has("products")) continue;
            for (JsonElement e : o.getAsJsonObject("products").getAsJsonArray("list")) {
                JsonObject point = e.getAsJsonObject();
                if (!service.equals(PayEndpoints.str(point, "service")) || !point.has("pivot")) continue;
                JsonObject params = JsonParser.parseString(PayEndpoints.str(point.getAsJsonObject("pivot"), "params")).getAsJsonObject();
                if (params.has("end_time")) expiredAt = Math.max(expiredAt, params.get("end_time").getAsLong() / 1000);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("expired_at", expiredAt);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", data);
        return Reply.json(o);
    }

    private static JsonObject jobs(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("jobs", n);
        return o;
    }
}
