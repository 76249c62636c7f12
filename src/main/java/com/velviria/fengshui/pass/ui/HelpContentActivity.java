/*
 * Shows a full-screen help guide chosen by the "extra_tag" int extra, which defaults to 1. Tags 1
 * and 2 step through a two-image sequence; tags 3 and 4 show a single image whose button finishes
 * the screen. showGuide tracks the shown image in currentStep. Each click advances one image, and
 * once the last image is reached the listener is replaced with one that finishes.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.fengshui.R;

import oms.mmc.util.ViewUtils;

public class HelpContentActivity extends FslpBaseTitleActivity {

    private ImageView guideImage;
    private View guideTipsView;
    private TextView guideButton;

    /**
     * Index into the image array being shown; starts at 0 and is shared with the click handlers
     * made in showGuide.
     */
    private int currentStep = 0;

    /**
     * Example with two images: res[0] is shown; the first click moves to step 1, shows res[1] and
     * sets the confirm text, and since 1 equals length minus 1, the next click finishes.
     */
    private void showGuide(final int[] res) {
        guideImage.setBackgroundResource(res[currentStep]);
        // The guide image is drawn at 80% of its laid-out size on both axes.
        guideImage.setScaleX(0.8f);
        guideImage.setScaleY(0.8f);
        guideTipsView.setVisibility(View.VISIBLE);
        guideButton.setVisibility(View.VISIBLE);

        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentStep += 1;
                guideImage.setBackgroundResource(res[currentStep]);
                guideButton.setText(R.string.fslp_guide_confirm);

                if ((res.length - 1) == currentStep) {
                    guideButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        setContentView(R.layout.activity_helpcontent);

        guideImage = (ImageView) ViewUtils.findView(this, R.id.fslp_guide_image);
        guideTipsView = ViewUtils.findView(this, R.id.fslp_guide_tips_text);
        guideButton = (TextView) ViewUtils.findView(this, R.id.fslp_guide_button);
        View checkBox = ViewUtils.findView(this, R.id.fslp_guide_tips_checkbox);
        checkBox.setVisibility(View.GONE);
        guideTipsView.setVisibility(View.VISIBLE);

        // Values outside 1 to 4 keep the layout's default image and button, with no listener set
        // here.
        int position = getIntent().getIntExtra("extra_tag", 1);
        if (position == 1) {
            revealShijingGuide();
        } else if (position == 2) {
            revealLiunianGuide();
        } else if (position == 3) {
            guideImage.setBackgroundResource(R.drawable.fslp_guide_fangwei);
            guideButton.setText(R.string.fslp_guide_confirm);
            guideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (position == 4) {
            guideImage.setBackgroundResource(R.drawable.fslp_guide_luopan);
            guideButton.setText(R.string.fslp_guide_confirm);
            guideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }


    private void revealShijingGuide() {
        int[] res = new int[]{R.drawable.shijing_guide0, R.drawable.shijing_guide1};
        showGuide(res);
    }

    private void revealLiunianGuide() {
        // Starts with the same first image as the shijing guide and then shows the liunian image.
        int[] res = new int[]{R.drawable.shijing_guide0, R.drawable.liunian_guide};
        showGuide(res);
    }
}
