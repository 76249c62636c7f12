package com.velviria.fengshui.pass.push;

import android.app.Activity;

/**
 * 启动推送处理对象
 */
class FcmPushHandler$1 implements Runnable {
    Activity activity;
    String message;
    /**
     * activity and message must be set before run(). message is used as the push target.
     */
    @Override
    public void run() {
        FcmPushHandler.handlePush(activity, message);
    }
}
