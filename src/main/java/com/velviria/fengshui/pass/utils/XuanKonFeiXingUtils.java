/*
 * Builds nine-palace number charts. buildFeixingResult turns a year span into a base set of nine
 * palace numbers. buildResultBean takes such a FeixingResultBean, picks a sitting and a facing
 * palace by compass angle, and asks checkPalaceFlag whether each star runs backward. It then
 * produces two nine-number sequences, with normalizePalace wrapping each value back into 1..9.
 * Three static lookup maps, filled once in the static block, drive checkPalaceFlag. The other
 * helpers map angles to direction names or string resources and reorder a nine-cell list by
 * direction.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.bean.FeixingResultBean;
import com.velviria.fengshui.pass.module.bean.ShanXingAndXiangXingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XuanKonFeiXingUtils {
    /**
     * Flag per character; checkPalaceFlag returns it, and true makes buildResultBean subtract
     * offsets for that star. 己 has an entry here but appears in neither other map, so only a
     * palace-5 lookup can reach it.
     */
    private static HashMap<String, Boolean> yinYangByBranch = new HashMap<>();
    /**
     * Three "group:character" entries per palace number; 5 has none, which is why checkPalaceFlag
     * handles palace 5 before looking here. Each palace holds exactly one entry per group, so at
     * most one entry matches a given group.
     */
    private static HashMap<Integer, String[]> palaceStarsByNumber = new HashMap<>();
    /**
     * Maps each of the 24 characters used in palaceStarsByNumber to the group prefix of its entry
     * there, e.g. 子 to 天元龙, as in palace 1's "天元龙:子".
     */
    private static HashMap<String, String> elementByBranch = new HashMap<>();
    static {
        yinYangByBranch.put("亥", false);
        yinYangByBranch.put("酉", true);
        yinYangByBranch.put("未", true);
        yinYangByBranch.put("巳", false);
        yinYangByBranch.put("卯", true);
        yinYangByBranch.put("丑", true);
        yinYangByBranch.put("癸", true);
        yinYangByBranch.put("辛", true);
        yinYangByBranch.put("己", true);
        yinYangByBranch.put("丁", true);
        yinYangByBranch.put("乙", true);
        yinYangByBranch.put("寅", false);
        yinYangByBranch.put("子", true);
        yinYangByBranch.put("辰", true);
        yinYangByBranch.put("午", true);
        yinYangByBranch.put("申", false);
        yinYangByBranch.put("甲", false);
        yinYangByBranch.put("丙", false);
        yinYangByBranch.put("庚", false);
        yinYangByBranch.put("壬", false);
        yinYangByBranch.put("乾", false);
        yinYangByBranch.put("巽", false);
        yinYangByBranch.put("艮", false);
        yinYangByBranch.put("坤", false);
        yinYangByBranch.put("戌", true);

        palaceStarsByNumber.put(1, new String[] {"地元龙:壬", "天元龙:子", "人元龙:癸"});
        palaceStarsByNumber.put(2, new String[] {"地元龙:未", "天元龙:坤", "人元龙:申"});
        palaceStarsByNumber.put(3, new String[] {"地元龙:甲", "天元龙:卯", "人元龙:乙"});
        palaceStarsByNumber.put(4, new String[] {"地元龙:辰", "天元龙:巽", "人元龙:巳"});
        palaceStarsByNumber.put(6, new String[] {"地元龙:戌", "天元龙:乾", "人元龙:亥"});
        palaceStarsByNumber.put(7, new String[] {"地元龙:庚", "天元龙:酉", "人元龙:辛"});
        palaceStarsByNumber.put(8, new String[] {"地元龙:丑", "天元龙:艮", "人元龙:寅"});
        palaceStarsByNumber.put(9, new String[] {"地元龙:丙", "天元龙:午", "人元龙:丁"});
        elementByBranch.put("壬", "地元龙");
        elementByBranch.put("丑", "地元龙");
        elementByBranch.put("甲", "地元龙");
        elementByBranch.put("辰", "地元龙");
        elementByBranch.put("丙", "地元龙");
        elementByBranch.put("未", "地元龙");
        elementByBranch.put("庚", "地元龙");
        elementByBranch.put("戌", "地元龙");
        elementByBranch.put("子", "天元龙");
        elementByBranch.put("艮", "天元龙");
        elementByBranch.put("卯", "天元龙");
        elementByBranch.put("巽", "天元龙");
        elementByBranch.put("午", "天元龙");
        elementByBranch.put("坤", "天元龙");
        elementByBranch.put("酉", "天元龙");
        elementByBranch.put("乾", "天元龙");
        elementByBranch.put("癸", "人元龙");
        elementByBranch.put("寅", "人元龙");
        elementByBranch.put("乙", "人元龙");
        elementByBranch.put("巳", "人元龙");
        elementByBranch.put("丁", "人元龙");
        elementByBranch.put("申", "人元龙");
        elementByBranch.put("辛", "人元龙");
        elementByBranch.put("亥", "人元龙");
    }

    /**
     * 角度转方位
     *
     * @param degrees 角度（度）
     * @return 方位字符串
     */
    public static String directionFromAngle(float degrees) {
        // Sectors are 45 degrees wide. North wraps around 0, covering 337.5 through 360 and 0
        // through 22.5 with both ends included, and 337.5 reads as north because it is tested
        // first. The other sectors include only their upper bound, so 67.5 is northEast and 67.6
        // is east.
        if ((degrees >= 337.5) && (degrees <= 360) || (degrees >= 0) && (degrees <= 22.5)) {
            return "north";
        } else if ((degrees > 22.5) && (degrees <= 67.5)) {
            return "northEast";
        } else if ((degrees > 67.5) && (degrees <= 112.5)) {
            return "east";
        } else if ((degrees > 112.5) && (degrees <= 157.5)) {
            return "southEast";
        } else if ((degrees > 157.5) && (degrees <= 202.5)) {
            return "south";
        } else if ((degrees > 202.5) && (degrees <= 247.5)) {
            return "southWest";
        } else if ((degrees > 247.5) && (degrees <= 292.5)) {
            return "west";
        } else if ((degrees > 292.5) && (degrees <= 337.5)) {
            return "northWest";
        }
        // Reached only for angles below 0, above 360, or NaN, since every comparison with NaN is
        // false.
        return "south";
    }

    /**
     * Equivalent to calling the constructor; an instance is needed only for getLocalizedDirection,
     * the one non-static method.
     */
    public static XuanKonFeiXingUtils create() {
        return new XuanKonFeiXingUtils();
    }

    // 归一化宫位编号（0 映射为 9）
    public static int normalizePalace(int num) {
        // Any input from -8 to 17 lands in 1..9: -1 becomes 8, 10 becomes 1 and 17 becomes 8.
        // Starts of 0..9 plus or minus offsets up to 8 never leave that range.
        if (num < 0) {
            return num + 9; // 负数转正
        }
        if (num > 9) {
            return Math.abs(9 - num); // 超过9的数回绕
        }
        if (num == 0) {
            return 9;
        }
        return num;
    }

    /**
     * The angle's own sector supplies the sitting palace and the opposite sector the facing
     * palace, both read from bean. checkPalaceFlag on the facing palace with facing decides
     * whether the xiangxing values subtract their offsets. checkPalaceFlag on the sitting palace
     * with sitting decides the same for the shanxing values. Every value goes through
     * normalizePalace before reaching ShanXingAndXiangXingBean.
     */
    public static ShanXingAndXiangXingBean buildResultBean(FeixingResultBean bean, double degrees, String facing, String sitting) {
        int palaceForFacing; // 坐向对应的宫位
        int palaceForSitting; // 坐向对应的宫位
        int shanxing1, shanxing2, xiangxing1, xiangxing2, shanxing3, xiangxing3,
                shanxing4, xiangxing4, shanxing5, xiangxing5, shanxing6, xiangxing6,
                shanxing7, xiangxing7, shanxing8, xiangxing8, shanxing9, xiangxing9;
        boolean isValid, isValid1;
        // Same sector bounds as directionFromAngle but on a double; e.g. 90 falls in (67.5,
        // 112.5], so sitting reads bean.getEast() and facing reads bean.getWeast().
        if (((degrees >= 337.5) && (degrees <= 360)) || (degrees >= 0) && (degrees <= 22.5)) {
            // 取南和北的数字
            palaceForFacing = bean.getSouth();
            palaceForSitting = bean.getNorth();
            isValid = checkPalaceFlag(bean.getSouth(), facing);
            isValid1 = checkPalaceFlag(bean.getNorth(), sitting);
        } else if ((degrees > 22.5) && (degrees <= 67.5)) {
            // 取西南和东北的数字
            palaceForFacing = bean.getSouthWeast();
            palaceForSitting = bean.getNorthEast();
            isValid = checkPalaceFlag(bean.getSouthWeast(), facing);
            isValid1 = checkPalaceFlag(bean.getNorthEast(), sitting);
        } else if ((degrees > 67.5) && (degrees <= 112.5)) {
            // 取正东和正西的数字
            palaceForFacing = bean.getWeast();
            palaceForSitting = bean.getEast();
            isValid = checkPalaceFlag(bean.getWeast(), facing);
            isValid1 = checkPalaceFlag(bean.getEast(), sitting);
        } else if ((degrees > 112.5) && (degrees <= 157.5)) {
            // 取西北和东南的数字
            palaceForFacing = bean.getNorthWeast();
            palaceForSitting = bean.getSouthEast();
            isValid = checkPalaceFlag(bean.getNorthWeast(), facing);
            isValid1 = checkPalaceFlag(bean.getSouthEast(), sitting);
        } else if ((degrees > 157.5) && (degrees <= 202.5)) {
            // 取北和南的数字
            palaceForFacing = bean.getNorth();
            palaceForSitting = bean.getSouth();
            isValid = checkPalaceFlag(bean.getNorth(), facing);
            isValid1 = checkPalaceFlag(bean.getSouth(), sitting);
        } else if ((degrees > 202.5) && (degrees <= 247.5)) {
            // 取东北和西南的数字
            palaceForFacing = bean.getNorthEast();
            palaceForSitting = bean.getSouthWeast();
            isValid = checkPalaceFlag(bean.getNorthEast(), facing);
            isValid1 = checkPalaceFlag(bean.getSouthWeast(), sitting);
        } else if ((degrees > 247.5) && (degrees <= 292.5)) {
            // 取正东和正西的数字
            palaceForFacing = bean.getEast();
            palaceForSitting = bean.getWeast();
            isValid = checkPalaceFlag(bean.getEast(), facing);
            isValid1 = checkPalaceFlag(bean.getWeast(), sitting);
        } else if ((degrees > 292.5) && (degrees <= 337.5)) {
            // 取东南和西北的数字
            palaceForFacing = bean.getSouthEast();
            palaceForSitting = bean.getNorthWeast();
            isValid = checkPalaceFlag(bean.getSouthEast(), facing);
            isValid1 = checkPalaceFlag(bean.getNorthWeast(), sitting);
        } else {
            // Angles outside 0..360 leave both palaces at 0 and both flags false, which sends them
            // through the all-forward branch: 0 wraps to 9, and each sequence reads
            // 9,7,4,2,5,8,6,3,1.
            palaceForFacing = 0;
            palaceForSitting = 0;
            isValid = false;
            isValid1 = false;
        }

        // The two flags pick one of four offset patterns; the four branches cover every
        // combination, so the trailing return null is never reached.
        if (isValid && isValid1) {
            // Both sequences reverse here; a sitting palace of 2 gives the shanxing values
            // 2,4,7,9,6,3,5,8,1.
            shanxing1 = palaceForSitting;
            xiangxing1 = palaceForFacing;
            // Slots run centre, E, S, W, N, SE, SW, NE, NW. Offsets 0,-7,-4,-2,-5,-8,-6,-3,-1 fly
            // the star in reverse (yin). For example, a start of 6 gives 6,8,2,4,1,7,9,3,5.
            shanxing2 = shanxing1 - 7;  // 逆飞
            xiangxing2 = xiangxing1 - 7;  // 逆飞
            shanxing3 = shanxing1 - 4;  // 逆飞
            xiangxing3 = xiangxing1 - 4;  // 逆飞
            shanxing4 = shanxing1 - 2;  // 逆飞
            xiangxing4 = xiangxing1 - 2;  // 逆飞
            shanxing5 = shanxing1 - 5;  // 逆飞
            xiangxing5 = xiangxing1 - 5;  // 逆飞
            shanxing6 = shanxing1 - 8;  // 逆飞
            xiangxing6 = xiangxing1 - 8;  // 逆飞
            shanxing7 = shanxing1 - 6;  // 逆飞
            xiangxing7 = xiangxing1 - 6;  // 逆飞
            shanxing8 = shanxing1 - 3;  // 逆飞
            xiangxing8 = xiangxing1 - 3;  // 逆飞
            shanxing9 = shanxing1 - 1;  // 逆飞
            xiangxing9 = xiangxing1 - 1;  // 逆飞
            return new ShanXingAndXiangXingBean(normalizePalace(shanxing1), normalizePalace(xiangxing1), normalizePalace(shanxing2), normalizePalace(xiangxing2),
                    normalizePalace(shanxing3), normalizePalace(xiangxing3), normalizePalace(shanxing4), normalizePalace(xiangxing4), normalizePalace(shanxing5), normalizePalace(xiangxing5), normalizePalace(shanxing6),
                    normalizePalace(xiangxing6), normalizePalace(shanxing7), normalizePalace(xiangxing7), normalizePalace(shanxing8), normalizePalace(xiangxing8), normalizePalace(shanxing9), normalizePalace(xiangxing9));
        } else if (isValid && !isValid1) {
            // Facing flag set, sitting flag not: only the xiangxing values subtract.
            shanxing1 = palaceForSitting;
            xiangxing1 = palaceForFacing;
            // The mountain star starts at the sitting palace and the facing star at the facing
            // palace; a forward (yang) sequence adds the same offsets instead. For example, a start of 6 gives
            // 6,4,1,8,2,5,3,9,7.
            shanxing2 = shanxing1 + 7; // 顺飞
            xiangxing2 = xiangxing1 - 7; // 逆飞
            shanxing3 = shanxing1 + 4; // 顺飞
            xiangxing3 = xiangxing1 - 4; // 逆飞
            shanxing4 = shanxing1 + 2; // 顺飞
            xiangxing4 = xiangxing1 - 2; // 逆飞
            shanxing5 = shanxing1 + 5; // 顺飞
            xiangxing5 = xiangxing1 - 5; // 逆飞
            shanxing6 = shanxing1 + 8; // 顺飞
            xiangxing6 = xiangxing1 - 8; // 逆飞
            shanxing7 = shanxing1 + 6; // 顺飞
            xiangxing7 = xiangxing1 - 6; // 逆飞
            shanxing8 = shanxing1 + 3; // 顺飞
            xiangxing8 = xiangxing1 - 3; // 逆飞
            shanxing9 = shanxing1 + 1; // 顺飞
            xiangxing9 = xiangxing1 - 1; // 逆飞
            return new ShanXingAndXiangXingBean(normalizePalace(shanxing1), normalizePalace(xiangxing1), normalizePalace(shanxing2), normalizePalace(xiangxing2),
                    normalizePalace(shanxing3), normalizePalace(xiangxing3), normalizePalace(shanxing4), normalizePalace(xiangxing4), normalizePalace(shanxing5), normalizePalace(xiangxing5), normalizePalace(shanxing6),
                    normalizePalace(xiangxing6), normalizePalace(shanxing7), normalizePalace(xiangxing7), normalizePalace(shanxing8), normalizePalace(xiangxing8), normalizePalace(shanxing9), normalizePalace(xiangxing9));
        } else if (!isValid && isValid1) {
            shanxing1 = palaceForSitting;
            xiangxing1 = palaceForFacing;
            shanxing2 = shanxing1 - 7;  // 逆飞
            xiangxing2 = xiangxing1 + 7;  // 顺飞
            shanxing3 = shanxing1 - 4;  // 逆飞
            xiangxing3 = xiangxing1 + 4;  // 顺飞
            shanxing4 = shanxing1 - 2;  // 逆飞
            xiangxing4 = xiangxing1 + 2;  // 顺飞
            shanxing5 = shanxing1 - 5;  // 逆飞
            xiangxing5 = xiangxing1 + 5;  // 顺飞
            shanxing6 = shanxing1 - 8;  // 逆飞
            xiangxing6 = xiangxing1 + 8;  // 顺飞
            shanxing7 = shanxing1 - 6;  // 逆飞
            xiangxing7 = xiangxing1 + 6;  // 顺飞
            shanxing8 = shanxing1 - 3;  // 逆飞
            xiangxing8 = xiangxing1 + 3;  // 顺飞
            shanxing9 = shanxing1 - 1;  // 逆飞
            xiangxing9 = xiangxing1 + 1;  // 顺飞
            return new ShanXingAndXiangXingBean(normalizePalace(shanxing1), normalizePalace(xiangxing1), normalizePalace(shanxing2), normalizePalace(xiangxing2),
                    normalizePalace(shanxing3), normalizePalace(xiangxing3), normalizePalace(shanxing4), normalizePalace(xiangxing4), normalizePalace(shanxing5), normalizePalace(xiangxing5), normalizePalace(shanxing6),
                    normalizePalace(xiangxing6), normalizePalace(shanxing7), normalizePalace(xiangxing7), normalizePalace(shanxing8), normalizePalace(xiangxing8), normalizePalace(shanxing9), normalizePalace(xiangxing9));
        } else if (!isValid && !isValid1) {
            shanxing1 = palaceForSitting;
            xiangxing1 = palaceForFacing;
            shanxing2 = shanxing1 + 7; // 顺飞
            xiangxing2 = xiangxing1 + 7; // 顺飞
            shanxing3 = shanxing1 + 4; // 顺飞
            xiangxing3 = xiangxing1 + 4; // 顺飞
            shanxing4 = shanxing1 + 2; // 顺飞
            xiangxing4 = xiangxing1 + 2; // 顺飞
            shanxing5 = shanxing1 + 5; // 顺飞
            xiangxing5 = xiangxing1 + 5; // 顺飞
            shanxing6 = shanxing1 + 8; // 顺飞
            xiangxing6 = xiangxing1 + 8; // 顺飞
            shanxing7 = shanxing1 + 6; // 顺飞
            xiangxing7 = xiangxing1 + 6; // 顺飞
            shanxing8 = shanxing1 + 3; // 顺飞
            xiangxing8 = xiangxing1 + 3; // 顺飞
            shanxing9 = shanxing1 + 1; // 顺飞
            xiangxing9 = xiangxing1 + 1; // 顺飞
            return new ShanXingAndXiangXingBean(normalizePalace(shanxing1), normalizePalace(xiangxing1), normalizePalace(shanxing2), normalizePalace(xiangxing2),
                    normalizePalace(shanxing3), normalizePalace(xiangxing3), normalizePalace(shanxing4), normalizePalace(xiangxing4), normalizePalace(shanxing5), normalizePalace(xiangxing5), normalizePalace(shanxing6),
                    normalizePalace(xiangxing6), normalizePalace(shanxing7), normalizePalace(xiangxing7), normalizePalace(shanxing8), normalizePalace(xiangxing8), normalizePalace(shanxing9), normalizePalace(xiangxing9));
        }
        return null;
    }

    /**
     * For palace 5 the flag comes straight from the direction character. Otherwise the direction's
     * group is looked up, and the palace's entry in that group supplies a character whose flag is
     * returned. For example, palace 2 with 子 finds group 天元龙, then entry "天元龙:坤", and returns
     * false. A direction with no group matches no entry and yields false.
     */
    public static boolean checkPalaceFlag(int palace, String direction) {
        if (palace == 5) {
            // Unboxing a missing key throws NullPointerException, so for palace 5 direction must
            // be a key of yinYangByBranch.
            return yinYangByBranch.get(direction);
        }
        // Palace must be 1-4 or 6-9 here; any other number has no entry, leaving palaceInfo null
        // so the loop throws NullPointerException.
        String[] palaceInfo = palaceStarsByNumber.get(palace);
        String dirElement = elementByBranch.get(direction);
        for (String property : palaceInfo) {
            String[] parts = property.split(":");
            if (parts[0].equals(dirElement)) {
                // Prints the matched flag and character to standard output before returning.
                System.out.println(yinYangByBranch.get(parts[1]));
                System.out.println(parts[1]);
                return yinYangByBranch.get(parts[1]);
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match on eight lowercase names, e.g. "east" gives 坐西向东; null or any
     * other value gets the default.
     */
    public static String directionToChinese(String direction) {
        if ("south".equals(direction)) return "坐北向南";
        if ("north".equals(direction)) return "坐南向北";
        if ("east".equals(direction)) return "坐西向东";
        if ("west".equals(direction)) return "坐东向西";
        if ("northeast".equals(direction)) return "坐西南向东北";
        if ("southwest".equals(direction)) return "坐东北向西南";
        if ("southeast".equals(direction)) return "坐西北向东南";
        if ("northwest".equals(direction)) return "坐东南向西北";
        return "坐南向北"; // 默认返回坐南向北
    }

    /**
     * Both years must fall inside one of nine 20-year windows starting at 1864, and that window's
     * index becomes the centre number: 1 for 1864-1883, up to 9 for 2024-2043. A span crossing a
     * window boundary or lying outside 1864-2043 matches no branch and keeps group 0.
     */
    public static FeixingResultBean buildFeixingResult(int startYear, int endYear) {
        int group = 0;
        if (startYear >= 1864 && endYear <= 1883) {
            group = 1;
        } else if (startYear >= 1884 && endYear <= 1903) {
            group = 2;
        } else if (startYear >= 1904 && endYear <= 1923) {
            group = 3;
        } else if (startYear >= 1924 && endYear <= 1943) {
            group = 4;
        } else if (startYear >= 1944 && endYear <= 1963) {
            group = 5;
        } else if (startYear >= 1964 && endYear <= 1983) {
            group = 6;
        } else if (startYear >= 1984 && endYear <= 2003) {
            group = 7;
        } else if (startYear >= 2004 && endYear <= 2023) {
            group = 8;
        } else if (startYear >= 2024 && endYear <= 2043) {
            group = 9;
        }

        // 根据group值计算南、西南、西、北、中、东、西北、东北、东南的位置
        int south = group + 4;     // 南
        // Each direction adds a fixed offset to the centre before wrapping. For group 8, south 12
        // becomes 3, southwest 13 becomes 4, west 15 becomes 6, north 10 becomes 1, east 16
        // becomes 7, northwest 14 becomes 5, northeast 11 becomes 2, southeast stays 9 and the
        // centre stays 8. The constructor below takes the centre last, after the eight directions.
        int southWeast = group + 5; // 西南
        int weast = group + 7;     // 西
        int north = group + 2;     // 北
        int center = group;        // 中
        int east = group + 8;      // 东
        int northWeast = group + 6; // 西北
        int northEast = group + 3;  // 东北
        int southEast = group + 1;  // 东南

        // 调用归一化函数
        return new FeixingResultBean(
                normalizePalace(south),
                normalizePalace(southWeast),
                normalizePalace(weast),
                normalizePalace(north),
                normalizePalace(east),
                normalizePalace(northWeast),
                normalizePalace(northEast),
                normalizePalace(southEast),
                normalizePalace(center));
    }

    /**
     * Treats the list as a 3x3 grid stored row by row with index 4 in the middle, and returns a
     * new list with cells moved for the given direction; index 4 never moves. A null direction
     * throws NullPointerException from the string switch.
     */
    public static List<String> rotateByDirection(List<String> originalList, String direction) {
        if (originalList == null || originalList.size() != 9) {
            return null; // 检查输入非空并且大小为9
        }

        List<String> newList = new ArrayList<>();

        switch (direction) {
            case "north":
                // 旋转180度
                newList.add(originalList.get(8)); // 原8号位置是新0号位置
                newList.add(originalList.get(7)); // 原7号位置是新1号位置
                newList.add(originalList.get(6)); // 原6号位置是新2号位置
                newList.add(originalList.get(5)); // 原5号位置是新3号位置
                newList.add(originalList.get(4)); // 原4号位置是新4号位置
                newList.add(originalList.get(3)); // 原3号位置是新5号位置
                newList.add(originalList.get(2)); // 原2号位置是新6号位置
                newList.add(originalList.get(1)); // 原1号位置是新7号位置
                newList.add(originalList.get(0)); // 原0号位置是新8号位置
                break;
            // The new rows read 6,3,0 then 7,4,1 then 8,5,2, which is the original grid turned
            // clockwise.
            case "east":
                // 顺时针旋转90度
                newList.add(originalList.get(6));
                newList.add(originalList.get(3));
                newList.add(originalList.get(0));
                newList.add(originalList.get(7));
                newList.add(originalList.get(4));
                newList.add(originalList.get(1));
                newList.add(originalList.get(8));
                newList.add(originalList.get(5));
                newList.add(originalList.get(2));
                break;
            case "west":
                // 逆时针旋转90度
                newList.add(originalList.get(2));
                newList.add(originalList.get(5));
                newList.add(originalList.get(8));
                newList.add(originalList.get(1));
                newList.add(originalList.get(4));
                newList.add(originalList.get(7));
                newList.add(originalList.get(0));
                newList.add(originalList.get(3));
                newList.add(originalList.get(6));
                break;
            // The four diagonal cases move only the outer ring, whose clockwise order is
            // 0,1,2,5,8,7,6,3, with each ring step 45 degrees. Here every cell moves three steps
            // clockwise, so index 0 takes the value that was at 7.
            case "northEast":
                // 外圈顺时针旋转135度
                newList.add(originalList.get(7)); // 7号位置是新0号位置
                newList.add(originalList.get(6)); // 6号位置是新1号位置
                newList.add(originalList.get(3)); // 3号位置是新2号位置
                newList.add(originalList.get(8)); // 8号位置是新3号位置
                newList.add(originalList.get(4)); // 4号位置是新4号位置
                newList.add(originalList.get(0)); // 0号位置是新5号位置
                newList.add(originalList.get(5)); // 5号位置是新6号位置
                newList.add(originalList.get(2)); // 2号位置是新7号位置
                newList.add(originalList.get(1)); // 1号位置是新8号位置
                break;
            // Three ring steps counter-clockwise: index 0 takes the value that was at 5.
            case "northWest":
                // 外圈逆时针旋转135度
                newList.add(originalList.get(5)); // 5号位置是新0号位置
                newList.add(originalList.get(8)); // 8号位置是新1号位置
                newList.add(originalList.get(7)); // 7号位置是新2号位置
                newList.add(originalList.get(2)); // 2号位置是新3号位置
                newList.add(originalList.get(4)); // 4号位置是新4号位置
                newList.add(originalList.get(6)); // 6号位置是新5号位置
                newList.add(originalList.get(1)); // 1号位置是新6号位置
                newList.add(originalList.get(0)); // 0号位置是新7号位置
                newList.add(originalList.get(3)); // 3号位置是新8号位置
                break;
            // One ring step clockwise: e.g. index 2 takes the value from 1 and index 5 the value
            // from 2.
            case "southEast":
                // 外圈顺时针旋转45度
                newList.add(originalList.get(3)); // 3号位置是新0号位置
                newList.add(originalList.get(0)); // 0号位置是新1号位置
                newList.add(originalList.get(1)); // 1号位置是新2号位置
                newList.add(originalList.get(6)); // 6号位置是新3号位置
                newList.add(originalList.get(4)); // 4号位置是新4号位置
                newList.add(originalList.get(2)); // 2号位置是新5号位置
                newList.add(originalList.get(7)); // 7号位置是新6号位置
                newList.add(originalList.get(8)); // 8号位置是新7号位置
                newList.add(originalList.get(5)); // 5号位置是新8号位置
                break;
            // One ring step counter-clockwise: e.g. index 0 takes the value from 1 and index 3 the
            // value from 0.
            case "southWest":
                // 外圈逆时针旋转45度
                newList.add(originalList.get(1)); // 1号位置是新0号位置
                newList.add(originalList.get(2)); // 2号位置是新1号位置
                newList.add(originalList.get(5)); // 5号位置是新2号位置
                newList.add(originalList.get(0)); // 0号位置是新3号位置
                newList.add(originalList.get(4)); // 4号位置是新4号位置
                newList.add(originalList.get(8)); // 8号位置是新5号位置
                newList.add(originalList.get(3)); // 3号位置是新6号位置
                newList.add(originalList.get(6)); // 6号位置是新7号位置
                newList.add(originalList.get(7)); // 7号位置是新8号位置
                break;
            // Any other name, including "south", returns the caller's own list object rather than
            // a new one, unlike every branch above.
            default:
                return originalList;
        }

        return newList;
    }

    /**
     * Uses directionFromAngle's sector bounds but returns the matching string resource from the
     * activity. Angles outside 0..360 fall back to the south string, and every path reads
     * activity's resources.
     */
    public String getLocalizedDirection(float degrees, Activity activity) {
        if ((degrees >= 337.5) && (degrees <= 360) || (degrees >= 0) && (degrees <= 22.5)) {
            return activity.getResources().getString(R.string.north); // 北
        } else if ((degrees > 22.5) && (degrees <= 67.5)) {
            return activity.getResources().getString(R.string.northeast); // 东北
        } else if ((degrees > 67.5) && (degrees <= 112.5)) {
            return activity.getResources().getString(R.string.east); // 东
        } else if ((degrees > 112.5) && (degrees <= 157.5)) {
            return activity.getResources().getString(R.string.southeast); // 东南
        } else if ((degrees > 157.5) && (degrees <= 202.5)) {
            return activity.getResources().getString(R.string.south); // 南
        } else if ((degrees > 202.5) && (degrees <= 247.5)) {
            return activity.getResources().getString(R.string.southwest); // 西南
        } else if ((degrees > 247.5) && (degrees <= 292.5)) {
            return activity.getResources().getString(R.string.west); // 西
        } else if ((degrees > 292.5) && (degrees <= 337.5)) {
            return activity.getResources().getString(R.string.northwest); // 西北
        }
        return activity.getResources().getString(R.string.south); // 默认返回南方
    }
}
