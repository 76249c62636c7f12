/*
 * Keeps a process-wide list of activities in creation order, filled and trimmed by the lifecycle
 * callbacks that AdManager registers.
 */
package oms.mmc.gmad

import android.app.Activity

class ActivityRecordManager private constructor() {
    private val activities = ArrayList<Activity>(1)

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }
    /**
     * Returns the most recently added activity still listed, or null when the list is empty.
     */
    val currentActivity: Activity?
        get() = if (activities.size > 0) {
            activities[activities.size - 1]
        } else null

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        val instance by lazy { ActivityRecordManager() }
    }
}
