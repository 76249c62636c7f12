/*
 * Builds a scrolling detail screen for one day's almanac data. onCreate reads a date and a
 * starting tab from the intent, gets an AlmanacData for that date, then calls buildAllItems.
 * buildAllItems runs the card builders and fills three parallel lists: beans (cards in display
 * order), tabTitles and tabCards (the card each tab opens). HlDetailAdapter draws each card by its
 * type: either a grid of short titles over a list of title/content rows, or one or two
 * title/content blocks. Tab taps scroll the list to a card. Finger scrolls move the tab indicator
 * back through tabOfCard.
 */
package com.velviria.huangli.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velviria.alg.lunar.Lunar;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.HlDetailBaseBean;
import com.velviria.huangli.bean.HlDetailBean;
import com.velviria.huangli.bean.HlDetailCShaBean;
import com.velviria.huangli.customview.SubscribeRecyclerView;
import com.velviria.huangli.manager.RFLinearLayoutManager;
import com.velviria.huangli.util.AlmanacHelper;
import com.velviria.huangli.util.DataHelper;
import com.velviria.huangli.util.Res;
import com.velviria.huangli.util.TextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Activity that owns the almanac data, the card list and the tab/list sync state; all builders
 * read the almanacData field, so it must be set before buildAllItems runs.
 */
public class HuangliDetailActivity extends AlcBaseActivity
{
    /**
     * Application context set in onCreate and passed to the getStringArray lookups in the
     * builders, so it must be assigned before buildAllItems.
     */
    private Context context;
    /**
     * View type for cards drawn as a grid of titles plus a list of rows; onCreateViewHolder picks
     * the detail layout only for this value.
     */
    public static int TYPE_DETAIL = 0;
    /**
     * View type the single-block builders set on their HlDetailCShaBean; any type other than
     * TYPE_DETAIL gets the block layout.
     */
    public static int TYPE_CSHA = 1;
    private TabLayout tabLayout;
    private SubscribeRecyclerView recyclerView;
    /**
     * Shared by scrollToItem for tab jumps and by onScrolled to find the first visible card.
     */
    private RFLinearLayoutManager layoutManager;
    /**
     * True once a finger goes down on the list, false after a tab is chosen; onScrolled only syncs
     * the tab strip while it is true, so scrolls started by a tab tap leave the strip alone.
     */
    private boolean touched;
    /**
     * Starts as the tab index from the intent; once the user scrolls, onScrolled overwrites it
     * with the first visible card position, and it is used to skip tab updates when that position
     * has not changed.
     */
    private int currentPosition;
    /**
     * Date to show, taken from the intent or the current time when the extra is absent.
     */
    private long dateMillis;
    private AlmanacData almanacData;

    /**
     * Cards in display order; the adapter's item count and view types come straight from this
     * list.
     */
    private List<HlDetailBaseBean> beans = new ArrayList<>();
    /**
     * Tab labels, index-matched with tabCards; the yi and ji cards can share entry 0.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * The card position each tab opens.
     */
    private List<Integer> tabCards = new ArrayList<>();

    /**
     * Single-block card for the clashing zodiac. The title format gets six values: the two animal
     * names from animal and animalzc, their earthly-branch strings, a direction looked up by
     * animalfw, and animalns. animalfw must be a valid index into the direction array.
     */
    private HlDetailCShaBean buildZhengChongCard()
    {
        HlDetailCShaBean middleBean = new HlDetailCShaBean();
        middleBean.setType(TYPE_CSHA);

        // 冲生肖 煞生肖 冲生肖地支 煞生肖地支 方位 口诀
        String title = Res.getFormattedString(
                R.string.almanac_zhengchong_analysis_title,
                Lunar.getAnimal(almanacData.animal),
                Lunar.getAnimal(almanacData.animalzc),
                Lunar.getDiZhiString(almanacData.animal),
                Lunar.getDiZhiString(almanacData.animalzc),
                Res.getStringArray(R.array.almanac_chongsha_fanwei)[almanacData.animalfw],
                almanacData.animalns);

        // Body text reuses only the first four of the title's values: the two animals and their
        // branches.
        String content = Res.getFormattedString(
                R.string.almanac_zhengchong_analysis,
                Lunar.getAnimal(almanacData.animal),
                Lunar.getAnimal(almanacData.animalzc),
                Lunar.getDiZhiString(almanacData.animal),
                Lunar.getDiZhiString(almanacData.animalzc));

        middleBean.setTitle(title);
        middleBean.setContent(content);

        return middleBean;
    }

    /**
     * One-row card for the duty star god. The grid shows xingshenStr itself, and the row's content
     * is the first analysis entry that starts with it. If nothing matches, the content is left
     * empty. An empty xingshenStr matches the first entry, since every string starts with the
     * empty string.
     */
    private HlDetailBean buildZhiRiXingShenCard()
    {
        HlDetailBean bean = new HlDetailBean();

        List<String> topTitles = new ArrayList<>();
        List<HlDetailBean.BottomBean> bottomBeans = new ArrayList<>();

        String xingshen = almanacData.xingshenStr;
        String[] xingshenArray = Res.getStringArray(R.array.almanac_zhirixingshen_analysis);

        // Despite its name, this holds the matched analysis line and ends up as the row content,
        // not a title.
        String title = "";
        for (int i = 0; i < xingshenArray.length; i++)
        {
            if (xingshenArray[i].startsWith(xingshen))
            {
                title = xingshenArray[i];
                break;
            }
        }

        topTitles.add(xingshen);

        HlDetailBean.BottomBean bottomBean1 = new HlDetailBean.BottomBean();
        bottomBean1.setTitle(xingshen);
        bottomBean1.setContent(title);
        bottomBeans.add(bottomBean1);

        bean.setTitleList(topTitles);
        bean.setContentList(bottomBeans);

        return bean;
    }

