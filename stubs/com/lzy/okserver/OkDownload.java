// Stand-in for okserver's OkDownload (the app's OkGo fork, not served): the download folder and
// the tasks by tag, run on a small thread pool.
package com.lzy.okserver;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private String folder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        DownloadTask task = INSTANCE.tasks.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request);
            INSTANCE.tasks.put(tag, task);
        }
        return task;
    }

    /** The task for a stored Progress record, reusing a live task of the same tag. */
    public static DownloadTask restore(Progress progress) {
        DownloadTask task = INSTANCE.tasks.get(progress.tag);
        if (task == null) {
            task = request(progress.tag, MMCHttp.<File>get(progress.url));
            task.progress.fileName = progress.fileName;
        }
        return task;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public String getFolder() {
        if (folder == null) folder = new File(MMCHttp.getInstance().getContext().getCacheDir(), "download").getAbsolutePath();
        return folder;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void startAll() {
        for (DownloadTask task : tasks.values()) {
            if (task.progress.status != Progress.FINISH) task.start();
        }
    }

    public void pauseAll() {
        for (DownloadTask task : tasks.values()) task.pause();
    }
}
