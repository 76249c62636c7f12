// Stand-in for OkGo's download table (the app's private OkGo fork, not served): download Progress
// records by tag, kept in memory for the life of the process.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ConcurrentHashMap<String, Progress> records = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Progress get(String tag) {
        return tag == null ? null : records.get(tag);
    }

    public void replace(Progress progress) {
        if (progress != null && progress.tag != null) records.put(progress.tag, progress);
    }

    public void delete(String tag) {
        if (tag != null) records.remove(tag);
    }
}