    /**
     * 构建今日详情数据
     */
    private HlDetailBean buildDayDetailCard()
    {
        // Ten-row card. Each row title is also pushed into the grid titles in the same order, so
        // the two lists stay index-matched. The exception is the second row, which has an empty
        // title and carries the wuxing-jianchu header as its content.
        HlDetailBean bean = new HlDetailBean();

        List<String> topTitles = new ArrayList<>();
        List<HlDetailBean.BottomBean> bottomBeans = new ArrayList<>();

        // 值日星神
        String zhiRiXingChenTitle = getString(R.string.almanac_huangli_zhirixingchen);
        String xingShenStr = almanacData.xingshenStr;

        String[] xingshens = getStringArray(context, R.array.almanac_zhirixingshen_analysis);
        String zhirixingchenContent = "";
        for (int i = 0; i < xingshens.length; i++)
        {
            if (xingshens[i].startsWith(xingShenStr))
            {
                zhirixingchenContent = xingshens[i];
                break;
            }
        }

        topTitles.add(zhiRiXingChenTitle);
        HlDetailBean.BottomBean bottomBean1 = new HlDetailBean.BottomBean();
        bottomBean1.setTitle(zhiRiXingChenTitle);
        bottomBean1.setContent(zhirixingchenContent);
        bottomBeans.add(bottomBean1);

        // 五行建除
        String wuxingjianchuTitle = getString(R.string.almanac_wuxingjianchu_title);
        topTitles.add(wuxingjianchuTitle);
        HlDetailBean.BottomBean bottomBean2 = new HlDetailBean.BottomBean();
        bottomBean2.setTitle("");
        bottomBean2.setContent(wuxingjianchuTitle);
        bottomBeans.add(bottomBean2);

        // The sexagenary day value gives both the heavenly-stem index and the earthly-branch index
        // used for the next two rows.
        int ganIndex = Lunar.getTianGanIndex(almanacData.cyclicalDay);
        // 十天干
        String tianGanStr = Lunar.getTianGanString(ganIndex);
        // 十二地支
        String diZhiStr = Lunar.getDiZhiString(Lunar.getDiZhiIndex(almanacData.cyclicalDay));
        String xingXiuStr = almanacData.xingXiuStr;
        String jianChuStr = almanacData.jianChuStr;
        // 纳音五行
        String nayinwuxingStr = almanacData.nayinwuxingStr;
        // Keeps only the text before the first '#', so "A#B" becomes "A".
        if (nayinwuxingStr.contains("#"))
        {
            nayinwuxingStr = nayinwuxingStr.substring(0, nayinwuxingStr.indexOf("#"));
        }

        // The formatted line is split at the full-width colon: the part before becomes the title,
        // the part after the content. The format must contain that colon, or index 1 does not
        // exist.
        String ganStr = getString(R.string.alc_xingxiu_detail_gan, tianGanStr, almanacData.tianGanWuXingStr);
        String[] ganSplits = ganStr.split("：");
        topTitles.add(ganSplits[0]);
        HlDetailBean.BottomBean bottomBean3 = new HlDetailBean.BottomBean();
        bottomBean3.setTitle(ganSplits[0]);
        bottomBean3.setContent(ganSplits[1]);
        bottomBeans.add(bottomBean3);

        // Same colon split as the stem row, applied to the branch line.
        String zhiStr = getString(R.string.alc_xingxiu_detail_zhi, diZhiStr, almanacData.diZhiWuXingStr);
        String[] zhiSplits = zhiStr.split("：");
        topTitles.add(zhiSplits[0]);
        HlDetailBean.BottomBean bottomBean4 = new HlDetailBean.BottomBean();
        bottomBean4.setTitle(zhiSplits[0]);
        bottomBean4.setContent(zhiSplits[1]);
        bottomBeans.add(bottomBean4);

        String nayinTitle = getString(R.string.alc_xingxiu_detail_nayin);
        // Drops the label's last character, so a five-character label becomes four; the same trim
        // is done on the xingxiu and jianchu labels below.
        nayinTitle = nayinTitle.substring(0, nayinTitle.length() - 1);
        topTitles.add(nayinTitle);
        HlDetailBean.BottomBean bottomBean5 = new HlDetailBean.BottomBean();
        bottomBean5.setTitle(nayinTitle);
        bottomBean5.setContent(nayinwuxingStr);
        bottomBeans.add(bottomBean5);

        String xingxiuTitle = getString(R.string.alc_xingxiu_detail_xingxiu);
        xingxiuTitle = xingxiuTitle.substring(0, xingxiuTitle.length() - 1);
        topTitles.add(xingxiuTitle);
        HlDetailBean.BottomBean bottomBean6 = new HlDetailBean.BottomBean();
        bottomBean6.setTitle(xingxiuTitle);
        bottomBean6.setContent(xingXiuStr);
        bottomBeans.add(bottomBean6);

        String jianchuTitle = getString(R.string.alc_xingxiu_detail_jianchu);
        jianchuTitle = jianchuTitle.substring(0, jianchuTitle.length() - 1);
        topTitles.add(jianchuTitle);
        HlDetailBean.BottomBean bottomBean7 = new HlDetailBean.BottomBean();
        bottomBean7.setTitle(jianchuTitle);
        bottomBean7.setContent(jianChuStr);
        bottomBeans.add(bottomBean7);

        // Finds the xingxiu analysis entry that starts with the day's xingxiu name and keeps the
        // text after its first '#', so "X#Y" gives "Y". Because the loop assigns each entry before
        // testing it, a failed search leaves the variable holding the last array entry rather than
        // an empty string.
        String xingxiuContent = "";
        String[] xinxiuArray = getResources().getStringArray(R.array.almanac_xingxiu_analysis);

        for (int i = 0; i < xinxiuArray.length; i++)
        {
            xingxiuContent = xinxiuArray[i];
            if (xingxiuContent.startsWith(xingXiuStr))
            {
                if (xingxiuContent.contains("#"))
                {
                    int start = xingxiuContent.indexOf("#");
                    int end = xingxiuContent.length();
                    xingxiuContent = xingxiuContent.substring(start + 1, end);
                }
                break;
            }
        }

        topTitles.add(xingXiuStr);
        HlDetailBean.BottomBean bottomBean8 = new HlDetailBean.BottomBean();
        bottomBean8.setTitle(xingXiuStr);
        bottomBean8.setContent(xingxiuContent);
        bottomBeans.add(bottomBean8);

        String jianChuContent = "";
        // Position of the matched jianchu entry, 0 when none matches. It picks the baiji label and
        // description below, so the jianchu analysis array and both alc_pz_jianchu arrays must be
        // in the same order.
        int index = 0;
        String[] jianchuArray = getResources().getStringArray(R.array.almanac_jianchu_analysis);

        // Same start-with match and after-'#' cut as the xingxiu search; a failed search likewise
        // leaves the last entry in place.
        for (int i = 0; i < jianchuArray.length; i++)
        {
            jianChuContent = jianchuArray[i];
            if (jianChuContent.startsWith(jianChuStr))
            {
                if (jianChuContent.contains("#"))
                {
                    int start = jianChuContent.indexOf("#");
                    int end = jianChuContent.length();
                    jianChuContent = jianChuContent.substring(start + 1, end);
                }
                index = i;
                break;
            }
        }

        topTitles.add(jianChuStr);
        HlDetailBean.BottomBean bottomBean9 = new HlDetailBean.BottomBean();
        bottomBean9.setTitle(jianChuStr);
        bottomBean9.setContent(jianChuContent);
        bottomBeans.add(bottomBean9);

        // 百忌
        String[] pzjcLabels = getResources().getStringArray(R.array.alc_pz_jianchu_label);
        String[] pzjcDescs = getResources().getStringArray(R.array.alc_pz_jianchu_desc);
        String baijiTitle = getResources().getString(R.string.almanac_huangli_baiji);
        // Joins label and description with a full-width colon; with index 2 this is entry 2 of
        // both arrays.
        String baiJiContent = pzjcLabels[index] + "：" + pzjcDescs[index];
        topTitles.add(baijiTitle);
        HlDetailBean.BottomBean bottomBean10 = new HlDetailBean.BottomBean();
        bottomBean10.setTitle(baijiTitle);
        bottomBean10.setContent(baiJiContent);
        bottomBeans.add(bottomBean10);

        bean.setTitleList(topTitles);
        bean.setContentList(bottomBeans);

        return bean;
    }

