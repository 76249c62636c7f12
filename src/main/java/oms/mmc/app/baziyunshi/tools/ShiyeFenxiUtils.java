/*
 * Derives a three-part career code from a Lunar chart and supplies the zodiac triad names and
 * images for the chart's animal. getShiyeCode joins, in order, a day-strength flag from
 * RiganWangruoUtils, a 0/1 result from calculateScore and a favour flag of -1, 0 or 1 from
 * getFavourFlag. calculateScore measures the year, month and hour stems and every hidden stem of
 * the four branches against the day stem, and only the relation values 6 and 7 are counted.
 * getAnimalNames and getAnimalImages read the same zodiacTriads row, so their three entries line
 * up by position.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.factory.BaziFactory;
import oms.mmc.numerology.Lunar;

public class ShiyeFenxiUtils {

    /** 生肖图标对应的资源 */
    private static int[] zodiacImages = new int[] {
            R.drawable.eightcharacters_zodiac_shu,
            R.drawable.eightcharacters_zodiac_niu,
            R.drawable.eightcharacters_zodiac_hu,
            R.drawable.eightcharacters_zodiac_tu,
            R.drawable.eightcharacters_zodiac_long,
            R.drawable.eightcharacters_zodiac_she,
            R.drawable.eightcharacters_zodiac_ma,
            R.drawable.eightcharacters_zodiac_yang,
            R.drawable.eightcharacters_zodiac_hou,
            R.drawable.eightcharacters_zodiac_ji,
            R.drawable.eightcharacters_zodiac_gou,
            R.drawable.eightcharacters_zodiac_zhu,
    };

    /** 根据生肖地支三合原理匹配生肖的关系 */
    private static int[][] zodiacTriads = new int[][] {
            { 0, 4, 8 },
            { 1, 5, 9 },
            { 2, 6, 10 },
            { 3, 7, 11 },
            { 4, 0, 8 },
            { 5, 1, 9 },
            { 6, 2, 10 },
            { 7, 3, 11 },
            { 8, 0, 4 },
            { 9, 1, 5 },
            { 10, 2, 6 },
            { 11, 3, 7 },
    };

    /**
     * 依次判断各项条件，任一条件满足则返回1，都不满足则返回0
     */
    private static int calculateScore(Lunar lunar) {
        // The day stem is the reference that every relation below is measured against, so it is
        // read before any comparison.
        int tgYearIndex = LunarUtils.getYearTianGanIndex(lunar);
        int tgMonthIndex = LunarUtils.getMonthTianGanIndex(lunar);
        int tgDayIndex = LunarUtils.getDayTianGanIndex(lunar);
        int tgTimeIndex = LunarUtils.getTimeTianGanIndex(lunar);
        int dgYearIndex = LunarUtils.getYearDiZhiIndex(lunar);
        int dgMonthIndex = LunarUtils.getMonthDiZhiIndex(lunar);
        int dgDayIndex = LunarUtils.getDayDiZhiIndex(lunar);
        int dgTimeIndex = LunarUtils.getTimeDiZhiIndex(lunar);

        // Each of the three stems goes through a different ShishenJieshuoUtils method; the checks
        // below only test whether the result is 6 or 7.
        int tgYearRelation = ShishenJieshuoUtils.getGanRelation(tgDayIndex, tgYearIndex);
        int tgMonthRelation = ShishenJieshuoUtils.getGanRelationThird(tgDayIndex, tgMonthIndex);
        int tgTimeRelation = ShishenJieshuoUtils.getGanRelationSecond(tgDayIndex, tgTimeIndex);

        // Each branch expands to its hidden stems, so a branch adds as many relation values as it
        // has hidden stems.
        int[] dgYearIndexs = ZangGanUtil.getHiddenStems(dgYearIndex);
        int[] dgMonthIndexs = ZangGanUtil.getHiddenStems(dgMonthIndex);
        int[] dgDayIndexs = ZangGanUtil.getHiddenStems(dgDayIndex);
        int[] dgTimeIndexs = ZangGanUtil.getHiddenStems(dgTimeIndex);

        int[] dgYearRelations = ZhiShenUtil.mapShiShenIndices(tgDayIndex, dgYearIndexs);
        int[] dgMonthRelations = ZhiShenUtil.mapShiShenIndices(tgDayIndex, dgMonthIndexs);
        int[] dgDayRelations = ZhiShenUtil.mapShiShenIndices(tgDayIndex, dgDayIndexs);
        int[] dgTimeRelations = ZhiShenUtil.mapShiShenIndices(tgDayIndex, dgTimeIndexs);

        // First rule: count every 6 or 7 among all hidden-stem relations, day branch included,
        // plus the three stem relations; 4 or more returns 1. For example, a year branch giving
        // {6, 2}, a month branch giving {7}, a day branch giving {7, 3} and a month stem of 6
        // reach 4.
        int count = 0;
        for (int i = 0; i < dgYearRelations.length; i++) {
            if (isSixOrSeven(dgYearRelations[i])) {
                count += 1;
            }
        }
        for (int i = 0; i < dgMonthRelations.length; i++) {
            if (isSixOrSeven(dgMonthRelations[i])) {
                count += 1;
            }
        }
        for (int i = 0; i < dgDayRelations.length; i++) {
            if (isSixOrSeven(dgDayRelations[i])) {
                count += 1;
            }
        }
        for (int i = 0; i < dgTimeRelations.length; i++) {
            if (isSixOrSeven(dgTimeRelations[i])) {
                count += 1;
            }
        }
        if (isSixOrSeven(tgYearRelation)) {
            count += 1;
        }
        if (isSixOrSeven(tgMonthRelation)) {
            count += 1;
        }
        if (isSixOrSeven(tgTimeRelation)) {
            count += 1;
        }
        if (count >= 4) {
            return 1;
        }
        // Second rule: the count restarts and only the three stem relations are checked; two or
        // more equal to 6 return 1.
        count = 0;
        if (isSix(tgYearRelation)) {
            count += 1;
        }
        if (isSix(tgMonthRelation)) {
            count += 1;
        }
        if (isSix(tgTimeRelation)) {
            count += 1;
        }
        if (count >= 2) {
            return 1;
        }
        // Third rule: the same check as the second rule, but for the value 7.
        count = 0;
        if (isSeven(tgYearRelation)) {
            count += 1;
        }
        if (isSeven(tgMonthRelation)) {
            count += 1;
        }
        if (isSeven(tgTimeRelation)) {
            count += 1;
        }
        if (count >= 2) {
            return 1;
        }
        // Last rule: a pillar returns 1 when its stem and one of its hidden stems share the
        // relation 6, or both share 7. The day pillar is skipped here because it has no stem
        // relation of its own.
        for (int i = 0; i < dgYearRelations.length; i++) {
            if (isSix(dgYearRelations[i]) && isSix(tgYearRelation)) {
                return 1;
            }
            if (isSeven(dgYearRelations[i]) && isSeven(tgYearRelation)) {
                return 1;
            }

        }
        for (int i = 0; i < dgMonthRelations.length; i++) {
            if (isSix(dgMonthRelations[i]) && isSix(tgMonthRelation)) {
                return 1;
            }
            if (isSeven(dgMonthRelations[i]) && isSeven(tgMonthRelation)) {
                return 1;
            }
        }
        for (int i = 0; i < dgTimeRelations.length; i++) {
            if (isSix(dgTimeRelations[i]) && isSix(tgTimeRelation)) {
                return 1;
            }
            if (isSeven(dgTimeRelations[i]) && isSeven(tgTimeRelation)) {
                return 1;
            }
        }
        // Reached only when none of the four rules matched.
        return 0;
    }

    private static boolean isSixOrSeven(int i) {
        return isSix(i) || isSeven(i);
    }

    private static boolean isSix(int i) {
        return i == 6;
    }

    private static boolean isSeven(int i) {
        return i == 7;
    }

    /**
     * index对应的天干中与日干关系为六或七时返回1，
     * 其对应的另一组天干中出现这种关系时返回0（优先），都没有返回-1
     */
    private static int getFavourFlag(Lunar lunar, int index) {
        int dayIndex = LunarUtils.getDayTianGanIndex(lunar);

        // keIndex is the wuxingKeOrder entry at the position where index occurs in wuxingIdentity;
        // if index never occurs there, keIndex stays 0.
        int[] wuxingIndexes = BaziFactory.wuxingIdentity;
        int keIndex = 0;
        for (int i = 0; i < wuxingIndexes.length; i++) {
            if (index == wuxingIndexes[i]) {
                keIndex = BaziFactory.wuxingKeOrder[i];
            }
        }
        int[][] stemPairs = BaziFactory.wuxingStemPairs;
        // index is used directly as a row of wuxingStemPairs, so it must fall inside that table's
        // range.
        int[] favourIndexs = stemPairs[index];
        int[] antipathyIndexs = stemPairs[keIndex];
        // The antipathy loop runs after the favour loop, so any 6 or 7 found there overwrites a 1
        // with 0; with no match, -1 remains.
        int result = -1;
        for (int i = 0; i < favourIndexs.length; i++) {
            int relation = ShishenJieshuoUtils.getGanRelation(dayIndex, favourIndexs[i]);
            if (isSixOrSeven(relation)) {
                result = 1;
            }
        }
        for (int i = 0; i < antipathyIndexs.length; i++) {
            int relation = ShishenJieshuoUtils.getGanRelation(dayIndex, antipathyIndexs[i]);
            if (isSixOrSeven(relation)) {
                result = 0;
            }
        }
        return result;
    }

    private static int getDayStrengthFlag(Lunar lunar) {
        // The flag is 1 when the score is at least 60, so 60 gives 1 and 59 gives 0.
        int c = RiganWangruoUtils.getWangruoScore(lunar);
        if (c >= 60) {
            return 1;
        }
        return 0;
    }

    public static String[] getAnimalNames(Context context, Lunar lunar) {
        String[] strings = new String[3];
        // getAnimal must return 0–11 to index the 12-row triad table; each row starts with the
        // animal itself, so index 4 gives {4, 0, 8}.
        int zodiacIndex = lunar.getAnimal();
        int[] indexs = zodiacTriads[zodiacIndex];
        for (int i = 0; i < indexs.length; i++) {
            String animal = Lunar.getAnimal(context, indexs[i]);
            if (i == 0) {
                // Only the first entry is wrapped in the eightcharacters_nide_shengxiao format
                // string; the other two are plain animal names.
                strings[i] = String.format(context.getString(R.string.eightcharacters_nide_shengxiao), animal);
            } else {
                strings[i] = animal;
            }
        }
        return strings;
    }

    public static int[] getAnimalImages(Context context, Lunar lunar) {
        int[] images = new int[3];
        int zodiacIndex = lunar.getAnimal();
        int[] indexs = zodiacTriads[zodiacIndex];
        for (int i = 0; i < indexs.length; i++) {
            images[i] = zodiacImages[indexs[i]];
        }
        return images;
    }

    /** 事业代码，由三项判断结果拼接而成 */
    public static String getShiyeCode(Lunar lunar, int index) {
        int dayFlag = getDayStrengthFlag(lunar);
        int x = calculateScore(lunar);
        int favourFlag = getFavourFlag(lunar, index);
        // The leading empty string forces string concatenation rather than integer addition. A
        // favour flag of -1 gives four characters, for example dayFlag 1, x 0 and favour -1
        // produce "10-1".
        return "" + dayFlag + x + favourFlag;
    }

    public static int getXiYongScore(Context context, Lunar lunar) {
        // A new guide is built on every call, and its getYongShenIndex result is returned
        // unchanged.
        XiYongGuide xyg = new XiYongGuide(lunar, context);
        return xyg.getYongShenIndex();
    }

}
