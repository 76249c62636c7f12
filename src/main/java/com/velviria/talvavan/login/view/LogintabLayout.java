/*
 * Builds two equal-width text tabs in one row, one for each login way. A tap recolours both tabs
 * and then tells the listener which way was chosen. setDirectLogin can also be called on its own
 * to mark a tab without notifying the listener.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

/**
 * The two login ways as tabs: code login (quick) and password login.
 */
public class LogintabLayout extends LinearLayout {
    /** Told which way is chosen: true for code login, false for password login. */
    public interface ILoginWayChange {
        void onWayChanged(boolean quickLogin);
    }

    private final TextView quickTab;
    private final TextView passwordTab;
    private ILoginWayChange wayChange;

    public LogintabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The quick tab is added first, so it comes first in the row. No tab is coloured until
        // setDirectLogin is called.
        quickTab = tab(context, R.string.talvavan_login_tab_quick, true);
        passwordTab = tab(context, R.string.talvavan_login_tab_password, false);
    }

    private TextView tab(Context context, int text, final boolean quick) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        // Raw pixels, not dp, so the tab height changes with screen density.
        t.setPadding(0, 24, 0, 24);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tabs are recoloured before the listener is told, so the listener already
                // sees the new marking. With no listener set, only the colours change.
                setDirectLogin(quick);
                if (wayChange != null) wayChange.onWayChanged(quick);
            }
        });
        // A width of 0 with a weight of 1 gives each of the two tabs half of the row.
        addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return t;
    }

    public void setWayChange(ILoginWayChange wayChange) {
        this.wayChange = wayChange;
    }

    /** Marks the chosen tab: code login when true. */
    public void setDirectLogin(boolean quick) {
        // The chosen tab turns red and the other dark grey, so exactly one tab always stands out.
        quickTab.setTextColor(quick ? Color.rgb(0xC8, 0x3C, 0x32) : Color.DKGRAY);
        passwordTab.setTextColor(quick ? Color.DKGRAY : Color.rgb(0xC8, 0x3C, 0x32));
    }

    public void hide() {
        setVisibility(GONE);
    }
}
