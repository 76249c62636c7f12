/*
 * A horizontal scroll view that lays a main view and a side menu next to each other, where
 * horizontal scroll offset 0 means the menu is closed. Before the first draw, a one-shot pre-draw
 * listener lets the registered callback size the container, main view and menu, then resets the
 * scroll to 0. Touch handling records move positions, and on release it snaps a half-open menu to
 * fully closed (0) or fully open (the menu's width), based on the direction of the last move.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.util.L;

public class SlideMenuHorizontalScrollView extends HorizontalScrollView {

	private ViewGroup menuContainer;
	private View mainView;
	private View menuView;

	private OnSlideMenuPreDrawListener slideListener;

	public SlideMenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * The last two raw touch positions from move events; the up handler reads the previous X to
	 * tell the final drag direction.
	 */
	float previousX = 0;
	float previousY = 0;
	float currentX = 0;
	float currentY = 0;

	void initView(Context context) {
		inflate(context, R.layout.ziwei_plug_menu_container_layout, this);

		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);

		menuContainer = findViewById(R.id.menu_container);
		mainView = findViewById(R.id.menu_container_main);
		menuView = findViewById(R.id.menu_container_menu);

		getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	/**
	 * 当前菜单是否打开
	 */
	public boolean isMenuOpen() {
		// Any nonzero horizontal offset counts as open, including a partly dragged menu.
		return getScrollX() == 0 ? false : true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			L.logError(e.getMessage(), e);
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			previousX = currentX;
			previousY = currentY;
			currentX = ev.getRawX();
			currentY = ev.getRawY();

			// Move events reach the base scrolling only while the menu is at least partly open; at
			// offset 0 this method drops them and returns false.
			if (isMenuOpen()) {
				try {
					return super.onTouchEvent(ev);
				} catch (Exception e) {
					L.logError(e.getMessage(), e);
					return false;
				}
			}

		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			int scrollX = getScrollX();
			// Positive when the finger ended right of its position at the move before last: e.g.
			// previousX 400 and release at 410 gives 10, which closes the menu.
			int moved = (int) (ev.getRawX() - previousX);

			int menuWidth = menuView.getWidth();
			// Snapping only applies between the two rest positions; with a 300 px menu, scrollX
			// 120 snaps while 0 or 300 is left as it is.
			if (scrollX != 0 && scrollX < menuWidth) {
				if (moved > 0) {
					smoothScrollTo(0, 0);
				} else {
					smoothScrollTo(menuView.getWidth(), 0);
				}
			}

			previousX = 0;
			previousY = 0;
		}

		return false;
	}

	/**
	 * Runs once, because it removes itself first; the callback gets the view's own width and
	 * height to size its children.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			getViewTreeObserver().removeOnPreDrawListener(this);

			if (slideListener != null) {
				slideListener.onMenuLayout(menuContainer, mainView, menuView, getWidth(), getHeight());
			}
			scrollTo(0, 0);

			// Returning false cancels the current draw pass, so the frame drawn after the scroll
			// reset is the first one shown.
			return false;
		}
	};

	public void setOnSlideMenuPreDrawListener(OnSlideMenuPreDrawListener slideListener) {
		this.slideListener = slideListener;
	}

	public static interface OnSlideMenuPreDrawListener {
		public void onMenuLayout(ViewGroup menuContainerView, View mainView, View menuView, int width, int height);
	}
}
