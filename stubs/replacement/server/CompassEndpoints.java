// Replacement server endpoints of the compass library (oms.mmc.fslp.compass through pass.ui.viewmodel.CompassListManager,
// AppUrls.luopanPicUrl / luopanBgUrl / luopanClearDescUrl): the catalogue of compass dials and backgrounds that a
// caller registers, filtered by type and tag, each picture served by this server (an entry registered without one, as the
// start's data gives them, gets a plain disc of its own colour). Also the daily fortune
// (LuopanRequest.fetchBaziYunshi, /fslp/yunshi/day): the day's and the week's scores from the five elements of
// the person's day stem against each day's stem (the app's lunar calendar), lucky colour and numbers of the element
// that feeds the person, the day's wealth position by its stem, the peach-blossom position by the birth year's
// branch; the reading texts (commentary, food...) are empty, as the real server holds them.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import replacement.server.ReplacementServer.Reply;

public class CompassEndpoints {
    static final String HOST = "api.example";

    /** Compasses {id, title, type (1 normal, 3 HD), img, tag, thumbnail, sort, content, desc}. */
    public final JsonArray compasses = new JsonArray();
    /** Backgrounds {id, name, url}. */
    public final JsonArray backgrounds = new JsonArray();
    /** Picture id -> colour of its plain picture. */
    private final Map<String, Integer> pictures = new ConcurrentHashMap<>();
    private ReplacementServer server;

