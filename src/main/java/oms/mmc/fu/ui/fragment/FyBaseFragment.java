package oms.mmc.fu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Base of the module's fragments: the content view comes from onCreateContentView. */
public abstract class FyBaseFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    /** Runs the task on the main thread after the delay while the fragment is still added. */
    public void postDelayed(final Runnable task, long delayMillis) {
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
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
