/*
 * Holds the family-member inputs in one row. A single input is added when the layout is inflated
 * with none. toString joins the trimmed, non-empty names with single spaces.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The family-member field of a talisman signature: one input per name; {@link #toString()} gives
 * the filled names separated by spaces, as the signature stores them.
 */
public class EditBySpaceLayout extends LinearLayout {

    public EditBySpaceLayout(Context context) {
        this(context, null);
    }

    public EditBySpaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs only when the layout XML declared no children; inputs declared in the XML are
        // used as they are.
        if (getChildCount() == 0) {
            addView(new EditText(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are not EditText are skipped and add nothing to the text.
            if (child instanceof EditText) {
                String name = ((EditText) child).getText().toString().trim();
                // For example, inputs " Li ", "" and "Wang" give "Li Wang": blank inputs are
                // dropped and a space goes only between two names.
                if (!TextUtils.isEmpty(name)) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(name);
                }
            }
        }
        return sb.toString();
    }
}
