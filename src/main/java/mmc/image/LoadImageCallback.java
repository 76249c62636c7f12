package mmc.image;

import android.graphics.Bitmap;

/** Result of loading an image as a bitmap. */
public interface LoadImageCallback {

    void onSuccess(Bitmap bitmap);

    void onFail();
}
