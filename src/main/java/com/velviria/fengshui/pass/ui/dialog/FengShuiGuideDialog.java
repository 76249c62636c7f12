/*
 * Shows a two-page guide in a fixed-size dialog and records in the "Config" preferences whether
 * the guide should open again. onCreateView sizes the window, loads the page images and subtitles,
 * finds the views and wires two click handlers, in that order. The next button steps through both
 * pages and then shows an opt-out toggle and switches itself to dismissing the dialog. Each tap on
 * the toggle rewrites the "openGuide" flag.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.ChangeDp;
import com.velviria.fengshui.pass.view.ResizableImageView;

import java.util.ArrayList;
import java.util.List;

public class FengShuiGuideDialog extends DialogFragment {
    /**
     * 引导页翻到第几页
     */
    private int pageIndex;

    /**
     * 图标选中状态保存
     */
    private int chooseState = 0;
    /**
     * 是否已经将引导浏览完毕
     */
    private boolean guideFinished;

    /**
     * initData fills both lists in matching order, so one index picks a page's image and its
     * subtitle.
     */
    private List<Integer> imageIds = new ArrayList<>();
    private List<String> subtitles = new ArrayList<>();
    private SharedPreferences preferences;
    private Button nextButton;
    private ResizableImageView guideImage;
    private TextView subtitleView;
    private LinearLayout chooseParentLayout;
    private ImageView chooseImage;

    /**
     * Calls getString, so it must run while the fragment is attached; onCreateView is where it is
     * called.
     */
    private void initData() {
        imageIds.add(R.drawable.take_fengshui_guide_two);
        imageIds.add(R.drawable.take_fengshui_guide_three);

        subtitles.add(getString(R.string.fslp_takefangwei_guide2));
        subtitles.add(getString(R.string.fslp_takefangwei_guide3));
    }

    private void bindListeners() {
        // Each press shows the page at pageIndex and then advances. On the first press page 0 is
        // shown and pageIndex becomes 1. On the second press page 1 is shown, the index reaches 2
        // and wraps to 0, the button is relabelled, the toggle is revealed and guideFinished is
        // set. A third press only dismisses.
        nextButton.setOnClickListener(view -> {
            if (guideFinished) {
                dismiss();
                return;
            }
            Glide.with(getContext()).load(imageIds.get(pageIndex)).into(guideImage);
            subtitleView.setText(subtitles.get(pageIndex));
            pageIndex++;
            if (pageIndex == 2) {
                pageIndex = 0;
                nextButton.setText("确认");
                chooseParentLayout.setVisibility(View.VISIBLE);
                guideFinished = true;
                // This reads the same "Config" file as the preferences field. The flag is written
                // only while it is still true.
                SharedPreferences openGuide = getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);
                if (openGuide.getBoolean("openGuide", true)) {
                    SharedPreferences.Editor edit = openGuide.edit();
                    edit.putBoolean("openGuide", false);
                    edit.apply();
                }
            }
        });

        // Alternates on the parity of chooseState. Taps 1, 3, 5 (state 0, 2, 4) show the checked
        // icon and store openGuide false. Taps 2, 4 show the unchecked icon and store true.
        chooseParentLayout.setOnClickListener(view -> {
            SharedPreferences.Editor editor = preferences.edit();
            if (chooseState % 2 == 0) {
                chooseImage.setImageResource(R.drawable.choose);
                editor.putBoolean("openGuide", false);
            } else {
                chooseImage.setImageResource(R.drawable.unchoose);
                editor.putBoolean("openGuide", true);
            }
            editor.apply();
            chooseState++;
        });
    }

    private void bindViews(View view) {
        nextButton = view.findViewById(R.id.next);
        guideImage = view.findViewById(R.id.guideImg);
        subtitleView = view.findViewById(R.id.guideSubtitle);
        chooseParentLayout = view.findViewById(R.id.chooseParent);
        chooseParentLayout = view.findViewById(R.id.chooseParent);
        chooseImage = view.findViewById(R.id.chooseImg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.dialog_fenshui_guide, container, false);
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(oms.mmc.R.color.oms_mmc_transparent);
        // Leaves 48dp on each side of the decor view. The width wraps its content, the height is
        // fixed at 350dp and the window is centered.
        window.getDecorView().setPadding(ChangeDp.dipToPx(getContext(), 48), 0, ChangeDp.dipToPx(getContext(), 48), 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ChangeDp.dipToPx(getContext(), 350);
        window.setAttributes(params);
        preferences = getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);
        // Data and views must be ready before bindListeners, because its handlers read imageIds,
        // subtitles and the view fields.
        initData();
        bindViews(rootView);
        bindListeners();
        // With cancelable off, back presses and outside touches do not close the dialog, so
        // closing is left to the next button once guideFinished is set.
        setCancelable(false);
        return rootView;
    }
}
