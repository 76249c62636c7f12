/*
 * Shows a guide dialog fragment that changes its content on the first button press and closes on
 * the second. Creating the view records "hasOpenShijingGuide" in the "Config" preferences. The
 * next button switches to the second guide image and tip and relabels itself with the confirm
 * string. When pressed again, it dismisses and stores "openShiJingGuide". The window is resized to
 * a centred box with transparent background and side padding.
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

public class ShijingGuideDialog extends DialogFragment {


    private ResizableImageView guideImage;
    private TextView subtitleText;
    private Button nextButton;
    private SharedPreferences prefs;

    private List<Integer> guideImageIds = new ArrayList<>();
    private List<String> guideTips = new ArrayList<>();

    /**
     * Each call appends one entry, and the next button always reads index 0 of both lists.
     */
    private void addGuideTwo() {
        guideImageIds.add(R.drawable.shijing_guide_two);
        guideTips.add(getResources().getString(R.string.shijing_guide_tip_2));
    }

    private void bindNextButton() {

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step is chosen by comparing the button label to the confirm string. So the
                // layout's initial label must differ from it, or the first press closes the dialog
                // and skips the second image.
                String text = nextButton.getText().toString();
                String confirm = getResources().getString(R.string.shijing_guide_confirm);
                if (text.equals(confirm)) {
                    dismiss();
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("openShiJingGuide", true);
                    edit.apply();
                } else {
                    Glide.with(getContext()).load(guideImageIds.get(0)).into(guideImage);
                    subtitleText.setText(guideTips.get(0));
                    nextButton.setText(R.string.shijing_guide_confirm);
                }
            }
        });
    }

    private void bindViews(View view) {
        nextButton = view.findViewById(R.id.next);
        guideImage = view.findViewById(R.id.guideImg);
        subtitleText = view.findViewById(R.id.guideSubtitle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //记录已弹出引导
        SharedPreferences share = getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean("hasOpenShijingGuide", true);
        edit.apply();

        // Tapping outside dismisses without writing "openShiJingGuide", which only the confirm
        // press stores.
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.dialog_shijing_guide, container, false);

        Window window = getDialog().getWindow();

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(com.talvavan.pay.R.color.oms_mmc_transparent);
        // 48dp padding on each side of the decor view, with a fixed height of 340dp set below,
        // keeps the wrap-content dialog narrower than the screen.
        window.getDecorView().setPadding(ChangeDp.dpToPx(getContext(), 48), 0, ChangeDp.dpToPx(getContext(), 48), 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = ChangeDp.dpToPx(getContext(), 340);
        window.setAttributes(params);

        // Must be assigned before the confirm press, which writes through this field.
        prefs = getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);

        // Fills the lists before bindNextButton so index 0 exists when the button is first
        // pressed.
        addGuideTwo();

        bindViews(view);
        bindNextButton();

        return view;
    }


}
