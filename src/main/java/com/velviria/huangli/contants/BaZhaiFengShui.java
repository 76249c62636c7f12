/*
 * Holds lookup data: eight fixed layouts that map positions 1 to 8 onto FangWei values, filled
 * once in a static initializer, plus a converter from a compass angle in degrees to one of eight
 * FangXiang directions. Taken together, the layouts form a symmetric table, and each layout places
 * FUWEI at its own position. Both enums come from the impl CommonData type, not from the contants
 * CommonData interface that the class implements.
 */
package com.velviria.huangli.contants;

import com.velviria.huangli.impl.CommonData;

public class BaZhaiFengShui implements com.velviria.huangli.contants.CommonData {

    // Position layouts; index 0 of each layout is unused
    private static final CommonData.FangWei[] fangWeiLayoutA = new CommonData.FangWei[9];
    private static final CommonData.FangWei[] fangWeiLayoutB = new CommonData.FangWei[9];
    private static final CommonData.FangWei[] fangWeiLayoutC = new CommonData.FangWei[9];
    private static final CommonData.FangWei[] fangWeiLayoutD = new CommonData.FangWei[9];
    private static final CommonData.FangWei[] fangWeiLayoutF = new CommonData.FangWei[9];
    private static final CommonData.FangWei[] fangWeiLayoutG = new CommonData.FangWei[9];
    private static final CommonData.FangWei[] fangWeiLayoutH = new CommonData.FangWei[9];
    private static final CommonData.FangWei[] fangWeiLayoutI = new CommonData.FangWei[9];

    static {
        // Slot 0 of every layout is INVALID; slots 1 to 8 hold each of the eight other FangWei
        // values exactly once.
        fangWeiLayoutA[0] = CommonData.FangWei.INVALID;
        fangWeiLayoutA[1] = CommonData.FangWei.FUWEI;
        fangWeiLayoutA[2] = CommonData.FangWei.WUGUI;
        fangWeiLayoutA[3] = CommonData.FangWei.TIANYI;
        fangWeiLayoutA[4] = CommonData.FangWei.SHENGQI;
        fangWeiLayoutA[5] = CommonData.FangWei.YANNIAN;
        fangWeiLayoutA[6] = CommonData.FangWei.JUEMING;
        fangWeiLayoutA[7] = CommonData.FangWei.HUOHAI;
        fangWeiLayoutA[8] = CommonData.FangWei.LIUSHA;

        // Taken as rows 1 to 8 of a table, the layouts are symmetric: slot 1 of layout B is WUGUI,
        // like slot 2 of layout A. In general, row r slot c equals row c slot r, so changing one
        // cell means changing its mirror as well.
        fangWeiLayoutB[0] = CommonData.FangWei.INVALID;
        fangWeiLayoutB[1] = CommonData.FangWei.WUGUI;
        fangWeiLayoutB[2] = CommonData.FangWei.FUWEI;
        fangWeiLayoutB[3] = CommonData.FangWei.LIUSHA;
        fangWeiLayoutB[4] = CommonData.FangWei.JUEMING;
        fangWeiLayoutB[5] = CommonData.FangWei.HUOHAI;
        fangWeiLayoutB[6] = CommonData.FangWei.SHENGQI;
        fangWeiLayoutB[7] = CommonData.FangWei.YANNIAN;
        fangWeiLayoutB[8] = CommonData.FangWei.TIANYI;

        // For example, C[5] and F[3] are both SHENGQI, and C[8] and I[3] are both WUGUI.
        fangWeiLayoutC[0] = CommonData.FangWei.INVALID;
        fangWeiLayoutC[1] = CommonData.FangWei.TIANYI;
        fangWeiLayoutC[2] = CommonData.FangWei.LIUSHA;
        fangWeiLayoutC[3] = CommonData.FangWei.FUWEI;
        fangWeiLayoutC[4] = CommonData.FangWei.YANNIAN;
        fangWeiLayoutC[5] = CommonData.FangWei.SHENGQI;
        fangWeiLayoutC[6] = CommonData.FangWei.HUOHAI;
        fangWeiLayoutC[7] = CommonData.FangWei.JUEMING;
        fangWeiLayoutC[8] = CommonData.FangWei.WUGUI;

        fangWeiLayoutD[0] = CommonData.FangWei.INVALID;
        fangWeiLayoutD[1] = CommonData.FangWei.SHENGQI;
        fangWeiLayoutD[2] = CommonData.FangWei.JUEMING;
        fangWeiLayoutD[3] = CommonData.FangWei.YANNIAN;
        fangWeiLayoutD[4] = CommonData.FangWei.FUWEI;
        fangWeiLayoutD[5] = CommonData.FangWei.TIANYI;
        fangWeiLayoutD[6] = CommonData.FangWei.WUGUI;
        fangWeiLayoutD[7] = CommonData.FangWei.LIUSHA;
        fangWeiLayoutD[8] = CommonData.FangWei.HUOHAI;

        fangWeiLayoutF[0] = CommonData.FangWei.INVALID;
        fangWeiLayoutF[1] = CommonData.FangWei.YANNIAN;
        fangWeiLayoutF[2] = CommonData.FangWei.HUOHAI;
        fangWeiLayoutF[3] = CommonData.FangWei.SHENGQI;
        fangWeiLayoutF[4] = CommonData.FangWei.TIANYI;
        fangWeiLayoutF[5] = CommonData.FangWei.FUWEI;
        fangWeiLayoutF[6] = CommonData.FangWei.LIUSHA;
        fangWeiLayoutF[7] = CommonData.FangWei.WUGUI;
        fangWeiLayoutF[8] = CommonData.FangWei.JUEMING;

        fangWeiLayoutG[0] = CommonData.FangWei.INVALID;
        fangWeiLayoutG[1] = CommonData.FangWei.JUEMING;
        fangWeiLayoutG[2] = CommonData.FangWei.SHENGQI;
        fangWeiLayoutG[3] = CommonData.FangWei.HUOHAI;
        fangWeiLayoutG[4] = CommonData.FangWei.WUGUI;
        fangWeiLayoutG[5] = CommonData.FangWei.LIUSHA;
        fangWeiLayoutG[6] = CommonData.FangWei.FUWEI;
        fangWeiLayoutG[7] = CommonData.FangWei.TIANYI;
        fangWeiLayoutG[8] = CommonData.FangWei.YANNIAN;

        fangWeiLayoutH[0] = CommonData.FangWei.INVALID;
        fangWeiLayoutH[1] = CommonData.FangWei.HUOHAI;
        fangWeiLayoutH[2] = CommonData.FangWei.YANNIAN;
        fangWeiLayoutH[3] = CommonData.FangWei.JUEMING;
        fangWeiLayoutH[4] = CommonData.FangWei.LIUSHA;
        fangWeiLayoutH[5] = CommonData.FangWei.WUGUI;
        fangWeiLayoutH[6] = CommonData.FangWei.TIANYI;
        fangWeiLayoutH[7] = CommonData.FangWei.FUWEI;
        fangWeiLayoutH[8] = CommonData.FangWei.SHENGQI;

        fangWeiLayoutI[0] = CommonData.FangWei.INVALID;
        fangWeiLayoutI[1] = CommonData.FangWei.LIUSHA;
        fangWeiLayoutI[2] = CommonData.FangWei.TIANYI;
        fangWeiLayoutI[3] = CommonData.FangWei.WUGUI;
        fangWeiLayoutI[4] = CommonData.FangWei.HUOHAI;
        fangWeiLayoutI[5] = CommonData.FangWei.JUEMING;
        fangWeiLayoutI[6] = CommonData.FangWei.YANNIAN;
        fangWeiLayoutI[7] = CommonData.FangWei.SHENGQI;
        fangWeiLayoutI[8] = CommonData.FangWei.FUWEI;
    }


