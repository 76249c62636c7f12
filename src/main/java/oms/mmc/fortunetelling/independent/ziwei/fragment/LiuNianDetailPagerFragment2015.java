/*
 * Builds the pages of a yearly-reading pager hosted by LiuNianDetailActivity2015. onCreate takes
 * the page index from the arguments and the year's chart component from the host, and
 * onViewCreated inflates one item per index into a container. createItemView reads the host's
 * sheet lists on each call and hands the palace to the host's collectStarIndexes. It then fills a
 * chart centered on the palace from getMingGongIndex, a summary of title, stars, transformations
 * and two further stars, and a linked body text. The prev and next buttons move the host's
 * ViewPager within pages 0 to 7, and page 5 also shows items 8 and 9.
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
import oms.mmc.fortunetelling.independent.ziwei.LiuNianDetailActivity2015;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuMingGongAdapter;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.fortunetelling.independent.ziwei.xml.YunCheng2015DataAdapter;
import oms.mmc.tools.UrlManagerFactory;
import oms.mmc.util.Util;

/**
 * 流年详细的Fragment
 */
public class LiuNianDetailPagerFragment2015 extends BaseZiWeiFragment implements View.OnClickListener {
    public int titleColor;
    /**
     * Host activity, set in onCreate. onClick drives its viewPager, and its data is read on every
     * createItemView call.
     */
    public LiuNianDetailActivity2015 activity;
    private Button prevButton;
    private Button nextButton;
    /**
     * Page shown by the pager as last reported through updateNavButtons; it stays 0 until that is
     * called.
     */
    private int currentPosition;
    /**
     * Page index from the "fragment_position" argument. It picks the sheet list, title and offset
     * of the main item and is passed to each LiuMingGongAdapter.
     */
    private int position;
    private MingPanLiuNianComponent mingPanComponent;
    private ViewGroup containerView;

