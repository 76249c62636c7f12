/*
 * Marks an activity for observer-only tracking. onPageCreated runs when its creation is seen.
 */
package com.velviria.lamandys.liba_datapick.compent;

public interface LogPickLifecycleObserver {

    void onPageCreated();
}
