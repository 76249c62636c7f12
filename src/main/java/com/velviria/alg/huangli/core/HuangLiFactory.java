package com.velviria.alg.huangli.core;

import com.velviria.alg.huangli.db.AssetsDatabaseManager;
import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarConvert;
import com.velviria.feast.core.FeastFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The almanac engine: computes a day's HuangLi from the traditional rules (建除, 黄道/黑道,
 * 二十八宿, 冲煞, 神煞, 方位, 胎神, 节气, 物候, 三伏/数九). The words of the yi/ji lists and
 * of the gods come from the huangli_cn / huangli_tr tables of db_hlwfestival_data.db:
 * rows "00".."11" hold yi, ji, lite yi and lite ji of each 建除 officer; row "12" holds the
 * names of JI_SHEN_RULES (yi) and XIONG_SHA_RULES (ji) in rule order. AssetsDatabaseManager copies
 * that database out of the encrypted data_hlwfestival.dt through the callers' IOCallBack.
 */
public class HuangLiFactory {

    /** 诸事不宜 days: 岁破, a day of 四废, 上朔, 杨公忌. */
    public enum YIJI {SUIPO, BUYI, SHANGSHUO, WUYONG}

    /** 四离 and 四绝 days, and an added 入宅 on 天德/月德 days. */
    public enum YI_EXT {SILI, SIJUE, RUZHAI}

    /** A day on which ji reads 诸事不宜 (岁破). */
    public enum JI_EXT {WUYONG}

    public interface IOCallBack {
        InputStream openAsset(String name);
    }

    public static class Options {
        /** Show 星宿 and 建除. */
        public boolean showXingxiuJianchu = true;
        /** Show 冲煞. */
        public boolean showChongSha = true;
        /** Show the 值日星神. */
        public boolean showZhiRiXingShen = true;
        public boolean loadShiChen;
        public boolean loadJiShen;
        public boolean loadYiJi;
        public boolean showJieQi = true;
        public int regionStyle;
    }

    /** Directions by day stem: {喜神, 福神, 财神, 阳贵, 阴贵}, as 0 S, 1 SW, 2 W, 3 NW, 4 N, 5 NE, 6 E, 7 SE. */
    public static final int[][] STEM_DIRECTIONS = {
            {5, 7, 5, 1, 5}, {3, 7, 5, 1, 4}, {1, 6, 1, 2, 3}, {0, 6, 1, 3, 2}, {7, 4, 4, 5, 1},
            {5, 0, 4, 4, 1}, {3, 1, 6, 0, 5}, {1, 1, 6, 5, 0}, {0, 3, 0, 6, 7}, {7, 2, 0, 7, 6}};

    /** 生门 by day: it moves one palace a day through the eight, 甲子 at 艮 (NE). */
    public static final int[] DAY_DIRECTIONS = new int[60];

    static {
        // Clockwise from 艮: NE, E, SE, S, SW, W, NW, N.
        int[] palaces = {5, 6, 7, 0, 1, 2, 3, 4};
        for (int i = 0; i < 60; i++) {
            DAY_DIRECTIONS[i] = palaces[i % 8];
        }
    }

    /** 胎神 of each day of the sixty cycle. */
    static final String[] TAI_SHEN = {"占门碓外东南", "碓磨厕外东南", "厨灶炉外正南", "仓库门外正南", "房床栖外正南", "占门床外正南",
            "占碓磨外正南", "厨灶厕外西南", "仓库炉外西南", "房床门外西南", "门鸡栖外西南", "碓磨床外西南", "厨灶碓外西南", "仓库厕外正西",
            "房床炉外正西", "占大门外正西", "碓磨栖外正西", "厨灶床外正西", "仓库碓外西北", "房床厕外西北", "占门炉外西北", "碓磨门外西北",
            "厨灶栖外西北", "仓库床外西北", "房床碓外正北", "占门厕外正北", "碓磨炉外正北", "厨灶门外正北", "仓库栖外正北", "占房床房内北",
            "占门碓房内北", "碓磨厕房内北", "厨灶炉房内北", "仓库门房内北", "房床栖房内中", "占门床房内中", "占碓磨房内南", "厨灶厕房内南",
            "仓库炉房内南", "房床门房内西", "门鸡栖房内东", "碓磨床房内东", "厨灶碓房内东", "仓库厕房内东", "房床炉房内中", "占大门外东北",
            "碓磨栖外东北", "厨灶床外东北", "仓库碓外东北", "房床厕外东北", "占门炉外东北", "碓磨门外正东", "厨灶栖外正东", "仓库床外正东",
            "房床碓外正东", "占门厕外正东", "碓磨炉外东南", "厨灶门外东南", "仓库栖外东南", "占房床外东南"};