    /**
     * Builds one item for pos: title strings[pos], a chart centered on the palace index for pos, a
     * summary in rightText and the body in contentText. Example: pos 4 has offset 6, so the header
     * names gongNames[6] and the palace index comes from branch minus 6.
     */
    private View createItemView(LayoutInflater inflater, Resources res, String[] strings, String[] gongNames, int pos) {
        // The sheet list is fetched from the host here rather than cached, so each item reads
        // whatever the host returns at build time.
        List<YunCheng2015DataAdapter.LiuNianData> sheets = activity.getYunChengData()[pos];
        int size = sheets.size();
        int mingGongIndex = getMingGongIndex(mingPanComponent, pos);

        View view = inflater.inflate(R.layout.ziwei_plug_liunian_detail_item_layout, null);

        ItemViewHolder viewHolder = createViewHolder(view);
        viewHolder.titleView.setText(strings[pos]);

        LiuMingGongAdapter gongAdapter = (LiuMingGongAdapter) viewHolder.gongView.getMingAdapter();
        gongAdapter.setPanComponent(mingPanComponent);
        gongAdapter.setCenterMode(mingGongIndex);

        GongData gongData = mingPanComponent.getLiuNianGong(mingGongIndex);
        GongData opposite = mingPanComponent.getGong(mingGongIndex);
        // collectStarIndexes receives the getGong palace before the empty check, so it is called
        // for every item, including those with no sheets.
        activity.collectStarIndexes(opposite);
        if (sheets.isEmpty()) {
            // The reading comes from the star data file: without it the page shows its palace and says so.
            viewHolder.rightText.setText(res.getString(R.string.ziwei_plug_liunian_minggong, gongNames[getGongOffset(pos)]));
            viewHolder.rightText.append(opposite.getName());
            viewHolder.contentText.setText(R.string.ziwei_plug_liunian_no_data);
            return view;
        }
        // Only the first sheet's title1 goes into the header, even when several sheets exist.
        String title1 = sheets.get(0).getTitle1();
        viewHolder.rightText.setText(res.getString(R.string.ziwei_plug_liunian_minggong, gongNames[getGongOffset(pos)]));
        viewHolder.rightText.append(title1);
        viewHolder.rightText.append("\n");
        // 计算星迪
        String starName = null;
        List<Star> stars = gongData.getStars();
        // Stars of the getLiuNianGong palace are joined by "、", so A and B give "A、B". No stars
        // leaves starName null and drops the label line.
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
        // Reassigns the same getGong palace fetched above.
        opposite = mingPanComponent.getGong(mingGongIndex);
        stars = opposite.getStars();
        // Each star of that palace is matched to a year star by its code as a string. A match with
        // a linked star yields the year star's name plus the linked name minus its first
        // character, e.g. "X" with "YZ" gives "XZ". Unmatched or unlinked stars are skipped.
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

        // Each sheet adds a title mark, its title2 at size 20, a line break and its content, with
        // a blank line before every entry after the first. Only title2 and content are shown.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                builder.append("\n\n");
            }
            YunCheng2015DataAdapter.LiuNianData item = sheets.get(i);
            builder.append(MingPanAnalysisFragment.createTitleMark(getResources()));
            builder.append(MingPanAnalysisFragment.createTitleText(item.getTitle2(), titleColor, 20));
            builder.append("\n");
            appendLinkText(builder, item.getContent());
        }
        // Needed so the link spans from appendLinkText react to taps.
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
        // Created with a null component and this fragment's position. createItemView later casts
        // getMingAdapter back to this type and supplies the component and center palace.
        LiuMingGongAdapter gongAdapter = new LiuMingGongAdapter(getActivity(), null, viewHolder.gongView, position);
        gongAdapter.setTitleColor(res.getColor(R.color.ziwei_plug_gong_name_bg_color));
        gongAdapter.setBodyColor(res.getColor(R.color.ziwei_plug_gong_sihua_bg_color));
        gongAdapter.setPrimaryColor(res.getColor(R.color.ziwei_plug_gong_name_bg_color));
        viewHolder.gongView.setMingAdapter(gongAdapter);
        return viewHolder;
    }

    /**
     * Static, so it needs no fragment instance. It takes the year branch minus the item's offset
     * and wraps it with modulus 12 via MingGongFactory; branch 1 and pos 1 pass 1 − 2 = −1.
     */
    public static int getMingGongIndex(MingPanLiuNianComponent component, int position) {
        int offset = getGongOffset(position);
        return MingGongFactory.wrapModulo(component.getLiuNianBranch() - offset, 12);// 得到流年命宫
    }

    /**
     * Offsets for item indexes 0 to 9, and any other index gets -1. Indexes 8 and 9 serve only the
     * extra items of page 5.
     */
    public static int getGongOffset(int position) {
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
            default:
                return -1;
        }
    }

    /**
     * Puts the page index into the arguments under "fragment_position", the key onCreate reads.
     * Android keeps arguments across fragment recreation.
     */
    public static LiuNianDetailPagerFragment2015 newInstance(int position) {
        LiuNianDetailPagerFragment2015 fragment = new LiuNianDetailPagerFragment2015();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Converts each literal backslash-n pair to a real line break, then appends the text as
     * spannable from UrlManagerFactory. Values Util.isEmpty rejects add nothing.
     */
    private void appendLinkText(SpannableStringBuilder builder, String value) {
        if (Util.isEmpty(value)) return;
        value = value.replaceAll("\\\\n", "\\\n");
        builder.append(UrlManagerFactory.getInstance(getActivity()).toSpannable(value));
    }

    /**
     * Stores the pager's page and, once the views exist, labels prev and next with the neighboring
     * titles. Page 0 hides prev and page 7 hides next; page 1 shows "<" + title 0 and title 2 +
     * ">". Before onViewCreated only the index is stored.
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
        // Moves the host's pager one page, bounded to 0..7 to match the buttons hidden in
        // updateNavButtons.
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
        // Runs before onViewCreated, so the host and component are ready for createItemView. The
        // cast requires LiuNianDetailActivity2015 as host.
        Bundle arguments = getArguments();
        activity = (LiuNianDetailActivity2015) getActivity();
        titleColor = getResources().getColor(R.color.ziwei_plug_result_title_font);
        position = arguments.getInt("fragment_position");
        mingPanComponent = ((LiuNianDetailActivity2015) getActivity()).getLiuNianComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the items go into its liunian_contain group.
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
        // Shows the bottom bar that holds the navigation buttons.
        bottom.setVisibility(View.VISIBLE);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        Resources res = getResources();
        String[] strings = res.getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi);
        String[] gongNames = res.getStringArray(oms.mmc.fortunetelling.fate.ziweicore.R.array.ziwei_plug_xiantian_gong_name);
        View view1 = createItemView(inflater, res, strings, gongNames, position);
        containerView.addView(view1);
        // Page 5 adds items 8 and 9 beneath its own, which is why the offset table goes beyond the
        // last pager page 7.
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
         * Views of one item, filled by createViewHolder; gongView carries the adapter that
         * createItemView later casts and configures.
         */
        TextView titleView;
        MingPanView gongView;
        TextView rightText;
        TextView contentText;
    }

}
