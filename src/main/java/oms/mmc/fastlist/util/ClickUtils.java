/*
 * Helpers for View clicks: debounced clicks that drop repeats inside an interval, timed either per
 * view or through one flag shared by all listeners, and a listener that counts rapid successive
 * clicks up to a set maximum. A touch listener scales a view and sets its alpha on press and
 * release, from values stored in its tags. The public setDebouncing methods all funnel into
 * applyDebouncingClick.
 */
package oms.mmc.fastlist.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * 描述  多次点击的工具类。
 */
public class ClickUtils {

    /**
     * Throwing here also blocks instantiation by reflection, not only by ordinary code.
     */
    private ClickUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Returns silently on a null or empty array or a null listener and skips null entries. Each
     * view gets its own listener instance, which replaces any click listener set before.
     */
    private static void applyDebouncingClick(View[] viewArray, boolean global, @IntRange(from = 0) long intervalMillis, View.OnClickListener onClickListener) {
        if (viewArray == null) return;
        if (viewArray.length == 0) return;
        if (onClickListener == null) return;

        for (View v : viewArray) {
            if (v == null) continue;
            v.setOnClickListener(new OnDebouncingClickListener(global, intervalMillis) {
                @Override
                public void onDebouncingClick(View v) {
                    onClickListener.onClick(v);
                }
            });
        }

    }

    /**
     * Wraps the view in a one-element array, so it gets the 700 ms per-view debounce.
     */
    public static void setDebouncingClick(View view, View.OnClickListener onClickListener) {
        setDebouncingClicks(new View[]{view}, onClickListener);
    }

    /**
     * 在间隔时间内只处理第一次的点击，其它都丢弃掉
     *
     * 每个 View 单独记录上次点击时间
     *
     * @param intervalMillis 指定的间隔时间
     * @param onClickListener 指定的点击回调
     */
    public static void setDebouncingClickWithInterval(View[] viewArray, @IntRange(from = 0) long intervalMillis, View.OnClickListener onClickListener) {
        // global is false, so timing is kept in each view's tag rather than in the shared static
        // flag.
        applyDebouncingClick(viewArray, false, intervalMillis, onClickListener);
    }

    /**
     * 防抖按键绑定
     *
     * 在间隔时间内只处理第一次的点击，其它都丢弃掉
     *
     * 使用默认时间间隔 700ms
     *
     * @param onClickListener 指定的点击回调
     */
    public static void setDebouncingClicks(View[] viewArray, View.OnClickListener onClickListener) {
        setDebouncingClickWithInterval(viewArray, 700, onClickListener);
    }

    private static class OnUtilsTouchListener implements View.OnTouchListener {
        /**
         * INSTANCE is created by the class loader on the first access to LazyHolder.
         */
        private static class LazyHolder {
            private static final OnUtilsTouchListener INSTANCE = new OnUtilsTouchListener();
        }

        private void animateScale(@NonNull View v, boolean isPressed) {

            // Tag -1 holds the extra scale as a Float. For example, 0.1f makes the press target
            // 1.1, and release returns the view to 1.0, each over 200 ms. Without a Float tag
            // nothing animates.
            Object tagObj = v.getTag(-1);
            if (!(tagObj instanceof Float)) return;

            Float scale = (Float) tagObj;
            float target = 1f;
            if (isPressed) {
                target += scale;
            }

            v.animate().scaleX(target).scaleY(target).setDuration(200).start();
        }

