/*
 * Lays out exactly three children by index: a back view, a content view and an action view. It
 * slides the content view sideways with a ViewDragHelper and keeps the action view attached to the
 * content view's left edge. onSizeChanged caches the sizes that every layout call uses, and
 * onLayout places the children according to the edit flag. openActionView, openBackView and
 * closeContent start the settle animations that computeScroll advances frame by frame. Each of
 * them tells the optional listener before its animation starts.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * <p>
 * 1.swipeLayout 3 child
 * 2.openBackView function
 * 3.swipeLayout can set edit mode state
 * 4.swipeLayout support Recyclerview drag and drop to sort
 * </p>
 */
public class EditLayout extends FrameLayout {

    /**
     * layoutWidth and layoutHeight are this view's size; actionWidth and backWidth are the
     * children's measured widths. All four are set in onSizeChanged and used as raw pixel
     * coordinates by every layout call.
     */
    private int layoutWidth, layoutHeight, actionWidth, backWidth;

    /**
     * Read only in onLayout, where true shifts the content right by actionWidth and shows the
     * action view at the left edge.
     */
    private boolean editMode;

    private View backView, contentView, actionView;

    private ViewDragHelper dragHelper;

    private OnStateChangeListener stateListener;

    public EditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because tryCaptureView refuses every child, the helper never moves a view from touch
        // input; content moves only through smoothSlideViewTo.
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            /**
             * @param changedView 表示状
             * 态改变的view
             * @param left 表示child的
             * leftEdge
             */
            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

                // Shifting the action view by the same dx keeps its right edge glued to the
                // content's left edge during every animation frame.
                if (changedView == contentView){
                    actionView.offsetLeftAndRight(dx);
                }

                invalidate();

                // When the content arrives at the action-open position, it is re-laid out ending
                // at layoutWidth instead of extending past it. For example, with actionWidth 120
                // and layoutWidth 1080, the content becomes 120..1080 and is 960 wide.
                if (left == actionWidth){
                    contentView.layout(actionWidth,0,layoutWidth,layoutHeight);
                }
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Returning false means no drag is ever started by a finger; all motion comes from
                // the open and close methods.
                return false;
            }
        });
    }

    @Override
    public void computeScroll() {
        invalidate();
        super.computeScroll();
        // continueSettling advances the slide by one frame, and posting another animation frame
        // repeats this until the helper reports it has settled.
        if (dragHelper.continueSettling(true)){
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void closeContent(){
        // The listener is notified before any layout change, so it sees the state at the start of
        // the close, not its end.
        if (null != stateListener){
            stateListener.onClosed(this);
        }
        // A positive left means the action side is open. The content is snapped to a full-width
        // frame starting at actionWidth; otherwise it is snapped backWidth to the left with the
        // action view hidden beyond it.
        if (contentView.getLeft() > 0){

            contentView.layout(actionWidth, 0, actionWidth + layoutWidth, layoutHeight);
            actionView.layout(0, 0, actionWidth, layoutHeight);
        } else {

            contentView.layout(-backWidth, 0, layoutWidth - backWidth, layoutHeight);
            actionView.layout(-actionWidth - backWidth, 0, -backWidth, layoutHeight);

        }
        // Giving the back view zero width at x = layoutWidth hides it while content slides back to
        // 0.
        backView.layout(layoutWidth, 0, layoutWidth, layoutHeight);
        dragHelper.smoothSlideViewTo(contentView,0,0);
        invalidate();
    }

    public void openActionView() {
        if (null != stateListener){
            stateListener.onActionViewOpened(this);
        }
        // Only the content is animated; the action view follows through onViewPositionChanged.
        dragHelper.smoothSlideViewTo(contentView, actionWidth,0);
        backView.layout(layoutWidth, 0, layoutWidth, layoutHeight);
        invalidate();
    }

    public void openBackView() {

        // The back view opens only from the action-open state; at any other position the call does
        // nothing and the listener is not notified.
        if (contentView.getLeft() == actionWidth) {
            if (null != stateListener){
                stateListener.onBackViewOpened(this);
            }
            // The target left is actionWidth - backWidth. With backWidth 200 and actionWidth 120
            // it is -80, so the content travels from 120 to -80, exactly backWidth pixels.
            dragHelper.smoothSlideViewTo(contentView, -( backWidth - actionWidth),0);
            // The back view gets its full width at the right edge: 880..1080 when layoutWidth is
            // 1080 and backWidth is 200.
            backView.layout(layoutWidth - backWidth, 0, layoutWidth, layoutHeight);
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed: index 0 is the back view, 1 the content, 2 the action view.
        backView = getChildAt(0);
        contentView = getChildAt(1);
        actionView = getChildAt(2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        backView.layout(layoutWidth,0,layoutWidth,layoutHeight);
        // The edit flag set through setEdit decides whether a fresh layout starts with the action
        // view shown or hidden left of x = 0.
        if (editMode) {

            contentView.layout(actionWidth, 0, layoutWidth, layoutHeight);
            actionView.layout(0, 0, actionWidth, layoutHeight);

        } else {

            contentView.layout(0, 0, layoutWidth, layoutHeight);
            actionView.layout(-actionWidth, 0, 0, layoutHeight);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        layoutWidth = w;
        layoutHeight = h;

        // Measured widths are read here, after measurement, so the widths used by later layout
        // calls match the children's current measure.
        backWidth = backView.getMeasuredWidth();
        actionWidth = actionView.getMeasuredWidth();
    }

    public void setEdit(boolean editMode){
        // Only stores the flag; it takes effect at the next onLayout pass.
        this.editMode = editMode;
    }

    public void setOnDragStateChangeListener(OnStateChangeListener onDragStateChangeListener){
        stateListener = onDragStateChangeListener;
    }

    /**
     * Each callback fires when its animation starts, not when it finishes.
     */
    public interface OnStateChangeListener {
        void onBackViewOpened(EditLayout swipeLayout);
        void onActionViewOpened(EditLayout swipeLayout);
        void onClosed(EditLayout swipeLayout);
    }


    /**
     * Implemented by EditRecyclerView and invoked by EditTouchHelperCallback with adapter
     * positions.
     */
    public interface OnItemSortListener{
        /**
         * item drag and drop sort callback
         */
        void onItemMove(int oldPosition, int newPosition);
    }
}
