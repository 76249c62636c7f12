/*
 * Wraps Glide for three kinds of load: into an ImageView as is, into an ImageView cropped to a
 * circle, or into a Bitmap passed to a LoadImageCallback. Each public load first asks canLoad. On
 * refusal the view loads do nothing, while the bitmap load reports onFail. GlideRoundTransform
 * ties its cache key, equality and hash to its radius.
 */
package mmc.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Image loading through Glide; a placeholder of 0 means none. */
public class GlideImageLoader {

    /** False for an activity that is finishing or gone, where Glide may not start a load. */
    protected static boolean canLoad(Context context) {
        // Activity is tested first because a non-null activity can still be finishing or
        // destroyed. Any other non-null context, such as the application context, passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    private static <T> RequestBuilder<T> placeholders(RequestBuilder<T> request, int placeholder) {
        // One resource serves as both the loading image and the error image, and 0 sets neither.
        return placeholder == 0 ? request : request.placeholder(placeholder).error(placeholder);
    }

    public void displayImage(Context context, String url, ImageView imageView, int placeholder) {
        if (canLoad(context)) {
            placeholders(Glide.with(context).load(url), placeholder).into(imageView);
        }
    }

    /** The image cropped to a circle, as avatars are shown. */
    public void loadUrlImageToRound(Context context, ImageView imageView, String url, int placeholder) {
        if (canLoad(context)) {
            // Glide does not transform placeholder or error drawables, so those show uncropped
            // while the loaded image is circular.
            placeholders(Glide.with(context).load(url), placeholder).transform(new CircleCrop()).into(imageView);
        }
    }

    public void loadImageToBitmap(Context context, String url, final LoadImageCallback callback) {
        // A refused context fails at once, before any Glide call. The callback may be null here
        // and in both Glide callbacks.
        if (!canLoad(context)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        // A CustomTarget built without a size asks for Target.SIZE_ORIGINAL, so the bitmap arrives
        // at its full decoded size.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Rounds the corners of an image by a radius in pixels. */
    public static class GlideRoundTransform extends BitmapTransformation {

        private final int radius;

        public GlideRoundTransform(Context context, int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored, so with radius 12 a 200x200 bitmap comes back
            // 200x200 with 12-pixel rounded corners.
            return TransformationUtils.roundedCorners(pool, toTransform, radius);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key is the text plus the radius, so radius 8 and radius 12 write different bytes
            // and never share a disk cache entry. Keep it in step with equals and hashCode.
            messageDigest.update(("mmc.image.GlideRoundTransform" + radius).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            // Two instances with the same radius are equal, so Glide treats them as the same
            // transformation in its cache keys.
            return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ("mmc.image.GlideRoundTransform" + radius).hashCode();
        }
    }
}
