package oms.mmc.app.baziyunshi.activity;

import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.tools.LiuYueYunChengUtils;
import oms.mmc.app.baziyunshi.tools.LunarUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.numerology.ShiShen;

/**
 * 流月运程: one month (extra "selectMonth", 0 = the first month; none: this month) of this lunar year, its solar
 * range and the ten gods of its stem and branch to the person's day master.
 */
public class LiuyueYunchengActivity extends BaziTextActivity {

    @Override
    protected CharSequence buildText(BaziPerson person, Lunar lunar) {
        int month = getIntent().getIntExtra("selectMonth", Lunar.getInstance().getLunarMonth() - 1) + 1;
        Lunar monthLunar = LunarCalendarConvert.solarToLunar(
                LunarCalendarConvert.lunarToSolar(Lunar.getInstance().getLunarYear(), month, 15));
        String[] titleAndRange = LiuYueYunChengUtils.getMonthTitleAndRange(this, monthLunar);
        int dayStem = LunarUtils.getDayTianGanIndex(lunar);
        return titleAndRange[0] + titleAndRange[1] + "\n"
                + Lunar.getLunarMonthGanzhi(this, monthLunar) + "：" + ShiShen.getShiShenName(this, dayStem, LunarUtils.getMonthTianGanIndex(monthLunar));
    }
}
