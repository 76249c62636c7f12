package com.velviria.huangli.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velviria.huangli.util.BaseViewUtils;

import oms.mmc.app.fragment.BaseMMCFragment;

/** The almanac's fragment base: content from createContentView inside the base's frame. */
public abstract class AlcBaseFragment extends BaseMMCFragment {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity's toolbar carries the title and the way back.
        setTopVisible(false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) getView().findViewById(id);
    }

    protected void recordEvent(String key, String value) {
        BaseViewUtils.trackEvent(getActivity(), key, value);
    }

    /** Runs the task on the main thread after delayMillis, unless the fragment is gone by then. */
    protected void postDelayedWhileAlive(final Runnable task, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    task.run();
                }
            }
        }, delayMillis);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
