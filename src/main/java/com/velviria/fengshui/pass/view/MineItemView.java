/*
 * Shows a settings-style row made of an icon, a title, a content line and a divider, inflated into
 * this FrameLayout. The constructor inflates the layout and fills it from styled attributes: the
 * icon drawable, the title and content strings, the content's top margin and whether the divider
 * shows. Getters expose the child views for changes made in code, and setHeightView resizes the
 * row from a dp value.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviria.fengshui.R;

import oms.mmc.util.ViewUtils;

public class MineItemView extends FrameLayout {

    private ImageView iconIv;
    private TextView titleTv;
    private TextView contentTv;
    private View lineView;
    private Context context;

    public MineItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MineItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initAttributes(attributeSet);
    }

    private void initAttributes(AttributeSet attrs) {

        // Attaching to this view makes the inflated views its children, which the findView lookups
        // that follow depend on.
        LayoutInflater.from(context).inflate(R.layout.view_mine_item, this, true);
        iconIv = (ImageView) ViewUtils.findView(this, R.id.fslp_mine_iv);
        titleTv = (TextView) ViewUtils.findView(this, R.id.fslp_mine_title_tv);
        contentTv = (TextView) ViewUtils.findView(this, R.id.fslp_mine_content_tv);
        lineView = ViewUtils.findView(this, R.id.fslp_mine_line);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);

        // The divider is shown unless the attribute is set to false.
        boolean isLine = array.getBoolean(R.styleable.MineItemView_isLine, true);
        String title = array.getString(R.styleable.MineItemView_mineTitle);
        String content = array.getString(R.styleable.MineItemView_mineContent);
        int marginTop = (int)array.getDimensionPixelSize(R.styleable.MineItemView_mineMarTop, ViewUtils.dipToPx(context, 8.0F));
        // The cast requires the content text's parent in the inflated layout to be a
        // RelativeLayout; otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();
        contentParams.topMargin = marginTop;
        contentTv.setLayoutParams(contentParams);

        // Without the attribute the drawable is null, and setImageDrawable(null) leaves the icon
        // empty.
        Drawable drawable = array.getDrawable(R.styleable.MineItemView_mineIconLeft);

        iconIv.setImageDrawable(drawable);
        // A missing or empty title or content keeps whatever text the layout itself defines.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }

        if (isLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        array.recycle();
    }

    /**
     * Applies the same visible-or-gone rule as initAttributes, returning early if the divider view
     * is not set.
     */
    private void setIsLine(boolean isLine) {
        if(lineView == null) return;
        if (isLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }
    public TextView getContentTv() {
        return contentTv;
    }

    public ImageView getIconIv() {
        return iconIv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setHeightView(float height) {
        // Needs existing layout params, so the row must already have a parent or params; otherwise
        // this dereferences null. The width is forced to MATCH_PARENT as well.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = ViewUtils.dipToPx(this.context, height);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(layoutParams);
    }

}
