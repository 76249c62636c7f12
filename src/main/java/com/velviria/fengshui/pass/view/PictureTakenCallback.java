/*
 * Handles the JPEG from a capture. It composes the photo, rotated 90 degrees, with a centered
 * trigram image, a bottom-centered compass image and a red direction label along the top. The
 * result is written to the app's private files under a new random name. ShowPicture is then opened
 * with that name and the view's angles and trigram index. All state is read and written on
 * cameraView through CameraView's static accessors.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Camera;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.ShowPicture;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Saves the taken picture with its overlays and opens it in the picture viewer.
 */
class PictureTakenCallback implements Camera.PictureCallback {
    /**
     * Must be assigned before the camera delivers the picture; every step reads from it.
     */
    CameraView cameraView;

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // 创建随机文件名
        CameraView.setFileName(cameraView, UUID.randomUUID().toString() + ".jpg");
        // 此处开始处理照相结束后的动作
        FileOutputStream fos = null;
        try {
            // The name arrays are reloaded on each capture and later indexed by firstIndex and
            // secondIndex.
            CameraView.setDirectionNames1(cameraView, cameraView.getResources().getStringArray(R.array.fslp_shijing_fangwei_1));
            CameraView.setDirectionNames2(cameraView, cameraView.getResources().getStringArray(R.array.fslp_shijing_fangwei_2));
            // 将图片保存
            fos = cameraView.activity.openFileOutput(CameraView.getFileName(cameraView), Context.MODE_PRIVATE);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // 照下来的图片旋转90度
            Matrix m = new Matrix();
            // Rotating 90 degrees swaps the dimensions: a 1600x1200 frame becomes 1200x1600.
            m.setRotate(90);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

            m = new Matrix();
            Bitmap trigramBitmap, compassBitmap;
            // A scale of 1.0 makes the createBitmap calls produce same-size copies.
            m.setScale(1.0f, 1.0f);
            // 方位八卦图片
            trigramBitmap = BitmapFactory.decodeResource(cameraView.getResources(), CameraView.getTrigramImages()[CameraView.getTrigramIndex(cameraView)]);
            trigramBitmap = Bitmap.createBitmap(trigramBitmap, 0, 0, trigramBitmap.getWidth(), trigramBitmap.getHeight(), m, true);
            // 方位罗盘指针图片
            m.setScale(1.0f, 1.0f);
            compassBitmap = BitmapFactory.decodeResource(cameraView.getResources(), CameraView.getShijingImages()[CameraView.getShijingIndex(cameraView)]);
            compassBitmap = Bitmap.createBitmap(compassBitmap, 0, 0, compassBitmap.getWidth(), compassBitmap.getHeight(), m, true);

            Bitmap composite = Bitmap.createBitmap(rotated.getWidth(), rotated.getHeight(), rotated.getConfig());
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            Canvas canvas = new Canvas(composite);
            m = new Matrix();
            // Centers the trigram image: with a 1200x1600 photo and a 400x400 image the offset is
            // (400, 600).
            m.setTranslate((rotated.getWidth() - trigramBitmap.getWidth()) / 2, (rotated.getHeight() - trigramBitmap.getHeight()) / 2);

            Matrix m1 = new Matrix();
            // Places the compass image at the bottom center: a 600x200 image on 1200x1600 goes to
            // (300, 1400).
            m1.setTranslate((rotated.getWidth() - compassBitmap.getWidth()) / 2, rotated.getHeight() - compassBitmap.getHeight());
            canvas.drawBitmap(rotated, new Matrix(), paint); // 绘制原图
            canvas.drawBitmap(trigramBitmap, m, paint);
            canvas.drawBitmap(compassBitmap, m1, paint);

            paint.setColor(Color.RED);
            paint.setTextSize(50);
            paint.setTextAlign(Paint.Align.CENTER);
            // SRC_ATOP draws the text only where the composite already has opaque pixels.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawText(CameraView.getDirectionNames1(cameraView)[CameraView.getFirstIndex(cameraView)] + "  " + CameraView.getDirectionNames2(cameraView)[CameraView.getSecondIndex(cameraView)],
                    cameraView.activity.getWindowManager().getDefaultDisplay().getWidth() / 2, 50, paint);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole image is compressed at quality 85 into memory and then written in a single
            // call.
            composite.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            byte[] b = baos.toByteArray();
            fos.write(b);
        } catch (IOException e) {
            // Write errors are only printed, and the viewer below is still started.
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 启动图片查看器
        Intent intent = new Intent(cameraView.activity, ShowPicture.class);
        intent.putExtra("filename", CameraView.getFileName(cameraView));
        intent.putExtra("save", true);
        // degree, fangwei and last_degree hand the view's current angles and trigram index to the
        // viewer.
        intent.putExtra("degree", CameraView.getDegree(cameraView));
        intent.putExtra("fangwei", CameraView.getTrigramIndex(cameraView));
        intent.putExtra("last_degree", CameraView.getLastDegree(cameraView));
        cameraView.activity.startActivity(intent);
    }
}
