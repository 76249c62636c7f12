package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import oms.mmc.numerology.Lunar;

/**
 * 空亡 of a pillar: the two branches its decade (旬) leaves without a stem.
 */
public class BaZiKongWangUtils {

    public static String getKongWang(Context context, int stem, int branch) {
        int start = (branch - stem + 12) % 12;
        return Lunar.getDiZhiString(context, (start + 10) % 12) + Lunar.getDiZhiString(context, (start + 11) % 12);
    }
}
