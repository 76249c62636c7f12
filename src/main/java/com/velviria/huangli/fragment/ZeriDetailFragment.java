/*
 * Shows the detail page for one date result. onCreate takes the item from the host activity's
 * intent extras and closes the host when the item is missing. onCreateView binds the views and
 * hides the marry buttons when the type's isDouble flag is false. onViewCreated derives the
 * almanac data, score, date lines and detail sections from the item's time stamp. The detail map
 * filled there feeds the on-screen cards, the image share and the bundle sent to
 * ZeriShareActivity, so it must be built before any of them runs. A cached, time-limited ad image
 * is loaded last and revealed only once its bitmap arrives.
 */
package com.velviria.huangli.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.talvavan.pay.Spanny;
import com.velviria.fengshui.lib_base.utils.GsonUtils;
import com.velviria.fengshui.lib_base.utils.MMCShareUtil;
import com.velviria.huangli.R;
import com.velviria.huangli.activity.AlcBaseActivity;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.huangli.activity.ZeriShareActivity;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.CacheBean;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriDetailItemData;
import com.velviria.huangli.cache.KeyValueCache;
import com.velviria.huangli.customview.ZeriShareView;
import com.velviria.huangli.impl.CarouselItemListBean;
import com.velviria.huangli.util.AlmanacHelper;
import com.velviria.huangli.util.BaseViewUtils;
import com.velviria.huangli.util.ImageLoaderUtil;
import com.velviria.huangli.util.LookHlClickSpan;
import com.velviria.huangli.util.MarryAskUtil;
import com.velviria.huangli.util.PreferenceUtils;
import com.velviria.huangli.util.SysUtil;
import com.velviria.huangli.util.ZeriDetailHelper;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Calendar;

public class ZeriDetailFragment extends AlcBaseDateFragment implements View.OnClickListener {

    private TextView jianyiTextView;
    private ImageView jianyiImageView;
    private TextView gongliTextView;
    private TextView nongliTextView;
    private TextView xiuTextView;
    private LinearLayout bottomContainer;
    private Button scheduleButton;
    private Button marryButton;
    private Button shareButton;
    private Button marryAskButton;
    private View adLayout;
    private ImageView adImageView;

    /**
     * Ad entry parsed from cached JSON in loadAd; it stays null when there is no cache entry, the
     * content is empty or parsing fails.
     */
    private CarouselItemListBean.CarouselItemBean carouselItem;

    /**
     * Date result shown by this page; set in onCreate, and when it stays null the view is never
     * created.
     */
    private ResultData.Item zeriItem;
    private AlmanacData almanacData;
    /**
     * Title text for the type: shownName when it is non-empty, otherwise name. It also prefixes
     * the titles of the share image and the share screen.
     */
    private String zeriName;
    /**
     * Score returned by ZeriDetailHelper.setScoreIcon in onViewCreated; zero until then, and
     * passed on to both share paths.
     */
    private int score;
    /**
     * Detail sections keyed by "jishi", "fangwei", "liyue" and "xiangchong". The map is cleared
     * and refilled in onViewCreated, then read by addDetailItems, shareAsImage and the share
     * button.
     */
    private ArrayMap<String, ZeriDetailItemData> detailItems = new ArrayMap<>();

