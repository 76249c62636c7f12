/*
 * A top bar that inflates a left, title and right layout into itself. Its getters look each part
 * up by id on every call instead of caching it. A popup tied to the right button is built from its
 * own layout on first use and shown as a drop-down under that button. setEnablePopupWindows adds
 * or removes the click listener that opens it. setLayout replaces all children; afterwards any
 * getter whose id the new content lacks returns null.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import oms.mmc.R;

/**
 * 顶部导航栏:
 * <pre>
 *     |-----------------------------------------|
 *     |  left     ||   Top Title     ||  right  |
 *     |-----------------------------------------|
 * </pre>
 */
public class MMCTopBarView extends LinearLayout {

	/**
	 * 标题栏
	 */
	public MMCTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.oms_mmc_top_view, this);
	}

	/**
	 * 初始化popupWindow
	 */
	private void initPopupWindow() {
		// Skips only when both exist; otherwise both are rebuilt, so showPopupWindow and
		// getPopupWindow always share one instance.
		if (popupLayout != null && popupWindow != null) {
			return;
		}
		popupLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_top_popup_layout, null);
		// Focusable so the popup takes input while open; the transparent drawable gives it the
		// background PopupWindow needs for outside-touch dismissal.
		popupWindow = new PopupWindow(popupLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow() {
		initPopupWindow();
		// Anchors below whichever right button the current layout holds, so that layout must
		// contain this id.
		popupWindow.showAsDropDown(findViewById(R.id.oms_mmc_top_right_btn));
	}

	// Getter and Setter ############################################
	public Button getLeftButton() {
		return (Button) findViewById(R.id.oms_mmc_top_left_btn);
	}

	public LinearLayout getLeftLayout() {
		return (LinearLayout) findViewById(R.id.oms_mmc_top_left_layout);
	}

	public PopupWindow getPopupWindow() {
		initPopupWindow();
		return popupWindow;
	}

	public Button getRightButton() {
		return (Button) findViewById(R.id.oms_mmc_top_right_btn);
	}

	public LinearLayout getRightLayout() {
		return (LinearLayout) findViewById(R.id.oms_mmc_top_right_layout);
	}

	public TextView getTopTextView() {
		return (TextView) findViewById(R.id.oms_mmc_top_title_text);
	}

	public LinearLayout getTopTitleLayout() {
		return (LinearLayout) findViewById(R.id.oms_mmc_top_title_layout);
	}

	public void setEnablePopupWindows(boolean enablePopupWindows) {
		this.enablePopupWindows = enablePopupWindows;
		// Looked up at call time, so after a setLayout this must be called again for the new right
		// button to get the listener.
		View childView = findViewById(R.id.oms_mmc_top_right_btn);
		if (this.enablePopupWindows) {
			childView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopupWindow();
				}
			});
		} else {
			childView.setOnClickListener(null);
		}
	}

	public void setLayout(int layoutId) {
		// Any popup already built is kept and anchors to the right button of the new content.
		removeAllViews();
		inflate(getContext(), layoutId, this);
	}

	public void setLayout(View view) {
		removeAllViews();
		addView(view);
	}

	/** popup的布局 */
	private ViewGroup popupLayout;
	/** 弹窗 */
	private PopupWindow popupWindow;
	/** 是否允许显示popup */
	private boolean enablePopupWindows = false;

}
