/*
 * Lets a WebView page pick an image for a file input, either from the camera or from the gallery.
 * onShowFileChooser stores the WebView's callback and shows a two-item dialog; the chosen option
 * starts an activity through WebViewEventCallBack with request code 1323 for the camera or 132 for
 * the gallery. The host must pass activity results to onActivityResult, which builds the Uri
 * array, answers the stored callback and clears it. Database quota requests get a fixed 5 MB.
 */
package oms.mmc.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function0;
import oms.mmc.util.MMCUtil;

public class MMCWebChromeClient extends WebChromeClient {

    private Activity activity;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; handleFileChooserResult answers it and then sets it
     * to null.
     */
    private ValueCallback<Uri[]> uploadMessages;
    /**
     * The camera is told to write its photo to this Uri, and it is read back when request 1323
     * returns, since the photo is stored here rather than in the result Intent.
     */
    private Uri cameraUri;
    private WebViewEventCallBack eventCallBack;

    public MMCWebChromeClient(Activity activity, WebViewEventCallBack eventCallBack) {
        this.activity = activity;
        this.eventCallBack = eventCallBack;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants a fixed 5 * 1024 * 1024 = 5242880 bytes, whatever size was estimated.
        quotaUpdater.updateQuota(5 * 1024 * 1024); // 5MB
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                               WebChromeClient.FileChooserParams fileChooserParams) {
        // Keeps the WebView's callback until onActivityResult or a dialog cancel answers it.
        uploadMessages = filePathCallback;
        // Returning true tells WebView that the app handles the chooser, so the stored callback
        // has to be answered later.
        showChooserDialog();
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the two request codes started by showChooserDialog are handled here; any other code
        // is ignored.
        if (requestCode == 132 || requestCode == 1323) {
            if (uploadMessage != null || uploadMessages != null) {
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                if (uploadMessages != null) {
                    handleFileChooserResult(requestCode, resultCode, intent);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) private void handleFileChooserResult(int requestCode, int resultCode,
                                                                                  Intent data) {
        if (uploadMessages == null) return;
        Uri[] results = null;
        // On a non-OK result the callback gets null once; results stays null, so the later check
        // does not answer it a second time.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 132) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // Multiple selections arrive as ClipData with one Uri per item, so three
                    // picked images give a three-element array.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A data string replaces the ClipData array, so when both are present only
                    // that single Uri is returned.
                    if (dataString != null) {
                        results = new Uri[] { Uri.parse(dataString) };
                    }
                }
            } else if (requestCode == 1323) {
                // The camera writes to the EXTRA_OUTPUT Uri, so the stored cameraUri is the result
                // rather than anything in the Intent.
                results = new Uri[] { cameraUri };
            }
        } else {
            uploadMessages.onReceiveValue(results);
        }

        if (results != null) {
            uploadMessages.onReceiveValue(results);
        }
        uploadMessages = null;
    }

    /**
     * Explains the camera use; function runs only when the user confirms, and cancel just closes
     * the dialog.
     */
    private void showPermissionDialog(Function0<Void> function) {
        new AlertDialog.Builder(activity)
                .setTitle("温馨提醒")
                .setMessage("具体功能：拍照\n权限：摄像头权限\n用途：获取用户的拍照图片，展示出来。")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    function.invoke();
                    dialog.dismiss();
                }).create().show();
    }

    protected void showChooserDialog() {
        if (eventCallBack == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(new String[] { "相机", "图库" }, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first item, the camera; any other index opens the gallery.
                if (which == 0) {// takephoto
                    int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                    // Without the permission, the dialog can request it with code 110, and the
                    // pending chooser is answered with null at once, so the page must ask again
                    // after the grant.
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(() -> {
                            ActivityCompat.requestPermissions(activity,
                                    new String[] { Manifest.permission.CAMERA }, 110);
                            return null;
                        });
                        // Without the camera permission the pending chooser request gets no file
                        if (uploadMessages != null) {
                            uploadMessages.onReceiveValue(null);
                        }
                        if (uploadMessage != null) {
                            uploadMessage = null;
                        }
                    } else {
                        // Uses one fixed file in the external cache; an existing copy is deleted
                        // and recreated empty, so each capture overwrites the last photo.
                        File tempFile = new File(activity.getExternalCacheDir(), "output_image.jpg");
                        try {
                            if (tempFile.exists()) {
                                tempFile.delete();
                                tempFile.createNewFile();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        cameraUri = MMCUtil.getShareUri(activity, tempFile);
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        eventCallBack.startActivityForResult(i, 1323);
                    }
                } else {// gallery
                    // GET_CONTENT with CATEGORY_OPENABLE asks for image files that can be opened
                    // as a stream, and the system chooser wraps the request.
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    eventCallBack.startActivityForResult(Intent.createChooser(i, "请选择需要上传的文件"), 132);
                }
            }
        });
        // Cancelling the dialog answers the WebView with null so that its request does not stay
        // pending.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                if (uploadMessages != null) {
                    uploadMessages.onReceiveValue(null);
                }
                if (uploadMessage != null) {
                    uploadMessage = null;
                }
            }
        });
        builder.show();
    }

    /**
     * The host implements this so the chooser can start activities, and it must route their
     * results to onActivityResult.
     */
    public interface WebViewEventCallBack {
        void startActivityForResult(Intent intent, int requestCode);
    }
}
