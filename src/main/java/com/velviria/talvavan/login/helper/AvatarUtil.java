/*
 * Lets the user replace a profile picture by taking a photo or picking one from storage, then
 * hands the image to a crop screen and reports the cropped result. showChooseDialog sets mode from
 * the tapped item, and the permission step for that mode leads to startPicker. The host activity
 * must pass every picker result back through onActivityResult. Camera shots go to a file created
 * before launch and gallery picks are copied into such a file; both open the crop screen through
 * the click handler held by LoginMsgHandler, and the crop's URI string reaches the registered
 * IReceivedChangedImg.
 */
package com.velviria.talvavan.login.helper;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.TipUtils;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import oms.mmc.permissionshelper.PermissionsListener;
import oms.mmc.permissionshelper.PermissionsUtils;

public class AvatarUtil {

    /**
     * Reused for every request; requestPermission replaces its listener and activity each time,
     * and getPermissionsUtils hands it to the caller.
     */
    private PermissionsUtils permissionsUtils;

    private Activity activity;
    /**
     * Optional; when set, it is passed as the permission request target instead of the activity.
     */
    private Fragment fragment;

    /**
     * FileProvider turns camera output files into content URIs under this authority; it must match
     * a provider declared by the app, or getUriForFile throws.
     */
    private String authority;

    // 请求码相关
    private final int PICK_IMAGE_REQUEST_CODE = 101;
    /**
     * Camera capture results come back under 102 and crop results under 103; onActivityResult
     * switches on these codes, so they must stay distinct from the gallery code 101.
     */
    private final int PICK_IMAGE_BY_CAMERA_REQUEST_CODE = 102;
    private final int CROP_REQUEST_CODE = 103;

    public interface IReceivedChangedImg{
        void onImageChanged(String imageUri);
    }

    /**
     * Called only after the crop step returns RESULT_OK.
     */
    private IReceivedChangedImg imgListener;

    // mode 0-摄像头，1-存储，
    private int mode;

    private Uri imageUri;

    /**
     * Kept from openCamera because the camera branch of onActivityResult reads this file rather
     * than the result intent.
     */
    private File imageFile;

    public AvatarUtil(Activity activity) {
        authority = activity.getPackageName() + ".mmc.sdk.share.provider";
        permissionsUtils = new PermissionsUtils();
        this.activity = activity;
    }

    /**
     * Checks the single permission the current mode needs: camera for mode 0, otherwise image-read
     * access on Android 13 and later or external-storage write access before it.
     */
    private boolean hasPermission() {
        String permission;
        if (mode == 0) {
            permission = Manifest.permission.CAMERA;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//13
                permission = Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        }
        int selfPermission = this.activity.checkSelfPermission(permission);
        return selfPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the same permission hasPermission checks; a grant opens the picker through
     * startPicker, and a denial only shows a tip.
     */
    private void requestPermission() {
        String permission;
        if (mode == 0) {
            permission = Manifest.permission.CAMERA;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//13
                permission = Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        }
        // 检测权限
        permissionsUtils.setPermissionsListener(new PermissionsListener() {
            @Override
            public void onGranted() {
                startPicker();
            }

            @Override
            public void onDenied(String[] permissions) {
                TipUtils.getInstance().showTip(activity, R.string.talvavan_profile_change_permission_text);
            }
        });
        permissionsUtils.setActivity(activity);
        Object obj = fragment == null ? activity : fragment;
        permissionsUtils.requestPermissions(obj, 105, new String[]{
                activity.getString(R.string.talvavan_profile_change_permission_text)
                }, permission);
    }

    private Uri getUriForFile(File file) {
        Uri imageUri;
        imageUri = FileProvider.getUriForFile(activity, authority, file);
        return imageUri;
    }

    /**
     * Mode 0 opens the camera and mode 1 the gallery; any other chosen index opens nothing.
     */
    private void startPicker() {
        if (mode == 0) {
            // 摄像头
            openCamera();
        } else if (mode == 1) {
            openGallery();
        }
    }

    private void openGallery() {

        // From Android 13 the picker targets the MediaStore image collection with ACTION_PICK;
        // older versions use ACTION_GET_CONTENT with an image MIME filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// 13
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            intent.setData(uri);
            activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");//任意格式的图片
            activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        }

    }

