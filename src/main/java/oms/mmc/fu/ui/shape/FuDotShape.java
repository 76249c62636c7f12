/*
 * Models a dot that drifts upward across a view and wraps back to its bottom. All instances share
 * one bitmap, decoded when the first one is constructed. The first update places the dot at a
 * random point in the view and gives it a random size. Later updates move it up by speed times dt.
 */
package oms.mmc.fu.ui.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import oms.mmc.fu.R;
import oms.mmc.fu.view.ShapeEntity;

public class FuDotShape extends ShapeEntity {
    private boolean needsInit = true;
    private double speed;
    private View view;
    private static Bitmap dotBitmap;

    public FuDotShape(double speed, View view) {
        this.speed = speed;
        this.view = view;
        if (dotBitmap == null) {
            dotBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.fy_dot);
        }
        this.width = dotBitmap.getWidth();
        this.height = dotBitmap.getHeight();
        this.position[0] = (int) (((float) (-this.width)) / 2.0f);
        this.position[1] = (int) (((float) (-this.height)) / 2.0f);
    }

    @Override
    public void update(float dt) {
        if (this.needsInit) {
            // First frame: random start position and random scale
            this.needsInit = false;
            this.position[0] = (int) (((float) this.view.getWidth()) * Math.random());
            this.position[1] = (int) (((float) this.view.getHeight()) * Math.random());
            // Scale falls in [0.2, 0.6): a random value of 0.5 gives 0.4, which shrinks a 40 px
            // wide dot to 16 px. The view's size is read above, so a view not yet laid out puts
            // the dot at 0.
            this.scale[0] = (float) (0.20000000298023224d + (Math.random() * 0.4000000059604645d));
            this.scale[1] = this.scale[0];
            this.width = (int) (((float) this.width) * this.scale[0]);
            this.height = (int) (((float) this.height) * this.scale[0]);
        }
        this.position[1] = (float) (((double) this.position[1]) - (((double) dt) * this.speed));
        // Once position[1] + getHeight() reaches zero or less, the dot restarts at the view's
        // bottom edge.
        if (this.position[1] + ((float) getHeight()) <= 0.0f) {
            this.position[1] = (float) this.view.getHeight();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return dotBitmap;
    }
}
