/*
 * Shows a non-cancelable, centered dialog with an image, a title and a body text. Only its close
 * button closes it. Callers fill it through showDescription.
 */
package oms.mmc.fu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import oms.mmc.R;

public class HuaFuDescribeFoDialog extends Dialog {

    public HuaFuDescribeFoDialog(@NonNull Context context) {
        this(context, R.style.OMSMMCTRANSLUCENTDialog);
    }

    public HuaFuDescribeFoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(oms.mmc.fu.R.layout.fy_layout_fo_describe);
        adjustWindowLayout();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setCloseListener();
    }

    private void adjustWindowLayout() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        Window window = getWindow();
        if (window == null) return;

        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width leaves 50 px of the screen, so 1080 px gives 1030 px. Height follows the content.
        params.width = screenWidth - 50;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void setCloseListener() {
        // This button is the dialog's only way out, since initView disables back presses and
        // outside touches.
        findViewById(oms.mmc.fu.R.id.fy_huafu_fo_describe_close).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Each argument is optional: a null bitmap or a null or empty string leaves that view showing
     * what it already had. Repeated calls therefore change only the parts they supply.
     */
    public void showDescription(Bitmap bitmap, String title, String content) {
        if (bitmap != null) {
            ImageView imageView = findViewById(oms.mmc.fu.R.id.fy_huafu_fo_des_image);
            imageView.setImageBitmap(bitmap);
        }
        if (title != null && !title.isEmpty()) {
            TextView titleView = findViewById(oms.mmc.fu.R.id.fy_huafu_fo_des_name);
            titleView.setText(title);
        }
        if (content != null && !content.isEmpty()) {
            TextView contentView = findViewById(oms.mmc.fu.R.id.fy_huafu_fo_des_detail);
            contentView.setText(content);
        }
    }
}
