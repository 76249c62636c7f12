/*
 * Bitmap helpers for views, plus two click listeners. saveBitmap writes a bitmap to a new PNG
 * file. createViewBitmap renders a view over a tiled background and calls scaleResize when tiles
 * should match the view width. decodeSampledBitmap loads an image Uri at a resolution reduced
 * according to its stream length. The listeners log an analytics event and then open their target;
 * code in the same package sets their fields.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import calravio.talvavan.com.lib.weight.CanDragLayout;

/**
 * <p>
 *     FSLP中的工具类, 都是跟view相关的
 * </p>
 */
public class ViewUtils extends BaseViewUtils {

    public static File saveBitmap(Context context, Bitmap bitmap) {
        File file = BaseViewUtils.createLuopanPngFile(context);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect; the file is returned whether
            // or not the write succeeded, and errors are only logged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when an exception skipped the close inside try.
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return file;
    }

    public static Bitmap createViewBitmap(View v, int rid, int prid, boolean isResize) {
        int w = v.getWidth();
        int h = v.getHeight();

        // RGB_565 has no alpha, so areas left uncovered stay black; w and h must be positive, or
        // createBitmap throws.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Bitmap b2 = null;
        if (rid != 0) {
            b2 = BitmapFactory.decodeResource(v.getResources(), rid);
        }
        Bitmap b3 = null;
        if (prid != 0) {
            b3 = BitmapFactory.decodeResource(v.getResources(), prid);
        }
        int tileWidth = 0;
        int tileHeight = 0;
        int x = 0;
        int y = 0;

        int now = 0;
        Paint paint = new Paint();

        Canvas canvas = new Canvas(bmp);
        if (b2 != null) {
            // With isResize, each tile is scaled to the view's width, so a single column spans it.
            if (isResize) {
                b2 = scaleResize(b2, w);
                if (b3 != null) {
                    b3 = scaleResize(b3, w);
                }
            }
            tileWidth = b2.getWidth();
            tileHeight = b2.getHeight();
            // 平铺背景图, 每列第一张用b2, 其余用b3(若有)
            do {
                // Example: a 100x100 view with 50x40 tiles draws column x=0 at y=0 (b2), then 40,
                // 80 and 120 (b3), then column x=50 the same way, then one b2 at (100,0) before
                // the x >= w check ends the loop.
                Bitmap bt = now == 1 && b3 != null ? b3 : b2;
                canvas.drawBitmap(bt, x, y, paint);
                canvas.save();
                canvas.restore();
                if (x >= w)
                    break;
                // A tile is drawn at y >= h before moving to the next column, so each column
                // overshoots by one tile.
                if (y < h) {
                    y += tileHeight;
                    now = 1;
                    continue;
                }
                x = tileWidth + x;
                y = 0;
                now = 0;
            } while (true);
        }

        v.draw(canvas);
        return bmp;
    }

    private static Bitmap scaleResize(Bitmap bitmap, int w) {
        // Example: a 200x150 tile with w = 400 gives rate 2.0 and a 400x300 result; using one rate
        // for both axes keeps the aspect ratio.
        float rate = (float) w / (float) bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(rate, rate);
        int sw = bitmap.getWidth();
        int sh = bitmap.getHeight();

        return Bitmap.createBitmap(bitmap, 0, 0, sw, sh, matrix, true);
    }

    /**
     * 根据URI，获得降低采样率后的图片。
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) {
        int scale = 1;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // available() is taken as the image's byte size; for example, 3145728 bytes falls
            // between 2 MiB and 4 MiB and gives scale 4. A length equal to a bound, or 100 MiB and
            // above, keeps scale 1.
            long lens = in.available();
            if (lens >= 1048576L) {
                if (lens > 1048576L && lens < 2097152L) {
                    scale = 2;
                } else if (lens > 2097152L && lens < 4194304L) {
                    scale = 4;
                } else if (lens > 4194304L && lens < 10485760L) {
                    scale = 10;
                } else if (lens > 10485760L && lens < 52428800L) {
                    scale = 50;
                } else if (lens > 52428800L && lens < 104857600L) {
                    scale = 100;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            if (scale <= 0) {
                scale = 2;
            }
            // BitmapFactory rounds inSampleSize down to a power of two, so 10, 50 and 100 decode
            // at 1/8, 1/32 and 1/64 of the width and height.
            options.inSampleSize = scale;  /** 值为整数 */
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static class TypeBtnClickListener
            implements View.OnClickListener {
        Activity activity;
        String url;

        @Override
        public void onClick(View v) {
            // The analytics event is logged before url is opened; activity and url must already be
            // set.
            MobclickAgent.onEvent(this.activity, "xufu", "点击");
            IntentHelper.openWeb(this.activity, this.url);
        }
    }

    static class TypeBtnDragClickListener
            implements CanDragLayout.OnDragLayoutClickListener {
        Activity activity;
        String link;
        String extraData;

        @Override
        public void onDragLayoutClick() {
            MobclickAgent.onEvent(this.activity, "xufu", "点击");
            if ((this.link.contains("https://")) || (this.link.contains("http://"))) {
                PluginAppController.getInstance().openInternalUrl(this.activity, this.link);
            } else {
                PluginAppController.getInstance().openModule(this.activity, this.link, this.extraData);
            }
        }
    }
}
