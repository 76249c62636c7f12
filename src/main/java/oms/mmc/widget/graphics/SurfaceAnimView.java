/*
 * A SurfaceView host for a DrawManager with the same lifecycle wiring as the plain view: size
 * changes set the dimensions and start it, window focus resumes or pauses it, detaching stops it,
 * and touches go to the guides. Each frame is drawn directly on the manager's thread by locking
 * the surface canvas, painting every element and posting the buffer. No UI-thread round trip is
 * needed, and there is no onDraw, so elements reach the screen only through drawFrame.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import oms.mmc.widget.graphics.anim.DrawManager;

public class SurfaceAnimView extends SurfaceView {
    private MyDrawManager drawManager = new MyDrawManager();

    /**
     * As in the plain view, these pass-through overrides exist so the enclosing class can call the
     * manager's protected methods.
     */
    private class MyDrawManager extends DrawManager {

        @Override
        protected void setContext(Context context) {
            super.setContext(context);
        }

        @Override
        protected void setHeight(int height) {
            super.setHeight(height);
        }

        @Override
        protected void setWidth(int width) {
            super.setWidth(width);
        }

        @Override
        protected void drawElements(Canvas canvas) {
            super.drawElements(canvas);
        }

        @Override
        protected void start() {
            super.start();
        }

        @Override
        protected void stop() {
            super.stop();
        }

        @Override
        protected void pause() {
            super.pause();
        }

        @Override
        protected void resume() {
            super.resume();
        }

        @Override
        protected boolean onTouch(MotionEvent event) {
            return super.onTouch(event);
        }

        @Override
        protected void drawFrame() {
            // lockCanvas returns null while the surface is not available, for example before it is
            // created or after it is destroyed, and that frame is then skipped.
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                drawManager.drawElements(canvas);
                // Posts the buffer to the screen; a locked canvas must be unlocked before the
                // surface can be locked again.
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    public DrawManager getDrawManager() {
        return drawManager;
    }

    public SurfaceAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawManager.setContext(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawManager.stop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawManager.setWidth(w);
        drawManager.setHeight(h);
        // Retried on each size change until the manager sees a positive width and height and marks
        // itself started.
        if (!drawManager.isStarted()) {
            drawManager.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return drawManager.onTouch(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            drawManager.resume();
        } else {
            drawManager.pause();
        }
    }
}
