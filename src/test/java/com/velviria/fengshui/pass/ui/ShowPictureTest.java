/*
 * Writes a small JPEG into the app's private files and opens ShowPicture on it with the save flag
 * set. It then rotates to landscape and checks that the screen still displays that bitmap. Only
 * the width is compared, which is enough to show the written file was decoded and kept across the
 * configuration change.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.velviria.fengshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

/** The picture viewer, opened on a photo the camera view has just taken: the photo is saved and shown. */
@RunWith(RobolectricTestRunner.class)
public class ShowPictureTest {

    @Test
    public void turningThePhoneStillShowsTheTakenPhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = app.openFileOutput("taken.jpg", Context.MODE_PRIVATE)) {
            // 40×30 makes width and height differ, so an image shown rotated, scaled or replaced
            // by a default would not report width 40.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(app, ShowPicture.class).putExtra("filename", "taken.jpg").putExtra("save", true);
        ActivityController<ShowPicture> viewer = Robolectric.buildActivity(ShowPicture.class, intent).setup();

        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless it handles the change itself, so get()
        // afterwards returns the instance that is showing after rotation.
        viewer.configurationChange(landscape);

        ImageView picture = viewer.get().findViewById(R.id.fslp_shijing_picture);
        // The cast assumes the ImageView holds a BitmapDrawable; any other drawable type fails
        // here with ClassCastException.
        assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }
}
