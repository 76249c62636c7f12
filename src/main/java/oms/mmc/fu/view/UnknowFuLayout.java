/*
 * Fans each command out to the head views: the image, flash and light methods loop over every
 * child and cast it to FiveFuView, and the click setter wraps each child's click with its
 * position. playAnim chooses between the two abstract animations that subclasses supply, using the
 * playing and animated flags as shared state. Add children before calling the setters, since each
 * loop sees only the children present at that moment.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.fu.module.bean.UserLabel;

/**
 * A talisman made of several heads (FiveFuView children): it passes backgrounds, flashes, lights
 * and the signature to every head, reports taps with the head's index, and plays the subclass's
 * entrance animation, then its layout animation.
 */
public abstract class UnknowFuLayout extends ViewGroup {
    /**
     * Receives the tapped child view and its position among the children at the moment the
     * listener was set.
     */
    public interface FiveFuLayoutCkickListener {
        void onFuClick(View dan, int index);
    }

    /** The heads' images, one per child. */
    public int[] fuRes;
    /** 1: the entrance animation plays first (nothing bought yet). */
    public int animMode;
    public boolean playing;
    /** 0: the heads in rows; 1: fanned out after the layout animation. */
    protected int layoutMode;
    protected boolean animated;

    public UnknowFuLayout(Context context) {
        super(context);
    }

    public UnknowFuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnknowFuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void playEntranceAnimation();

    public abstract void playLayoutAnimation();

    /**
     * Hides with INVISIBLE rather than GONE, so the layout keeps its space while hidden.
     */
    public void setVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void playAnim() {
        playing = true;
        if (!animated) {
            playEntranceAnimation();
        } else {
            playLayoutAnimation();
        }
    }

    /**
     * Only cancels animations attached to the children; an animation set on the layout itself is
     * left running.
     */
    public void stopAnim() {
        playing = false;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    /**
     * Each click listener keeps its own copy of the loop index, so child 2 reports 2. A child
     * added after this call gets no listener, and calling again replaces the listener on every
     * child.
     */
    public void setFuLayoutCkickListener(final FiveFuLayoutCkickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFuClick(v, index);
                }
            });
        }
    }

    /**
     * Every child must be a FiveFuView, otherwise the cast throws ClassCastException; the same
     * holds for the background, flash and light methods below.
     */
    public void setUserLabel(UserLabel label) {
        for (int i = 0; i < getChildCount(); i++) {
            ((FiveFuView) getChildAt(i)).setUserLabel(label);
        }
    }

    public void setBackRes(int res) {
        for (int i = 0; i < getChildCount(); i++) {
            ((FiveFuView) getChildAt(i)).setBackgroundResource(res);
        }
    }

    public void setFlashRes(int res) {
        for (int i = 0; i < getChildCount(); i++) {
            ((FiveFuView) getChildAt(i)).setQiangroundResoures(res);
        }
    }

    public void startFlash() {
        for (int i = 0; i < getChildCount(); i++) {
            ((FiveFuView) getChildAt(i)).startBacklightBlink();
        }
    }

    public void stopFlash() {
        for (int i = 0; i < getChildCount(); i++) {
            ((FiveFuView) getChildAt(i)).stopBacklightBlink();
        }
    }

    public void startLight() {
        for (int i = 0; i < getChildCount(); i++) {
            ((FiveFuView) getChildAt(i)).startFuPulse();
        }
    }

    public void stopLight() {
        for (int i = 0; i < getChildCount(); i++) {
            ((FiveFuView) getChildAt(i)).stopFuPulse();
        }
    }
}
