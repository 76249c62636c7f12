/*
 * Holds the pay item key constants and two per-region price tables that the multi-pay dialog reads
 * by index.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import java.io.Serializable;

public class PayData implements Serializable {

    /**
     * A fixed serial id keeps previously serialized PayData readable as long as the class's fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1516030525201895829L;

    public static final String SHIYE_FAZHAN_ITEM = "shiye_fazhan";
    public static final String CAIYUN_ZHUANGKUANG_ITEM = "caiyun_zhuangkuang";
    public static final String JIANKANG_ZHUYI_ITEM = "jiankang_zhuyi";
    public static final String DASHI_ZENGYAN_ITEM = "dashi_zengyan";
    public static final String HUNYIN_GANQING_ITEM = "hunyin_ganqing";
    public static final String LIUNIAN_DETAIL_ITEM_2015 = "liunian_detail_2015";
    public static final String LIUNIAN_DETAIL_ITEM_2016 = "liunian_detail_2016";
    public static final String LIUNIAN_DETAIL_ITEM_2017 = "liunian_detail_2017";
    public static final String LIUYUE_DETAIL_SKU_ONE = "liuyue_detail_one_month";
    public static final String LIUYUE_DETAIL_SKU_THREE = "liuyue_detail_three_month";
    public static final String LIUYUE_DETAIL_SKU_SIX = "liuyue_detail_six_month";
    /**
     * Lists the item keys in this order: the three-year detail keys and the one-, three- and
     * six-month keys come after the five chart topics.
     */
    public static final String[] PAY_KEY_ITEMS = {SHIYE_FAZHAN_ITEM, CAIYUN_ZHUANGKUANG_ITEM,
        JIANKANG_ZHUYI_ITEM, DASHI_ZENGYAN_ITEM, HUNYIN_GANQING_ITEM, LIUNIAN_DETAIL_ITEM_2015, LIUNIAN_DETAIL_ITEM_2016, LIUNIAN_DETAIL_ITEM_2017, LIUYUE_DETAIL_SKU_ONE,
            LIUYUE_DETAIL_SKU_THREE, LIUYUE_DETAIL_SKU_SIX};

    /**
     * Indexes 0 to 4 follow the multi-pay dialog order: marriage, cause, fortune, health, master.
     * Index 5 is the bundle total. For example, CN health at index 3 costs 68.0, and both arrays
     * need at least six entries.
     */
    public static float[] MINGPAN_PRICE_CN = new float[]{40.0f, 40.0f, 40.0f, 68.0f, 60.0f, 223f};
    public static float[] MINGPAN_PRICE_GM = new float[]{64f, 50f, 50f, 50f, 86.0f, 270f};
}
