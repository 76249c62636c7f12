// Stand-in for OkGo's FileCallback (the app's private OkGo fork, not served): saves the body to
// folder/fileName, reporting downloadProgress on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String folder;
    private final String fileName;

    /**
     * Used as given; OkGo fills in a default folder, and a name from the response, when empty.
     */
    public FileCallback(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, fileName);
        final Progress progress = new Progress();
        progress.url = response.request().url().toString();
        progress.folder = folder;
        progress.fileName = fileName;
        progress.filePath = file.getAbsolutePath();
        progress.status = Progress.LOADING;
        Handler handler = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        progress.totalSize = body == null ? -1 : body.contentLength();
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
                final float fraction = progress.fraction;
                // Progress is posted after every chunk; OkGo throttles these updates to a refresh
                // interval.
                handler.post(() -> {
                    progress.fraction = fraction;
                    downloadProgress(progress);
                });
            }
        } finally {
            response.close();
        }
        progress.status = Progress.FINISH;
        return file;
    }
}
