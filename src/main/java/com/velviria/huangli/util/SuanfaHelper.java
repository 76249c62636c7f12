package com.velviria.huangli.util;

/**
 * 算法辅助类
 */
public class SuanfaHelper {

    private SuanfaHelper() {

    }

    /**
     * 数字根算法
     */
    private static int numberRoot(int number) {
        // Sums decimal digits until a single digit remains, e.g. 987 gives 24, then 6. For a
        // negative number, parsing the '-' character throws NumberFormatException.
        char[] arr = String.valueOf(number).toCharArray();
        int value = 0;
        for (char aArr : arr) {
            int n = Integer.parseInt("" + aArr);
            value += n;
        }
        if (value < 10) {
            return value;
        } else {
            return numberRoot(value);
        }
    }

    /**
     * 特殊数字(1, 3, 4, 9)单独计算
     */
    private static final int NUMBER[] = {1, 3, 4, 9};

    /**
     * Returns 0 for 1, 3, 4 or 9, and 1 for any other value.
     */
    private static int specialNumber(int baseValue) {
        for (int n : NUMBER)
            if (baseValue == n)
                return 0;
        return 1;
    }

    /**
     * 用 11 减去数字根（结果为 10 时按 1 计），再判断是否为特殊数字
     */
    public static int getNumerologyScore(int baseValue) {
        // A root of 1 gives 10, which is then treated as 1. For example, 987 has root 6, giving 5
        // and a score of 1.
        baseValue = 11 - numberRoot(baseValue);
        if (baseValue == 10) {
            baseValue = 1;
        }
        return specialNumber(baseValue);
    }

    /**
     * 判断数字根是否为特殊数字
     */
    public static int getDigitScore(int baseValue) {
        baseValue = numberRoot(baseValue);
        return specialNumber(baseValue);
    }

    /**
     * 命卦 of a man born in the year, as an index into alc_base_minggong_items (the Lo Shu
     * number less one: 0 坎, 1 坤 … 8 离): 11 less the year's digit root, 5 taken as 坤.
     */
    public static int getMaleMinggongIndex(int year) {
        int gua = 11 - numberRoot(year);
        if (gua == 10) {
            gua = 1;
        }
        return (gua == 5 ? 2 : gua) - 1;
    }

    /** 命卦 of a woman born in the year: the year's digit root plus 4, 5 taken as 艮. */
    public static int getFemaleMinggongIndex(int year) {
        int gua = numberRoot(year) + 4;
        if (gua > 9) {
            gua -= 9;
        }
        return (gua == 5 ? 8 : gua) - 1;
    }
}
