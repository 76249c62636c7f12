/*
 * Declares a BaseEffects subclass that adds no fields or methods.
 */
package oms.mmc.animationsdk.Dialog;

public class SlideBottom extends BaseEffects {
}
