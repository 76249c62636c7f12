// Stand-in for Getui push (com.igexin.sdk; a push service, not rebuilt): the push service the SDK would run.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
