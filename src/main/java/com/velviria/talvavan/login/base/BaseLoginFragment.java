/*
 * Wraps each login screen's own content under a shared title bar built in code. onCreateView
 * stacks the TitleBar over a frame that receives the subclass's createView result, and wires the
 * bar's back button to the activity's back action. Subclasses reach the bar through getTitleBar
 * and override the empty hooks for clicks, back presses and user info changes.
 */
package com.velviria.talvavan.login.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A login screen: a title bar (back button, title, up to two buttons) above the content that
 * the screen creates in createView.
 */
public abstract class BaseLoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView, so it is null before the first view is created.
     */
    private TitleBar titleBar;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(inflater.getContext());
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the back button is tapped.
        titleBar.setBackClick(v -> requireActivity().onBackPressed());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(inflater.getContext());
        // The frame is passed as container so createView can build layout params for it. The
        // returned view is added here, so createView must not attach it itself.
        content.addView(createView(inflater, content, savedInstanceState));
        // Height 0 with weight 1 gives the content all the height left below the title bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** A view of this screen, once its view is created. */
    public <T extends View> T findViewById(int id) {
        // getView is null before onCreateView and after onDestroyView, so calling this at those
        // times throws NullPointerException.
        return getView().findViewById(id);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /** The signed-in user's info has changed; a screen that shows it refreshes. */
    public void onUserInfoChanged() {
    }

    /** True when the screen handled the back key itself. */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    protected void hideKeyboard() {
        // Does nothing when the fragment has no activity or no view has focus.
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The bar above a login screen. */
    public static class TitleBar extends LinearLayout {
        private final TextView back;
        private final TextView title;
        private final TextView right;
        private final TextView second;

        public TitleBar(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(Color.rgb(0xC8, 0x3C, 0x32));
            // Converts 12 dp to pixels and truncates; at density 2.0 the padding is 24 px on every
            // side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            back = text(context, "<");
            title = text(context, "");
            title.setGravity(Gravity.CENTER);
            second = text(context, "");
            right = text(context, "");
            addView(back);
            // Weight 1 gives the title all the spare width, so second and right sit at the far
            // end, with second to the left of right.
            addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            addView(second);
            addView(right);
        }

        private static TextView text(Context context, String s) {
            TextView t = new TextView(context);
            t.setTextColor(Color.WHITE);
            t.setTextSize(16);
            t.setText(s);
            // Pads each side by 8 dp; at density 1.5 that is 12 px, so even an empty text takes 24
            // px of width.
            int gap = (int) (8 * context.getResources().getDisplayMetrics().density);
            t.setPadding(gap, 0, gap, 0);
            return t;
        }

        public void setTitle(int resId) {
            title.setText(resId);
        }

        public void setTitle(CharSequence text) {
            title.setText(text);
        }

        public void setBackClick(View.OnClickListener listener) {
            back.setOnClickListener(listener);
        }

        public View getLeftBackBtn() {
            return back;
        }

        /** The right button, then a second one beside it. */
        public void setButtons(String rightText, View.OnClickListener rightClick, String secondText, View.OnClickListener secondClick) {
            right.setText(rightText);
            right.setOnClickListener(rightClick);
            second.setText(secondText);
            second.setOnClickListener(secondClick);
        }
    }
}
