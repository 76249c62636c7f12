/*
 * A form that creates a person record from a name, a gender, a birth date and hour picked in a
 * lunar/solar popup, an optional avatar and a chart choice. onCreate wires the views, and the
 * picker callback stores the date fields. A save click validates the input and rejects future
 * dates, then savePerson builds a RecordModel and creates it through ContactRepository. Its
 * callback, saveContactId, stores the contact and makes it current. Unless the activity was opened
 * with the add-person action, it also saves the avatar and opens either the chart detail screen or
 * the yearly screen. onTextChanged filters what is typed into the name field.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.RecordModel;
import com.velviria.fengshui.lib_base.manager.YearControlHelper;
import com.velviria.talvavan.login.helper.AvatarUtil;
import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.ContactRepository;

import java.util.Calendar;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.util.ImageUtil;
import oms.mmc.fortunetelling.independent.ziwei.util.SpUtil;
import oms.mmc.fortunetelling.independent.ziwei.util.TimeUtil;
import oms.mmc.fortunetelling.independent.ziwei.util.ZiWeiDirControl;
import oms.mmc.util.Util;
import oms.mmc.widget.LunarDataTimePopupWindow;
import oms.mmc.widget.LunarDateTimeView;

/**
 * 创建人物界面<br>
 */
public class AddPersonActivity extends ZiWeiBaseActionBarActivity implements OnClickListener, TextWatcher, LunarDateTimeView.OnDateSetListener2, AvatarUtil.IReceivedChangedImg {

    private EditText nameEdit;
    private Button dateButton;
    private Button saveButton;
    private RadioGroup genderGroup;
    private RadioGroup mingPanGroup;
    private Person person = null;
    private ImageView cameraImage;
    private Bitmap avatarBitmap;

    /**
     * The birth fields are filled by the picker callback: month is 1-based and hour is the
     * picker's time index. calendarType 0 means solar and any other value means lunar.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int calendarType;
    /**
     * Set when the launching intent's action is "oms.mmc.ziwei.ACTION_ADD_PERSON". It hides the
     * chart choice and skips the avatar save and navigation after saving.
     */
    private boolean isAddPersonAction = false;
    private boolean notLeapMonth;
    private LunarDataTimePopupWindow dateTimePopup;
    private InputMethodManager inputMethodManager;
    private AvatarUtil avatarUtil;

    /**
     * The popup is created on first use with this activity as its date listener;
     * setAccurateHour(false) is applied once at creation.
     */
    private LunarDataTimePopupWindow getDateTimePopup() {
        if (dateTimePopup == null) {
            dateTimePopup = new LunarDataTimePopupWindow(this, this);
            dateTimePopup.setAccurateHour(false);
        }

        return dateTimePopup;
    }

