/*
 * Builds the pages of a yearly-reading pager. Each fragment takes its page index from its
 * arguments and, in onCreate, pulls the sheet lists and the year's chart component from its host
 * LiuNianDetailActivity. In onViewCreated it inflates one item view per index into a container.
 * createItemView fills each item with three parts: a chart centered on the palace from
 * getMingGongIndex, a summary of title, stars, transformations and two further stars, and a linked
 * body text built from the sheets. Prev and next buttons step the host's ViewPager within pages 0
 * to 7, and page 5 also stacks items 8 and 9 below its own.
 */
package oms.mmc.fortunetelling.independent.ziwei.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.BaseZiWeiFragment;
import oms.mmc.fortunetelling.independent.ziwei.LiuNianDetailActivity;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuMingGongAdapter;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.fortunetelling.independent.ziwei.xml.YunChengDataAdapter;
import oms.mmc.tools.UrlManagerFactory;
import oms.mmc.util.Util;

/**
 * 流年详细的Fragment
 */
public class LiuNianDetailPagerFragment extends BaseZiWeiFragment implements View.OnClickListener {
    /**
     * Color for section titles in the body text, read from resources in onCreate and passed to
     * createTitleText.
     */
    public int titleColor;
    private Button prevButton;
    private Button nextButton;
    /**
     * Page the pager currently shows. Only updateNavButtons sets it, so until then it stays 0 and
     * onClick steps from page 0.
     */
    private int currentPosition;
    /**
     * This fragment's own page index from the "fragment_position" argument. It selects the sheet
     * list, title and palace offset of the main item and is passed to each LiuMingGongAdapter.
     */
    private int position;
    private LiuNianDetailActivity activity;
    /**
     * One list of sheets per item index, indexed by the same pos used in createItemView; an empty
     * list makes that item show the no-data text.
     */
    private List<YunChengDataAdapter.YunChengSheetData>[] yunChengSheets;
    private MingPanLiuNianComponent mingPanComponent;
    private ViewGroup containerView;

