/*
 * Holds one lazily created instance that owns four executors, all created in the constructor.
 * execute sends a Runnable to one of them by a numeric type and recreates that executor first if
 * it is null or shut down. runOnUiThread posts work to an Activity's main thread if it is still
 * running.
 */
package oms.mmc.fu.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * [线程池管理类]<br/>
 * 1. 当程序第一次调用ThreadPoolManage.getInstance()时，构造器中有方法用来构建需要使用的线程池
 *
 */
public class ThreadPoolManage {

    /**
     * Five threads, used for threadType 1.
     */
    private ExecutorService fixedPool;

    /**
     * One worker, so threadType 2 tasks run one after another in submission order.
     */
    private ExecutorService singlePool;

    /**
     * Grows and reuses threads as needed, used for threadType 3 and getCachedPool.
     */
    private ExecutorService cachedPool;

    /**
     * Four core threads. threadType 4 submits through execute, so tasks run at once rather than on
     * a schedule.
     */
    private ScheduledExecutorService scheduledPool;

    private static ThreadPoolManage instance;

    private ThreadPoolManage() {
        fixedPool = createFixedPool();
        singlePool = createSinglePool();
        cachedPool = createCachedPool();
        scheduledPool = createScheduledPool();
    }

    /**
     * 创建新的线程
     */
    private ExecutorService createCachedPool() {
        return Executors.newCachedThreadPool();
    }

    private ExecutorService createFixedPool() {
        return Executors.newFixedThreadPool(5);
    }

    private ScheduledExecutorService createScheduledPool() {
        return Executors.newScheduledThreadPool(4);
    }

    private ExecutorService createSinglePool() {
        return Executors.newSingleThreadExecutor();
    }

    /**
     * Double-checked lazy creation of the shared instance.
     */
    public static ThreadPoolManage getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManage.class) {
                if (instance == null) {
                    instance = new ThreadPoolManage();
                }
            }
        }
        return instance;
    }

    /**
     * Works only for an Activity that is not finishing. Any other context, or a finishing
     * activity, drops the action without running it.
     */
    public static void runOnUiThread(Context context, Runnable action) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(action);
            }
        }
    }

    public void execute(int threadType, Runnable runnable) {
        // Types other than 1 to 4 match no case, so the runnable is never run.
        switch (threadType) {
            case 1:
                if (fixedPool == null || fixedPool.isShutdown()) {
                    fixedPool = createFixedPool();
                    fixedPool.execute(runnable);
                } else {
                    fixedPool.execute(runnable);
                }
                break;
            case 2:
                if (singlePool == null || singlePool.isShutdown()) {
                    singlePool = createSinglePool();
                    singlePool.execute(runnable);
                } else {
                    singlePool.execute(runnable);
                }
                break;

            case 3://新线程
                if (cachedPool == null || cachedPool.isShutdown()) {
                    cachedPool = createCachedPool();
                    cachedPool.execute(runnable);
                } else {
                    cachedPool.execute(runnable);
                }
                break;
            case 4://定时任务
                if (scheduledPool == null || scheduledPool.isShutdown()) {

                    scheduledPool = createScheduledPool();
                    scheduledPool.execute(runnable);
                } else {
                    scheduledPool.execute(runnable);
                }
                break;
        }
    }

    /**
     * Unlike execute, this hands out the pool itself and replaces it if a caller has shut it down.
     */
    @NonNull
    public ExecutorService getCachedPool() {
        if (cachedPool == null || cachedPool.isShutdown()) {
            cachedPool = createCachedPool();
        }
        return cachedPool;
    }
}
