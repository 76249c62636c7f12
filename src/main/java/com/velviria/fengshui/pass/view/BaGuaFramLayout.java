/*
 * Builds a circular menu inside a FrameLayout. The adapter supplies a center image, one view per
 * position, and an optional center view. The constructor calls initViews, which requests these
 * views in that order and adds them as children. A one-shot pre-draw listener then calls
 * positionItems once sizes are known, placing each item view on a circle around the center image
 * at 45-degree steps clockwise from the top. Clicks on item views and the center view go to the
 * adapter's onItemClick, with the position read from the view's tag.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velviria.fengshui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <br/>Description:[八卦视图]
 */
public class BaGuaFramLayout extends FrameLayout {

    /**
     * Must be non-null when the constructor runs, because initViews calls it straight away.
     */
    private BaGuaAdapter adapter = null;

    /**
     * getItem and getItemId are stubs returning null and 0. Subclasses provide getCount, getView
     * and the two center factories.
     */
    public abstract static class BaGuaAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public abstract ImageView createCenterImage(LayoutInflater inflater);

        /**
         * May return null, in which case no center view is added.
         */
        public abstract View createCenterView(LayoutInflater inflater);

        /**
         * Called after the item's margins are set, with degree 0 for position 0, 45 for position
         * 1, and so on.
         */
        public void onItemLayout(View view, int position, float degree) {

        }

        public void onItemClick(View view, int position) {

        }
    }

    private LayoutInflater inflater = null;

    private ImageView centerImage = null;
    /**
     * Item views in adapter position order, so index i is the view placed at i * 45 degrees.
     */
    public List<View> itemViews = null;

    /**
     * designSize and itemRadius scale the circle to the center image's width: radius = width/2 -
     * width * 110/568. At a width of 568 px that gives 284 - 110 = 174 px; at 284 px it gives 142
     * - 55 = 87 px.
     */
    private final int designSize = 568;
    private final int itemRadius = 110;

    public BaGuaFramLayout(Context context, BaGuaAdapter baGuaAdapter) {
        super(context);
        this.adapter = baGuaAdapter;
        initViews(getContext());
        // The listener removes itself on its first call, so positioning runs once. Returning false
        // cancels that frame, so the next frame draws the items at their new margins.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                if (itemViews != null && itemViews.size() > 0)
                    positionItems();
                return false;
            }
        });
    }

    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        centerImage = adapter.createCenterImage(inflater);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        centerImage.setLayoutParams(params);
        addView(centerImage, params);

        itemViews = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView is passed, so the adapter builds a new view for each position.
            View itemView = adapter.getView(i, null, BaGuaFramLayout.this);
            LayoutParams tabParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tabParams.gravity = Gravity.LEFT | Gravity.TOP;
            // The position stored here is what itemClickListener passes to onItemClick.
            itemView.setTag(i);
            itemView.setOnClickListener(itemClickListener);
            addView(itemView, tabParams);
            itemViews.add(itemView);
        }

        View centerView = adapter.createCenterView(inflater);
        if (centerView != null) {
            LayoutParams centerView_params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerView_params.gravity = Gravity.CENTER;
            centerView_params.setMargins(0, -6, 0, 0);
            // The click listener reports 293 as the position when the center view is clicked.
            centerView.setTag(293);
            centerView.setOnClickListener(itemClickListener);
            addView(centerView, centerView_params);
        }
    }

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every view given this listener has an Integer tag set in initViews.
            adapter.onItemClick(v, (Integer) v.getTag());
        }
    };

    private void positionItems() {
        // The button size of the first item is used to center every item, so all items are treated
        // as the same size.
        View button = itemViews.get(0).findViewById(R.id.fslp_jianzhu_item_button);
        int childWidth = button.getWidth();
        int childHeigth = button.getHeight();
        int cw = centerImage.getWidth();
        int ch = centerImage.getHeight();
        int newWidth = centerImage.getWidth();
        int newHeight = centerImage.getHeight();
        LayoutParams clp = (LayoutParams) centerImage.getLayoutParams();
        // A non-square center image gets its height set to its width. centerY is then taken from
        // the measured width as well, so the circle center matches the squared image.
        if (newWidth != newHeight) {
            clp.height = newWidth;
            centerImage.setLayoutParams(clp);
        }
        float radius = newWidth / 2f - newWidth / ((float) designSize) * itemRadius;
        float centerX = getMeasuredWidth() / 2f;
        float centerY = (newWidth != newHeight ? getMeasuredWidth() : getMeasuredHeight()) / 2f;

        int degree = 0;
        for (int i = 0; i < itemViews.size(); i++) {
            View child = itemViews.get(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            double radians = Math.toRadians(degree);
            // Degree 0 is at the top and angles grow clockwise. At 90 degrees, x = centerX +
            // radius and y = centerY. Half the button size is subtracted so the button's center
            // lands on the circle.
            double childX = centerX + radius * Math.sin(radians) - childWidth / 2f;
            double childY = centerY - radius * Math.cos(radians) - childHeigth / 2f;
            lp.leftMargin = (int) childX;
            lp.topMargin = (int) childY;
            child.setLayoutParams(lp);
            adapter.onItemLayout(child, i, degree);
            // Eight items fill the circle; a ninth would start again at 360, on top of the first.
            degree += 45;
        }
    }

    /**
     * Only replaces the reference used by clicks and positionItems. Child views built from the
     * previous adapter stay as they are.
     */
    public void setAdapter(BaGuaAdapter adapter) {
        this.adapter = adapter;
    }
}