    /**
     * 构建吉神和凶神的数据
     *
     * @param isJiShen true:吉神 false:凶神
     */
    private HlDetailBean buildJiXiongCard(boolean isJiShen)
    {
        // Returns null when the day's jishen or xiongshen field is empty; buildAllItems drops that
        // card and its tab.
        HlDetailBean jiBean = new HlDetailBean();
        List<HlDetailBean.BottomBean> bottomBeans = new ArrayList<>();

        String[] titles = null;
        String[] contents = null;
        String[] values = null;

        if (isJiShen)
        {
            titles = getResources().getStringArray(R.array.almanac_jishen_yichu_key);
            contents = getResources().getStringArray(R.array.almanac_jishen_yichu_value);
            if (!TextUtils.isEmpty(almanacData.jishen))
            {
                // The day's god names, split on '#', become the card's grid titles in the day's
                // own order.
                values = DataHelper.splitByHash(almanacData.jishen);
            }
        }
        else
        {
            titles = getResources().getStringArray(R.array.almanac_xiongshen_yiji_key);
            contents = getResources().getStringArray(R.array.almanac_xiongshen_yiji_value);
            if (!TextUtils.isEmpty(almanacData.xiongshen))
            {
                values = DataHelper.splitByHash(almanacData.xiongshen);
            }
        }

        if (values == null)
        {
            return null;
        }

        // Rows follow the resource key order, not the day's order. Each day value equal to a key
        // adds that key's description from the parallel contents array. A value listed twice gives
        // two rows, and a value with no key shows in the grid with no row. The key and value
        // arrays must have equal length.
        for (int i = 0; i < titles.length; i++)
        {
            String title = titles[i];

            for (int j = 0; j < values.length; j++)
            {
                if (values[j].equals(title))
                {
                    HlDetailBean.BottomBean bottomBean = new HlDetailBean.BottomBean();
                    bottomBean.setTitle(title);
                    bottomBean.setContent(contents[i]);
                    bottomBeans.add(bottomBean);
                }
            }
        }

        // Arrays.asList gives a fixed-size list backed by the values array.
        jiBean.setTitleList(Arrays.asList(values));
        jiBean.setContentList(bottomBeans);

        return jiBean;
    }

