/*
 * Lets a user long-press an image inside a WebView and save it to the gallery. setupTouchListeners
 * records the last touch point and, on a long press over an image, shows a small popup there.
 * Tapping the popup loads the image address as a bitmap, or decodes it from a base64 data URL if
 * loading fails. The bitmap then goes through a rationale dialog when the media or storage
 * permission is missing, then a permission request, and finally saveBitmap. The host Activity
 * passes its permission results through onRequestPermissionsResult to the shared PermissionsUtils
 * instance that holds the listener.
 */
package oms.mmc.web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

import mmc.image.LoadImageCallback;
import mmc.image.MMCImageLoader;

import oms.mmc.R;
import oms.mmc.permissionshelper.PermissionsListener;
import oms.mmc.permissionshelper.PermissionsUtils;
import oms.mmc.util.MMCUtil;

public class WebSavePhotoUtils {

    private PermissionsUtils permissionsUtils;
    private WebView webView;
    private Activity activity;
    private Context context;
    /**
     * The last touch position in view pixels. It is updated on every touch event and later used to
     * place the popup.
     */
    private int touchX, touchY;
    /**
     * Set only when a long press hits an image. The popup click and the loader callbacks read it
     * later, so a newer long press replaces it.
     */
    private String imageUrl;

    public WebSavePhotoUtils(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;
        this.permissionsUtils = new PermissionsUtils();
        this.context = webView.getContext();
    }

    /**
     * 请求写权限并尝试保存图片
     */
    private void requestPermissionAndSave(Bitmap bitmap) {
        // API 33 and above ask for READ_MEDIA_IMAGES; older versions ask for
        // WRITE_EXTERNAL_STORAGE.
        String permission = "";
        if(Build.VERSION.SDK_INT >= 33){
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        }else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        // The listener is set again on every call, replacing the earlier one, and 250 is passed as
        // the request code.
        permissionsUtils.setPermissionsListener(new PermissionsListener() {
                    @Override
                    public void onGranted() {
                        // 权限被授予，尝试保存图片
                        saveBitmap(bitmap);
                    }

                    @Override
                    public void onDenied(String[] strings) {
                        Toast.makeText(context, R.string.lingji_save_no_permission, Toast.LENGTH_SHORT).show();
                    }
                }).setActivity(activity)
                .requestPermissions(activity, 250,permission);
    }

    /**
     * 检查权限，并执行相应操作
     */
    private void checkPermissionAndSave(Bitmap bitmap) {
        // Both branches end in requestPermissionAndSave. The only difference is whether the
        // rationale dialog appears first, and cancelling that dialog means nothing is saved.
        String permission = "";
        if(Build.VERSION.SDK_INT >= 33){
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        }else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        // 检查读写权限
        if (ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有权限，则显示对话框提示用户
            showPermissionDialog(() -> {
                // 用户同意后请求权限
                requestPermissionAndSave(bitmap);
                // Function0<Void> needs a return value, so the lambda returns null.
                return null;
            });
        } else {
            // 如果已经有权限，则直接尝试保存图片
            requestPermissionAndSave(bitmap);
        }
    }

    /**
     * 尝试保存图片
     */
    private void saveBitmap(Bitmap bitmap) {
        // Any exception thrown while saving is caught and printed, so such a failure shows no
        // toast.
        try {
            if (bitmap != null && !bitmap.equals("")) {
                // A millisecond timestamp gives each save its own file name, unless two saves
                // happen in the same millisecond.
                String name = System.currentTimeMillis() + ".jpg";
                MMCUtil.saveBitmapToGallery(context, bitmap, name);
                Toast.makeText(activity, activity.getString(R.string.lingji_save_path), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.lingji_web_photo_fail, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPermissionDialog(Function0<Void> onConfirm) {
        String message = "具体功能：存储截图\n" +
                "权限：访问设备文件\n" +
                "用途：我们需要访问您设备上的照片、媒体内容和文件，存储以上截图内容。";

        // The positive button runs the callback before dismissing the dialog; the negative button
        // only dismisses it.
        new android.app.AlertDialog.Builder(context)
                .setTitle("温馨提醒")
                .setMessage(message)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    onConfirm.invoke();
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 120 dp at density 2.0
     * gives 240.5 and becomes 240, and 45 dp at density 2.75 gives 124.25 and becomes 124.
     */
    public int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5F);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 设置触摸监听器
    public void setupTouchListeners() {
        // 监听触摸事件
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // can detect the long press.
                return false;
            }
        });

        // 监听长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView webView = (WebView) v;
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result == null) {
                    return false;
                }
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }
                // 创建并显示PopupWindow
                View contentView = View.inflate(context, R.layout.alc_web_popwindow, null);
                final PopupWindow popup = new PopupWindow(contentView, dpToPx(120), dpToPx(45));
                popup.setOutsideTouchable(true);

                View bt = popup.getContentView().findViewById(R.id.image);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        // imageUrl is read when the popup is tapped, not when the popup was built.
                        if (TextUtils.isEmpty(imageUrl)) {
                            Toast.makeText(context, R.string.lingji_web_photo_fail, Toast.LENGTH_SHORT).show();
                        } else {
                            MMCImageLoader.getInstance().loadBitmap(activity, imageUrl, new LoadImageCallback() {
                                @Override
                                public void onFail() {

                                    // Only data URLs get a second attempt through base64 decoding;
                                    // any other load failure gives no feedback.
                                    if (imageUrl.startsWith("data:image")) {
                                        Bitmap bitmap1 = decodeBase64Image(imageUrl);
                                        checkPermissionAndSave(bitmap1);
                                    }

                                }

                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    checkPermissionAndSave(bitmap);
                                }
                            });
                        }
                    }
                });
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                        imageUrl = result.getExtra();
                        popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, touchX, touchY + 10); // 10为弹出框偏移量
                        break;

                }
                return false;
            }

        });
    }

    /**
     * Keeps the text after the first comma: "data:image/png;base64,<payload>" yields "<payload>".
     * With no comma the index access throws, and bad base64 throws too; both are caught and null
     * is returned. decodeByteArray also returns null for bytes it cannot decode.
     */
    public Bitmap decodeBase64Image(String imageData) {
        Bitmap bitmap = null;
        String[] parts = imageData.split(",");
        try {
            byte[] imageBytes = Base64.decode(parts[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
