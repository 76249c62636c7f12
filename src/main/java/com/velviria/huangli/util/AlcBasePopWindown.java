package com.velviria.huangli.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import oms.mmc.R;
import oms.mmc.util.L;

/**
 * @描述 弹出层基类
 * @程序猿必读 注意：{@link #createContentView(Context, View, LayoutInflater)} 和 {@link #initContentView(Context, View)}，
 * 如果开发者想加载一个布局，请重载 {@link #createContentView(Context, View, LayoutInflater)} 方法，如果想加载数据，请重写{@link #initContentView(Context, View)}。
 */
public abstract class AlcBasePopWindown {
    private Context         context;
    private ViewGroup       rootView;
    private View            contentView;
    private Animation       animIn;
    private Animation       animOut;
    private PopupWindow     popupWindow;
    private LayoutInflater  inflater;

    /**
     * Subclass hooks createRootView and createContentView run inside this constructor, before any
     * subclass field initializers, so overrides must not rely on subclass fields.
     */
    public AlcBasePopWindown(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 增加布局
        rootView = (ViewGroup) createRootView(context, inflater); // 根View
        // A null root would leave the popup nothing to host and the click listener nowhere to
        // attach, so construction fails at once.
        if (rootView == null) {
            throw new RuntimeException("You must define a RootView.");
        }
        contentView = createContentView(context, rootView, inflater);
        // 根布局的点击事件
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击之外区域的时候关闭，返回
                AlcBasePopWindown.this.dismissWithAnimation();
                // onDismissed only runs for this outside tap; calls to dismiss or
                // dismissWithAnimation from elsewhere do not trigger it.
                onDismissed();
            }
        });
        // 添加View
        if (contentView != null) {
            // A null content view is only logged, but dismiss and showAtLocation still call
            // startAnimation on it and would throw when animation is requested.
            addContentView(rootView, contentView);
        } else {
            L.d("no conentview found");
        }

        animIn = AnimationUtils.loadAnimation(context, R.anim.oms_mmc_popup_in);
        animOut = AnimationUtils.loadAnimation(context, R.anim.oms_mmc_popup_out);
        // 增加弹窗
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background, here fully transparent, lets the popup handle outside touches and
        // the back key to close.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, keeping bottom-aligned
        // input fields visible.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void dismissWithAnimation() {
        dismiss(true);
    }

    /**
     * 弹窗消失
     * @param animation 是否需要动画
     */
    public void dismiss(boolean animation) {
        // The window is removed before the exit animation starts, so the out animation plays on a
        // view that is already off screen.
        popupWindow.dismiss();
        if (animation) {
            contentView.startAnimation(animOut);
        }
    }

    /**
     * 增加View
     * @param parent 根节点
     * @param view 目标View
     */
    protected void addContentView(ViewGroup parent, View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT on both axes the gravity has no visible effect unless an override
        // changes the size.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        parent.addView(view, params);
    }

    /**
     * 需要增加视图，重写该布局即可
     * @param context
     * @param inflater
     * @return rootView
     */
    protected View createRootView(Context context, LayoutInflater inflater) {
        return inflater.inflate(com.velviria.huangli.R.layout.alc_base_popwindow, null);
    }

    /**
     * <p>
     * web类型的，一般是这种写法<br>如下：
     * </p>
     * <span style="display:block; margin-left:40px; border:1px solid #f00;">
     * WebView wv = new WebView(context);
     * <br>
     * <br>
     * return wv;
     * </span>
     * <p>
     * listview类型的，一般是这种写法，如下：
     * </p>
     * <span style="display:block; margin-left:40px; border:1px solid #f00;">
     * ListView lv = new ListView(context);
     * <br>
     * lv.setAdapter(adapter);
     * <br>
     * return lv;
     * </span>
     * <p>
     * rootView类型的，一般是这种写法，如下：
     * </p>
     * <span style="display:block; margin-left:40px; border:1px solid #f00;">
     * LinearLayout lv = new LinearLayout(context);
     * <br>
     * lv.addView(View);
     * <br>
     * return lv;
     * </span>
     * @param context
     * @param root
     * @param inflater
     * @return contentview
     */
    protected abstract View createContentView(Context context, View root, LayoutInflater inflater);
    /**
     * 当View被加入到根View的时候
     * 如果有View没有被加载数据，那么这里就需要对View加载数据了
     * @param context
     * @param contentView 内容View
     */
    protected abstract void initContentView(Context context, View contentView);
    /**
     * 当window被关闭时调用
     */
    protected void onDismissed() { }

    /**
     * 弹窗被打开
     * @param parent 根节点
     * @param animation 是否需要动画
     */
    public void showAtLocation(View parent, int y, boolean animation) {
        // Runs on every show, so content is reloaded each time the popup opens, not once at
        // construction.
        initContentView(context, contentView);
        // The y argument is ignored; the popup is always placed at the bottom with zero offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        if (animation) {
            contentView.startAnimation(animIn);
        } 
    }

    public void show(View parent, boolean animation) {
        showAtLocation(parent, 0, animation);
    }

}
