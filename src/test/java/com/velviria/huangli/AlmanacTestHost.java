package com.velviria.huangli;

import android.app.Application;

import com.velviria.alg.huangli.db.AssetsDatabaseManager;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.huangli.util.AlmanacDataFactory;

import java.lang.reflect.Field;

/**
 * Each Robolectric test gets a new application (and files directory) in one JVM, while the almanac's
 * singletons live as long as the process: this starts them afresh for the test's application, as a new
 * process of the app would.
 */
public final class AlmanacTestHost {
    private AlmanacTestHost() {
    }

    public static void start(Application app) {
        try {
            for (Class<?> c : new Class<?>[]{AssetsDatabaseManager.class, AlmanacDataFactory.class}) {
                Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        FslpBaseApplication.appContext = app;
        AssetsDatabaseManager.init(app);
    }
}
