/*
 * Builds emotion and marriage text from the current person's birthday, converted to a lunar date.
 * It looks up keyed paragraphs in several XML data files and stores them in String fields during
 * loadData. updateViews then shows either the detail layout filled from those fields or the locked
 * layout, depending on hasEmotionService, and points shareView at the matching share container.
 * Tapping the lock posts a PayStateChangeEvent, and the fragment's own subscriber answers any such
 * event by calling updateViews again. The fragment stays registered on EventBus from onCreate to
 * onDestroy, and that also lets the inherited share handler react to share type 1.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvavan.pay.PayHelper;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;
import oms.mmc.app.baziyunshi.pay.OrderMigration;
import oms.mmc.app.baziyunshi.plugin.BaziPluginHelper;
import oms.mmc.app.baziyunshi.plugin.BaziPluginSetting;
import oms.mmc.app.baziyunshi.tools.CaiYunUtils;
import oms.mmc.app.baziyunshi.tools.HunlianJianyiUtils;
import oms.mmc.app.baziyunshi.tools.LunarUtils;
import oms.mmc.app.baziyunshi.tools.ShishenJieshuoUtils;
import oms.mmc.app.baziyunshi.tools.XiYongGuide;
import oms.mmc.app.baziyunshi.util.ParseAndReturnResult;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：情感婚姻
 */

public class HunLianGanQingHunYinFragment extends BaseFragment {