    /**
     * Stores the item in the arguments under "ext_data_1", but onCreate reads that key from the
     * host activity's intent extras instead, so the item must also arrive there.
     */
    public static ZeriDetailFragment newInstance(ResultData.Item zeriItem) {
        ZeriDetailFragment fragment = new ZeriDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ext_data_1", zeriItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks one of two cache keys by type name, parses the cached JSON into a carousel item and
     * loads its image. Any failure or disabled entry leaves the ad layout hidden, as set in
     * onCreateView.
     */
    private void loadAd() {
        CacheBean cacheBean = null;
        // Either of the two literal type names selects the "zeri_top_ad" entry; every other type
        // uses "zeri_detail_other".
        if ("装修".equals(zeriItem.zeriType.name) || "裝修".equals(zeriItem.zeriType.name)) {
            cacheBean = KeyValueCache.getCacheBean(getActivity(), "zeri_top_ad");
        } else {
            cacheBean = KeyValueCache.getCacheBean(getActivity(), "zeri_detail_other");
        }
        if (cacheBean == null || TextUtils.isEmpty(cacheBean.getContent())) {
            return;
        }
        try {
            carouselItem = GsonUtils.getGson().fromJson(cacheBean.getContent(), CarouselItemListBean.CarouselItemBean.class);
            if (carouselItem == null) {
                return;
            }
            // the ad is shown only inside its time window and when enabled
            long time = System.currentTimeMillis() / 1000;
            boolean isValid = true;
            // Times are compared in seconds, with the start inclusive and the end exclusive. For
            // startAt 100 and endAt 200, a current time of 150 shows the ad, while 99 or 200 hide
            // it.
            if (carouselItem.getStartAt() > time || carouselItem.getEndAt() <= time) {
                isValid = false;
            }
            // A status of 0 also hides the ad, even inside its window.
            if (!isValid || carouselItem.getStatus() == 0) {
                return;
            }
            String imgUrl = carouselItem.getImg();
            // Only image values starting with "http" are loaded; any other value leaves the ad
            // hidden.
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
                ImageLoaderUtil.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The layout is revealed only when a bitmap actually arrives, so a failed
                        // download keeps it GONE.
                        if (loadedImage != null) {
                            adLayout.setVisibility(View.VISIBLE);
                            adImageView.setImageBitmap(loadedImage);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // malformed ad data is ignored
        }
    }

    /**
     * Rebuilds the cards in a fixed order (jishi, fangwei, liyue, xiangchong) and skips any key
     * that is absent. An empty map returns early and leaves whatever cards were already shown.
     */
    private void addDetailItems() {
        if (detailItems.size() > 0) {
            // Clearing first keeps a second call from appending duplicate cards.
            bottomContainer.removeAllViews();
            ZeriDetailItemData itemData = detailItems.get("jishi");
            if (itemData != null) {
                addDetailView(itemData);
            }
            itemData = detailItems.get("fangwei");
            if (itemData != null) {
                addDetailView(itemData);
            }
            itemData = detailItems.get("liyue");
            if (itemData != null) {
                addDetailView(itemData);
            }
            itemData = detailItems.get("xiangchong");
            if (itemData != null) {
                addDetailView(itemData);
            }
        }
    }

    /**
     * Inflates one card with the container as parent for layout params but with attachToRoot
     * false, fills its title and detail, then appends it after the current last child.
     */
    private void addDetailView(ZeriDetailItemData itemData) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.almanac_zeri_detail_item, bottomContainer, false);
        TextView titleTV = itemView.findViewById(R.id.almanac_zeri_detail_title_tv);
        TextView contentTV = itemView.findViewById(R.id.almanac_zeri_detail_content_tv);
        titleTV.setText(itemData.getTitle());
        contentTV.setText(itemData.getDetail());
        bottomContainer.addView(itemView, bottomContainer.getChildCount());
    }

