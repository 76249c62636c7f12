// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): a popup is a FrameLayout shown in a
// plain Dialog. The first show() builds its content (addInnerContent, then onCreate); a dismissed
// popup may be shown again, and is destroyed (onDestroy) with the activity that hosts it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupStatus;

/**
 * Show and dismiss happen at once, with no animation or shaded background, unlike the library,
 * which animates both by default. Here Showing means fully shown and the Show status is never set,
 * whereas in the library Showing lasts while the show animation runs and Show follows it.
 */
public abstract class BasePopupView extends FrameLayout {
    public interface OnDismissListener {
        void onDismiss();
    }

    protected boolean isCreated;
    private PopupStatus popupStatus = PopupStatus.Dismiss;
    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private Dialog dialog;
    private OnDismissListener onDismissListener;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setDismissRules(boolean onBackPressed, boolean onTouchOutside) {
        dismissOnBackPressed = onBackPressed;
        dismissOnTouchOutside = onTouchOutside;
    }

    public int getImplLayoutId() {
        return 0;
    }

    protected void addInnerContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    public PopupStatus getPopupStatus() {
        return popupStatus;
    }

    public boolean isShow() {
        return popupStatus == PopupStatus.Showing;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** Shows this popup with the default dismiss rules. */
    public void showDialog() {
        new XPopup.Builder(getContext()).asCustom(this).show();
    }

    public BasePopupView show() {
        if (popupStatus == PopupStatus.Showing) return this;
        if (!isCreated) {
            addInnerContent();
            onCreate();
            isCreated = true;
            if (getContext() instanceof LifecycleOwner) {
                ((LifecycleOwner) getContext()).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onDestroy(@NonNull LifecycleOwner owner) {
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        BasePopupView.this.onDestroy();
                    }
                });
            }
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.setOnDismissListener(d -> afterDismiss());
        }
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        popupStatus = PopupStatus.Showing;
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        if (popupStatus != PopupStatus.Showing) return;
        popupStatus = PopupStatus.Dismissing;
        dialog.dismiss();
    }

    private void afterDismiss() {
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (onDismissListener != null) onDismissListener.onDismiss();
    }
}
