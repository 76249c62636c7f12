/*
 * Derives marriage and romance hints from a Lunar birth chart: years in the coming decade where
 * the current DaYun step, the four pillars and each year's stems and branches form listed
 * relations, year pairs per zodiac row, fortune and category codes, and taohua entries built from
 * nine counter utilities. Stem and branch indexes become letters through symbolLetters and are
 * matched as substrings against the static pair and triad tables, so every relation test depends
 * on argument order and on the letter order in those tables. Methods that scan years read the
 * current year from Calendar themselves and cover that year plus the next nine. getYearsInDecade
 * takes a set from getTaohuaYears or getRelatedYears and returns the years of that same window it
 * lacks.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.entity.Peach;
import oms.mmc.numerology.DaYun;
import oms.mmc.numerology.Lunar;

/**
 * 婚恋建议工具类
 *
 */
public class HunlianJianyiUtils {

    /**
     * 指定参数在字符串中是否存在
     */
    private static boolean contains(String string, String object) {
        // A plain substring test: "LDH" contains "DH" but not "HD" or "LH", so the relation
        // helpers match only letters that sit next to each other in the listed order.
        return string.contains(object);
    }

    /**
     * 根据大运，得到包含今年的那一步大运的序号
     *
     * @param lunar     农历对象
     * @param dayunType 大运参数
     * @return 对应的序号，找不到时为 0
     */
    public static int getDaYunStage(Lunar lunar, int dayunType) {
        // Read fresh on every call, so two calls made on either side of New Year can pick
        // different steps.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // The loop reads this array as the start years of consecutive steps, in ascending order.
        int[] birthYear = new DaYun(lunar, dayunType).getDecadeYears();
        for (int m = 0; m < birthYear.length; m++) {
            if (m < birthYear.length - 1) {
                // For every step except the last, the year must fall in the half-open span [start,
                // next start). Example: starts {2018, 2028} give stage 0 for 2025.
                if (birthYear[m] <= year && birthYear[m + 1] > year) {
                    return m;
                }
            } else {
                // The last step has no successor, so its span is taken as start to start + 9.
                if (birthYear[m] > year) {
                    continue;
                }
                // Example: a last start of 2058 covers 2058 to 2067; for 2068 the loop ends and
                // the method falls back to 0.
                if (birthYear[m] + 9 >= year) {
                    return m;
                }
            }
        }
        // When no step contains the year the result is 0, the same as a real match on the first
        // step. Callers cannot tell the two cases apart.
        return 0;
    }

