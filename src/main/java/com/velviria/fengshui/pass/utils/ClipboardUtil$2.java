package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import mmc.image.LoadImageCallback;

import oms.mmc.util.MMCUtil;

/**
 * 图片加载完成后用对话框显示口令图片，并清空剪贴板
 */
class ClipboardUtil$2 implements LoadImageCallback {
    final Activity activity;
    final String action;
    final String actionContent;

    ClipboardUtil$2(Activity activity, String action, String actionContent) {
        this.activity = activity;
        this.action = action;
        this.actionContent = actionContent;
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // Image loading is asynchronous; showing a Dialog on a finished activity must be avoided.
        if (MMCUtil.isContextInvalid(activity)) return;
        final Dialog dialog = new Dialog(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new ClipboardUtil$2$1(this, dialog));
        dialog.setContentView(imageView);
        dialog.show();

        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is cleared only after a successful display, so the same token does not
        // trigger the dialog again.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
