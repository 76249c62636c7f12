/*
 * Builds the love-and-marriage advice page for the current person in two phases. loadData turns
 * the person's birthday into a lunar date and only fills string fields: a love analysis looked up
 * by day-stem index, a five-element matching text assembled from XML results, and zodiac matching
 * with six ranked year lists. createSucceedView then inflates the layout, caches its views in
 * initViews and copies those strings into them in refreshViews. refreshViews also rebuilds the
 * peach-blossom rows and picks the detail panel or the paywall from hasEmotionService. Each pay
 * event posted from the paywall runs refreshViews again.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvavan.pay.PayHelper;

import java.util.Calendar;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;
import oms.mmc.app.baziyunshi.entity.Peach;
import oms.mmc.app.baziyunshi.tools.HunlianJianyiUtils;
import oms.mmc.app.baziyunshi.tools.LunarUtils;
import oms.mmc.app.baziyunshi.util.ParseAndReturnResult;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.app.baziyunshi.util.XmlParserUtils;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.util.MMCUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The String fields are written by loadData and its two bind helpers, and read only by
 * refreshViews. They must be filled before createSucceedView runs, or the TextViews are given
 * null, which a TextView shows as empty text.
 */
public class HunLianHunLianJianYiFragment extends BaseFragment {

    /**
     * Rank texts for indices 1 to 5 of getStarPositions, paired one-to-one with the TextViews
     * below. Index 0 is kept in shangShangDengTextValue.
     */
    private String shangDengTextValue, zhongDengTextValue, zhongXiaDengTextValue;

    private String xiaDengTextValue, xiaXiaDengTextValue;
    /**
     * Six rank views, filled in order from index 0 (shangShangDeng) to index 5 (xiaXiaDeng).
     */
    private TextView shangShangDengView;
    private TextView shangDengView;
    private TextView zhongDengView;
    private TextView zhongXiaDengView;
    private TextView xiaDengView;
    private TextView xiaXiaDengView;

    /**
     * Detail panel, shown only when the person has the emotion service. It is null until initViews
     * runs, and onPayBtnClick tests it for that reason.
     */
    private ScrollView detailContentScroll;
    /**
     * Paywall panel, shown instead of the detail panel while hasEmotionService is false.
     */
    private ScrollView fufeiScroll;
    /**
     * Share layout inside the detail panel. refreshViews assigns it or fufeiShareLayout to the
     * inherited shareView, matching whichever panel is visible.
     */
    private LinearLayout detailShareLayout;
    private LinearLayout fufeiShareLayout;
    /**
     * These three views are changed only in the paid branch: the top and bottom parts are forced
     * visible and the "more" button is hidden. The unpaid branch leaves them as the layout defines
     * them.
     */
    private View topDetailView;
    private View bottomDetailView;
    private Button detailMoreButton;

    /**
     * Filled in loadData. loveAnalysisContent is also the value whose check decides the load
     * result.
     */
    private String loveAnalysisTitle;
    private String loveAnalysisContent;
    private TextView itemTitleView;
    private TextView itemContentView;


    /**
     * Filled by bindWuxingHunpei. wuxingContent is assigned only when the XML lookup returns at
     * least one result, so otherwise it keeps its previous value, which starts as null.
     */
    private String wuxingTitle;
    private String wuxingSubTitle;
    private String wuxingContent;
    private TextView wuxingTitleView;
    private TextView wuxingSubTitleView;
    private TextView wuxingContentView;

    /**
     * Filled by bindShengxiaoHunpei from the lunar date alone; gender is not used here.
     */
    private String shengxiaoTitle;
    private String shengxiaoMatch;
    private String shengxiaoSubTitle;
    private TextView shengxiaoTitleView;
    private TextView shengxiaoMatchView;
    private TextView shengxiaoSubTitleView;

    /**
     * The peach-blossom views are rebuilt from the birthday on every refreshViews, not from values
     * stored by loadData.
     */
    private TextView mingdaiTaohuaView;
    private LinearLayout peachLayout;
    private TextView taohuaYunView;
    /**
     * Rank text for getStarPositions index 0, the highest rank.
     */
    private String shangShangDengTextValue;

