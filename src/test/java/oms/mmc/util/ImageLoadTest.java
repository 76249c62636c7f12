/*
 * Feeds PNG bytes straight to an ImageDownloadListener's onSuccess, with no network, and checks
 * both effects: the listener gets a decoded bitmap and ImageCache writes a non-empty file under
 * the mmc-push-imgs cache directory.
 */
package oms.mmc.util;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ImageLoadUtil's download: a loaded image goes to its listener and into the image cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {
    @Test
    public void downloadedImageIsCached() {
        Context context = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 × 4 bitmap compressed at quality 100 gives small but valid PNG bytes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap[] loaded = new Bitmap[1];
        new ImageLoadUtil.ImageDownloadListener(new ImageCache(context), "https://img.example/a.png", new ImageLoadUtil.ILoadImageListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            @Override
            public void onImageLoadFailed() {
            }
        }).onSuccess(png.toByteArray());
        // The expected file name is the URL with ':' written as '&' and each '/' as '_'.
        assertTrue(loaded[0] != null && new File(context.getCacheDir(), "mmc-push-imgs/https&__img.example_a.png").length() > 0);
    }
}
