package oms.mmc.animationsdk.AnimationAbles;

/**
 * Holds the start, end and resting text colours as packed ARGB ints.
 */
public class ColorChange extends AnimationAble {
    //每个int值由ARGB四部分组成
    //A：第 24~31 位
    //R：第 16~23 位
    //G：第 8~15 位
    //B：第 0~7 位
    int startColor;
    int endColor;
    /**
     * The colour applied once the animation ends, so the text rests on it whatever the last frame
     * showed.
     */
    int finalColor;

}
