/*
 * Abstract base for animation pieces, holding one package-visible Animator field that starts as
 * null.
 */
package oms.mmc.animationsdk.AnimationAbles;

import android.animation.Animator;

public abstract class AnimationAble {
    Animator animator = null;

}