    /**
     * Caches every view that refreshViews and bindPeachList write to, so it must run before either
     * of them. Both the lock button and the paywall text get the same listener, so tapping either
     * posts the same event.
     */
    private void initViews(View contentView) {
        itemTitleView = contentView.findViewById(R.id.item_title_text);
        itemContentView = contentView.findViewById(R.id.item_content_text);

        wuxingTitleView = contentView.findViewById(R.id.hunlianjianyi_wuxinghunpei_title_text);
        wuxingSubTitleView = contentView.findViewById(R.id.hunlianjianyi_wuxinghunpei_sub_title_text);
        wuxingContentView = contentView.findViewById(R.id.hunlianjianyi_wuxinghunpei_content_text);

        shengxiaoTitleView = contentView.findViewById(R.id.hunlianjianyi_hunpeishengxiao_title_text);
        shengxiaoMatchView = contentView.findViewById(R.id.hunlianjianyi_hunpeishengxiao_match_text);
        shengxiaoSubTitleView = contentView.findViewById(R.id.hunlianjianyi_hunpeishengxiao_sub_title_text);

        shangShangDengView = contentView.findViewById(R.id.shangshangdeng_textView_hunlian_jianyi);
        shangDengView = contentView.findViewById(R.id.shangdeng_textView_hunlian_jianyi);
        zhongDengView = contentView.findViewById(R.id.zhongdeng_textView_hunlian_jianyi);
        zhongXiaDengView = contentView.findViewById(R.id.zhongxiadeng_textView_hunlian_jianyi);
        xiaDengView = contentView.findViewById(R.id.xiadeng_textView_hunlian_jianyi);
        xiaXiaDengView = contentView.findViewById(R.id.xiaxiadeng_textView_hunlian_jianyi);

        mingdaiTaohuaView = contentView.findViewById(R.id.mingdai_taohua_textView_hunlian_jianyi);
        peachLayout = contentView.findViewById(R.id.peach_layout_hunlian_jianyi);
        taohuaYunView = contentView.findViewById(R.id.hunlianjianyi_bazi_taohuayun);

        detailContentScroll = contentView.findViewById(R.id.detail_content_layout);
        fufeiScroll = contentView.findViewById(R.id.fufei_layout);
        Button lockBtn = contentView.findViewById(R.id.fufei_lock_btn);
        View fufeiWananView = contentView.findViewById(R.id.fufei_wenan);
        lockBtn.setOnClickListener(payClickListener);
        fufeiWananView.setOnClickListener(payClickListener);
        detailShareLayout = contentView.findViewById(R.id.detail_share_view);
        fufeiShareLayout = contentView.findViewById(R.id.fufei_share_view);
        topDetailView = contentView.findViewById(R.id.top_detail);
        bottomDetailView = contentView.findViewById(R.id.bottom_detail);
        detailMoreButton = contentView.findViewById(R.id.detail_more);
    }

    /**
     * Reads the current person again on every call, so after a pay event the panel follows the
     * person's present service state. The event's contents are not used.
     */
    private void refreshViews() {
        BaziPerson person = LingjiBaziPayController.getCurrentPerson(getActivity(), true);
        if (!person.hasEmotionService()) {
            detailContentScroll.setVisibility(View.GONE);
            fufeiScroll.setVisibility(View.VISIBLE);
            // shareView is the inherited field pointing at the share area; here it is the
            // paywall's share layout.
            shareView = fufeiShareLayout;
        } else {
            detailContentScroll.setVisibility(View.VISIBLE);
            fufeiScroll.setVisibility(View.GONE);
            shareView = detailShareLayout;
            topDetailView.setVisibility(View.VISIBLE);
            bottomDetailView.setVisibility(View.VISIBLE);
            detailMoreButton.setVisibility(View.GONE);
        }

        // Text is bound in both branches, so the hidden detail panel is already filled while the
        // paywall shows.
        itemTitleView.setText(loveAnalysisTitle);
        itemContentView.setText(loveAnalysisContent);

        // Recomputes the lunar date from the birthday rather than reusing the one from loadData.
        bindPeachList(person);

        wuxingTitleView.setText(wuxingTitle);
        wuxingSubTitleView.setText(wuxingSubTitle);
        wuxingContentView.setText(wuxingContent);

        shengxiaoTitleView.setText(shengxiaoTitle);
        shengxiaoMatchView.setText(shengxiaoMatch);
        shengxiaoSubTitleView.setText(shengxiaoSubTitle);

        shangShangDengView.setText(shangShangDengTextValue);
        shangDengView.setText(shangDengTextValue);
        zhongDengView.setText(zhongDengTextValue);
        zhongXiaDengView.setText(zhongXiaDengTextValue);
        xiaDengView.setText(xiaDengTextValue);
        xiaXiaDengView.setText(xiaXiaDengTextValue);
    }