    /**
     * Two-block card. luckyzodiac needs at least three entries, each an index into both the animal
     * and earthly-branch arrays. Entry 0 is the liuhe match; entries 1 and 2 are the two sanhe
     * matches. Setting the second title is what makes the adapter show the second block. Example:
     * {a, b, c} gives the title "六合生肖:" plus animals[a], and "三合生肖:" plus animals[b], "、" and
     * animals[c].
     */
    private HlDetailCShaBean buildLuckyZodiacCard()
    {
        HlDetailCShaBean bean = new HlDetailCShaBean();
        bean.setType(TYPE_CSHA);

        int[] luckyzodiac = almanacData.luckyzodiac;
        String[] animalNames = getStringArray(context, oms.mmc.R.array.oms_mmc_animals);
        String[] zhiNames = getStringArray(context, oms.mmc.R.array.oms_mmc_di_zhi);
        String lhStrTitle = "六合生肖:" + animalNames[luckyzodiac[0]];
        String lhStrCotent = getString(R.string.alc_almanac_lucky_zodiac_lh, animalNames[luckyzodiac[0]], zhiNames[luckyzodiac[0]]);

        String sh = "三合生肖:";
        sh = sh + animalNames[luckyzodiac[1]] + "、";
        sh = sh + animalNames[luckyzodiac[2]];

        String shStrContent = getString(R.string.alc_almanac_lucky_zodiac_sh
                , animalNames[luckyzodiac[1]], zhiNames[luckyzodiac[1]]
                , animalNames[luckyzodiac[2]], zhiNames[luckyzodiac[2]]);

        bean.setTitle(lhStrTitle);
        bean.setContent(lhStrCotent);

        bean.setTwoTitle(sh);
        bean.setTwoContent(shStrContent);
        return bean;
    }

    /**
     * 建立彭祖的数据
     *
     * @return 彭祖数据实体
     */
    private HlDetailBean buildPengZuCard()
    {
        // Three-row Peng Zu card. Each grid title is its label passed through TextHelper.truncate
        // with a limit of 4, and the same shortened text titles the matching row.
        HlDetailBean bean = new HlDetailBean();
        List<String> topTitles = new ArrayList<>();
        List<HlDetailBean.BottomBean> bottomBeans = new ArrayList<>();

        String pzGanLabel = almanacData.pzGanLabel;
        String pzGanDesc = almanacData.pzGanDesc;
        String pzZhiLabel = almanacData.pzZhiLabel;
        String pzZhiDesc = almanacData.pzZhiDesc;
        String pzJianchuLabel = almanacData.pzJianchuLabel;
        String pzJianchuDesc = almanacData.pzJianchuDesc;

        topTitles.add(TextHelper.truncate(pzGanLabel, 4));
        topTitles.add(TextHelper.truncate(pzZhiLabel, 4));
        topTitles.add(TextHelper.truncate(pzJianchuLabel, 4));

        // The list holds exactly three titles, so index 0 gets the stem text, 1 the branch text,
        // and the else branch only ever sees index 2 (jianchu).
        for (int i = 0; i < topTitles.size(); i++)
        {
            HlDetailBean.BottomBean bottomBean = new HlDetailBean.BottomBean();
            bottomBean.setTitle(topTitles.get(i));

            if (i == 0)
            {
                bottomBean.setContent(pzGanDesc);
            }
            else if (i == 1)
            {
                bottomBean.setContent(pzZhiDesc);
            }
            else
            {
                bottomBean.setContent(pzJianchuDesc);
            }

            bottomBeans.add(bottomBean);
        }

        bean.setTitleList(topTitles);
        bean.setContentList(bottomBeans);

        return bean;
    }

    /***
     * 建立胎神的数据结构
     * @return 胎神数据实体
     */
    private HlDetailCShaBean buildTaiShenCard()
    {
        // Single-block fetal-god card whose title is a fixed resource string followed by the raw
        // position string.
        HlDetailCShaBean bean = new HlDetailCShaBean();
        bean.setType(TYPE_CSHA);

        String[] taishenkey = Res.getStringArray(R.array.almanac_taishen_key);
        String[] taishenvalue = Res.getStringArray(R.array.almanac_taishen_value);

        // The position string needs at least 4 characters. Characters 0–1 are the first key,
        // character 2 is the second key, character 3 is skipped, and everything from character 4
        // on is the place. For a 6-character string, place holds characters 4–5.
        String taishen = almanacData.taishen;

        String firstKey = taishen.substring(0, 2);
        String secondKey = String.valueOf(taishen.charAt(2));// 得到第三个字符
        String place = taishen.substring(4);
        String taishen1 = "";
        String taishen2 = "";

        // Keys 0–9 form the table for the two-character key, and keys from 10 on form the table
        // for the single character. The key array needs at least ten entries, and values share the
        // key array's indices.
        for (int i = 0; i < 10; i++)
        {
            if (taishenkey[i].startsWith(firstKey))
            {
                taishen1 = taishenvalue[i];
                break;
            }
        }

        for (int i = 10; i < taishenkey.length; i++)
        {
            if (taishenkey[i].startsWith(secondKey))
            {
                taishen2 = taishenvalue[i];
                break;
            }
        }


        String taishenStr;
        String title;
        String content;

        // When the first key finds nothing, only the second value is shown; otherwise both are
        // joined with "和".
        if (!"".equals(taishen1))
        {
            taishenStr = taishen1 + "和" + taishen2;
        }
        else
        {
            taishenStr = taishen2;
        }

        content = Res.getFormattedString(R.string.almanac_taishen_analysis, taishenStr, place);

        title = Res.getString(R.string.almanac_taishen_today_position).concat(taishen);

        bean.setTitle(title);
        bean.setContent(content);

        return bean;
    }

