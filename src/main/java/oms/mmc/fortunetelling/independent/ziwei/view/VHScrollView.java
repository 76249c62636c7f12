/*
 * A frame that scrolls its one child both vertically and horizontally at once, tracking finger
 * drags itself. The child is measured with no size limit in either direction, so it can be larger
 * than the viewport; every scroll request then goes through clampScroll so the offset stays
 * between 0 and the amount the child overflows. The intercept handler decides when a drag starts
 * (movement past the touch slop on either axis), and the touch handler then turns each move into
 * scrollBy deltas. A Scroller drives computeScroll, and the addView overloads keep the child count
 * at one.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class VHScrollView extends FrameLayout {
	private final Rect tempRect = new Rect();
	private Scroller scroller;
	/**
	 * Obtained on the first touch event and recycled when a drag ends by lift or cancel.
	 */
	private VelocityTracker velocityTracker;
	private boolean fillViewport;
	private boolean isBeingDragged = false;
	private boolean smoothScrollingEnabled = true;
	private int touchSlop;
	private float lastMotionX;
	private float lastMotionY;
	/**
	 * -1 means no pointer is being tracked; it is set on down and reset on up or cancel.
	 */
	private int activePointerId = -1;

	public VHScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public VHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initScrollView();
	}

	// Keeps the scroll offset within the range the child's size allows
	private int clampScroll(int scroll, int clientSize, int scrollSize) {
		int result = 0;
		return clientSize < scrollSize && scroll >= 0 ? (clientSize + scroll > scrollSize ? scrollSize - clientSize : scroll) : result;
	}

	/**
	 * Reports a hit if the point falls in the child with only the vertical scroll taken off, or
	 * with only the horizontal scroll taken off; the two offsets are tested separately, never
	 * together.
	 */
	private boolean isPointInChild(int x, int y) {
		if (this.getChildCount() > 0) {
			int scrollY = this.getScrollY();
			View child = this.getChildAt(0);
			if (y >= child.getTop() - scrollY && y < child.getBottom() - scrollY && x >= child.getLeft() && x < child.getRight()) {
				return true;
			}

			int scrollX = this.getScrollX();
			if (y >= child.getTop() && y < child.getBottom() && x >= child.getLeft() - scrollX && x < child.getRight() - scrollX) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The focusable setting lets the view take focus, and setWillNotDraw(false) keeps onDraw and
	 * scrollbar drawing active for a frame layout.
	 */
	private void initScrollView() {
		this.scroller = new Scroller(this.getContext());
		this.setFocusable(true);
		this.setDescendantFocusability(262144);
		this.setWillNotDraw(false);
		ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
		this.touchSlop = configuration.getScaledTouchSlop();
	}

	private boolean isViewHidden(View descendant) {
		return !this.isWithinVisibleRange(descendant, 0, this.getHeight());
	}

	/**
	 * Maps the descendant's drawing rect into this view's coordinates and checks it against the
	 * vertical window from scrollY to scrollY plus viewHeight, widened by extraScroll on both
	 * sides.
	 */
	private boolean isWithinVisibleRange(View descendant, int extraScroll, int viewHeight) {
		descendant.getDrawingRect(this.tempRect);
		this.offsetDescendantRectToMyCoords(descendant, this.tempRect);
		return this.tempRect.bottom + extraScroll >= this.getScrollY() && this.tempRect.top - extraScroll <= this.getScrollY() + viewHeight;
	}

	/**
	 * When the tracked pointer lifts, tracking moves to the other pointer (index 0 or 1) and the
	 * last positions are reset to it, so the next move does not jump; the old velocity samples are
	 * cleared.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
		// The pointer index sits in the second byte of the action value, so it is masked and
		// shifted down by 8.
		int pointerIndex = (ev.getAction() & '\uff00') >> 8;
		if (ev.getPointerId(pointerIndex) == this.activePointerId) {
			int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			this.lastMotionX = ev.getX(newPointerIndex);
			this.lastMotionY = ev.getY(newPointerIndex);
			this.activePointerId = ev.getPointerId(newPointerIndex);
			if (this.velocityTracker != null) {
				this.velocityTracker.clear();
			}
		}

	}

	public void addView(View child) {
		if (this.getChildCount() > 0) {
			throw new IllegalStateException("ScrollView can host only one direct child");
		} else {
			super.addView(child);
		}
	}

	public void addView(View child, int index) {
		if (this.getChildCount() > 0) {
			throw new IllegalStateException("ScrollView can host only one direct child");
		} else {
			super.addView(child, index);
		}
	}

	public void addView(View child, ViewGroup.LayoutParams params) {
		if (this.getChildCount() > 0) {
			throw new IllegalStateException("ScrollView can host only one direct child");
		} else {
			super.addView(child, params);
		}
	}

	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (this.getChildCount() > 0) {
			throw new IllegalStateException("ScrollView can host only one direct child");
		} else {
			super.addView(child, index, params);
		}
	}

	/**
	 * Runs on every frame while the scroller is active, clamps its current position to the child's
	 * bounds, and calls postInvalidate so the next frame asks again until computeScrollOffset
	 * returns false.
	 */
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			int oldX = this.getScrollX();
			int oldY = this.getScrollY();
			int x = this.scroller.getCurrX();
			int y = this.scroller.getCurrY();
			if (this.getChildCount() > 0) {
				View child = this.getChildAt(0);
				int clampedX = this.clampScroll(x, this.getWidth() - this.getPaddingRight() - this.getPaddingLeft(), child.getWidth());
				int clampedY = this.clampScroll(y, this.getHeight() - this.getPaddingBottom() - this.getPaddingTop(), child.getHeight());
				if (clampedX != oldX || clampedY != oldY) {
					this.scrollTo(clampedX, clampedY);
					// Called directly because the change is reported with the clamped values and
					// the old offsets read before the scroll.
					this.onScrollChanged(clampedX, clampedY, oldX, oldY);
				}
			}

			this.awakenScrollBars();
			this.postInvalidate();
		}

	}

	protected int computeVerticalScrollOffset() {
		return Math.max(0, super.computeVerticalScrollOffset());
	}

	/**
	 * The vertical range is the child's bottom edge, or the padded content height when there is no
	 * child, so scrollbars size their thumb against the full child.
	 */
	protected int computeVerticalScrollRange() {
		int count = this.getChildCount();
		int contentHeight = this.getHeight() - this.getPaddingBottom() - this.getPaddingTop();
		if (count == 0) {
			return contentHeight;
		} else {
			int scrollRange = this.getChildAt(0).getBottom();

			return scrollRange;
		}
	}

	/**
	 * Strength grows with how much child content is still below the padded bottom edge: with a 20
	 * px fade length and 10 px left below, it is 0.5, and 20 px or more gives 1.
	 */
	protected float getBottomFadingEdgeStrength() {
		if (this.getChildCount() == 0) {
			return 0.0F;
		} else {
			int length = this.getVerticalFadingEdgeLength();
			int bottomEdge = this.getHeight() - this.getPaddingBottom();
			int span = this.getChildAt(0).getBottom() - this.getScrollY() - bottomEdge;
			return (float) span < (float) length ? (float) span / (float) length : 1.0F;
		}
	}

	/**
	 * Half of the smaller of the view's height and width: an 800 by 400 view gives 200.
	 */
	public int getMaxScrollAmount() {
		return Math.min((int) (0.5F * (float) (this.getBottom() - this.getTop())), (int) (0.5F * (float) (this.getRight() - this.getLeft())));
	}

	/**
	 * Uses the vertical scroll offset as the hidden amount above: with a 20 px fade length,
	 * scrollY 5 gives 0.25.
	 */
	protected float getTopFadingEdgeStrength() {
		if (this.getChildCount() == 0) {
			return 0.0F;
		} else {
			int length = this.getVerticalFadingEdgeLength();
			int span = this.getScrollY();
			return (float) span < (float) length ? (float) span / (float) length : 1.0F;
		}
	}

	/**
	 * Both specs are unspecified with size 0, so the child picks its own size on both axes
	 * regardless of the parent; this is what lets it be larger than the viewport.
	 */
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, 0);
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, 0);
		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	/**
	 * Same unbounded measure; the margin sum is passed as the size, which an unspecified spec lets
	 * the child disregard.
	 */
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin, 0);
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, 0);
		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	/**
	 * Returns true once a drag has started, so later moves go to onTouchEvent instead of the
	 * child. A down outside the child never starts one, and a down while the scroller is still
	 * moving counts as a drag at once.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Action 2 is a move; during a drag the switch is skipped.
		if (action == 2 && this.isBeingDragged) {
			return true;
		} else {
			switch (action & 255) {
				case 0:
					float x = ev.getX();
					float y = ev.getY();
					if (!this.isPointInChild((int) x, (int) y)) {
						this.isBeingDragged = false;
					} else {
						this.lastMotionY = y;
						this.lastMotionX = x;
						this.activePointerId = ev.getPointerId(0);
						this.isBeingDragged = !this.scroller.isFinished();
					}
					break;
				case 1:
				case 3:
					this.isBeingDragged = false;
					this.activePointerId = -1;
					break;
				case 2:
					int activePointerId = this.activePointerId;
					// Without a pointer from an accepted down, there is nothing to measure
					// against.
					if (activePointerId == -1) {
						break;
					}

					int pointerIndex = ev.findPointerIndex(activePointerId);
					float xDiff = ev.getX(pointerIndex);
					float yDiff = ev.getY(pointerIndex);
					int xDif = (int) Math.abs(xDiff - this.lastMotionX);
					int yDif = (int) Math.abs(yDiff - this.lastMotionY);
					// Each axis is tested on its own, so crossing the slop on either one starts
					// the drag and resets only that axis's last position: with slop 8, a 10 px
					// sideways move starts the drag while the vertical reference stays put.
					if (xDif > this.touchSlop) {
						this.isBeingDragged = true;
						this.lastMotionX = xDiff;
					}

					if (yDif > this.touchSlop) {
						this.isBeingDragged = true;
						this.lastMotionY = yDiff;
					}
					break;
				case 6:
					this.onSecondaryPointerUp(ev);
			}

			return this.isBeingDragged;
		}
	}

	/**
	 * Re-applying the current offset after layout runs it through the clamp again, so a child that
	 * shrank does not leave the view scrolled past its end.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		this.scrollTo(this.getScrollX(), this.getScrollY());
	}

	/**
	 * With fillViewport set and a bounded spec on either axis, a child smaller than the view on an
	 * axis is remeasured to fill that axis exactly, minus padding; on an axis where it is already
	 * as large, the child's own layout size is used.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.fillViewport) {
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			if (widthMode != 0 || heightMode != 0) {
				if (this.getChildCount() > 0) {
					View child = this.getChildAt(0);
					int width = this.getMeasuredWidth();
					int height = this.getMeasuredHeight();
					FrameLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
					int childHeightMeasureSpec;
					if (child.getMeasuredHeight() < height) {
						childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height - this.getPaddingTop() - this.getPaddingBottom(), 1073741824);
					} else {
						childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, this.getPaddingTop() + this.getPaddingBottom(), lp.height);
					}

					int childWidthMeasureSpec;
					if (child.getMeasuredWidth() < width) {
						childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - this.getPaddingLeft() - this.getPaddingRight(), 1073741824);
						child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
					} else {
						childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, this.getPaddingLeft() + this.getPaddingRight(), lp.width);
					}

					child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
				}

			}
		}
	}

	/**
	 * Forward and backward focus searches become down and up, and focus is handed to the found
	 * view only if it lies in the visible vertical window.
	 */
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		View nextFocus;
		if (direction == 2) {
			direction = 130;
		} else if (direction == 1) {
			direction = 33;
		}

		if (previouslyFocusedRect == null) {
			nextFocus = FocusFinder.getInstance().findNextFocus(this, (View) null, direction);
		} else {
			nextFocus = FocusFinder.getInstance().findNextFocusFromRect(this, previouslyFocusedRect, direction);
		}

		return nextFocus == null ? false : (this.isViewHidden(nextFocus) ? false : nextFocus.requestFocus(direction, previouslyFocusedRect));
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// A down with edge flags set is refused, so the rest of that gesture is not delivered
		// here.
		if (ev.getAction() == 0 && ev.getEdgeFlags() != 0) {
			return false;
		} else {
			if (this.velocityTracker == null) {
				this.velocityTracker = VelocityTracker.obtain();
			}

			this.velocityTracker.addMovement(ev);
			switch (ev.getAction() & 255) {
				case 0:
					float y = ev.getY();
					float x = ev.getX();
					// A down outside the child returns false, which stops the rest of the gesture
					// from coming to this view.
					this.isBeingDragged = this.isPointInChild((int) x, (int) y);
					if (!this.isBeingDragged) {
						return false;
					}

					// Touching down stops any running scroller motion so the finger takes over at
					// the current offset.
					if (!this.scroller.isFinished()) {
						this.scroller.abortAnimation();
					}

					this.lastMotionY = y;
					this.lastMotionX = x;
					this.activePointerId = ev.getPointerId(0);
					break;
				case 1:
					if (this.isBeingDragged) {
						this.activePointerId = -1;
						this.isBeingDragged = false;
						if (this.velocityTracker != null) {
							this.velocityTracker.recycle();
							this.velocityTracker = null;
						}
					}
					break;
				case 2:
					if (!this.isBeingDragged) {
						break;
					}

					int pointerIndex2 = ev.findPointerIndex(this.activePointerId);
					float y2 = ev.getY(pointerIndex2);
					// The delta is the last position minus the new one, so content follows the
					// finger: moving from y 500 to 480 gives +20 and scrolls 20 px further down.
					// Both axes update their last position every move, and scrollBy goes through
					// the clamped scrollTo.
					int deltaY = (int) (this.lastMotionY - y2);
					this.lastMotionY = y2;
					float x2 = ev.getX(pointerIndex2);
					int deltaX = (int) (this.lastMotionX - x2);
					this.lastMotionX = x2;
					this.scrollBy(deltaX, deltaY);
					break;
				case 3:
					// Cancel only clears drag state when there is a child, unlike up, which does
					// not check.
					if (this.isBeingDragged && this.getChildCount() > 0) {
						this.activePointerId = -1;
						this.isBeingDragged = false;
						if (this.velocityTracker != null) {
							this.velocityTracker.recycle();
							this.velocityTracker = null;
						}
					}
					break;
				case 6:
					this.onSecondaryPointerUp(ev);
			}

			return true;
		}
	}

	/**
	 * Every scroll, including scrollBy and the scroller, is clamped here, and nothing happens when
	 * there is no child or the clamped offset equals the current one.
	 */
	public void scrollTo(int x, int y) {
		if (this.getChildCount() > 0) {
			View child = this.getChildAt(0);
			int clampedX = this.clampScroll(x, this.getWidth() - this.getPaddingRight() - this.getPaddingLeft(), child.getWidth());
			int clampedY = this.clampScroll(y, this.getHeight() - this.getPaddingBottom() - this.getPaddingTop(), child.getHeight());
			if (clampedX != this.getScrollX() || clampedY != this.getScrollY()) {
				super.scrollTo(clampedX, clampedY);
			}
		}

	}

	/**
	 * Triggers a new layout only when the value changes, because onMeasure reads it to decide on
	 * the fill remeasure.
	 */
	public void setFillViewport(boolean fillViewport) {
		if (fillViewport != this.fillViewport) {
			this.fillViewport = fillViewport;
			this.requestLayout();
		}

	}

	public void setSmoothScrollingEnabled(boolean smoothScrollingEnabled) {
		this.smoothScrollingEnabled = smoothScrollingEnabled;
	}
}
