/*
 * A GridView that draws an icon drawable around one of its current child views, on top of the grid
 * after the children are drawn. Callers set the drawable through either setter and pick the cell
 * with setHighlightPosition, which redraws; -1 means nothing is highlighted.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import oms.mmc.util.MMCUtil;
import oms.mmc.util.Util;

@SuppressLint("NewApi")
public class YueLiGridView extends GridView {
	Drawable iconDrawable;
	/**
	 * An index into the currently attached child views, not an adapter position; -1 turns the
	 * highlight off.
	 */
	int selectedPosition = -1;

	public YueLiGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIconResource(int resId) {
		iconDrawable = getResources().getDrawable(resId);
	}

	public void setIconDrawable(Drawable drawable) {
		iconDrawable = drawable;
	}

	public void setHighlightPosition(int position) {
		selectedPosition = position;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		final int position = selectedPosition;
		// Positions outside the attached children draw nothing, and a drawable must be set before
		// any valid position is highlighted.
		if (position != -1 && position < getChildCount()) {
			View selectedChild = getChildAt(selectedPosition);
			int extraLeftRight = 0;
			int extraTopBottom = 0;
			// The grid spacing getters are only read on Jelly Bean and later; before that a fixed
			// 2 dp is used on every side.
			if (Util.hasJellyBean()) {
				extraTopBottom = getVerticalSpacing();
				extraLeftRight = getHorizontalSpacing();
			} else {
				extraTopBottom = MMCUtil.dpToPx(getContext(), 2.0F);
				extraLeftRight = extraTopBottom;
			}
			// The drawable reaches past the cell by the spacing plus 1 dp: with 8 px spacing and a
			// density of 2, it extends 10 px on each side.
			int border = MMCUtil.dpToPx(getContext(), 1.0F);
			extraLeftRight += border;
			extraTopBottom += border;
			iconDrawable.setBounds(
					selectedChild.getLeft() - extraLeftRight,
					selectedChild.getTop() - extraTopBottom,
					selectedChild.getRight() + extraLeftRight,
					selectedChild.getBottom() + extraTopBottom);
			iconDrawable.draw(canvas);
		}

	}
}
