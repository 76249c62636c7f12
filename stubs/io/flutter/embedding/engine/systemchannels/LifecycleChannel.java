// Stand-in for Flutter's LifecycleChannel (io.flutter:flutter_embedding): sends the app's lifecycle state
// to the Dart side on "flutter/lifecycle".
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;

public class LifecycleChannel {
    private final BinaryMessenger messenger;

    public LifecycleChannel(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    /**
     * Sent as a Java string, while the real channel sends UTF-8 bytes.
     */
    public void appIsInactive() {
        messenger.send("flutter/lifecycle", "AppLifecycleState.inactive", null);
    }

    public void appIsResumed() {
        messenger.send("flutter/lifecycle", "AppLifecycleState.resumed", null);
    }

    public void appIsPaused() {
        messenger.send("flutter/lifecycle", "AppLifecycleState.paused", null);
    }

    public void appIsDetached() {
        messenger.send("flutter/lifecycle", "AppLifecycleState.detached", null);
    }
}
