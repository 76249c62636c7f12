/*
 * Declares a BaseEffects subclass named test that adds no members.
 */
package oms.mmc.animationsdk.Dialog;

public class test extends BaseEffects {

}
