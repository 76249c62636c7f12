/*
 * Configures greenrobot's default EventBus once, skipping subscriber-method checks for four base
 * classes, and then returns that shared bus on every call.
 */
package com.velviria.fengshui.pass.config;

import oms.mmc.app.BaseActionBarActivity;
import oms.mmc.app.BaseActivity;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.app.fragment.BaseFragmentActivity;

import org.greenrobot.eventbus.EventBus;

public class MMCEventBus {

    /**
     * Double-checked locking on a volatile field means the constructor, and with it the install,
     * runs at most once across threads.
     */
    private static volatile MMCEventBus defaultInstance;

    private MMCEventBus() {
        try {
            // 跳过这些基类的订阅方法校验
            EventBus.builder().skipMethodVerificationFor(BaseFragment.class)
                    .skipMethodVerificationFor(BaseActionBarActivity.class)
                    .skipMethodVerificationFor(BaseActivity.class)
                    .skipMethodVerificationFor(BaseFragmentActivity.class)
                    .installDefaultEventBus();
        } catch (Exception e) {
            // installDefaultEventBus throws if a default bus already exists; the exception is
            // caught here, so the earlier bus stays in use.
            e.printStackTrace();
        }
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (MMCEventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MMCEventBus();
                }
            }
        }
        return EventBus.getDefault();
    }
}
