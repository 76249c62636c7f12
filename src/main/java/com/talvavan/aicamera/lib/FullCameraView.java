/*
 * Shows a camera preview on a SurfaceView and takes rotated photos through the
 * android.hardware.Camera API. Surface creation opens the camera, picks preview and picture sizes
 * whose aspect ratio best fits the view, starts the preview and resizes the view's height to that
 * ratio; surface destruction stops and releases it. takePhoto and releaseCamera share the camera
 * field, which is null whenever no camera is open.
 */
package com.talvavan.aicamera.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FullCameraView extends SurfaceView{

    private Camera camera;

    /**
     * Never changed in this class, so the back camera and the 90-degree photo rotation are always
     * used.
     */
    private boolean backCamera = true;

    private CameraSizeComparator sizeComparator = new CameraSizeComparator();

    public FullCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHolder();
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            openCamera(surfaceHolder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // camera is cleared after release, so a later releaseCamera or takePhoto call finds
            // none.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    };

    private void setupHolder() {
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(surfaceCallback);
    }

    /**
     * Sorts the list in place by width, then returns the size whose width/height ratio is closest
     * to ratio among sizes taller than minHeight; ties keep the narrower size, and if none
     * qualifies, index 0 (the narrowest) is returned. E.g. ratio 1.78 with sizes 1280x720 and
     * 1920x1080 and minHeight 1000 gives 1920x1080, since 720 fails the height test.
     */
    private Camera.Size chooseBestSize(List<Camera.Size> sizeList, int minHeight, float ratio) {
        Collections.sort(sizeList, sizeComparator);

        // Starting at 100 lets the first qualifying size replace it whenever its ratio differs by
        // less than 100.
        float min = 100.0F;//用于计算差值
        int index = 0;//上面范围内符合的下标
        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size itemSize = sizeList.get(i);
            float itemRatio = (float) itemSize.width / itemSize.height;

            float diff = ratio - itemRatio;
            if (Math.abs(diff) < min && itemSize.height > minHeight) {
                min = Math.abs(diff);
                index = i;
            }
        }
        int w = sizeList.get(index).width;
        int h = sizeList.get(index).height;
        return sizeList.get(index);
    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        try {
            if (backCamera) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }

            Camera.Parameters p = camera.getParameters();

            p.setJpegQuality(100);
            // The view's height/width is compared with each size's width/height because camera
            // sizes are landscape while the display is rotated 90 degrees below; e.g. a 1080x1920
            // view gives ratio 1.78, matching 1920x1080.
            float w1 = getMeasuredWidth();
            float h1 = getMeasuredHeight();
            float ratio = h1 / w1;
            Camera.Size previewSize = chooseBestSize(p.getSupportedPreviewSizes(), 1000, ratio);
            Camera.Size pictureSize = chooseBestSize(p.getSupportedPictureSizes(), 1400, ratio);
            p.setPreviewSize(previewSize.width, previewSize.height);
            p.setPictureSize(pictureSize.width, pictureSize.height);

            if (p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);//连续对焦
            }

            camera.setParameters(p);
            // Rotates only the on-screen preview to portrait; picture data is unaffected, which is
            // why takePhoto rotates the decoded bitmap itself.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

            // Height is set to the width times the preview's long/short ratio so the rotated
            // preview keeps its proportions; e.g. width 1080 with a 1920x1080 preview gives height
            // 1920.
            float previewRateActual = (float)previewSize.width / previewSize.height;
            float hh = w1 * (previewRateActual);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) hh;
            post(new Runnable() {
                @Override
                public void run() {
                    setLayoutParams(layoutParams);
                }
            });
        } catch (Exception e) {
            // On any failure the camera is released and cleared, so takePhoto later returns false
            // rather than using a half-configured camera.
            Log.e("FullCameraView", "Failed to open camera", e);
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Releases without stopping the preview and clears the field; calling it twice or after
     * surfaceDestroyed does nothing.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Takes a photo with the opened camera; with none opened (the camera refused or not granted) it takes none and
     * answers false.
     */
    public boolean takePhoto(final TakePhotoCallback takePhotoCallback) {
        if (camera == null) {
            return false;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                Matrix matrix = new Matrix();
                // Back-camera images are rotated 90 degrees to match the portrait preview;
                // front-camera ones are rotated 270 and mirrored horizontally so the photo matches
                // the mirrored preview.
                if (backCamera) {
                    matrix.setRotate(90);
                } else {
                    matrix.setRotate(270);
                    matrix.postScale(-1, 1);
                }
                Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                if (takePhotoCallback != null) {
                    takePhotoCallback.onPhotoTaken(b);
                }
            }
        });
        return true;
    }

    /**
     * Orders sizes by width alone; Collections.sort is stable, so sizes of equal width keep their
     * supplied order.
     */
    private class CameraSizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // 比较Camera.Size宽度
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    public interface TakePhotoCallback {
        void onPhotoTaken(Bitmap b);
    }
}
