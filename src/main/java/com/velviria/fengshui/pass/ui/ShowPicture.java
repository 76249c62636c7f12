/*
 * Displays a captured photo and, in save mode, also stores a downscaled JPEG copy. onCreate reads
 * the degree and the mode from the intent. In save mode it decodes the named file from app-private
 * storage, sampled down toward the screen size, then writes the result to the picture directory
 * and shows it. Otherwise it loads the named file from the picture directory through loadBitmap.
 * onDestroy recycles the shown bitmap and, in save mode, deletes the private source file unless
 * the screen is being recreated.
 */
package com.velviria.fengshui.pass.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.pass.utils.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import oms.mmc.util.Util;

public class ShowPicture extends FslpBaseTitleActivity {

    private ImageView pictureView;
    private Button jumpButton;
    private float degree = 0;
    private int fangwei = 1;
    private float lastDegree = 0;
    private boolean saveMode;
    private CommonData.FangWei[] fangWeiList = null;
    private String fileName;


    /**
     * Reads imageName from the picture directory; returns null when the file cannot be opened, and
     * BitmapFactory itself returns null when the bytes do not decode.
     */
    public static Bitmap loadBitmap(String imageName, Activity activity) {
        Bitmap bitmap;
        FileInputStream fis;
        try {
            fis = new FileInputStream(PathUtils.getPictureDir(activity) + File.separator + imageName);
            bitmap = BitmapFactory.decodeStream(fis);
            return bitmap;

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);

        pictureView = findViewById(R.id.fslp_shijing_picture);


        jumpButton = findViewById(R.id.fslp_jump_fangwei_bt);

        // degree is the angle later passed to BaZhaiFengShui.getBaZhaiByAngle; a missing extra
        // gives 0.
        degree = getIntent().getFloatExtra("degree", 0);
        fangwei = getIntent().getIntExtra("fangwei", 1);
        lastDegree = getIntent().getFloatExtra("last_degree", 0);

        saveMode = getIntent().getBooleanExtra("save", false);


        jumpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                CommonData.BaZhai bz = BaZhaiFengShui.getBaZhaiByAngle(degree);
                fangWeiList = BaZhaiFengShui.getFangWeiArray(bz);

            }

        });
        findViewById(R.id.fslp_shijing_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonData.BaZhai bz = BaZhaiFengShui.getBaZhaiByAngle(degree);
                fangWeiList = BaZhaiFengShui.getFangWeiArray(bz);
            }
        });

        findViewById(R.id.fslp_shijing_dinzuoxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPicture.this.finish();
            }
        });

        if (saveMode) {
            fileName = getIntent().getStringExtra("filename");
            String file = getFileStreamPath(fileName).getAbsolutePath();

            Bitmap bitmap;
            Display display = getWindowManager().getDefaultDisplay();

            float desWidth = display.getWidth();
            float desHeight = display.getHeight();
            int inSampleSize = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the image size, without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            float bitmapWidth = options.outWidth;
            float bitmapHeight = options.outHeight;

            // Sampling applies only when the image is larger than the screen in either dimension,
            // and the ratio uses the shorter image side against the matching screen side. A
            // 3000x4000 image on a 1080x2340 screen gets round(3000/1080) = 3. A 4000x3000 image
            // gets round(3000/2340) = 1, so it is not reduced.
            if (bitmapHeight > desHeight || bitmapWidth > desWidth) {
                if (bitmapWidth > bitmapHeight) {
                    inSampleSize = Math.round(bitmapHeight / desHeight);
                } else {
                    inSampleSize = Math.round(bitmapWidth / desWidth);
                }
            }

            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inSampleSize = inSampleSize;

            // The second decode uses the chosen inSampleSize and yields the bitmap that is both
            // saved and shown.
            bitmap = BitmapFactory.decodeFile(file, options1);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);


            // The copy is named fslp_ plus the current milliseconds, so each save makes a new
            // file; JPEG quality is 60.
            Util.saveBitmap(bitmap, new File(PathUtils.getPictureDir(this) + File.separator + "fslp_" + System.currentTimeMillis() + ".jpg"), Bitmap.CompressFormat.JPEG, 60);
            Toast.makeText(ShowPicture.this, R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
            pictureView.setImageDrawable(drawable);
        } else {
            fileName = getIntent().getStringExtra("filename");
            Bitmap bitmap = loadBitmap(fileName, this);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            pictureView.setImageDrawable(drawable);
            Toast.makeText(ShowPicture.this, R.string.fslp_shijing_text1, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // Only a BitmapDrawable carries a bitmap to recycle; the null check below covers a
        // drawable built from a null bitmap, which loadBitmap can return.
        if (!(pictureView.getDrawable() instanceof BitmapDrawable)) return;
        Bitmap bitmap = ((BitmapDrawable) pictureView.getDrawable()).getBitmap();
        if (bitmap != null) {
            bitmap.recycle();
        }
        // Clearing the drawable after recycling keeps the view from drawing a recycled bitmap.
        pictureView.setImageDrawable(null);
        if (saveMode && !isChangingConfigurations()) {
            // In save mode the source is a temporary private file, removed once the copy is saved
            // and the screen closes; a rotated screen reads it again.
            deleteFile(fileName);
        }
        super.onDestroy();
    }
}
