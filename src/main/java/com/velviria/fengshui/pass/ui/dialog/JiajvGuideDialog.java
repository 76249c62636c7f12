/*
 * Runs a two-step tutorial over a three-column grid of directions and keeps progress in the
 * "Config" preferences under "hasClickNext". On first use the adapter gets setDoorEnabled(false)
 * and a next button is shown. Pressing it clears the third cell's background and starts a hand
 * animation. When that animation ends, after a 300 ms delay, the flag is stored, the door is
 * enabled, the hand is hidden and the third cell is masked. When the flag is already set,
 * onCreateView goes straight to the hand animation. A direction tap dismisses the dialog and
 * forwards the direction, with the "type" argument, to the registered listener.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calravio.talvavan.com.lib.weight.DividerGridItemDecoration;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.ChangeDp;
import com.velviria.fengshui.pass.adapter.JiajvGuideRecAdapter;
import com.velviria.fengshui.pass.utils.AppInfoUtil;
import com.velviria.fengshui.pass.utils.FindViewUtils;

public class JiajvGuideDialog extends DialogFragment implements View.OnClickListener, JiajvGuideRecAdapter.ClickFagnweiListen {

    /**
     * Read from the "hasClickNext" preference in onCreateView. It is true once a hand animation on
     * an earlier showing has ended and stored the flag.
     */
    private boolean hasClickedNext;
    private String userName;
    private JiajvGuideRecAdapter adapter;
    //导览
    private ObjectAnimator handAnimator;

    private TextView descView;
    private ImageView closeButton, handImage;
    private RecyclerView recyclerView;
    private TextView nextButton;
    private TextView titleView;

    /**
     * Passes the "fangwei" argument to the adapter as pending text. It registers this dialog as
     * the adapter's click listener, so direction taps arrive in onDirectionClick.
     */
    private void initRecyclerView() {
        adapter = new JiajvGuideRecAdapter(getActivity());
        adapter.setClickListener(this);
        adapter.setPendingText(getArguments().getString("fangwei"));
        adapter.loadDirections();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), AppInfoUtil.dipToPx(getContext().getApplicationContext(), 1), R.color.jiajv_guide_line));
        recyclerView.setAdapter(adapter);
    }

    private void setupAnimation() {
        // The listener must be added before start is called in onClick or onCreateView, or the
        // start and end steps would not run for that play.
        handAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Waits 300 ms after the hand stops before switching the grid over. The Handler
                // posts to the looper of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SharedPreferences config = getActivity().getSharedPreferences("Config", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor edit = config.edit();
                            edit.putBoolean("hasClickNext", true);
                            edit.apply();
                            adapter.setDoorEnabled(true);
                            handImage.setVisibility(View.GONE);
                            // getChildAt(2) is the third attached cell. Any exception in this
                            // block is caught and ignored, which leaves the rest of the block
                            // unrun.
                            recyclerView.getChildAt(2).setBackgroundResource(R.drawable.jaijv_guide_item_mask_bg);
                        } catch (Exception e) {
                            e.getLocalizedMessage();
                        }
                    }
                }, 300);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The tip text appears as the hand starts moving, in both the first-use path and
                // the returning path.
                descView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindViews(View contentView) {
        closeButton = contentView.findViewById(R.id.jiajvGuideClose);
        nextButton = contentView.findViewById(R.id.jiajvNext);
        recyclerView = contentView.findViewById(R.id.jiajvGuide);
        handImage = contentView.findViewById(R.id.jiajvGuideHand);
        titleView = contentView.findViewById(R.id.jiajvCourseTitle);
        descView = contentView.findViewById(R.id.jiajvGuideTip);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public interface Guideclicklisten {
        void onGuideClick(String str, int state, boolean guideEnable);
    }

    private Guideclicklisten guideListener;

    public void setGuideClickListener(Guideclicklisten listener) {
        this.guideListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by reference against the fields set in bindViews.
        if (view == closeButton) {
            dismiss();
        } else if (view == nextButton) {
            try {
                nextButton.setVisibility(View.GONE);
                handImage.setVisibility(View.VISIBLE);
                // Making the third cell's background transparent exposes it while the hand points.
                // The animation end later sets the mask background on it.
                recyclerView.getChildAt(2).setBackgroundColor(Color.parseColor("#00000000"));
                handAnimator.start();
                titleView.setText("改方位第二步");
                descView.setText(getResources().getString(R.string.jiajv_guide_desc_two));
            } catch (Exception e) {
                e.printStackTrace();
                e.getLocalizedMessage();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.dialog_jiajv_guide, container, false);
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(oms.mmc.R.color.oms_mmc_transparent);
        window.getDecorView().setPadding(ChangeDp.dipToPx(getContext(), 23), 0, ChangeDp.dipToPx(getContext(), 23), 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        FindViewUtils.create().bindViews(this, rootView, this, getActivity());

        //初始化动画
        handAnimator = ObjectAnimator.ofFloat(handImage, "translationY",
                new float[]{ChangeDp.dipToPx(getContext().getApplicationContext(), -30)});
        // With a single value given, the animator moves the target's translationY from its current
        // value to -30dp over one second.
        handAnimator.setDuration(1000);

        // bindViews must run before initRecyclerView and setupAnimation, which use recyclerView,
        // descView and handImage.
        bindViews(rootView);
        initRecyclerView();
        setupAnimation();


        Bundle arguments = getArguments();
        // Arguments must be set before the dialog is shown, since getArguments() is used without a
        // check here and in initRecyclerView and onDirectionClick.
        userName = arguments.getString("name");
        SharedPreferences config = getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);
        hasClickedNext = config.getBoolean("hasClickNext", false);
        if (hasClickedNext) {
            adapter.setDoorEnabled(true);
            nextButton.setVisibility(View.GONE);
            titleView.setText("改方位第一步");
            handImage.setVisibility(View.VISIBLE);
            // Checked because getChildAt returns null when fewer than three cells are attached,
            // which can happen before the grid's first layout.
            if (recyclerView != null && recyclerView.getChildAt(2) != null) {
                recyclerView.getChildAt(2).setBackgroundColor(Color.parseColor("#00000000"));
            }
            handAnimator.start();
        } else {
            adapter.setDoorEnabled(false);
            nextButton.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDirectionClick(String direction) {
        dismiss();
        if (guideListener != null) {
            // dismiss runs first, then the listener receives the direction, the "type" argument
            // and true. With no listener set, the tap only closes the dialog.
            guideListener.onGuideClick(direction, getArguments().getInt("type"), true);
        }
    }
}
