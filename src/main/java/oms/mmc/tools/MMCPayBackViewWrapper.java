/*
 * Gates a view's click listener on time. A click is forwarded only when no pay time is stored in
 * the default preferences under prefKey, or when at least six hours have passed since the stored
 * time; after that the view stops accepting clicks.
 */
package oms.mmc.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

public class MMCPayBackViewWrapper implements OnPayBackListener {


    private View view;
    private String prefKey;
    private View.OnClickListener listener;
    private Context context;

    // Forwards the click only when the display interval has passed, then disables the view
    private View.OnClickListener onClickWrapper = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (!isIntervalPassed(System.currentTimeMillis())) {
                return;
            }

            if (listener != null) {
                listener.onClick(view);
            }
            MMCPayBackViewWrapper.this.view.setClickable(false);
        }
    };


    private long readLastPayTime() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong(prefKey, 0L);
    }

    /**
     * 当前时间与上次使用的时间比较:如果间隔大于设置时间,允许显示
     */
    private boolean isIntervalPassed(long now) {
        long lastUse = readLastPayTime();

        if (0L == lastUse) {
            return true;
        }

        //默认6h显示一次
        long hourUnit = 6 * 3600 * 1000;
        // Six hours is 21,600,000 ms. A last use 21,599,999 ms ago, or a stored time later than
        // now, keeps the gate closed.
        long interval = (now - lastUse);

        return interval >= hourUnit;

    }

}
