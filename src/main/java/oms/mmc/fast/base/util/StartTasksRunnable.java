/*
 * Calls onTasksStart on the listener of task, which must be set before run.
 */
package oms.mmc.fast.base.util;

class StartTasksRunnable implements Runnable {

    MultiAsyncTask task;

    @Override
    public void run() {
        MultiAsyncTask.getFinishListener(task).onTasksStart();
    }
}
