/*
 * Shows an image cropped to a circle, with an optional ring around it. Each image setter turns its
 * input into a Bitmap, and updateShader builds a BitmapShader from it. It then sizes the ring and
 * the image circle from the view size and border width, and updateShaderMatrix scales and centres
 * the bitmap. onDraw only paints two circles with the prepared paints. The ready and pendingSetup
 * flags hold this work back until the constructor has read the border attributes, and
 * onSizeChanged reruns it once the real size is known.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class CircleImageView extends ImageView {
    /**
     * Only CENTER_CROP is supported: setScaleType rejects anything else, and getScaleType always
     * reports this value.
     */
    private static final ScaleType scaleType = ScaleType.CENTER_CROP;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private Bitmap bitmap;
    private BitmapShader shader;
    private float circleRadius;
    private float borderRadius;
    private int bitmapWidth;
    private int bitmapHeight;

    private int borderColor = Color.BLACK;  //圈圈的颜色
    private int borderWidth = 0;            //圈圈的粗细
    /**
     * Both flags have no initializer, so a pendingSetup set by an image setter during the
     * superclass constructor survives until the constructor body checks it.
     */
    private boolean ready;
    private boolean pendingSetup;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(scaleType);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZiWeiCircleImageView, defStyle, 0);

        this.borderWidth = a.getDimensionPixelSize(R.styleable.ZiWeiCircleImageView_ziwei_border_width, 0);
        this.borderColor = a.getColor(R.styleable.ZiWeiCircleImageView_ziwei_border_color, Color.BLACK);

        a.recycle();
        // From here updateShader may build the shader, because borderWidth and borderColor now
        // hold their attribute values.
        this.ready = true;

        if (this.pendingSetup) {
            this.updateShader();
            this.pendingSetup = false;
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap, or else a new ARGB_8888 bitmap with the drawable
     * drawn into it. Returns null for a null drawable or when allocation runs out of memory, and
     * with a null bitmap updateShader rebuilds nothing.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            try {
                Bitmap e;
                if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    // A ColorDrawable, like any drawable without an intrinsic size, is rendered
                    // into a 1x1 bitmap and the shader stretches that single pixel.
                    e = Bitmap.createBitmap(1, 1, bitmapConfig);
                } else {
                    // Bitmap.createBitmap throws for a width or height of 0 or less, so only
                    // drawables with an intrinsic size reach this branch.
                    e = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
                }

                Canvas canvas = new Canvas(e);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return e;
            } catch (OutOfMemoryError oom) {
                return null;
            }
        }
    }

    /**
     * Before the constructor finishes, this only marks a pending setup. Before layout, getWidth()
     * and getHeight() are 0, which is why onSizeChanged calls it again.
     */
    private void updateShader() {
        if (!this.ready) {
            this.pendingSetup = true;
        } else if (this.bitmap != null) {
            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.bitmapPaint.setAntiAlias(true);
            this.bitmapPaint.setShader(this.shader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();
            this.borderRect.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
            // The stroke is centred on borderRadius, so subtracting a full borderWidth keeps it
            // inside the view: for a 100x100 view and borderWidth 4, borderRadius is 48 and the
            // stroke covers radii 46 to 50.
            this.borderRadius = Math.min((this.borderRect.height() - (float) this.borderWidth) / 2.0F, (this.borderRect.width() - (float) this.borderWidth) / 2.0F);
            // The image area is inset by borderWidth on every side. In the same example it spans 4
            // to 96, so circleRadius is 46 and the image meets the inner edge of the ring.
            this.imageRect.set((float) this.borderWidth, (float) this.borderWidth, this.borderRect.width() - (float) this.borderWidth, this.borderRect.height() - (float) this.borderWidth);
            this.circleRadius = Math.min(this.imageRect.height() / 2.0F, this.imageRect.width() / 2.0F);
            this.updateShaderMatrix();
            this.invalidate();
        }
    }

    /**
     * Centre-crops the bitmap into imageRect. For a 200x100 bitmap in a 92x92 area, 200*92 >
     * 92*100, so the scale is 92/100 = 0.92. The scaled width of 184 gives dx = -46, which the
     * cast truncates to -45 and the border shifts to -41, while dy becomes 0 + 4.
     */
    private void updateShaderMatrix() {
        this.shaderMatrix.set((Matrix) null);
        float scale;
        float dx = 0.0F;
        float dy = 0.0F;
        if ((float) this.bitmapWidth * this.imageRect.height() > this.imageRect.width() * (float) this.bitmapHeight) {
            scale = this.imageRect.height() / (float) this.bitmapHeight;
            dx = (this.imageRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
        } else {
            scale = this.imageRect.width() / (float) this.bitmapWidth;
            dy = (this.imageRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
        }

        this.shaderMatrix.setScale(scale, scale);
        // The int cast after adding 0.5 rounds positive offsets to whole pixels. borderWidth is
        // added because imageRect starts at borderWidth, not 0.
        this.shaderMatrix.postTranslate((float) ((int) (dx + 0.5F) + this.borderWidth), (float) ((int) (dy + 0.5F) + this.borderWidth));
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    public int getBorderColor() {
        return this.borderColor;
    }


    public int getBorderWidth() {
        return this.borderWidth;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }


    protected void onDraw(Canvas canvas) {
        if (this.getDrawable() != null) {
            // The centre uses integer division, so a view 101 pixels wide is centred at x = 50.
            canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.circleRadius, this.bitmapPaint);
            if (this.borderWidth != 0) {
                canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.borderRadius, this.borderPaint);
            }

        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.updateShader();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            // A colour change leaves the geometry as it is, so updating the paint and redrawing is
            // enough.
            this.borderPaint.setColor(this.borderColor);
            this.invalidate();
        }
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            // A new width changes both radii and the image inset, so the whole setup is rebuilt.
            this.updateShader();
        }
    }


    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        this.updateShader();
    }


    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = this.drawableToBitmap(drawable);
        this.updateShader();
    }


    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // super.setImageResource resolves the id, so the resulting drawable is read back through
        // getDrawable().
        this.bitmap = this.drawableToBitmap(this.getDrawable());
        this.updateShader();
    }


    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted silently and not forwarded, because the constructor already set
        // it on the superclass.
        if (scaleType != CircleImageView.scaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[]{scaleType}));
        }
    }
}
