// Stand-in for the Flutter engine's BinaryMessenger (io.flutter:flutter_embedding): the engine cannot run here.
// Messages are passed as objects, with no codec in between.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message to the other side's handler of the channel; reply gets its answer (null when none). */
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
