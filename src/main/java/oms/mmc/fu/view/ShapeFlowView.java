package oms.mmc.fu.view;

import com.nineoldandroids.animation.Animator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its particles (the dots and flying pieces around a talisman or a lamp) and moves them on
 * every frame while it runs.
 */
public class ShapeFlowView extends View {
    private Animator.AnimatorListener flowListener;
    private List<ShapeEntity> shapeEntity = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Runnable starter = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };
    private boolean running;
    private long lastFrame;

    public ShapeFlowView(Context context) {
        super(context);
    }

    public ShapeFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<ShapeEntity> getShapeEntity() {
        return shapeEntity;
    }

    public void setShapeEntity(List<ShapeEntity> shapeEntity) {
        this.shapeEntity = shapeEntity != null ? shapeEntity : new ArrayList<ShapeEntity>();
        invalidate();
    }

    public boolean hasShapes() {
        return !shapeEntity.isEmpty();
    }

    /** Starts the flow with every particle back at its start. */
    public void start() {
        for (ShapeEntity entity : shapeEntity) {
            entity.reset();
        }
        play();
    }

    private void play() {
        removeCallbacks(starter);
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    /** Puts every particle back at its start without running. */
    public void prepare() {
        for (ShapeEntity entity : shapeEntity) {
            entity.reset();
        }
        invalidate();
    }

    /** Starts the flow and tells the listener when it starts and when no particle is left alive. */
    public void start(Animator.AnimatorListener listener) {
        flowListener = listener;
        listener.onAnimationStart(null);
        start();
    }

    public void startFlow() {
        start();
    }

    public void startDelayed(long delayMillis) {
        removeCallbacks(starter);
        postDelayed(starter, delayMillis);
    }

    /** Pauses the flow; the particles stay where they are. */
    public void stop() {
        removeCallbacks(starter);
        running = false;
    }

    /** Goes on from where stop left the particles. */
    public void resume() {
        if (hasShapes()) {
            play();
        }
    }

    /** Stops the flow and drops the particles. */
    public void release() {
        stop();
        shapeEntity.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrame) / 1000f;
        lastFrame = now;
        boolean alive = false;
        for (ShapeEntity entity : shapeEntity) {
            if (!entity.isAlive()) continue;
            alive = true;
            if (running) {
                entity.update(dt);
            }
            Bitmap bitmap = entity.getBitmap();
            if (bitmap == null) continue;
            matrix.setScale(entity.scale[0], entity.scale[1]);
            matrix.postRotate(entity.rotation, entity.getScaledWidth() / 2f, entity.getScaledHeight() / 2f);
            matrix.postTranslate(entity.position[0], entity.position[1]);
            paint.setAlpha(entity.alpha);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        if (running && !alive && flowListener != null) {
            Animator.AnimatorListener listener = flowListener;
            flowListener = null;
            running = false;
            listener.onAnimationEnd(null);
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
