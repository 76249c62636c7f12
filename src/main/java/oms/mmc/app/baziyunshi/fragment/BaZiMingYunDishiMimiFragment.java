/*
 * Builds a page that shows four life-stage texts and a pair of lucky and unlucky color texts for
 * the current person. loadData computes four indexes from the person's Lunar data, reads one text
 * per pillar from a data file, and reads the two color texts from a second file. createSucceedView
 * then binds the views and copies those fields into them, so it depends on loadData having filled
 * them. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.tools.CaiYunUtils;
import oms.mmc.app.baziyunshi.tools.DishiUtils;
import oms.mmc.app.baziyunshi.tools.UserTools;
import oms.mmc.app.baziyunshi.tools.XiYongGuide;
import oms.mmc.app.baziyunshi.util.ParseAndReturnResult;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

import org.greenrobot.eventbus.EventBus;

public class BaZiMingYunDishiMimiFragment extends BaseFragment {
    private TextView childhoodText;
    private TextView youthText;
    private TextView middleAgeText;
    private TextView oldAgeText;
    private TextView luckyColorText;
    private TextView unluckyColorText;
    private String yearPillar;
    private String monthPillar;
    private String dayPillar;
    private String hourPillar;
    private String luckyColors;
    private String unluckyColors;
    /**
     * Expects at least four indexes; each one is the key into the same data file under a different
     * field, and only the first returned value is kept.
     */
    private void loadPillars(int[] indexes) {
        yearPillar = ParseAndReturnResult.getResultValues(getActivity(), "paipan_data_bazimingyun_dishi.xml",
                String.valueOf(indexes[0]), "nianzhu")[0];
        monthPillar = ParseAndReturnResult.getResultValues(getActivity(), "paipan_data_bazimingyun_dishi.xml",
                String.valueOf(indexes[1]), "yuezhu")[0];
        dayPillar = ParseAndReturnResult.getResultValues(getActivity(), "paipan_data_bazimingyun_dishi.xml",
                String.valueOf(indexes[2]), "rizhu")[0];
        hourPillar = ParseAndReturnResult.getResultValues(getActivity(), "paipan_data_bazimingyun_dishi.xml",
                String.valueOf(indexes[3]), "shizhu")[0];
    }
    /**
     * The lucky text is keyed by the guide's index and the unlucky text by the index CaiYunUtils
     * returns as its opposite; both come from the same file.
     */
    private void loadColors(Lunar lunar) {
        XiYongGuide guide = new XiYongGuide(lunar, getActivity());
        int index = guide.getYongShenIndex();
        int eqIndex = CaiYunUtils.getOppositeIndex(index);
        luckyColors = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_bazimingyun_jisexiongse.xml", String.valueOf(index));
        unluckyColors = ParseAndReturnResult.getAnalysisText(getActivity(), "paipan_data_bazimingyun_jisexiongse.xml", String.valueOf(eqIndex));
    }
    private void bindViews(View rootView ) {
        childhoodText = (TextView) rootView .findViewById(R.id.eightcharacters_dishi_younian);
        youthText = (TextView) rootView .findViewById(R.id.eightcharacters_dishi_qingnian);
        middleAgeText = (TextView) rootView .findViewById(R.id.eightcharacters_dishi_zhongnian);
        oldAgeText = (TextView) rootView .findViewById(R.id.eightcharacters_dishi_wannian);
        luckyColorText = (TextView) rootView .findViewById(R.id.eightcharacters_dishi_jise);
        unluckyColorText = (TextView) rootView .findViewById(R.id.eightcharacters_dishi_xiongse);

        // shareView is the base class field, pointed here at the content layout.
        shareView = rootView . findViewById(R.id.layout_content);
    }
    private void fillViews() {
        // Childhood shows the year-pillar text, youth the month, middle age the day and old age
        // the hour.
        childhoodText.setText(yearPillar);
        youthText.setText(monthPillar);
        middleAgeText.setText(dayPillar);
        oldAgeText.setText(hourPillar);
        luckyColorText.setText(luckyColors);
        unluckyColorText.setText(unluckyColors);
    }

    @Override
    protected View createSucceedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.eightcharacters_bazi_dishimimi, container, false);
        bindViews(rootView );
        fillViews();
        return rootView ;
    }

    @Override
    protected int getShareType() {
        return 1;
    }


    @Override
    protected CommonPager.LoadResult loadData() {
        Lunar lunar = UserTools.getCurrentLunar(getActivity());
        int[] indices = DishiUtils.getDishiIndexes(getActivity(), lunar);
        loadPillars(indices);
        loadColors(lunar);
        // Success is judged from the year-pillar text alone; the other five fields are not
        // checked.
        return checkLoadResult(yearPillar);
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
