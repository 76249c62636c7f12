// Stand-in for okserver's DownloadTask (the app's OkGo fork, not served): downloads one url to
// the download folder on a worker thread, records its Progress in DownloadManager and
// reports to the registered listeners on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadTask implements Runnable {
    public final Progress progress;
    private final Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Call call;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        progress.status = Progress.NONE;
        DownloadManager.getInstance().replace(progress);
    }

    /** Records the task's progress, so DownloadManager finds it by tag later. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(Object tag) {
        listeners.remove(tag);
    }

    /** Starts the download unless it is waiting, running or finished. */
    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING || progress.status == Progress.FINISH) return;
        progress.status = Progress.WAITING;
        progress.exception = null;
        OkDownload.getInstance().execute(this);
    }

    public void pause() {
        Call running = call;
        if (running != null) running.cancel();
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) progress.status = Progress.PAUSE;
    }

    @Override
    public void run() {
        if (progress.status != Progress.WAITING) return;
        progress.status = Progress.LOADING;
        post(l -> l.onStart(progress));
        File file = null;
        try {
            call = request.getRawCall();
            Response response = call.execute();
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            if (progress.fileName == null) {
                String path = response.request().url().encodedPath();
                String name = path.substring(path.lastIndexOf('/') + 1);
                progress.fileName = name.isEmpty() ? String.valueOf(progress.url.hashCode()) : name;
            }
            File dir = new File(progress.folder);
            dir.mkdirs();
            file = new File(dir, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            progress.totalSize = response.body().contentLength();
            progress.currentSize = 0;
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
                    post(l -> l.onProgress(progress));
                }
            }
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            final File done = file;
            post(l -> l.onFinish(done, progress));
        } catch (Exception e) {
            if (progress.status == Progress.PAUSE) return;
            progress.status = Progress.ERROR;
            progress.exception = e;
            post(l -> l.onError(progress));
        } finally {
            call = null;
            DownloadManager.getInstance().replace(progress);
        }
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(Event event) {
        handler.post(() -> {
            for (DownloadListener listener : listeners.values()) event.send(listener);
        });
    }
}
