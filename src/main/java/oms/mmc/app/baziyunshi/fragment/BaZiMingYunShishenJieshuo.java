/*
 * Builds the ten-gods page: for each pillar of the current person's chart it finds how that
 * pillar's stem and branch relate to the day stem, then looks up a text for each. loadData
 * computes the relations and stores up to three texts per pillar in arrays; the day pillar gets
 * only a branch text. createSucceedView binds ten TextViews and copies the stored texts in, so it
 * needs loadData to have run first, or the null arrays make fillViews throw. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.tools.LunarUtils;
import oms.mmc.app.baziyunshi.tools.ShishenJieshuoUtils;
import oms.mmc.app.baziyunshi.tools.UserTools;
import oms.mmc.app.baziyunshi.util.ParseAndReturnResult;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

import org.greenrobot.eventbus.EventBus;

public class BaZiMingYunShishenJieshuo extends BaseFragment {
    private TextView yearStemText;
    private TextView yearBranchText;
    private TextView yearPillarText;
    private TextView monthStemText;
    private TextView monthBranchText;
    private TextView monthPillarText;
    private TextView dayPillarText;
    private TextView hourStemText;
    private TextView hourBranchText;
    private TextView hourPillarText;
    /**
     * Each array holds the stem text, branch text and combined text, in that order, as
     * lookupShishen returns them.
     */
    String[] yearShishen;
    String[] monthShishen;
    String dayShishen;
    String[] hourShishen;


    /**
     * The stem and branch texts come from the first data file and the combined text from the
     * second; the result is always a three-element array.
     */
    private String[] lookupShishen(String gan, String zhi, String pillar) {
        String ganStr = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_bazimingyun_shishen.xml", String.valueOf(gan));
        String zhiStr = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_bazimingyun_shishen.xml", String.valueOf(zhi));
        String pillarStr = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_bazimingyun_shishen2.xml", String.valueOf(pillar));
        return new String[]{ganStr, zhiStr, pillarStr};
    }

    private void loadDayShishen(String key) {
        dayShishen = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_bazimingyun_shishen.xml", String.valueOf(key));
    }

    private void bindViews(View rootView ) {
        yearStemText = (TextView) rootView .findViewById(R.id.shishen_jieshuo_nian_gan);
        yearBranchText = (TextView) rootView .findViewById(R.id.shishen_jieshuo_nian_zhi);
        yearPillarText = (TextView) rootView .findViewById(R.id.shishen_jieshuo_niangan_nianzhi);
        monthStemText = (TextView) rootView .findViewById(R.id.shishen_jieshuo_yue_gan);
        monthBranchText = (TextView) rootView .findViewById(R.id.shishen_jieshuo_yue_zhi);
        monthPillarText = (TextView) rootView .findViewById(R.id.shishen_jieshuo_yuegan_yuezhi);
        dayPillarText = (TextView) rootView .findViewById(R.id.shishen_jieshuo_rizhi);
        hourStemText = (TextView) rootView .findViewById(R.id.shishen_jieshuo_shi_gan);
        hourBranchText = (TextView) rootView .findViewById(R.id.shishen_jieshuo_shi_zhi);
        hourPillarText = (TextView) rootView .findViewById(R.id.shishen_jieshuo_shigan_shizhi);
        shareView = rootView . findViewById(R.id.layout_content);
    }

    private void fillViews() {
        // Indexes 0, 1 and 2 match the stem, branch and combined order that lookupShishen returns.
        yearStemText.setText(yearShishen[0]);
        yearBranchText.setText(yearShishen[1]);
        yearPillarText.setText(yearShishen[2]);
        monthStemText.setText(monthShishen[0]);
        monthBranchText.setText(monthShishen[1]);
        monthPillarText.setText(monthShishen[2]);
        // The day pillar has one text only, the branch relation, so it is a plain String.
        dayPillarText.setText(dayShishen);
        hourStemText.setText(hourShishen[0]);
        hourBranchText.setText(hourShishen[1]);
        hourPillarText.setText(hourShishen[2]);
    }

    @Override
    protected View createSucceedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.eightcharacters_bazi_shishenjieshuo, null);
        bindViews(rootView );
        fillViews();
        return rootView ;
    }

    @Override
    protected int getShareType() {
        // Each page returns its own share type: 0 here, 1 for the life-stage page and 2 for the
        // life-palace page.
        return 0;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // 1.获取八字
        Lunar lunar = UserTools.getCurrentLunar(getActivity());

        // 2.算出日干，根据日干来算其他
        int dayStem = LunarUtils.getDayTianGanIndex(lunar);

        // 3.年柱
        int yearStem = LunarUtils.getYearTianGanIndex(lunar);
        int yearBranchIndex = LunarUtils.getYearDiZhiIndex(lunar);
        // Every relation is measured against the day stem computed above, which is why it is found
        // first.
        int yearStemSS = ShishenJieshuoUtils.getGanRelation(dayStem, yearStem);
        int yearBranchSS = ShishenJieshuoUtils.getZhiRelation(dayStem, yearBranchIndex);
        // The suffix digit marks the position: 0 and 1 for year stem and branch, 2 and 3 for
        // month, 4 for the day branch, 5 and 6 for hour. A stem relation of 3 gives the key "30".
        // The leading "" forces string joining: relations 3 and 5 give "35", whereas 3 + 5 would
        // give 8.
        yearShishen = lookupShishen(yearStemSS + "0", yearBranchSS + "1", "" + yearStemSS + yearBranchSS);

        // 4.月柱
        int monthStem = LunarUtils.getMonthTianGanIndex(lunar);
        int monthBranch = LunarUtils.getMonthDiZhiIndex(lunar);
        // The month, day and hour pillars each call a different numbered variant of the relation
        // function.
        int monthStemSS = ShishenJieshuoUtils.getGanRelationSecond(dayStem, monthStem);
        int monthBranchSS = ShishenJieshuoUtils.getZhiRelationSecond(dayStem, monthBranch);
        monthShishen = lookupShishen(monthStemSS + "2", monthBranchSS + "3", "" + monthStemSS + monthBranchSS);

        // 5.日柱
        int dayPillarValue = LunarUtils.getDayDiZhiIndex(lunar);
        int dayBranchSS = ShishenJieshuoUtils.getZhiRelationThird(dayStem, dayPillarValue);
        // The day pillar only looks up a branch text, with suffix 4, and has no combined key.
        loadDayShishen(dayBranchSS + "4");

        // 6.时柱
        int hourStem = LunarUtils.getTimeTianGanIndex(lunar);
        int hourBranch = LunarUtils.getTimeDiZhiIndex(lunar);
        int hourStemSS = ShishenJieshuoUtils.getGanRelationThird(dayStem, hourStem);
        int hourBranchSS = ShishenJieshuoUtils.getZhiRelationFourth(dayStem, hourBranch);
        // The hour pillar uses suffixes 5 and 6 in the same scheme.
        hourShishen = lookupShishen(hourStemSS + "5", hourBranchSS + "6", "" + hourStemSS + hourBranchSS);

        // Success is judged from the day text alone; the year, month and hour arrays are not
        // checked.
        return checkLoadResult(dayShishen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus drops this fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
