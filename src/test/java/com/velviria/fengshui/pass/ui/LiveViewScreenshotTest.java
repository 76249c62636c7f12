/*
 * Robolectric tests that open the live-view module through the plugin controller from a bare host
 * activity, build the activity it starts from that intent, and press its 截图 button. A Camera
 * shadow replaces takePicture so the JPEG callback receives a real frame. The first two tests fire
 * surfaceCreated on the preview's fake holder before the click, then idle the main looper before
 * checking the toast, the saved file and the button. The third skips the surface and storage
 * steps.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.talvavan.aicamera.lib.FullCameraView;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** The live view's screenshot: the camera's photo and the compass overlay are saved together as one picture. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveViewScreenshotTest.CameraWithAFrame.class, qualifiers = "w360dp-h640dp")
public class LiveViewScreenshotTest {

    /** A camera (device stand-in) whose photo is a real frame larger than the screen; Robolectric's own hands back no bytes. */
    @Implements(Camera.class)
    public static class CameraWithAFrame extends ShadowCamera {
        /**
         * The Camera this shadow stands in for, injected by Robolectric and handed back in the
         * callback so the receiver gets the same object it called.
         */
        @RealObject Camera camera;

        /**
         * Only the jpeg callback is invoked; the shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            // A blank 1200x1600 bitmap compressed at quality 90 gives decodable JPEG bytes larger
            // than the 360x640dp screen set by the qualifiers. The size assertions in the first
            // test therefore pass only when the saved picture is sized to the camera frame rather
            // than to the photo.
            Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, frame);
            jpeg.onPictureTaken(frame.toByteArray(), camera);
        }
    }

    /**
     * Depth-first search for the first FullCameraView in the view tree. It returns null when none
     * exists, so the later shadowOf call would then fail.
     */
    private static FullCameraView preview(View view) {
        if (view instanceof FullCameraView) return (FullCameraView) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            FullCameraView found = preview(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void screenshotSavesThePhotoWithTheCompass() throws Exception {
        // The save path needs mounted external storage; the third test leaves this unset.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PluginAppController.init(RuntimeEnvironment.getApplication());
        // openModule only starts an intent on the host. That intent is read back from the host's
        // shadow so the live view is built with the extras the module gives it.
        PluginAppController.getInstance().openModule(host, "shijing", "10");
        Intent next = shadowOf(host).getNextStartedActivity();
        Activity liveView = Robolectric.buildActivity(ShiJingActivity.class, next).setup().get();
        FullCameraView camera = preview(liveView.getWindow().getDecorView());
        // The fake holder never creates a surface by itself. Calling every registered callback's
        // surfaceCreated stands in for the surface appearing, which is when the preview can open
        // its camera.
        for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(camera.getHolder());

        liveView.findViewById(R.id.fslp_screenshot_tv).performClick();
        // Work posted by the click, such as the toast, runs only when the main looper idles, so
        // this must come before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        // listFiles returns null if the fslp_share folder was never created, which ends the test
        // with an exception before the count check.
        File[] saved = new File(liveView.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fslp_share").listFiles();
        assertEquals(1, saved.length);
        // the picture is what the camera's frame holds: the photo under the compass, at the frame's size
        View cameraParent = liveView.findViewById(R.id.camera_parent);
        // The compass layout must be a direct child of camera_parent, so a capture of that parent
        // holds both the photo and the overlay.
        assertEquals(cameraParent, liveView.findViewById(R.id.fslp_shijing_image_ll).getParent());
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // Width and height match the frame view, not the 1200x1600 photo.
        assertEquals(cameraParent.getWidth(), picture.getWidth());
        assertEquals(cameraParent.getHeight(), picture.getHeight());
    }

    /** After a saved screenshot the 截图 button is back, for the next one. */
    @Test
    public void screenshotButtonIsBackAfterASavedScreenshot() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PluginAppController.init(RuntimeEnvironment.getApplication());
        PluginAppController.getInstance().openModule(host, "shijing", "10");
        Activity liveView = Robolectric.buildActivity(ShiJingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        FullCameraView camera = preview(liveView.getWindow().getDecorView());
        for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(camera.getHolder());

        liveView.findViewById(R.id.fslp_screenshot_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        // The button is visible again after saving, ready for the next screenshot.
        assertEquals(View.VISIBLE, liveView.findViewById(R.id.fslp_screenshot_tv).getVisibility());
    }

    /** No camera opened (refused, or not asked for on a phone without the sensor): 截图 takes no photo, the live view stays. */
    @Test
    public void screenshotWithoutCameraStaysOnTheLiveView() {
        // No mounted storage and no surfaceCreated call, so no camera is opened before the click.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PluginAppController.init(RuntimeEnvironment.getApplication());
        PluginAppController.getInstance().openModule(host, "shijing", "10");
        Activity liveView = Robolectric.buildActivity(ShiJingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        liveView.findViewById(R.id.fslp_screenshot_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("截图失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, liveView.findViewById(R.id.fslp_screenshot_tv).getVisibility());
        // A failed screenshot must not close the activity.
        assertEquals(false, liveView.isFinishing());
    }
}