    /**
     * 是否中文字符；
     */
    public static boolean isChineseChar(char c) {
        // Only these three Unicode blocks count; characters elsewhere, such as CJK Extension B,
        // which Java sees as surrogate halves, return false.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 仅保留字母
     */
    public static String keepLettersOnly(String str) {
        // Removes every character that is not an ASCII letter, so "a1é" becomes "a".
        String regex = "[^a-zA-Z]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    public void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        if (null != text) {
            // The EditText's text is an Editable, which is Spannable, so the cast holds and the
            // caret goes after the last character.
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, spanText.length());
        }
    }

    private void savePerson() {
        String name = nameEdit.getText().toString().trim();
        // A blank or whitespace-only name is replaced by a placeholder string resource.
        if (Util.isEmpty(name)) {
            name = getString(R.string.ziwei_plug_addperson_no_name);
        }

        String gender = "female";
        if (genderGroup.getCheckedRadioButtonId() == R.id.radio_male) {
            gender = "male";
        }

        String calType = "solar";
        if (calendarType != 0) {
            calType = "lunar";
        }
        final Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so stored month 3 becomes index 2 (March). The hour is
        // passed as hour of day, and minutes, seconds and milliseconds are zeroed so the birthday
        // falls on a whole hour.
        calendar.set(year, month - 1, day, hour, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final RecordModel recordModel = new RecordModel();
        recordModel.setName(name);
        recordModel.setGender(gender);
        recordModel.setBirthday(TimeUtil.formatTime(calendar.getTimeInMillis()));
        recordModel.setTimezone(PayHelper.getTimeZoneOffsetHours());
        recordModel.setCalendarType(calType);
        recordModel.setDefaultHour(false);

        // Creation is asynchronous, and onClick finishes the activity right after savePerson
        // returns, so this callback can run after finish. A null or empty id stores nothing
        // locally.
        ContactRepository.createRecord(recordModel, new OnDataCallBack<String>() {
            @Override
            public void onData(String s) {
                if (!TextUtils.isEmpty(s)) {
                    recordModel.setId(s);
                    saveContactId(recordModel, s);
                }
            }
        });

    }

    /**
     * 保存人物
     */
    private void saveContactId(final RecordModel recordModel, final String contactId) {
        // The contact is cached and its id made current before any screen opens, since both next
        // screens receive only that id.
        ContactManager.getInstance().saveContact(recordModel);
        ContactManager.getInstance().saveCurrentRecordId(contactId);
        if (!isAddPersonAction) {
            saveAvatar(contactId);
            // The tianpan choice opens the chart analysis detail screen; any other choice opens
            // the yearly screen for the year held by YearControlHelper.
            if (mingPanGroup.getCheckedRadioButtonId() == R.id.radio_tianpan) {
                Intent intent = new Intent(this, MingPanAnalysisDetailActivity.class);
                intent.putExtras(MingPanAnalysisDetailActivity.newArguments(0, contactId, true));
                startActivity(intent);

                // key_show_liu_or_ming records 1 for the chart screen or 2 for the yearly screen,
                // and is written only while the guide flag is unset.
                if (!SpUtil.getBoolean(this, "key_guide_is_show")) {
                    SpUtil.putInt(this, "key_show_liu_or_ming", 1);
                }

            } else {
                Intent intent = new Intent(this, LiuNianActivity.class);
                intent.putExtras(LiuNianActivity.createArgs(contactId, YearControlHelper.getInstance().getYear()));
                startActivity(intent);
                if (!SpUtil.getBoolean(this, "key_guide_is_show")) {
                    SpUtil.putInt(this, "key_show_liu_or_ming", 2);
                }
            }

            // RESULT_OK is set only on this path, so callers using the add-person action get no
            // result code from here.
            setResult(RESULT_OK);
        }
    }

    /**
     * 初始化默认出生时间；
     */
    private void initDefaultValues() {
        // The defaults are today's solar date; hour stays 0 until the picker reports one.
        calendarType = 0;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        if ("oms.mmc.ziwei.ACTION_ADD_PERSON".equals(getIntent().getAction())) {
            isAddPersonAction = true;
        }
    }

    private void showDatePicker() {
        View rootView = getWindow().getDecorView();
        // getPopupOffset returns 0, so the popup sits flush at the bottom of the window;
        // overriding it changes the y offset.
        getDateTimePopup().showAtLocation(rootView, Gravity.BOTTOM, 0, getPopupOffset(this));
    }

    /**
     * 校验名字和出生时间；
     */
    private boolean validateInput(boolean showWarn) {
        // Checks the untrimmed name and the date button text, which onDateSetWithFlag fills.
        // Silent calls (showWarn false) ignore the result, while the save click uses it to block
        // saving.
        if (Util.isEmpty(nameEdit.getText().toString())) {
            if (showWarn) {
                Toast.makeText(this, R.string.ziwei_plug_add_person_tips_name, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        if (Util.isEmpty(dateButton.getText().toString())) {
            if (showWarn) {
                Toast.makeText(this, R.string.ziwei_plug_add_person_tips_date, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        return true;
    }

    public int getPopupOffset(Activity activity) {
        return 0;
    }

    @Override
    public void onImageChanged(String file) {
        // An empty path is ignored. The decoded bitmap is kept for saveAvatar, which runs only
        // after the record gets an id.
        if (!TextUtils.isEmpty(file)) {
            avatarBitmap = ImageUtil.loadBitmap(file);
            cameraImage.setImageBitmap(avatarBitmap);
        }
    }

    public void saveAvatar(String id) {
        ZiWeiDirControl.saveHeadPic(this, avatarBitmap, id);
    }

    @Override
    public void onDateSetWithFlag(LunarDateTimeView view, int type, int year, int month, int day, int time_index, String date, boolean isG) {
        Objects.toString(view);
        this.year = year;
        this.month = month;
        this.day = day;
        this.calendarType = type;
        // The button shows the picker's formatted date, which makes the date check in
        // validateInput pass from then on.
        dateButton.setText(date);
        this.hour = time_index;
        validateInput(false);
        notLeapMonth = !isG;
    }

    @Override
    public void afterTextChanged(Editable s) {
        validateInput(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards camera and gallery results to AvatarUtil, which reports the chosen file back
        // through onImageChanged.
        avatarUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == saveButton) {
            if (validateInput(true)) {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The stored fields are compared with today's solar date, whatever calendarType
                // is, checking year, then month in the same year, then day in the same month. If
                // today is the 10th of May, June of this year and the 11th of May are rejected
                // while the 10th passes. The hour is not checked.
                if (year > currentYear) {
                    Toast.makeText(this, R.string.ziwei_plug_analysis_tips_time, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (month > currentMonth && currentYear == year) {
                    Toast.makeText(this, R.string.ziwei_plug_analysis_tips_time, Toast.LENGTH_SHORT).show();

                    return;
                }
                if (day > currentDay && currentYear == year && month == currentMonth) {
                    Toast.makeText(this, R.string.ziwei_plug_analysis_tips_time, Toast.LENGTH_SHORT).show();

                    return;
                }
                // The record is created asynchronously, while the broadcast, the push-time record
                // and finish run at once.
                savePerson();
                ZiWeiRemindReceiverUser.sendAddPersonBroadcast(AddPersonActivity.this, "add_person_action");
                LocalPushSetting.recordAddUserTime(this);
                finish();
            }

        } else if (id == R.id.add_person_date_btn) {
            // The keyboard is hidden first so the date popup is not covered.
            inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            showDatePicker();
        } else if (v == cameraImage) {
            avatarUtil.showChooseDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ziwei_plug_activity_add_person);
        initDefaultValues();
        setHomeUpEnabled(true);
        setDisplayTitleEnabled(true);
        avatarUtil = new AvatarUtil(getActivity());
        avatarUtil.setImgListener(this);
        setTitleRes(R.string.ziwei_plug_add_person_title);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mingPanGroup = findViewById(R.id.mingpan_group);
        genderGroup = findViewById(R.id.gender_radio_group);
        nameEdit = findViewById(R.id.add_person_name_edit);
        dateButton = findViewById(R.id.add_person_date_btn);
        saveButton = findViewById(R.id.save_btn);
        cameraImage = findViewById(R.id.ziwei_plug_image_camera);


        if (isAddPersonAction) {
            // INVISIBLE keeps the chart-choice area's space in the layout while hiding it.
            findViewById(R.id.panlai_layout).setVisibility(View.INVISIBLE);
            saveButton.setText(R.string.ziwei_plug_add_person_confirm);
        }

        // These listeners only hide the keyboard; the RadioGroup still handles the checked state.
        findViewById(R.id.radio_male).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

            }
        });
        findViewById(R.id.radio_female).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

            }
        });

        nameEdit.addTextChangedListener(this);
        saveButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        cameraImage.setOnClickListener(this);

        // A silent first check; no toast appears before the user acts.
        validateInput(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 过滤除汉字和字母以外的字符
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Rebuilds the text as the part before start, the inserted characters reduced to CJK
        // ideographs and ASCII letters, and the part after. Typing "a1" after "张" gives "张a".
        // setText fires this watcher again, but then every inserted character is kept, the text is
        // unchanged and no further setText happens. The caret is moved to the end.
        String contents = nameEdit.getText().toString();
        CharSequence str_A = "";
        StringBuilder str_B = new StringBuilder();
        CharSequence str_C = "";
        str_A = contents.subSequence(0, start);
        str_C = contents.subSequence(start + count, s.length());
        // Pure deletions (count 0) have nothing to filter and are left alone.
        if (count >= 1) {
            CharSequence str_in = contents.subSequence(start, start + count);
            for (int i = 0; i < str_in.length(); i++) {
                char c = str_in.charAt(i);
                if (isChineseChar(c)) {
                    str_B.append(c);
                } else {
                    String letters = keepLettersOnly("" + c);
                    if (letters != null && !letters.equals("")) {
                        str_B.append(letters);
                    }
                }
            }
            String Newstr = (str_A + str_B.toString().trim() + str_C);
            if (!Newstr.equals(contents)) {
                nameEdit.setText(Newstr);
                moveCursorToEnd(nameEdit);
            }
        }
    }
}
