/*
 * Builds the personality analysis page from the current person's birthday. loadData converts the
 * birth time to a lunar date, derives a guide text and a lookup key from it, and reads the
 * analysis text for that key from an XML file. createSucceedView binds a single-item layout, shows
 * the guide and the content, and hides the title. The fragment stays registered on the default
 * EventBus from onCreate to onDestroy.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvavan.pay.PayHelper;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.tools.XinggeTeZhengUtils;
import oms.mmc.app.baziyunshi.util.ParseAndReturnResult;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

import org.greenrobot.eventbus.EventBus;

/***
 * 功能： 性格性格分析页面
 ***/
public class XingGeXingGeFenXiFragment extends BaseFragment {

    private TextView guideView;
    private TextView titleView;
    private TextView contentView;
    private String guideText;
    private String content;


    private void bindViews(View contentView) {
        guideView = contentView.findViewById(R.id.yindao_or_end_text);
        titleView = contentView.findViewById(R.id.item_title_text);
        // The parameter shadows the field of the same name, so this. is needed to store the
        // TextView in the field. Without it the assignment would go to the local parameter.
        this.contentView = contentView.findViewById(R.id.item_content_text);
        shareView = contentView.findViewById(R.id.detail_share_view);
    }

    private void fillViews() {
        guideView.setText(guideText);
        // The page shows one block of text, so the title row is hidden rather than filled.
        titleView.setVisibility(View.GONE);
        contentView.setText(content);
    }


    @Override
    protected View createSucceedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.eightcharacters_bazi_xinggefenxi,container,false);
        bindViews(contentView);
        fillViews();
        return contentView;
    }

    @Override
    protected int getShareType() {
        // Equal to this page's index, 0, in XingGeFragmentFactory.
        return 0;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        Context context = getActivity();

        BaziPerson currentPerson = LingjiBaziPayController.getCurrentPerson(context, false);

        //注意：这里获得的是农历
        Calendar calendar = Calendar.getInstance();
        // The birthday string is parsed to epoch milliseconds and set on a Calendar so that
        // solarToLunar can convert the solar date.
        calendar.setTimeInMillis(PayHelper.parseDateTime(currentPerson.getContact().getBirthday()));
        Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);

        //1.得到引导语
        boolean defaultHour = currentPerson.getContact().defaultHour();
        // The raw birthday and the defaultHour flag are passed with the lunar date to build the
        // guide text.
        String birthday = currentPerson.getContact().getBirthday();
        guideText = XinggeTeZhengUtils.getXingGeAnalysis(context, lunar,birthday, defaultHour);
        //2.得到生肖
        String wuxingAnimal = XinggeTeZhengUtils.getWuxingAnimal(context, lunar);
        //3.得到内容信息
        content = ParseAndReturnResult.getAnalysisText(context, "paipan_data_xg_xinggefenxi.xml", wuxingAnimal);


        // Only content is passed to checkLoadResult, and guideText plays no part in the result.
        return checkLoadResult(content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's lifetime, unlike the list pages, which register per view.
        // It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