        private void restoreAlpha(@NonNull View v, boolean isPressed) {
            // Pressed alpha is read from tag -2 and released alpha from tag -3. A missing or
            // non-Float tag leaves the alpha unchanged.
            final int key = isPressed ? -2 : -3;
            final Object alphaObj = v.getTag(key);
            if (!(alphaObj instanceof Float)) return;
            v.setAlpha((Float) alphaObj);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animateScale(v, true);
                    restoreAlpha(v, true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animateScale(v, false);
                    restoreAlpha(v, false);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    }

    public abstract static class OnMultiClickListener implements View.OnClickListener {
        // 最大连击次数
        private int maxClickCount;
        // 两次点击之间允许的最大间隔
        private long intervalMillis;
        // 最后一次点击时间
        private long lastClickTime;
        // 当前连击的次数
        private int clickCount;

        /**
         * maxClickCount stays 0 here, so every click goes straight to onMultiClickComplete.
         */
        public OnMultiClickListener() {
        }

        public OnMultiClickListener(int maxClickCount, long intervalMillis) {
            this.maxClickCount = maxClickCount;
            this.intervalMillis = intervalMillis;
        }

        public abstract void onMultiClick(View v, int clickCount);

        public abstract void onMultiClickComplete(View v);

        @Override
        public void onClick(View v) {
            // 如果少于要求的连击次数等于 1 次, 直接调用点击事件
            if (maxClickCount <= 1) {
                onMultiClickComplete(v);
                return;
            }

            // 判断当前这次点击与上次点击时间的间隔是否超过了最大的间隔时间
            long now = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click sees a huge gap and takes the timeout
            // branch. Trace with max 3 and interval 500, clicks 200 ms apart: onMultiClick(1),
            // onMultiClick(2), onMultiClickComplete. A fourth click reaches count 4 and is reset
            // to 1.
            long intervalMillis = now - lastClickTime;

            // 如果间隔的时间少于指定的间隔, 计数器+1
            // 如果间隔的时间超过了指定的间隔, 那么重置计数器
            if (intervalMillis < this.intervalMillis) {
                ++clickCount;
                // 如果当前的计数值==最大计算值，即表示符合达到连击次数预期，则回调连击【触发】接口
                if (clickCount == maxClickCount) {
                    // 回调连击【触发】接口
                    onMultiClickComplete(v);
                } else if (clickCount < maxClickCount) {
                    // 回调连击【中间过程】接口
                    onMultiClick(v, clickCount);
                } else {
                    clickCount = 1;
                    // 回调连击【中间过程】接口
                    onMultiClick(v, clickCount);
                }
            } else {
                // 超时
                clickCount = 1;
                // 回调单击事件
                onMultiClick(v, clickCount);
            }
            // Updated on every click, so the interval is measured between consecutive clicks, not
            // from the first click of a series.
            lastClickTime = now;
        }
    }

    public abstract static class OnDebouncingClickListener implements View.OnClickListener {

        /**
         * true shares the static enabled flag across every instance, and false uses per-view
         * timing in tag -7.
         */
        private final boolean global;
        private final long interval;

        /**
         * A runnable that re-enables all clicks
         * 重新启用所有点击的可运行文件
         */
        private static final Runnable resetTask = () -> {
            // Shared by all instances, so whichever view posted it, it re-enables global clicks
            // for every listener.
            enabled = true;
        };
        /**
         * [data] Whether the click should trigger the function call.
         * 点击是否应触发函数调用
         */
        private static boolean enabled = true;

        /**
         * Create a default click event listener disabled for 700ms.
         */
        public OnDebouncingClickListener() {
            this(true, 700L);
        }

        /**
         * Stores the last handled time as a boxed Long in tag -7. Rejected clicks leave the tag
         * alone, so the window runs from the last handled click. With interval 700, clicks at 1000
         * and 1700 give one call, and a click at 1701 would give a second.
         */
        private static boolean shouldHandleClick(@NonNull View view, long interval) {
            long now = System.currentTimeMillis();
            Object lastTag = view.getTag(-7);
            if (!(lastTag instanceof Long)) {
                view.setTag(-7, now);
                return true;
            }
            long lastTime = (long) lastTag;
            long duration = now - lastTime;
            if (duration <= interval) return false;

            view.setTag(-7, (long) now);
            return true;
        }

        /**
         * Create a custom interval click event listener disabled for [interval] ms.
         *
         * @param global インターバルを他のビューで共有するか
         * @param interval インターバルミリ秒
         */
        public OnDebouncingClickListener(boolean global, long interval) {
            this.global = global;
            this.interval = interval;
        }

        /**
         * Callback for after a 'debounced' click (after disabling it temporarily).
         * 防抖后的回调（暂时禁用后）。
         *
         * @param v the view that was clicked.
         */
        public abstract void onDebouncingClick(View v);

        /**
         * Overrides the default Android onClick(View v) so clicks are throttled
         * 倒抖动点击回调
         */
        @Override
        public final void onClick(View v) {
            // In global mode a click on any view during the window is dropped, and the window
            // length is the interval of the listener that closed it.
            if (global) {
                // Check if the click is 'enabled' (not clicked within the last interval)
                if (enabled) {
                    // Disable further clicks (until the enabler runnable is called again)
                    // 禁用更多点击。
                    enabled = false;
                    // Called the runnable that re-enables clicks in [interval] ms
                    v.postDelayed(resetTask, interval);
                    onDebouncingClick(v);
                }
            } else {
                if (shouldHandleClick(v, interval)) {
                    onDebouncingClick(v);
                }
            }
        }
    }
}