    /**
     * Converts the birthday (parsed to epoch millis by PayHelper) to a lunar date. It then sets
     * the peach-blossom summary for that date and gender, inflates one row per Peach, and builds
     * the underlined link line.
     */
    private void bindPeachList(BaziPerson person) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(PayHelper.parseDateTime(person.getContact().getBirthday()));
        Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);

        mingdaiTaohuaView.setText(HunlianJianyiUtils.getTaohuaMessage(getActivity(), lunar, person.getContact().getGender()));

        // Clears the rows first, because refreshViews runs again on each pay event and would
        // otherwise append a second copy of every row.
        peachLayout.removeAllViews();
        List<Peach> peaches = HunlianJianyiUtils.getTaohuaPeaches(getActivity(), lunar,
                person.getContact().getGender());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < peaches.size(); i++) {
            // Inflating with a null parent ignores the row root's layout_ attributes, so each row
            // takes peachLayout's default layout params when it is added.
            View peachView = inflater.inflate(R.layout.eightcharacters_peach_listview_item, null);
            TextView peachNameText = peachView.findViewById(R.id.peachName_textView_peach_item);
            TextView peachIntroText = peachView.findViewById(R.id.peachIntroduction_textView_peach_item);
            ImageView peachPhotoImage = peachView.findViewById(R.id.peachPhoto_imageView_peach_item);
            Peach peach = peaches.get(i);

            peachNameText.setText(peach.getTitle());
            peachIntroText.setText(peach.getContent());
            // Peach.getCount() is used as a drawable resource id for the row's background, not as
            // a number shown to the user.
            peachPhotoImage.setBackgroundResource(peach.getCount());
            peachLayout.addView(peachView);
        }

        String text = getString(R.string.eightcharacters_2014_taohua_yun_message);
        // Two spaces are appended after the text, and both spans cover only the last 7 characters
        // of the original text, leaving the spaces outside them. For a 20-character text the spans
        // run from 13 to 20 and the spaces sit at 20 and 21. A text shorter than 7 characters
        // gives a negative start, and setSpan throws IndexOutOfBoundsException.
        SpannableString spanString = new SpannableString(text + "  ");
        spanString.setSpan(new UnderlineSpan(), text.length() - 7, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the underlined part opens the store page for the package name stored in the
        // ziwei string resource.
        ClickableSpan l = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String packageName = getActivity()
                        .getString(R.string.eightcharacters_packagename_ziwei);
                MMCUtil.openGooglePlayStore(getActivity(), packageName);
            }
        };
        spanString.setSpan(l, text.length() - 7, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only receives taps when the TextView has a LinkMovementMethod, so this
        // must be set for the link to work.
        taohuaYunView.setMovementMethod(new LinkMovementMethod());
        taohuaYunView.setText(spanString);
    }

    @Override
    protected View createSucceedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the caller attaches the returned view. initViews must come
        // before refreshViews, which reads the cached views.
        View contentView = inflater.inflate(R.layout.eightcharacters_bazi_hunlianjianyi, container, false);

        initViews(contentView);
        refreshViews();
        return contentView;
    }

    @Override
    protected int getShareType() {
        // Share type for this page. The other two pages in this package return 3 and 2.
        return 0;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // Converts the birthday to a lunar date once and passes it to the two bind helpers. The
        // day-stem index, as a string (for example 3 becomes "3"), is the key into the
        // love-analysis XML.
        BaziPerson person = LingjiBaziPayController.getCurrentPerson(getActivity(), false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(PayHelper.parseDateTime(person.getContact().getBirthday()));
        Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);
        int gan = LunarUtils.getDayTianGanIndex(lunar);

        // 爱情分析
        loveAnalysisTitle = UIUtils.getString(getActivity(),R.string.eightcharacters_aiqingfenxi);
        loveAnalysisContent = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_hl_aiqingfenxi.xml", String.valueOf(gan));

        // 五行婚配
        bindWuxingHunpei(lunar, person.getContact().getGender());

        // 生肖婚配
        bindShengxiaoHunpei(lunar);
        // Only loveAnalysisContent is checked. An empty five-element or zodiac result does not
        // change the load result.
        return checkLoadResult(loveAnalysisContent);
    }

    /**
     * 生肖婚配
     */
    public void bindShengxiaoHunpei(Lunar lunar) {
        // Sets the zodiac title, the match message and the sub-title. It then asks
        // getStarPositions for ranks 0 to 5, one call per rank field.
        shengxiaoTitle = UIUtils.getString(getActivity(),R.string.eightcharacters_hunpei_shengxiao);
        shengxiaoMatch = HunlianJianyiUtils.getShengxiaoMessage(getActivity(), lunar);
        shengxiaoSubTitle = UIUtils.getString(getActivity(),R.string.eightcharacters_hunpei_nianfen);

        shangShangDengTextValue = HunlianJianyiUtils.getStarPositions(lunar, 0);
        shangDengTextValue = HunlianJianyiUtils.getStarPositions(lunar, 1);
        zhongDengTextValue = HunlianJianyiUtils.getStarPositions(lunar, 2);
        zhongXiaDengTextValue = HunlianJianyiUtils.getStarPositions(lunar, 3);
        xiaDengTextValue = HunlianJianyiUtils.getStarPositions(lunar, 4);
        xiaXiaDengTextValue = HunlianJianyiUtils.getStarPositions(lunar, 5);
    }

    /**
     * 五行婚配
     */
    public void bindWuxingHunpei(Lunar lunar, Integer gender) {
        // The guide text for the date and gender is the key into the five-element XML. Each
        // matching result adds a heading line plus its "fenxi" text.
        wuxingTitle = UIUtils.getString(getActivity(),R.string.eightcharacters_wuxing_hunpei);
        wuxingSubTitle = HunlianJianyiUtils.getWuxingMatchMessage(getActivity(), lunar);
        String wuxingMessage = HunlianJianyiUtils.getGuideText(getActivity(), lunar, gender);

        List<XmlParserUtils.XmlResult> results = ParseAndReturnResult.parseXmlResults(getActivity(),
                "paipan_data_hl_wuxinghunpei.xml", wuxingMessage);
        // When the lookup returns null or no results, wuxingContent is not assigned and keeps its
        // previous value.
        if (results != null && results.size() > 0) {
            StringBuilder contentBuff = new StringBuilder();

            for (int i = 0; i < results.size(); i++) {
                XmlParserUtils.XmlResult result = results.get(i);
                String quan = result.getName();

                // The result name must have at least 4 characters, or substring throws
                // StringIndexOutOfBoundsException. Its first two characters and its next two are
                // split by five spaces, so a name "ABCD" gives the heading "AB     CD".
                contentBuff.append(quan.substring(0, 2));
                contentBuff.append("     ");
                contentBuff.append(quan.substring(2, 4));

                String message_show_E = result.getItemValue("fenxi");

                contentBuff.append("\n");
                contentBuff.append(message_show_E);
                // Entries are separated by a blank line with none after the last. Two results give
                // "AB     CD\nx\n\nEF     GH\ny".
                if (i != (results.size() - 1)) {
                    contentBuff.append("\n\n");
                }
            }
            wuxingContent = contentBuff.toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not tied to the view. An event that arrives
        // before the content view is created is ignored by onPayBtnClick; that view is kept, with
        // the fragment's pager, while the fragment's view is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this instance once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts a PayStateChangeEvent with paid set to true: the host starts the payment while the
     * service is unpaid, and every registered fragment, including this one, rebuilds.
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both paywall views share one case; any other view id does nothing.
            switch (v.getId()) {
                case R.id.fufei_lock_btn:
                case R.id.fufei_wenan:
                    PayStateChangeEvent event = new PayStateChangeEvent();
                    // paid is always set to true here. Subscribers that refresh from the current
                    // person ignore the flag.
                    event.paid = true;
                    EventBus.getDefault().post(event);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * MAIN delivery runs the handler on the UI thread, which refreshViews needs because it changes
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(PayStateChangeEvent event) {
        if (detailContentScroll == null) {
            return;
        }
        // The event's paid flag is not read; visibility follows hasEmotionService, read again
        // inside refreshViews.
        refreshViews();
    }
}
