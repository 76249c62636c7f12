package com.velviria.fengshui.pass.view;

import android.hardware.Camera;

/**
 * Passing a shutter callback, even an empty one, usually makes the device play its shutter sound.
 */
class SilentShutterCallback implements Camera.ShutterCallback {
    /**
     * Shutter callback method, does nothing.
     */
    @Override
    public void onShutter() {
    }
}
