/*
 * Shows the current person's day-master strength verdict on one line, then today's nine-star grid,
 * one row per line.
 */
package oms.mmc.app.baziyunshi.activity;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.tools.CaiYunUtils;
import oms.mmc.app.baziyunshi.tools.RiganWangruoUtils;
import oms.mmc.numerology.Lunar;

/**
 * 财运分析: the day master's strength and today's nine-star grid.
 */
public class CaiYunFenXiActivity extends BaziTextActivity {

    @Override
    protected CharSequence buildText(BaziPerson person, Lunar lunar) {
        StringBuilder text = new StringBuilder(RiganWangruoUtils.getRiganWangruo(this, lunar)).append('\n');
        // The grid is built from the device's current date, not the person's chart; each number is
        // followed by two spaces.
        for (int[] row : CaiYunUtils.buildNineGrid(Calendar.getInstance())) {
            for (int star : row) {
                text.append(star).append("  ");
            }
            text.append('\n');
        }
        return text;
    }
}
