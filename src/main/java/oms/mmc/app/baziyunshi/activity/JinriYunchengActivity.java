/*
 * Builds today's fortune text as seven lines: the date three ways, the person's score, what is
 * favourable and unfavourable, and the clashed animal.
 */
package oms.mmc.app.baziyunshi.activity;

import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.tools.JinriYunchengUtils;
import oms.mmc.numerology.Lunar;

/**
 * 今日运程: today's date, gan-zhi, lunar date, the person's score, yi/ji and the clashed animal.
 */
public class JinriYunchengActivity extends BaziTextActivity {

    @Override
    protected CharSequence buildText(BaziPerson person, Lunar lunar) {
        // Index 0 holds the favourable items and index 1 the unfavourable ones; only the score
        // reads the person's chart, the other lines take only the context.
        String[] yiji = JinriYunchengUtils.getYiJiStrings(this);
        return JinriYunchengUtils.getTodayDateString(this) + "\n"
                + JinriYunchengUtils.getGanZhiDateString(this) + "\n"
                + JinriYunchengUtils.getLunarDateString(this) + "\n"
                + "运势：" + JinriYunchengUtils.getYunchengScore(this, lunar) + "\n"
                + "宜：" + yiji[0] + "\n"
                + "忌：" + yiji[1] + "\n"
                + "冲：" + JinriYunchengUtils.getDiZhiAnimal(this);
    }
}
