/*
 * Shows an image, passed by file path in the "ext_uri" argument, in a crop view and lets the user
 * turn it 90 degrees per tap. When the user taps done, the cropped bitmap is saved through
 * LoginCoreUtil.saveBitmap. The saved file's path goes back to the calling activity as the
 * "ext_uri" extra with RESULT_OK, and the activity then finishes.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.helper.LoginCoreUtil;
import com.velviria.talvavan.login.view.crop.CropImageView;

import java.io.File;

/**
 * 图片裁剪界面
 */
public class ImgCropFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * 图片截切图
     */
    protected CropImageView cropImageView;
    /**
     * 旋转按钮
     */
    protected Button rotateBtn;
    /**
     * 完成按钮
     */
    protected Button doneBtn;

    /**
     * 要裁剪的图片
     */
    protected File imageFile;

    /**
     * 保存图像
     */
    private void returnResult() {
        // If saving yields an empty path, the screen stays open and no result is set.
        String absolutePathString = LoginCoreUtil.saveBitmap(cropImageView.getCroppedBitmap());
        if (!TextUtils.isEmpty(absolutePathString)) {
            Intent intent = new Intent();
            // Uses the same key as the argument read in onViewCreated, so the caller sends and
            // receives the path under one name.
            intent.putExtra("ext_uri", absolutePathString);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_crop_frag, parent, false);
    }

    protected void initTitle() {
        getTitleBar().setTitle(R.string.talvavan_profile_change_img_text);
    }

    @Override
    public void onClick(View v) {
        if (v == rotateBtn) {
            // Each tap adds another quarter turn to the current rotation.
            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (v == doneBtn) {
            returnResult();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        cropImageView = view.findViewById(R.id.talvavan_login_crop_img_iv);
        rotateBtn = view.findViewById(R.id.talvavan_login_crop_rotate_btn);
        doneBtn = view.findViewById(R.id.talvavan_login_crop_done_btn);
        rotateBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);

        // The frame starts at full scale; the 7:5 custom ratio is set first, and the 1:1 mode
        // below is applied only when a bitmap loads.
        cropImageView.setInitialFrameScale(1.0f);
        cropImageView.setCustomRatio(7, 5);
        Bundle bundle = getArguments();
        // Missing arguments, an empty path, a missing file or a failed decode all leave the view
        // without an image, and no error is shown.
        if (bundle != null) {
            String uri = bundle.getString("ext_uri");
            if (!TextUtils.isEmpty(uri)) {
                imageFile = new File(uri);
                if (imageFile.exists()) {
                    Bitmap bitmap = LoginCoreUtil.decodeSampledBitmap(imageFile);
                    if (bitmap != null) {
                        cropImageView.setImageBitmap(bitmap);
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                    }
                }
            }
        }
    }
}
