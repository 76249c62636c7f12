package oms.mmc.fortunetelling.independent.ziwei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Opens what a reminder notification of ZiWeiRemindReceiverUser points at, then closes: "push_action_tianpan" opens
 * the chart analysis of the person "yuncheng_notify_person_id_new" at tab "push_action_postion", "push_action_liunian"
 * opens that person's yearly chart of this year.
 */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String personId = extras.getString("yuncheng_notify_person_id_new");
        Intent intent;
        if ("push_action_tianpan".equals(extras.getString("push_action_type"))) {
            intent = new Intent(this, MingPanAnalysisDetailActivity.class)
                    .putExtras(MingPanAnalysisDetailActivity.newArguments(extras.getInt("push_action_postion"), personId, false));
        } else {
            intent = new Intent(this, LiuNianActivity.class)
                    .putExtras(LiuNianActivity.createArgs(personId, Calendar.getInstance().get(Calendar.YEAR)));
        }
        startActivity(intent);
        finish();
    }
}
