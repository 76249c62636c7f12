/*
 * Shows a camera preview on a SurfaceView and resizes the view to the chosen preview aspect. It
 * also holds the state that PictureTakenCallback reads when composing the saved photo: trigram and
 * compass image indices, direction name indices, angles and file name. surfaceChanged drives
 * restartPreview, which stops the preview and picks a preview size and a matching picture size. It
 * then resizes the view's RelativeLayout params and, at top level, returns to wait for the
 * resulting surfaceChanged before configuring the camera and starting the preview. Package-level
 * static accessors expose the private fields, and surfaceDestroyed releases the camera.
 */
package com.velviria.fengshui.pass.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velviria.fengshui.R;

import java.io.IOException;
import java.util.List;

import oms.mmc.util.L;

/**
 * <br/>Description:[自定义相机试图]
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Invoked at the end of restartPreview whenever it gets past the resize step, including when
     * startPreview failed.
     */
    public interface CameraCallBack {
        public void onCallBack();
    }

    private static boolean debugLog = true;
    protected Activity activity;
    private CameraCallBack callBack;
    private SurfaceHolder surfaceHolder;
    /**
     * True once resizeToPreview has changed the layout and the preview has not yet been started.
     * While it is set, restartPreview reuses the already chosen sizes and goes straight to
     * configuring the camera.
     */
    protected boolean layoutPending;
    private int trigramIndex;
    private float lastDegree;
    private String fileName; // 保存图片文件名
    private float degree;
    private int shijingIndex;
    private int firstIndex;
    private int secondIndex;

    /**
     * 24 compass images, indexed by shijingIndex. The 8 trigram images below are indexed by
     * trigramIndex.
     */
    private static int[] shijingImages = new int[]{R.drawable.fslp_shijing_s0, R.drawable.fslp_shijing_s1,
            R.drawable.fslp_shijing_s2, R.drawable.fslp_shijing_s3, R.drawable.fslp_shijing_s4,
            R.drawable.fslp_shijing_s5, R.drawable.fslp_shijing_s6, R.drawable.fslp_shijing_s7,
            R.drawable.fslp_shijing_s8, R.drawable.fslp_shijing_s9, R.drawable.fslp_shijing_s10,
            R.drawable.fslp_shijing_s11, R.drawable.fslp_shijing_s12, R.drawable.fslp_shijing_s13,
            R.drawable.fslp_shijing_s14, R.drawable.fslp_shijing_s15, R.drawable.fslp_shijing_s16,
            R.drawable.fslp_shijing_s17, R.drawable.fslp_shijing_s18, R.drawable.fslp_shijing_s19,
            R.drawable.fslp_shijing_s20, R.drawable.fslp_shijing_s21, R.drawable.fslp_shijing_s22,
            R.drawable.fslp_shijing_s23};

    private static int[] trigramImages = new int[]{R.drawable.fslp_img_shengqi, R.drawable.fslp_img_tianyi,
            R.drawable.fslp_img_yannian, R.drawable.fslp_img_fuwei, R.drawable.fslp_img_jueming,
            R.drawable.fslp_img_wugui, R.drawable.fslp_img_liusha, R.drawable.fslp_img_huohai};

    /**
     * Filled by PictureTakenCallback from string arrays and indexed by firstIndex and secondIndex.
     */
    private String[] directionNames1;
    private String[] directionNames2;

    /**
     * Nesting depth of surfaceChanged calls.
     */
    private int resizeDepth;

    protected Camera camera;
    protected Camera.Size previewSize;
    /**
     * The size searches iterate these lists. A preview size is removed from previewSizes when
     * startPreview fails with it.
     */
    protected List<Camera.Size> previewSizes;
    protected Camera.Size pictureSize;
    protected List<Camera.Size> pictureSizes;
    private LayoutMode layoutMode;
    /**
     * A value of -1 means no recentering. When centerX is 0 or more, resizeToPreview sets margins
     * so the resized view stays centered on this point.
     */
    private int centerX = -1, centerY = -1;

    public enum LayoutMode {
        FitToParent, // Scale to fit the dimension of the parent layout
        NoBlank // Scale to fit the other dimension so there's no blank space
    }

    /**
     * Static accessors let PictureTakenCallback read and write private state without getters on
     * the instance.
     */
    static int getFirstIndex(CameraView view) {
        return view.firstIndex;
    }

    static int getSecondIndex(CameraView view) {
        return view.secondIndex;
    }

    static int getShijingIndex(CameraView view) {
        return view.shijingIndex;
    }

    static float getDegree(CameraView view) {
        return view.degree;
    }

    static String[] getDirectionNames1(CameraView view) {
        return view.directionNames1;
    }

    static String[] getDirectionNames2(CameraView view) {
        return view.directionNames2;
    }

    static String getFileName(CameraView view) {
        return view.fileName;
    }

    static float getLastDegree(CameraView view) {
        return view.lastDegree;
    }

    static int getTrigramIndex(CameraView view) {
        return view.trigramIndex;
    }

    static void setDirectionNames1(CameraView view, String[] directionNames1) {
        view.directionNames1 = directionNames1;
    }

    static void setDirectionNames2(CameraView view, String[] directionNames2) {
        view.directionNames2 = directionNames2;
    }

    static void setFileName(CameraView view, String fileName) {
        view.fileName = fileName;
    }

    static int[] getTrigramImages() {
        return trigramImages;
    }

    static int[] getShijingImages() {
        return shijingImages;
    }

    protected CameraView() {
        super(null);
    }

    private void restartPreview(int width, int height) {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            Toast.makeText(getContext(), "相机启动失败，请尝试重启软件", Toast.LENGTH_SHORT).show();
            return;
        }
        Camera.Size newPreviewSize, newPictureSize;
        boolean portrait = isPortrait();
        // When a layout is already pending, the sizes chosen by the earlier call are kept.
        if (!layoutPending) {
            newPreviewSize = findBestPreviewSize(portrait, width, height, parameters.getSupportedPreviewSizes());
            newPictureSize = findMatchingPictureSize(newPreviewSize);
            previewSize = newPreviewSize;
            pictureSize = newPictureSize;
            layoutPending = resizeToPreview(newPreviewSize, portrait, width, height);
            // A depth of 1 means the outermost surfaceChanged. It returns and lets the relayout
            // trigger another surfaceChanged. A nested retry, at depth 2 or more, continues and
            // starts the preview at once.
            if (layoutPending && resizeDepth <= 1)
                return;
        }
        configureCamera(parameters, portrait);
        layoutPending = false;
        try {
            camera.startPreview();
        } catch (Exception ex) {
            // Drop the failing preview size and retry with the remaining ones
            L.d("CameraPreviewSample", "Failed to start preview: " + ex.getMessage());
            // Removing the size and calling surfaceChanged again makes findBestPreviewSize pick
            // from the remaining sizes. This repeats until startPreview succeeds or previewSizes
            // is empty.
            previewSizes.remove(previewSize);
            previewSize = null;
            if (previewSizes.size() > 0) {
                surfaceChanged(null, 0, width, height);
            } else {
                Toast.makeText(activity, "Can't start preview", Toast.LENGTH_LONG).show();
                L.d("CameraPreviewSample", "Gave up starting preview");
            }
        }
        if (callBack != null) {
            callBack.onCallBack();
        }
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Example with preview 640x480, portrait, surface 720x1280: horizontal = 1280/640 = 2 and
     * vertical = 720/480 = 1.5. FitToParent takes 1.5, giving 720 wide by 960 high; NoBlank takes
     * 2, giving 960 wide by 1280 high.
     */
    protected boolean resizeToPreview(Camera.Size previewSize2, boolean portrait, int width, int height) {
        float viewWidth, viewHeight;
        if (portrait) {
            viewWidth = previewSize2.width;
            viewHeight = previewSize2.height;
        } else {
            viewWidth = previewSize2.height;
            viewHeight = previewSize2.width;
        }
        float horizontal = height / viewWidth; // Scale to screen height
        float vertical = width / viewHeight; // Scale to screen width
        float scale;
        if (layoutMode == LayoutMode.FitToParent) {
            scale = horizontal < vertical ? horizontal : vertical;
        } else {
            scale = horizontal < vertical ? vertical : horizontal;
        }
        // The parent must be a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) (getLayoutParams());
        int layoutHeight = (int) (viewWidth * scale);
        int layoutWidth = (int) (viewHeight * scale);
        // Returning false when the view already has the target size stops the resize from being
        // repeated.
        if (layoutWidth == getWidth() && layoutHeight == getHeight())
            return false;
        layout.height = layoutHeight;
        layout.width = layoutWidth;
        if (centerX >= 0) {
            layout.topMargin = centerY - layoutHeight / 2;
            layout.leftMargin = centerX - layoutWidth / 2;
        }
        setLayoutParams(layout);
        return true;
    }

    protected void configureCamera(Camera.Parameters parameters, boolean portrait) {
        int rotate = activity.getWindowManager().getDefaultDisplay().getRotation();
        int currentDegree = 90;
        // Maps display rotation to the preview rotation. The Nexus check below then overrides it
        // with 270.
        switch (rotate) {
            case Surface.ROTATION_0:
                currentDegree = 90;
                break;
            case Surface.ROTATION_90:
                currentDegree = 0;
                break;
            case Surface.ROTATION_180:
                currentDegree = 270;
                break;
            case Surface.ROTATION_270:
                currentDegree = 180;
                break;
        }
        camera.setDisplayOrientation(currentDegree);
        if (Build.MODEL.contains("Nexus")) {
            camera.setDisplayOrientation(270);
        }

        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        if (debugLog) {
            int previewWidth = previewSize.width;
            int previewHeight = previewSize.height;
            int pictureWidth = pictureSize.width;
            int pictureHeight = pictureSize.height;
        }
        camera.setParameters(parameters);
    }

    /**
     * An exact match by equals wins. Otherwise the size with the closest width/height ratio is
     * returned, or null if pictureSizes is empty.
     */
    protected Camera.Size findMatchingPictureSize(Camera.Size pictureSize2) {
        Camera.Size size;
        for (Camera.Size size2 : pictureSizes) {
            size = size2;
            if (size.equals(pictureSize2)) {
                return size;
            }
        }
        Camera.Size best = null;
        float aspect = pictureSize2.width / (float) pictureSize2.height;
        float bestScore = Float.MAX_VALUE;
        float score;
        for (Camera.Size size2 : pictureSizes) {
            size = size2;
            score = Math.abs(aspect - size.width / (float) size.height);
            if (score < bestScore) {
                best = size;
                bestScore = score;
            }
        }
        return best;
    }

    protected Camera.Size findBestPreviewSize(boolean portrait, int width, int height, List<Camera.Size> previewSizes) {
        // Camera sizes are landscape, so portrait surface dimensions are swapped before comparing
        // ratios. A 720x1280 portrait surface gives an aspect of 1280/720 ≈ 1.78, so a 1280x720
        // preview scores 0.
        if (portrait) {
            int temp = width;
            width = height;
            height = temp;
        }
        // Find a preview size that matches the aspect ratio of the surface we
        // are displaying on.
        if (debugLog) {
            for (Camera.Size size : this.previewSizes) {
                int sizeWidth = size.width;
            }
            for (Camera.Size size : this.pictureSizes) {
                int sizeWidth = size.width;
            }
        }
        Camera.Size previewSize = null;
        float aspect = width / (float) height;
        float bestScore = Float.MAX_VALUE;
        // Iterates the field this.previewSizes, not the parameter, so sizes dropped after a failed
        // start are not picked again.
        for (Camera.Size size : this.previewSizes) {
            float score = Math.abs(aspect - size.width / (float) size.height);
            if (score < bestScore) {
                previewSize = size;
                bestScore = score;
            }
        }
        return previewSize;
    }

    public void setOnCamerCallBack(CameraCallBack callBack) {
        this.callBack = callBack;
    }

    public void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        if (camera == null)
            return;
        // Ignored when no camera is open.
        camera.setOneShotPreviewCallback(callback);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera == null)
            return;
        camera.setPreviewCallback(callback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Counts nesting so restartPreview can tell an outer call from the retry it issues itself.
        resizeDepth++;
        restartPreview(width, height);
        resizeDepth--;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException exception) {
            // After a failed attach the camera is released and nulled, so later camera calls here
            // return early.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    public boolean isPortrait() {
        // Uses the activity's configuration, not the view's dimensions.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void releaseCamera() {
        // After the first release camera is null, so further calls return at once.
        if (camera == null)
            return;
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