    /**
     * Maps an angle in degrees on a 0 to 360 scale to the 45-degree sector centred on each of the
     * eight directions.
     */
    public static CommonData.FangXiang toFangXiang(float jiaoDu) {
        // North wraps around zero, so 0, 350 and 360 all count as north.
        if ((337.5f <= jiaoDu && jiaoDu <= 360f) || (0f <= jiaoDu && jiaoDu < 22.5f)) {
            return CommonData.FangXiang.NORTH;
        } else if (22.5f <= jiaoDu && jiaoDu < 67.5f) {
            return CommonData.FangXiang.NORTH_EAST;
        } else if (67.5f <= jiaoDu && jiaoDu < 112.5f) {
            return CommonData.FangXiang.EAST;
        } else if (112.5f <= jiaoDu && jiaoDu < 157.5f) {
            return CommonData.FangXiang.SOUTH_EAST;
        } else if (157.5f <= jiaoDu && jiaoDu < 202.5f) {
            return CommonData.FangXiang.SOUTH;
        } else if (202.5f <= jiaoDu && jiaoDu < 247.5f) {
            return CommonData.FangXiang.SOUTH_WEST;
        } else if (247.5f <= jiaoDu && jiaoDu < 292.5f) {
            return CommonData.FangXiang.WEST;
        } else if (292.5f <= jiaoDu && jiaoDu < 337.5f) {
            return CommonData.FangXiang.NORTH_WEST;
        } else {
            // Reached for negative values, values above 360 and NaN, since every comparison with
            // NaN is false; angles such as -10 or 370 must be normalised before the call.
            return CommonData.FangXiang.INVALID;
        }
    }
}
