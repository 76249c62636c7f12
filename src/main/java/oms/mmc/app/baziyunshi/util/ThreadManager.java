/*
 * Hands out one shared ThreadPoolProxy, created on the first request under defaultPoolLock.
 * Callers submit Runnables through its execute method, which builds the underlying
 * ThreadPoolExecutor on first use and builds it again whenever the previous one has been shut
 * down.
 */
package oms.mmc.app.baziyunshi.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    private static ThreadPoolProxy defaultPool;
    private static Object defaultPoolLock=new Object();
    private static Object customLock=new Object();
    private static Object otherLock=new Object();
    private static Map<String,ThreadPoolProxy> proxyMap=new HashMap<>();
    private static Object mapLock=new Object();

    //对外提供方法使用
    public static ThreadPoolProxy getDefaultPool(){
        synchronized (defaultPoolLock){
            if (defaultPool==null){
                // Core and maximum sizes are both 5 and the queue is unbounded, so at most five
                // threads run and further tasks wait in the queue; the keep-alive of 5 is in
                // milliseconds because execute passes TimeUnit.MILLISECONDS.
                defaultPool=new ThreadPoolProxy(5,5,5L);
            }
            return defaultPool;
        }
    }

    //自定义线程池
    public static  class ThreadPoolProxy {
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveTime;
        private ThreadPoolExecutor executor;

        private ThreadPoolProxy(int corePoolSize,int maxPoolSize,long keepAliveTime){
            this.corePoolSize=corePoolSize;
            this.maxPoolSize=maxPoolSize;
            this.keepAliveTime=keepAliveTime;
        }

        /**
         * Synchronized on the proxy, so two callers cannot both see a missing or shut-down
         * executor and each create a new one.
         */
        public synchronized void execute(Runnable r){
            if (r==null){
                return;
            }
            if (executor==null || executor.isShutdown()){
                executor=new ThreadPoolExecutor
                        (
                                corePoolSize,
                                maxPoolSize,
                                keepAliveTime,
                                TimeUnit.MILLISECONDS,
                                new LinkedBlockingQueue<Runnable>(),
                                Executors.defaultThreadFactory(),
                                new ThreadPoolExecutor.AbortPolicy()
                        );
            }
            executor.execute(r);
        }
    }
}
