// Stand-in for Pangle (com.bytedance.sdk.openadsdk; an ad network, not rebuilt): initialization reports success on the main thread; no ad is ever served.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PAGSdk {
    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }
}