    /**
     * 创建日禄/六曜/胎神/进伏静/物候数据
     *
     * @return 飞星实体
     */
    private HlDetailBean buildFeiXingCard()
    {
        // Five-row card: daily lu, liuyao, fetal-god position, jinfujing and wuhou. Each grid
        // title is also the matching row's title.
        HlDetailBean bean = new HlDetailBean();
        List<String> topTitles = new ArrayList<>();
        List<HlDetailBean.BottomBean> bottomBeans = new ArrayList<>();

        String rilu = getString(R.string.alc_card_feixing_rilu);
        StringBuilder sb = new StringBuilder();
        // -1 marks no hu-lu for the day; any other value indexes the earthly-branch array. A
        // newline is appended only after this part, so with both lu values present the content
        // reads "hulu: desc\njinlu: desc". With neither present it is empty.
        if (-1 != almanacData.luHu)
        {
            String[] shengxiaos = getStringArray(context, oms.mmc.R.array.oms_mmc_di_zhi);
            sb.append(getString(R.string.alc_card_feixing_hulu, shengxiaos[almanacData.luHu])
                    + ": "
                    + getString(R.string.alc_card_feixing_hulu_desc));
            sb.append("\n");
        }

        // Same -1 rule for jin-lu, indexing the heavenly-stem array.
        if (-1 != almanacData.luJin)
        {
            String[] tiangans = getStringArray(context, oms.mmc.R.array.oms_mmc_tian_gan);
            String jinlu = getString(R.string.alc_card_feixing_jinlu, tiangans[almanacData.luJin]);
            sb.append(jinlu + ": " + getString(R.string.alc_card_feixing_jinlu_desc, tiangans[almanacData.luJin]));
        }

        topTitles.add(rilu);
        HlDetailBean.BottomBean bottomBean1 = new HlDetailBean.BottomBean();
        bottomBean1.setTitle(rilu);
        bottomBean1.setContent(sb.toString());
        bottomBeans.add(bottomBean1);

        // 六曜
        String liuyaoTitle = getString(R.string.alc_card_feixing_liuyao);
        String[] liuyaos = getStringArray(context, R.array.alc_data_liuyao);
        String[] liuyaoDetails = getStringArray(context, R.array.alc_data_liuyao_desc);
        int liuyaoIndex = almanacData.liuyao;
        // liuyao indexes the paired name and description arrays, which must be the same length and
        // cover every value it can take; jinfujing and wuhou below follow the same rule.
        String liuyaoContent = getString(R.string.alc_card_feixing_liuyao_desc, liuyaos[liuyaoIndex], liuyaoDetails[liuyaoIndex]);

        topTitles.add(liuyaoTitle);
        HlDetailBean.BottomBean bottomBean2 = new HlDetailBean.BottomBean();
        bottomBean2.setTitle(liuyaoTitle);
        bottomBean2.setContent(liuyaoContent);
        bottomBeans.add(bottomBean2);

        // 胎神占
        String taiShenPos = almanacData.taishen;
        String[] taishenkey = getStringArray(context, R.array.almanac_taishen_key);
        String[] taishenvalue = getStringArray(context, R.array.almanac_taishen_value);
        // Same key split and two-range lookup as buildTaiShenCard. Here the two values are joined
        // with the alc_card_taishen_comma string instead of "和", and the row title is the raw
        // position string.
        String firstKey = taiShenPos.substring(0, 2);
        String secondKey = String.valueOf(taiShenPos.charAt(2));// 得到第三个字符
        String place = taiShenPos.substring(4);
        String taishen1 = "";
        String taishen2 = "";

        for (int i = 0; i < 10; i++)
        {
            if (taishenkey[i].startsWith(firstKey))
            {
                taishen1 = taishenvalue[i];
                break;
            }
        }

        for (int i = 10; i < taishenkey.length; i++)
        {
            if (taishenkey[i].startsWith(secondKey))
            {
                taishen2 = taishenvalue[i];
                break;
            }
        }

        String taishenStr;
        String content;

        if (!TextUtils.isEmpty(taishen1))
        {
            taishenStr = taishen1 + getString(R.string.alc_card_taishen_comma) + taishen2;
        }
        else
        {
            taishenStr = taishen2;
        }

        content = getString(R.string.almanac_taishen_analysis, taishenStr, place);

        topTitles.add(taiShenPos);
        HlDetailBean.BottomBean bottomBean3 = new HlDetailBean.BottomBean();
        bottomBean3.setTitle(taiShenPos);
        bottomBean3.setContent(content);
        bottomBeans.add(bottomBean3);

        // 进伏静
        String jinfujingtitle = getString(R.string.alc_card_feixing_jinfujing);
        String[] jinfujings = getStringArray(context, R.array.alc_data_jinfujing);
        String[] jinfujingDetails = getStringArray(context, R.array.alc_data_jinfujing_desc);
        int jinfujingIndex = almanacData.jinfujing;
        String jingfujingContent = getString(R.string.alc_card_feixing_jinfujing_desc, jinfujings[jinfujingIndex], jinfujingDetails[jinfujingIndex]);

        topTitles.add(jinfujingtitle);
        HlDetailBean.BottomBean bottomBean4 = new HlDetailBean.BottomBean();
        bottomBean4.setTitle(jinfujingtitle);
        bottomBean4.setContent(jingfujingContent);
        bottomBeans.add(bottomBean4);

        // 物候
        String wuhouTitle = getString(R.string.alc_card_feixing_wuhou);
        String[] wuhoukeys = getStringArray(context, R.array.alc_data_wuhou);
        String[] wuhouDesc = getStringArray(context, R.array.alc_data_wuhou_desc);
        int wuhouIndex = almanacData.wuhou;
        String wuhouContent = getString(R.string.alc_card_feixing_wuhou_desc, wuhoukeys[wuhouIndex], wuhouDesc[wuhouIndex]);

        topTitles.add(wuhouTitle);
        HlDetailBean.BottomBean bottomBean5 = new HlDetailBean.BottomBean();
        bottomBean5.setTitle(wuhouTitle);
        bottomBean5.setContent(wuhouContent);
        bottomBeans.add(bottomBean5);

        bean.setTitleList(topTitles);
        bean.setContentList(bottomBeans);
        return bean;
    }

