/*
 * Shows a list of guide steps in a full-screen, transparent, undimmed dialog fragment whose layout
 * holds a GuideView. show proceeds only when the list is non-empty and this instance is not
 * already tracked; it then dismisses the dialog DialogManager holds on top and registers itself.
 * onCreateView sets up the window first, then hands the stored steps, colours and margins to the
 * GuideView and asks it to show against the anchor view. Click events from the view are relayed to
 * the optional caller callback, the finish event also closes the dialog, and onDestroy drops it
 * from DialogManager.
 */
package com.evtaza.guide.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evtaza.guide.R;
import com.evtaza.guide.bean.GuideBean;
import com.evtaza.guide.callBack.GuideViewClickCallBack;
import com.evtaza.guide.utils.DialogManager;
import com.evtaza.guide.view.GuideView;

import java.util.List;

/**
 * top活动的引导图
 */
@SuppressLint("ValidFragment")
public class GuideDialog extends DialogFragment {

    /**
     * Written into the static GuideView.Config.style each time a view is bound, so the last dialog
     * bound decides the value that shared field holds.
     */
    private int configStyle;
    private List<GuideBean> guideBeans;
    private GuideViewClickCallBack clickCallBack;
    private GuideView guideView;
    private int maskColor;
    private int marginY;
    private int marginX;
    private boolean openMore;
    private boolean clickExact;
    private int guideTextColor;
    private int guideTextSize;
    private Paint textPaint;
    private View anchorView;

    @SuppressLint("ValidFragment")
    public GuideDialog(View anchorView, List<GuideBean> guideBeans){
        this.anchorView = anchorView;
        this.guideBeans = guideBeans;
        initDefaults();
    }

    private void initDefaults() {
        // The ARGB string gives black with alpha 0xcc (204 of 255, about 80% opaque).
        maskColor = Color.parseColor("#cc000000");
        openMore = false;
        guideTextColor = Color.parseColor("#333333");
        guideTextSize = 20;
        marginY = 20;
        marginX = 20;
    }


    private void bindGuideView(View view) {
        guideView = view.findViewById(R.id.guide);
        guideView.setGuideViewClickCallBack(new GuideViewClickCallBack() {
            @Override
            public void onGuideBeansClick(List<GuideBean> guideBeans) {
                if(clickCallBack != null)
                    clickCallBack.onGuideBeansClick(guideBeans);
            }

            @Override
            public void onGuideBeanClick(GuideBean bean, int index) {
                if(clickCallBack != null)
                    clickCallBack.onGuideBeanClick(bean, index);
            }

            @Override
            public void onGuideFinished() {
                // The dialog is dismissed before the finish event is forwarded, and it is
                // dismissed even when no callback is set.
                dismiss();
                if(clickCallBack != null)
                    clickCallBack.onGuideFinished();
            }
        });
        // show refuses null or empty lists, but setGuideBeans can still replace the list before
        // the view is created, so a null list here dismisses the dialog instead of binding.
        if(guideBeans != null){
            guideView.setGuideBeans(guideBeans);
            guideView.setOpenMore(openMore);
            guideView.setActivity(getActivity());
            guideView.setGuideTextColor(guideTextColor);
            guideView.setGuideTextSize(guideTextSize);
            guideView.setMaskColor(maskColor);
            guideView.setClickExact(clickExact);
            guideView.setMargin(marginX, marginY);
            guideView.setActivity(getActivity());
            guideView.setTextPaint(textPaint);
            // Set before showGuide is called; the field is static and therefore shared by every
            // GuideView instance.
            GuideView.Config.style = configStyle;
            guideView.showGuide(anchorView);
        } else {
            dismiss();
        }
    }


    private View createContentView(LayoutInflater inflater, ViewGroup container){
        getDialog().setCanceledOnTouchOutside(true);//外部点击取消
        View v = inflater.inflate(R.layout.guide_dialog, container, false);
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置背景色透明
        window.setBackgroundDrawableResource(R.color.transparent);
        //消除边距
        window.getDecorView().setPadding(0, 0, 0 ,0);
        //设置dialog的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window fills the screen and dimAmount 0 stops the system from dimming what lies
        // behind it, so the window adds no darkening of its own.
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return v;
    }

    public void setGuideBeans(List<GuideBean> guideBeans) {
        this.guideBeans = guideBeans;
    }

    public void setClickCallBack(GuideViewClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setMargins(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window setup runs before binding, and binding may call dismiss when the list is null.
        View view = createContentView(inflater, container);
        bindGuideView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this instance from the shared list; if dismissTop already removed it, the list
        // is left unchanged.
        DialogManager.removeDialog(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // When either check fails the call does nothing: an instance already tracked by
        // DialogManager, or a null or empty list, is never shown.
        if(!DialogManager.isShowing(this)){
            if(guideBeans != null && guideBeans.size() != 0){
                super.show(manager, tag);
                // The previous top entry is dismissed and removed only after this dialog is shown,
                // and this one is then pushed as the new top.
                DialogManager.dismissTop();
                DialogManager.addDialog(this);
            }
        }
    }

}
