/*
 * Shows an image loaded from a URL in a dialog and runs a configured action when the image is
 * tapped. The loader's success callback builds a Dialog around an ImageView, shows it and then
 * clears the system clipboard. On failure nothing happens and the clipboard keeps its content.
 */
package com.talvavan.basesdkplug.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.talvavan.basesdkplug.SdkPlugin;
import com.velviria.core.action.messagehandle.ActionDealWith;

import mmc.image.LoadImageCallback;
import mmc.image.MMCImageLoader;

import oms.mmc.util.MMCUtil;

public class ClipboardUtil {


    /**
     * Entry point for ClipboardInfoCallback; it only forwards to the loader.
     */
    static void showClipboardImage(Activity activity, String image, String action, String actionContent) {
        loadClipboardImage(activity, image, action, actionContent);
    }

    private static void loadClipboardImage(Activity activity, String image, String action, String actionContent) {
        MMCImageLoader.getInstance().loadBitmap(activity, image, new LoadImageCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(Bitmap bitmap) {

                // The bitmap arrives asynchronously, so the activity may have finished by then;
                // returning here also leaves the clipboard untouched.
                if (MMCUtil.isContextInvalid(activity)) {
                    return;
                }
                final Dialog dialog = new Dialog(activity);
                ImageView view = new ImageView(activity);
                view.setImageBitmap(bitmap);


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler is built per tap, so each tap reads the current plugin
                        // config.
                        ActionDealWith actionDealWith = new ActionDealWith();

                        // Uses the message handler from the plugin config at tap time, not at load time.
                        actionDealWith.setMessageHandler(SdkPlugin.getInstance().config.getMessageHandler());
                        // action and actionContent come straight from the parsed reply; the dialog
                        // is dismissed only after handleAction returns.
                        actionDealWith.handleAction(activity, action, actionContent);

                        dialog.dismiss();
                    }
                });
                dialog.setContentView(view);
                dialog.show();
                // The clipboard is cleared only after the dialog is shown, by replacing the
                // primary clip with an empty plain-text clip.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将剪贴板的内容设置为空
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));

            }

        });
    }
}
