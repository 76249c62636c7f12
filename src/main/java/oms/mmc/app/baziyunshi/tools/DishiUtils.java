/*
 * For the day stem of a chart, looks up where each of the four pillar branches sits in a
 * twelve-step cycle, reading one cell per pillar from a stem-by-branch table.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import oms.mmc.numerology.Lunar;

/**
 * 12长生
 */
public class DishiUtils {

    /**
     * Rows are day stems 0 to 9, columns are branches 0 to 11, and each value is a position from 0
     * to 11. Rows alternate between running forward and backward, and rows 2 and 4, like rows 3
     * and 5, are identical.
     */
    private static final int dishiTable[][] = {
    	{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0},
    	{6, 5, 4, 3, 2, 1, 0, 11, 10, 9, 8, 7},
    	{10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
    	{9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 10},
    	{10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
    	{9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 10},
    	{7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6},
    	{0, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1},
    	{4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3},
    	{3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4},

    };

    /**
     * 获得年、月、日、时四柱地支相对日干的12长生位置数组，取值从0到11。
     *
     * @param one 命局
     * @return 一定返回不为空
     */
    public static int[] getDishiIndexes(Context context, Lunar one) {
        int[] indexes = new int[4];

        // 日干
        int dg = LunarUtils.getDayTianGanIndex(one);
        // 年、月、日、时的地支
        int[] nodes = new int[]{LunarUtils.getYearDiZhiIndex(one), LunarUtils.getMonthDiZhiIndex(one), LunarUtils.getDayDiZhiIndex(one), LunarUtils.getTimeDiZhiIndex(one)};

        for (int idx = 0; idx < nodes.length; idx++) {
            int dz = nodes[idx];
            // Example: day stem 0 with branch 0 gives position 1.
            indexes[idx] = dishiTable[dg][dz];
        }

        return indexes;
    }
}
