/*
 * Abstract base for dialog effects with separate in and out AnimatorSets and a duration defaulting
 * to 700.
 */
package oms.mmc.animationsdk.Dialog;

import android.animation.AnimatorSet;

public abstract class BaseEffects {
    private AnimatorSet inAnimatorSet = new AnimatorSet();
    private AnimatorSet outAnimatorSet = new AnimatorSet();
    protected long duration = 700;
}
