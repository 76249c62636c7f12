/*
 * Shows the love-timing page for the current person. loadData does no work and always succeeds, so
 * bindData computes everything when the view is created and again on each pay event. With the
 * emotion service, it lists the related main years from getRelatedYears and the years derived from
 * them via getYearsInDecade, each joined as "Y年、…Y年…". Without it, the paywall is shown instead.
 * The two shangpin views are hidden after every bind, whatever the pay state.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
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
import oms.mmc.app.baziyunshi.plugin.BaziPluginHelper;
import oms.mmc.app.baziyunshi.plugin.BaziPluginSetting;
import oms.mmc.app.baziyunshi.tools.HunlianJianyiUtils;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HunLianLianaiShijiFragment extends BaseFragment {

    /**
     * jiaohaoView lists the main years and yibanView the derived ones. The shangpin views are
     * always set to GONE by bindData.
     */
    private TextView jiaohaoView;
    private TextView yibanView;
    private TextView shangpinView;
    private TextView shangpin2View;

    private ScrollView detailContentScroll;
    private ScrollView fufeiScroll;
    private LinearLayout detailShareLayout;
    private LinearLayout fufeiShareLayout;
    private BaziPluginSetting pluginSetting;

    /**
     * Caches the views bindData needs and gives both paywall views the same pay listener. It must
     * run before bindData.
     */
    private void initViews(View contentView) {
        jiaohaoView = contentView.findViewById(R.id.lianaishiji_jiaohao);
        yibanView = contentView.findViewById(R.id.lianaishiji_yiban);
        shangpinView = contentView.findViewById(R.id.lianaishiji_shangpin);
        shangpin2View = contentView.findViewById(R.id.lianaishiji_shangpin2);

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
     * Reads the current person each time, so a rebind after a pay event follows the present
     * service state rather than the event's flag.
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
                    .getRelatedYears(lunar, person.getContact().getGender());
            // Iteration follows the set's own order, and j marks the last entry for "年…". The set
            // {1988, 2000} gives "1988年、2000年…". An empty set leaves the text unchanged.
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
            // The derived years come from the main-year set even when it is empty; an empty list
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
        }
        // Runs after both branches, so the two shangpin views are hidden on every bind.
        shangpinView.setVisibility(View.GONE);
        shangpin2View.setVisibility(View.GONE);
    }

    @Override
    protected View createSucceedView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.eightcharacters_bazi_lianaishiji, container, false);

        initViews(contentView);
        bindData();
        return contentView;
    }


    @Override
    protected int getShareType() {
        // Share type for this page, distinct from the 0 and 3 of the sibling pages.
        return 2;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // No background work: the result is always SUCCEED, and the content comes from bindData.
        return CommonPager.LoadResult.SUCCEED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's lifetime and unregistered in onDestroy.
        EventBus.getDefault().register(this);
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
            // Both paywall views share one case; any other id does nothing.
            switch (v.getId()) {
                case R.id.fufei_lock_btn:
                case R.id.fufei_wenan:
                    PayStateChangeEvent event = new PayStateChangeEvent();
                    // paid is always true; the rebind it triggers does not read it.
                    event.paid = true;
                    EventBus.getDefault().post(event);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Main-thread delivery, needed because bindData changes views. The event's contents are not
     * used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(PayStateChangeEvent event) {
        bindData();
    }
}
