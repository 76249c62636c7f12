/*
 * Turns a share code found in the clipboard into an image dialog that runs an app action.
 * checkClipboard looks for a $-delimited twelve-character code and sends it to a server. On a
 * successful reply, the image URL and action fields are passed to showPasswordImage, which loads
 * the image as a bitmap. PasswordImageCallback shows it in a Dialog and empties the clipboard.
 * Tapping the image lets PasswordImageClickListener run the action through ActionDealWith with a
 * PushHandle and close the dialog. Every asynchronous step checks that the activity is still valid
 * before touching UI.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.velviria.core.action.messagehandle.ActionDealWith;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mmc.image.LoadImageCallback;
import mmc.image.MMCImageLoader;

import oms.mmc.util.MMCUtil;

import org.json.JSONObject;

/**
 * 剪贴板管理工具类
 *
 */
public class ClipboardUtil {
    static void dispatchPassword(Activity activity, String imagePath, String action, String actionContent) {
        showPasswordImage(activity, imagePath, action, actionContent);
    }

    /**
     * Reads only the first clip item and acts only on the first code found in it.
     */
    public static void checkClipboard(final Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String s = null;
        try {
            // No clip, an empty clip or an item without text throws here; the exception is
            // swallowed and s stays null, so nothing further happens.
            s = clipboard.getPrimaryClip().getItemAt(0).getText().toString();

        } catch (Exception e) {
        }
        if (s != null) {
            // 匹配形如 $xxxxxxxxxxxx$ 的口令
            Pattern pattern = Pattern.compile("\\$[A-Za-z0-9]{12}\\$");
            Matcher matcher = pattern.matcher(s);
            if (matcher.find()) {
                String group = matcher.group();
                requestPasswordInfo(activity, group);
            }
        }
    }

    /**
     * 访问接口，根据口令请求口令获取结果
     */
    private static void requestPasswordInfo(final Activity activity, final String passWord) {
        String url = "https://sandbox-activity.example/password/analysis";
        GetRequest request = MMCHttp.get(url);
        request.params("code",passWord);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The network reply can arrive after the activity has finished, so the result is
                // discarded when the context is no longer usable.
                if (MMCUtil.isContextInvalid(activity)) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    // 如果口令有效
                    if (code == 0) {
                        String json = jsonObject.getString("data");
                        // 从接口中解析出来的东西进行判断
                        JSONObject jo = new JSONObject(json);
                        // "password" and "action" are JSON objects encoded as strings inside
                        // "data", so each is parsed a second time; a missing key throws and is
                        // caught below.
                        JSONObject passwords = new JSONObject(jo.getString("password"));
                        JSONObject actions = new JSONObject(jo.getString("action"));

                        String imagePath = passwords.getString("image");
                        String action = actions.getString("action");
                        String actionContent = actions.getString("actioncontent");

                        // All three fields must be non-empty; otherwise the code is ignored and
                        // the clipboard is left unchanged.
                        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(actionContent)) {
                            dispatchPassword(activity, imagePath, action, actionContent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示口令相关的内容并且将剪切板的内容清空
     */
    private static void showPasswordImage(final Activity activity, final String imagePath, final String action, final String actionContent) {
        // 将网络图片显示到Dialog里面，并且点击图片之后可以直接跳转
        MMCImageLoader.getInstance().loadImageToBitmap(activity, imagePath, new PasswordImageCallback(activity, action, actionContent));
    }

    /**
     * 图片加载完成后用对话框显示口令图片，并清空剪贴板
     */
    static class PasswordImageCallback implements LoadImageCallback {
        final Activity activity;
        final String action;
        final String actionContent;

        PasswordImageCallback(Activity activity, String action, String actionContent) {
            this.activity = activity;
            this.action = action;
            this.actionContent = actionContent;
        }

        @Override
        public void onFail() {

        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            // The image load is asynchronous too, so the activity is checked again before a Dialog
            // is attached to it.
            if (MMCUtil.isContextInvalid(activity)) return;
            final Dialog dialog = new Dialog(activity);
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(new PasswordImageClickListener(this, dialog));
            dialog.setContentView(imageView);
            dialog.show();

            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replacing the clip with empty text means the next checkClipboard finds no code and
            // does not show the same dialog again; this happens only after a successful image
            // load, since onFail leaves the clipboard alone.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /**
     * 点击口令图片后执行对应动作并关闭对话框
     */
    static class PasswordImageClickListener implements View.OnClickListener {
        final Dialog dialog;
        final PasswordImageCallback outer;

        PasswordImageClickListener(PasswordImageCallback outer, Dialog dialog) {
            this.outer = outer;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            ActionDealWith actionDealWith = new ActionDealWith();
            actionDealWith.setMessageHandler(new PushHandle());
            // The action runs before the dialog is dismissed, using the activity, action and
            // content captured by the image callback.
            actionDealWith.handleAction(outer.activity, outer.action, outer.actionContent);
            dialog.dismiss();
        }
    }
}