    /** The branch of each stem's 禄. */
    static final int[] LU = {2, 3, 5, 6, 5, 6, 8, 9, 11, 0};
    /** 青龙 明堂 天刑 朱雀 金匮 天德 白虎 玉堂 天牢 玄武 司命 勾陈: the yellow-path ones. */
    static final boolean[] YELLOW = {true, true, false, false, true, true, false, true, false, false, true, false};
    /** 杨公忌: lunar month and day. */
    static final int[][] YANG_GONG = {{1, 13}, {2, 11}, {3, 9}, {4, 7}, {5, 5}, {6, 3}, {7, 1}, {7, 29}, {8, 27}, {9, 25}, {10, 23}, {11, 21}, {12, 19}};
    static final String[] NINE = {"一九", "二九", "三九", "四九", "五九", "六九", "七九", "八九", "九九"};

    private final int language;
    private final IOCallBack callBack;
    private List<HuangliDbBean>[] rows;

    private HuangLiFactory(int language, IOCallBack callBack) {
        this.language = language;
        this.callBack = callBack;
    }

    public static HuangLiFactory create(int language, IOCallBack callBack) {
        AssetsDatabaseManager manager = AssetsDatabaseManager.getInstance();
        if (manager != null && callBack != null) manager.setCallBack(callBack);
        return new HuangLiFactory(language, callBack);
    }

    public static Options createOptions(int language) {
        return new Options();
    }

    public static Options getDefaultOptions() {
        Options options = new Options();
        options.loadShiChen = true;
        options.loadJiShen = true;
        options.loadYiJi = true;
        return options;
    }

    public FeastFactory createFeastFactory(int language, int variant) {
        return new FeastFactory(language, variant);
    }

