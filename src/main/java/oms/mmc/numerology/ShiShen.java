package oms.mmc.numerology;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.R;

/**
 * The ten gods: how another heavenly stem stands to the day stem. Index order of oms_mmc_shishen, the
 * order of ZhiShenUtil's table and of the codes ShishenJieshuoUtils, CaiYunUtils and ShiyeFenxiUtils test:
 * 比肩 劫财 伤官 食神 正财 偏财 正官 七杀 正印 偏印.
 */
public class ShiShen {

    /** Index 0 to 9 of the ten god of otherStem seen from dayStem (stems 0 = 甲 ... 9 = 癸). */
    public static int getShiShenIndex(int dayStem, int otherStem) {
        int d = Math.floorMod(dayStem, 10);
        int o = Math.floorMod(otherStem, 10);
        // element: stem / 2 (wood, fire, earth, metal, water); 1 = day produces, 2 = day controls,
        // 3 = controls day, 4 = produces day
        int relation = Math.floorMod(o / 2 - d / 2, 5);
        // the same element: same polarity first (比肩); the others: other polarity first (伤官, 正财, 正官, 正印)
        boolean samePolarity = d % 2 == o % 2;
        return relation * 2 + (samePolarity == (relation == 0) ? 0 : 1);
    }

    public static String getShiShenName(Resources resources, int dayStem, int otherStem) {
        return resources.getStringArray(R.array.oms_mmc_shishen)[getShiShenIndex(dayStem, otherStem)];
    }

    public static String getShiShenName(Context context, int dayStem, int otherStem) {
        return getShiShenName(context.getResources(), dayStem, otherStem);
    }

    public static String getShiShen(Resources resources, int dayStem, int otherStem) {
        return getShiShenName(resources, dayStem, otherStem);
    }
}
