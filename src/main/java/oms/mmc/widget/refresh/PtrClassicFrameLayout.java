/*
 * Shows the pull state in a text header and remembers when the list was last refreshed: the time
 * is stored in shared preferences under a key when a refresh completes and is appended to the pull
 * text.
 */
package oms.mmc.widget.refresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** PtrFrameLayout with a text header: the pull state and when this list was last refreshed. */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final TextView headerText;
    private String lastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        headerText.setPadding(pad, pad, pad, pad);
        headerText.setText("下拉刷新");
        setHeaderView(headerText);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("cube_ptr_classic_last_update", Context.MODE_PRIVATE);
    }

    public void setLastUpdateTimeKey(String key) {
        lastUpdateTimeKey = key;
    }

    /** The object's class name keys the last update time. */
    public void setLastUpdateTimeRelateObject(Object object) {
        // Every object of the same class shares one stored time.
        setLastUpdateTimeKey(object.getClass().getName());
    }

    private String lastUpdate() {
        long time = lastUpdateTimeKey == null ? 0 : prefs().getLong(lastUpdateTimeKey, 0);
        // Zero means there is no key or no stored time, so no line is added; otherwise the time
        // shows as month-day hour:minute.
        return time == 0 ? "" : "\n上次更新 " + DateFormat.format("MM-dd HH:mm", time);
    }

    @Override
    protected void onUIPull(boolean overLine) {
        headerText.setText((overLine ? "释放刷新" : "下拉刷新") + lastUpdate());
    }

    @Override
    protected void onUIRefreshBegin() {
        headerText.setText("正在刷新…");
    }

    @Override
    protected void onUIRefreshComplete() {
        // Without a key no time is stored, and the header only shows the state.
        if (lastUpdateTimeKey != null) {
            prefs().edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
        headerText.setText("刷新完成");
    }
}
