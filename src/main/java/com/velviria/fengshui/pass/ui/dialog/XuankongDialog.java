/*
 * Shows a centered dialog that describes one direction. The "fanwei" argument picks an entry from
 * the fangwei_desc string array, and an optional "xuanKongMsg" argument supplies HTML text.
 * onCreateView sizes the window, binds the views, wires the close button and then fills in the
 * description, so the arguments must be set before the dialog is shown.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.ChangeDp;

public class XuankongDialog extends DialogFragment implements View.OnClickListener {
    private ImageButton closeButton;
    private TextView msgView;
    /**
     * Starts as the "fanwei" argument and is replaced by the whole matching array entry once one
     * is found.
     */
    private String fanwei;
    private TextView fanweiTitle;
    private TextView fanweiContent;

    private void setListeners() {
        closeButton.setOnClickListener(this);

    }

    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.xuankong_dialog_close);
        msgView = view.findViewById(R.id.xuankong_msg);
        fanweiTitle = view.findViewById(R.id.xuankong_fanwei_title);
        fanweiContent = view.findViewById(R.id.xuankong_fanwei_content);
        fanweiTitle.setText(getArguments().getString("fanwei"));
        String msg = getArguments().getString("xuanKongMsg");
        if (msg != null) {
            // The message is parsed as HTML; when the argument is absent the view keeps its layout
            // text.
            msgView.setText(Html.fromHtml(msg));
        }
    }

    @Override
    public void onClick(View v) {
        if(v == closeButton) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);

        View v = inflater.inflate(R.layout.dialog_xuankong, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(oms.mmc.R.color.oms_mmc_transparent);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is full width minus 23 dp on each side, centered, and a fixed 450 dp tall.
        window.getDecorView().setPadding(ChangeDp.dipToPx(getContext(), 23), 0, ChangeDp.dipToPx(getContext(), 23), 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = ChangeDp.dipToPx(getContext(), 450);
        params.height = height;
        window.setAttributes(params);
        // Views must be bound before the listener is set and before the lookup below writes into
        // them.
        bindViews(v);
        setListeners();
        String[] res = getResources().getStringArray(R.array.fangwei_desc);
        fanwei = getArguments().getString("fanwei");
        // This exact value always uses the last entry of fangwei_desc, so that entry has to stay
        // last in the array.
        if (fanwei.equals("宅主卦")) {
            fanweiTitle.setText(fanwei);
            fanweiContent.setText(res[res.length - 1]);
            return v;
        }
        for (int i = 0; i < res.length; i++) {
            // The first prefix match wins: with fanwei "A" and entries "B…", "A…", the second
            // entry is shown. With no match the content keeps its layout text.
            if (res[i].startsWith(fanwei)) {
                fanwei = res[i];
                // The &nbsp; entities indent the text, since ordinary leading spaces are collapsed
                // when the string is parsed as HTML.
                fanweiContent.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;" + fanwei));
                return v;
            }
        }
        return v;
    }
}
