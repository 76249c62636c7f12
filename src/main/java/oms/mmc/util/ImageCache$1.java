package oms.mmc.util;

import android.content.Context;

import java.io.File;

class ImageCache$1 extends Thread {

    @Override
    public void run() {
        File file = ImageCache.getImageDir(cache);
        if (file != null && file.exists()) {
            long size = ImageCache.getFolderSize(cache, file);
            // whole megabytes
            long mb = size / 1048576L;
            if (mb > 6F) {
                ImageCache.getTag();
                ImageCache.clearDirectory(file);
            }
        }
    }

    ImageCache cache;
    Context context;

    ImageCache$1(ImageCache cache, Context context) {
        this.cache = cache;
        this.context = context;
    }
}
