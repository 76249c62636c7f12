/*
 * Click helpers for views. The setClickListener overloads all funnel into attachClickListeners,
 * which wraps each view in its own debouncing listener that gates clicks per view with a default
 * 700 ms interval. OnMultiClickListener counts rapid consecutive clicks, and OnUtilsTouchListener
 * applies press scale and alpha feedback. Per-view state is kept in view tags under negative keys:
 * -7 holds the last accepted click time, -1 the press scale increment, and -2 and -3 the pressed
 * and released alpha.
 */
package oms.mmc.fast.base.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class ClickUtils {

    private ClickUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void setClickListener(View targetView, View.OnClickListener onClickListener) {
        setClickListeners(new View[]{targetView}, onClickListener);
    }

    public static void setClickListenersWithInterval(View[] targetViews, @IntRange long intervalMillis, View.OnClickListener onClickListener) {
        attachClickListeners(targetViews, false, intervalMillis, onClickListener);
    }

    public static void setClickListeners(View[] targetViews, View.OnClickListener onClickListener) {
        setClickListenersWithInterval(targetViews, 700, onClickListener);
    }

    private static void attachClickListeners(View[] targetViews, final boolean useGlobalGate, @IntRange final long intervalMillis, final View.OnClickListener onClickListener) {
        // A null or empty array, or a null listener, attaches nothing. Null entries in the array
        // are skipped.
        if (targetViews == null || targetViews.length == 0 || onClickListener == null) return;
        for (View v : targetViews) {
            if (v == null) continue;
            // Each view gets a new listener, which replaces any existing click listener.
            // useGlobalGate is false here, so one view's clicks never block another's.
            v.setOnClickListener(new OnDebouncingClickListener(useGlobalGate, intervalMillis) {
                @Override
                public void onDebouncedClick(View v) {
                    onClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * Calls onMultiClickProgress for each click in a run whose gaps are shorter than
     * intervalMillis, and onMultiClickComplete on reaching maxClicks. With maxClicks 3 and 500 ms,
     * clicks at 0, 200 and 400 ms give progress 1, progress 2, then complete. A click at 600 ms
     * restarts at progress 1.
     */
    public abstract static class OnMultiClickListener implements View.OnClickListener {
        private int clickCount;
        private long lastClickTime;
        private int maxClicks;
        private long intervalMillis;

        public OnMultiClickListener() {
        }

        public OnMultiClickListener(int maxClicks, long intervalMillis) {
            this.maxClicks = maxClicks;
            this.intervalMillis = intervalMillis;
        }

        public abstract void onMultiClickProgress(View v, int count);

        public abstract void onMultiClickComplete(View v);

        @Override
        public void onClick(View v) {
            // With maxClicks at 1 or below, including the no-argument constructor's 0, every click
            // completes at once and no time is tracked.
            if (maxClicks <= 1) {
                onMultiClickComplete(v);
                return;
            }
            long now = System.currentTimeMillis();
            // On the first click lastClickTime is 0, so the gap is large and the count starts at
            // 1.
            if (now - lastClickTime < intervalMillis) {
                clickCount++;
                if (clickCount == maxClicks) {
                    onMultiClickComplete(v);
                } else if (clickCount < maxClicks) {
                    onMultiClickProgress(v, clickCount);
                } else {
                    clickCount = 1;
                    onMultiClickProgress(v, clickCount);
                }
            } else {
                clickCount = 1;
                onMultiClickProgress(v, clickCount);
            }
            // The time is updated on every click, so each gap is measured from the previous click,
            // not from the start of the run.
            lastClickTime = now;
        }
    }

    public abstract static class OnDebouncingClickListener implements View.OnClickListener {
        private final long intervalMillis;
        // Shared across all listeners: one click anywhere blocks the others until the interval passes
        private static boolean clickAllowed = true;
        /**
         * Posted after a global-gated click to reopen the shared gate once the interval has
         * passed.
         */
        private static final Runnable enableClickRunnable = () -> clickAllowed = true;

        private final boolean useGlobalGate;

        /**
         * The default uses the global gate and a 700 ms interval.
         */
        public OnDebouncingClickListener() {
            this(true, 700);
        }

        public OnDebouncingClickListener(boolean useGlobalGate, long intervalMillis) {
            this.useGlobalGate = useGlobalGate;
            this.intervalMillis = intervalMillis;
        }

        public abstract void onDebouncedClick(View v);

        /**
         * Tag -7 stores the time of the last accepted click. A view without a Long tag accepts its
         * first click. Rejected clicks leave the tag unchanged, so with 700 ms, after a click at
         * 1000 a click at 1700 is rejected and one at 1701 is accepted.
         */
        private static boolean isPerViewClickAllowed(@NonNull View v, long intervalMillis) {
            final long id = System.currentTimeMillis();
            long previousClickTime = 0;
            Object tag = v.getTag(-7);
            if (!(tag instanceof Long)) {
                v.setTag(-7, id);
                return true;
            }else {
                previousClickTime = (long) tag;
            }
            if ((id - previousClickTime) <= intervalMillis) {
                return false;
            }
            v.setTag(-7, id);
            return true;
        }

        @Override
        public final void onClick(View v) {
            if (useGlobalGate) {
                if (clickAllowed) {
                    clickAllowed = false;
                    v.postDelayed(enableClickRunnable, intervalMillis);
                    onDebouncedClick(v);
                }
            } else {
                if (isPerViewClickAllowed(v, intervalMillis)) {
                    onDebouncedClick(v);
                }
            }
        }
    }

    /**
     * A single shared instance, created lazily when the holder class is first loaded.
     */
    private static class OnUtilsTouchListener implements View.OnTouchListener {
        private static class LazyHolder {
            private static final OnUtilsTouchListener instance = new OnUtilsTouchListener();
        }

        /**
         * Tag -1 holds a scale increment. For example, 0.1 animates the view to 1.1 on press and
         * back to 1.0 on release over 200 ms. Without a Float tag the scale does not change.
         */
        private void animatePressScale(View targetView, boolean isPressed) {
            Object scaleObj = targetView.getTag(-1);
            if (!(scaleObj instanceof Float)) return;
            float scaleRatio = 1F;
            if (isPressed) {
                scaleRatio += (Float) scaleObj;
            }
            targetView.animate()
                    .scaleX(scaleRatio)
                    .scaleY(scaleRatio)
                    .setDuration(200)
                    .start();
        }

        private void applyPressAlpha(View targetView, boolean isPressed) {
            // Tag -2 holds the pressed alpha and -3 the released alpha. A missing tag leaves the
            // alpha as it is.
            int tagKey = isPressed ? -2 : -3;
            Object alphaObj = targetView.getTag(tagKey);
            if (!(alphaObj instanceof Float)) return;
            targetView.setAlpha((Float) alphaObj);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                animatePressScale(v, true);
                applyPressAlpha(v, true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                animatePressScale(v, false);
                applyPressAlpha(v, false);
            }
            // Returning false leaves the event unconsumed, so click listeners still fire.
            return false;
        }
    }
}