    public void register(ReplacementServer s) {
        server = s;
        s.route(HOST, "GET", "/fslp/luopan/pic", false, r -> {
            String type = r.param("type", ""), tag = r.param("tag", "");
            // is_need_all=0 (CompassListManager.getCompassList, the normal list) leaves out the HD dials, which the
            // client asks for in their own list (getHDCompassList, type=3)
            boolean all = !"0".equals(r.param("is_need_all", ""));
            JsonArray data = new JsonArray();
            synchronized (compasses) {
                for (JsonElement e : compasses) {
                    JsonObject c = e.getAsJsonObject();
                    String kind = c.get("type").getAsString();
                    if ((type.isEmpty() ? all || !"3".equals(kind) : type.equals(kind)) && (tag.isEmpty() || tag.equals(c.get("tag").getAsString()))) {
                        data.add(pictured(c, "img", "thumbnail"));
                    }
                }
            }
            return Reply.json(data(data));
        });
        s.route(HOST, "GET", "/fslp/luopan/bg", false, r -> {
            synchronized (backgrounds) {
                for (JsonElement e : backgrounds) pictured(e.getAsJsonObject(), "url");
            }
            return Reply.json(data(backgrounds));
        });
        s.route(HOST, "GET", "/fslp/luopan/clear/desc", false, r -> {
            String key = r.param("tag", r.param("name", ""));
            synchronized (compasses) {
                for (JsonElement e : compasses) {
                    JsonObject c = e.getAsJsonObject();
                    if (key.equals(c.get("tag").getAsString()) || key.equals(c.get("title").getAsString())) {
                        JsonObject d = new JsonObject();
                        d.add("id", c.get("id"));
                        d.add("url", c.get("img"));
                        d.add("desc", c.get("desc"));
                        d.add("name", c.get("title"));
                        return Reply.json(data(d));
                    }
                }
            }
            return Reply.error(404, 404, "no compass " + key);
        });
        s.route(HOST, "GET", "/fslp/yunshi/day", false, r -> {
            if (!r.param("birthday", "").matches("\\d{14}") || !r.param("gender", "").matches("[01]")) {
                return Reply.error(400, 400, "birthday (yyyyMMddHHmmss) and gender (0|1) are needed");
            }
            java.util.Calendar birth = java.util.Calendar.getInstance();
            birth.setTime(new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).parse(r.param("birthday")));
            oms.mmc.numerology.Lunar born = oms.mmc.numerology.LunarCalendarConvert.solarToLunar(birth);
            int self = oms.mmc.app.baziyunshi.factory.BaziFactory.tianGanWuxing[oms.mmc.numerology.Lunar.getTianGanIndex(born.getCyclicalDay())];
            boolean male = "1".equals(r.param("gender"));
            java.util.Calendar day = java.util.Calendar.getInstance();
            int[] today = dayScores(self, male, day);
            JsonObject t = new JsonObject();
            t.addProperty("score_today", today[0]);
            t.addProperty("score_wealth", today[1]);
            t.addProperty("score_career", today[2]);
            t.addProperty("score_emotion", today[3]);
            int feeder = java.util.Arrays.asList(2, 3, 1, 4, 0).indexOf(self); // the element that generates the person's
            t.addProperty("color", new String[]{"白色", "绿色", "黑色", "红色", "黄色"}[feeder]);
            t.addProperty("num", new String[]{"4、9", "3、8", "1、6", "2、7", "5、0"}[feeder]);
            int dayStem = oms.mmc.numerology.Lunar.getTianGanIndex(oms.mmc.numerology.LunarCalendarConvert.solarToLunar(day).getCyclicalDay());
            t.addProperty("cai_wei", new String[]{"东北", "西南", "正北", "正东", "正南"}[dayStem / 2]);
            int yearBranch = oms.mmc.numerology.Lunar.getDiZhiIndex(born.getCyclicalYear());
            t.addProperty("tao_hua_wei", new String[]{"正西", "正南", "正东", "正北"}[yearBranch % 4]);
            for (String text : new String[]{"commentary", "emotion_commentary", "color_content", "num_content", "food", "food_content"}) {
                t.addProperty(text, "");
            }
            // the week from Monday: overall, career, emotion and wealth of each day
            JsonObject week = new JsonObject();
            JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray()};
            java.util.Calendar d = (java.util.Calendar) day.clone();
            d.add(java.util.Calendar.DAY_OF_MONTH, -((d.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
            for (int i = 0; i < 7; i++, d.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
                int[] sc = dayScores(self, male, d);
                lists[0].add(sc[0]);
                lists[1].add(sc[2]);
                lists[2].add(sc[3]);
                lists[3].add(sc[1]);
            }
            String[] names = {"daily_scores", "career_scores", "emotion_scores", "wealth_scores"};
            for (int i = 0; i < 4; i++) week.add(names[i], lists[i]);
            JsonObject plain = new JsonObject();
            plain.add("today", t);
            plain.add("week", week);
            for (String place : new String[]{"tao_hua", "cai_shen"}) {
                JsonObject desc = new JsonObject(), p = new JsonObject();
                desc.addProperty("dec", "");
                p.add("today", desc);
                plain.add(place, p);
            }
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("AES_KEY_16_CHARS".getBytes("UTF-8"), "AES"),
                    new javax.crypto.spec.IvParameterSpec("AES_IV_16_CHARS_".getBytes("UTF-8")));
            JsonObject o = new JsonObject();
            o.addProperty("data", java.util.Base64.getEncoder().encodeToString(c.doFinal(plain.toString().getBytes("UTF-8"))));
            return Reply.json(o);
        });
        s.route(HOST, "GET", "/fslp/luopan/img/{id}", false, r -> {
            Integer rgb = pictures.get(r.var(0));
            if (rgb == null) return Reply.error(404, 404, "no picture " + r.var(0));
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillOval(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Reply.bytes("image/png", out.toByteArray());
        });
    }

    /** Adds a compass dial (type "1" normal, "3" HD); its picture is a disc of the given colour. */
    public JsonObject addCompass(String title, String type, String tag, int rgb, String desc) {
        JsonObject c = new JsonObject();
        String id = server.newId();
        pictures.put(id, rgb);
        String url = server.baseUrl() + "/" + HOST + "/fslp/luopan/img/" + id;
        c.addProperty("id", Integer.parseInt(id));
        c.addProperty("title", title);
        c.addProperty("type", type);
        c.addProperty("img", url);
        c.addProperty("tag", tag);
        c.addProperty("thumbnail", url);
        c.addProperty("sort", compasses.size());
        c.addProperty("content", "{\"isHaveDetail\":" + (desc.isEmpty() ? 0 : 1) + "}");
        c.addProperty("desc", desc);
        synchronized (compasses) {
            compasses.add(c);
        }
        return c;
    }

    /** Colours of the plain pictures of entries registered without one, by their id. */
    static final int[] COLOURS = {0x8B1A1A, 0x2E7D32, 0x1A237E, 0xC9A227, 0x6A1B9A, 0x00838F};

    /** An entry registered without its picture gets one of this server, a disc of its id's colour, at the keys given. */
    private JsonObject pictured(JsonObject e, String... keys) {
        if (e.has(keys[0])) return e;
        String id = (keys.length == 1 ? "bg" : "") + e.get("id").getAsString();
        pictures.putIfAbsent(id, COLOURS[Math.floorMod(e.get("id").getAsInt(), COLOURS.length)]);
        for (String key : keys) e.addProperty(key, server.baseUrl() + "/" + HOST + "/fslp/luopan/img/" + id);
        return e;
    }

    /** Adds a background picture of the given colour. */
    public JsonObject addBackground(int id, String name, int rgb) {
        JsonObject b = new JsonObject();
        String pic = "bg" + id;
        pictures.put(pic, rgb);
        b.addProperty("id", id);
        b.addProperty("name", name);
        b.addProperty("url", server.baseUrl() + "/" + HOST + "/fslp/luopan/img/" + pic);
        synchronized (backgrounds) {
            backgrounds.add(b);
        }
        return b;
    }

    /**
     * Overall, wealth, career and emotion scores of a day for a person whose day stem is of element self
     * (0 metal, 1 wood, 2 water, 3 fire, 4 earth): by what the day's stem is to it (same, fed by it, ruled by it
     * = wealth, ruling it = office, feeding it); a man's spouse star is his wealth, a woman's her office.
     */
    static int[] dayScores(int self, boolean male, java.util.Calendar day) {
        int other = oms.mmc.app.baziyunshi.factory.BaziFactory.tianGanWuxing[oms.mmc.numerology.Lunar.getTianGanIndex(
                oms.mmc.numerology.LunarCalendarConvert.solarToLunar(day).getCyclicalDay())];
        int[] generates = {2, 3, 1, 4, 0}, rules = {1, 4, 3, 0, 2};
        int relation = other == self ? 0 : generates[self] == other ? 1 : rules[self] == other ? 2 : rules[other] == self ? 3 : 4;
        int wealth = new int[]{60, 80, 95, 70, 55}[relation];
        int career = new int[]{65, 60, 75, 95, 85}[relation];
        int emotion = (male ? new int[]{55, 80, 95, 65, 70} : new int[]{55, 80, 65, 95, 70})[relation];
        return new int[]{(wealth + career + emotion) / 3, wealth, career, emotion};
    }

    private static JsonObject data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }
}
