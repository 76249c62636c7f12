package com.velviria.fengshui.pass.module.cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ACache {
    /**
     * Caches are kept per string key in a plain HashMap, which has no synchronization of its own.
     */
    private static Map<String, ACache> instances = new HashMap<String, ACache>();

    /**
     * Size and count are atomics so the background counting task can publish totals that other
     * threads read.
     */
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

        /**
         * Size is the file length in bytes; File.length returns 0 for a missing file.
         */
        private long calculateSize(File file) {
            return file.length();
        }
    }

    private static class Utils {
    }

}
