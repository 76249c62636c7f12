package com.velviria.fengshui.pass.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velviria.fengshui.R;

import oms.mmc.gmad.event.FireBaseEventUpload;

/**
 * Centered popup asking whether to leave or stay; the choice is reported once per click through
 * OnExitStayViewClickListener.
 */
public class ExitStayDialog extends CenterPopupView implements View.OnClickListener {

    private OnExitStayViewClickListener listener;

    public ExitStayDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        // Views are looked up in contentView, so this runs only after the layout from getImplLayoutId
        // is inflated.
        View confirmButton = contentView.findViewById(R.id.ExitStayView_tvConfirm);
        confirmButton.setOnClickListener(this);
        View cancelButton = contentView.findViewById(R.id.ExitStayView_tvCancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.mobile_luopan_exit_stay_view;
    }

    @Override
    public void onClick(View v) {
        // dismiss() runs before the event upload and the callback, on every click.
        dismiss();
        boolean isExit;
        if (v.getId() == R.id.ExitStayView_tvCancel) { //取消
            FireBaseEventUpload.INSTANCE.uploadEvent(getContext(), "tuichu_xiaci");
            isExit = false;
        } else {
            // Any view other than cancel counts as an exit; only the confirm id also uploads
            // "tuichu_dade".
            if (v.getId() == R.id.ExitStayView_tvConfirm) { //确定
                FireBaseEventUpload.INSTANCE.uploadEvent(getContext(), "tuichu_dade");
            }
            isExit = true;
        }
        // With no listener set, a click still runs dismiss() and uploads the event but reports nothing.
        if (listener != null) {
            listener.onExitStayChoice(isExit);
        }
    }

    public interface OnExitStayViewClickListener {
        void onExitStayChoice(boolean isExit);
    }

    public void setOnExitStayViewClickListener(OnExitStayViewClickListener listener) {
        this.listener = listener;
    }
}
