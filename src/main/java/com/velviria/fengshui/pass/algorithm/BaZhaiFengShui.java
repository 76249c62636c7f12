/*
 * Converts compass angles to one of eight directions, then maps directions to house types and to
 * per-direction FangWei ratings through fixed lookup tables. An angle goes through getFangXiang to
 * a FangXiang, and toBaZhai turns that into a BaZhai. getFangWei then picks the rating from the
 * table chosen by the house type, indexed by the direction's getValue(). Direction names and
 * degrees convert both ways through getFangXiangName and directionToDegrees, and
 * isMatchedDirection checks a name against keyword pairs from BaZhaiNewOrderHelper.
 */
package com.velviria.fengshui.pass.algorithm;

import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;

public class BaZhaiFengShui implements CommonData {


    /**
     * Example: 100 degrees falls in EAST, which toBaZhai maps to DUI. Angles outside 0 to 360 give
     * INVALID.
     */
    public static BaZhai getBaZhaiByAngle(float angle) {
        FangXiang fx = getFangXiang(angle);
        return toBaZhai(fx);
    }

    public static BaZhai toBaZhai(FangXiang fx) {
        // Each of the eight directions maps to a distinct house type. INVALID has no case, so it
        // falls out of the switch and returns INVALID.
        switch (fx) {
            case NORTH_WEST:
                return BaZhai.XUN;
            case NORTH:
                return BaZhai.LI;
            case NORTH_EAST:
                return BaZhai.KUN;
            case EAST:
                return BaZhai.DUI;
            case SOUTH_EAST:
                return BaZhai.QIAN;
            case SOUTH:
                return BaZhai.KAN;
            case SOUTH_WEST:
                return BaZhai.KEN;
            case WEST:
                return BaZhai.ZHEN;

        }
        return BaZhai.INVALID;
    }

    public static int directionToDegrees(String value) {
        // An unmatched string keeps the starting 0 and so reads as north. A null value throws
        // NullPointerException from the string switch.
        int textLong = 0;
        switch (value) {
            case "northwest":
                textLong = 315;
                break;
            case "north":
                textLong = 0;
                break;
            case "northeast":
                textLong = 45;
                break;
            case "east":
                textLong = 90;
                break;
            case "southeast":
                textLong = 135;
                break;
            case "south":
                textLong = 180;
                break;
            case "southwest":
                textLong = 225;
                break;
            case "west":
                textLong = 270;
                break;
        }
        return textLong;
    }

    /**
     * Each table has nine entries. Index 0 is INVALID, and indexes 1 to 8, read by
     * FangXiang.getValue(), hold each of the eight ratings exactly once. FUWEI sits at index 1
     * here and one index later in each following table, up to index 8 in qianWeis.
     */
    private static final CommonData.FangWei[] kanWeis = {
            FangWei.INVALID, FangWei.FUWEI, FangWei.WUGUI, FangWei.TIANYI,
            FangWei.SHENGQI, FangWei.YANNIAN, FangWei.JUEMING,
            FangWei.HUOHAI, FangWei.LIUSHA
    };
    private static final FangWei[] kunWeis = {
            FangWei.INVALID, FangWei.WUGUI, FangWei.FUWEI,
            FangWei.LIUSHA, FangWei.JUEMING, FangWei.HUOHAI, FangWei.SHENGQI,
            FangWei.YANNIAN, FangWei.TIANYI
    };
    private static final FangWei[] zhenWeis = {
            FangWei.INVALID, FangWei.TIANYI, FangWei.LIUSHA,
            FangWei.FUWEI, FangWei.YANNIAN, FangWei.SHENGQI, FangWei.HUOHAI,
            FangWei.JUEMING, FangWei.WUGUI
    };
    private static final FangWei[] xunWeis = {
            FangWei.INVALID, FangWei.SHENGQI, FangWei.JUEMING,
            FangWei.YANNIAN, FangWei.FUWEI, FangWei.TIANYI, FangWei.WUGUI,
            FangWei.LIUSHA, FangWei.HUOHAI
    };
    private static final FangWei[] liWeis = {
            FangWei.INVALID, FangWei.YANNIAN, FangWei.HUOHAI,
            FangWei.SHENGQI, FangWei.TIANYI, FangWei.FUWEI, FangWei.LIUSHA,
            FangWei.WUGUI, FangWei.JUEMING
    };
    /**
     * Used for KUN, while kunWeis above serves KEN.
     */
    private static final FangWei[] kunWeis2 = {
            FangWei.INVALID, FangWei.JUEMING, FangWei.SHENGQI,
            FangWei.HUOHAI, FangWei.WUGUI, FangWei.LIUSHA, FangWei.FUWEI,
            FangWei.TIANYI, FangWei.YANNIAN
    };
    private static final FangWei[] duiWeis = {
            FangWei.INVALID, FangWei.HUOHAI, FangWei.YANNIAN,
            FangWei.JUEMING, FangWei.LIUSHA, FangWei.WUGUI, FangWei.TIANYI,
            FangWei.FUWEI, FangWei.SHENGQI
    };
    private static final FangWei[] qianWeis = {
            FangWei.INVALID, FangWei.LIUSHA, FangWei.TIANYI,
            FangWei.WUGUI, FangWei.HUOHAI, FangWei.JUEMING, FangWei.YANNIAN,
            FangWei.SHENGQI, FangWei.FUWEI
    };


