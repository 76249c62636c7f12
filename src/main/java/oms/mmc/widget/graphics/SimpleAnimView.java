/*
 * A plain View that hosts a DrawManager and wires it into the view lifecycle. A size change passes
 * the dimensions and asks it to start, window focus resumes or pauses it, and detaching stops it.
 * Touches go to its guide tree, and onDraw paints its element list. Frames are produced on the
 * manager's handler thread, so drawFrame hands each frame to this view's handler, which
 * invalidates the view, while the manager thread waits until that has run before the frame-end
 * hooks fire.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import oms.mmc.widget.graphics.anim.DrawManager;

public class SimpleAnimView extends View {
    /**
     * Bound to the looper of the thread that constructs the view; drawFrame posts each
     * invalidation through it.
     */
    private Handler handler = new Handler();
    private MyDrawManager drawManager = new MyDrawManager();

    /**
     * These overrides only call the superclass, but they let the enclosing view call DrawManager's
     * protected methods, which Java would not allow from another package.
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
            // Invalidate on the UI thread and block until it has been posted
            synchronized (this) {
                // Posting at the front of the queue puts the invalidation ahead of other pending
                // work on that looper, which keeps the manager thread's wait short.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        SimpleAnimView.this.invalidate();
                        // The draw thread holds this monitor while posting, so the runnable cannot
                        // get the lock until wait releases it; notifyAll therefore cannot fire
                        // before the wait starts and be lost.
                        synchronized (MyDrawManager.this) {
                            MyDrawManager.this.notifyAll();
                        }
                    }
                });
                try {
                    // Blocks the manager thread, so drawFrame must not run on the handler's own
                    // thread, or the posted runnable could never run.
                    this.wait();
                } catch (InterruptedException e) {
                    // An interrupt only ends the wait early, and the frame hooks then continue
                    // without the invalidation being confirmed.
                    e.printStackTrace();
                }
            }
        }
    }
    
    public DrawManager getDrawManager() {
    	return drawManager;
    }

    public SimpleAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawManager.setContext(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawManager.stop();
    }

    @Override
    protected void onDraw(Canvas cv) {
        super.onDraw(cv);
        drawManager.drawElements(cv);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawManager.setWidth(w);
        drawManager.setHeight(h);
        // DrawManager starts only when width and height are both above zero, so a zero-sized first
        // layout leaves it unstarted, and a later size change tries again.
        if (!drawManager.isStarted()) {
            drawManager.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the guide tree, and its return value decides whether the view
        // consumes the gesture.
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
