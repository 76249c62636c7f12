/*
 * Listener told when a sync starts and when it finishes.
 */
package com.velviria.lib.jieyizhuanqu.Interface;

public interface OnJieYiSyncListener {
    void onSyncStart();

    void onSyncFinish();
}
