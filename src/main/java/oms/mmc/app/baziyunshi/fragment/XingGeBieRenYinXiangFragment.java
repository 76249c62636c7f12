/*
 * Builds the "how others see you" page as a list. loadData reads a guide string and a closing
 * string, then uses the day tiangan index of the current lunar date as a key to read four values
 * from an XML data file and turns them into three title/content items. createSucceedView then adds
 * a header and a footer to the ListView, fills them and attaches an adapter over the items. The
 * page stays registered on the default EventBus while its view exists.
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
import oms.mmc.app.baziyunshi.tools.UserTools;
import oms.mmc.app.baziyunshi.util.ParseAndReturnResult;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

import org.greenrobot.eventbus.EventBus;

/***
 * 功能： 性格别人印象页面
 ***/
public class XingGeBieRenYinXiangFragment extends BaseFragment {
    /**
     * Set in addHeaderAndFooter and then used both as the adapter target and as the share view.
     */
    private ListView listView;

    private TextView headerText;
    private TextView footerText;

    /**
     * Filled by loadData and copied into the header and footer in setupList, so it is null until
     * loadData has run.
     */
    private String guideText;
    private String endingText;

    /**
     * Three items in fixed order: the XML's own title with its first text, then two items whose
     * titles come from string resources.
     */
    private List<CommonItemBean> items;

    /**
     * Header and footer must be added before setAdapter in setupList, which is the order
     * createSucceedView keeps.
     */
    private void addHeaderAndFooter(View contentView) {
        // The same layout is inflated twice with a null root, so the header and footer are
        // separate views, each with its own TextView.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv,null);
        headerText = headerView.findViewById(R.id.yindao_or_end_text);

        View footerView = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv,null);
        footerText = footerView.findViewById(R.id.yindao_or_end_text);

        listView = contentView.findViewById(R.id.lv_fragment_content_list);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
    }

    /**
     * Reads guideText, endingText and items, so loadData must already have run. It also needs
     * addHeaderAndFooter to have set listView and both TextViews.
     */
    private void setupList() {
        shareView = listView;
        //得到并设置引导语、结尾语
        headerText.setText(guideText);
        footerText.setText(endingText);


        // convert fills each row's title and content from one CommonItemBean. The ListView
        // supplies the header and footer rows itself, so they never pass through convert.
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
        // Inflated against container with attachToRoot false, so layout params resolve against the
        // parent but the view is returned unattached.
        View contentView = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list,container,false);
        addHeaderAndFooter(contentView);
        setupList();
        // Registered per view and unregistered in onDestroyView. EventBus throws if the same
        // object is registered twice, so a view must be destroyed before another one is created.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    protected int getShareType() {
        // Equal to this page's index, 2, in XingGeFragmentFactory.
        return 2;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        Context context = getActivity();
        //得到引导语
        guideText = UIUtils.getString(context, R.string.eightcharacters_bierenyinxaing_yindao);
        //得到引结尾语
        endingText = UIUtils.getString(context, R.string.eightcharacters_bierenyinxaing_jiewei);

        // The day tiangan index becomes the string key for the XML lookup, so index 3 selects the
        // entry keyed "3".
        Lunar lunar = UserTools.getCurrentLunar(context);
        //得到天干的索引
         int dayTiangan = LunarUtils.getDayTianGanIndex(lunar);
        //读取xml文件
        String[] datas  = ParseAndReturnResult.getResultValues(context,
                "paipan_data_xg_bierenyinxiang.xml",
                String.valueOf(dayTiangan),
                "biaoti",//标题
                "kanfa",//看法
                "biaoxian",//表现
                "jianyi");//建议

        //生成显示页面的数据
        items = new ArrayList<>(3);
        //别人看法
        CommonItemBean bieRenKanFa = new CommonItemBean(datas[0],datas[1]);
        // datas follows the order of the tag names passed above, so datas[0] is the biaoti value
        // and serves as this item's title.
        items.add(bieRenKanFa);

        //别人表现
        CommonItemBean bieRenBiaoXian = new CommonItemBean(
                UIUtils.getString(context,R.string.eightcharacters_biaoxian),
                datas[2]);
        items.add(bieRenBiaoXian);

        //建议
        CommonItemBean bieRenLianAiJianyi = new CommonItemBean(
                UIUtils.getString(context,R.string.eightcharacters_jianyi),
                datas[3]);
        items.add(bieRenLianAiJianyi);



        //返回结果
        return checkLoadResult(items);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
