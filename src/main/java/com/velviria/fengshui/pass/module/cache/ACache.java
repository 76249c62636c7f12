/*
 * Keeps a static map of ACache objects by string key, and a manager that tracks a cache
 * directory's total byte size, its file count and each file's last-modified time. CacheCountTask,
 * run as a Runnable, lists the directory once, sums the file lengths, counts the files and records
 * their timestamps. It then publishes the totals into the manager's atomic counters, reaching the
 * private fields through the static accessors.
 */
package com.velviria.fengshui.pass.module.cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ACache {
    private static Map<String, ACache> instances = new HashMap<String, ACache>();

    public static class ACacheManager {
        protected File cacheDir;
        private AtomicLong cacheSize;
        private AtomicInteger cacheCount;
        private Map<File, Long> fileTimes;

        // Static accessors used by the background size-counting task
        static AtomicInteger cacheCountOf(ACacheManager manager) {
            return manager.cacheCount;
        }

        static AtomicLong cacheSizeOf(ACacheManager manager) {
            return manager.cacheSize;
        }

        static Map fileTimesOf(ACacheManager manager) {
            return manager.fileTimes;
        }

        static long sizeOf(ACacheManager manager, File file) {
            return manager.calculateSize(file);
        }

        private long calculateSize(File file) {
            return file.length();
        }

        static class CacheCountTask implements Runnable {
            /**
             * manager must be assigned before run is called, because run reads it with no null
             * check.
             */
            ACache.ACacheManager manager;

            @Override
            public void run() {
                File[] fileList = this.manager.cacheDir.listFiles();
                // listFiles returns null when cacheDir is not a readable directory; the counters
                // and times are then left as they were.
                if (fileList != null) {
                    int tmpSize = 0;
                    int tmpCount = 0;
                    for (File file : fileList) {
                        // The running total is an int, so a total past Integer.MAX_VALUE wraps:
                        // two 1 GiB files give 2147483648, which becomes -2147483648.
                        tmpSize = (int) (tmpSize + ACache.ACacheManager.sizeOf(this.manager, file));
                        tmpCount++;
                        // Entries are added or overwritten for each listed file; the map is not
                        // cleared here, so files that are gone keep their old entries.
                        ACache.ACacheManager.fileTimesOf(this.manager).put(file, Long.valueOf(file.lastModified()));
                    }
                    // Both totals are written only after the loop, so readers keep seeing the old
                    // values while the scan is running.
                    ACache.ACacheManager.cacheSizeOf(this.manager).set(tmpSize);
                    ACache.ACacheManager.cacheCountOf(this.manager).set(tmpCount);
                }
            }
        }
    }

    private static class Utils {
    }

}
