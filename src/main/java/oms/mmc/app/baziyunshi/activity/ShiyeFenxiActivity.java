/*
 * Shows the person's zodiac animals on one line, joined by two spaces, then the favourable
 * element.
 */
package oms.mmc.app.baziyunshi.activity;

import android.text.TextUtils;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.tools.ShiyeFenxiUtils;
import oms.mmc.numerology.Lunar;

/**
 * 事业分析: the person's zodiac with its helping partners, and the xi-yong element.
 */
public class ShiyeFenxiActivity extends BaziTextActivity {

    @Override
    protected CharSequence buildText(BaziPerson person, Lunar lunar) {
        // The xi-yong score is used as an index into the five-element name array, so it must lie
        // within that array.
        return TextUtils.join("  ", ShiyeFenxiUtils.getAnimalNames(this, lunar)) + "\n"
                + "喜用：" + getResources().getStringArray(R.array.oms_mmc_wuxing)[ShiyeFenxiUtils.getXiYongScore(this, lunar)];
    }
}
