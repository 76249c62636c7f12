/*
 * Declares an empty public utility class with no fields or methods.
 */
package oms.mmc.animationsdk.Utils;

public class AnimationUtils {

}
