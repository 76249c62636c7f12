/*
 * Runnable that adds one guide to a manager's root guide when run; both fields must be set before
 * it runs.
 */
package oms.mmc.widget.graphics.anim;

class GuideAdder implements Runnable {
    DrawManager manager;
    DrawGuide guide;
    @Override
    public void run() {
        ((ParentDrawGuide) manager.guide).addChild(guide);
    }
}
