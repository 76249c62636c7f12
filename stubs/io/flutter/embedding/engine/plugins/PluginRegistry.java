// Stand-in for Flutter's engine PluginRegistry (io.flutter:flutter_embedding).
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);
}
