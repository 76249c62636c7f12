package com.velviria.fengshui.pass.module.cache;

import java.io.File;

/**
 * Rebuilds the cache totals by scanning the cache directory once and recording each file's
 * last-modified time.
 */
class ACache$ACacheManager$1 implements Runnable {
    ACache.ACacheManager manager;

    @Override
    public void run() {
        File[] fileList = this.manager.cacheDir.listFiles();
        // listFiles returns null when the directory is absent or unreadable; then the existing
        // totals are left unchanged.
        if (fileList != null) {
            int tmpSize = 0;
            int tmpCount = 0;
            for (File file : fileList) {
                // The running total is truncated to int on each step, so totals over
                // Integer.MAX_VALUE bytes wrap.
                tmpSize = (int) (((long) tmpSize) + ACache.ACacheManager.sizeOf(this.manager, file));
                tmpCount++;
                ACache.ACacheManager.fileTimesOf(this.manager).put(file, Long.valueOf(file.lastModified()));
            }
            // Totals are written only after the loop, so readers never see a partial sum.
            ACache.ACacheManager.cacheSizeOf(this.manager).set((long) tmpSize);
            ACache.ACacheManager.cacheCountOf(this.manager).set(tmpCount);
        }
    }
}
