/*
 * A rising dot particle. On its first update it picks a random spot inside the host view and a
 * random size. It then moves up by gravity × dt each frame and jumps back to the bottom once it
 * has left the top. All instances share one statically held bitmap, decoded only once.
 */
package com.talvavan.mingdeng.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.talvavan.mingdeng.R;

import oms.mmc.fu.view.ShapeEntity;

/**
 *  祝福小点显示效果
 */
public class FuDotShape extends ShapeEntity {
    private View hostView;
    /**
     * Static, so it is shared by every dot and decoded only the first time a dot is built.
     */
    private static Bitmap bitmap;
    /**
     * Randomising waits until the first update, because the host view may still be zero-sized
     * during construction.
     */
    private boolean initPending = true;
    private double gravity;
    private float scaleRange;

    public FuDotShape(double gravity, float scaleRange, View hostView) {
        this.gravity = gravity;
        this.hostView = hostView;
        this.scaleRange = scaleRange;

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(hostView.getResources(),
                    R.drawable.qifu_fy_dot);
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Until the first update, the dot sits centred on the origin.
        position[0] = (int)(-width/2.0f);
        position[1] = (int)(-height/2.0f);
    }


    @Override
    public void update(float dt) {
        if (initPending) {
            // 随机换位置, 尺寸.
            initPending = false;
            position[0] = (int)(hostView.getWidth() * Math.random());
            position[1] = (int) (hostView.getHeight() * Math.random());
            // Scale falls in [0.1, scaleRange + 0.1), so scaleRange 0.5 gives 0.1 to 0.6. Width
            // and height are scaled only once, because initPending is now false.
            scale[0] = (float) (scaleRange * Math.random() + 0.1f);
            scale[1] = scale[0];
            width = (int)(width * scale[0]);
            height = (int)(height * scale[1]);
        }

        // A positive gravity moves the dot up, since y is subtracted.
        position[1] = (float) (position[1] - gravity * dt);
        // 如果移出顶部, 则回到底部.
        if (position[1] + getScaledHeight() <= 0) {
            position[1] = hostView.getHeight();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