    /**
     * 构建宜忌数据
     *
     * @param isYi true:宜 false:忌
     * @return 宜忌数据实体
     */
    private HlDetailBean buildYiJiCard(boolean isYi)
    {
        // Returns null when the day's yi or ji text is empty, and buildAllItems then drops the
        // card.
        HlDetailBean bean;
        List<HlDetailBean.BottomBean> bottomBeans = new ArrayList<>();
        String source = "";

        if (isYi)
        {
            source = almanacData.yidata.toString();
        }
        else
        {
            source = almanacData.jidata.toString();
        }

        if (!TextUtils.isEmpty(source))
        {
            bean = new HlDetailBean();

            // 宜忌数据
            String[] yijis = Res.getStringArray(R.array.almanac_yiji_list);
            String[] yijis2 = Res.getStringArray(R.array.almanac_yiji_list2);
            List<String> yijiKeys = new ArrayList<>();

            Collections.addAll(yijiKeys, yijis);
            Collections.addAll(yijiKeys, yijis2);

            // 宜忌对应的内容
            String[] yijiValues = Res.getStringArray(R.array.almanac_yiji_analysis);
            String[] yijiValues2 = Res.getStringArray(R.array.almanac_yiji_analysis2);
            List<String> yijiDetails = new ArrayList<>();
            Collections.addAll(yijiDetails, yijiValues);
            Collections.addAll(yijiDetails, yijiValues2);

            String[] sources;
            // '#' is the separator when present, otherwise a single space: "A#B" and "A B" both
            // give ["A", "B"]. Two spaces in a row yield an empty item, which shows as a blank
            // grid title.
            if (source.contains("#"))
            {
                sources = source.split("[#]");
            }
            else
            {
                sources = source.split("[ ]");
            }
            // Rows follow the resource key order, while the grid titles below keep the source
            // order. A source item with no key appears only in the grid.
            for (int i = 0; i < yijiKeys.size(); i++)
            {
                String key = yijiKeys.get(i);
                for (int j = 0; j < sources.length; j++)
                {
                    if (sources[j].equals(key))
                    {
                        HlDetailBean.BottomBean bottomBean1 = new HlDetailBean.BottomBean();
                        bottomBean1.setTitle(key);
                        bottomBean1.setContent(yijiDetails.get(i));
                        bottomBeans.add(bottomBean1);
                    }
                }
            }

            bean.setContentList(bottomBeans);

            bean.setTitleList(Arrays.asList(sources));

            return bean;
        }


        return null;
    }

