/*
 * Runs work in the background and delivers each result on the main thread, tracking callbacks by
 * an int key so pending results can be dropped. A ComputeTask calls compute() on whatever thread
 * runs it, stores the value in the callback and posts a message whose what is the task's key and
 * whose obj is the callback to the main-looper Handler. handleMessage then calls onResult unless
 * the callback was cancelled, and clears it from both tracking maps. When an activity reaches the
 * lifecycle code held in destroyCode, cancelForActivity removes its queued messages and marks its
 * callbacks cancelled; this matches only when callbacks were stored and messages sent under that
 * activity's hashCode.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步后台任务执行器，结果回到主线程处理
 */
public final class AsyncExecutor implements Handler.Callback {
    private AsyncExecutor() {
        // The Handler is bound to the main Looper with this instance as its Callback, so every
        // posted result is processed by handleMessage on the main thread.
        mainHandler = new Handler(Looper.getMainLooper(), this);
    }

    private static class InnerHolder {
        /**
         * The holder class gives a lazily created singleton: the instance is built the first time
         * InnerHolder is touched.
         */
        static final AsyncExecutor instance = new AsyncExecutor();
    }

    private ExecutorService threadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private ArrayMap<Integer, AsyncCallback> pendingCallbacks = new ArrayMap<>();

    // 所有页面的后台任务
    private SparseArrayCompat<List<AsyncCallback>> callbacksByActivity = new SparseArrayCompat<>();
    // 将执行结果传递到主线程去执行
    private Handler mainHandler;

    public static abstract class AsyncCallback<T> {
        // 为了方便省事，直接将结果封装在这个类里面
        Object result;
        /**
         * Checked twice, before compute() runs and before onResult() is called, so a compute
         * already in progress still finishes but its result is dropped.
         */
        protected boolean cancelled = false;

        protected abstract T compute();

        protected abstract void onResult(T result);
    }

    // Activity生命周期类型
    private final int START = 0x0C;
    private final int RESUME = 0x0D;
    private final int PAUSE = 0x0E;
    private final int STOP = 0x0F;
    private final int DESTROY = 0x10;

    // 触发取消任务的生命周期
    private int destroyCode = DESTROY;

    static Handler getHandler(AsyncExecutor executor) {
        return executor.mainHandler;
    }

    // activity生命周期监听
    private class Lifecycle implements Application.ActivityLifecycleCallbacks {
        AsyncExecutor owner;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            dispatchLifecycle(owner, activity, START);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            dispatchLifecycle(owner, activity, RESUME);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            dispatchLifecycle(owner, activity, PAUSE);

        }

        @Override
        public void onActivityStopped(Activity activity) {
            dispatchLifecycle(owner, activity, STOP);

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            dispatchLifecycle(owner, activity, DESTROY);
        }
    }

    static void dispatchLifecycle(AsyncExecutor executor, Activity activity, int code) {
        executor.cancelForActivity(activity, code);
    }

    private void cancelForActivity(Activity activity, int code) {
        // Returns early for any other lifecycle code or for an activity with no tracked callbacks,
        // so the get() below always finds a list.
        if (destroyCode != code || callbacksByActivity.indexOfKey(activity.hashCode()) < 0) return;
        // 页面生命周期结束之后，取消所有标记中的回调，并移除message
        mainHandler.removeMessages(activity.hashCode());
        List<AsyncCallback> callbacks = callbacksByActivity.get(activity.hashCode());
        for (AsyncCallback callback : callbacks) {
            callback.cancelled = true;
        }
        callbacksByActivity.remove(activity.hashCode());
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mainHandler.getLooper().getThread() == Thread.currentThread()) {
            if (msg.obj instanceof AsyncCallback) {
                AsyncCallback callback = (AsyncCallback) msg.obj;
                if (callback.cancelled) {
                    return true;
                }
                callback.onResult(callback.result);
                // Cleanup runs only after a delivered result; a cancelled callback returns above
                // and is never removed from pendingCallbacks here.
                pendingCallbacks.remove(msg.what);
                if (callbacksByActivity.indexOfKey(msg.what) >= 0) {
                    List<AsyncCallback> asyncCallbacks = callbacksByActivity.get(msg.what);
                    asyncCallbacks.remove(callback);
                    // Dropping the emptied list keeps cancelForActivity's indexOfKey check meaning
                    // that live callbacks exist.
                    if (asyncCallbacks.isEmpty()) {
                        callbacksByActivity.remove(msg.what);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 在后台计算结果，再发送到主线程处理
     */
    static class ComputeTask implements Runnable {

        AsyncExecutor.AsyncCallback callback;
        int what;
        AsyncExecutor executor;

        @Override
        public void run() {

            if (callback.cancelled) return;
            callback.result = callback.compute();
            AsyncExecutor.getHandler(executor).obtainMessage(what, callback).sendToTarget();
        }

    }
}
