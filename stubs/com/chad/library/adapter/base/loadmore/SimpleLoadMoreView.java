// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served at that
// version): a text row saying loading, failed (tap to retry) or no more.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public View createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void convert(View view, int status) {
        TextView text = (TextView) view;
        // Hides the whole row in the default state; the library keeps its row and hides only its
        // parts.
        text.setVisibility(status == STATUS_DEFAULT ? View.GONE : View.VISIBLE);
        if (status == STATUS_LOADING) text.setText("加载中…");
        else if (status == STATUS_FAIL) text.setText("加载失败，点击重试");
        else if (status == STATUS_END) text.setText("没有更多了");
    }
}
