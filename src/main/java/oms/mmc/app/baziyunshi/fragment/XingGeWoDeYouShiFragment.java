/*
 * Builds the "my strengths" page as a list. loadData takes the day and month tiangan indices of
 * the current lunar date, combines them through ShishenJieshuoUtils into one key, reads two texts
 * for that key from an XML data file and wraps them as two titled items. createSucceedView then
 * adds a header with the guide text and attaches an adapter over those items, keeping the page
 * registered on the default EventBus while its view exists.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.CommonAdapter;
import oms.mmc.app.baziyunshi.entity.CommonItemBean;
import oms.mmc.app.baziyunshi.tools.LunarUtils;
import oms.mmc.app.baziyunshi.tools.ShishenJieshuoUtils;
import oms.mmc.app.baziyunshi.tools.UserTools;
import oms.mmc.app.baziyunshi.util.ParseAndReturnResult;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

import org.greenrobot.eventbus.EventBus;

/***
 * 功能： 性格我的优势页面
 ***/
public class XingGeWoDeYouShiFragment extends BaseFragment {

    /**
     * Set in addHeader, then used by setupList as both the adapter target and the share view.
     */
    private ListView listView;

    private TextView headerText;

    private String guideText;

    private List<CommonItemBean>items;


    private void addHeader(View contentView) {
        // Only a header is added here, with no footer or closing text, and it is inflated with a
        // null root and attachToRoot false.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv,null,false);
        headerText = headerView.findViewById(R.id.yindao_or_end_text);
        listView = contentView.findViewById(R.id.lv_fragment_content_list);
        listView.addHeaderView(headerView);
    }

    /**
     * Depends on loadData having set guideText and items, and on addHeader having run so that
     * headerText and listView are not null.
     */
    private void setupList() {
        shareView = listView;
        //设置引导语
        headerText.setText(guideText);


        CommonAdapter adapter = new CommonAdapter<CommonItemBean>(getActivity(),items,R.layout.eightcharacters_bazi_fragment_common_item) {
            @Override
            public void convert(ViewHolder holder, CommonItemBean item) {
                holder.setText(R.id.item_title_text,item.getTitle());
                holder.setText(R.id.item_content_text,item.getContent());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected View createSucceedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list,container,false);
        addHeader(contentView);
        setupList();
        // Registered per view and unregistered in onDestroyView. EventBus rejects a duplicate
        // register, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    protected int getShareType() {
        // Equal to this page's index, 3, in XingGeFragmentFactory.
        return 3;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        Context context = getActivity();
        //得到引导语
        guideText = UIUtils.getString(context, R.string.eightcharacters_wodeyoushi_yindao);
        //得到命局八字
        Lunar lunar = UserTools.getCurrentLunar(context);
        //得到天干对应的索引
        int tianganIndexFormDay = LunarUtils.getDayTianGanIndex(lunar);
        // Both indices come from the same Lunar value. The day index is passed first to
        // getGanRelationThird, and the result, turned into a string, becomes the XML key.
        int tianGanIndexFromMonth = LunarUtils.getMonthTianGanIndex(lunar);
        //根据两天干关系得到十神
        int   result = ShishenJieshuoUtils.getGanRelationThird(tianganIndexFormDay, tianGanIndexFromMonth);
        //读取xml文件
        String[] datas  = ParseAndReturnResult.getResultValues(context,
                "paipan_data_xg_wodeyoushi.xml",
                String.valueOf(result),
                "youshi",//优势
                "jianyi");//建议

        //生成显示页面的数据
        items = new ArrayList<>(2);
        //优势标题
        CommonItemBean youshitititle = new CommonItemBean(
                UIUtils.getString(context,R.string.eightcharacters_youshi),
                datas[0]);
        // datas[0] and datas[1] follow the order of the tag names youshi and jianyi passed above.
        // Both item titles come from string resources, not from the XML.
        items.add(youshitititle);
        //优势建议
        CommonItemBean youshijianyi = new CommonItemBean(
                UIUtils.getString(context,R.string.eightcharacters_jianyi),
                datas[1]);
        items.add(youshijianyi);


        //返回结果
        return checkLoadResult(items);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
