/*
 * Shows a full-screen, non-cancelable waiting dialog whose image spins while the dialog is
 * attached to a window. The constructor sets the layout, sizes the window, finds the message and
 * image views and builds the animation. onAttachedToWindow starts the animation and
 * onDetachedFromWindow cancels it, so showing and dismissing drive it without extra calls.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;

public class FslpWaittingDialog extends Dialog {
	private TextView messageView;
	private Animation loadingAnimation;
	private ImageView loadingImage;

	public FslpWaittingDialog(Context context) {
		// The style comes from oms.mmc.app.baziyunshi.R, while the layout, ids and animation come
		// from com.velviria.fengshui.R.
		super(context, R.style.Eightcharacters_Bazi_Dialog);
		setContentView(com.velviria.fengshui.R.layout.bazi_dialog_watting);
		setFullScreenSize();
		messageView = findViewById(com.velviria.fengshui.R.id.text_1);
		loadingImage = findViewById(com.velviria.fengshui.R.id.watting_pic);
		initAnimation(context);
		setDismissible(false);
	}

	private void initAnimation(Context context) {
		// Built once per dialog and reused on every attach, so showing the dialog again restarts
		// the same animation.
		loadingAnimation = (Animation) AnimationUtils.loadAnimation(context, com.velviria.fengshui.R.anim.loading_anim);
		LinearInterpolator lin = new LinearInterpolator();// 设置动画匀速运动
		loadingAnimation.setInterpolator(lin);
	}

	/**
	 * Matches the window to the display's pixel size, anchored top-center.
	 */
	public void setFullScreenSize() {
		Context context = getContext();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
		attributes.height = height;
		attributes.width = width;
		attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		dialogWindow.setAttributes(attributes);
	}

	/**
	 * One flag drives both back-key cancel and outside-touch cancel; the constructor passes false.
	 */
	public void setDismissible(boolean dismissible) {
		setCanceledOnTouchOutside(dismissible);
		setCancelable(dismissible);
	}

	/**
	 * Takes a string resource id, not literal text.
	 */
	public void setMessage(int message) {
		messageView.setText(message);
	}
	/**
	 * 启动加载动画
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (loadingImage != null){
			loadingImage.startAnimation(loadingAnimation);
		}
	}

	/**
	 * 停止动画
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// hasStarted guards the cancel, so detaching before the animation ever ran does nothing.
		if (loadingAnimation != null && loadingAnimation.hasStarted()){
			loadingAnimation.cancel();
		}
	}

}
