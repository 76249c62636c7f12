/*
 * Wraps WuxingUtils count texts for health use: each element has one method returning the text and
 * one returning its first two characters as an int. The pairing is fixed by the calls: wood
 * methods read the earth text, fire the fire text, earth the metal text, metal the water text and
 * water the wood text.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;

/**
 * 操作健康养生数据的工具类
 *
 */
public class JiankangYangshengUtils {

    /**
     * @return {@link WuxingUtils#getEarthCountText(Lunar)} 前两位的数值
     */
    public static int getWoodHealthScore(Lunar bazi) {
        return parseScore(WuxingUtils.getEarthCountText(bazi));
    }

    /**
     * @return 五行属土的个数
     */
    public static String getWoodHealthElement(Lunar bazi) {
        return WuxingUtils.getEarthCountText(bazi);
    }

    /**
     * @return {@link WuxingUtils#getFireCountText(Lunar)} 前两位的数值
     */
    public static int getFireHealthScore(Lunar bazi) {
        return parseScore(WuxingUtils.getFireCountText(bazi));
    }

    /**
     * @return 五行属火的个数
     */
    public static String getFireHealthElement(Lunar bazi) {
        return WuxingUtils.getFireCountText(bazi);
    }

    /**
     * @return {@link WuxingUtils#getMetalCountText(Lunar)} 前两位的数值
     */
    public static int getEarthHealthScore(Lunar bazi) {
        return parseScore(WuxingUtils.getMetalCountText(bazi));
    }

    /**
     * @return 五行属金的个数
     */
    public static String getEarthHealthElement(Lunar bazi) {
        return WuxingUtils.getMetalCountText(bazi);
    }

    // 取文本前两位解析为整数
    private static int parseScore(String countText) {
        // Needs at least two characters that form an integer, e.g. "03" gives 3; a shorter text
        // throws StringIndexOutOfBoundsException and non-numeric characters throw
        // NumberFormatException.
        return Integer.parseInt(countText.substring(0, 2));
    }

    /**
     * @return {@link WuxingUtils#getWaterCountText(Lunar)} 前两位的数值
     */
    public static int getMetalHealthScore(Lunar bazi) {
        return parseScore(WuxingUtils.getWaterCountText(bazi));
    }

    /**
     * @return 五行属水的个数
     */
    public static String getMetalHealthElement(Lunar bazi) {
        return WuxingUtils.getWaterCountText(bazi);
    }

    /**
     * @return {@link WuxingUtils#getWoodCountText(Lunar)} 前两位的数值
     */
    public static int getWaterHealthScore(Lunar bazi) {
        return parseScore(WuxingUtils.getWoodCountText(bazi));
    }

    /**
     * @return 五行属木的个数
     */
    public static String getWaterHealthElement(Lunar bazi) {
        return WuxingUtils.getWoodCountText(bazi);
    }
}
