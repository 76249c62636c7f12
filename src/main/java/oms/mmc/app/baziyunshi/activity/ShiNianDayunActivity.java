/*
 * Lists eight luck pillars, one per line.
 */
package oms.mmc.app.baziyunshi.activity;

import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.tools.DayunLiunianUtils;
import oms.mmc.numerology.Lunar;

/**
 * 十年大运: the eight luck pillars with the age each starts at.
 */
public class ShiNianDayunActivity extends BaziTextActivity {

    @Override
    protected CharSequence buildText(BaziPerson person, Lunar lunar) {
        // The table is built from the chart and the contact's gender; row 4 holds each pillar's
        // starting age and rows 0 and 1 its stem and branch indices, column i being pillar i.
        int[][] table = DayunLiunianUtils.buildWuxingTable(lunar, person.getContact().getGender());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            text.append(table[4][i]).append("岁  ")
                    .append(Lunar.getTianGanString(this, table[0][i]))
                    .append(Lunar.getDiZhiString(this, table[1][i])).append('\n');
        }
        return text;
    }
}
