/*
 * Holds fixed lookup tables of string keys. comboTags names every non-empty combination of five
 * base topics. bitMasks gives, at the same index, a long whose set bits mark which topics that
 * combination contains. The two arrays are paired only by position, so they must be edited
 * together in the same order. Two further key lists are exposed as arrays, and liunianKeys also as
 * a List.
 */
package com.velviria.fengshui.lib_base.core;

import java.util.Arrays;
import java.util.List;

public class ZiWeiBaseOrderMark {
    /**
     * Entries run from single topics through pairs, triples and quadruples to the one five-topic
     * tag. Within each size they follow the topic order hunyinganqingqing, shiyefazhan,
     * caiyunzhuangkuang, jiankangzhuyi, dadaishizengyan, and each multi-topic tag is its parts
     * joined in that order. Its mask is the OR of its parts' masks: shiyefazhancaiyunzhuangkuang
     * at index 9 is 0b10000 | 0b100000000 = 0b100010000.
     */
    public static final String[] comboTags = new String[]{
            "hunyinganqingqing",
            "shiyefazhan",
            "caiyunzhuangkuang",
            "jiankangzhuyi",
            "dadaishizengyan",
            "hunyinganqingqingshiyefazhan",
            "hunyinganqingqingcaiyunzhuangkuang",
            "hunyinganqingqingjiankangzhuyi",
            "hunyinganqingqingdadaishizengyan",
            "shiyefazhancaiyunzhuangkuang",
            "shiyefazhanjiankangzhuyi",
            "shiyefazhandadaishizengyan",
            "caiyunzhuangkuangjiankangzhuyi",
            "caiyunzhuangkuangdadaishizengyan",
            "jiankangzhuyidadaishizengyan",
            "hunyinganqingqingshiyefazhancaiyunzhuangkuang",
            "hunyinganqingqingshiyefazhanjiankangzhuyi",
            "hunyinganqingqingshiyefazhandadaishizengyan",
            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyi",
            "hunyinganqingqingcaiyunzhuangkuangdadaishizengyan",
            "hunyinganqingqingjiankangzhuyidadaishizengyan",
            "shiyefazhancaiyunzhuangkuangjiankangzhuyi",
            "shiyefazhancaiyunzhuangkuangdadaishizengyan",
            "shiyefazhanjiankangzhuyidadaishizengyan",
            "caiyunzhuangkuangjiankangzhuyidadaishizengyan",
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyi",
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangdadaishizengyan",
            "hunyinganqingqingshiyefazhanjiankangzhuyidadaishizengyan",
            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyidadaishizengyan",
            "shiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan",
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan"
    };

    // One mask per entry of comboTags; each 4-bit group flags one of the five base topics
    public static long[] bitMasks = new long[]{
            0b1,
            0b10000,
            0b100000000,
            0b1000000000000,
            0b10000000000000000,
            0b10001,
            0b100000001,
            0b1000000000001,
            0b10000000000000001,
            0b100010000,
            0b1000000010000,
            0b10000000000010000,
            0b1000100000000,
            0b10000000100000000,
            0b10001000000000000,
            0b100010001,
            0b1000000010001,
            0b10000000000010001,
            0b1000100000001,
            0b10000000100000001,
            0b10001000000000001,
            0b1000100010000,
            0b10000000100010000,
            0b10001000000010000,
            0b10001000100000000,
            0b1000100010001,
            0b10000000100010001,
            0b10001000000010001,
            0b10001000100000001,
            0b10001000100010000,
            0b10001000100010001,
    };

    /**
     * Callers pick an entry by index 0 to 2. The array reference is final, but its elements can
     * still be reassigned.
     */
    public static final String[] liuyueDetailKeys = {
            "liuyue_detail_one_month",
            "liuyue_detail_three_month",
            "liuyue_detail_six_month",
     };

    public static final String[] liunianKeys = {
            "liunian_end_of_year",
            "liunian_this_year",
            "liunian_next_year",
            "liunian_package_type0",
            "liunian_package_type1",
            "liunian_future_year",
            "liunian_yuncheng_single_year",
            "liunian_yuncheng_double_year",
            "liunianyuncheng_2017",
            "liunianyuncheng2016_2017",
            "liunianyuncheng_2016",
            "liunianyuncheng",
            "liunianyuncheng_2014",
            "liunian_detail_2015",
            "liunian_detail_2016",
            "liunian_detail_2017",
    };

    /**
     * Arrays.asList gives a fixed-size view backed by liunianKeys rather than a copy. set() writes
     * through to the array, and add or remove throw UnsupportedOperationException.
     */
    public static List<String> getLiunianKeys() {
        return Arrays.asList(liunianKeys);
    }

}
