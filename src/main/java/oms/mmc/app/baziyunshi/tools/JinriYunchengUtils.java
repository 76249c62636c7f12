/*
 * Builds today's display strings and scores from the device clock: Gregorian and cyclical date
 * text, the almanac's auspicious and inauspicious lists, a per-hour value and a daily fortune
 * score. Most methods call getLunarToday, which converts Calendar.getInstance() to a Lunar, so
 * results follow the device's current time and time zone. Almanac lookups go through
 * HuangLiFactory, using an app-source integer parsed from a string resource. The score combines
 * the day stems of today and of a supplied date through two 10x10 tables.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.alg.huangli.db.AssetsDatabaseManager;

import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import oms.mmc.R;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.encryption.DecryptUtil;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class JinriYunchengUtils {
    /**
     * The month argument is zero-based, so this is 1 January 1901.
     */
    public static final Calendar BASE_DATE = new GregorianCalendar(1901, 0, 1);

    private static final int[] DIGIT_ANSWER_TABLE = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    private static final int[] SCORE_ANSWER_TABLE = {95, 90, 85, 80, 75, 70, 55, 50};
    private static final int[] PREMIUM_DAY_TABLE = {0, 0, 1, 1, 0, 0, 1, 0, 1, 1, 0, 1};
    /**
     * Indexed [day stem of the compared date][another stem index]. Every row is a permutation of
     * 0..9 and the diagonal is 0, so each result is a valid row or column index into
     * EXTENDED_SCORE_TABLE.
     */
    static final int[][] EXTENDED_DIGIT_TABLE = {{0, 1, 3, 2, 5, 4, 7, 6, 9, 8}, {1, 0, 2, 3, 4, 5, 6, 7, 8, 9},
            {9, 8, 0, 1, 3, 2, 5, 4, 7, 6}, {8, 9, 1, 0, 2, 3, 4, 5, 6, 7}, {7, 6, 9, 8, 0, 1, 3, 2, 5, 4},
            {6, 7, 8, 9, 1, 0, 2, 3, 4, 5}, {5, 4, 7, 6, 9, 8, 0, 1, 3, 2}, {4, 5, 6, 7, 8, 9, 1, 0, 2, 3},
            {3, 2, 5, 4, 7, 6, 9, 8, 0, 1}, {2, 3, 4, 5, 6, 7, 8, 9, 1, 0}};
    /**
     * Read by getYunchengScore as [primaryBucket][secondaryBucket]. Entries lie between 50 and 98,
     * so after adding 0..4 the sum can pass 100 only through the single 98 entry.
     */
    private static int[][] EXTENDED_SCORE_TABLE = {{85, 50, 85, 95, 85, 55, 75, 50, 95, 50}, {85, 50, 55, 95, 50, 50, 75, 75, 85, 50},
            {85, 75, 50, 90, 80, 95, 55, 55, 90, 75}, {90, 70, 80, 95, 95, 95, 90, 50, 95, 50},
            {95, 85, 75, 95, 95, 85, 95, 90, 95, 75}, {85, 50, 90, 95, 90, 95, 80, 85, 95, 55},
            {95, 85, 50, 95, 95, 95, 90, 55, 95, 55}, {85, 80, 50, 80, 95, 80, 50, 50, 95, 80},
            {90, 90, 50, 95, 55, 90, 95, 95, 85, 85}, {85, 50, 55, 55, 98, 95, 80, 50, 80, 55}};
    private static final int[][] HIGH_YIELD_TABLE = {{1, 1, 4, 4, 5, 5, 3, 3, 2, 2}, {3, 3, 2, 2, 1, 1, 5, 5, 4, 4}};
    private static final int[] CASHFLOW_TABLE = {1, 1, 2, 2, 5, 5, 4, 4, 3, 3};
    private static final int[] GROWTH_TABLE = {2, 2, 1, 1, 4, 4, 5, 5, 3, 3};

    /**
     * Formats the cyclical year, month and day of today's lunar date. Each is followed by its
     * localized unit string and a space, so the result also ends with a space.
     */
    public static String getGanZhiDateString(Context context) {
        Lunar lunar = oms.mmc.app.baziyunshi.tools.JinriYunchengUtils.getLunarToday();
        String lunarYearUnit = context.getString(R.string.oms_mmc_year);
        String monthUnit = context.getString(R.string.oms_mmc_month);
        String dayUnit = context.getString(R.string.oms_mmc_day);
        return String.format("%s" + lunarYearUnit + " %s" + monthUnit + " %s" + dayUnit + " ",
                new Object[]{Lunar.getCyclicalString(context, lunar.getCyclicalYear()), Lunar.getCyclicalString(context, lunar.getCyclicalMonth()),
                        Lunar.getCyclicalString(context, lunar.getCyclicalDay())});
    }

    public static String getTodayDateString(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives 0..6. The weekday array
        // must therefore hold seven names, starting with Sunday.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return String.format("%d" + context.getString(R.string.oms_mmc_year)
                + "%d" + context.getString(R.string.oms_mmc_month) + "%d" + context.getString(R.string.oms_mmc_day) + " "
                + context.getResources().getStringArray(oms.mmc.app.baziyunshi.R.array.eightcharacters_day_of_week)[dayOfWeek], year, month, day);
    }

    /**
     * Parses the jianfanti string resource as the app-source integer; a non-numeric value throws
     * NumberFormatException. It then builds an almanac without an asset callback for the current
     * moment and returns the shichenxiongji entry at shichenIndex, which must lie within that
     * array.
     */
    public static int getShichenXiongji(Context context, int shichenIndex) {
        return HuangLiFactory.create(Integer.parseInt(UIUtils.getString(context, oms.mmc.app.baziyunshi.R.string.eightcharacters_data_jianfanti)), null)
                .getHuangLi(Calendar.getInstance(), HuangLiFactory.getDefaultOptions()).shichenxiongji[shichenIndex];
    }

    public static String getLunarDateString(Context context) {
        return Lunar.getLunarDateString(context, oms.mmc.app.baziyunshi.tools.JinriYunchengUtils.getLunarToday());
    }

    public static Lunar getLunarToday() {
        return LunarCalendarConvert.calendarToLunar(Calendar.getInstance());
    }

    /**
     * getYunchengScore expects this result in 0..4 and treats any other value the same as 1.
     */
    public static int getXiYongGuideIndex(Context context, Lunar lunar) {
        return new XiYongGuide(lunar, context).getYongShenIndex();
    }

    /**
     * 获取宜忌
     *
     * @param context
     * @return [0] 宜 [1] 忌
     */
    public static String[] getYiJiStrings(Context context) {
        // Both entries stay null when context is null; otherwise both are set, possibly to empty
        // strings.
        String[] yiji = new String[2];
        Calendar calendar = Calendar.getInstance();
        if (context != null) {
            int appFrom = Integer.parseInt(UIUtils.getString(context, oms.mmc.app.baziyunshi.R.string.eightcharacters_data_jianfanti));
            AssetsDatabaseManager.init(context);
            final Context finalContext = context;
            HuangLi h = HuangLiFactory.create(appFrom, new HuangLiFactory.IOCallBack() {
                @Override
                public InputStream openAsset(String name) {
                    // Opens the named asset through DecryptUtil from the data_hlwfestival.dt
                    // bundle. Any exception is swallowed and null is returned instead.
                    try {
                        return DecryptUtil.openDecryptedAsset(finalContext, "data_hlwfestival.dt", name);
                    } catch (Exception e) {
                    }
                    return null;
                }
            }).getHuangLi(calendar, HuangLiFactory.getDefaultOptions());

            Object yidata = h.yidata;
            Object yidataExt = h.yidataExt;
            Object jidata = h.jidata;

            String yiStr = "";
            String jiStr = "";
            // The almanac value is either a '#'-separated String, re-joined here with the Chinese
            // enumeration comma, or a YIJI marker rendered by getYijiText. Any other type leaves
            // the text empty.
            if (yidata instanceof String) {
                yiStr = ((String) yidata).replace("#", "、");

            } else if (yidata instanceof HuangLiFactory.YIJI) {
                yiStr = getYijiText((HuangLiFactory.YIJI) yidata);
            }

            // Only the RUZHAI extension adds text; for example, a yi value of "祭祀#出行" becomes
            // "祭祀、出行、入宅".
            if (yidataExt != null && yidataExt instanceof HuangLiFactory.YI_EXT) {
                switch ((HuangLiFactory.YI_EXT) yidataExt) {
                    case RUZHAI:
                        yiStr = yiStr + "、入宅";
                        break;
                }
            }

            if (jidata instanceof String) {
                jiStr = ((String) jidata).replace("#", "、");
            } else if (jidata instanceof HuangLiFactory.YIJI) {
                jiStr = getYijiText((HuangLiFactory.YIJI) jidata);
            }
            // Without the almanac tables of the encrypted bundle (ji left empty) one line says so.
            if ("".equals(jidata)) {
                yiStr = context.getString(oms.mmc.app.baziyunshi.R.string.almanac_yiji_absent);
            }
            yiji[0] = yiStr;
            yiji[1] = jiStr;
        }
        return yiji;
    }

    /**
     * YIJI values not listed in the switch produce an empty string. Callers pass only non-null
     * values, because they check instanceof first.
     */
    private static String getYijiText(HuangLiFactory.YIJI yi) {
        switch (yi) {
            case SUIPO:
                return "日值岁破";
            case BUYI:
                return "大事不宜";
            case SHANGSHUO:
                return "日值上朔";
            case WUYONG:
                return "大事勿用";
        }
        return "";
    }

    // 根据喜用神与日干查表得出今日运势分数，最高100
    public static int getYunchengScore(Context context, Lunar compareDate) {
        // preferredIndex is derived from compareDate. anchor is today's day stem and selection is
        // compareDate's day stem; both must be 0..9 to index the tables.
        int preferredIndex = oms.mmc.app.baziyunshi.tools.JinriYunchengUtils.getXiYongGuideIndex(context, compareDate);
        Lunar currentDate = oms.mmc.app.baziyunshi.tools.JinriYunchengUtils.getLunarToday();

        int anchor = Lunar.getTianGanIndex(currentDate.getCyclicalDay());
        int selection = Lunar.getTianGanIndex(compareDate.getCyclicalDay());

        int groupOffset;
        // Maps guide indexes 0..4 to group offsets 3, 0, 4, 1, 2. Offsets 0..4 plus a parity of
        // 0..1 keep elementIndex within 0..9.
        switch (preferredIndex) {
            case 0:
                groupOffset = 3;
                break;
            case 1:
                groupOffset = 0;
                break;
            case 2:
                groupOffset = 4;
                break;
            case 3:
                groupOffset = 1;
                break;
            case 4:
                groupOffset = 2;
                break;
            default:
                groupOffset = 0;
                break;
        }

        // Example: preferredIndex 2 gives offset 4, and an odd selection of 3 gives elementIndex 8
        // + 1 = 9. primaryBucket is EXTENDED_DIGIT_TABLE[3][9] = 7, and with anchor 0
        // secondaryBucket is [3][0] = 8. The score is EXTENDED_SCORE_TABLE[7][8] = 95 plus lunar
        // day 14 % 5 = 4, giving 99.
        int elementIndex = groupOffset * 2 + (selection % 2);
        int primaryBucket = EXTENDED_DIGIT_TABLE[selection][elementIndex];
        int secondaryBucket = EXTENDED_DIGIT_TABLE[selection][anchor];

        int targetScore = EXTENDED_SCORE_TABLE[primaryBucket][secondaryBucket] + currentDate.getLunarDay() % 5;
        // Only the 98 entry can overflow; 98 plus 3 or 4 is clamped to 100.
        if (targetScore > 100) return 100;
        return targetScore;
    }

    public static String getDiZhiAnimal(Context context) {
        Lunar lunar = oms.mmc.app.baziyunshi.tools.JinriYunchengUtils.getLunarToday();
        // 获取当前日的地支index
        int cyclicalday = lunar.getCyclicalDay() % 12;
        // 地支日支
        int diZhiRiZhiInt = (cyclicalday + 6) % 12;
        // 获取此地支的生肖属性
        String diZhiDate = context.getResources().getStringArray(R.array.oms_mmc_di_zhi)[diZhiRiZhiInt] + Lunar.getAnimal(context, diZhiRiZhiInt);
        return diZhiDate;
    }
}
