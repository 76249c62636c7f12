/*
 * A bottom bar that inflates its own layout at construction and keeps a reference to the inner bar
 * LinearLayout. It also prepares a separate "more" layout for a popup. showMorePopupWindow creates
 * a focusable PopupWindow around that layout on first use, then shows it at the bottom right,
 * raised by the bar's current height. The bar can be swapped for another layout resource or any
 * view. setBottomLayout(int) repoints bottomBarLayout only when the new layout has the same bar
 * id, and view replacement leaves the reference unchanged. maxBottomBarItem decides which child
 * getBottomMoreItemButton reads.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import oms.mmc.R;

/**
 * 底部导航栏
 */
public class MMCBottomBarView extends LinearLayout {

	public MMCBottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 初始化视图
	 */
	private void initViews(Context context) {
		// Passing this as the root attaches the inflated layout as children, so the findViewById
		// below finds the bar inside it.
		inflate(context, R.layout.oms_mmc_bottom_bar_view, this);
		bottomBarLayout = findViewById(R.id.oms_mmc_bottom_banner_layout);
		// Inflated without a parent so it can serve as the PopupWindow's content; it is never
		// added to this view.
		moreLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.oms_mmc_bottom_more_layout, null);
	}
	
	/**
	 * 获得可以存放Button的LinearLayout
	 */
	private LinearLayout getBottomItemLinearLayout() {
		// Weight 1 makes every container built here take an equal share of the parent
		// LinearLayout's space along its orientation.
		LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearParams.weight = 1;
		linearParams.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(linearParams);
		linearLayout.setGravity(Gravity.CENTER);
		return linearLayout;
	}
	
	/**
	 * 获取更多的Button对象
	 */
	private View getMoreItemButtonView() {
		// Wraps the more button in a weighted container so it lines up with the other items. Its
		// click opens the popup.
		Button moreItemButton = (Button) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_bottom_item_more_button, null);
		LinearLayout linearLayout = getBottomItemLinearLayout();
		linearLayout.addView(moreItemButton);
		moreItemButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示更多的信息
				showMorePopupWindow();
			}
		});
		return linearLayout;
	}
	
	/**
	 * 替换底部自己的布局
	 * @param view 显示的布局
	 * @param params 布局对应的参数，如果为null，则不设置参数。
	 */
	public void replaceBottomView(View view, LayoutParams params){
		// Removes every child, including the default bar. bottomBarLayout still refers to that
		// removed bar, so the size getters report on it.
		removeAllViews();
		if (params == null) {
			addView(view);
		} else {
			addView(view, params);
		}
	}

	/**
	 * 显示更多的一些按钮信息
	 */
	public void showMorePopupWindow() {
		PopupWindow morePopupWindows = getMorePopupWindows();
		// Read at call time; before the first layout pass, or while the bar is hidden, this is 0.
		// With Gravity.BOTTOM|RIGHT the offsets count from the bottom-right corner. For example, a
		// bar 120 px tall puts the popup's bottom 120 px up, just above the bar, and 5 px in from
		// the right.
		int bottomBarHeight = getBottomBarHeight();
		// 计算位置，显示PopupWindow...
		morePopupWindows.showAtLocation(bottomBarLayout, Gravity.BOTTOM | Gravity.RIGHT, 5, bottomBarHeight);
	}

	/**
	 * @return 获取显示的下方布局的高度。如果布局被隐藏的时候是0
	 */
	public int getBottomBarHeight(){
		return bottomBarLayout.getHeight();
	}
	
	/**
	 * @return 返回底部的布局的LinearLayout
	 */
	public ViewGroup getBottomBarLayout(){
		return bottomBarLayout;
	}

	/**
	 * @return 获取显示的下方布局的宽度。如果布局被隐藏的时候是0
	 */
	public int getBottomBarWidth(){
		return bottomBarLayout.getWidth();
	}
	
	/**
	 * @return 获取最后一个更多的Button。如果那个位置没有View会返回null
	 */
	public Button getBottomMoreItemButton(){
		// Reads the last allowed slot; with the default 4 that is child index 3. getChildAt gives
		// null for an index outside the children, including a negative one when the maximum is
		// below 1.
		View childView = bottomBarLayout.getChildAt(maxBottomBarItem - 1);
		if (childView == null) {
			return null;
		}
		return (Button) childView.findViewById(R.id.mm_ad_modul_bottom_item_button);
	}
	
	/**
	 * @return 加载一个新的底部ItemButton
	 */
	public Button getInflaterBottomBarItem(){
		// Returned without a parent, so the caller must add it to a layout itself.
		return (Button) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_bottom_item_button, null);
	}
	
	/**
	 * @return 获取最大按钮数量
	 */
	public int getMaxBottomBarItem(){
		return maxBottomBarItem;
	}
	
	/**
	 * @return 获得显示PopupWindows里面的布局LinearLayout
	 */
	public ViewGroup getMoreBarLayout(){
		return moreLayout;
	}

	/**
	 * 返回PopupWindows对象
	 */
	public PopupWindow getMorePopupWindows() {
		// Created once and reused, so later changes to moreLayout's children appear in the same
		// popup. The transparent background gives the focusable popup a background drawable, which
		// PopupWindow relies on to dismiss on outside touches.
		if (morePopupWindow == null) {
			morePopupWindow = new PopupWindow(moreLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		return morePopupWindow;
	}
	
	/**
	 * 使用指定的布局资源替换底部布局
	 */
	public void setBottomLayout(int layoutId) {
		// Replaces the whole bar; bottomBarLayout is updated when the new layout provides the bar id.
		removeAllViews();
		inflate(getContext(), layoutId, this);
		LinearLayout newBarLayout = findViewById(R.id.oms_mmc_bottom_banner_layout);
		// If the new layout lacks the bar id, bottomBarLayout keeps pointing at the removed bar.
		if (newBarLayout != null) {
			bottomBarLayout = newBarLayout;
		}
	}

	/**
	 * 设置是否允许显示更多的按钮，默认为true。
	 */
	public void setEnableShowMoreItem(boolean enableShowMoreItem) {
		this.enableShowMoreItem = enableShowMoreItem;
	}

	/**
	 * 设置最大按钮数量
	 */
	public void setMaxBottomBarItem(int maxBottomBarItem) {
		// Only moves the slot that getBottomMoreItemButton reads.
		this.maxBottomBarItem = maxBottomBarItem;
	}

	/**
	 * 替换底部自己的布局
	 * @param view 显示的布局
	 */
	public void setBottomLayout(View view) {
		// Same as replaceBottomView, but the view always fills this bar in both directions.
		replaceBottomView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/** 底部的布局 */
	LinearLayout bottomBarLayout;
	/** 显示的更多的布局 */
	LinearLayout moreLayout;
	/** 更多的显示按钮 */
	PopupWindow morePopupWindow;
	/** 是否允许显示更多 */
	boolean enableShowMoreItem = true;
	/** 是否已经初始化了 */
	private boolean initialized = false;
	/** 底部按钮，最多只能显示的按钮数量 */
	int maxBottomBarItem = 4;

}
