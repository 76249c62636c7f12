/*
 * Declares an empty public class with no fields or methods.
 */
package oms.mmc.animationsdk;

public class AnimationManager {
}