    /**
     * Creates the target file and its content URI before launch, so that EXTRA_OUTPUT makes the
     * camera write the photo there; both are stored for the result step.
     */
    private void openCamera() {
        File imageFile = LoginCoreUtil.createImageFile();
        Uri imageUri = getUriForFile(imageFile);
        this.imageUri = imageUri;
        this.imageFile = imageFile;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, PICK_IMAGE_BY_CAMERA_REQUEST_CODE);
    }

    /**
     * When the permission is already granted it goes straight to requestPermission, whose grant
     * callback opens the picker; otherwise it first shows a dialog whose text depends on mode, and
     * only the confirm button requests the permission.
     */
    private void checkOrRequestPermission() {
        if (hasPermission()) {
            // 请求权限
            requestPermission();
        } else { // 给予提示
            int tip = R.string.talvavan_profile_change_img_permission_tip;
            if (mode != 0) {
                // 存储权限
                tip = R.string.talvavan_profile_change_img_permission_tip2;
            }
            new AlertDialog.Builder(activity).setTitle(R.string.talvavan_login_login_tip_title)
                    .setMessage(tip)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermission();
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    public PermissionsUtils getPermissionsUtils() {
        return permissionsUtils;
    }

    /**
     * Handles three result stages: a gallery or camera result leads to the crop screen with a file
     * path, and a successful crop passes its ext_uri extra to the listener. Every branch ignores
     * results other than RESULT_OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_IMAGE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getData() != null) {
                        InputStream inputStream = null;
                        try {
                            // 打开所选图片，复制到临时文件后进入裁剪
                            inputStream = activity.getContentResolver().openInputStream(data.getData());
                            // Copying the picked content into an app-created file gives the crop
                            // screen a plain file path instead of a content URI; without a
                            // LoginMsgHandler click handler the crop step is skipped and nothing
                            // is reported.
                            File imageFile = LoginCoreUtil.createImageFile();
                            LoginCoreUtil.copyStreamToFile(inputStream, imageFile);
                            ILoginMsgClick loginMsgClick = LoginMsgHandler.getInstance().getMsgClick();
                            if (loginMsgClick != null) {
                                loginMsgClick.openImageCrop(activity,imageFile.getAbsolutePath(),CROP_REQUEST_CODE);
                            }

                        } catch (FileNotFoundException e) {
                            // Only a URI that cannot be opened is caught here; the user sees the
                            // same no-image tip as for an empty selection.
                            e.printStackTrace();
                            TipUtils.getInstance().showTip(activity,R.string.talvavan_profile_change_head_noimg);
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else {
                        TipUtils.getInstance().showTip(activity,R.string.talvavan_profile_change_head_noimg);
                    }
                }
                break;
            case PICK_IMAGE_BY_CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Relies on the file stored by openCamera; if none was stored or it does not
                    // exist, the no-image tip is shown.
                    if (imageFile != null && imageFile.exists()) {
                        ILoginMsgClick loginMsgClick = LoginMsgHandler.getInstance().getMsgClick();
                        if (loginMsgClick != null) {
                            loginMsgClick.openImageCrop(activity,imageFile.getAbsolutePath(),CROP_REQUEST_CODE);
                        }
                    }else {
                        TipUtils.getInstance().showTip(activity,R.string.talvavan_profile_change_head_noimg);
                    }
                }
                break;
            case CROP_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (imgListener != null) {
                        // getStringExtra gives null when the crop screen sets no ext_uri, and that
                        // null is passed on.
                        imgListener.onImageChanged(data.getStringExtra("ext_uri"));
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setImgListener(IReceivedChangedImg imgListener) {
        this.imgListener = imgListener;
    }

    /**
     * Entry point: the tapped item's index becomes mode, so the string array must list the camera
     * option first and the storage option second to match startPicker.
     */
    public void showChooseDialog() {
        Resources resources = activity.getResources();
        String []array = resources.getStringArray(R.array.talvavan_profile_change_img_array);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.talvavan_profile_change_img_text)
                .setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mode = which;
                        checkOrRequestPermission();
                    }
                })
                .create().show();
    }
}
