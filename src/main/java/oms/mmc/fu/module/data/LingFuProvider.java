package oms.mmc.fu.module.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.utils.DataUtils;

/**
 * Holds the talisman groups (the catalogue merged with the local orders, in rows of three) for
 * every screen of the module, and tells the registered listeners when they are built again.
 */
public class LingFuProvider {
    private static LingFuProvider instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LingFuDataChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile List<List<DadeFuyunItemsCreator.LingFuWrapper>> data;

    private LingFuProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LingFuProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LingFuProvider(context);
        }
        return instance;
    }

    /** The groups last built, null before the first reload or after clearCache. */
    public List<List<DadeFuyunItemsCreator.LingFuWrapper>> getData() {
        return data;
    }

    /** Builds the groups now and tells the listeners on the main thread. */
    public void reload() {
        final List<List<DadeFuyunItemsCreator.LingFuWrapper>> groups = DataUtils.buildWrapperGroups(context);
        data = groups;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LingFuDataChangedListener listener : listeners) {
                    listener.onDataChanged(groups);
                }
            }
        });
    }

    public void clearCache() {
        data = null;
    }

    public void registerListener(LingFuDataChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(LingFuDataChangedListener listener) {
        listeners.remove(listener);
    }
}
