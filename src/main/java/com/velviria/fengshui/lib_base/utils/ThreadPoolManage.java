/*
 * Lazily builds one process-wide holder whose constructor creates four executors. These are a
 * fixed pool of 5 threads, a single-thread executor, a cached pool that grows and shrinks with
 * demand, and a scheduled pool with 4 core threads. getInstance uses double-checked locking to
 * build the holder once. getFixedPool hands out the fixed pool and recreates it if it is null or
 * shut down.
 */
package com.velviria.fengshui.lib_base.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Java 初始提供了4种线程池对象。
 * <p>
 * 1)FixedThreadPool 创建的是一个可重用的,有界线程集合的线程池对象，
 * 如果当前提交的任务量大于核心线程池中的核心线程数，那么超过的任务会先加入任务队列中等候执行
 * <p>
 * 2)SingleThreadExecutor 创建的是一个单线程化的线程池对象
 * <p>
 * 如果当前提交的任务量大于核心线程池中的核心线程数，那么超过的任务会先加入任务队列中等候执行
 * <p>
 * 3)CachedThreadPool 创建的是一个能根据任务量大小,自动扩充、回收的线程池对象。（弹性线程池算法）
 * <p>
 * 如果当前提交的任务量大于核心线程池中的核心线程数，那么超过的任务会先加入任务队列中等候执行
 * <p>
 * 4)ScheduledThreadPool 创建一个可用于定时、周期性任务的线程池对象
 */
public class ThreadPoolManage {
    private ExecutorService fixedPool;
    private ExecutorService singlePool;
    private ExecutorService cachedPool;

    private ScheduledExecutorService scheduledPool;

    private static ThreadPoolManage instance;

    private ThreadPoolManage() {
        fixedPool = createFixedThreadPool();
        singlePool = createSingleThreadPool();
        cachedPool = createCachedThreadPool();
        scheduledPool = this.createScheduledThreadPool();
    }

    /**
     * 创建弹性线程池算法
     */
    private ExecutorService createCachedThreadPool() {
        return Executors.newCachedThreadPool();
    }

    /**
     * 创建固定数量线程池算法，可以高效稳定的复用数量与设定相同线程
     */
    private ExecutorService createFixedThreadPool() {
        // Tasks beyond the 5 running at once wait in the executor's unbounded queue.
        return Executors.newFixedThreadPool(5);
    }

    /**
     * 创建定时线程池算法
     */
    private ScheduledExecutorService createScheduledThreadPool() {
        return Executors.newScheduledThreadPool(4);
    }

    /**
     * 创建单线程线程池算法，只用唯一的线程来执行相关操作
     */
    private ExecutorService createSingleThreadPool() {
        return Executors.newSingleThreadExecutor();
    }

    /**
     * 获取实例
     */
    public static ThreadPoolManage getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (ThreadPoolManage.class){
                if (instance == null){

                    instance = new ThreadPoolManage();
                }
            }
        }
        return instance;
    }

    @NonNull
    public ExecutorService getFixedPool() {
        // A shut-down executor rejects new tasks, so it is replaced with a fresh 5-thread pool
        // before being returned.
        if (fixedPool == null || fixedPool.isShutdown()) {
            fixedPool = this.createFixedThreadPool();
        }

        return fixedPool;
    }
}
