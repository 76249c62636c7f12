/*
 * Holds the views of one editable list row, looked up once in the constructor through abstract
 * find methods that each subclass implements. These methods run during the superclass constructor,
 * before the subclass's own field initializers, so implementations should use only the itemView
 * argument.
 */
package com.velviria.fengshui.pass.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EditViewHolder extends RecyclerView.ViewHolder{

    /**
     * The row's EditLayout, which supplies the slide-open behavior.
     */
    public EditLayout swipeLayout;
    public ImageView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView extraTextView;
    public View deleteView;
    public View contentView;

    public EditViewHolder(View itemView) {
        super(itemView);
        swipeLayout = findSwipeLayout(itemView);
        imageView = findImageView(itemView);
        // Title, subtitle and extra text are cast to TextView, so those find methods must return a
        // TextView or null, or construction throws ClassCastException.
        titleView = (TextView) findTitleView(itemView);
        subtitleView = (TextView) findSubtitleView(itemView);
        extraTextView = (TextView) findExtraTextView(itemView);
        deleteView = findDeleteView(itemView);
        contentView = findContentView(itemView);
    }

    public abstract EditLayout findSwipeLayout(View itemView) ;

    public abstract ImageView findImageView(View itemView);

    public abstract View findTitleView(View itemView) ;

    public abstract View findSubtitleView(View itemView) ;

    public abstract View findExtraTextView(View itemView) ;

    public abstract View findContentView(View itemView) ;

    public abstract View findDeleteView(View itemView);
}
