/*
 * Builds a Bazi display object from a person's birth record. It parses the birthday into a
 * Calendar and converts that to a Lunar. Each field is then filled by index lookups over the four
 * pillars: year, month, day and hour. Stem indexes 0–9 and branch indexes 0–11 map through the
 * static tables to a five-element index 0–4, which picks the colour and icon resources for the
 * SpannableStrings. The private helpers share only the Context and Lunar passed in. Apart from the
 * constant tables, the only static state is the lazily created singleton, reached through
 * createBazi or getInstance.
 */
package oms.mmc.app.baziyunshi.factory;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.talvavan.pay.PayHelper;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.entity.Bazi;
import oms.mmc.app.baziyunshi.tools.BaZiKongWangUtils;
import oms.mmc.app.baziyunshi.tools.JiankangYangshengUtils;
import oms.mmc.app.baziyunshi.tools.LunarUtils;
import oms.mmc.app.baziyunshi.tools.MingGongUtils;
import oms.mmc.app.baziyunshi.tools.RiganWangruoUtils;
import oms.mmc.app.baziyunshi.tools.StringUtils;
import oms.mmc.app.baziyunshi.tools.XiYongGuide;
import oms.mmc.app.baziyunshi.tools.ZangGanUtil;
import oms.mmc.app.baziyunshi.tools.ZhiShenUtil;
import oms.mmc.numerology.DaYun;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.numerology.ShiShen;

/**
 * 八字工厂类，提供拼接八字需要的各种信息
 */
public class BaziFactory {

