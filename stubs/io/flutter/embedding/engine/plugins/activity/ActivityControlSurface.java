// Stand-in for Flutter's ActivityControlSurface (io.flutter:flutter_embedding): hands the host activity to
// the engine's ActivityAware plug-ins.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivity();
}
