package oms.mmc.fortunetelling.independent.ziwei;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.velviria.ziweibazicommon.contact.ContactRepository;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuYueComponent;
import oms.mmc.fortunetelling.independent.ziwei.provider.BaseZiWeiPayVersionManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.tools.DataGetHelper;
import oms.mmc.fortunetelling.independent.ziwei.util.LiuyueDataInfo;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

/**
 * The monthly fortune of one person for the lunar month of the given date (extras of LiuYuePanActivity.buildArguments
 * and buildDetailArguments): the month's range and its four scores (overall, love, career, wealth) computed from the
 * monthly chart. A paid month (or the example person) shows the reading page of the month's data file; an unpaid
 * month from birth on offers the month purchase (BaseZiWeiPayVersionManager.showLiuyuePayDialog).
 */
public class LiuYueYunChengActivity extends ZiWeiBaseActionBarActivity implements View.OnClickListener,
        BaseZiWeiPayVersionManager.OnPayCallback {

    private Person person;
    private Calendar date;
    private BaseZiWeiPayVersionManager payManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziwei_plug_liuyue_yuncheng_layout);
        setTitleRes(R.string.ziwei_plug_main_liuyue);
        Bundle args = getIntent().getExtras();
        date = Calendar.getInstance();
        date.set(args.getInt("year", date.get(Calendar.YEAR)), args.getInt("monthOfYear", date.get(Calendar.MONTH)),
                args.getInt("day", date.get(Calendar.DAY_OF_MONTH)));
        person = PersonProvider.getPerson(this, args.getString("person_id"));
        payManager = (BaseZiWeiPayVersionManager) getVersionHelper().createManager(this, "ziwei_pay_version_helper");
        payManager.onCreate(savedInstanceState);
        payManager.setPayCallback(this);
        findViewById(R.id.liuyue_yuncheng_unlock).setOnClickListener(this);
        show();
    }

    private void show() {
        Lunar lunar = LunarCalendarConvert.solarToLunar(date);
        MingGongFactory factory = MingGongFactory.getInstance(this);
        MingPan mingPan = factory.createMingPan(this, person.getLunar(), person.getGender());
        MingPanLiuYueComponent liuyue = factory.createLiuYuePan(factory.createLiuNianPan(mingPan, lunar.getLunarYear()), lunar);
        StringBuilder text = new StringBuilder(person.getName()).append('\n').append(DataGetHelper.getMonthRange(lunar, 1));
        // The scores go by star names, which come from the star catalogue of the data file.
        if (TextUtils.isEmpty(factory.getStarById("0").getName())) {
            text.append('\n').append(getString(R.string.ziwei_plug_liuyue_no_catalogue));
        } else {
            int[] scores = new LiuyueDataInfo(this, liuyue).getYearScores();
            String[] aspects = getResources().getStringArray(R.array.ziwei_plug_liuyue_aspects);
            for (int i = 0; i < aspects.length; i++) text.append('\n').append(aspects[i]).append(": ").append(scores[i]);
        }
        ((TextView) findViewById(R.id.liuyue_yuncheng_score)).setText(text);

        int status = payManager.getPayStatus(this, person, date);
        Button unlock = findViewById(R.id.liuyue_yuncheng_unlock);
        // 0 is a past month, -1 this month or a later one (or one before birth); both unpaid ones are bought here
        boolean born = DataGetHelper.getAge(person.getLunar(), lunar.getLunarYear()) > 0;
        unlock.setVisibility(status == 0 || status == -1 && born ? View.VISIBLE : View.GONE);
        WebView page = findViewById(R.id.liuyue_yuncheng_web);
        String url = status == 1 ? DataGetHelper.getLiuYueZongtiUrl(this, mainStarName(liuyue), dizhiName(liuyue), 0, true) : null;
        ((TextView) findViewById(R.id.liuyue_yuncheng_state)).setText(status == 1
                ? (url == null ? R.string.ziwei_plug_liuyue_no_data : R.string.ziwei_plug_liuyue_unlocked)
                : R.string.ziwei_plug_liuyue_locked);
        page.setVisibility(url == null ? View.GONE : View.VISIBLE);
        if (url != null) page.loadUrl(url);
    }

    /** The first main star of the month's palace, by name (empty without the star catalogue). */
    private String mainStarName(MingPanLiuYueComponent liuyue) {
        int index = liuyue.getLiuYueIndex();
        for (oms.mmc.fortunetelling.independent.ziwei.data.Star star : liuyue.getGong(index).getStars()) {
            if (!TextUtils.isEmpty(star.getName())) return star.getName();
        }
        return "";
    }

    private String dizhiName(MingPanLiuYueComponent liuyue) {
        return getResources().getStringArray(oms.mmc.R.array.oms_mmc_di_zhi)[liuyue.getLiuYueIndex() % 12];
    }

    @Override
    public void onClick(View v) {
        payManager.showLiuyuePayDialog(this, person, date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payManager.onPayResult(requestCode, resultCode, data);
    }

    @Override
    public void onPaySuccess(String skuId) {
        ContactRepository.fetchRecords(records -> {
            person = PersonProvider.getPerson(this, person.getContactId());
            show();
            return null;
        });
    }

    @Override
    public void onPayError() {
    }

    @Override
    public void onPayCancel() {
    }
}
