/*
 * Shows a non-cancelable, almost full-screen dialog whose two radio groups act as one choice list,
 * with commit and close buttons. Commit reads the checked button's label as an integer and passes
 * it to the listener. Close calls onClose. Both buttons dismiss only when a listener has been set,
 * so setClickListener must be called before showing, or the dialog cannot be closed.
 */
package oms.mmc.fu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import oms.mmc.R;

public class GongDeDialog extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup topGroup;
    private RadioGroup bottomGroup;
    private View commitButton;
    private View closeButton;
    /**
     * Receives the selection or the close. While it is null, neither button does anything.
     */
    private GongDeClickListener clickListener;

    public interface GongDeClickListener {
        void onClose();

        void onSelect(int value);
    }

    public GongDeDialog(@NonNull Context context) {
        this(context, R.style.OMSMMCTRANSLUCENTDialog);
    }

    private void resizeWindow() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Height leaves 180 px of the screen unused, so a 1920 px tall screen gives 1740 px. Width
        // spans the whole screen, and y = 20 moves the window 20 px from where its gravity places
        // it.
        int height = metrics.heightPixels - 180;
        int width = metrics.widthPixels;
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.height = height;
        attrs.width = width;
        attrs.y = 20;
        window.setAttributes(attrs);
    }

    private void initViews() {
        setContentView(oms.mmc.fu.R.layout.fy_layout_huafu_gongde);
        resizeWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        commitButton = findViewById(oms.mmc.fu.R.id.fy_huafu_gongde_commit);
        commitButton.setOnClickListener(this);
        closeButton = findViewById(oms.mmc.fu.R.id.fy_huafu_gongde_close);
        closeButton.setOnClickListener(this);
        topGroup = findViewById(oms.mmc.fu.R.id.fy_huafu_gongde_top);
        bottomGroup = findViewById(oms.mmc.fu.R.id.fy_huafu_gongde_bottom);
        topGroup.setOnCheckedChangeListener(this);
        bottomGroup.setOnCheckedChangeListener(this);
    }

    public void setClickListener(GongDeClickListener listener) {
        clickListener = listener;
    }

    // Checking one group clears the other, so only one choice is active
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == topGroup) {
            // Detaching first matters: clearCheck fires this callback for the other group, which
            // would then clear the group the user just checked.
            bottomGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
            bottomGroup.clearCheck();
            bottomGroup.setOnCheckedChangeListener(this);
        } else if (group == bottomGroup) {
            topGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
            topGroup.clearCheck();
            topGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        GongDeClickListener listener;
        if (v == commitButton) {
            // The top group's checked id wins; otherwise the bottom group's id is used, which is
            // -1 when nothing is checked, and then no button is found.
            RadioButton checkedButton = findViewById(topGroup.getCheckedRadioButtonId() != -1 ? topGroup.getCheckedRadioButtonId() : bottomGroup.getCheckedRadioButtonId());
            if (clickListener != null && checkedButton != null) {
                // Labels must be decimal integer text, or parseInt throws NumberFormatException
                // before dismiss runs.
                clickListener.onSelect(Integer.parseInt(checkedButton.getText().toString()));
                dismiss();
            }
        } else if (v == closeButton && (listener = clickListener) != null) {
            listener.onClose();
            dismiss();
        }
    }

    /**
     * Both constructors end here, so the content, window size and listeners are set up at
     * construction, before any show.
     */
    public GongDeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }
}
