/*
 * Tip dialog whose text and buttons depend on setTipType. The constructor inflates the layout and
 * wires both buttons; each click notifies the optional listener first and then dismisses. With
 * "tipService" the dialog shows the service message and both buttons with the divider. Any other
 * value, null included, shows the retry message and only the confirm button.
 */
package com.velviria.fengshui.lib_base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velviria.fengshui.lib_base.R;

/**
 * 通用提示 Dialog
 */
public class FslpCommTipDialog extends Dialog {

    private TextView messageView, confirmButton, cancelButton;
    private View divider;
    private OnTipCallBackListener listener;

    public FslpCommTipDialog(@NonNull Context context) {
        // Uses the module's fslp_Zhizhufenxi_Dialog theme by default.
        this(context, R.style.fslp_Zhizhufenxi_Dialog);
    }

    public FslpCommTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {

        setContentView(R.layout.activity_com_tip_dialog);
        messageView = findViewById(R.id.fslp_comTip_tv);
        confirmButton = findViewById(R.id.fslp_tip_dialog_sure);
        divider = findViewById(R.id.fslp_comTip_line);
        cancelButton = findViewById(R.id.fslp_tip_dialog_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses whether or not one is set.
                if (null != listener) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    public void setListener(OnTipCallBackListener listener) {
        this.listener = listener;
    }

    public void setTipType(@TipType String type) {
        // messageView is null only if the layout lacks fslp_comTip_tv; the call then does nothing.
        if (null != messageView) {
            if ("tipService".equals(type)) {
                messageView.setText(R.string.fslp_open_locke_tip2_fail);
                confirmButton.setText(R.string.fslp_service);

                cancelButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                messageView.setText(R.string.fslp_open_locke_tip1_fail);
                confirmButton.setText(R.string.fslp_retry);

                cancelButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Declares no values and no retention, so it documents the parameter without restricting it.
     */
    public @interface TipType {
    }

    public interface OnTipCallBackListener {
        void onConfirm();

        void onCancel();
    }


}
