/*
 * Builds a nine-number sequence for the current date and records where each number sits in it. It
 * takes the second character of the current lunar year string, looks up that key's twelve-entry
 * table, and picks the entry for the current lunar month. That base value is placed in the middle,
 * and the other eight slots are fixed offsets from it wrapped into 1..9, each also written to
 * indexMap. getIndex then reads positions from indexMap, so it only works after
 * getBanGongShiSequence has succeeded.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;

import com.velviria.alg.huangli.db.AssetsDatabaseManager;
import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarConvert;
import com.velviria.huangli.util.AlmanacHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BanGongShiUtils {
    // 数字 -> 在序列中的位置
    public static HashMap<Integer, Integer> indexMap;
    public static HashMap<String, int[]> dizhi = new HashMap<>();

    public static List<Integer> getBanGongShiSequence(Context ct) {
        List<Integer> sequence = null;
        try {
            // 先初始化
            AssetsDatabaseManager.init(ct);
            String dizhi_key;
            int dizhi_value;

            Calendar calendar = Calendar.getInstance();
            int month = AlmanacHelper.loadAlmanacData(ct, calendar, false).lunar.getLunarMonth();
            String year = Lunar.getLunarYearString(LunarCalendarConvert.solarToLunar(calendar));
            sequence = new ArrayList<>();
            dizhi_key = String.valueOf(year.charAt(1));
            // Lunar month 1 reads slot 0 and month 12 reads slot 11; a key not in the table or a
            // month outside 1..12 throws and the method returns null.
            dizhi_value = dizhi.get(dizhi_key)[month - 1];


            indexMap = new HashMap<>();
            // The offsets used are 8, 4, 6, 7, 0, 2, 3, 5, 1, all different, so the nine values
            // are a permutation of 1..9 and no indexMap key is overwritten. For base 5 the
            // sequence is [4, 9, 2, 3, 5, 7, 8, 1, 6].
            sequence.add(addWrapped(dizhi_value, 8));
            indexMap.put(addWrapped(dizhi_value, 8), 0);
            sequence.add(addWrapped(dizhi_value, 4));
            indexMap.put(addWrapped(dizhi_value, 4), 1);
            sequence.add(addWrapped(dizhi_value, 6));
            indexMap.put(addWrapped(dizhi_value, 6), 2);
            sequence.add(addWrapped(dizhi_value, 7));
            indexMap.put(addWrapped(dizhi_value, 7), 3);

            sequence.add(dizhi_value);
            indexMap.put(dizhi_value, 4);

            sequence.add(addWrapped(dizhi_value, 2));
            indexMap.put(addWrapped(dizhi_value, 2), 5);
            sequence.add(addWrapped(dizhi_value, 3));
            indexMap.put(addWrapped(dizhi_value, 3), 6);
            sequence.add(addWrapped(dizhi_value, 5));
            indexMap.put(addWrapped(dizhi_value, 5), 7);
            sequence.add(addWrapped(dizhi_value, 1));
            indexMap.put(addWrapped(dizhi_value, 1), 8);

        } catch (Exception e) {
            e.getLocalizedMessage();
            return null;
        }
        return sequence;
    }


    /**
     * Returns -1 both before any sequence has been built and for a value that is not in it, such
     * as 0 or 10.
     */
    public static int getIndex(int value) {
        if (indexMap == null) return -1;
        if (indexMap.get(value) == null) return -1;
        return indexMap.get(value);
    }

    /**
     * Wraps into 1..9 by subtracting 9 once, for example 7 + 4 = 11 becomes 2. This stays in range
     * only when num and cnt are each in 1..9.
     */
    public static int addWrapped(int num, int cnt) {
        return (num + cnt) > 9 ? (num + cnt - 9) : (num + cnt);
    }

    static {
        dizhi.put("子", new int[]{8, 7, 6, 5, 4, 3, 2, 1, 9, 8, 7, 6});
        dizhi.put("丑", new int[]{5, 4, 3, 2, 1, 9, 8, 7, 6, 5, 4, 3});
        dizhi.put("寅", new int[]{2, 1, 9, 8, 7, 6, 5, 4, 3, 2, 1, 9});
        dizhi.put("卯", new int[]{8, 7, 6, 5, 4, 3, 2, 1, 9, 8, 7, 6});
        dizhi.put("辰", new int[]{5, 4, 3, 2, 1, 9, 8, 7, 6, 5, 4, 3});
        dizhi.put("巳", new int[]{2, 1, 9, 8, 7, 6, 5, 4, 3, 2, 1, 9});
        dizhi.put("午", new int[]{8, 7, 6, 5, 4, 3, 2, 1, 9, 8, 7, 6});
        dizhi.put("未", new int[]{5, 4, 3, 2, 1, 9, 8, 7, 6, 5, 4, 3});
        dizhi.put("申", new int[]{2, 1, 9, 8, 7, 6, 5, 4, 3, 2, 1, 9});
        dizhi.put("酉", new int[]{8, 7, 6, 5, 4, 3, 2, 1, 9, 8, 7, 6});
        dizhi.put("戌", new int[]{5, 4, 3, 2, 1, 9, 8, 7, 6, 5, 4, 3});
        dizhi.put("亥", new int[]{2, 1, 9, 8, 7, 6, 5, 4, 3, 2, 1, 9});
    }

}
