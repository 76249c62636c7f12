package oms.mmc.animationsdk.AnimationAbles;

/**
 * The text that TextChange$1 swaps in mid-fade.
 */
public class TextChange extends AnimationAble {
    String text;

}