    /**
     * 根据年柱的生肖和星位，得到相应的年份文本
     */
    public static String getStarPositions(Lunar lunar, int type) {

        // Row of six groups chosen by the chart's animal index, through getBranchTable.
        int[][] branch_table = getBranchTable(lunar);

        int mYear = lunar.getSolarYear();
        int animal = lunar.getAnimal();
        // type selects one of the six groups, so it must be 0 to 5 or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int[] starbits = branch_table[type];

        StringBuilder stringBuilder = new StringBuilder();
        for (int a = 0; a < starbits.length; a++) {
            // Each entry adds its own line, or "空" with no newline for a -1 entry; for example
            // animal 0, type 1 (group {8, 4}) and year 1990 give "1998    1986\n1994    1982" once
            // the last newline is cut.
            stringBuilder.append(formatYearPair(mYear, animal, starbits[a]));
        }
        // 只去掉末尾的换行，保留 "空"
        if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) == '\n') {
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * 判断地支之间的关系并返回符合条件关系的年份
     *
     * @param mYear   {@link Lunar#getSolarYear()}
     * @param zhiIdx  {@link Lunar#getAnimal()}
     * @param matchZhi 需要判断的地支，-1 表示空
     * @return 地支之间关系的年份
     */
    private static String formatYearPair(int mYear, int zhiIdx, int matchZhi) {
        // Distance between the two indexes; for -1 it is computed but never used because the next
        // test returns first.
        int year = Math.abs(zhiIdx - matchZhi);
        if (matchZhi == -1) {
            return "空";
        } else if (zhiIdx > matchZhi) {
            // Chart animal after the match: the earlier year comes first, then the one twelve
            // years later, e.g. 1990 with indexes 6 and 3 gives "1987    1999".
            int yearLeft = mYear - year;
            int yearRight = 12 + yearLeft;
            return yearLeft + "    " + yearRight + "\n";
        } else if (zhiIdx < matchZhi) {
            // Match after the chart animal: the later year comes first, then the one twelve years
            // earlier, e.g. 1990 with indexes 3 and 6 gives "1993    1981".
            int yearLeft = mYear + year;
            int yearRight = yearLeft - 12;
            return yearLeft + "    " + yearRight + "\n";
        } else if (zhiIdx == matchZhi) {
            // Same index yields only the birth year itself.
            return mYear + "\n";
        } else {
            return null;
        }
    }


    /**
     * 从今年起的十年中，找出与大运、四柱形成特定关系的年份
     *
     * @param lunar
     * @param dayunType
     * @return 符合条件的年份
     */
    public static Set<Integer> getTaohuaYears(Lunar lunar, int dayunType) {

        // TreeSet keeps the years ascending and keeps one copy of a year added by more than one
        // rule.
        Set<Integer> set = new TreeSet<>();

        DaYun daYun = new DaYun(lunar, dayunType);
        // Stem-branch values of the DaYun steps, indexed by the stage from getDaYunStage.
        int[] birthYear = daYun.getGanZhis();

        // getDaYunStage builds its own DaYun and returns 0 when no step holds the current year, so
        // the first step is then treated as the current one.
        int stage = getDaYunStage(lunar, dayunType);

        // 当前大运十年信息
        int GanZhi = birthYear[stage];
        int daYunTianGan = Lunar.getTianGanIndex(GanZhi);    // 天干
        int daYunDiZhi = Lunar.getDiZhiIndex(GanZhi);        // 地支
        // Natal stem and branch indexes of the four pillars, compared below with the step and with
        // each year in the window.
        int yearTianGan = LunarUtils.getYearTianGanIndex(lunar);
        int monthTianGan = LunarUtils.getMonthTianGanIndex(lunar);
        int dayTianGan = LunarUtils.getDayTianGanIndex(lunar);
        int timeTianGan = LunarUtils.getTimeTianGanIndex(lunar);
        int yearDiZhi = LunarUtils.getYearDiZhiIndex(lunar);
        int monthDiZhi = LunarUtils.getMonthDiZhiIndex(lunar);
        int dayDiZhi = LunarUtils.getDayDiZhiIndex(lunar);
        int timeDiZhi = LunarUtils.getTimeDiZhiIndex(lunar);

        Calendar calendar = Calendar.getInstance();
        // Window start; every loop below covers nowYear to nowYear + 9.
        int nowYear = calendar.get(Calendar.YEAR);

        // 大运天干和四柱天干有合
        if (isCombined(daYunTianGan, yearTianGan)
                || isCombined(daYunTianGan, monthTianGan)
                || isCombined(daYunTianGan, dayTianGan)
                || isCombined(daYunTianGan, timeTianGan)) {
            // Runs only when the step stem combines with at least one natal stem in (step, pillar)
            // order; each year then qualifies by either of the two branch tests inside.
            for (int i = 0; i < 10; i++) {
                int year = nowYear + i;
                int liuNianDiZhi = LunarUtils.getDiZhiIndexOfYear(year);

                // 流年地支和四柱其中一柱的地支形成特定关系
                if (hasHarmonyPair(liuNianDiZhi, yearDiZhi)
                        || hasTriadPair(liuNianDiZhi, yearDiZhi)
                        || hasHarmonyPair(liuNianDiZhi, monthDiZhi)
                        || hasTriadPair(liuNianDiZhi, monthDiZhi)
                        || hasHarmonyPair(liuNianDiZhi, dayDiZhi)
                        || hasTriadPair(liuNianDiZhi, dayDiZhi)
                        || hasHarmonyPair(liuNianDiZhi, timeDiZhi)
                        || hasTriadPair(liuNianDiZhi, timeDiZhi)) {
                    set.add(year);
                }

                // 流年的地支要和大运的地支形成特定关系
                if (hasHarmonyPair(liuNianDiZhi, daYunDiZhi)
                        || hasTriadPair(liuNianDiZhi, daYunDiZhi)) {
                    // A year passing both tests is added twice; the set keeps one copy.
                    set.add(year);
                }
            }
        }

        // 大运的地支与四柱的地支形成特定关系
        // 大运的天干和流年的天干有合
        if (hasHarmonyPair(daYunDiZhi, yearDiZhi)
                || hasTriadPair(daYunDiZhi, yearDiZhi)
                || hasHarmonyPair(daYunDiZhi, monthDiZhi)
                || hasTriadPair(daYunDiZhi, monthDiZhi)
                || hasHarmonyPair(daYunDiZhi, dayDiZhi)
                || hasTriadPair(daYunDiZhi, dayDiZhi)
                || hasHarmonyPair(daYunDiZhi, timeDiZhi)
                || hasTriadPair(daYunDiZhi, timeDiZhi)) {
            // Entered only when the step branch relates to a natal branch; the year's own branch
            // is not checked in this block.
            for (int i = 0; i < 10; i++) {
                int year = nowYear + i;
                int liuNianTianGan = LunarUtils.getTianGanIndexOfYear(year);
                // Step stem goes first here, the reverse of the test in the fourth loop; with
                // order-sensitive matching the two can differ, e.g. (0, 5) builds "AF" and matches
                // while (5, 0) builds "FA" and does not.
                if (isCombined(daYunTianGan, liuNianTianGan)) {
                    set.add(year);
                }
            }
        }

        // 流年天干和四柱的天干有合
        // 流年的地支和大运的地支形成特定的关系
        for (int i = 0; i < 10; i++) {
            int year = nowYear + i;
            int liuNianTianGan = LunarUtils.getTianGanIndexOfYear(year);
            // Natal stem goes first, the year stem second.
            if (isCombined(yearTianGan, liuNianTianGan)
                    || isCombined(monthTianGan, liuNianTianGan)
                    || isCombined(dayTianGan, liuNianTianGan)
                    || isCombined(timeTianGan, liuNianTianGan)) {

                // The year branch is fetched only after the stem test succeeds.
                int liuNianDiZhi = LunarUtils.getDiZhiIndexOfYear(year);
                if (hasHarmonyPair(liuNianDiZhi, daYunDiZhi)
                        || hasTriadPair(liuNianDiZhi, daYunDiZhi)) {
                    set.add(year);
                }
            }
        }

        // 流年的地支和四柱的地支形成特定的关系
        // 流年的天干和大运的天干有合
        for (int i = 0; i < 10; i++) {
            int year = nowYear + i;
            int liuNianDiZhi = LunarUtils.getDiZhiIndexOfYear(year);

            if (hasHarmonyPair(liuNianDiZhi, yearDiZhi)
                    || hasTriadPair(liuNianDiZhi, yearDiZhi)
                    || hasHarmonyPair(liuNianDiZhi, monthDiZhi)
                    || hasTriadPair(liuNianDiZhi, monthDiZhi)
                    || hasHarmonyPair(liuNianDiZhi, dayDiZhi)
                    || hasTriadPair(liuNianDiZhi, dayDiZhi)
                    || hasHarmonyPair(liuNianDiZhi, timeDiZhi)
                    || hasTriadPair(liuNianDiZhi, timeDiZhi)) {
                // Year stem first, step stem second.
                if (isCombined(LunarUtils.getTianGanIndexOfYear(year), daYunTianGan)) {
                    set.add(year);
                }
            }
        }


        // 流年的天干和日柱天干的关系
        for (int i = 0; i < 10; i++) {
            int year = nowYear + i;
            int liuNianTianGan = LunarUtils.getTianGanIndexOfYear(year);
            // Relation code of the year stem against the day stem; only the codes tested below add
            // a year.
            int result = ShishenJieshuoUtils.getGanRelation(dayTianGan, liuNianTianGan);

            // dayunType 1 accepts codes 4 and 5, dayunType 0 accepts 6 and 7, and any other value
            // adds no year from this loop.
            if (dayunType == 1) {
                if (result == 4 || result == 5) {
                    set.add(year);
                }
            }
            else if (dayunType == 0) {
                if (result == 6 || result == 7) {
                    set.add(year);
                }
            }
        }
        // Holds between 0 and 10 years, all inside the window.
        return set;
    }

    /**
     * ● 流年的地支和日柱地支形成特定的关系
     * ● 流年的天干和日柱天干形成特定的关系
     *
     * @param lunar
     * @param dayunType
     * @return 从今年起十年中符合条件的年份
     */
    public static Set<Integer> getRelatedYears(Lunar lunar, int dayunType) {
        // Only the day pillar is consulted, not the other pillars or the DaYun step.
        Set<Integer> set = new TreeSet<>();

        // 和日柱的地支形成特定的关系
        int dayTianDiZhi = LunarUtils.getDayDiZhiIndex(lunar);
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);

        for (int i = 0; i < 10; i++) {
            int year = nowYear + i;
            int liuNianDiZhi = LunarUtils.getDiZhiIndexOfYear(year);

            // Adds the punishment test, which getTaohuaYears does not use; each test takes the
            // year branch first.
            if (hasHarmonyPair(liuNianDiZhi, dayTianDiZhi)
                    || hasPunishment(liuNianDiZhi, dayTianDiZhi)
                    || hasTriadPair(liuNianDiZhi, dayTianDiZhi)) {
                set.add(year);
            }
        }

        // 和日柱天干的关系
        int dayTianGan = LunarUtils.getDayTianGanIndex(lunar);
        for (int i = 0; i < 10; i++) {
            int year = nowYear + i;
            int liuNianTianGan = LunarUtils.getTianGanIndexOfYear(year);
            int result = ShishenJieshuoUtils.getGanRelation(dayTianGan, liuNianTianGan);

            // Same code rule as in getTaohuaYears: 1 takes 4 or 5, 0 takes 6 or 7, other values
            // add nothing.
            if (dayunType == 1) {
                if (result == 4 || result == 5) {
                    set.add(year);
                }
            }
            else if (dayunType == 0) {
                if (result == 6 || result == 7) {
                    set.add(year);
                }
            }
        }
        return set;
    }

    /**
     * 从今年起的十年中，找出不在 set 里的年份
     */
    public static List<Integer> getYearsInDecade(Set<Integer> set) {
        // Stays empty when every year of the window is in set; an empty set yields all ten years.
        List<Integer> list = new ArrayList<>(0);
        Calendar calendar = Calendar.getInstance();
        // Must fall in the same year as the call that filled set, or the two windows differ and
        // the complement shifts.
        int nowYear = calendar.get(Calendar.YEAR);

        for (int i = 0; i < 10; i++) {
            boolean found = false;
            // Linear scan of set for each year; comparing an Integer with an int unboxes it, so a
            // null element throws NullPointerException.
            for (Iterator<Integer> itr = set.iterator(); itr.hasNext(); ) {
                int year = nowYear + i;
                Integer nextYear = itr.next();
                if (nextYear == year) {
                    found = true;
                    break;
                }
            }
            // Example: now 2025 and set {2025, 2027} give 2026 and 2028 to 2034.
            if (!found) {
                list.add(nowYear + i);
            }
        }
        return list;
    }


    /***
     * 根据Lunar以及性别，获取桃花信息。
     * @param context
     * @param bazi
     * @param sex
     * @return
     */
    public static String getTaohuaMessage(Context context, Lunar bazi, int sex) {
        // 不大于0代表没有，大于0则为具体的多少个
        String message = context.getString(R.string.eightcharacters_mingdai_taohua_message);
        // Suffix appended after each positive count.
        String string_more = context.getString(R.string.eightcharacters_duo);


        // Nine counts in the fixed order of computeTaohuaCounts; index i names the same taohua in
        // taohuaType.
        int[] numbers = computeTaohuaCounts(bazi, sex);
        String[] taohuaType = context.getResources().getStringArray(R.array.eightcharacters_taohua_fenlei);
        // The name array must hold at least nine entries or indexing it throws.
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] > 0) {
                // Each positive count adds name, count, suffix and a full-width comma, e.g. a
                // count of 2 at index 0 adds taohuaType[0] + "2" + string_more + "，".
                message += taohuaType[i] + numbers[i] + string_more + "，";
            }
        }

        // With no positive count, the header text is dropped and replaced by the no-taohua text
        // and an ASCII comma.
        if (!hasPositive(numbers)) {
            message = context.getString(R.string.eightcharacters_wu_taohua) + ",";
        }
        // Removes the last character, the trailing comma; either a counted entry or the
        // replacement always ends the message, so a comma is always what gets cut.
        return message.substring(0, message.length() - 1);
    }

    /**
     * Drawable ids for the nine taohua kinds, in the same order as computeTaohuaCounts and the two
     * string arrays read in getTaohuaPeaches.
     */
    static int[] taohuaImageIds = new int[]{
            R.drawable.eightcharacters_taohua_tianxi_normal,
            R.drawable.eightcharacters_taohua_hongluan_normal,
            R.drawable.eightcharacters_taohua_qiangnei_normal,
            R.drawable.eightcharacters_taohua_xianchi_normal,
            R.drawable.eightcharacters_taohua_muyu_normal,
            R.drawable.eightcharacters_taohua_zhengyuan_normal,
            R.drawable.eightcharacters_taohua_hongyan_normal,
            R.drawable.eightcharacters_taohua_yumen_normal,
            R.drawable.eightcharacters_taohua_qiangwai_normal
    };


    /**
     * Fills nine counters in a fixed index order that getTaohuaMessage, getTaohuaPeaches and
     * taohuaImageIds all rely on; only the Zhengyuan counter at index 5 takes sex.
     */
    private static int[] computeTaohuaCounts(Lunar bazi, int sex) {
        int[] numbers = new int[]{
                TaohuaTianxiTaohuaUtils.countTianxi(bazi),
                TaoHuaHongluanTaohuaUtils.countHongluan(bazi),
                TaohuaQiangneiTaohuaUtils.countQiangnei(bazi),
                TaohuaXianchiTaohuaUtils.countXianchi(bazi),
                TaohuaMuyuTaohuaUtils.countMuyu(bazi),
                TaohuaZhengyuanTaohuaUtils.countZhengyuan(bazi, sex),
                TaohuaHongyanTaohuaUtils.countHongyan(bazi),
                TaohuaYumenTaohuaUtils.countYumen(bazi),
                TaohuaQiangwaiTaohuaUtils.checkQiangwai(bazi)
        };
        return numbers;
    }

    /**
     * Twelve rows, one per animal index, each with six groups of branch indexes; getStarPositions
     * picks a group by type, and getShengxiaoMessage reads only the first index of group 0.
     */
    static int[][][] branchRelationTable = new int[][][]{
            // 0 子 - 1 丑 - 2 寅 - 3 卯 - 4 辰 - 5 巳 - 6 午 - 7 未 - 8 申 - 9 酉 - 10 戌 - 11 亥
            // 每个生肖对应六组星位，-1 表示空

            {{1}, {8, 4}, {2, 5, 9, 10, 11}, {0, 7}, {3}, {6}},
            {{0}, {5, 9}, {2, 3, 4, 8, 11}, {6, 1}, {10}, {7}},
            {{11}, {6, 10}, {0, 1, 3, 4, 7, 9}, {2}, {5}, {8}},
            {{10}, {11, 7}, {1, 2, 3, 5, 6, 8}, {0, 4}, {-1}, {9}},
            {{9}, {8, 0}, {1, 2, 5, 6, 7, 11}, {3, 4}, {-1}, {10}},
            {{8}, {9, 1}, {0, 3, 4, 5, 6, 7, 10}, {-1}, {2}, {11}},
            {{7}, {2, 10}, {3, 4, 5, 8, 9, 11}, {6}, {1}, {0}},
            {{6}, {11, 3}, {2, 4, 5, 7, 8, 9}, {0}, {10}, {1}},
            {{5}, {0, 4}, {1, 3, 6, 7, 8, 9, 10}, {-1}, {11}, {2}},
            {{4}, {5, 1}, {0, 2, 6, 7, 8, 11}, {10, 9}, {-1}, {3}},
            {{3}, {2, 6}, {0, 5, 8, 10, 11}, {9}, {7, 1}, {4}},
            {{2}, {3, 7}, {0, 1, 4, 6, 8, 9, 10}, {11}, {-1}, {5}}
    };

    /**
     * 根据Lunar的生肖获取对应的星位表
     *
     * @param lunar
     * @return
     */
    private static int[][] getBranchTable(Lunar lunar) {
        // Must be 0 to 11 to index the table.
        int animal = lunar.getAnimal();
        return branchRelationTable[animal];
    }


    /**
     * 返回两位代码：第一位为 0（没有）、2（1 到 2 个）或 3（3 个以上），第二位为 type。
     * type 既不是 0 也不是 1 时按没有计算。
     */
    public static String getFortuneCode(Lunar lunar, int type) {

        int yearTianGanIndex = LunarUtils.getYearTianGanIndex(lunar);
        int monthTianGanIndex = LunarUtils.getMonthTianGanIndex(lunar);
        int DayTianGanIndex = LunarUtils.getDayTianGanIndex(lunar);
        int TimeTianGanIndex = LunarUtils.getTimeTianGanIndex(lunar);
        int yearDiZhiIndex = LunarUtils.getYearDiZhiIndex(lunar);
        int monthDiZhiIndex = LunarUtils.getMonthDiZhiIndex(lunar);
        int DayDiZhiIndex = LunarUtils.getDayDiZhiIndex(lunar);
        int TimeDiZhiIndex = LunarUtils.getTimeDiZhiIndex(lunar);

        // Each pillar is compared with the day stem through its own ShishenJieshuoUtils variant;
        // the day stem is not compared with itself, so at most seven codes are counted.
        int yearTianGanResult = ShishenJieshuoUtils.getGanRelation(DayTianGanIndex, yearTianGanIndex);
        int monthTianGanResult = ShishenJieshuoUtils.getGanRelationThird(DayTianGanIndex, monthTianGanIndex);
        int timeTianGanResult = ShishenJieshuoUtils.getGanRelationSecond(DayTianGanIndex, TimeTianGanIndex);
        int yearDiZhiResult = ShishenJieshuoUtils.getZhiRelation(DayTianGanIndex, yearDiZhiIndex);
        int monthDiZhiResult = ShishenJieshuoUtils.getZhiRelationFourth(DayTianGanIndex, monthDiZhiIndex);
        int dayDiZhiResult = ShishenJieshuoUtils.getZhiRelationSecond(DayTianGanIndex, DayDiZhiIndex);
        int timeDiZhiResult = ShishenJieshuoUtils.getZhiRelationThird(DayTianGanIndex, TimeDiZhiIndex);

        // Number of the seven relation codes that fall in the pair chosen by type.
        int result = 0;

        if (type == 1) {
            if (yearTianGanResult == 4 || yearTianGanResult == 5) {
                result++;
            }
            if (monthTianGanResult == 4 || monthTianGanResult == 5) {
                result++;
            }
            if (timeTianGanResult == 4 || timeTianGanResult == 5) {
                result++;
            }

            if (yearDiZhiResult == 4 || yearDiZhiResult == 5) {
                result++;
            }
            if (monthDiZhiResult == 4 || monthDiZhiResult == 5) {
                result++;
            }
            if (dayDiZhiResult == 4 || dayDiZhiResult == 5) {
                result++;
            }
            if (timeDiZhiResult == 4 || timeDiZhiResult == 5) {
                result++;
            }
        }
        else if (type == 0) {
            if (yearTianGanResult == 6 || yearTianGanResult == 7) {
                result++;
            }
            if (monthTianGanResult == 6 || monthTianGanResult == 7) {
                result++;
            }
            if (timeTianGanResult == 6 || timeTianGanResult == 7) {
                result++;
            }

            if (yearDiZhiResult == 6 || yearDiZhiResult == 7) {
                result++;
            }
            if (monthDiZhiResult == 6 || monthDiZhiResult == 7) {
                result++;
            }
            if (dayDiZhiResult == 6 || dayDiZhiResult == 7) {
                result++;
            }
            if (timeDiZhiResult == 6 || timeDiZhiResult == 7) {
                result++;
            }
        }

        // Example: type 1 with two matches gives "21", type 0 with four gives "30", and type 2
        // counts nothing and gives "02".
        StringBuilder stringBuilder = new StringBuilder();
        if (result == 0) {
            stringBuilder.append(0).append(type);
        } else if (result > 0 && result < 3) {
            stringBuilder.append(2).append(type);
        } else if (result >= 3) {
            stringBuilder.append(3).append(type);
        }
        return stringBuilder.toString();
    }


    /**
     * 根据天干、地支的十神以及四柱间的关系得到分类，取值 0 到 4
     *
     * @return
     */
    public static int getTaohuaCategory(Lunar lunar, int type) {
        int yearTianGanIndex = LunarUtils.getYearTianGanIndex(lunar);
        int monthTianGanIndex = LunarUtils.getMonthTianGanIndex(lunar);
        int DayTianGanIndex = LunarUtils.getDayTianGanIndex(lunar);
        int TimeTianGanIndex = LunarUtils.getTimeTianGanIndex(lunar);
        int yearDiZhiIndex = LunarUtils.getYearDiZhiIndex(lunar);
        int monthDiZhiIndex = LunarUtils.getMonthDiZhiIndex(lunar);
        int DayDiZhiIndex = LunarUtils.getDayDiZhiIndex(lunar);
        int TimeDiZhiIndex = LunarUtils.getTimeDiZhiIndex(lunar);

        int yearTianGanResult = ShishenJieshuoUtils.getGanRelation(DayTianGanIndex, yearTianGanIndex);
        int monthTianGanResult = ShishenJieshuoUtils.getGanRelationThird(DayTianGanIndex, monthTianGanIndex);
        int timeTianGanResult = ShishenJieshuoUtils.getGanRelationSecond(DayTianGanIndex, TimeTianGanIndex);
        int yearDiZhiResult = ShishenJieshuoUtils.getZhiRelation(DayTianGanIndex, yearDiZhiIndex);
        int monthDiZhiResult = ShishenJieshuoUtils.getZhiRelationFourth(DayTianGanIndex, monthDiZhiIndex);
        int dayDiZhiResult = ShishenJieshuoUtils.getZhiRelationSecond(DayTianGanIndex, DayDiZhiIndex);
        int timeDiZhiResult = ShishenJieshuoUtils.getZhiRelationThird(DayTianGanIndex, TimeDiZhiIndex);

        // Stem and branch matches are counted apart, with the same code pairs as getFortuneCode.
        int gan = 0;
        int zhi = 0;

        if (type == 1) {
            if (yearTianGanResult == 4 || yearTianGanResult == 5) {
                gan++;
            }
            if (monthTianGanResult == 4 || monthTianGanResult == 5) {
                gan++;
            }
            if (timeTianGanResult == 4 || timeTianGanResult == 5) {
                gan++;
            }

            if (yearDiZhiResult == 4 || yearDiZhiResult == 5) {
                zhi++;
            }
            if (monthDiZhiResult == 4 || monthDiZhiResult == 5) {
                zhi++;
            }
            if (dayDiZhiResult == 4 || dayDiZhiResult == 5) {
                zhi++;
            }
            if (timeDiZhiResult == 4 || timeDiZhiResult == 5) {
                zhi++;
            }
        }
        else if (type == 0) {
            if (yearTianGanResult == 6 || yearTianGanResult == 7) {
                gan++;
            }
            if (monthTianGanResult == 6 || monthTianGanResult == 7) {
                gan++;
            }
            if (timeTianGanResult == 6 || timeTianGanResult == 7) {
                gan++;
            }

            if (yearDiZhiResult == 6 || yearDiZhiResult == 7) {
                zhi++;
            }
            if (monthDiZhiResult == 6 || monthDiZhiResult == 7) {
                zhi++;
            }
            if (dayDiZhiResult == 6 || dayDiZhiResult == 7) {
                zhi++;
            }
            if (timeDiZhiResult == 6 || timeDiZhiResult == 7) {
                zhi++;
            }
        }

        // Stays 4 when nothing below applies.
        int result = 4;
        // Stem matches take priority: when gan is positive the branch tests are skipped, so a
        // chart with no stem combination or clash returns 4 even if zhi is positive.
        // hasAnyCombination covers the year, month and time stems, while hasAnyClash also covers
        // the day stem.
        if (gan > 0) {
            // 合
            if (hasAnyCombination(lunar)) {
                result = 0;
            }
            // 冲
            else if (hasAnyClash(lunar)) {
                result = 1;
            }
        } else if (zhi > 0) {
            // 合
            if (hasAnyHarmony(lunar)) {
                result = 2;
            }
            // 刑
            else if (hasAnyPunishment(lunar)) {
                result = 3;
            }
        }

        return result;
    }

    /**
     * 得到生肖建议数据，配合{@link #getGuideText(Context, Lunar, int)}进行数据
     *
     * @param context
     * @param bazi
     * @return
     */
    public static String getShengxiaoMessage(Context context, Lunar bazi) {
        // 生肖的建议
        String message = context.getString(R.string.eightcharacters_shihe_shengxiao);
        // Row of branchRelationTable for the chart animal; only the first index of group 0 is
        // used.
        int animal = bazi.getAnimal();

        int[][] branch_table = branchRelationTable[animal];
        int[] starbits = branch_table[0];
        // Example: animal 2 has group 0 {11}, so the animal name at index 11 is formatted into the
        // message.
        int star = starbits[0];
        // Animal names from the oms.mmc library resources, indexed by branch index.
        String[] shengxiaos = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_animals);
        // The resource string needs a placeholder for one string argument.
        message = String.format(message, shengxiaos[star]);
        return message;
    }

    /**
     * 得到五行建议数据，配合{@link #getGuideText(Context, Lunar, int)}进行数据
     *
     * @param context
     * @param bazi
     * @return
     */
    public static String getWuxingMatchMessage(Context context, Lunar bazi) {
        // 喜用神的建议

        XiYongGuide xiyong = new XiYongGuide(bazi, context);
        // A new XiYongGuide is built on each call; getGuideText builds another.
        String message = context.getString(R.string.eightcharacters_wuxing_pipei);
        message = String.format(message, xiyong.getYongShenName());
        return message;
    }


    /**
     * 获取建议的代码：字典索引后接喜用神的参数值。
     *
     * @param bazi      八字的Lunar对象
     * @param zidianIdx 字典索引
     * @return 建议代码字符串
     */
    public static String getGuideText(Context context, Lunar bazi, int zidianIdx) {
        // Dictionary index then yongshen index as plain digits: 3 and 2 give "32"; multi-digit
        // values run together, so 1 with 23 and 12 with 3 both give "123".
        String shishenJieshuo = zidianIdx + "";
        XiYongGuide xiyong = new XiYongGuide(bazi, context);
        int yongshen = xiyong.getYongShenIndex();
        shishenJieshuo += yongshen;
        return shishenJieshuo;
    }

    /**
     * 获取存在的桃花列表
     */
    public static List<Peach> getTaohuaPeaches(Context context, Lunar bazi, int sex) {
        // Entries follow the fixed taohua order, one per positive count; an empty list means no
        // count was positive.
        List<Peach> mTaohuaDatas = new ArrayList<>();

        int[] numbers = computeTaohuaCounts(bazi, sex);
        String[] taohuaType = context.getResources().getStringArray(R.array.eightcharacters_taohua_fenlei);
        String[] taohuas = context.getResources().getStringArray(R.array.eightcharacters_taohua_leixiang);
        // Loop bound is fixed at nine to match computeTaohuaCounts; both string arrays need at
        // least nine entries.
        for (int i = 0; i < 9; i++) {
            if (numbers[i] > 0) {
                Peach peach = new Peach();
                peach.setTitle(taohuaType[i]);
                peach.setContent(taohuas[i]);
                // The count field receives the drawable id from taohuaImageIds, not numbers[i].
                peach.setCount(taohuaImageIds[i]);
                mTaohuaDatas.add(peach);
            }
        }
        return mTaohuaDatas;
    }


    /**
     * 根据 {@link #punishPairs} 判断两个地支的关系
     *
     * @param diZhiIndex1 需要判断的地支1
     * @param diZhiIndex2 需要判断的地支2
     * @return <code>true</code>为存在关系
     */
    public static boolean hasPunishment(int diZhiIndex1, int diZhiIndex2) {
        // Equal branches never relate.
        if (diZhiIndex1 == diZhiIndex2) {
            return false;
        }
        // Index 0 to 11 maps to letters A to L; any other value throws
        // ArrayIndexOutOfBoundsException.
        String strDiZhi1 = symbolLetters[diZhiIndex1];
        String strDiZhi2 = symbolLetters[diZhiIndex2];
        StringBuilder builder = new StringBuilder();
        builder.append(strDiZhi1).append(strDiZhi2);
        String result = builder.toString();
        // Matches only in argument order, e.g. (0, 6) builds "AG" and matches, (6, 0) builds "GA"
        // and does not.
        for (int i = 0; i < punishPairs.length; i++) {
            if (contains(punishPairs[i], result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 四柱地支中是否存在任意两个满足 {@link #hasPunishment(int, int)}
     *
     * @param lunar
     * @return <code>true</code>存在
     */
    public static boolean hasAnyPunishment(Lunar lunar) {
        // Four natal branches; each of the six pairs is tested once, earlier pillar first.
        int diZhiIndex1 = LunarUtils.getYearDiZhiIndex(lunar);
        int diZhiIndex2 = LunarUtils.getMonthDiZhiIndex(lunar);
        int diZhiIndex3 = LunarUtils.getDayDiZhiIndex(lunar);
        int diZhiIndex4 = LunarUtils.getTimeDiZhiIndex(lunar);

        // 六对组合
        return hasPunishment(diZhiIndex1, diZhiIndex2) ||
                hasPunishment(diZhiIndex1, diZhiIndex3) ||
                hasPunishment(diZhiIndex1, diZhiIndex4) ||
                hasPunishment(diZhiIndex2, diZhiIndex3) ||
                hasPunishment(diZhiIndex2, diZhiIndex4) ||
                hasPunishment(diZhiIndex3, diZhiIndex4);
    }

    /**
     * 根据两个地支是否相合，返回是否存在相合关系
     *
     * @param diZhiIndex1 需要判断的地支1
     * @param diZhiIndex2 需要判断的地支2
     * @return <code>true</code>为相合
     */
    public static boolean hasHarmonyPair(int diZhiIndex1, int diZhiIndex2) {
        // Equal branches are never a harmony pair, so two identical pillars do not count.
        if (diZhiIndex1 == diZhiIndex2) {
            return false;
        }
        String strDiZhi1 = symbolLetters[diZhiIndex1];
        String strDiZhi2 = symbolLetters[diZhiIndex2];
        StringBuilder builder = new StringBuilder();
        builder.append(strDiZhi1).append(strDiZhi2);
        String result = builder.toString();
        // Example: (2, 11) builds "CL" and matches; (11, 2) builds "LC" and does not.
        for (int i = 0; i < harmonyPairs.length; i++) {
            if (contains(harmonyPairs[i], result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在任意两个地支相合关系
     *
     * @param lunar
     * @return <code>true</code>存在
     */
    public static boolean hasAnyHarmony(Lunar lunar) {
        int diZhiIndex1 = LunarUtils.getYearDiZhiIndex(lunar);
        int diZhiIndex2 = LunarUtils.getMonthDiZhiIndex(lunar);
        int diZhiIndex3 = LunarUtils.getDayDiZhiIndex(lunar);
        int diZhiIndex4 = LunarUtils.getTimeDiZhiIndex(lunar);

        // 六对组合
        return hasHarmonyPair(diZhiIndex1, diZhiIndex2) ||
                hasHarmonyPair(diZhiIndex1, diZhiIndex3) ||
                hasHarmonyPair(diZhiIndex1, diZhiIndex4) ||
                hasHarmonyPair(diZhiIndex2, diZhiIndex3) ||
                hasHarmonyPair(diZhiIndex2, diZhiIndex4) ||
                hasHarmonyPair(diZhiIndex3, diZhiIndex4);
    }

    /**
     * 根据 {@link #destructionTriads} 判断两个地支是否在同一组中
     *
     * @param diZhiIndex1 需要判断的地支1
     * @param diZhiIndex2 需要判断的地支2
     * @return <code>true</code>为存在关系
     */
    public static boolean hasTriadPair(int diZhiIndex1, int diZhiIndex2) {
        if (diZhiIndex1 == diZhiIndex2) {
            return false;
        }
        String strDiZhi1 = symbolLetters[diZhiIndex1];
        String strDiZhi2 = symbolLetters[diZhiIndex2];
        StringBuilder builder = new StringBuilder();
        builder.append(strDiZhi1).append(strDiZhi2);
        String result = builder.toString();
        // A triad string holds only two adjacent pairs: "LDH" accepts (11, 3) and (3, 7) but not
        // (11, 7), (3, 11) or (7, 3).
        for (int i = 0; i < destructionTriads.length; i++) {
            String mOne = destructionTriads[i];
            if (contains(mOne, result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据 {@link #oppositionPairs} 判断两个地支的关系
     *
     * @param diZhiIndex1 需要判断的地支a
     * @param diZhiIndex2 需要判断的地支b
     * @return 若存在关系返回true
     */
    public static boolean isOpposed(int diZhiIndex1, int diZhiIndex2) {
        // The pair string is built before the equality test; equal indexes still return false.
        String strDiZhi1 = symbolLetters[diZhiIndex1];
        String strDiZhi2 = symbolLetters[diZhiIndex2];
        StringBuilder builder = new StringBuilder();
        builder.append(strDiZhi1).append(strDiZhi2);
        String result = builder.toString();
        if (diZhiIndex1 != diZhiIndex2) {
            for (int i = 0; i < oppositionPairs.length; i++) {
                // Example: (0, 7) builds "AH" and matches.
                if (contains(oppositionPairs[i], result)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 判断是否有大于零
     *
     * @param numbers
     * @return
     */
    private static boolean hasPositive(int[] numbers) {
        // Returns false for an empty array.
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据两个天干是否天干相合
     *
     * @param tianGanIndex1 需要判断的天干1
     * @param tianGanIndex2 需要判断的天干2
     * @return <code>true</code>为相合
     */
    public static boolean isCombined(int tianGanIndex1, int tianGanIndex2) {
        // Identical stems never combine.
        if (tianGanIndex1 == tianGanIndex2) {
            return false;
        }
        // Stems use the first ten letters, A to J, of the same letter table as the branches.
        String strTianGan1 = symbolLetters[tianGanIndex1];
        String strTianGan2 = symbolLetters[tianGanIndex2];
        StringBuilder builder = new StringBuilder();
        builder.append(strTianGan1).append(strTianGan2);
        String result = builder.toString();
        // Example: (0, 5) builds "AF" and matches; reversed it builds "FA" and fails.
        for (int i = 0; i < combinePairs.length; i++) {
            String mOne = combinePairs[i];
            if (contains(mOne, result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 年、月、时天干中是否存在任意两个天干相合关系
     *
     * @param lunar
     * @return <code>true</code>存在
     */
    public static boolean hasAnyCombination(Lunar lunar) {
        // The day stem is left out, unlike hasAnyClash, which tests all four.
        int tianGanIndex1 = LunarUtils.getYearTianGanIndex(lunar);
        int tianGanIndex2 = LunarUtils.getMonthTianGanIndex(lunar);
        int tianGanIndex3 = LunarUtils.getTimeTianGanIndex(lunar);

        // 三对组合
        return isCombined(tianGanIndex1, tianGanIndex2) ||
                isCombined(tianGanIndex1, tianGanIndex3) ||
                isCombined(tianGanIndex2, tianGanIndex3);
    }

    /**
     * 根据两个天干是否天干相冲
     *
     * @param tianGanIndex1 需要判断的天干1
     * @param tianGanIndex2 需要判断的天干2
     * @return <code>true</code>为相冲
     */
    public static boolean isClashed(int tianGanIndex1, int tianGanIndex2) {
        if (tianGanIndex1 == tianGanIndex2) {
            return false;
        }
        String strTianGan1 = symbolLetters[tianGanIndex1];
        String strTianGan2 = symbolLetters[tianGanIndex2];
        StringBuilder builder = new StringBuilder();
        builder.append(strTianGan1).append(strTianGan2);
        String result = builder.toString();
        // Only the listed orders match: (0, 4) builds "AE" and clashes, (4, 0) builds "EA" and
        // does not, while (6, 0) matches "GA".
        for (int i = 0; i < clashPairs.length; i++) {
            String mOne = clashPairs[i];
            if (contains(mOne, result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在任意两个天干相冲关系
     *
     * @param lunar
     * @return <code>true</code>存在
     */
    public static boolean hasAnyClash(Lunar lunar) {
        // All four stems, six pairs, earlier pillar first.
        int tianGanIndex1 = LunarUtils.getYearTianGanIndex(lunar);
        int tianGanIndex2 = LunarUtils.getMonthTianGanIndex(lunar);
        int tianGanIndex3 = LunarUtils.getDayTianGanIndex(lunar);
        int tianGanIndex4 = LunarUtils.getTimeTianGanIndex(lunar);

        // 六对组合
        return isClashed(tianGanIndex1, tianGanIndex2) ||
                isClashed(tianGanIndex1, tianGanIndex3) ||
                isClashed(tianGanIndex1, tianGanIndex4) ||
                isClashed(tianGanIndex2, tianGanIndex3) ||
                isClashed(tianGanIndex2, tianGanIndex4) ||
                isClashed(tianGanIndex3, tianGanIndex4);
    }

    /**
     * 天干合表 {@link #isCombined(int, int)} 参照
     */
    static String[] combinePairs = new String[]{"AF", "BG", "CH", "DI", "EJ"};

    /**
     * 天干冲表 {@link #isClashed(int, int)} 参照
     */
    static String[] clashPairs = new String[]{"AE", "BF", "CG", "DH", "EI", "FJ", "GA", "HB", "IC", "JD"};

    /**
     * 地支合表 {@link #hasHarmonyPair(int, int)}
     */
    static String[] harmonyPairs = new String[]{"AB", "CL", "DK", "EJ", "FI", "GH"};

    /**
     * {@link #hasPunishment(int, int)}参照
     */
    static String[] punishPairs = new String[]{"AG", "BH", "CI", "DJ", "EK", "FL"};

    /**
     * {@link #hasTriadPair(int, int)}参照
     */
    static String[] destructionTriads = new String[]{"LDH", "CGK", "FJB", "IAE"};

    /**
     * 三会表
     */
    static String[] meetingTriads = new String[]{"CDE", "FGH", "IJK", "LAB", "EKB"};

    /**
     * {@link #isOpposed(int, int)}參照。
     */
    static String[] oppositionPairs = new String[]{"AH", "BG", "CF", "DE", "IL", "JK"};

    static String[] unusedPairs = new String[]{"AJ", "GD", "IF", "CL", "EB", "KG"};

    /**
     * 符号对应表
     */
    static String[] symbolLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
}
