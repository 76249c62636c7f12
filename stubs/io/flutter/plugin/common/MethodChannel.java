// Stand-in for Flutter's MethodChannel (io.flutter:flutter_embedding): the engine cannot run here.
// A call sent on a channel reaches the handler registered on the other side of the messenger, and its
// result comes back: success as {value}, error as {code, message, details}, not implemented as null.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            Object[] envelope = (Object[]) reply;
            if (envelope == null) callback.notImplemented();
            else if (envelope.length == 1) callback.success(envelope[0]);
            else callback.error((String) envelope[0], (String) envelope[1], envelope[2]);
        });
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            Result result = new Result() {
                public void success(Object value) { reply.reply(new Object[] {value}); }
                public void error(String code, String msg, Object details) { reply.reply(new Object[] {code, msg, details}); }
                public void notImplemented() { reply.reply(null); }
            };
            try {
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
