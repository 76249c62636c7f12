package com.velviria.lamandys.liba_datapick;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for building, caching and uploading logs, so they keep their order. */
public class LogDataThreadPool {
    private static final LogDataThreadPool INSTANCE = new LogDataThreadPool();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private LogDataThreadPool() {
    }

    public static LogDataThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
