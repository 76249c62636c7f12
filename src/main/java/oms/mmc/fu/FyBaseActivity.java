package oms.mmc.fu;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

/** Base of the talisman module's screens. */
public class FyBaseActivity extends FragmentActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FragmentActivity getActivity() {
        return this;
    }

    /** Runs the task on the main thread after the delay, unless the screen is finishing by then. */
    public void runDelayed(final Runnable task, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    task.run();
                }
            }
        }, delayMillis);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