    @SuppressWarnings("unchecked")
    private synchronized HuangliDbBean row(int bucket) {
        if (rows == null) {
            rows = new List[13];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new ArrayList<HuangliDbBean>();
            }
            AssetsDatabaseManager.loadHuangliData(language, rows);
        }
        return rows[bucket].isEmpty() ? null : rows[bucket].get(0);
    }

    static int jd(Calendar c) {
        return LunarCalendarConvert.julianDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static final Map<Integer, int[]> TERM_DAYS = new HashMap<Integer, int[]>();

    /** The Julian day of a solar term (0 = 小寒 … 23 = 冬至), kept per year. */
    static synchronized int termDay(int year, int index) {
        int[] days = TERM_DAYS.get(year);
        if (days == null) {
            days = new int[24];
            for (int i = 0; i < 24; i++) {
                days[i] = jd(LunarCalendarConvert.getSolarTerm(year, i));
            }
            TERM_DAYS.put(year, days);
        }
        return days[index];
    }

    /** The 青龙 branch of a month (by month branch) or of a day's hours (by day branch). */
    static int qingLong(int branch) {
        return (branch % 6 * 2 + 8) % 12;
    }

    public HuangLi getHuangLi(Calendar calendar, Options options) {
        HuangLi h = new HuangLi();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int today = jd(calendar);
        Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);
        h.solar = calendar;
        h.solarYear = year;
        h.solarMonth = month;
        h.solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        h.week = calendar.get(Calendar.DAY_OF_WEEK);
        h.lunar = lunar;
        h.lunarYear = lunar.getLunarYear();
        h.lunarMonth = lunar.getLunarMonth();
        h.lunarDay = lunar.getLunarDay();
        h.maxLunarDays = LunarCalendarConvert.getMonthDays(h.lunarYear, h.lunarMonth);
        h.cyclicalYear = lunar.getCyclicalYear();
        h.cyclicalMonth = lunar.getCyclicalMonth();
        h.cyclicalDay = lunar.getCyclicalDay();
        h.cyclicalTime = lunar.getCyclicalTime();

        int c = h.cyclicalDay;
        int s = c % 10;
        int b = c % 12;
        // 建除 is counted by the day: the month it follows begins on the whole 节 day, whatever its
        // hour, so the 节 day repeats the day before's officer. The day's other properties take that
        // month, and from the whole 立春 day the new year.
        int mb = today >= termDay(year, 2 * month) ? (month + 1) % 12 : month;
        int dayYear = ((today >= termDay(year, 2) ? year : year - 1) + 56) % 60;
        int yb = dayYear % 12;
        int season = (mb + 10) % 12 / 3;

        h.animal = b;
        h.animalzc = (b + 6) % 12;
        // 煞: 申子辰 south, 巳酉丑 east, 寅午戌 north, 亥卯未 west (0 E, 1 S, 2 W, 3 N).
        h.animalfw = new int[]{1, 0, 3, 2}[b % 4];
        // The clashed pillar is 天克地冲 (stem +4, branch +6); its age this year, counted as 虚岁.
        h.animalns = (dayYear - (c + 54) % 60 + 60) % 60 + 1;
        h.xingxiu = (today + 11) % 28;
        h.jianchu = (b - mb + 12) % 12;
        h.xingshen = (b - qingLong(mb) + 12) % 12;
        if (options.loadShiChen) {
            int start = qingLong(b);
            for (int i = 0; i < 12; i++) {
                h.shichenxiongji[i] = YELLOW[(i - start + 12) % 12] ? 1 : -1;
            }
        }
        int[] directions = STEM_DIRECTIONS[s];
        h.xishenfw = directions[0];
        h.caishenfw = directions[2];
        h.guishenfw = directions[3];
        h.yinguishenfw = directions[4];
        h.shengmenfw = DAY_DIRECTIONS[c];
        h.taishen = TAI_SHEN[c];
        h.luckyzodiac = new int[]{(13 - b) % 12, (b + 4) % 12, (b + 8) % 12};
        h.luHu = LU[s];
        h.luJin = -1;
        for (int i = 0; i < LU.length && h.luJin == -1; i++) {
            if (LU[i] == b) h.luJin = i;
        }
        int lunarMonth = h.lunarMonth > 12 ? h.lunarMonth - 12 : h.lunarMonth;
        h.liuyao = (lunarMonth + h.lunarDay - 2) % 6;

        // Solar terms: the jie and qi of this solar month, and the last term on or before today.
        h.jieInMonth = LunarCalendarConvert.getSolarTerm(year, 2 * month);
        h.qiInMonth = LunarCalendarConvert.getSolarTerm(year, 2 * month + 1);
        int jie = termDay(year, 2 * month);
        int qi = termDay(year, 2 * month + 1);
        h.jieqi = today == jie ? 2 * month : today == qi ? 2 * month + 1 : -1;
        int term;
        int termStart;
        if (today >= qi) {
            term = 2 * month + 1;
            termStart = qi;
        } else if (today >= jie) {
            term = 2 * month;
            termStart = jie;
        } else if (month > 0) {
            term = 2 * month - 1;
            termStart = termDay(year, term);
        } else {
            term = 23;
            termStart = termDay(year - 1, 23);
        }
        h.wuhou = term * 3 + Math.min(2, (today - termStart) / 5);
        h.jinfujing = nineStar(year, today);
        fuJiu(h, year, today);

        boolean[] good = jiShen(c, s, b, mb, season);
        if (options.loadJiShen) {
            boolean[] bad = xiongSha(c, b, mb, yb, season, today, year);
            HuangliDbBean names = row(12);
            h.jishen = names == null ? "" : pick(names.yi, good);
            h.xiongshen = names == null ? "" : pick(names.ji, bad);
        }
        if (options.loadYiJi) {
            HuangliDbBean officer = row(h.jianchu);
            h.yidata = officer == null ? "" : officer.yi;
            h.jidata = officer == null ? "" : officer.ji;
            h.yiLitedata = officer == null ? "" : officer.yiLite;
            h.jiLitedata = officer == null ? "" : officer.jiLite;
            YIJI day = null;
            if (b == (yb + 6) % 12) {
                day = YIJI.SUIPO;
                h.jidataExt = JI_EXT.WUYONG;
                h.jiLitedataExt = JI_EXT.WUYONG;
            } else if (c == (59 + 6 * (dayYear % 10)) % 60) {
                day = YIJI.SHANGSHUO;
            } else if (isSiFei(c, season)) {
                day = YIJI.BUYI;
            } else {
                for (int[] md : YANG_GONG) {
                    if (h.lunarMonth == md[0] && h.lunarDay == md[1]) day = YIJI.WUYONG;
                }
            }
            if (day != null) {
                h.yidata = day;
                h.yiLitedata = day;
            }
            int next = siLiJue(year, today);
            if (next != -1) {
                h.yidataExt = next % 2 == 1 ? YI_EXT.SILI : YI_EXT.SIJUE;
            } else if (day == null && (good[0] || good[1]) && !(h.yidata + "").contains("入宅")
                    && h.jianchu != 6 && h.jianchu != 11) {
                h.yidataExt = YI_EXT.RUZHAI;
            }
            h.yiLitedataExt = h.yidataExt;
        }
        return h;
    }

    /** The names of the rules that hold, '#'-separated. */
    static String pick(String names, boolean[] hold) {
        String[] all = names.split("#");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < hold.length && i < all.length; i++) {
            if (hold[i]) {
                if (builder.length() > 0) builder.append('#');
                builder.append(all[i]);
            }
        }
        return builder.toString();
    }

    /** A stem (0-9) or a branch (10 + branch) that the day holds. */
    static boolean holds(int code, int s, int b) {
        return code < 10 ? code == s : code - 10 == b;
    }

    /**
     * 天德, 月德, 天德合, 月德合, 天赦, 月空, 母仓, 四相, 时德, 天医, 驿马, 天马, 月恩, 生气, 三合, 六合, 天恩;
     * month rules by month branch (mb), its 三合 group (mb % 4) and its season (0 spring … 3 winter).
     */
    static boolean[] jiShen(int c, int s, int b, int mb, int season) {
        int[] tianDe = {15, 6, 3, 18, 8, 7, 21, 0, 9, 12, 2, 1};
        int[] tianDeHe = {18, 1, 8, 15, 3, 2, 12, 5, 4, 21, 7, 6};
        int[] yueEn = {0, 7, 2, 3, 6, 5, 4, 7, 8, 9, 6, 1};
        int g = mb % 4;
        return new boolean[]{
                holds(tianDe[mb], s, b),
                s == new int[]{8, 6, 2, 0}[g],
                holds(tianDeHe[mb], s, b),
                s == new int[]{3, 1, 7, 5}[g],
                c == new int[]{14, 30, 44, 0}[season],
                s == new int[]{2, 0, 8, 6}[g],
                season == 0 ? b == 11 || b == 0 : season == 1 ? b == 2 || b == 3 : season == 2 ? b % 3 == 1 : b == 8 || b == 9,
                s / 2 == new int[]{1, 2, 4, 0}[season],
                b == new int[]{6, 4, 0, 2}[season],
                b == (mb + 11) % 12,
                b == new int[]{2, 11, 8, 5}[g],
                b == (2 * mb + 2) % 12,
                s == yueEn[mb],
                b == (mb + 10) % 12,
                b == (mb + 4) % 12 || b == (mb + 8) % 12,
                b == (13 - mb) % 12,
                c <= 4 || (c >= 15 && c <= 19) || (c >= 45 && c <= 49)};
    }

    /** 月破, 劫煞, 灾煞, 月煞, 月刑, 月厌, 天罡, 河魁, 四废, 死气, 岁破, 四离, 四绝, 月害. */
    static boolean[] xiongSha(int c, int b, int mb, int yb, int season, int today, int year) {
        int jieSha = new int[]{5, 2, 11, 8}[mb % 4];
        int tianGang = ((5 + 7 * (mb - 2)) % 12 + 12) % 12;
        int next = siLiJue(year, today);
        return new boolean[]{
                b == (mb + 6) % 12,
                b == jieSha,
                b == (jieSha + 1) % 12,
                b == (jieSha + 2) % 12,
                b == new int[]{3, 10, 5, 0, 4, 8, 6, 1, 2, 9, 7, 11}[mb],
                b == (12 - mb) % 12,
                b == tianGang,
                b == (tianGang + 6) % 12,
                isSiFei(c, season),
                b == (mb + 4) % 12,
                b == (yb + 6) % 12,
                next != -1 && next % 2 == 1,
                next != -1 && next % 2 == 0,
                b == (19 - mb) % 12};
    }

    /** 四废: 庚申 辛酉 in spring, 壬子 癸亥 in summer, 甲寅 乙卯 in autumn, 丙午 丁巳 in winter. */
    static boolean isSiFei(int c, int season) {
        int[][] days = {{56, 57}, {48, 59}, {50, 51}, {42, 53}};
        return c == days[season][0] || c == days[season][1];
    }

    /**
     * When tomorrow is 立春/立夏/立秋/立冬 (四绝) or 春分/夏至/秋分/冬至 (四离): which of them, counted
     * 0 立春, 1 春分, 2 立夏 … 7 冬至; else -1.
     */
    static int siLiJue(int year, int today) {
        int[] terms = {2, 5, 8, 11, 14, 17, 20, 23};
        for (int i = 0; i < terms.length; i++) {
            if (termDay(year, terms[i]) == today + 1) return i;
        }
        return -1;
    }

    /**
     * 日家九星 (0 = 一白 … 8 = 九紫): ascending from 一白 on the 甲子 day nearest the winter solstice,
     * descending from 九紫 on the 甲子 day nearest the summer solstice.
     */
    static int nineStar(int year, int today) {
        int[] starts = {jiaZiNear(termDay(year - 1, 23)), jiaZiNear(termDay(year, 11)), jiaZiNear(termDay(year, 23))};
        int i = today >= starts[2] ? 2 : today >= starts[1] ? 1 : 0;
        int days = today - starts[i];
        if (days < 0) {
            // Before the first start of the list: still in the descending half of last year.
            days = today - jiaZiNear(termDay(year - 1, 11));
            i = 1;
        }
        return i == 1 ? 8 - days % 9 : days % 9;
    }

    /** The 甲子 day nearest a Julian day (甲子 when (jd + 49) % 60 == 0). */
    static int jiaZiNear(int day) {
        int offset = (day + 49) % 60;
        return offset <= 30 ? day - offset : day + 60 - offset;
    }

    /** 数九 from the winter solstice, 三伏 from the third 庚 day after the summer solstice. */
    static void fuJiu(HuangLi h, int year, int today) {
        h.fujiu = "";
        h.fujiuDayText = "";
        int winter = termDay(today >= termDay(year, 23) ? year : year - 1, 23);
        int n = today - winter;
        if (n >= 0 && n < 81) {
            String name = NINE[n / 9];
            h.fujiu = n % 9 == 0 ? name : "";
            h.fujiuDayText = name + "第" + (n % 9 + 1) + "天";
            return;
        }
        int summer = termDay(year, 11);
        int firstGeng = summer + (6 - (summer + 49) % 10 + 10) % 10;
        int chu = firstGeng + 20;
        int zhong = chu + 10;
        int autumn = termDay(year, 14);
        int mo = autumn + (6 - (autumn + 49) % 10 + 10) % 10;
        String name = null;
        int start = 0;
        if (today >= chu && today < zhong) {
            name = "初伏";
            start = chu;
        } else if (today >= zhong && today < mo) {
            name = "中伏";
            start = zhong;
        } else if (today >= mo && today < mo + 10) {
            name = "末伏";
            start = mo;
        }
        if (name != null) {
            h.fujiu = today == start ? name : "";
            h.fujiuDayText = name + "第" + (today - start + 1) + "天";
        }
    }
}
