package oms.mmc.widget.graphics.anim;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A step of an animation run by a DrawManager on its draw thread: set up in onInit once bound to
 * the manager, then called around every frame, on pause and resume, and for touches.
 */
public abstract class DrawGuide {

    private DrawManager manager;
    private ParentDrawGuide parent;

    protected void onInit() {
    }

    protected void onFrameStart() {
    }

    protected void onUpdate() {
    }

    protected void onFrameEnd() {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    /** Called by a guide that ends this one. */
    protected void onFinish() {
    }

    /** True when the touch was handled. */
    protected boolean onTouch(MotionEvent event) {
        return false;
    }

    public DrawManager getManager() {
        return manager;
    }

    /** The manager, which holds the draws and the drawing size. */
    public DrawManager getDrawView() {
        return manager;
    }

    void setManager(DrawManager manager) {
        this.manager = manager;
    }

    void setParent(ParentDrawGuide parent) {
        this.parent = parent;
    }

    public Context getContext() {
        return manager.getContext();
    }
}
