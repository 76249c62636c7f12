/*
 * Builds the text for a date-selection detail screen from almanac data and a server result item.
 * The append* methods add a plain label and then a colored value to the caller's Spanny and return
 * that same Spanny, so calls can be chained. The add* methods put a title/content pair into the
 * caller's ArrayMap under a fixed key, replacing any earlier entry for that key. setScoreIcon maps
 * an event's score to one of three icons or hides the icon.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.talvavan.pay.Spanny;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ChooseDayScore;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriDetailItemData;

/**
 * 用来提供择日详情的辅助方法
 */

public class ZeriDetailHelper {

    /**
     * 农历日期
     */
    public static Spanny appendLunarDate(Context context, AlmanacData data, Spanny result) {
        // The label is added uncolored; only the value from appendSpan gets the description color.
        result.append(context.getString(oms.mmc.R.string.oms_mmc_date_lunar) + "：");
        // DataHelper strips the spaces from cyclicalDayStr before formatting; the year and month
        // strings go in as they are.
        result.appendSpan(data.lunarMonthStr + data.lunarDayStr + " " + context.getString(R.string.alc_yueli_gz,
                data.cyclicalYearStr,
                data.cyclicalMonthStr,
                DataHelper.stripSpaces(data.cyclicalDayStr)),
                new ForegroundColorSpan(context.getResources().getColor(R.color.almanac_huangli_zeri_text_desc_color)));
        return result;
    }

    /**
     * 公历日期
     */
    public static Spanny appendSolarDate(Context context, AlmanacData data, Spanny result) {
        result.append(context.getString(oms.mmc.R.string.oms_mmc_date_solar) + "：");
        // solarMonth is zero-based, hence the +1, so a stored 0 prints as month 1.
        result.appendSpan(context.getString(R.string.alc_date_format_ymdh_text, data.solarYear + "", (data.solarMonth + 1) + "", data.solarDay + "", data.weekCNStr),
                new ForegroundColorSpan(context.getResources().getColor(R.color.almanac_huangli_zeri_text_desc_color)));
        return result;
    }

    /**
     * 星神信息，即列表信息
     */
    public static Spanny appendStarInfo(Context context, ResultData.Item item, Spanny result) {
        // Adds three label/value pairs on one line, four spaces apart, and gives each value its
        // own color span.
        result.append("星神：").appendSpan(item.xing_chen,
                new ForegroundColorSpan(context.getResources().getColor(R.color.almanac_huangli_zeri_text_desc_color)))
                .append("    ").append("十二神：").appendSpan(item.jian_chu,
                new ForegroundColorSpan(context.getResources().getColor(R.color.almanac_huangli_zeri_text_desc_color)))
                .append("    ").append("二十八宿：").appendSpan(item.xing_xiu,
                new ForegroundColorSpan(context.getResources().getColor(R.color.almanac_huangli_zeri_text_desc_color)));
        return result;
    }

    /**
     * 设置吉利等级
     */
    public static int setScoreIcon(ImageView image, AlmanacData mCurrADT, String event) {
        int score = ChooseDayScore.scoreForEvent(mCurrADT, event);
        // A negative score hides the icon. Any other score shows it with the matching image.
        image.setVisibility(View.VISIBLE);
        if (score < 0) {
            image.setVisibility(View.GONE);
        } else if (score == 0) {
            image.setImageResource(R.drawable.almanac_zeri_score_xj);
        } else if (score <= 20) {
            image.setImageResource(R.drawable.almanac_zeri_score_zj);
        } else {
            image.setImageResource(R.drawable.almanac_zeri_score_sj);
        }
        // The raw score is returned even when negative.
        return score;
    }

    /**
     * 冲
     */
    public static void addChongDetail(Context context, AlmanacData data,
                                      String chongSha, boolean huangdao, ArrayMap<String, ZeriDetailItemData> datas) {
        String title = context.getString(R.string.alc_almanac_zeri_chong_title);
        // data.animalzc indexes the animal array directly and must lie within its bounds, or the
        // lookup throws.
        String dizhi = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_animals)[data.animalzc];
        // When huangdao is true, the second template takes only the animal twice; otherwise
        // chongSha is passed as a third argument.
        String content = huangdao
                ? context.getString(R.string.alc_almanac_zeri_chong_content2, dizhi, dizhi)
                : context.getString(R.string.alc_almanac_zeri_chong_content, dizhi, dizhi, chongSha);
        // The keys used here are xiangchong, fangwei, jishi and liyue; putting a key again
        // replaces its previous item.
        datas.put("xiangchong", new ZeriDetailItemData(title, content));
    }

    /**
     * 方位
     */
    public static void addFangweiDetail(boolean huangdao, Context context,
                                        AlmanacData data, ArrayMap<String, ZeriDetailItemData> datas) {
        // huangdao picks between the zeri and zeshi titles. The content is the same either way and
        // fills five direction strings in a fixed order.
        String title = context.getString(huangdao ? R.string.alc_almanac_zeri_fangwei_title : R.string.alc_almanac_zeshi_fangwei_title);
        String content = context.getString(R.string.alc_almanac_zeri_fangwei_content, data.caishenfwStr, data.shengmenfwStr, data.yinguishenfwStr, data.guishenfwStr, data.xishenfwStr);
        datas.put("fangwei", new ZeriDetailItemData(title, content));
    }

    /**
     * 吉时
     */
    public static void addJishiDetail(boolean huangdao, Context context,
                                      AlmanacData data, ArrayMap<String, ZeriDetailItemData> datas) {
        String title = context.getString(huangdao ? R.string.alc_almanac_zeri_jishi_title : R.string.alc_almanac_zeshi_jishi_title);
        StringBuilder content = new StringBuilder();
        // Each flag equal to 1 picks the entries at the same index k from two string arrays. Both
        // arrays need at least as many entries as the flags.
        int[] jishis = data.shichenxiongji;
        for (int k = 0, len = jishis.length; k < len; k++) {
            if (jishis[k] == 1) {
                content.append(context.getString(R.string.alc_almanac_zeri_jishi_content,
                        context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[k],
                        context.getResources().getStringArray(R.array.alc_almanac_zeri_jishi_to_dizhi)[k]));
                // A 、 follows every entry; on the last index, the trailing one is swapped for 。
                // below.
                content.append("、");
            }
            int index = content.length() - 1;
            // Runs only on the last index, and only if something was appended. For flags {1,0,1},
            // the text "A、C、" becomes "A、C。". With no flag set, index is -1 and the content stays
            // empty.
            if (k == jishis.length - 1 && index > 0) {
                if ("、".equals(String.valueOf(content.charAt(index)))) {
                    content.deleteCharAt(index);
                }
                content.append("。");
            }
        }
        datas.put("jishi", new ZeriDetailItemData(title, content.toString()));
    }

    /**
     * 历史论道
     */
    public static void addLiyueDetail(Context context, ResultData.Item item, ArrayMap<String, ZeriDetailItemData> datas) {
        // Needs exactly two detail entries; null or any other count adds nothing. Only the first
        // entry is used.
        if (item.detail == null || item.detail.size() != 2) {
            return;
        }
        datas.put("liyue", new ZeriDetailItemData(item.detail.get(0).title, item.detail.get(0).description));
    }
}
