/*
 * Builds one equal-width tab for each entry of the category string array and keeps a single
 * selected index. setSelection marks that tab as selected, clears the others and tells the
 * listener. A tap sends the tapped tab's child index through the same setSelection, so taps and
 * code calls behave the same way.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.fu.R;

/** The catalogue's row of talisman categories (fy_dade_lingfu_types); a tap or setSelection picks one. */
public class DadeTopLayout extends LinearLayout implements View.OnClickListener {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private OnItemSelectedListener listener;
    /**
     * Stays -1 until the first valid setSelection, so no tab is selected right after construction.
     */
    private int selection = -1;

    public DadeTopLayout(Context context) {
        this(context, null);
    }

    public DadeTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String type : context.getResources().getStringArray(R.array.fy_dade_lingfu_types)) {
            TextView tab = new TextView(context);
            tab.setText(type);
            tab.setGravity(Gravity.CENTER);
            // the chosen category stands out in red
            tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFFC62828, 0xFF757575}));
            tab.setOnClickListener(this);
            // A width of 0 with weight 1 splits the row evenly among all the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int index) {
        // An index out of range is ignored and the listener is not called; picking the current
        // index again still calls it.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        selection = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    @Override
    public void onClick(View v) {
        // The child index equals the array index, because the tabs are the only children this
        // layout adds.
        setSelection(indexOfChild(v));
    }
}
