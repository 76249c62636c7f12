/*
 * Reports completion to an OnTasksFinishListener once. MultiAsyncTask is the
 * OnSingleTaskFinishListener: the first onSingleTaskFinished call clears pending under the lock
 * and delivers onTasksFinished, and later calls do nothing. Each AsyncTask runs doInBackground,
 * then, if a delay is set, sleeps and reports unless it has been cancelled. With the default delay
 * of -1 it never reports. StartTasksRunnable uses getFinishListener to call onTasksStart.
 */
package oms.mmc.fast.base.util;

import android.os.Handler;
import android.os.Looper;

public class MultiAsyncTask implements OnSingleTaskFinishListener {

    private boolean pending;
    private Object lock = new Object();
    private OnTasksFinishListener finishListener;

    public MultiAsyncTask(OnTasksFinishListener finishListener) {
        this.finishListener = finishListener;
        this.pending = true;
    }

    /**
     * Package-level accessor that lets StartTasksRunnable reach the listener.
     */
    static OnTasksFinishListener getFinishListener(MultiAsyncTask task) {
        return task.finishListener;
    }

    @Override
    public void onSingleTaskFinished() {
        // Checking and clearing pending inside the lock means concurrent finishers trigger
        // delivery only once.
        synchronized (lock) {
            if (pending) {
                pending = false;

                // Deliver on the Android main thread when available, otherwise call directly
                try {
                    // Probes for Android. On a plain JVM this throws ClassNotFoundException, and
                    // the listener runs directly on the caller's thread.
                    Class.forName("android.os.Build");
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishListener.onTasksFinished();
                        }
                    });
                } catch (ClassNotFoundException e) {
                    finishListener.onTasksFinished();
                }
            }
        }
    }

    public enum InvokeMode {
        SYNC, ASYNC
    }

    public static abstract class AsyncTask implements Runnable {

        private int delayMillis = -1;
        private boolean cancelled = false;
        private OnSingleTaskFinishListener finishCallback;

        @Override
        public void run() {
            doInBackground();

            // A delay of -1 skips both the sleep and the report.
            if (delayMillis != -1) {
                try {
                    Thread.sleep(delayMillis);
                    if (!cancelled) {
                        finishCallback.onSingleTaskFinished();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public abstract void doInBackground();
    }

    public interface OnTasksFinishListener {
        void onTasksStart();

        void onTasksFinished();
    }
}
