package com.talvavan.mingdeng.callback;

import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;

/**
 * 点灯页面的交互事件。
 */
public interface LampJumpCallback {

    /**
     * 跳转状态。
     */
    boolean isJumpEnabled();

    /**
     * 单个灯被点击。
     */
    void onLampSelected(LampModel lampModel);

    /**
     * 组合灯被点击。
     */
    void onGroupLampSelected(GroupLampModel lampModel);

}
