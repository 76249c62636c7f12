/*
 * Holds one process-wide stack of weakly referenced activities, created lazily on the first push;
 * remove before any push does nothing.
 */
package com.velviria.talvavan.login.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStackManager {

    private static ActivityStackManager instance = new ActivityStackManager();

    private Stack<WeakReference<Activity>> activityStack;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void push(WeakReference<Activity> activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void remove(WeakReference<Activity> activity) {
        if (activityStack != null) {
            // Removal matches by reference identity, so pass the same WeakReference object that
            // was pushed, not a new one wrapping the same activity.
            activityStack.remove(activity);
        }
    }

}
