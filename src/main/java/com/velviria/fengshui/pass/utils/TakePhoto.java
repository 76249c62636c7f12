/*
 * Starts a gallery pick or a camera capture from a Fragment and hands the resulting image Uri to a
 * registered listener. takePhoto creates a file, keeps it in a field, and tells the camera to
 * write there through a FileProvider content Uri. The later onActivityResult call for request 102
 * reads that same field, so the same instance must receive the result; a new instance has no file
 * and shows the toast. Request 101 passes the gallery's Uri straight through. A listener must be
 * set before any result arrives.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;

import java.io.File;

/**
 * <p>
 *     处理照片
 * </p>
 */
public class TakePhoto {
    private Context context;
    private Uri photoUri;
    private File photoFile;
    private String authority;
    private IReceivedChangedImg listener;

    public interface IReceivedChangedImg {
        void onImageReceived(Uri uri);
    }


    public TakePhoto(Context context) {
        this.context = context;
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
        // exactly this authority is declared in the manifest.
        this.authority = context.getPackageName() + ".mmc.sdk.share.provider";
    }

    private Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101: //相册
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getData() != null) {
                        try {
                            // An exception thrown by the listener is also caught here and reported
                            // with the same toast as a missing image.
                            Uri originalUri = data.getData();
                            listener.onImageReceived(originalUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseViewUtils.showShortToastRes(context, R.string.fslp_photo_no);
                        }
                    } else {
                        BaseViewUtils.showShortToastRes(context, R.string.fslp_photo_no);
                    }
                }
                break;

            case 102://相机
                if (resultCode == Activity.RESULT_OK) {
                    if (photoFile != null && photoFile.exists()) {
                        // The listener gets a file Uri for the saved photo, not the content Uri
                        // given to the camera; the broadcast asks the media scanner to index the
                        // new file.
                        Uri fileUri = Uri.fromFile(photoFile);
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        context.sendBroadcast(scannerIntent);
                        listener.onImageReceived(fileUri);
                    } else {
                        BaseViewUtils.showShortToastRes(context, R.string.fslp_photo_no);
                    }
                }
                break;
        }
    }

    public void pickImage(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, 101);
    }

    public void setReceivedChangedImgListener(IReceivedChangedImg listener) {
        this.listener = listener;
    }

    public void takePhoto(Fragment fragment) {
        File file = BaseViewUtils.createLuopanJpgFile(context);
        photoUri = getUriForFile(file);
        photoFile = file;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        fragment.startActivityForResult(intent, 102);
    }
}