    public static FangWei getFangWei(BaZhai bazhai, FangXiang fx) {
        FangWei fangWei = FangWei.INVALID;

        // Example: for KAN and a direction whose getValue() is 3, the result is kanWeis[3],
        // TIANYI. An INVALID house type returns INVALID without reading any table.
        switch (bazhai) {
            case INVALID:
                break;
            case KAN:
                fangWei = kanWeis[fx.getValue()];
                break;
            case KEN:
                fangWei = kunWeis[fx.getValue()];
                break;
            case ZHEN:
                fangWei = zhenWeis[fx.getValue()];
                break;
            case XUN:
                fangWei = xunWeis[fx.getValue()];
                break;
            case LI:
                fangWei = liWeis[fx.getValue()];
                break;
            case KUN:
                fangWei = kunWeis2[fx.getValue()];
                break;
            case DUI:
                fangWei = duiWeis[fx.getValue()];
                break;
            case QIAN:
                fangWei = qianWeis[fx.getValue()];
                break;
        }
        return fangWei;
    }

    public static FangWei[] getFangWeiArray(BaZhai bazhai) {
        FangWei[] weis = null;
        // Returns the shared table itself, so writing to it changes later getFangWei results.
        // INVALID matches no case and returns null.
        switch (bazhai) {
            case KAN:
                weis = kanWeis;
                break;
            case KEN:
                weis = kunWeis;
                break;
            case ZHEN:
                weis = zhenWeis;
                break;
            case XUN:
                weis = xunWeis;
                break;
            case LI:
                weis = liWeis;
                break;
            case KUN:
                weis = kunWeis2;
                break;
            case DUI:
                weis = duiWeis;
                break;
            case QIAN:
                weis = qianWeis;
                break;
        }
        return weis;
    }

    /**
     * 根据角度获取方向
     *
     * @return FangXiang
     */
    public static CommonData.FangXiang getFangXiang(float angle) {
        CommonData.FangXiang fx = FangXiang.INVALID;
        // Each sector is 45 degrees centred on a compass point, with the lower bound inclusive and
        // the upper bound exclusive; north also takes 360. For example, 22.5 gives NORTH_EAST and
        // 200 gives SOUTH. Negative angles, angles above 360 and NaN match no branch and return
        // INVALID.
        if ((337.5 <= angle && angle <= 360) || (0 <= angle && angle < 22.5)) {
            fx = FangXiang.NORTH;
        } else if (22.5 <= angle && angle < 67.5) {
            fx = FangXiang.NORTH_EAST;
        } else if (67.5 <= angle && angle < 112.5) {
            fx = FangXiang.EAST;
        } else if (112.5 <= angle && angle < 157.5) {
            fx = FangXiang.SOUTH_EAST;
        } else if (157.5 <= angle && angle < 202.5) {
            fx = FangXiang.SOUTH;
        } else if (202.5 <= angle && angle < 247.5) {
            fx = FangXiang.SOUTH_WEST;
        } else if (247.5 <= angle && angle < 292.5) {
            fx = FangXiang.WEST;
        } else if (292.5 <= angle && angle < 337.5) {
            fx = FangXiang.NORTH_WEST;
        }

        return fx;
    }

    // Any angle outside the ranges above falls back to "northwest"
    public static String getFangXiangName(float angle) {
        String fx = "";
        // Uses the same sectors as getFangXiang and returns names that directionToDegrees accepts.
        // For example, directionToDegrees(getFangXiangName(100)) gives east and then 90, the
        // sector centre.
        if ((337.5 <= angle && angle <= 360) || (0 <= angle && angle < 22.5)) {
            fx = "north";
        } else if (22.5 <= angle && angle < 67.5) {
            fx = "northeast";
        } else if (67.5 <= angle && angle < 112.5) {
            fx = "east";
        } else if (112.5 <= angle && angle < 157.5) {
            fx = "southeast";
        } else if (157.5 <= angle && angle < 202.5) {
            fx = "south";
        } else if (202.5 <= angle && angle < 247.5) {
            fx = "southwest";
        } else if (247.5 <= angle && angle < 292.5) {
            fx = "west";
        } else {
            fx = "northwest";
        }
        return fx;
    }

    public static boolean isMatchedDirection(boolean[] flags, String input) {
        String[] keywords = BaZhaiNewOrderHelper.keywords;
        // Keywords are read in pairs: either keywords[2i] or keywords[2i+1] selects flags[i], so
        // keywords[5] returns flags[2]. Any other input returns false, including null when the
        // keyword entries are non-null.
        if (keywords[0].equals(input) || keywords[1].equals(input)) {
            return flags[0];
        } else if (keywords[2].equals(input) || keywords[3].equals(input)) {
            return flags[1];
        } else if (keywords[4].equals(input) || keywords[5].equals(input)) {
            return flags[2];
        } else if (keywords[6].equals(input) || keywords[7].equals(input)) {
            return flags[3];
        } else {
            return false;
        }
    }

}
