/*
 * Package-private callback through which a task reports to MultiAsyncTask that it has finished.
 */
package oms.mmc.fast.base.util;

interface OnSingleTaskFinishListener {
    void onSingleTaskFinished();
}
