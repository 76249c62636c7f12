/*
 * Lists the five elements of the current person's chart, one per line in the order wood, fire,
 * earth, metal, water, each with the text WuxingUtils gives for its count; the person itself is
 * unused.
 */
package oms.mmc.app.baziyunshi.activity;

import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.tools.WuxingUtils;
import oms.mmc.numerology.Lunar;

/**
 * 健康养生: the share of each of the five elements in the chart.
 */
public class JiankangYangshengActivity extends BaziTextActivity {

    @Override
    protected CharSequence buildText(BaziPerson person, Lunar lunar) {
        return "木：" + WuxingUtils.getWoodCountText(lunar) + "\n"
                + "火：" + WuxingUtils.getFireCountText(lunar) + "\n"
                + "土：" + WuxingUtils.getEarthCountText(lunar) + "\n"
                + "金：" + WuxingUtils.getMetalCountText(lunar) + "\n"
                + "水：" + WuxingUtils.getWaterCountText(lunar);
    }
}