    // 十天干五行
    // 甲乙，丙丁，戊己，庚辛，壬癸
    public static final int[] tianGanWuxing = {1, 1, 3, 3, 4, 4, 0, 0, 2, 2};
    // 五行标识
    public static final int[] wuxingIdentity = {0, 1, 2, 3, 4};
    // 五行相生排列
    public static final int[] wuxingShengOrder = {2, 3, 1, 4, 0};
    // 五行相克排列
    public static final int[] wuxingKeOrder = {1, 4, 3, 0, 2};
    // 十二地支五行
    // 寅卯，巳午，辰戍丑未，申酉，亥子
    public static final int[] diZhiWuxing = {2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2};
    // 五行的天干配对
    public static final int[][] wuxingStemPairs = {{6, 7}, {0, 1}, {8, 9}, {2, 3}, {4, 5}};
    // 五行图标
    private static final int[] wuxingIconIds = new int[]{
            R.drawable.eightcharacters_wuxing_gold, R.drawable.eightcharacters_wuxing_wood,
            R.drawable.eightcharacters_wuxing_water, R.drawable.eightcharacters_wuxing_fire,
            R.drawable.eightcharacters_wuxing_earth};
    // 五行颜色
    private static final int[] wuxingColorIds = new int[]{
            R.color.eightcharacters_wuxing_color_gold, R.color.eightcharacters_wuxing_color_wood,
            R.color.eightcharacters_wuxing_color_water, R.color.eightcharacters_wuxing_color_fire,
            R.color.eightcharacters_wuxing_color_earth};
    // 生肖图标
    private static final int[] zodiacIconIds = {
            R.drawable.eightcharacters_zodiac_shu, R.drawable.eightcharacters_zodiac_niu,
            R.drawable.eightcharacters_zodiac_hu, R.drawable.eightcharacters_zodiac_tu,
            R.drawable.eightcharacters_zodiac_long, R.drawable.eightcharacters_zodiac_she,
            R.drawable.eightcharacters_zodiac_ma, R.drawable.eightcharacters_zodiac_yang,
            R.drawable.eightcharacters_zodiac_hou, R.drawable.eightcharacters_zodiac_ji,
            R.drawable.eightcharacters_zodiac_gou, R.drawable.eightcharacters_zodiac_zhu
    };
    // 日干 × 地支 对应的地势索引
    private static final int[][] dishiIndexTable = new int[][]{
            new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0},
            new int[]{6, 5, 4, 3, 2, 1, 0, 11, 10, 9, 8, 7},
            new int[]{10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            new int[]{9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 10},
            new int[]{10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            new int[]{9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 10},
            new int[]{7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6},
            new int[]{0, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1},
            new int[]{4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3},
            new int[]{3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4},
    };
    // 各农历月份的旺相休囚死五行顺序
    private static final int[][] wangXiangTable = new int[][]{
            new int[]{1, 3, 2, 0, 4},
            new int[]{1, 3, 2, 0, 4},
            new int[]{4, 0, 3, 1, 2},
            new int[]{3, 4, 1, 2, 0},
            new int[]{3, 4, 1, 2, 0},
            new int[]{4, 0, 3, 1, 2},
            new int[]{0, 2, 4, 3, 1},
            new int[]{0, 2, 4, 3, 1},
            new int[]{4, 0, 3, 1, 2},
            new int[]{2, 1, 0, 4, 3},
            new int[]{2, 1, 0, 4, 3},
            new int[]{4, 0, 3, 1, 2},
    };

    /**
     * Volatile is what makes the double-checked locking in getInstance work: a thread that reads a
     * non-null value also sees the fully constructed object.
     */
    private static volatile BaziFactory instance = null;


    /**
     * The constructor is private, so outside code must go through getInstance or createBazi.
     */
    private BaziFactory() {
    }

    /**
     * 构建Bazi实例
     *
     * @param context  上下文，用于资源访问
     * @param person   需要计算的人
     * @param photoAbl 是结果中的SpannableString是否添加图标
     * @return Bazi实例
     */
    public static Bazi createBazi(Context context, BaziPerson person, boolean photoAbl) {
        // The singleton has no instance fields, so concurrent calls share nothing but the instance
        // itself; every result is freshly allocated per call.
        return getInstance().buildBazi(context, person, photoAbl);
    }

    /**
     * 获取大运排盘年龄
     *
     * @param context Context
     * @param lunar   农历信息
     * @param gender  性别
     * @return 大运年龄
     */
    private int[] getDayunAges(Context context, Lunar lunar, int gender) {
        // Always returns exactly eight ages. The loop expects getDecadeYears to return at least
        // eight entries; with fewer it would throw ArrayIndexOutOfBoundsException.
        int[] ages = new int[8];
        // 节令起运
        int sYear = lunar.getSolarYear();
        // getDayunCyclicalYears and getQiDayun build a DaYun from the same lunar and gender, so
        // the ages, ganzhis and start text describe one sequence.
        DaYun daYun = new DaYun(lunar, gender);
        int[] decadeYears = daYun.getDecadeYears();
        for (int i = 0; i < 8; i++) {
            ages[i] = decadeYears[i];
        }
        return ages;
    }

    /**
     * 获取大运排盘干支
     *
     * @param context Context
     * @param lunar   农历信息
     * @param gender  性别
     * @return 大运干支
     */
    private SpannableStringBuilder[] getDayunCyclicalYears(Context context, Lunar lunar, int gender) {
        // The array is fixed at eight slots while the loop runs over cyclicals.length. More than
        // eight ganzhis would overflow; fewer would leave trailing null entries.
        SpannableStringBuilder[] cyclicalYears = new SpannableStringBuilder[8];
        // 节令起运
        DaYun daYun = new DaYun(lunar, gender);
        int[] cyclicals = daYun.getGanZhis();
        for (int i = 0; i < cyclicals.length; i++) {
            // Each packed cyclical value is split into its stem index (0–9) and branch index
            // (0–11) by the Lunar helpers.
            int tianGanIndex = Lunar.getTianGanIndex(cyclicals[i]);
            int diZhiIndex = Lunar.getDiZhiIndex(cyclicals[i]);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Icons are always off here, so each entry is coloured text only: stem, a newline,
            // then branch.
            builder.append(getTianGanSpan(context, tianGanIndex, false));
            builder.append("\n");
            builder.append(getDiZhiSpan(context, diZhiIndex, false));
            cyclicalYears[i] = builder;
        }
        return cyclicalYears;
    }

    /**
     * 获得地势
     *
     * @param context Context
     * @return 12长生
     */
    private String[] getDishis(Context context, Lunar lunar) {
        String[] dishis = new String[4];
        // The day stem picks the row of dishiIndexTable and each pillar's branch picks the column.
        // For example, day stem 0 with year branch 2 gives table[0][2] = 3, so dishis[0] is entry
        // 3 of eightcharacters_dishis.
        int dayTGIndex = LunarUtils.getDayTianGanIndex(lunar);
        int[] diZhiIndexes = new int[]{
                LunarUtils.getYearDiZhiIndex(lunar),
                LunarUtils.getMonthDiZhiIndex(lunar),
                LunarUtils.getDayDiZhiIndex(lunar),
                LunarUtils.getTimeDiZhiIndex(lunar)};
        for (int i = 0; i < 4; i++) {
            int diZhiIndex = diZhiIndexes[i];
            int dishiIndex = dishiIndexTable[dayTGIndex][diZhiIndex];
            // Table values are all in 0–11, so the string array needs at least twelve entries. It
            // is re-read from resources on each of the four iterations.
            dishis[i] = context.getResources().getStringArray(R.array.eightcharacters_dishis)[dishiIndex];
        }
        return dishis;
    }

    /**
     * 获得地支的富文本
     *
     * @param diZhiIndex 地支索引
     * @param alShowIcon 是否显示五行图标
     * @return 地支富文本
     */
    private SpannableString getDiZhiSpan(Context context, int diZhiIndex, boolean alShowIcon) {
        String diZhi = Lunar.getDiZhiString(context, diZhiIndex);
        // The branch maps to an element through diZhiWuxing. For example, branch 2 maps to 1,
        // which selects the wood colour and wood icon from the parallel resource arrays.
        int wx = diZhiWuxing[diZhiIndex];
        if (alShowIcon) {
            // The trailing space is a placeholder character for the ImageSpan. The half-open range
            // [length, length+1) covers exactly that one space.
            SpannableString spannableString = new SpannableString(diZhi + " ");
            int colorId = wuxingColorIds[wx];
            int iconId = wuxingIconIds[wx];
            // In this branch the colour span runs over the whole string, including the
            // placeholder.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ImageSpan(context, iconId), diZhi.length(), diZhi.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   // 注意此处需注意跨度的区间写法：左闭右开
            return spannableString;
        } else {
            SpannableString spannableString = new SpannableString(diZhi);
            int colorId = wuxingColorIds[wx];
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), 0, diZhi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each constructing an instance.
     */
    public static BaziFactory getInstance() {
        if (instance == null) {
            synchronized (BaziFactory.class) {
                if (instance == null) {
                    instance = new BaziFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 获得命宫
     *
     * @param context  Context
     * @param calendar 阳历
     * @return 命宫
     */
    private String getMingGong(Context context, Calendar calendar) {
        // This is the only helper that works from the solar Calendar rather than the Lunar.
        return MingGongUtils.getMingGong(context, calendar);
    }

    /**
     * 获得纳音
     *
     * @param context Context
     * @return 纳音
     */
    private String[] getNaYins(Context context, Lunar lunar) {
        // The four nayin strings come in year, month, day, hour order, matching the other
        // four-element arrays in Bazi.
        return new String[]{
                Lunar.getNaYingWuXingFromCyclica(context, lunar.getCyclicalYear()),
                Lunar.getNaYingWuXingFromCyclica(context, lunar.getCyclicalMonth()),
                Lunar.getNaYingWuXingFromCyclica(context, lunar.getCyclicalDay()),
                Lunar.getNaYingWuXingFromCyclica(context, lunar.getCyclicalTime()),
        };
    }

    /**
     * 获取一个天干富文本和对应该的地支富文本
     *
     * @param context  Context
     * @param lunar    农历信息
     * @param photoAbl 是结果中的SpannableString是否添加图标
     * @param type     0、1、2、3
     * @return 一个天干富文本和对应该的地支富文本
     */
    private SpannableStringBuilder getPillar(Context context, Lunar lunar, boolean photoAbl, int type) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // type selects the pillar: 0 is year, 1 is month, 2 is day, 3 is hour. Any other value
        // leaves both indexes at 0, which yields the first stem and first branch.
        int tgIndex = 0, dzIndex = 0;
        if (type == 0) {
            tgIndex = LunarUtils.getYearTianGanIndex(lunar);
            dzIndex = LunarUtils.getYearDiZhiIndex(lunar);
        } else if (type == 1) {
            tgIndex = LunarUtils.getMonthTianGanIndex(lunar);
            dzIndex = LunarUtils.getMonthDiZhiIndex(lunar);
        } else if (type == 2) {
            tgIndex = LunarUtils.getDayTianGanIndex(lunar);
            dzIndex = LunarUtils.getDayDiZhiIndex(lunar);
        } else if (type == 3) {
            tgIndex = LunarUtils.getTimeTianGanIndex(lunar);
            dzIndex = LunarUtils.getTimeDiZhiIndex(lunar);
        }
        // photoAbl is forwarded to both span builders, so it alone decides whether icon
        // placeholders appear. Stem and branch are always separated by a newline.
        if (photoAbl) {
            builder.append(getTianGanSpan(context, tgIndex, photoAbl));
            builder.append("\n");
            builder.append(getDiZhiSpan(context, dzIndex, photoAbl));
        } else {
            builder.append(getTianGanSpan(context, tgIndex, photoAbl));
            builder.append("\n");
            builder.append(getDiZhiSpan(context, dzIndex, photoAbl));
        }
        return builder;
    }

    /**
     * 获取前造坤造富文本信息
     *
     * @param context  Context
     * @param lunar    农历信息
     * @param photoAbl 是结果中的SpannableString是否添加图标
     * @return 前造坤造信息
     */
    private SpannableStringBuilder[] getQianzaoKunzaos(Context context, Lunar lunar, boolean photoAbl) {
        SpannableStringBuilder[] builders = new SpannableStringBuilder[4];

        // The loop index doubles as getPillar's type, so builders[0..3] hold year, month, day and
        // hour in that order.
        for (int i = 0; i < 4; i++) {
            builders[i] = getPillar(context, lunar, photoAbl, i);
        }

        return builders;
    }

    /**
     * 获得起大运几岁
     *
     * @param context Context
     * @param lunar   农历信息
     * @param gender  性别
     * @return 起大运描述
     */
    private String getQiDayun(Context context, Lunar lunar, int gender) {
        DaYun daYun = new DaYun(lunar, gender);
        int offsetYear = daYun.getStartYears();
        int offsetMonth = daYun.getStartMonths();
        // The start years and months are converted to strings and substituted in that order. For
        // example, 3 and 5 fill the template's first and second %s with "3" and "5".
        return String.format(context.getString(R.string.eightcharacters_qi_dayun_message),
                String.valueOf(offsetYear), String.valueOf(offsetMonth));
    }

    /**
     * 获得日空
     *
     * @param context Context
     * @param lunar   农历信息
     * @return 日空
     */
    private String getRiKong(Context context, Lunar lunar) {
        // Empty-branch lookup for the day pillar. buildBazi makes the same call inline with the
        // year pillar for the year value.
        return BaZiKongWangUtils.getKongWang(context, Lunar.getTianGanIndex(lunar.getCyclicalDay()), Lunar.getDiZhiIndex(lunar.getCyclicalDay()));
    }

    /**
     * 获取十神
     *
     * @param context Context
     * @param lunar   农历信息
     * @return 十神
     */
    private String[] getShiShens(Context context, Lunar lunar) {
        String[] shishens = new String[4];
        int ytgIndex = LunarUtils.getYearTianGanIndex(lunar);
        int mtgIndex = LunarUtils.getMonthTianGanIndex(lunar);
        int dtgIndex = LunarUtils.getDayTianGanIndex(lunar);
        int ttgIndex = LunarUtils.getTimeTianGanIndex(lunar);
        // Each pillar's stem is named relative to the day stem. The day slot gets the fixed riyuan
        // label because the day stem is the reference itself.
        shishens[0] = ShiShen.getShiShenName(context, dtgIndex, ytgIndex);
        shishens[1] = ShiShen.getShiShenName(context, dtgIndex, mtgIndex);
        shishens[2] = context.getString(R.string.eightcharacters_riyuan);
        shishens[3] = ShiShen.getShiShenName(context, dtgIndex, ttgIndex);
        return shishens;
    }

    /**
     * 获取胎元
     *
     * @param context Context
     * @param lunar   农历信息
     * @return 胎元
     */
    private String getTaiYuan(Context context, Lunar lunar) {
        int monthTGIndex = Lunar.getTianGanIndex(lunar.getCyclicalMonth());
        int monthDZIndex = Lunar.getDiZhiIndex(lunar.getCyclicalMonth());
        // The stem advances one place, wrapping 9 to 0.
        int tyTGIndex = monthTGIndex == 9 ? 0 : (monthTGIndex + 1);
        int tyDZIndex = 0;
        // The branch advances three places with wrap-around: 9→0, 10→1, 11→2, otherwise +3, which
        // is (i + 3) mod 12. For example, month stem 2 with branch 4 gives stem 3 and branch 7.
        if (monthDZIndex == 11) {
            tyDZIndex = 2;
        } else if (monthDZIndex == 10) {
            tyDZIndex = 1;
        } else {
            tyDZIndex = monthDZIndex == 9 ? 0 : (monthDZIndex + 3);
        }
        // These arrays come from the oms.mmc library's R class, not the app's own R.
        return context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_tian_gan)[tyTGIndex]
                + context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[tyDZIndex];
    }


    /**
     * 得到天干的富文本，包含多色彩填充和图标显示
     *
     * @param tianGanIndex 天干索引
     * @return 天干富文本
     */
    private SpannableString getTianGanSpan(Context context, int tianGanIndex, boolean alShowIcon) {
        String tianGan = Lunar.getTianGanString(context, tianGanIndex);
        // Stems share elements in adjacent pairs. For example, indexes 6 and 7 both map to 0, the
        // gold colour and icon.
        int wx = tianGanWuxing[tianGanIndex];
        if (alShowIcon) {
            SpannableString spannableString = new SpannableString(tianGan + " ");
            int colorId = wuxingColorIds[wx];
            int iconId = wuxingIconIds[wx];
            // Here the colour span covers only the stem text, [0, length), and the ImageSpan sits
            // on the placeholder space that follows.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), 0, tianGan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ImageSpan(context, iconId), tianGan.length(), tianGan.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   // 注意此处需注意跨度的区间写法：左闭右开
            return spannableString;
        } else {
            SpannableString spannableString = new SpannableString(tianGan);
            int colorId = wuxingColorIds[wx];
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), 0, tianGan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    /**
     * 获取旺相休囚死
     *
     * @param context Context
     * @param lunar   农历信息
     * @return 旺相休囚死
     */
    private String getWangXiangXiuQiuSi(Context context, Lunar lunar) {
        int lMonth = lunar.getLunarMonth();
        // Month values above 12 are reduced by 12, so 14 becomes 2 and selects row index 1. The
        // result must land in 1–12; a value of 0 or one above 24 would index outside
        // wangXiangTable.
        if (lMonth > 12) {
            lMonth = lMonth - 12;
        }
        int[] wangxiangxiuqiusi = wangXiangTable[lMonth - 1];
        String result = "";
        // Each row lists five element indexes. Their names are concatenated in row order with no
        // separator.
        for (int wx : wangxiangxiuqiusi) {
            String wuxing = context.getResources().getStringArray(R.array.eightcharacters_bazi_wangxiangxiuqiusi_wuxing)[wx];
            result += wuxing;
        }
        return result;
    }

    /**
     * 获得喜用神
     */
    private String getXiYongShen(Context context, Lunar lunar) {
        // A new XiYongGuide is created on every call; no state carries over between calls.
        return new XiYongGuide(lunar, context).getYongShenName();
    }

    /**
     * 获取藏干
     *
     * @param context Context
     * @param lunar   农历信息
     * @return 四柱的藏干
     */
    private SpannableStringBuilder[] getZangGans(Context context, Lunar lunar) {
        int[] dzIndex = new int[]{
                LunarUtils.getYearDiZhiIndex(lunar),
                LunarUtils.getMonthDiZhiIndex(lunar),
                LunarUtils.getDayDiZhiIndex(lunar),
                LunarUtils.getTimeDiZhiIndex(lunar)
        };
        SpannableStringBuilder[] zanggans = new SpannableStringBuilder[4];
        for (int i = 0; i < 4; i++) {
            // The number of hidden stems varies by branch. Each stem is appended as coloured text
            // with no icon and no separator, so one builder may hold several stems.
            int[] stems = ZangGanUtil.getHiddenStems(dzIndex[i]);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int j = 0; j < stems.length; j++) {
                builder.append(getTianGanSpan(context, stems[j], false));
            }
            zanggans[i] = builder;
        }
        return zanggans;
    }

    /**
     * 获取支神
     *
     * @param context Context
     * @param lunar   农历信息
     * @return 支神信息
     */
    private String[] getZhiShens(Context context, Lunar lunar) {
        String zhishens[] = new String[4];
        // The day stem is the reference for all four branches' hidden stems, including the day
        // branch itself. getShiShens, by contrast, uses a fixed label for the day slot.
        int rTianGan = LunarUtils.getDayTianGanIndex(lunar);
        int[] yGan;
        int[] mGan;
        int[] dGan;
        int[] tGan;
        yGan = ZangGanUtil.getHiddenStems(LunarUtils.getYearDiZhiIndex(lunar));
        mGan = ZangGanUtil.getHiddenStems(LunarUtils.getMonthDiZhiIndex(lunar));
        dGan = ZangGanUtil.getHiddenStems(LunarUtils.getDayDiZhiIndex(lunar));
        tGan = ZangGanUtil.getHiddenStems(LunarUtils.getTimeDiZhiIndex(lunar));
        zhishens[0] = ZhiShenUtil.getShiShenNames(context, rTianGan, yGan);
        zhishens[1] = ZhiShenUtil.getShiShenNames(context, rTianGan, mGan);
        zhishens[2] = ZhiShenUtil.getShiShenNames(context, rTianGan, dGan);
        zhishens[3] = ZhiShenUtil.getShiShenNames(context, rTianGan, tGan);
        return zhishens;
    }

    /**
     * 开始构建Bazi并返回
     *
     * @param context  上下文
     * @param person   出生人员信息和生辰
     * @param photoAbl 是结果里面包含的图标
     * @return Bazi
     */
    public Bazi buildBazi(Context context, BaziPerson person, boolean photoAbl) {

        Calendar calendar = Calendar.getInstance();
        // PayHelper.parseDateTime turns the birthday string into epoch milliseconds. The Calendar
        // is in the device's default time zone, and every derived value depends on that.
        calendar.setTimeInMillis(PayHelper.parseDateTime(person.getContact().getBirthday()));

        int gender = person.getContact().getGender();
        // This one Lunar is passed to nearly every helper below, so all pillars come from the same
        // conversion.
        Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);

        Bazi bazi = new Bazi();

        // 八字排盘标题:姓名、性别
        bazi.setName(person.getContact().getName());
        // Gender 0 maps to female and 1 to male. Any other value leaves sex unset, but the value
        // is still passed to DaYun below.
        if (gender == 0) {
            bazi.setSex(context.getString(R.string.eightcharacters_female));
        } else if (gender == 1) {
            bazi.setSex(context.getString(R.string.eightcharacters_male));
        }

        // 八字排盘阳历时间
        boolean defaultHour = person.getContact().defaultHour();
        // defaultHour is passed to both the solar and the lunar date formatters, so the two date
        // strings treat the birth hour the same way.
        bazi.setGongli(StringUtils.formatBirthday(context, person.getContact().getBirthday(), defaultHour));

        // 八字排盘阴历时间
        bazi.setNongli(LunarCalendarConvert.getLunarDateString(context, calendar, defaultHour));

        // 生肖
        int animalPosition = lunar.getAnimal();
        // getAnimal is used directly as an index into the twelve zodiac icons and must be in 0–11.
        bazi.setZodiacPhotoId(zodiacIconIds[animalPosition]);
        bazi.setZodiac(Lunar.getAnimal(context, animalPosition));

        // 十神
        bazi.setShishens(getShiShens(context, lunar));

        // 前造坤造：富文本，为每一个天干地支指定颜色和图标
        bazi.setQianzaoKunzaos(getQianzaoKunzaos(context, lunar, photoAbl));

        //藏干
        bazi.setZanggans(getZangGans(context, lunar));

        //支神
        bazi.setZhishens(getZhiShens(context, lunar));

        //纳音
        bazi.setNayins(getNaYins(context, lunar));

        //地势
        bazi.setDishis(getDishis(context, lunar));

        //金木水火土四柱能量分析
        bazi.setGoldProgress(JiankangYangshengUtils.getEarthHealthScore(lunar));
        bazi.setWoodProgress(JiankangYangshengUtils.getWaterHealthScore(lunar));
        bazi.setWaterProgress(JiankangYangshengUtils.getMetalHealthScore(lunar));
        bazi.setFireProgress(JiankangYangshengUtils.getFireHealthScore(lunar));
        bazi.setEarthProgress(JiankangYangshengUtils.getWoodHealthScore(lunar));

        // Each text setter calls the element getter that pairs with the score getter used for the
        // same field above.
        bazi.setGoldProgressStr(JiankangYangshengUtils.getEarthHealthElement(lunar));
        bazi.setWoodProgressStr(JiankangYangshengUtils.getWaterHealthElement(lunar));
        bazi.setWaterProgressStr(JiankangYangshengUtils.getMetalHealthElement(lunar));
        bazi.setFireProgressStr(JiankangYangshengUtils.getFireHealthElement(lunar));
        bazi.setEarthProgressStr(JiankangYangshengUtils.getWoodHealthElement(lunar));

        // 喜/用神
        bazi.setXiyongShen(getXiYongShen(context, lunar));
        // 胎元
        bazi.setTaiyuan(getTaiYuan(context, lunar));
        // 命宫
        bazi.setMinggong(getMingGong(context, calendar));
        // 日空
        bazi.setRikong(getRiKong(context, lunar));
        // 年空
        bazi.setNiankong(BaZiKongWangUtils.getKongWang(context, Lunar.getTianGanIndex(lunar.getCyclicalYear()), Lunar.getDiZhiIndex(lunar.getCyclicalYear())));
        //起大运
        bazi.setQidayun(getQiDayun(context, lunar, gender));
        // 旺相休囚死
        bazi.setWangxiangxiuqiusi(getWangXiangXiuQiuSi(context, lunar));
        // 旺衰排盘
        bazi.setRizhuWangruo(RiganWangruoUtils.getRiganWangruo(context, lunar));

        // 大运排盘年龄
        bazi.setDayunAges(getDayunAges(context, lunar, gender));

        // 大运排盘干支
        bazi.setDayunCyclicaYears(getDayunCyclicalYears(context, lunar, gender));

        // All fields are set in one pass. The Bazi is returned without further validation, and
        // fields left unset, such as sex, stay at their defaults.
        return bazi;
    }
}
