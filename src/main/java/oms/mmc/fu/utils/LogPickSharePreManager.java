/*
 * Keeps one lazily created wrapper around the "dataPick" preferences file and records the name of
 * the last button stored there. The file is opened through the plugin's Application, so the first
 * getInstance call needs DadePlugin to already hold one.
 */
package oms.mmc.fu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import oms.mmc.fu.DadePlugin;

public class LogPickSharePreManager {

    private static LogPickSharePreManager instance;

    private SharedPreferences preferences;

    private LogPickSharePreManager() {
        preferences = DadePlugin.getInstance().getApplication().getSharedPreferences("dataPick", Context.MODE_PRIVATE);
    }

    public static LogPickSharePreManager getInstance() {
        // Double-checked lock: the outer check skips synchronization once the instance exists, and
        // the inner check stops two threads from both constructing it.
        if (instance == null) {
            synchronized (LogPickSharePreManager.class) {
                if (instance == null) {
                    instance = new LogPickSharePreManager();
                }
            }
        }
        return instance;
    }

    public void saveButtonName(String name) {
        // apply writes asynchronously and overwrites the previous name under the same key.
        preferences.edit().putString("button_name", name).apply();
    }
}
