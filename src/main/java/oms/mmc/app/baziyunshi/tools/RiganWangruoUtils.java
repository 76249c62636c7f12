package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import oms.mmc.numerology.Lunar;

/**
 * 日干旺弱: the share (0..100) of the chart's stems and hidden stems that are the day master's
 * own element or the element producing it, with the month branch (得令) counted twice.
 * 60 or more reads as strong, as CaiYunUtils and ShiyeFenxiUtils take it.
 */
public class RiganWangruoUtils {

    /** The producing element in WuxingUtils' order 金木水火土: 土生金, 水生木, 金生水, 木生火, 火生土. */
    private static final int[] PARENT = {4, 2, 0, 1, 3};

    public static int getWangruoScore(Lunar lunar) {
        int self = WuxingUtils.getStemElement(LunarUtils.getDayTianGanIndex(lunar));
        int[] elements = WuxingUtils.getElementIndices(lunar);
        int[] month = ZangGanUtil.getHiddenStems(LunarUtils.getMonthDiZhiIndex(lunar));
        int total = elements.length + month.length;
        int support = 0;
        for (int e : elements) {
            if (e == self || e == PARENT[self]) {
                support++;
            }
        }
        for (int stem : month) {
            int e = WuxingUtils.getStemElement(stem);
            if (e == self || e == PARENT[self]) {
                support++;
            }
        }
        return Math.round(support * 100f / total);
    }

    public static String getRiganWangruo(Context context, Lunar lunar) {
        int score = getWangruoScore(lunar);
        return score >= 60 ? "身旺" : score >= 40 ? "中和" : "身弱";
    }
}
