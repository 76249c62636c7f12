package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.tools.UserTools;
import oms.mmc.numerology.Lunar;

/**
 * A bazi page that shows what its tools compute for the current person, as text.
 */
abstract class BaziTextActivity extends BaseMMCActionBarActivity {

    protected abstract CharSequence buildText(BaziPerson person, Lunar lunar);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setId(R.id.bazi_text_content);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(buildText(LingjiBaziPayController.getCurrentPerson(this, true), UserTools.getCurrentLunar(this)));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    /** The page's title is its manifest label, the words of the entry that opens it. */
    @Override
    protected void setupTopTitle(TextView titleView) {
        titleView.setText(getTitle());
    }
}