    /**
     * Renders score, title, date and the detail map into a fresh ZeriShareView sized from the
     * screen, captures it as a bitmap and hands that to the share helper under the "Facebook"
     * channel name. It relies on onViewCreated having set almanacData, score and the map; the
     * items flag is passed as true here.
     */
    public void shareAsImage() {
        ZeriShareView view = new ZeriShareView(getActivity());
        int[] screen = SysUtil.getScreenSize(getActivity());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screen[0], View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(screen[1], View.MeasureSpec.EXACTLY);
        view.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, heightSpec));
        view.setScore(score);
        view.setTitleText(zeriName + getString(R.string.almanac_zeshi_detail_title_suffix));
        view.setDate(almanacData);
        view.setItems(true, detailItems);

        MMCShareUtil.shareTextAndBitmap("Facebook", "", view.captureBitmap(), null);
    }

    @Override
    public void onClick(View v) {
        if (v == scheduleButton) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("ext_data_1", true);
            bundle.putLong("ext_data_2", almanacData.solar.getTimeInMillis());
            bundle.putString("ext_data_3", zeriName);
        } else if (v == marryButton) {
            long male = PreferenceUtils.getLongSetting(getActivity(), "key_zeri_male");
            long famale = PreferenceUtils.getLongSetting(getActivity(), "key_zeri_famale");
            if (male <= 0) {
                System.currentTimeMillis();
            }
            if (famale <= 0) {
                System.currentTimeMillis();
            }
        } else if (v == shareButton) {
            BaseViewUtils.trackEvent(getContext(), "zeri_detail_zhengming_click");

            // The bundle keys match what ZeriShareFragment reads: "ext_data" is its isDouble flag
            // (always true from here), "ext_data_1" the title, "ext_data_2" the solar time in
            // milliseconds and "ext_data_3" the score.
            Bundle bundle = new Bundle();
            bundle.putBoolean("ext_data", true);
            bundle.putString("ext_data_1", zeriName + getString(R.string.almanac_zeshi_detail_title_suffix));
            bundle.putLong("ext_data_2", almanacData.solar.getTimeInMillis());
            bundle.putInt("ext_data_3", score);
            // Each detail section is copied only when present, under the same key the share screen
            // looks up.
            ZeriDetailItemData detailItemData = detailItems.get("jishi");
            if (detailItemData != null) {
                bundle.putSerializable("jishi", detailItemData);
            }
            detailItemData = detailItems.get("fangwei");
            if (detailItemData != null) {
                bundle.putSerializable("fangwei", detailItemData);
            }
            detailItemData = detailItems.get("liyue");
            if (detailItemData != null) {
                bundle.putSerializable("liyue", detailItemData);
            }
            detailItemData = detailItems.get("xiangchong");
            if (detailItemData != null) {
                bundle.putSerializable("xiangchong", detailItemData);
            }
            Intent intent = new Intent(getContext(), ZeriShareActivity.class);
            // FLAG_ACTIVITY_SINGLE_TOP reuses an existing share activity only if it is already at
            // the top of the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item is read from the host activity's intent rather than from getArguments(), so the
        // activity must carry it under "ext_data_1".
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            zeriItem = (ResultData.Item) bundle.getSerializable("ext_data_1");
        }
        // Without an item nothing can be shown, so the host closes and no view is built.
        if (zeriItem == null) {
            getActivity().finish();
            return;
        }
        // shownName wins when it is non-empty; otherwise the plain type name is used.
        if (!TextUtils.isEmpty(zeriItem.zeriType.shownName)) {
            zeriName = zeriItem.zeriType.shownName;
        } else {
            zeriName = zeriItem.zeriType.name;
        }
        // The title bar is set only when the host is an AlcBaseActivity; other hosts keep their
        // own title.
        if (getActivity() instanceof AlcBaseActivity) {
            ((AlcBaseActivity) getActivity()).showTitleWithClose(zeriName + getString(R.string.almanac_zeri_detail_title_suffix));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null means the fragment has no view, so onViewCreated is not called and its
        // uses of zeriItem are never reached.
        if (zeriItem == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.almanac_zeri_detail_fragment, container, false);
        jianyiTextView = view.findViewById(R.id.almanac_zeri_detail_jianyi_tv);
        jianyiImageView = view.findViewById(R.id.almanac_zeri_detail_jianyi_iv);
        gongliTextView = view.findViewById(R.id.almanac_zeri_gongli_tv);
        nongliTextView = view.findViewById(R.id.almanac_zeri_nongli_tv);
        xiuTextView = view.findViewById(R.id.almanac_zeri_xiu_tv);
        bottomContainer = view.findViewById(R.id.almanac_zeri_bottom_container);
        scheduleButton = view.findViewById(R.id.almanac_zeri_schedule_btn);
        marryButton = view.findViewById(R.id.almanac_zeri_marry_btn);
        marryAskButton = view.findViewById(R.id.almanac_zeri_marry_ask_btn);
        marryAskButton.setText(MarryAskUtil.getButtonTitle(getActivity()));
        // Both marry buttons are hidden when the type's isDouble flag is false; the ask button
        // also needs MarryAskUtil.isEnabled to stay visible.
        if (!zeriItem.zeriType.isDouble) {
            marryButton.setVisibility(View.GONE);
        }
        if (!zeriItem.zeriType.isDouble || !MarryAskUtil.isEnabled(getActivity())) {
            marryAskButton.setVisibility(View.GONE);
        }
        shareButton = view.findViewById(R.id.almanac_zeri_share_btn);

        adLayout = view.findViewById(R.id.almanac_zeri_detail_ad_lay);
        // Hidden until loadAd receives a bitmap.
        adLayout.setVisibility(View.GONE);
        adImageView = view.findViewById(R.id.almanac_zeri_detail_ad_iv);

        scheduleButton.setOnClickListener(this);
        marryButton.setOnClickListener(this);
        marryAskButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        adImageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Declared final so the click span below can reopen the almanac for this same moment.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(zeriItem.timeStamp);
        // The almanac data for the item's time stamp is derived first, because the score, both
        // date lines, the detail sections and later the click handlers all read it.
        almanacData = AlmanacHelper.getAlmanacData(getActivity(), calendar);

        jianyiTextView.setText(getString(R.string.alc_almanac_zeri_detail_jianyi_title, zeriName));
        // setScoreIcon both sets the icon and returns the score, which is kept for the share
        // paths.
        score = ZeriDetailHelper.setScoreIcon(jianyiImageView, almanacData, zeriItem.zeriType.name);

        Spanny spanny = new Spanny();
        ZeriDetailHelper.appendSolarDate(getActivity(), almanacData, spanny);
        spanny.append("    ");
        spanny.appendSpan(getString(R.string.alc_almanac_zeri_detail_look_hl), new LookHlClickSpan(new LookHlClickSpan.OnClickListener() {
            @Override
            public void onSpanClick(View view, LookHlClickSpan span) {
                Intent intent = new Intent(getContext(), HuangliActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("ext_data", calendar.getTimeInMillis());
                startActivity(intent);
            }
        }));
        gongliTextView.setText(spanny);
        // LinkMovementMethod is needed for the click span to receive taps; without it the text
        // does not respond.
        gongliTextView.setMovementMethod(LinkMovementMethod.getInstance());
        gongliTextView.setHighlightColor(0xff666666);

        // One Spanny is reused for each line, so it is cleared before every refill to keep earlier
        // text out of the next line.
        spanny.clear();
        ZeriDetailHelper.appendLunarDate(getActivity(), almanacData, spanny);
        nongliTextView.setText(spanny);

        spanny.clear();
        ZeriDetailHelper.appendStarInfo(getActivity(), zeriItem, spanny);
        xiuTextView.setText(spanny);

        spanny.clear();
        // Cleared before the helpers add their entries, so a repeated onViewCreated does not keep
        // stale sections.
        detailItems.clear();
        // The helpers fill the map by key, so addDetailItems must run after all four of them.
        ZeriDetailHelper.addJishiDetail(true, getActivity(), almanacData, detailItems);
        ZeriDetailHelper.addFangweiDetail(true, getActivity(), almanacData, detailItems);
        ZeriDetailHelper.addLiyueDetail(getActivity(), zeriItem, detailItems);
        ZeriDetailHelper.addChongDetail(getActivity(), almanacData, zeriName, zeriItem.zeriType.isDouble, detailItems);
        addDetailItems();

        // Loaded last, after adLayout and adImageView are bound.
        loadAd();

    }
}
