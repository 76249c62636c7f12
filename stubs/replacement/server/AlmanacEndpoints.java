// Replacement server endpoints of the almanac part: the Jieyi orders (orders.example /zxcs/v1,
// api.example /bzjy) kept per user in memory, the operations lists of CalraVioController
// (api.service.example /operating/v2/list) kept per location, and the marriage days of the date
// selection (calendar.example /api/v3/choice.json) computed from the calendar.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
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
        s.route("orders.example", "GET", "/zxcs/v1/result/{id}", false, this::orderResult);
        s.route("web.example", "GET", "/sap/jieyi/result.html", false, this::resultPage);
        s.route("orders.example", "POST", "/zxcs/v1/sync-userid", false, this::syncOrders);
        s.route("api.example", "POST", "/bzjy/order/sync", false, this::syncOrders);
        s.route("api.service.example", "GET", "/operating/v2/list", true, r -> {
            JsonObject o = new JsonObject();
            o.add("data", operatingLists.getOrDefault(r.param("location", "calravio-tab"), new JsonArray()));
            return Reply.json(o);
        });
        s.route("calendar.example", "GET", "/api/v3/choice.json", false, this::marriageDays);
    }

    static final String STEMS = "甲乙丙丁戊己庚辛壬癸", BRANCHES = "子丑寅卯辰巳午未申酉戌亥", ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    static final String OFFICERS = "建除满平定执破危成收开闭", MANSIONS = "角亢氐房心尾箕斗牛女虚危室壁奎娄胃昴毕觜参井鬼柳星张翼轸";
    static final String[] GODS = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈"};
    /** The 建除 officers of the days that suit 结婚 (满 定 成). */
    static final String MARRIAGE_OFFICERS = "满定成";
    /** The yellow-path (黄道) gods among GODS. */
    static final String YELLOW = "青龙明堂金匮天德玉堂司命";
    /** 四废 days (gan-zhi index) of spring, summer, autumn, winter; 杨公忌 days (lunar month, day). */
    static final int[][] SI_FEI = {{56, 57}, {48, 59}, {50, 51}, {42, 53}};
    static final int[][] YANG_GONG = {{1, 13}, {2, 11}, {3, 9}, {4, 7}, {5, 5}, {6, 3}, {7, 1}, {7, 29}, {8, 27}, {9, 25}, {10, 23}, {11, 21}, {12, 19}};

    /** Days on which no great matter is done: 岁破, 上朔, 四废 and 杨公忌. */
    static boolean unusable(Lunar lunar) {
        int c = lunar.getCyclicalDay(), y = lunar.getCyclicalYear(), mb = lunar.getCyclicalMonth() % 12;
        int[] siFei = SI_FEI[(mb + 10) % 12 / 3];
        boolean bad = c % 12 == (y + 6) % 12 || c == (59 + 6 * (y % 10)) % 60 || c == siFei[0] || c == siFei[1];
        for (int[] md : YANG_GONG) bad |= lunar.getLunarMonth() == md[0] && lunar.getLunarDay() == md[1];
        return bad;
    }

    static String cyclical(int c) {
        return "" + STEMS.charAt(c % 10) + BRANCHES.charAt(c % 12);
    }

    /**
     * Marriage days from start to end (seconds): the days of a MARRIAGE_OFFICERS officer, less the unusable days
     * and the days that clash with the animal of a given birth (male, female: seconds); scored 10
     * for the yi, 10 on a yellow-path day and 10 on a 成 day; pages of PAGE_SIZE.
     */
    private Reply marriageDays(Req r) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Long.parseLong(r.param("start", "0")) * 1000);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(Long.parseLong(r.param("end", "0")) * 1000);
        int[] birthAnimals = {-1, -1};
        String[] births = {r.param("male"), r.param("female")};
        for (int i = 0; i < 2; i++) {
            if (births[i] == null) continue;
            Calendar birth = Calendar.getInstance();
            birth.setTimeInMillis(Long.parseLong(births[i]) * 1000);
            birthAnimals[i] = LunarCalendarConvert.solarToLunar(birth).getAnimal();
        }
        List<JsonObject> days = new ArrayList<>();
        for (; !day.after(end); day.add(Calendar.DAY_OF_MONTH, 1)) {
            Lunar lunar = LunarCalendarConvert.solarToLunar(day);
            // the day's rules take its month and year as its officer does: a 节 (立春 too) on the day counts from its start
            Lunar byDay = LunarCalendarConvert.solarToLunar(new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 23, 59, 59));
            int c = lunar.getCyclicalDay(), b = c % 12, mb = byDay.getCyclicalMonth() % 12;
            // the officer's month begins on the whole 节 day (the 节 day repeats the day before's officer)
            int officerMonth = julianDay(day) >= julianDay(Lunar.getSolarTermCalendar(day.get(Calendar.YEAR), 2 * day.get(Calendar.MONTH)))
                    ? (day.get(Calendar.MONTH) + 1) % 12 : day.get(Calendar.MONTH);
            String officer = String.valueOf(OFFICERS.charAt((b - officerMonth + 12) % 12));
            int clash = (b + 6) % 12;
            if (!MARRIAGE_OFFICERS.contains(officer) || unusable(byDay) || clash == birthAnimals[0] || clash == birthAnimals[1]) continue;
            String god = GODS[(b - (mb % 6 * 2 + 8) % 12 + 12) % 12];
            int month = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
            JsonObject o = new JsonObject();
            o.addProperty("year", String.valueOf(day.get(Calendar.YEAR)));
            o.addProperty("month", String.valueOf(day.get(Calendar.MONTH) + 1));
            o.addProperty("day", String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            o.addProperty("jia_zi", cyclical(lunar.getCyclicalYear()) + "年 " + cyclical(lunar.getCyclicalMonth()) + "月 " + cyclical(c) + "日");
            o.addProperty("yi", r.param("choice", "结婚"));
            o.addProperty("week", "星期" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1));
            o.addProperty("lunar", (lunar.getLunarMonth() > 12 ? "闰" : "") + "正二三四五六七八九十冬腊".charAt(month - 1) + "月"
                    + (lunar.getLunarDay() <= 10 ? "初" : lunar.getLunarDay() < 20 ? "十" : lunar.getLunarDay() == 20 ? "二" : lunar.getLunarDay() < 30 ? "廿" : "三")
                    + (lunar.getLunarDay() % 10 == 0 ? "十" : "一二三四五六七八九".charAt(lunar.getLunarDay() % 10 - 1)));
            o.addProperty("solar", day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月");
            o.addProperty("xing_chen", god);
            o.addProperty("jian_chu", officer + "日");
            o.addProperty("xing_xiu", String.valueOf(MANSIONS.charAt((int) ((julianDay(day) + 11) % 28))));
            o.addProperty("sheng_xiao_chong", String.valueOf(ANIMALS.charAt(clash)));
            o.addProperty("score", 10 + (YELLOW.contains(god) ? 10 : 0) + (officer.equals("成") ? 10 : 0));
            JsonArray detail = new JsonArray();
            JsonObject ext = new JsonObject();
            ext.addProperty("title", "冲" + ANIMALS.charAt(clash));
            ext.addProperty("description", "属" + ANIMALS.charAt(clash) + "的人不宜在此日结婚");
            ext.addProperty("is_good", 0);
            detail.add(ext);
            o.add("detail", detail);
            days.add(o);
        }
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(days.size(), page * PAGE_SIZE); i++) list.add(days.get(i));
        JsonObject dates = new JsonObject();
        dates.addProperty("page", page);
        dates.addProperty("total_pages", (days.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        dates.add("list", list);
        JsonObject o = new JsonObject();
        o.add("dates", dates);
        return Reply.json(o);
    }

    static long julianDay(Calendar c) {
        int a = (14 - c.get(Calendar.MONTH) - 1) / 12, y = c.get(Calendar.YEAR) + 4800 - a, m = c.get(Calendar.MONTH) + 1 + 12 * a - 3;
        return c.get(Calendar.DAY_OF_MONTH) + (153 * m + 2) / 5 + 365L * y + y / 4 - y / 100 + y / 400 - 32045;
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
        order.addProperty("is_paid", 0);
        order.addProperty("status", 0);
        // the order's result page (resultPage), which the order list opens
        order.addProperty("result_url", "https://web.example/sap/jieyi/result.html?order_id=" + orderId);
        // shown as given by both order lists (V3OrderListDataAdapter, OrderRecordDataAdapter), in the order record time form
        order.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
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

    /**
     * The result tabs of the user's order (ResultTabActivity): one tab named by the order's id. The order holds only
     * what the app sends (order id, user, app); the reading text is not held here, so the tab lists no items.
     */
    private Reply orderResult(Req r) {
        synchronized (orders) {
            for (JsonObject o : orders) {
                if (!o.get("order_id").getAsString().equals(r.var(0)) || !o.get("user_id").getAsString().equals(r.param("user_id", ""))) continue;
                JsonObject tab = new JsonObject();
                tab.addProperty("tab_name", r.var(0));
                tab.add("data", new JsonArray());
                JsonArray tabs = new JsonArray();
                tabs.add(tab);
                return Reply.json(tabs);
            }
        }
        return Reply.error(404, 404, "no such order");
    }

    /** The result page of an order: its number and whether it is paid; the reading texts are the real server's. */
    private Reply resultPage(Req r) {
        synchronized (orders) {
            for (JsonObject o : orders) {
                if (!o.get("order_id").getAsString().equals(r.param("order_id", ""))) continue;
                String html = "<html><head><meta charset=\"utf-8\"></head><body><p>订单号：" + o.get("order_id").getAsString() + "</p><p>"
                        + (o.get("is_paid").getAsInt() == 1 ? "已支付" : "未支付") + "</p></body></html>";
                return Reply.bytes("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return Reply.error(404, 404, "no such order");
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
