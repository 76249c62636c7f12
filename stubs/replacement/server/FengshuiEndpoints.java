// Replacement server endpoints of the feng-shui server (com.velviria.fengshui.lib_base.core.LuopanRequest,
// UrlParams.fslpBaseUrl): the compass records bought per user or device, the saved house plans, the house
// owners; each kept under the signed-in user, else under the device, and moved to the user on "bind";
// the order list is the pay service's paid feng-shui orders; the owner analysis is the owner's bazi chart (the app's
// BaziFactory) and life trigram read against the house, the house analysis the eight-mansion reading of the app's own
// star table; the operating entries and the owner analysis's 开运建议 and 大师建议 are what a caller registers; a subscription is the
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
    /** House plan id -> the floor-plan picture uploaded with it ("img"), served at its img_url. */
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** Owner -> house owners {contact_digest, name, gender, birthday...}. */
    public final Map<String, JsonArray> owners = new ConcurrentHashMap<>();
    /** Operating entries a caller registers: "location" -> [{title, group, extend_info}], group -> [{material:[{img_url}]}]. */
    public final Map<String, JsonArray> operating = new ConcurrentHashMap<>();
    /** The owner analysis's 开运建议 a caller registers: [{title, dec: [lines], img_url, url}], all answered. */
    public final JsonArray luckAdvice = new JsonArray();
    /** The owner analysis's 大师建议 a caller registers: [{title, dec, img_url, url}], the first one answered. */
    public final JsonArray masterAdvice = new JsonArray();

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
        s.route(HOST, "POST", "/fslp/luopan/records/bind", false, r -> Reply.json(jobs(bind(records, r) + bind(owners, r))));
        s.route(HOST, "GET", "/fslp/house/records", false, this::housePage);
        s.route(HOST, "POST", "/fslp/house/records", false, r -> {
            JsonObject rec = new JsonObject();
            rec.addProperty("id", Integer.parseInt(s.newId()));
            rec.addProperty("type", Integer.parseInt(r.param("type", "0")));
            rec.addProperty("degrees", r.param("degrees", "0"));
            rec.addProperty("precise_degrees", r.param("precise_degrees", "0"));
            rec.addProperty("house_name", r.param("house_name", ""));
            if (r.files.containsKey("img")) {
                rec.addProperty("img_url", s.baseUrl() + "/" + HOST + "/fslp/house/img/" + rec.get("id"));
                images.put(rec.get("id").getAsString(), r.files.get("img"));
            }
            JsonArray list = of(houses, r);
            synchronized (list) {
                list.add(rec);
            }
            JsonObject saved = rec.deepCopy();
            saved.addProperty("status", "ok");
            return Reply.json(saved);
        });
        s.route(HOST, "GET", "/fslp/house/img/{id}", false, r -> images.containsKey(r.var(0))
                ? Reply.bytes("image/png", images.get(r.var(0))) : Reply.error(404, 404, "no image " + r.var(0)));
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
        s.route(HOST, "GET", "/fslp/zhaizhu/analyze", false, this::analyzeOwner);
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
            // the screens read the direction's meaning from the second scene and the palace and the room's place in it from the third
            String[][] more = {{"方位意义", DIRECTION_NAMES[place] + "为" + STARS[star] + luck + "位，" + STAR_MEANINGS[star] + "。"},
                    {"宫位意义", STARS[star] + "属" + STAR_PLANETS[star] + "星，主" + STAR_MEANINGS[star] + "。", ROOM_NAMES[k] + (star < 4 ? "设在吉位，得此星之助。" : "落在凶位，宜以物化解。")}};
            for (String[] m : more) {
                JsonArray lines = new JsonArray();
                for (int j = 1; j < m.length; j++) lines.add(m[j]);
                JsonObject meaning = new JsonObject();
                meaning.addProperty("title", ROOM_NAMES[k] + m[0]);
                meaning.add("dec", lines);
                scenes.add(meaning);
            }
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

    /** Trigram names, elements and mountains, indexed by the trigram's home direction (FangXiang order; BaZhai values agree). */
    static final String TRIGRAMS = "坎艮震巽离坤兑乾", TRIGRAM_ELEMENTS = "水土木木火土金金";
    /** The twelve signs from 摩羯 (January, before its cut day) to 摩羯 again, and the day each month's next sign begins. */
    static final String SIGNS = "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯";
    static final int[] SIGN_CUT_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    static final String[] MOUNTAINS = {"壬子癸", "丑艮寅", "甲卯乙", "辰巽巳", "丙午丁", "未坤申", "庚酉辛", "戌乾亥"};
    /** The nine-star name of each eight-mansion star (STARS order). */
    static final String[] STAR_PLANETS = {"贪狼", "巨门", "武曲", "辅弼", "破军", "廉贞", "文曲", "禄存"};
    /** Luo Shu number (1-9) of the life trigram -> its home direction; 5 is 坤 for a man, 艮 for a woman. */
    static final int[] LUO_SHU_DIRECTION = {-1, 0, 5, 2, 3, 5, 7, 6, 1, 4};

    /**
     * The house owner's reading (LuopanRequest.analyzeMaster: name, gender male|female, birthday
     * "yyyy-MM-dd HH:mm", orientation = the house facing). The chart (pillars, ten gods, hidden stems,
     * na yin, di shi, kong wang, tai yuan, ming gong, da yun...) is the app's own BaziFactory over its
     * resources, so it is answered where the app runs; the owner's life trigram (命卦) comes from the
     * year (by 立春) and gender, the stars of its eight directions and the house's from the app's
     * eight-mansion table, the sign from the birth date. Reading texts this server does not hold (yong/xi/ji shen
     * texts) are empty; the luck advice (开运建议) and the master's word are the registered ones.
     */
    Reply analyzeOwner(Req r) throws Exception {
        int facing = java.util.Arrays.asList(DIRECTIONS).indexOf(r.param("orientation", ""));
        if (facing < 0) return Reply.error(422, 422, "unknown orientation " + r.param("orientation"));
        android.content.Context context = com.velviria.fengshui.lib_base.FslpBaseApplication.appContext;
        java.util.Calendar birth = java.util.Calendar.getInstance();
        birth.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).parse(r.param("birthday", "")));
        int gender = "female".equals(r.param("gender")) ? 0 : 1;
        com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper contact = new com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper();
        contact.setName(r.param("name", ""));
        contact.setGender(gender);
        contact.setBirthday(new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.getDefault()).format(birth.getTime()));
        oms.mmc.app.baziyunshi.entity.Bazi bazi = oms.mmc.app.baziyunshi.factory.BaziFactory.createBazi(context,
                new oms.mmc.app.baziyunshi.compent.BaziPerson(contact), false);
        oms.mmc.numerology.Lunar lunar = oms.mmc.numerology.LunarCalendarConvert.solarToLunar(birth);
        int[] pillars = {lunar.getCyclicalYear(), lunar.getCyclicalMonth(), lunar.getCyclicalDay(), lunar.getCyclicalTime()};
        String[] keys = {"year", "month", "day", "hour"};
        String[] shiShenNames = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_shishen);
        JsonObject shiShen = new JsonObject(), qianZao = new JsonObject(), wuXing = new JsonObject(), zangGan = new JsonObject(),
                zhiShen = new JsonObject(), naYin = new JsonObject(), diShi = new JsonObject(), kongWang = new JsonObject();
        JsonArray stems = new JsonArray(), branches = new JsonArray();
        for (int i = 0; i < 4; i++) {
            int stem = oms.mmc.numerology.Lunar.getTianGanIndex(pillars[i]), branch = oms.mmc.numerology.Lunar.getDiZhiIndex(pillars[i]);
            String[] pair = bazi.getQianzaoKunzaos()[i].toString().split("\n");
            stems.add(pair[0]);
            branches.add(pair[1]);
            shiShen.addProperty(keys[i], bazi.getShishens()[i]);
            qianZao.addProperty(keys[i], pair[0] + "#" + pair[1]);
            wuXing.addProperty(keys[i], "金木水火土".charAt(oms.mmc.app.baziyunshi.factory.BaziFactory.tianGanWuxing[stem]) + "#"
                    + "金木水火土".charAt(oms.mmc.app.baziyunshi.factory.BaziFactory.diZhiWuxing[branch]));
            int[] hidden = oms.mmc.app.baziyunshi.tools.ZangGanUtil.getHiddenStems(branch);
            int[] gods = oms.mmc.app.baziyunshi.tools.ZhiShenUtil.mapShiShenIndices(
                    oms.mmc.numerology.Lunar.getTianGanIndex(lunar.getCyclicalDay()), hidden);
            StringBuilder hiddenText = new StringBuilder(), godText = new StringBuilder();
            for (int k = 0; k < hidden.length; k++) {
                hiddenText.append(k == 0 ? "" : "#").append(oms.mmc.numerology.Lunar.getTianGanString(context, hidden[k]));
                godText.append(k == 0 ? "" : "#").append(shiShenNames[gods[k]]);
            }
            zangGan.addProperty(keys[i], hiddenText.toString());
            zhiShen.addProperty(keys[i], godText.toString());
            naYin.addProperty(keys[i], bazi.getNayins()[i]);
            diShi.addProperty(keys[i], bazi.getDishis()[i]);
            kongWang.addProperty(keys[i], oms.mmc.app.baziyunshi.tools.BaZiKongWangUtils.getKongWang(context, stem, branch));
        }
        JsonObject baZiPan = new JsonObject();
        baZiPan.add("shi_shen", shiShen);
        baZiPan.add("qian_zao", qianZao);
        baZiPan.add("wu_xing", wuXing);
        baZiPan.add("zang_gan", zangGan);
        baZiPan.add("zhi_shen", zhiShen);
        baZiPan.add("na_yin", naYin);
        baZiPan.add("di_shi", diShi);
        baZiPan.add("kong_wang", kongWang);
        oms.mmc.numerology.DaYun luck = new oms.mmc.numerology.DaYun(lunar, gender);
        int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        JsonArray daYun = new JsonArray();
        for (int i = 0; i < 8; i++) {
            JsonObject decade = new JsonObject();
            int start = luck.getDecadeYears()[i];
            decade.addProperty("tgdz", bazi.getDayunCyclicaYears()[i].toString().replace("\n", ""));
            decade.addProperty("startYear", start);
            decade.addProperty("endYear", start + 9);
            decade.addProperty("age", luck.getAges()[i]);
            decade.addProperty("liuNianIndex", thisYear >= start && thisYear <= start + 9 ? thisYear - start : -1);
            daYun.add(decade);
        }
        JsonObject self = new JsonObject();
        self.addProperty("genderText", bazi.getSex());
        self.addProperty("gender", gender);
        self.addProperty("qianKunText", gender == 1 ? "乾造" : "坤造");
        self.addProperty("shengXiaoText", bazi.getZodiac());
        self.addProperty("solarText", bazi.getGongli());
        self.addProperty("lunarText", bazi.getNongli());
        self.addProperty("taiYuan", bazi.getTaiyuan());
        self.addProperty("mingGong", bazi.getMinggong());
        self.addProperty("riKong", bazi.getRikong());
        self.addProperty("mQidayunTv", bazi.getQidayun());
        self.addProperty("riZhuWangRuo", bazi.getRizhuWangruo());
        self.addProperty("wangXiangXiuQiuSi", bazi.getWangxiangxiuqiusi());
        self.addProperty("xiYongShenText", bazi.getXiyongShen());
        for (String text : new String[]{"yongShenText", "xianShenText", "chouShenText", "jiShenText", "xiShenText"}) self.addProperty(text, "");
        self.add("baZiPan", baZiPan);
        self.add("daYun", daYun);

        // the life trigram: its Luo Shu number falls by one a year for a man and rises by one for a woman (1990: 坎 and 艮)
        int year = birth.get(java.util.Calendar.YEAR);
        if (Math.floorMod(year - 1864, 60) != lunar.getCyclicalYear()) year--;
        int number = gender == 1 ? Math.floorMod(1990 - year, 9) + 1 : Math.floorMod(year - 1990 + 4, 9) + 1;
        int gua = number == 5 && gender == 0 ? 1 : LUO_SHU_DIRECTION[number];
        com.velviria.fengshui.lib_base.impl.CommonData.BaZhai owner = com.velviria.fengshui.lib_base.impl.CommonData.BaZhai.values()[gua + 1];
        com.velviria.fengshui.lib_base.impl.CommonData.BaZhai house = com.velviria.fengshui.pass.algorithm.BaZhaiFengShui
                .toBaZhai(com.velviria.fengshui.lib_base.impl.CommonData.FangXiang.valueOf(facing + 1));
        int sitting = house.getValue() - 1;
        boolean ownerEast = "0234".indexOf('0' + gua) >= 0, houseEast = "0234".indexOf('0' + sitting) >= 0;
        JsonArray pan = new JsonArray();
        StringBuilder ownerGood = new StringBuilder(), houseGood = new StringBuilder(), houseBad = new StringBuilder(),
                bothGood = new StringBuilder(), bothBad = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            com.velviria.fengshui.lib_base.impl.CommonData.FangXiang at = com.velviria.fengshui.lib_base.impl.CommonData.FangXiang.valueOf(i + 1);
            int star = com.velviria.fengshui.pass.algorithm.BaZhaiFengShui.getFangWei(owner, at).getValue() - 1;
            int houseStar = com.velviria.fengshui.pass.algorithm.BaZhaiFengShui.getFangWei(house, at).getValue() - 1;
            JsonObject cell = new JsonObject();
            cell.addProperty("fang_wei", DIRECTION_NAMES[i]);
            cell.addProperty("er_shi_si_shan", MOUNTAINS[i]);
            cell.addProperty("ba_gua_fang_wei", String.valueOf(TRIGRAMS.charAt(i)));
            cell.addProperty("ming_gua_gong_wei", STARS[star]);
            cell.addProperty("ming_gua_xing_xiu", STAR_PLANETS[star]);
            cell.addProperty("gong_wei_ji_xiong", star < 4 ? "1" : "0");
            cell.addProperty("gong_wei_ding_yi", STAR_MEANINGS[star]);
            pan.add(cell);
            String owned = DIRECTION_NAMES[i] + STARS[star] + " ", housed = DIRECTION_NAMES[i] + STARS[houseStar] + " ";
            if (star < 4) ownerGood.append(owned);
            (houseStar < 4 ? houseGood : houseBad).append(housed);
            if (star < 4 && houseStar < 4) bothGood.append(DIRECTION_NAMES[i]).append(" ");
            if (star >= 4 && houseStar >= 4) bothBad.append(DIRECTION_NAMES[i]).append(" ");
        }
        JsonObject mingGuaSelf = new JsonObject();
        mingGuaSelf.addProperty("fu_yuan", TRIGRAMS.charAt(gua) + "卦");
        mingGuaSelf.addProperty("zhai_ming", ownerEast ? "东四命" : "西四命");
        mingGuaSelf.addProperty("wu_xing", String.valueOf(TRIGRAM_ELEMENTS.charAt(gua)));
        mingGuaSelf.addProperty("sheng_xiao", bazi.getZodiac());
        // the sign of the birth date: it begins on the month's cut day (摩羯 from 12-22 to 01-19)
        int signMonth = birth.get(java.util.Calendar.MONTH), sign = birth.get(java.util.Calendar.DAY_OF_MONTH) < SIGN_CUT_DAYS[signMonth] ? signMonth : signMonth + 1;
        mingGuaSelf.addProperty("xing_zuo", SIGNS.substring(2 * sign, 2 * sign + 2) + "座");
        mingGuaSelf.add("tian_gan", stems);
        mingGuaSelf.add("di_zhi", branches);
        JsonArray solar = new JsonArray();
        solar.add(birth.get(java.util.Calendar.YEAR) + "年");
        solar.add(birth.get(java.util.Calendar.MONTH) + 1 + "月");
        solar.add(birth.get(java.util.Calendar.DAY_OF_MONTH) + "日");
        solar.add(birth.get(java.util.Calendar.HOUR_OF_DAY) + "时");
        mingGuaSelf.add("solar_time", solar);

        String ownerText = "宅主" + TRIGRAMS.charAt(gua) + "卦，" + (ownerEast ? "东四命" : "西四命");
        String houseText = TRIGRAMS.charAt(sitting) + "宅，" + (houseEast ? "东四宅" : "西四宅");
        JsonObject fenXi = new JsonObject();
        fenXi.addProperty("title", "住宅分析");
        fenXi.add("ming_gua_fen_xi", section("命卦分析", DIRECTIONS[gua], ownerText + "。吉方：" + ownerGood.toString().trim()));
        fenXi.add("feng_shui_fen_xi", section("坐向分析", DIRECTIONS[facing], "坐" + DIRECTION_NAMES[sitting] + "向" + DIRECTION_NAMES[facing] + "，" + houseText + "。",
                ownerText + "，住" + (houseEast ? "东四宅" : "西四宅") + "，" + (ownerEast == houseEast ? "宅命相配。" : "宅命不配。")));
        JsonObject qingKuang = new JsonObject();
        qingKuang.addProperty("title", "住宅情况");
        qingKuang.addProperty("pic_biao_shi", houseEast ? "east_zhai" : "west_zhai");
        qingKuang.add("content", entries("", houseText, "吉位：", houseGood.toString().trim(), "凶位：", houseBad.toString().trim()));
        JsonObject jiXiong = new JsonObject();
        jiXiong.addProperty("title", "全吉全凶");
        jiXiong.add("content", entries("全吉：", bothGood.toString().trim(), "全凶：", bothBad.toString().trim()));
        JsonObject master = new JsonObject();
        JsonObject advice = masterAdvice.size() > 0 ? masterAdvice.get(0).getAsJsonObject() : new JsonObject();
        for (String key : new String[]{"title", "dec", "img_url", "url"}) master.addProperty(key, advice.has(key) ? advice.get(key).getAsString() : "");
        JsonObject jianYi = new JsonObject();
        jianYi.addProperty("title", "住宅建议");
        jianYi.add("zhu_zhai_qing_kuang", qingKuang);
        jianYi.add("zhu_zhai_ji_xiong", jiXiong);
        jianYi.add("kai_yun_jian_yi", luckAdvice.deepCopy());
        jianYi.add("da_shi_jian_yi", master);

        JsonObject o = new JsonObject();
        o.add("self_info", self);
        o.add("ming_gua_self", mingGuaSelf);
        o.add("ming_gua_pan", pan);
        o.add("zhu_zhai_fen_xi", fenXi);
        o.add("zhu_zhai_jian_yi", jianYi);
        return Reply.json(o);
    }

    private static JsonObject section(String title, String pic, String... dec) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("pic_biao_shi", pic);
        JsonArray lines = new JsonArray();
        for (String line : dec) lines.add(line);
        o.add("dec", lines);
        return o;
    }

    /** [{title, dec}] of title/dec pairs. */
    private static JsonArray entries(String... pairs) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < pairs.length; i += 2) {
            JsonObject e = new JsonObject();
            e.addProperty("title", pairs[i]);
            e.addProperty("dec", pairs[i + 1]);
            list.add(e);
        }
        return list;
    }

    /** The paid feng-shui orders of the user (signed out: the guest orders of the device that placed them, the order's device_id) on the pay service, 10 a page. */
    private Reply orders(ReplacementServer s, Req r) {
        String user = r.param("user_id", ""), device = r.param("device_id", "");
        JsonArray mine = new JsonArray();
        for (JsonObject o : s.part(PayEndpoints.class).orders.values()) {
            boolean owner = user.isEmpty() ? device.equals(PayEndpoints.str(o, "device_id")) && java.util.Objects.toString(PayEndpoints.str(o, "user_id"), "").isEmpty()
                    : user.equals(PayEndpoints.str(o, "user_id"));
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
     * one. A signed-out query (user_id "0") is answered for the device of its common parameter mmc_devicesn: the
     * guest orders placed on it (the pay order's device header).
     */
    private Reply subscription(ReplacementServer s, Req r) {
        String user = r.param("user_id", "0"), service = r.param("services", ""), device = r.param("mmc_devicesn", "");
        if ("0".equals(user) && device.isEmpty()) return Reply.error(404, 404, "no user");
        long expiredAt = 0;
        for (JsonObject o : s.part(PayEndpoints.class).orders.values()) {
            boolean mine = "0".equals(user) ? device.equals(PayEndpoints.str(o, "device_id")) && "".equals(PayEndpoints.str(o, "user_id"))
                    : user.equals(PayEndpoints.str(o, "user_id"));
            if (!mine || !"paid".equals(PayEndpoints.str(o, "status")) || !o.has("products")) continue;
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
