/*
 * Builds the monthly fortune data for the chart. It produces lunar-month date ranges as Chinese or
 * dotted text, palace index sets on the twelve-branch ring, and content URLs looked up from XML
 * asset lists chosen by topic, fee flag or transformation type. Range methods pair a current-month
 * start with a later month start and format the later one as an inclusive end by stepping back a
 * day. URL lookups lazily fill public static arrays from resources on first use and keep them for
 * later calls, so each array's order must match the order of entries in the parsed lists.
 */
package oms.mmc.fortunetelling.independent.ziwei.tools;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

import oms.mmc.R;
import oms.mmc.fortunetelling.independent.ziwei.bean.LiuYueGuanjianDataBean;
import oms.mmc.fortunetelling.independent.ziwei.bean.LiuYueZongtiDataBean;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class DataGetHelper {

    /**
     * With isCurrent the start of te's own month is returned; otherwise the leap mark is dropped,
     * offset months are added and one wrap is applied, e.g. month 11 with offset 3 gives 14, then
     * month 2 of the next year.
     */
    private static Calendar getMonthStartWithOffset(Lunar te, boolean isCurrent, int offset) {
        int lyear = te.getLunarYear();
        int lmonth = te.getLunarMonth();

        if (!isCurrent) {
            // A leap month is its month + 12: the months after it follow its month.
            if (lmonth > 12) lmonth -= 12;
            lmonth += offset;
            if (lmonth > 12) {
                lmonth %= 12;
                lyear += 1;
            }
        }
        return LunarCalendarConvert.lunarToSolar(lyear, lmonth, 1);
    }

    private static Calendar getMonthStartWithHalf(Lunar te, boolean isCurrent, boolean isHalfMonth) {
        int lyear = te.getLunarYear();
        int lmonth = te.getLunarMonth();

        if (!isCurrent) {
            if (lmonth > 12) lmonth -= 12;
            // A half-month range ends three months later, otherwise one; e.g. month 10 with
            // isHalfMonth becomes month 1 of the next year.
            if (isHalfMonth) lmonth += 3;
            else lmonth += 1;
            if (lmonth > 12) {
                lmonth %= 12;
                lyear += 1;
            }
        }
        return LunarCalendarConvert.lunarToSolar(lyear, lmonth, 1);
    }

    /**
     * With isEnd the calendar is treated as an exclusive end: it is moved back one day, which
     * changes the caller's object, and a first-of-month date is labelled with the previous month,
     * e.g. 1 Jan becomes "12.31".
     */
    private static String CN_formatDotDate(Calendar calendar, boolean isEnd) {
        int month = calendar.get(Calendar.MONTH);
        int MONTH = (month + 1);
        if (isEnd) {
            if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                if (MONTH != 1) {
                    MONTH = month;
                } else {
                    MONTH = 12;
                }
            } else {
                MONTH = month + 1;
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return MONTH + "." + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Same end-date rule as CN_formatDotDate, with month and day suffixes, e.g. an end of 1 March
     * prints as 2月28日 or 2月29日.
     */
    private static String CN_formatDate(Calendar calendar, boolean isEnd) {
        int month = calendar.get(Calendar.MONTH);
        int MONTH = (month + 1);
        if (isEnd) {
            if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                if (MONTH != 1) {
                    MONTH = month;
                } else {
                    MONTH = 12;
                }
            } else {
                MONTH = month + 1;
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return MONTH + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    public static String getLiuYueZongtiUrl(Context context, String star, String dizhi, int type, boolean isFee) {
        String[] dizhinames = context.getResources().getStringArray(R.array.oms_mmc_di_zhi);

        // Cached after the first call; a star's position in this array selects the same position
        // in the parsed list.
        if (liuyueMainStars == null) {
            liuyueMainStars = context.getResources().getStringArray(oms.mmc.fortunetelling.fate.ziwei2014.library.R.array.ziwei_plug_liuyue_main_star);
        }

        List<LiuYueZongtiDataBean> list = getLiuYueZongtiData(context, type, isFee);
        if (list == null) {
            return null;
        }

        LiuYueZongtiDataBean bean = null;
        for (int i = 0; i < liuyueMainStars.length; i++) {
            if (star.equals(liuyueMainStars[i])) {
                bean = list.get(i);
                break;
            }
        }

        // The first six branch names map to even slots 0 to 10 and the last six to odd slots 1 to
        // 11, e.g. dizhinames[7] gives 3.
        int dizhiIndex = -1;
        if (dizhi.equals(dizhinames[0])) {
            dizhiIndex = 0;
        } else if (dizhi.equals(dizhinames[1])) {
            dizhiIndex = 2;
        } else if (dizhi.equals(dizhinames[2])) {
            dizhiIndex = 4;
        } else if (dizhi.equals(dizhinames[3])) {
            dizhiIndex = 6;
        } else if (dizhi.equals(dizhinames[4])) {
            dizhiIndex = 8;
        } else if (dizhi.equals(dizhinames[5])) {
            dizhiIndex = 10;
        } else if (dizhi.equals(dizhinames[6])) {
            dizhiIndex = 1;
        } else if (dizhi.equals(dizhinames[7])) {
            dizhiIndex = 3;
        } else if (dizhi.equals(dizhinames[8])) {
            dizhiIndex = 5;
        } else if (dizhi.equals(dizhinames[9])) {
            dizhiIndex = 7;
        } else if (dizhi.equals(dizhinames[10])) {
            dizhiIndex = 9;
        } else if (dizhi.equals(dizhinames[11])) {
            dizhiIndex = 11;
        }

        // Null when the star is not listed or the branch matches no name.
        if (bean == null || dizhiIndex == -1) {
            return null;
        }

        String string = bean.getUrlDatas().get(dizhiIndex);
        return string;
    }

    /**
     * The end is the start of the month offset months later minus one day, so offset 1 covers the
     * current lunar month.
     */
    public static String getMonthRange(Lunar lunar, int offset) {
        Calendar calendar0 = getMonthStartWithOffset(lunar, true, offset);
        Calendar calendar1 = getMonthStartWithOffset(lunar, false, offset);
        return CN_formatDate(calendar0, false) + '~' + CN_formatDate(calendar1, true);
    }

    public static String getMonthRangeByType(Lunar lunar, boolean isHalfMonth) {
        Calendar calendar0 = getMonthStartWithHalf(lunar, true, isHalfMonth);
        Calendar calendar1 = getMonthStartWithHalf(lunar, false, isHalfMonth);
        return CN_formatDate(calendar0, false) + '~' + CN_formatDate(calendar1, true);
    }

    /**
     * Passes isHalfMonth false, so the range spans one lunar month, formatted with dots and a
     * hyphen.
     */
    public static String getHalfMonthRange(Lunar lunar) {
        Calendar calendar0 = getMonthStartWithHalf(lunar, true, false);
        Calendar calendar1 = getMonthStartWithHalf(lunar, false, false);
        return CN_formatDotDate(calendar0, false) + '-' + CN_formatDotDate(calendar1, true);
    }

    /**
     * Counts the birth year as 1, e.g. born 2000 with current year 2000 gives 1.
     */
    public static int getAge(Lunar lunar, int currentYear) {
        return (currentYear - lunar.getLunarYear()) + 1;
    }

    public static String[] liuyueMainStars;

    public static String[] sihuaTypes;

    public static int[] starCodes;

    public static int mod12(int x) {
        // Adding 12 times |x| makes the sum non-negative for negative x before taking the
        // remainder, e.g. -4 gives 44 % 12 = 8.
        return (x + 12 * Math.abs(x)) % 12;
    }

    /**
     * 获取流月四化运势数据URL
     *
     * @param starCode       星曜
     * @param liuyueMainStar 数据序号
     */
    public static String getSihuaUrl(Context context, Star starCode, int liuyueMainStar) {
        if (starCodes == null) {
            // A star code's position in this table selects the entry at the same position in the
            // list loaded for its transformation type.
            starCodes = new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 11, 13, 16, 17, 18, 19};
        }

        if (sihuaTypes == null) {
            sihuaTypes = context.getResources().getStringArray(oms.mmc.fortunetelling.fate.ziwei2014.library.R.array.ziwei_sihua_type);
        }

        // The last character of the linked star's name is matched against sihuaTypes; the loop
        // does not stop at a match, so the last matching entry wins, and its index picks the XML
        // file in getLiuYueGuanjianData.
        String name = starCode.getLinkedStar().getName();
        String key = name.substring(name.length() - 1);

        int dataIndex = -1;
        for (int i = 0; i < sihuaTypes.length; i++) {
            if (key.equals(sihuaTypes[i])) {
                dataIndex = i;
            }
        }

        if (dataIndex == -1) {
            return null;
        }

        List<LiuYueGuanjianDataBean> list = getLiuYueGuanjianData(context, dataIndex);
        // Null when the star's code is not in the table.
        for (int i = 0; i < starCodes.length; i++) {
            if (starCode.getCode() == starCodes[i]) {
                String string = list.get(i).getUrlDatas().get(liuyueMainStar);
                return list.get(i).getUrlDatas().get(liuyueMainStar);
            }
        }
        return null;
    }

    /**
     * Returns the palace, its opposite and the two palaces four steps either side, all mod 12,
     * e.g. 2 gives [2, 8, 10, 6].
     */
    public static int[] getPalaceIndexes(int earthlyPalace0) {
        int[] values = new int[4];

        // 对宫
        int earthlySingAdOpposite = mod12(earthlyPalace0 + 6);

        // 三合
        int earthlySingThreeUnity = mod12(earthlyPalace0 - 4);

        // 三合
        int earthlySingAdClamp = mod12(earthlyPalace0 + 4);

        values[0] = earthlyPalace0;
        values[1] = earthlySingAdOpposite;
        values[2] = earthlySingThreeUnity;
        values[3] = earthlySingAdClamp;
        return values;
    }

    public static List<LiuYueZongtiDataBean> getLiuYueZongtiData(Context context, int type, boolean isFee) {
        String path = null;

        // Types 0 to 3 pick a topic file and isFee picks its score variant; any other type leaves
        // path null.
        if (type == 0) {
            if (isFee) path = "liuyue_yunshi_zongti_score.xml";
            else path = "liuyue_yunshi_zongti.xml";
        } else if (type == 1) {
            if (isFee) path = "liuyue_yunshi_ganqing_score.xml";
            else path = "liuyue_yunshi_ganqing.xml";
        } else if (type == 2) {
            if (isFee) path = "liuyue_yunshi_shiye_score.xml";
            else path = "liuyue_yunshi_shiye.xml";
        } else if (type == 3) {
            if (isFee) path = "liuyue_yunshi_caifu_score.xml";
            else path = "liuyue_yunshi_caifu.xml";
        }

        try {
            List<LiuYueZongtiDataBean> list = JiexiXMLTool.parseList(context, path, LiuYueZongtiDataBean.class);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<LiuYueGuanjianDataBean> getLiuYueGuanjianData(Context context, int type) {
        String path = null;
        // The type index follows the order of the transformation names read in getSihuaUrl.
        if (type == 0) {
            path = "liuyue_yunshi_hua_ke.xml";
        } else if (type == 1) {
            path = "liuyue_yunshi_hua_quan.xml";
        } else if (type == 2) {
            path = "liuyue_yunshi_hua_lu.xml";
        } else if (type == 3) {
            path = "liuyue_yunshi_hua_ji.xml";
        }

        try {
            List<LiuYueGuanjianDataBean> list = JiexiXMLTool.parseList(context, path, LiuYueGuanjianDataBean.class);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
