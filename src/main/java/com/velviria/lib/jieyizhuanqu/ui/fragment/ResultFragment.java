/*
 * Renders a tab's result data as a vertical stack of cards inside a scroll view, one card per
 * ResultData entry, in array order. The data is handed in through setData, and onViewCreated finds
 * the views and builds the cards. An entry with a score other than 0 or -1 becomes a score card
 * showing the number and title. Every other entry becomes a text card whose description lines are
 * joined and rendered as HTML with tappable links.
 */
package com.velviria.lib.jieyizhuanqu.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.bean.ResultData;
import com.velviria.lib.jieyizhuanqu.bean.TabResultData;

import oms.mmc.util.MMCUtil;

public class ResultFragment extends Fragment {

    private NestedScrollView scrollView;
    private LinearLayout contentList;
    private ResultData[] results;
    private String title = "";

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    private void initViews(View view) {
        contentList = view.findViewById(R.id.result_content_list);
        scrollView = view.findViewById(R.id.NestedScrollView);
    }

    private void populateResults() {
        LinearLayout.LayoutParams paramsOfListItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every card gets a 20dp top margin, and all cards share this one params object.
        paramsOfListItem.setMargins(0, MMCUtil.dpToPx(getContext(), 20.0F), 0, 0);
        // results must be set through setData before the view is created, otherwise nothing
        // is shown.
        if (results == null) {
            return;
        }
        for (ResultData item : results) {
            //得分
            if (item.getScore() != -1 && item.getScore() != 0) {
                // Score card showing the numeric score next to the entry's title.
                View scoreLayout = LayoutInflater.from(getActivity()).inflate(R.layout.jieyi_result_score_item, contentList, false);
                TextView score = scoreLayout.findViewById(R.id.score);
                score.setText(String.valueOf(item.getScore()));
                TextView scoreTitle = scoreLayout.findViewById(R.id.score_title);
                scoreTitle.setText(item.getTitle());
                contentList.addView(scoreLayout, paramsOfListItem);
            }
            else {//内容
                // Text card. An empty title hides the title view instead of leaving a blank gap.
                View contentLayout = LayoutInflater.from(getActivity()).inflate(R.layout.jieyi_zhuanqu_result_view_item, contentList, false);
                String title = item.getTitle();
                TextView resultTitle = contentLayout.findViewById(R.id.result_title);
                if (title.isEmpty()) {
                    resultTitle.setVisibility(View.GONE);
                } else {
                    resultTitle.setText(title);
                }
                // Each description line is prefixed with two full-width spaces as indentation, and
                // lines are separated by a newline with none after the last. Example: lines A and
                // B give indent, A, newline, indent, B.
                StringBuilder builder = new StringBuilder();
                String[] descriptionArray = item.getDescription();
                for (int i = 0; i < descriptionArray.length; i++) {
                    builder.append("　　");
                    builder.append(descriptionArray[i]);
                    if (i != descriptionArray.length - 1) {
                        builder.append("\n");
                    }
                }
                // The joined text is parsed with Html.fromHtml, so description lines may carry
                // HTML markup. LinkMovementMethod makes any links in it tappable.
                final String desc = builder.toString();
                ((TextView) contentLayout.findViewById(R.id.result_content)).setText(Html.fromHtml(desc));
                ((TextView) contentLayout.findViewById(R.id.result_content)).setMovementMethod(LinkMovementMethod.getInstance());
                contentList.addView(contentLayout, paramsOfListItem);
            }
        }
    }

    public ResultFragment setData(TabResultData data) {
        // Keeps only the ResultData array from data, so data must be non-null.
        this.results = data.getData();
        return this;
    }

    public ResultFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jieyi_fragment_result, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Cards are built into the freshly inflated list each time the view is created, so a
        // recreated view shows the same results again.
        populateResults();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
