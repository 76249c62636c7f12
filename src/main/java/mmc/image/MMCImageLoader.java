/*
 * One process-wide instance holds a replaceable GlideImageLoader and forwards every call to it
 * unchanged, with no checks of its own. displayImage and loadImage make the same call, as do
 * loadBitmap and loadImageToBitmap. A loader set through setImageLoader serves all later calls.
 */
package mmc.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's image loader: hands every load to the installed GlideImageLoader (a plain one unless
 * the app sets its own).
 */
public class MMCImageLoader {

    private static final MMCImageLoader INSTANCE = new MMCImageLoader();

    private GlideImageLoader loader = new GlideImageLoader();

    public static MMCImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * There is no null check, so after setImageLoader(null) every forwarding method throws
     * NullPointerException.
     */
    public void setImageLoader(GlideImageLoader loader) {
        this.loader = loader;
    }

    public GlideImageLoader getImageLoader() {
        return loader;
    }

    public GlideImageLoader getLoader() {
        return loader;
    }

    public void displayImage(Context context, String url, ImageView imageView, int placeholder) {
        loader.displayImage(context, url, imageView, placeholder);
    }

    public void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        loader.displayImage(context, url, imageView, placeholder);
    }

    /** A user's picture, cropped to a circle. */
    public void loadUrlImage(Context context, String url, ImageView imageView, int placeholder) {
        // url and imageView swap places here to match the parameter order of loadUrlImageToRound.
        loader.loadUrlImageToRound(context, imageView, url, placeholder);
    }

    public void loadBitmap(Context context, String url, LoadImageCallback callback) {
        loader.loadImageToBitmap(context, url, callback);
    }

    public void loadImageToBitmap(Context context, String url, LoadImageCallback callback) {
        loader.loadImageToBitmap(context, url, callback);
    }
}