    /**
     * Draws the beans list: each card's own type picks the holder, and binding casts the bean and
     * holder to that type's classes.
     */
    private class HlDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        @Override
        public int getItemViewType(int position)
        {
            HlDetailBaseBean bean = beans.get(position);
            return bean.getType();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            HlDetailBaseBean baseBean = beans.get(position);

            // The cast relies on every TYPE_CSHA card being an HlDetailCShaBean, which the
            // single-block builders guarantee by setting the type themselves.
            if (getItemViewType(position) == TYPE_CSHA)
            {
                HlDetailCShaBean shaBean = (HlDetailCShaBean) baseBean;
                HlCShaHolder shaHolder = (HlCShaHolder) holder;

                shaHolder.titleView.setText(shaBean.getTopTitle());
                shaHolder.middleTitle.setText(shaBean.getTitle());
                shaHolder.middleContent.setText(shaBean.getContent());

                // An empty second title hides both second-block views. Visibility is set in both
                // branches because holders are recycled between cards.
                if (TextUtils.isEmpty(shaBean.getTwoTitle()))
                {
                    shaHolder.middleTwoTitle.setVisibility(View.GONE);
                    shaHolder.middleTwoContent.setVisibility(View.GONE);
                }
                else
                {
                    shaHolder.middleTwoTitle.setVisibility(View.VISIBLE);
                    shaHolder.middleTwoContent.setVisibility(View.VISIBLE);
                    shaHolder.middleTwoTitle.setText(shaBean.getTwoTitle());
                    shaHolder.middleTwoContent.setText(shaBean.getTwoContent());
                }
            }
            else
            {
                HlDetailBean bean = (HlDetailBean) baseBean;
                HlDetailHolder hlHolder = (HlDetailHolder) holder;

                hlHolder.titleView.setText(bean.getTopTitle());
                // Each bind creates new four-column grid and vertical list managers and adapters,
                // so nested lists always match the bound card.
                hlHolder.topRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
                hlHolder.topRecycler.setAdapter(new TopAdapter(bean.getTitleList()));

                hlHolder.bottomRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                hlHolder.bottomRecycler.setAdapter(new BottomAdapter(bean.getContentList()));

                // Only the card at list position 1 hides its top divider. Which card sits there
                // depends on which null cards buildAllItems left out.
                if (position == 1)
                {
                    hlHolder.topLine.setVisibility(View.GONE);
                }
                else
                {
                    hlHolder.topLine.setVisibility(View.VISIBLE);
                }

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // TYPE_DETAIL gets the grid-and-list layout; every other type gets the block layout.
            if (viewType == TYPE_DETAIL)
            {
                return new HlDetailHolder(getLayoutInflater().inflate(R.layout.alc_hl_rv_item_detail, parent, false));
            }
            else
            {
                return new HlCShaHolder(getLayoutInflater().inflate(R.layout.alc_hl_rv_item_detail_csha, parent, false));
            }
        }

        @Override
        public int getItemCount()
        {
            return beans.size();
        }

        /**
         * Holds the header, the title grid, the row list and the divider that onBindViewHolder
         * toggles.
         */
        class HlDetailHolder extends RecyclerView.ViewHolder
        {
            TextView titleView;
            RecyclerView topRecycler;
            RecyclerView bottomRecycler;
            View topLine;

            public HlDetailHolder(@NonNull View itemView)
            {
                super(itemView);
                titleView = itemView.findViewById(R.id.alc_hldetail_title);
                topRecycler = itemView.findViewById(R.id.alc_hldetail_top_rv);
                bottomRecycler = itemView.findViewById(R.id.alc_hldetail_bottom_rv);
                topLine = itemView.findViewById(R.id.alc_hldetail_top_line);
            }
        }

        /**
         * Holds the header and the two title/content blocks; the second block's views are hidden
         * when a card has no second title.
         */
        class HlCShaHolder extends RecyclerView.ViewHolder
        {
            TextView titleView;
            TextView middleTitle;
            TextView middleContent;
            TextView middleTwoTitle;
            TextView middleTwoContent;

            public HlCShaHolder(@NonNull View iView)
            {
                super(iView);

                titleView = iView.findViewById(R.id.alc_hldetail_title);
                middleTitle = iView.findViewById(R.id.alc_hldetail_middle_title);
                middleContent = iView.findViewById(R.id.alc_hldetail_middle_content);
                middleTwoTitle = iView.findViewById(R.id.alc_hldetail_middle_twotitle);
                middleTwoContent = iView.findViewById(R.id.alc_hldetail_middle_twocontent);

            }
        }

        /**
         * Shows one short title per grid cell; the four-column layout comes from the outer bind.
         */
        class TopAdapter extends RecyclerView.Adapter<TopAdapter.TopHolder>
        {
            private List<String> titles;

            public TopAdapter(List<String> titles)
            {
                this.titles = titles;
            }

            @NonNull
            @Override
            public TopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
            {
                return new TopHolder(getLayoutInflater().inflate(R.layout.alc_hl_rv_item_detail_top, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull TopHolder holder, int position)
            {
                holder.titleView.setText(titles.get(position));
            }

            @Override
            public int getItemCount()
            {
                return titles.size();
            }

            class TopHolder extends RecyclerView.ViewHolder
            {
                TextView titleView;

                public TopHolder(@NonNull View iView)
                {
                    super(iView);
                    titleView = iView.findViewById(R.id.alc_hl_detail_top_title);
                }
            }
        }

        /**
         * Shows one title/content row per BottomBean.
         */
        class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.BottomHolder>
        {
            private List<HlDetailBean.BottomBean> bottomBeans;

            public BottomAdapter(List<HlDetailBean.BottomBean> bottomBeans)
            {
                this.bottomBeans = bottomBeans;
            }

            @NonNull
            @Override
            public BottomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
            {
                return new BottomHolder(getLayoutInflater().inflate(R.layout.alc_hl_rv_item_detail_bottom, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull BottomHolder holder, int position)
            {
                HlDetailBean.BottomBean bean = bottomBeans.get(position);
                holder.titleView.setText(bean.getTitle());
                holder.contentView.setText(bean.getContent());
            }

            @Override
            public int getItemCount()
            {
                return bottomBeans.size();
            }

            class BottomHolder extends RecyclerView.ViewHolder
            {
                TextView titleView;
                TextView contentView;

                public BottomHolder(@NonNull View itemView)
                {
                    super(itemView);
                    titleView = itemView.findViewById(R.id.alc_hldetail_bottom_title);
                    contentView = itemView.findViewById(R.id.alc_hldetail_bottom_content);
                }
            }
        }
    }

    private void buildAllItems()
    {
        // One card for each title, in the order of the top-titles array. Yi, ji, good-gods and
        // bad-gods cards are null when the day has none; they are left out, each card keeps its
        // own title and each tab records the card it opens.
        String[] topTitles = getStringArray(context, R.array.alc_hldetail_top_titles);

        // Index i is paired with topTitles[i]. Entries 0 and 1 must stay the yi and ji cards,
        // because the tab-merge rule below tests those indexes.
        HlDetailBaseBean[] cards = {
                buildYiJiCard(true),            // 宜
                buildYiJiCard(false),           // 忌
                buildZhengChongCard(),          // 正冲
                buildJiXiongCard(true),         // 吉神
                buildJiXiongCard(false),        // 凶神
                buildDayDetailCard(),           // 今日详情
                buildTaiShenCard(),             // 胎神方位
                buildPengZuCard(),              // 彭祖百忌
                buildFeiXingCard(),             // 飞星
                buildZhiRiXingShenCard(),       // 值日星神
                buildLuckyZodiacCard()          // 幸运生肖
        };

        // Runs to the shorter of the two arrays. Example with yi, ji and jishen present but
        // xiongshen null: beans get yi, ji, zhengchong, jishen. tabTitles[0] becomes
        // title0+title1, and tabCards is [0, 2, 3] up to that point.
        for (int i = 0; i < topTitles.length && i < cards.length; i++)
        {
            if (cards[i] == null)
            {
                continue;
            }
            cards[i].setTopTitle(topTitles[i]);

            // 第一、二项（宜、忌）共用一个标签
            if (i == 1 && cards[0] != null)
            {
                tabTitles.set(0, topTitles[0].concat(topTitles[1]));
            }
            else
            {
                tabTitles.add(topTitles[i]);
                // Recorded before the add below, so it is the index this card is about to take.
                tabCards.add(beans.size());
            }
            beans.add(cards[i]);
        }
    }

    /**
     * The tab of a card position: the last tab whose card is at or before it.
     */
    private int tabOfCard(int position)
    {
        // tabCards is ascending because cards are appended in order, so the last entry not past
        // position gives the answer. Example with [0, 2, 3]: position 1 gives tab 0, position 2
        // gives tab 1, and anything past 3 gives tab 2.
        int tab = 0;
        for (int i = 0; i < tabCards.size(); i++)
        {
            if (tabCards.get(i) <= position)
            {
                tab = i;
            }
        }
        return tab;
    }

    @Override
    protected void setupTopTitle(TextView txtTitle)
    {
        // Replaces whatever the base class put in the header with a fixed label.
        super.setupTopTitle(txtTitle);
        txtTitle.setText("黄历详情");
    }

    public void scrollToItem(int pos)
    {
        // Puts card pos at the top of the viewport with zero offset, then turns on stack-from-end
        // on the layout manager.
        layoutManager.scrollToPositionWithOffset(pos, 0);
        layoutManager.setStackFromEnd(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, so the base class's onCreate runs with the flag already in
        // place.
        skipDefaultLayout = true;
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        setContentView(R.layout.alc_activity_hl_detail);

        tabLayout = findViewById(R.id.alc_hldetail_tabs);
        recyclerView = findViewById(R.id.alc_hldetail_recycler);
        setTitleRes(R.string.alc_hldetail_title);

        layoutManager = new RFLinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

        if (getIntent() != null)
        {
            // "ext_data" is the date in milliseconds, defaulting to now; "ext_data_1" is the tab
            // to open, defaulting to 0.
            dateMillis = getIntent().getLongExtra("ext_data", System.currentTimeMillis());
            currentPosition = getIntent().getIntExtra("ext_data_1", 0);
        }

        Calendar calendar = Calendar.getInstance();
        // Cleared first so that only the given millis define the calendar passed to AlmanacHelper.
        calendar.clear();
        calendar.setTimeInMillis(dateMillis);
        almanacData = AlmanacHelper.getAlmanacData(getActivity(), calendar);

        // Must follow the almanacData lookup and come before the tab loop, which reads the
        // tabTitles this call fills.
        buildAllItems();

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < tabTitles.size(); i++)
        {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles.get(i));
            // The tag is the tab index; the listeners read it back to look up that tab's card in
            // tabCards.
            tab.setTag(i);
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                int position = (int) tab.getTag();
                // Clearing touched keeps the scroll this tap starts from moving the tab indicator
                // through onScrolled.
                touched = false;

                scrollToItem(tabCards.get(position));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                // Tapping the current tab again jumps back to its card, in the same way as a new
                // selection.
                int position = (int) tab.getTag();
                touched = false;

                scrollToItem(tabCards.get(position));
            }
        });

        recyclerView.setAdapter(new HlDetailAdapter());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Any finger press marks later scrolls as user-driven. Returning false leaves the
                // event to the list's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    touched = true;
                }

                return false;
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if (touched)
                {
                    // The first visible card decides the tab. The strip moves only when that card
                    // changes, and tabOfCard maps it so both yi and ji highlight the shared tab 0.
                    int position = layoutManager.findFirstVisibleItemPosition();

                    if (currentPosition != position)
                    {
                        tabLayout.setScrollPosition(tabOfCard(position), 0f, true);
                    }

                    currentPosition = position;
                }
            }
        });

        // Delayed by 500 ms so the initial tab and scroll position are applied after the list has
        // laid out. currentPosition is the tab to open; the list goes to that tab's card.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Moves the indicator to the start tab without a tab event. The list position is
                // clamped to the last tab: for example, currentPosition 5 with three tabs scrolls
                // to tabCards[2].
                tabLayout.setScrollPosition(currentPosition, 0f, true);
                recyclerView.scrollToPosition(tabCards.get(Math.min(currentPosition, tabCards.size() - 1)));
            }
        }, 500);

        requestTopView(true);

    }
}
