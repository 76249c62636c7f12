/*
 * Runs view reveal animations, toggles full-screen system UI, and sets the window enter and return
 * transitions for one Activity. Reveal and return timings come from the two duration fields, 500
 * ms each. The transition methods are marked for API 21 and set the window transitions the
 * framework plays when the activity enters or returns.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class WindowTransitionManager {

    /**
     * Held for the manager's lifetime; every window and system UI call goes through it.
     */
    private Activity activity;


    private int enterDuration = 500;
    private int exitDuration = 500;

    public WindowTransitionManager(Activity activity) {
        this.activity = activity;
    }


    /**
     * 隐藏动画具体实现
     */
    public Animator hideWithReveal(final View moonView) {
        // The center is the midpoint of the view's left/right and top/bottom bounds; for a view at
        // left 100 and right 300, the x center is 200.
        int cx = (moonView.getLeft() + moonView.getRight()) / 2;
        int cy = (moonView.getTop() + moonView.getBottom()) / 2;
        // Starts from a radius equal to the width and shrinks to 0, so the circle closes onto the
        // center.
        int finalRadius = moonView.getWidth();
        Animator anim =
                ViewAnimationUtils.createCircularReveal(moonView, cx, cy, finalRadius, 0);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Made invisible only at the end, so the view stays visible while the circle
                // shrinks.
                moonView.setVisibility(View.INVISIBLE);
            }
        });
        anim.setDuration(exitDuration);
        // Already started; the returned Animator lets callers add listeners or cancel it.
        anim.start();
        return anim;
    }

    /**
     * 展示动画具体实现
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Animator showWithReveal(final View moonView) {
        int cx = (moonView.getLeft() + moonView.getRight()) / 2;
        int cy = (moonView.getTop() + moonView.getBottom()) / 2;
        // Uses the larger side so the circle covers the view; for example, 200 wide and 400 tall
        // gives 400.
        int finalRadius = Math.max(moonView.getWidth(), moonView.getHeight());
        Animator circularReveal =
                ViewAnimationUtils.createCircularReveal(moonView, cx, cy, 0, finalRadius);
        // Made visible before start, so the growing circle is seen from its first frame.
        moonView.setVisibility(View.VISIBLE);
        circularReveal.setDuration(enterDuration);
        circularReveal.setInterpolator(new AccelerateInterpolator());
        circularReveal.start();
        return circularReveal;
    }

    public void hideSystemUi() {
        View view = activity.getWindow().getDecorView();
        // Sticky immersive mode lets bars that were swiped in hide again by themselves, and the
        // layout flag keeps content under the status bar while it is hidden.
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Set the content to appear under the status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void showSystemUi() {
        View view = activity.getWindow().getDecorView();
        // Zero clears every flag set by hideSystemUi, restoring the bars and normal layout.
        view.setSystemUiVisibility(0);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyEnterTransition(Transition.TransitionListener listener) {
        Transition transition = TransitionInflater.from(activity).inflateTransition(R.transition.changebounds_with_arcmotion);
        // The listener is optional; null only skips adding it.
        if (listener != null) {
            transition.addListener(listener);
        }
        activity.getWindow().setEnterTransition(transition);


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyReturnTransition(Transition.TransitionListener listener) {
        Transition transition = new Fade();
        if (listener != null) {
            transition.addListener(listener);
        }
        activity.getWindow().setReturnTransition(transition);
        // Duration and delay are set after the transition is handed to the window, but it is the
        // same object, so they still apply. With both at 500 ms, the fade begins half a second
        // after the return starts and ends after one second.
        transition.setDuration(exitDuration);
        transition.setStartDelay(exitDuration);
    }
}
