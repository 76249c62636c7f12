/*
 * Holds eight fixed lookup tables of FangWei values and converts a compass angle in degrees into
 * one of eight FangXiang sectors. Each table keeps FangWei.INVALID at index 0 and a permutation of
 * the eight other values at indices 1 to 8, so real entries start at index 1. Taken in the order
 * A, B, C, D, F, G, H, I, the tables form a symmetric eight-by-eight grid: entry k of the j-th
 * table equals entry j of the k-th table. FUWEI lies on the diagonal, at index 1 in A through
 * index 8 in I. toFangXiang is stateless and does not read the tables.
 */
package com.velviria.fengshui.lib_base.algorithm;

import com.velviria.fengshui.lib_base.impl.CommonData;

public class BaZhaiFengShui implements CommonData {
    /**
     * Index 0 is a placeholder. As an example of the symmetry, fangWeiTableA[2] is WUGUI, and
     * fangWeiTableB[1] is also WUGUI.
     */
    private static final FangWei[] fangWeiTableA = {
            FangWei.INVALID,
            FangWei.FUWEI,
            FangWei.WUGUI,
            FangWei.TIANYI,
            FangWei.SHENGQI,
            FangWei.YANNIAN,
            FangWei.JUEMING,
            FangWei.HUOHAI,
            FangWei.LIUSHA
    };
    private static final FangWei[] fangWeiTableB = {
            FangWei.INVALID,
            FangWei.WUGUI,
            FangWei.FUWEI,
            FangWei.LIUSHA,
            FangWei.JUEMING,
            FangWei.HUOHAI,
            FangWei.SHENGQI,
            FangWei.YANNIAN,
            FangWei.TIANYI
    };
    private static final FangWei[] fangWeiTableC = {
            FangWei.INVALID,
            FangWei.TIANYI,
            FangWei.LIUSHA,
            FangWei.FUWEI,
            FangWei.YANNIAN,
            FangWei.SHENGQI,
            FangWei.HUOHAI,
            FangWei.JUEMING,
            FangWei.WUGUI
    };
    private static final FangWei[] fangWeiTableD = {
            FangWei.INVALID,
            FangWei.SHENGQI,
            FangWei.JUEMING,
            FangWei.YANNIAN,
            FangWei.FUWEI,
            FangWei.TIANYI,
            FangWei.WUGUI,
            FangWei.LIUSHA,
            FangWei.HUOHAI
    };
    private static final FangWei[] fangWeiTableF = {
            FangWei.INVALID,
            FangWei.YANNIAN,
            FangWei.HUOHAI,
            FangWei.SHENGQI,
            FangWei.TIANYI,
            FangWei.FUWEI,
            FangWei.LIUSHA,
            FangWei.WUGUI,
            FangWei.JUEMING,
    };
    private static final FangWei[] fangWeiTableG = {
            FangWei.INVALID,
            FangWei.JUEMING,
            FangWei.SHENGQI,
            FangWei.HUOHAI,
            FangWei.WUGUI,
            FangWei.LIUSHA,
            FangWei.FUWEI,
            FangWei.TIANYI,
            FangWei.YANNIAN
    };
    private static final FangWei[] fangWeiTableH = {
            FangWei.INVALID,
            FangWei.HUOHAI,
            FangWei.YANNIAN,
            FangWei.JUEMING,
            FangWei.LIUSHA,
            FangWei.WUGUI,
            FangWei.TIANYI,
            FangWei.FUWEI,
            FangWei.SHENGQI
    };
    private static final FangWei[] fangWeiTableI = {
            FangWei.INVALID,
            FangWei.LIUSHA,
            FangWei.TIANYI,
            FangWei.WUGUI,
            FangWei.HUOHAI,
            FangWei.JUEMING,
            FangWei.YANNIAN,
            FangWei.SHENGQI,
            FangWei.FUWEI
    };

    /**
     * Splits the circle into 45-degree sectors centred on the compass points. Each sector includes
     * its lower bound and excludes its upper bound, so 22.5 gives NORTH_EAST and 67.5 gives EAST.
     */
    public static FangXiang toFangXiang(final float angle) {
        FangXiang fangXiang = FangXiang.INVALID;
        // North is the only sector that wraps around, covering 337.5 through 360 and 0 up to 22.5,
        // so both 0 and 360 map to NORTH.
        if ((360.f >= angle && angle >= 337.5f) || (0.f <= angle && angle < 22.5f)) {// 正北 337.5 - 22.5
            fangXiang = FangXiang.NORTH;
        } else if (22.5f <= angle && angle < 67.5f) {// 东北  22.5 - 67.5
            fangXiang = FangXiang.NORTH_EAST;
        } else if (67.5f <= angle && angle < 112.5f) {// 正东 67.5 - 112.5
            fangXiang = FangXiang.EAST;
        } else if (112.5f <= angle && angle < 157.5f) {// 东南
            fangXiang = FangXiang.SOUTH_EAST;
        } else if (157.5f <= angle && angle < 202.5f) {// 正南
            fangXiang = FangXiang.SOUTH;
        } else if (202.5f <= angle && angle < 247.5f) {// 西南
            fangXiang = FangXiang.SOUTH_WEST;
        } else if (247.5f <= angle && angle < 292.5f) {// 正西
            fangXiang = FangXiang.WEST;
        } else if (292.5f <= angle && angle < 337.5f) {// 西北
            fangXiang = FangXiang.NORTH_WEST;
        }
        // Angles below 0, angles above 360 and NaN match no branch and return INVALID; for
        // example, -10 and 400 both give INVALID.
        return fangXiang;
    }

}
