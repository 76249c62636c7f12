/*
 * Implements LampJumpCallback with no-op selection handlers and jumps reported as disabled, so
 * callers override only the methods they need, as BuyFragment does.
 */
package com.talvavan.mingdeng.callback.impl;

import com.talvavan.mingdeng.callback.LampJumpCallback;
import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;

public class LampJumpAdapter implements LampJumpCallback {

    @Override
    public boolean isJumpEnabled() {
        return false;
    }

    @Override
    public void onLampSelected(LampModel lampModel) {
    }

    @Override
    public void onGroupLampSelected(GroupLampModel lampModel) {
    }

}
