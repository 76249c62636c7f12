/*
 * Shows the marriage-timing page for the current person. loadData does no work and always
 * succeeds, so all computation happens in bindData, which runs when the view is created and again
 * on each pay event. With the emotion service, it lists the main peach-blossom years and the
 * further years derived from them. It also builds two underlined links, one opening a store page
 * and one starting the forecast module, and hides them when the plugin setting says so. Without
 * the service it shows the paywall. Its pay listener posts the event that triggers every
 * subscriber's rebind.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvavan.pay.PayHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;
import oms.mmc.app.baziyunshi.pay.OrderMigration;
import oms.mmc.app.baziyunshi.plugin.BaziPluginHelper;
import oms.mmc.app.baziyunshi.plugin.BaziPluginSetting;
import oms.mmc.app.baziyunshi.tools.HunlianJianyiUtils;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.util.MMCUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HunLianJiehunShijiFragment extends BaseFragment {

    /**
     * jiaohaoView lists the main years and yibanView the years derived from them. The other two
     * views hold the link texts.
     */
    private TextView jiaohaoView;
    private TextView yibanView;
    private TextView shunliView;
    private TextView baziHehunView;

    private ScrollView detailContentScroll;
    private ScrollView fufeiScroll;
    private LinearLayout detailShareLayout;
    private LinearLayout fufeiShareLayout;
    /**
     * Fetched in onCreate. bindData reads it in the paid branch, so it must be set before the
     * first paid bind.
     */
    private BaziPluginSetting pluginSetting;

    /**
     * Caches the views bindData writes to and wires both paywall views to the same pay listener.
     * It must run before bindData.
     */
    private void initViews(View contentView) {
        jiaohaoView = contentView.findViewById(R.id.jiehunshiji_jiaohao);
        yibanView = contentView.findViewById(R.id.jiehunshiji_yiban);
        shunliView = contentView.findViewById(R.id.jiehun_shiji_shun_li);
        baziHehunView = contentView.findViewById(R.id.jiehun_shiji_bazi_hehun);

        detailContentScroll = contentView.findViewById(R.id.detail_content_layout);
        fufeiScroll = contentView.findViewById(R.id.fufei_layout);
        Button lockBtn = contentView.findViewById(R.id.fufei_lock_btn);
        View fufeiWananView = contentView.findViewById(R.id.fufei_wenan);
        lockBtn.setOnClickListener(payClickListener);
        fufeiWananView.setOnClickListener(payClickListener);
        detailShareLayout = contentView.findViewById(R.id.detail_share_view);
        fufeiShareLayout = contentView.findViewById(R.id.fufei_share_view);
    }

    /**
     * Reads the current person on every call, so a rebind after a pay event switches panels from
     * the person's present state. Everything in the paid branch is recomputed each time.
     */
    private void bindData() {
        BaziPerson person = LingjiBaziPayController.getCurrentPerson(getActivity(), true);
        if (!person.hasEmotionService()) {
            detailContentScroll.setVisibility(View.GONE);
            fufeiScroll.setVisibility(View.VISIBLE);
            shareView = fufeiShareLayout;
        } else {
            detailContentScroll.setVisibility(View.VISIBLE);
            fufeiScroll.setVisibility(View.GONE);
            shareView = detailShareLayout;

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(PayHelper.parseDateTime(person.getContact().getBirthday()));
            Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);

            Set<Integer> mainYears;
            mainYears = HunlianJianyiUtils
                    .getTaohuaYears(lunar, person.getContact().getGender());
            // The set's own iteration order decides the listing. j counts the position so the last
            // year gets "年…" and the others "年、". The set {1990, 1995} gives "1990年、1995年…". An
            // empty set leaves the view's text unchanged.
            if (mainYears.size() > 0) {
                int mainCount = mainYears.size() - 1;
                StringBuilder mainYearBuff = new StringBuilder();
                int j = 0;
                for (Integer mainYear : mainYears) {
                    mainYearBuff.append(mainYear);
                    if (mainCount == j) {
                        mainYearBuff.append("年…");
                    } else {
                        mainYearBuff.append("年、");
                    }
                    j++;
                }
                jiaohaoView.setText(mainYearBuff.toString());
            }
            // Called even when mainYears is empty, and uses the same joining rule. An empty list
            // leaves yibanView unchanged.
            List<Integer> yibanYears = HunlianJianyiUtils.getYearsInDecade(mainYears);
            if (yibanYears.size() > 0) {
                StringBuilder yibanYearBuff = new StringBuilder();
                for (int i = 0; i < yibanYears.size(); i++) {
                    yibanYearBuff.append(yibanYears.get(i));
                    if (i == (yibanYears.size() - 1)) {
                        yibanYearBuff.append("年…");
                    } else {
                        yibanYearBuff.append("年、");
                    }
                }
                yibanView.setText(yibanYearBuff.toString());
            }
            String shunliTxt = UIUtils.getString(getActivity(),
                    R.string.eeightcharacters_hunlian_jiehunshiji_jieshu);
            // Two spaces are appended outside the spans, and the underline and link cover the last
            // 4 characters of the resource text. The text must have at least 4 characters, or
            // setSpan throws IndexOutOfBoundsException.
            SpannableString spanString = new SpannableString(shunliTxt + "  ");
            spanString.setSpan(new UnderlineSpan(), shunliTxt.length() - 4, shunliTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Opens the store page for the package name in the shunli string resource.
            ClickableSpan l = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String packageName = getActivity()
                            .getString(R.string.eightcharacters_packagename_shunli);
                    MMCUtil.openGooglePlayStore(getActivity(), packageName);
                }
            };
            spanString.setSpan(l, shunliTxt.length() - 4, shunliTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            shunliView.setMovementMethod(new LinkMovementMethod());
            shunliView.setText(spanString);

            String hehunTxt = UIUtils.getString(getActivity(),
                    R.string.eeightcharacters_hunlian_jiehunshiji_jieshu2);
            SpannableString spanString2 = new SpannableString(hehunTxt + "  ");
            // The same pattern as above, but the span covers the last 7 characters. For a
            // 15-character text it runs from 8 to 15.
            spanString2.setSpan(new UnderlineSpan(), hehunTxt.length() - 7, hehunTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan l2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Starts the forecast module with the page URL from OrderMigration instead of
                    // opening a store page.
                    OrderMigration.startModule(getActivity(), OrderMigration.getForecastPageUrl());
                }
            };
            spanString2.setSpan(l2, hehunTxt.length() - 7, hehunTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            baziHehunView.setMovementMethod(new LinkMovementMethod());
            baziHehunView.setText(spanString2);
            // The two link views are set to GONE here and are never set VISIBLE in this class, so
            // once hidden they stay hidden on later rebinds.
            if (pluginSetting.isHidden()) {
                shunliView.setVisibility(View.GONE);
                baziHehunView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View createSucceedView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.eightcharacters_bazi_jiehunshiji, container, false);

        initViews(contentView);
        bindData();
        return contentView;
    }

    @Override
    protected int getShareType() {
        // Share type for this page, distinct from the 0 and 2 used by the sibling pages.
        return 3;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // No background work: the result is always SUCCEED, and the page content is computed in
        // bindData.
        return CommonPager.LoadResult.SUCCEED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The plugin setting is captured once per fragment instance; later changes to it are not
        // seen here.
        pluginSetting = BaziPluginHelper.getPluginSetting();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both paywall views share one case; any other id is ignored.
            switch (v.getId()) {
                case R.id.fufei_lock_btn:
                case R.id.fufei_wenan:
                    PayStateChangeEvent event = new PayStateChangeEvent();
                    // paid is always true here. bindData, which the subscriber calls, does not
                    // read it.
                    event.paid = true;
                    EventBus.getDefault().post(event);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread, as bindData updates views. Every PayStateChangeEvent rebuilds
     * the whole page from the current person's state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(PayStateChangeEvent event) {
        bindData();
    }
}