    /**
     * Builds one item: title strings[pos], a chart centered on the palace index for pos, a summary
     * in rightText and the body in contentText. The summary is built by appending in order after
     * one setText. Example: pos 2 has offset 8, so the header names gongNames[8] and the palace
     * index comes from branch minus 8.
     */
    private View createItemView(LayoutInflater inflater, Resources res, String[] strings, String[] gongNames, int pos) {
        List<YunChengDataAdapter.YunChengSheetData> sheets = yunChengSheets[pos];
        int mingGongIndex = getMingGongIndex(mingPanComponent, pos);

        View view = inflater.inflate(R.layout.ziwei_plug_liunian_detail_item_layout, null);

        ItemViewHolder viewHolder = createViewHolder(view);
        viewHolder.titleView.setText(strings[pos]);

        // The cast relies on createViewHolder having attached a LiuMingGongAdapter to this
        // gongView.
        LiuMingGongAdapter gongAdapter = (LiuMingGongAdapter) viewHolder.gongView.getMingAdapter();
        gongAdapter.setPanComponent(mingPanComponent);
        gongAdapter.setCenterMode(mingGongIndex);

        // gongData comes from getLiuNianGong and supplies only the star list; the transformations
        // and the two trailing stars below use getGong at the same index instead.
        GongData gongData = mingPanComponent.getLiuNianGong(mingGongIndex);
        viewHolder.rightText.setText(res.getString(R.string.ziwei_plug_liunian_minggong, gongNames[getGongOffset(pos)]));
        if (sheets.isEmpty()) {
            // The reading comes from the star data file: without it the page shows its palace and says so.
            viewHolder.rightText.append(mingPanComponent.getGong(mingGongIndex).getName());
            viewHolder.contentText.setText(R.string.ziwei_plug_liunian_no_data);
            return view;
        }
        // Only the first sheet's title1 is shown in the header, even when several sheets follow.
        viewHolder.rightText.append(sheets.get(0).getTitle1());
        viewHolder.rightText.append("\n");
        // 计算星迪
        String starName = null;
        List<Star> stars = gongData.getStars();
        // Joins star names with "、" and no leading separator, so stars A, B, C give "A、B、C". An
        // empty list leaves starName null and the label line is skipped.
        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            if (starName != null) {
                starName += "、" + star.getName();
            } else {
                starName = star.getName();
            }
        }
        if (starName != null) {
            viewHolder.rightText.append(res.getString(R.string.ziwei_plug_liunian_xingdi));
            viewHolder.rightText.append(starName);
            viewHolder.rightText.append("\n");
        }
        // 计算四化
        String sihua = null;
        GongData opposite = mingPanComponent.getGong(mingGongIndex);
        stars = opposite.getStars();
        // Each star in the getGong palace is matched to a year star by the star's code as text. A
        // match with a linked star gives the year star's name followed by the linked star's name
        // without its first character, e.g. "X" and "YZ" give "XZ". Unmatched or unlinked stars
        // are skipped, and if none qualify the line is left out.
        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            Star mutagenStar = mingPanComponent.getLiuNianStarByName(String.valueOf(star.getCode()));
            if (mutagenStar != null) {
                Star linkedStar = mutagenStar.getLinkedStar();
                if (linkedStar != null) {
                    String name = mutagenStar.getName() + linkedStar.getName().substring(1);
                    if (sihua == null) {
                        sihua = name;
                    } else {
                        sihua += "、" + name;
                    }
                }
            }
        }
        if (sihua != null) {
            viewHolder.rightText.append(res.getString(R.string.ziwei_plug_liunian_shihua));
            viewHolder.rightText.append(sihua);
            viewHolder.rightText.append("\n");
        }
        // 计算博士、岁前
        Star boShiStar = opposite.getOppositeStar();
        viewHolder.rightText.append(getString(R.string.ziwei_plug_liunian_boshi));
        viewHolder.rightText.append(boShiStar.getName());
        viewHolder.rightText.append("\n");

        Star triStar = opposite.getTriStar();
        viewHolder.rightText.append(getString(R.string.ziwei_plug_liunian_suiqian));
        viewHolder.rightText.append(triStar.getName());
        viewHolder.rightText.append("\n");

        // Body text: each sheet gives a title mark, its title2 at size 16, a line break and its
        // content. Entries after the first are separated by a blank line.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < sheets.size(); i++) {
            if (i != 0) {
                builder.append("\n\n");
            }
            YunChengDataAdapter.YunChengSheetData item = sheets.get(i);
            builder.append(MingPanAnalysisFragment.createTitleMark(getResources()));
            builder.append(MingPanAnalysisFragment.createTitleText(item.getTitle2(), titleColor, 16));
            builder.append("\n");
            appendLinkText(builder, item.getContent());
            builder.append("\n");

            String climax = null;
            // Gender 0 picks the male resolution text and any other value the female one; an empty
            // text adds nothing.
            if (mingPanComponent.getGender() == 0) {
                climax = item.getResolutionMale();
            } else {
                climax = item.getResolutionFemale();
            }
            if (!Util.isEmpty(climax)) {
                // Each resolution paragraph is indented by two full-width spaces.
                builder.append("　　");
                appendLinkText(builder, climax);// 转化超链接
                builder.append("\n");
            }
            if (!Util.isEmpty(item.getResolutionFortune())) {
                builder.append("　　");
                appendLinkText(builder, item.getResolutionFortune());// 转化超链接
                builder.append("\n");
            }
        }
        // LinkMovementMethod is what makes the spans from appendLinkText respond to taps.
        viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.contentText.setText(builder);
        return view;
    }

    // 初始化ViewHolder
    private ItemViewHolder createViewHolder(View view) {
        ItemViewHolder viewHolder = new ItemViewHolder();
        viewHolder.titleView = view.findViewById(R.id.liunian_top_title);
        viewHolder.gongView = view.findViewById(R.id.liunian_minggong);
        viewHolder.rightText = view.findViewById(R.id.liunian_right_text);
        viewHolder.contentText = view.findViewById(R.id.liunian_content_text);

        Resources res = getResources();
        // The adapter starts with a null component and this fragment's position; createItemView
        // later sets the component and the center palace on it.
        LiuMingGongAdapter gongAdapter = new LiuMingGongAdapter(getActivity(), null, viewHolder.gongView, position);
        gongAdapter.setTitleColor(res.getColor(R.color.ziwei_plug_gong_name_bg_color));
        gongAdapter.setBodyColor(res.getColor(R.color.ziwei_plug_gong_sihua_bg_color));
        gongAdapter.setPrimaryColor(res.getColor(R.color.ziwei_plug_gong_name_bg_color));
        viewHolder.gongView.setMingAdapter(gongAdapter);
        return viewHolder;
    }

    /**
     * Palace index for an item: the year's branch minus the item's offset, wrapped with modulus 12
     * by MingGongFactory. Example: branch 3 and pos 2 pass 3 − 8 = −5.
     */
    private int getMingGongIndex(MingPanLiuNianComponent component, int position) {
        int offset = getGongOffset(position);
        return MingGongFactory.wrapModulo(component.getLiuNianBranch() - offset, 12);// 得到流年命宫
    }

    /**
     * Fixed offset for each item index 0 to 9, and any other index returns -1. Indexes 8 and 9
     * serve only the extra items of page 5.
     */
    private int getGongOffset(int position) {
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 8;
            case 3:
                return 4;
            case 4:
                return 6;
            case 5:
                return 9;
            case 6:
                return 5;
            case 7:
                return 7;
            case 8:
                return 11;
            case 9:
                return 3;
        }
        return -1;
    }

    /**
     * Stores the page index in the argument bundle under the "fragment_position" key that onCreate
     * reads back. Android keeps arguments when it recreates a fragment, unlike constructor values.
     */
    public static LiuNianDetailPagerFragment newInstance(int position) {
        LiuNianDetailPagerFragment fragment = new LiuNianDetailPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns each literal backslash-n pair in value into a real line break, then appends the text
     * converted to spannable form by UrlManagerFactory. Values that Util.isEmpty rejects add
     * nothing.
     */
    private void appendLinkText(SpannableStringBuilder builder, String value) {
        if (Util.isEmpty(value)) return;
        value = value.replaceAll("\\\\n", "\\\n");
        builder.append(UrlManagerFactory.getInstance(getActivity()).toSpannable(value));
    }

    /**
     * Records the pager's page and, once the buttons exist, labels them with the neighboring
     * titles from the same array used for item titles. Page 0 hides prev and page 7 hides next;
     * page 3 shows "<" + title 2 and title 4 + ">". Before onViewCreated the buttons are null and
     * only the index is stored.
     */
    public void updateNavButtons(int currentPosition) {
        this.currentPosition = currentPosition;
        if (prevButton != null && nextButton != null) {
            if (currentPosition == 0) {
                prevButton.setVisibility(View.GONE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
                prevButton.setText("<" + getResources().getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi)[currentPosition - 1]);
            }
            if (currentPosition == 7) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText(getResources().getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi)[currentPosition + 1] + ">");
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Steps the host's ViewPager by one page, kept within 0 to 7 by the bounds checks,
        // matching the buttons hidden in updateNavButtons.
        if (v == prevButton) {
            if (currentPosition >= 1) {
                activity.viewPager.setCurrentItem(currentPosition - 1);
            }
        } else if (v == nextButton) {
            if (currentPosition <= 6) {
                activity.viewPager.setCurrentItem(currentPosition + 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads everything createItemView needs before onViewCreated runs. The cast means this
        // fragment must be hosted by LiuNianDetailActivity, and getArguments relies on newInstance
        // having set the bundle.
        Bundle arguments = getArguments();
        titleColor = getResources().getColor(R.color.ziwei_plug_result_title_font);
        position = arguments.getInt("fragment_position");
        activity = (LiuNianDetailActivity) getActivity();
        yunChengSheets = activity.getYunChengData();
        mingPanComponent = activity.getLiuNianComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the items are added into its liunian_contain group in
        // onViewCreated.
        return inflater.inflate(R.layout.ziwei_plug_liunian_detail_item_container, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        containerView = view.findViewById(R.id.liunian_contain);
        nextButton = view.findViewById(R.id.liunian_tv_next);
        prevButton = view.findViewById(R.id.liunian_tv_prev);
        View bottom = view.findViewById(R.id.liunian_lly_bottom_root);
        // The bottom bar holding the prev and next buttons is made visible here.
        bottom.setVisibility(View.VISIBLE);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        Resources res = getResources();
        String[] strings = res.getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi);
        String[] gongNames = res.getStringArray(oms.mmc.fortunetelling.fate.ziweicore.R.array.ziwei_plug_xiantian_gong_name);

        View view1 = createItemView(inflater, res, strings, gongNames, position);
        containerView.addView(view1);
        // Page 5 stacks items 8 and 9 under its own, which is why the offset table covers indexes
        // beyond the pager's last page 7.
        if (position == 5) {
            view1 = createItemView(inflater, res, strings, gongNames, 8);
            containerView.addView(view1);
            view1 = createItemView(inflater, res, strings, gongNames, 9);
            containerView.addView(view1);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    // ViewHolder 内嵌类
    class ItemViewHolder {
        /**
         * Views of one item, filled by createViewHolder; gongView holds the LiuMingGongAdapter
         * that createItemView retrieves and configures.
         */
        TextView titleView;
        MingPanView gongView;
        TextView rightText;
        TextView contentText;
    }

}
