/*
 * Declares a BaseEffects subclass that adds no members of its own.
 */
package oms.mmc.animationsdk.Dialog;

public class SideFall extends BaseEffects {
}
