/*
 * A frame that covers content with one of three panels (loading with a frame animation, failure
 * with a retry click, or an empty message) or hides itself. The constructor inflates the layout
 * and bindViews looks up the panels, so every show method depends on those ids existing in the
 * inflated layout. applyState maps a state code to one of these calls and sets the content view's
 * visibility opposite to the mask. inflateSecondLayout swaps in an alternative layout and rebinds
 * the panels.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadStateView extends FrameLayout {

	public LoadStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadStateView(@NonNull Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflate(context, R.layout.pay_loadstatus_view, this);
		bindViews(false);
	}

	private void bindViews(boolean rebindAll) {
		setBackgroundColor(Color.WHITE);
		this.loadingLayout = findViewById(R.id.pay_wait_loading_layout);
		if (!rebindAll) {
			// The image's background must be an AnimationDrawable or this cast throws. It is
			// captured only on the first bind, so after inflateSecondLayout the animation
			// reference still points to the drawable from the first layout.
			AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.pay_wait_loading_img)).getBackground();
			loadingAnimation = animationDrawable;
		}
		this.failLayout = findViewById(R.id.pay_wait_fail_layout);
		this.noneLayout = findViewById(R.id.pay_wait_none_layout);
		this.emptyImage = findViewById(R.id.pay_wait_empty_img);
		this.emptyText = findViewById(R.id.pay_wait_empty_text);
	}

	public static void applyState(View recycleView, LoadStateView mLoadstate, @LoadMaskState int loadMaskState, OnClickListener mOnClickListener) {
		// Codes 3, 2 and 4 select the empty, fail and content states, and any other value, such as
		// 0, shows the loading panel. The content view is hidden in every case except 4.
		switch (loadMaskState) {
		default:
			mLoadstate.showLoading();
			recycleView.setVisibility(View.GONE);
			break;
		case 3:
			mLoadstate.showEmpty();
			recycleView.setVisibility(View.GONE);
			break;
		case 2:
			mLoadstate.setFail(mOnClickListener);
			recycleView.setVisibility(View.GONE);
			break;
		case 4:
			mLoadstate.hideState();
			recycleView.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void showLoading() {
		setVisibility(VISIBLE);
		this.loadingLayout.setVisibility(View.VISIBLE);
		// Starting the animation only when it is stopped avoids restarting the frame sequence on
		// repeated calls.
		if (null != loadingAnimation && !loadingAnimation.isRunning()) {
			loadingAnimation.start();
		}
		this.failLayout.setVisibility(View.GONE);
		this.noneLayout.setVisibility(View.GONE);
	}

	public void showEmpty() {
		setVisibility(VISIBLE);
		this.loadingLayout.setVisibility(View.GONE);
		if (null != loadingAnimation && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		this.failLayout.setVisibility(View.GONE);
		this.noneLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Both arguments are resource ids: a string for the text and a drawable for the image.
	 */
	public void setEmptyContent(int content, int imgId) {
		emptyText.setText(content);
		emptyImage.setImageResource(imgId);
	}

	public void hideState() {
		setVisibility(GONE);
	}

	public void inflateSecondLayout() {
		// The old children are removed first so the ids that bindViews looks up resolve to the new
		// layout rather than the old one.
		removeAllViews();
		inflate(getContext(), R.layout.pay_loadstatus_view2, this);
		bindViews(true);
	}

	public void setFail(OnClickListener tryAgainListener) {
		setVisibility(VISIBLE);
		this.loadingLayout.setVisibility(View.GONE);
		if (null != loadingAnimation && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		this.failLayout.setVisibility(View.VISIBLE);
		// The whole fail panel acts as the retry button, and each call replaces the previous
		// listener.
		this.failLayout.setOnClickListener(tryAgainListener);
		this.noneLayout.setVisibility(View.GONE);
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface LoadMaskState {
	}
	
	

	private ViewGroup loadingLayout;
	private AnimationDrawable loadingAnimation;

	private ViewGroup failLayout;

	private ViewGroup noneLayout;
	private ImageView emptyImage;
	private TextView emptyText;
}
