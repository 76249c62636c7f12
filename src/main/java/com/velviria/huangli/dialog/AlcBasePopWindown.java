/*
 * Shows a full-screen, focusable popup whose subclass-supplied content sits at the bottom over a
 * tappable root layer. The constructor inflates the root (overridable through createRootView),
 * asks the subclass for content with createContentView, attaches it, loads both animations and
 * builds the PopupWindow once. showAtLocation then calls initContentView before every display, so
 * content is refreshed on each show rather than once at construction. A tap on the root outside
 * the content dismisses with animation and then calls onOutsideClick.
 */
package com.velviria.huangli.dialog;

import android.content.Context;
import android.graphics.Color;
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
 * 基本弹窗窗口
 *
 */
public abstract class AlcBasePopWindown {

	private PopupWindow popupWindow;
	private Context context;
	private View contentView;
	private Animation inAnimation;
	private Animation outAnimation;
	private LayoutInflater inflater;
	private ViewGroup rootView;

	protected abstract View createContentView(Context context, View parent, LayoutInflater inflater);

	protected abstract void initContentView(Context context, View content);

	/**
	 * 设置动画，以及添加到window上
	 */
	public AlcBasePopWindown(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Subclasses overriding createRootView must return a ViewGroup: null aborts construction
		// here, and a view of another type fails the cast.
		rootView = (ViewGroup) createRootView(context, inflater);
		if (rootView == null) {
			throw new RuntimeException("You must define a RootView.");
		}

		contentView = createContentView(context, rootView, inflater);
		// The root fills the window, so any click the content does not consume reaches this
		// listener and counts as an outside tap.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	// 点击外部关闭
				dismiss();
				onOutsideClick();
			}
		});
		if (contentView != null) {
			addContentView(rootView, contentView);
		} else {
			L.d("no conentview found");
		}

		inAnimation = AnimationUtils.loadAnimation(context, R.anim.oms_mmc_popup_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.oms_mmc_popup_out);

		// The final true makes the window focusable so it takes key and touch input. The
		// transparent background lets the root layout's own look show through, and ADJUST_RESIZE
		// shrinks the popup when the soft keyboard opens.
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}


	public void dismiss() {
		dismissPopup(true);
	}

	/**
	 * The window is dismissed first, and only then is the out animation started on the content
	 * view.
	 */
	public void dismissPopup(boolean anim) {
		popupWindow.dismiss();
		if (anim) {
			contentView.startAnimation(outAnimation);
		}
	}

	protected Context getContext() {
		return context;
	}

	/**
	 * 添加contentView到rootView中
	 */
	protected void addContentView(ViewGroup parent, View view) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		parent.addView(view, params);

	}

	protected View createRootView(Context context, LayoutInflater inflater) {
		return inflater.inflate(com.velviria.huangli.R.layout.alc_base_popwindow, null);
	}

	/**
	 * 点击外部的回调
	 */
	protected void onOutsideClick() {
	}

	/**
	 * 在底部显示PopupWindow
	 */
	public void show(View anchor, int gravity) {
		showAtLocation(anchor, gravity, true);
	}

	/**
	 * 在底部显示PopupWindow
	 *
	 * @param anim    是否启动动画
	 */
	public void showAtLocation(View anchor, int gravity, boolean anim) {
		initContentView(context, contentView);
		// The gravity argument is not used here: the popup is always placed with Gravity.BOTTOM at
		// offset 0,0 in the anchor's window.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		if (anim) {
			contentView.startAnimation(inAnimation);
		}
	}

}
