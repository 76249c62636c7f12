/*
 * A full-width dialog for choosing a one, three or six month package and confirming payment.
 * Tapping a row layout checks its CheckBox and unchecks the other two through selectDetail, so the
 * rows act as a single choice. The pay button reports the checked option to a PayConfirmListener
 * and closes the dialog. After construction, callers fill in dates and person info through the
 * setters, and can hide the prices.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class LiuyuePayDialog extends Dialog implements View.OnClickListener {
    CheckBox oneMonthCheck;
    CheckBox threeMonthCheck;
    CheckBox sixMonthCheck;
    TextView oneMonthMoney;
    TextView threeMonthMoney;
    TextView sixMonthMoney;
    TextView oneMonthIndexText;

    /**
     * Must be set before the pay button is pressed, because onClick calls it without a null check.
     */
    PayConfirmListener listener;

    public LiuyuePayDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.ziwei_plug_liuyue_pay_dialog);
        setupWindowWidth();
        oneMonthIndexText = findViewById(R.id.liuyue_one_month_index_text);
        findViewById(R.id.liuyue_pay_one_month_lay).setOnClickListener(this);
        findViewById(R.id.liuyue_pay_three_month_lay).setOnClickListener(this);
        findViewById(R.id.liuyue_pay_six_month_lay).setOnClickListener(this);
        findViewById(R.id.liuyue_pay_btn).setOnClickListener(this);
        oneMonthCheck = findViewById(R.id.liuyue_pay_one_month_cheBox);
        threeMonthCheck = findViewById(R.id.liuyue_pay_three_month_cheBox);
        sixMonthCheck = findViewById(R.id.liuyue_pay_six_month_cheBox);
        oneMonthMoney = findViewById(R.id.liuyue_pay_one_month_money);
        threeMonthMoney = findViewById(R.id.liuyue_pay_three_month_money);
        sixMonthMoney = findViewById(R.id.liuyue_pay_six_month_money);
    }

    /**
     * Hides only the price texts; the rows and check boxes stay usable.
     */
    public void hideMoney() {
        oneMonthMoney.setVisibility(View.GONE);
        threeMonthMoney.setVisibility(View.GONE);
        sixMonthMoney.setVisibility(View.GONE);
    }

    /**
     * Sets only the window width, to the display's pixel width, and leaves the height to the
     * layout.
     */
    public void setupWindowWidth() {
        Resources resources = getContext().getResources();
        DisplayMetrics display = resources.getDisplayMetrics();

        int width = display.widthPixels;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Takes one of the three fixed keys that onClick also uses; any other string leaves all three
     * boxes as they are.
     */
    public void selectDetail(String details) {
        switch (details) {
            case "liuyue_detail_one_month":
                oneMonthCheck.setChecked(true);
                threeMonthCheck.setChecked(false);
                sixMonthCheck.setChecked(false);
                break;
            case "liuyue_detail_three_month":
                oneMonthCheck.setChecked(false);
                threeMonthCheck.setChecked(true);
                sixMonthCheck.setChecked(false);
                break;
            case "liuyue_detail_six_month":
                oneMonthCheck.setChecked(false);
                threeMonthCheck.setChecked(false);
                sixMonthCheck.setChecked(true);
                break;
        }
    }

    /**
     * Each date setter looks up its TextView on every call rather than caching it.
     */
    public void setOneMonthDate(String date) {
        ((TextView) findViewById(R.id.liuyue_pay_one_month_date)).setText(date);
    }

    public void setThreeMonthDate(String date) {
        ((TextView) findViewById(R.id.liuyue_pay_three_month_date)).setText(date);
    }

    public void setSixMonthDate(String date) {
        ((TextView) findViewById(R.id.liuyue_pay_six_month_date)).setText(date);
    }

    /**
     * Takes a SpannableString so that parts of the info text can carry their own styling.
     */
    public void setPersonInfo(SpannableString info) {
        ((TextView) findViewById(R.id.liuyue_pay_person_info)).setText(info);
    }

    public void setConfirmListener(PayConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.liuyue_pay_one_month_lay) {
            selectDetail("liuyue_detail_one_month");
            return;
        }
        if (id == R.id.liuyue_pay_three_month_lay) {
            selectDetail("liuyue_detail_three_month");
            return;
        }
        if (id == R.id.liuyue_pay_six_month_lay) {
            selectDetail("liuyue_detail_six_month");
            return;
        }
        // The boxes are read in the order one, three, six, so the first checked box wins. If none
        // is checked, no listener method runs, but the dialog is still dismissed.
        if (id == R.id.liuyue_pay_btn) {
            if (oneMonthCheck.isChecked()) {
                listener.onOneMonthConfirm();
            } else if (threeMonthCheck.isChecked()) {
                listener.onThreeMonthConfirm();
            } else if (sixMonthCheck.isChecked()) {
                listener.onSixMonthConfirm();
            }
            dismiss();
        }
    }

    /**
     * Gets at most one call per press of the pay button, matching the option checked at that
     * moment.
     */
    public static interface PayConfirmListener {
        public void onOneMonthConfirm();

        public void onThreeMonthConfirm();

        public void onSixMonthConfirm();
    }
}