    private TextView detailText;
    /**
     * detailContent, kunongContent and xingzhangContent are written in loadData and only read in
     * updateViews.
     */
    private String detailContent;
    private TextView kunongText;
    private String kunongContent;
    private TextView xingzhangText;
    private String xingzhangContent;
    private TextView jiehunText;
    private ScrollView scrollView;
    private ScrollView fufeiScrollView;
    private LinearLayout detailShareView;
    private LinearLayout fufeiShareView;
    /**
     * Read in updateViews; when it is hidden, the clickable marriage line is not shown.
     */
    private BaziPluginSetting setting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what delivers both PayStateChangeEvent and the inherited SharedEvent
        // handler; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setting = BaziPluginHelper.getSetting();
        getActivity().getApplication();
    }

    @Override
    protected View createSucceedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.eightcharacters_bazi_ganqingfenyin, container, false);
        bindViews(v);
        updateViews();
        return v;
    }

    @Override
    protected int getShareType() {
        return 1;
    }

    /**
     * 绑定各种View
     */
    private void bindViews(View view) {
        detailText = view.findViewById(R.id.ganqing_hunyin_mingzhong_ganqing);
        kunongText = view.findViewById(R.id.ganqing_hunyin_xingge_tezheng);
        xingzhangText = view.findViewById(R.id.ganqing_hunyin_shengao_tezheng);
        jiehunText = view.findViewById(R.id.ganqing_hunyin_bazi_hehun);
        scrollView = view.findViewById(R.id.detail_content_layout);
        fufeiScrollView = view.findViewById(R.id.fufei_layout);
        Button lockBtn = view.findViewById(R.id.fufei_lock_btn);
        View wenan = view.findViewById(R.id.fufei_wenan);
        lockBtn.setOnClickListener(payClickListener);
        wenan.setOnClickListener(payClickListener);
        detailShareView = view.findViewById(R.id.detail_share_view);
        fufeiShareView = view.findViewById(R.id.fufei_share_view);
    }

    /**
     * 更新各种View
     */
    private void updateViews() {
        BaziPerson info = LingjiBaziPayController.getCurrentPerson(getActivity(), true);
        // Without the service, the locked layout becomes the shared view; with it, the detail
        // layout is filled and shared.
        if (!info.hasEmotionService()) {
            scrollView.setVisibility(View.GONE);
            fufeiScrollView.setVisibility(View.VISIBLE);
            shareView = fufeiShareView;
        } else {
            scrollView.setVisibility(View.VISIBLE);
            fufeiScrollView.setVisibility(View.GONE);
            shareView = detailShareView;
            detailText.setText(detailContent);
            kunongText.setText(kunongContent);
            xingzhangText.setText(xingzhangContent);
            String tempSpan = UIUtils.getString(getActivity(), R.string.eeightcharacters_hunlian_ganqinghunyin_jieshu);
            // The span covers the last 7 characters of the original text and leaves out the two
            // added spaces; for a 20-character string it covers indexes 13 to 19. The text must be
            // at least 7 characters long, or setSpan throws IndexOutOfBoundsException.
            String tempSpanFinal = tempSpan + "  ";
            SpannableString span = new SpannableString(tempSpanFinal);
            span.setSpan(new UnderlineSpan(), tempSpan.length() - 7, tempSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    OrderMigration.startModule(getActivity(), OrderMigration.getForecastPageUrl());
                }
            }, tempSpan.length() - 7, tempSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
            jiehunText.setMovementMethod(new LinkMovementMethod());
            jiehunText.setText(span);
            if (setting.isHidden()) {
                jiehunText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载分析数据
     */
    @Override
    protected CommonPager.LoadResult loadData() {
        BaziPerson info = LingjiBaziPayController.getCurrentPerson(getActivity(), false);
        Calendar c = Calendar.getInstance();
        // The birthday string is parsed to milliseconds by PayHelper.parseDateTime, and the lunar
        // date is derived from that Calendar.
        c.setTimeInMillis(PayHelper.parseDateTime(info.getContact().getBirthday()));
        Lunar lunar = LunarCalendarConvert.toLunar(c);
        int tiangan = LunarUtils.getDayTianGanIndex(lunar);
        int dizhi = LunarUtils.getDayDiZhiIndex(lunar);

        // The day stem and branch indexes give the key value shared by buildGanqingText and
        // fillDetailTexts.
        int shishen = ShishenJieshuoUtils.getZhiRelationSecond(tiangan, dizhi);
        int sex = info.getContact().getGender();

        //情感及婚姻
        String tempContent1 = buildGanqingText(lunar, sex, dizhi, shishen);
        String tempContent3 = buildFeatureText(lunar, sex);
        //婚恋建议
        String tempContent4 = buildJianyiNote(lunar, sex);
        //喜用神注
        String tempContent5 = buildXiYongNote(lunar, sex);
        String tempContent6 = buildExtraNote(lunar);
        //综上
        detailContent = tempContent1 + tempContent3 + tempContent4 + tempContent5 + tempContent6;
        //并列文字
        fillDetailTexts(sex, dizhi, shishen);

        // Only the first part decides the result: an empty string gives ERROR even if the other
        // parts have text.
        return checkLoadResult(tempContent1);
    }

    public String buildGanqingText(Lunar lunar, int sex, int dizhi, int shishen) {
        StringBuilder append = new StringBuilder();
        // The key is the two numbers joined as text, so shishen 3 and sex 1 give "31".
        String key = "" + (shishen) + sex;
        String temp = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi.xml", key);
        append.append(temp);
        // The key joins the day and month branch indexes, so 2 and 11 give "211"; this second
        // paragraph is appended only when found.
        String key2 = "" + dizhi + LunarUtils.getMonthDiZhiIndex(lunar);
        temp = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi2.xml", key2);
        if (!TextUtils.isEmpty(temp)) {
            append.append("\n").append(temp);
        }
        return append.toString();
    }

    public String buildFeatureText(Lunar lunar, int sex) {
        StringBuilder append = new StringBuilder();
        String key = HunlianJianyiUtils.getFortuneCode(lunar, sex);
        String analysis = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi3.xml", key);
        if (!TextUtils.isEmpty(analysis)) {
            append.append("\n").append(analysis);
        }
        return append.toString();
    }

    public void fillDetailTexts(int sex, int dizhi, int shishen) {
        // The personality text is keyed by the day branch alone, and the reminder text by the same
        // shishen-plus-sex key used in buildGanqingText.
        kunongContent = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_hl_xinggetezheng.xml", String.valueOf(dizhi));
        String key = "" + (shishen) + sex;
        xingzhangContent = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_hl_shengaotixing.xml", key);
    }

    private String buildJianyiNote(Lunar lunar, int sex) {
        // Categories 0 and 2 look up key "30", 1 and 3 look up "31", and any other value leaves
        // the note empty.
        int flag = HunlianJianyiUtils.getTaohuaCategory(lunar, sex);
        StringBuilder append = new StringBuilder();
        switch (flag) {
            case 0:
            case 2: {
                String analysis = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi4.xml", "30");
                if (!TextUtils.isEmpty(analysis)) {
                    append.append("\n").append(analysis);
                }
                break;
            }
            case 1:
            case 3: {
                String analysis = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi4.xml", "31");
                if (!TextUtils.isEmpty(analysis)) {
                    append.append("\n").append(analysis);
                }
            }
        }
        return append.toString();
    }

    private String buildXiYongNote(Lunar lunar, int sex) {
        XiYongGuide core = new XiYongGuide(lunar, getActivity());
        int yongshen = core.getYongShenIndex();
        // A day value equal to the yongshen index gives "01" or "00", and one equal to its mapped
        // value gives "11" or "10", with sex 1 selecting the first form of each. Otherwise the
        // lookup runs with "12345". For example, yongshen 2, dayShen 2 and sex 1 give "01".
        int xi = CaiYunUtils.getMappedValue(yongshen);
        int dayShen = LunarUtils.getDayTianGanMapped(lunar);
        String key = "12345";
        if (dayShen == yongshen) {
            key = sex == 1 ? "01" : "00";
        } else if (dayShen == xi) {
            key = sex == 1 ? "11" : "10";
        }

        StringBuilder append = new StringBuilder();
        String xiYongStr = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi4.xml", key);
        if (!TextUtils.isEmpty(xiYongStr)) {
            append.append("\n").append(xiYongStr);
        }

        return append.toString();
    }

    private String buildExtraNote(Lunar lunar) {
        int mzhi = LunarUtils.getMonthDiZhiIndex(lunar);
        int hzzhi = LunarUtils.getTimeDiZhiIndex(lunar);
        int dzhi = LunarUtils.getDayDiZhiIndex(lunar);
        // The month and hour branches are each tested against the day branch; if either pair
        // matches, paragraph "22" is added, and it is added only once.
        boolean monthCanChong = HunlianJianyiUtils.hasPunishment(mzhi, dzhi);
        boolean dayCanChong = HunlianJianyiUtils.hasPunishment(hzzhi, dzhi);
        StringBuilder sbShiyun = new StringBuilder();
        if (monthCanChong || dayCanChong) {
            String shiyun = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi4.xml", "22");
            if (!TextUtils.isEmpty(shiyun)) {
                sbShiyun.append("\n").append(shiyun);
            }
        }

        return sbShiyun.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further pay and share events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(PayStateChangeEvent event) {
        // Any pay state event refreshes the views, whatever its paid flag is, once they exist
        // (they are kept, with the fragment's pager, while its view is detached).
        if (scrollView == null) {
            return;
        }
        updateViews();
    }

    /**
     * This field is initialized when the fragment is constructed, so it exists before bindViews
     * attaches it.
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fufei_lock_btn:
                case R.id.fufei_wenan:
                    PayStateChangeEvent event = new PayStateChangeEvent();
                    // Tapping the lock asks for payment: the host starts it while the service is
                    // unpaid; the event also refreshes this fragment's views.
                    event.paid = true;
                    EventBus.getDefault().post(event);
                    break;
                default:
                    break;
            }
        }
    };
}
