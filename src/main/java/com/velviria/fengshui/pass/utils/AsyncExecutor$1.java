package com.velviria.fengshui.pass.utils;

/**
 * 在后台计算结果，再发送到主线程处理
 */
class AsyncExecutor$1 implements Runnable {

    AsyncExecutor.AsyncCallback callback;
    int what;
    AsyncExecutor executor;

    @Override
    public void run() {

        // Checked only before computing, so a cancel during compute is caught by the main-thread
        // check instead.
        if (callback.cancelled) return;
        callback.result = callback.compute();
        // what becomes the message code that cancellation and cleanup use as the key.
        AsyncExecutor.getHandler(executor).obtainMessage(what, callback).sendToTarget();
    }

}
