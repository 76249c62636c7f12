/*
 * Collects a name, a birthday from a lunar-capable date picker and a wish text, then submits them
 * to update the lamp entry named by the "listId" extra. initViews wires the title bar, the form
 * fields and the confirm button. Touching the birthday field opens the picker, whose callback
 * fills the private birthday and lunarFlag fields that submitWish later sends. Confirming checks
 * the three inputs and only then calls submitWish. submitWish shows a wait dialog and posts the
 * form; when the reply has status "1" and a lamp id, it broadcasts an update and returns the
 * parsed lamp with RESULT_OK.
 */
package com.talvavan.mingdeng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.util.HttpManager;
import com.talvavan.mingdeng.util.UmengUtils;
import com.talvavan.mingdeng.view.ProgressWaitDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import oms.mmc.widget.LunarDataTimePopupWindow;
import oms.mmc.widget.LunarDateTimeView;

import org.json.JSONException;
import org.json.JSONObject;

public class WishActivity extends AppCompatActivity {
    private EditText nameInput;
    private EditText birthdayInput;
    private EditText contentInput;

    /**
     * Unix time in seconds as a string, set only by the picker callback; it stays empty until a
     * date is chosen, and the confirm check tests this field, not the visible text.
     */
    private String birthday = "";
    /**
     * The picker's lunar value as a string, sent as wish_islunar; it stays "0" if no date is ever
     * picked.
     */
    private String lunarFlag = "0";
    /**
     * Created on the first showBirthdayPicker call and reused after that, so its listener is
     * attached once.
     */
    private LunarDataTimePopupWindow lunarPicker;
    private String listId = "";
    /**
     * Copied from the launching intent, false when the extra is absent, and passed on in the
     * update broadcast.
     */
    private boolean needDaoLiang = false;


    private void submitWish() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wish_birthday", birthday);
        params.put("wish_islunar", lunarFlag);
        params.put("wish_bless", nameInput.getText().toString());
        params.put("wish_content", contentInput.getText().toString());
        // wish_name is always sent empty; the typed name goes out as wish_bless.
        params.put("wish_name", "");

        // Closed in onFinish rather than onSuccess, so requests that end in error also close it.
        final ProgressWaitDialog waitDialog = new ProgressWaitDialog(WishActivity.this);
        waitDialog.showDialog();
        HttpManager.updateLamp(WishActivity.this, listId, params, new StringCallback() {
            @Override
            public void onFinish() {
                waitDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // getString throws JSONException for a missing key, which is caught below; any
                    // other status, a null model or a null lamp id leaves the form open with no
                    // message.
                    if ("1".equals(object.getString("status"))) {
                        String content = object.getString("content");
                        Gson gson = new Gson();
                        MyLampModel myLampModel = gson.fromJson(content, MyLampModel.class);
                        if (myLampModel != null && myLampModel.getLamp_id() != null) {
                            Intent intent = new Intent();
                            // The needDaoLiang extra is added only when the flag is true, so
                            // receivers find it absent otherwise.
                            intent.setAction("qifumingdeng_update");

                            if(isNeedDaoLiang(WishActivity.this)){
                                intent.putExtra("needDaoLiang",true);
                            }

                            sendBroadcast(intent);

                            Intent data = new Intent();
                            data.putExtra("data", myLampModel);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showBirthdayPicker() {
        if (lunarPicker == null) {
            lunarPicker = new LunarDataTimePopupWindow(this, new LunarDateTimeView.OnDateSetListener() {
                @Override
                public void onDateSet(LunarDateTimeView view, int lunar, int year, int month, int day, int hour, String date) {
                    Calendar calendar = Calendar.getInstance();

                    // Calendar months are zero-based, so picker month 3 becomes index 2 (March);
                    // minute and second are zeroed.
                    calendar.set(year, month - 1, day, hour, 0, 0);
                    birthdayInput.setText(date);
                    lunarFlag = String.valueOf(lunar);
                    // getInstance keeps the current milliseconds, which set does not clear;
                    // integer division drops them, e.g. 1700000000123 ms becomes "1700000000".
                    birthday = String.valueOf(calendar.getTimeInMillis() / 1000);
                    birthdayInput.clearFocus();
                }
            });
        }
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom of the window that owns
        // the decor view.
        View rootView = getWindow().getDecorView();
        lunarPicker.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }


    private void initViews() {
        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.qfmdTitleNameView)).setText(R.string.md_fill_info);
        findViewById(R.id.qfmdTitleRightView).setVisibility(View.GONE);
        ImageView mainTopBg = findViewById(R.id.qfmdMainTopBg);
        mainTopBg.setBackgroundResource(R.drawable.qifu_main_top_bg2);

        nameInput = findViewById(R.id.qfmdWishName);
        birthdayInput = findViewById(R.id.qfmdWishBirthday);
        birthdayInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every touch event, not only a tap, and returns false so the EditText
                // still handles it; TYPE_NULL and the hidden keyboard leave the picker as the only
                // way to set a birthday.
                birthdayInput.clearFocus();
                birthdayInput.setInputType(InputType.TYPE_NULL);

                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                if (manager != null) {
                    manager.hideSoftInputFromWindow(birthdayInput.getWindowToken(), 0);
                }
                showBirthdayPicker();
                return false;
            }
        });
        contentInput = findViewById(R.id.qfmdWishContent);
        findViewById(R.id.qfmdWishOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded on every press, before the checks, so rejected attempts count as well.
                UmengUtils.recordEvent(getApplicationContext(),"明灯_灯_点灯：v1024_qfmd_qingdengge_diandeng_diandeng_OK");
                // Checks run in the order name, birthday, content, and only the first empty one is
                // reported.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    Toast.makeText(WishActivity.this, R.string.md_shuru_name, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(birthday)) {
                    Toast.makeText(WishActivity.this, R.string.md_shuru_birthday, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(contentInput.getText().toString())) {
                    Toast.makeText(WishActivity.this, R.string.md_shuru_xinyuan, Toast.LENGTH_SHORT).show();
                } else {
                    submitWish();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_wish_content);
        listId = getIntent().getStringExtra("listId");
        needDaoLiang = getIntent().getBooleanExtra("needDaoLiang",false);
        // finish only schedules closing, so initViews still runs when listId is empty.
        if (TextUtils.isEmpty(listId)) {
            Toast.makeText(this, "listid为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        initViews();
    }


    /**
     * These static helpers take the instance explicitly and give other code in the package access
     * to private state; submitWish reads needDaoLiang through this one.
     */
    static boolean isNeedDaoLiang(WishActivity wishActivity) {
        return wishActivity.needDaoLiang;
    }


    static String getBirthday(WishActivity wishActivity) {
        return wishActivity.birthday;
    }

    static EditText getBirthdayInput(WishActivity wishActivity) {
        return wishActivity.birthdayInput;
    }


    static EditText getContentInput(WishActivity wishActivity) {
        return wishActivity.contentInput;
    }

    static EditText getNameInput(WishActivity wishActivity) {
        return wishActivity.nameInput;
    }

    static void setBirthday(WishActivity wishActivity, String birthday) {
        wishActivity.birthday = birthday;
    }

    static void setLunarFlag(WishActivity wishActivity, String lunarFlag) {
        wishActivity.lunarFlag = lunarFlag;
    }

    static void doSubmit(WishActivity wishActivity) {
        wishActivity.submitWish();
    }

    static void showPicker(WishActivity wishActivity) {
        wishActivity.showBirthdayPicker();
    }


}
