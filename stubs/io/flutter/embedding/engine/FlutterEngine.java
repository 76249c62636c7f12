// Stand-in for Flutter's FlutterEngine (io.flutter:flutter_embedding): libflutter.so and the Dart VM cannot run
// here. It holds the messenger, the lifecycle channel and the plug-ins, which get their engine and activity
// bindings as the real engine gives them. Like the real engine, a new engine registers the app's generated
// plug-ins (by reflection on io.flutter.plugins.GeneratedPluginRegistrant).
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.systemchannels.LifecycleChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final LifecycleChannel lifecycleChannel = new LifecycleChannel(dartExecutor);
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private Activity activity;

    private final PluginRegistry registry = new PluginRegistry() {
        public void add(FlutterPlugin plugin) {
            if (has(plugin.getClass())) return;
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (activity != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
            }
        }

        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }
    };

    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface() {
        public void attachToActivity(Activity host) {
            detachFromActivity();
            activity = host;
            for (FlutterPlugin plugin : plugins.values()) {
                // Each plug-in gets a binding that only returns the activity, unlike the real
                // binding, which also takes result and permission listeners.
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(() -> host);
            }
        }

        public void detachFromActivity() {
            if (activity == null) return;
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            }
            activity = null;
        }
    };

    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this, dartExecutor);
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class).invoke(null, this);
        } catch (Exception e) {
            Log.w("FlutterEngine", "No GeneratedPluginRegistrant: plugins are not registered", e);
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public LifecycleChannel getLifecycleChannel() {
        return lifecycleChannel;
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return activityControlSurface;
    }

    /**
     * Only the plug-ins are detached and cleared; unlike the real engine, no native engine is
     * released, and the Dart executor keeps its channel handlers.
     */
    public void destroy() {
        activityControlSurface.detachFromActivity();
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) plugin.onDetachedFromEngine(pluginBinding);
        plugins.clear();
    }
}
