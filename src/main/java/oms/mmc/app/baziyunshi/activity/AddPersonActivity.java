/*
 * Reads the form, checks the birth data and stores a new contact record. save converts a lunar
 * date to solar with LunarCalendarConvert, or checks a solar date through a non-lenient Calendar,
 * then sets the hour and zeroes the smaller fields before formatting. Any bad field shows the
 * invalid toast and stops before the store is called. Success is announced by a broadcast limited
 * to this package and result code 200, and the screen closes only when the store hands back a
 * non-empty id.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.RecordModel;
import com.velviria.ziweibazicommon.contact.ContactRepository;

import java.util.Calendar;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.numerology.LunarCalendarConvert;

/**
 * Adds a person (name, gender, solar or lunar birth date, hour or none) as a record of the app's
 * contact store, makes it the current person and tells the bazi pages.
 */
public class AddPersonActivity extends BaseMMCActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.eightcharacters_person_add);
        setContentView(R.layout.bazi_activity_add_person);
        findViewById(R.id.bazi_add_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = ((EditText) findViewById(R.id.bazi_add_name)).getText().toString().trim();
        // Expects year-month-day: an input such as "1990-5" has no third part, so date[2] throws
        // an index exception, which the catch below turns into the toast.
        String[] date = ((EditText) findViewById(R.id.bazi_add_date)).getText().toString().trim().split("-");
        String hourText = ((EditText) findViewById(R.id.bazi_add_hour)).getText().toString().trim();
        boolean lunar = ((RadioGroup) findViewById(R.id.bazi_add_calendar)).getCheckedRadioButtonId() == R.id.bazi_add_lunar;
        Calendar birth;
        int hour;
        try {
            int year = Integer.parseInt(date[0]);
            int month = Integer.parseInt(date[1]);
            int day = Integer.parseInt(date[2]);
            // An empty hour counts as 0 and is marked later through setDefaultHour.
            hour = hourText.isEmpty() ? 0 : Integer.parseInt(hourText);
            // Month 13 or hour 24 fail for either calendar, and a lunar day 30 fails when
            // getMonthDays gives 29 for that month.
            if (name.isEmpty() || hour < 0 || hour > 23 || month < 1 || month > 12 || day < 1 || day > 31
                    || lunar && day > LunarCalendarConvert.getMonthDays(year, month)) {
                throw new IllegalArgumentException();
            }
            if (lunar) {
                birth = LunarCalendarConvert.lunarToSolar(year, month, day);
            } else {
                birth = Calendar.getInstance();
                // Together with the getTimeInMillis below, a non-lenient calendar makes a date
                // such as 2023-02-30 throw instead of rolling over into March.
                birth.setLenient(false);
                birth.set(year, month - 1, day);
                birth.getTimeInMillis();
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.eightcharacters_person_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The hour replaces the current time kept in the calendar, and the lower fields are zeroed
        // so the stored time falls exactly on the hour.
        birth.set(Calendar.HOUR_OF_DAY, hour);
        birth.set(Calendar.MINUTE, 0);
        birth.set(Calendar.SECOND, 0);
        birth.set(Calendar.MILLISECOND, 0);
        RecordModel record = new RecordModel();
        record.setName(name);
        record.setGender(((RadioGroup) findViewById(R.id.bazi_add_gender)).getCheckedRadioButtonId() == R.id.bazi_add_male ? "male" : "female");
        record.setBirthday(PayHelper.formatDateTime(birth.getTimeInMillis()));
        record.setCalendarType(lunar ? "lunar" : "solar");
        record.setTimezone(PayHelper.getTimeZoneOffsetHours());
        record.setDefaultHour(hourText.isEmpty());
        ContactRepository.createRecord(record, new OnDataCallBack<String>() {
            @Override
            public void onData(String id) {
                // A null or empty id leaves the screen open and shows no message.
                if (!TextUtils.isEmpty(id)) {
                    // setPackage limits the broadcast to receivers in this app.
                    sendBroadcast(new Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi").setPackage(getPackageName()));
                    // The caller sees 200 as the result code, which is not RESULT_OK.
                    setResult(200);
                    finish();
                }
            }
        });
    }
}
