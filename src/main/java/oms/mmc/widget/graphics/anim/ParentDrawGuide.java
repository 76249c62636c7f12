/*
 * A guide that forwards each lifecycle hook to its children in list order and passes touches on
 * until one consumes them. Adding a child attaches it, giving it this guide's manager and parent
 * and then initializing it, but only if this guide already has a manager; otherwise the root's
 * onInit attaches it later. The hook methods, removeAllChildren and setChild synchronize on this
 * guide, while touch dispatch and addChildAt do not.
 */
package oms.mmc.widget.graphics.anim;

import android.view.MotionEvent;

import java.util.ArrayList;

public class ParentDrawGuide extends DrawGuide{
    private ArrayList<DrawGuide> children = new ArrayList<DrawGuide>();

    @Override
    protected synchronized void onFrameEnd() {
        for (int q = 0; q < children.size(); q++) {
            children.get(q).onFrameEnd();
        }
    }

    @Override
    protected synchronized void onFrameStart() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onFrameStart();
        }
    }

    @Override
    protected synchronized void onUpdate() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onUpdate();
        }
    }

    @Override
    protected synchronized void onPause() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onPause();
        }
    }

    @Override
    protected synchronized void onResume() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onResume();
        }
    }

    @Override
    protected boolean onTouch(MotionEvent event) {
        for (int i = 0; i < children.size(); i++) {
            // The first child that returns true wins, and later children never see the event.
            if (children.get(i).onTouch(event)) {
                return true;
            }
        }
        return false;
    }

    void attachChild(DrawGuide child) {
        // Skips children that already hold this manager, so a second attach does not run onInit
        // again.
        if (getManager() != null && getManager() != child.getManager()) {
            child.setManager(getManager());
            child.setParent(this);
            child.onInit();
        }
    }

    /**
     * @param index
     *            index
     * @param child
     *            child
     * @return whether it was added successfully
     */
    public boolean addChildAt(int index, DrawGuide child) {
        // Duplicates are refused by an equals-based contains check; index must be from 0 to the
        // current size, or the list's add throws.
        if (!children.contains(child)) {
            children.add(index, child);
            attachChild(child);
            // Set here too because attachChild sets the parent only when it actually attaches.
            child.setParent(this);
            return true;
        }
        return false;
    }

    /**
     * Equivalent to addChildAt(children.size(), DrawGuide);
     * 
     * @param child
     *            child
     * @return whether it was added successfully
     */
    public boolean addChild(DrawGuide child) {
        return addChildAt(children.size(), child);
    }

    ArrayList<DrawGuide> getChildren() {
        return children;
    }

    public synchronized void removeAllChildren() {
        children.clear();
    }

    public synchronized boolean setChild(int index, DrawGuide child) {
        if (children.contains(child)) {
            return false;
        } else {
            // An index past the end appends instead of throwing; for example, setChild(3, g) on a
            // two-child list makes g the third child. A replaced child gets no hook call.
            if (children.size() > index) {
                children.set(index, child);
                attachChild(child);
            } else {
                children.add(child);
                attachChild(child);
            }
            return true;
        }
    }
}
