/*
 * A dialog that can't be cancelled, showing one lamp's image and name, the wish owner, the
 * birthday in lunar form and the wish text. Close dismisses it. Update wish opens WishActivity for
 * a result. An optional 供奉 button hands the lamp to MDManager's click handler. The constructor
 * sets the content view before adjusting the window and filling views, since both depend on it.
 */
package com.talvavan.mingdeng.view;

import oms.mmc.fortunetelling.independent.ziwei.view.BaseDialog;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavan.mingdeng.MDManager;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.WishActivity;
import com.talvavan.mingdeng.model.LampDetailData;
import com.talvavan.mingdeng.model.LampDetailWish;

import java.util.Calendar;

import mmc.image.MMCImageLoader;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.tools.Umeng;

public class EventDialog extends BaseDialog implements View.OnClickListener {

    private LampDetailData lampData;
    private Activity activity;

    /**
     * The order matters: fillViews calls findViewById, which needs the content view set first.
     */
    public EventDialog(Activity activity, LampDetailData lampData) {
        super(activity);
        this.activity = activity;
        this.lampData = lampData;
        setContentView(R.layout.qfmd_event_dialog);
        adjustWindow();
        configureDialog();
        fillViews();
    }

    private void configureDialog() {
        // With both off, only the close view or another button can dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void fillViews() {
        View closeView = findViewById(R.id.qfmdEventDialogCloseView);
        View updateBtn = findViewById(R.id.qfmdUpdateWishBtn);

        closeView.setOnClickListener(this);
        updateBtn.setOnClickListener(this);

        ImageView lampImage = findViewById(R.id.qfmdEventDialogLamp);
        // The default drawable is shown until the remote image loads, or if it fails.
        MMCImageLoader.getInstance().displayImage(activity, lampData.getImage(), lampImage, R.drawable.qifu_lamp_default);

        TextView lampNameView = findViewById(R.id.qfmdEventDialogLampName);
        TextView yuanZhuView = findViewById(R.id.qfmdEventDialogYuanZhu);
        TextView birthdayView = findViewById(R.id.qfmdEventDialogBirthday);
        TextView gongfengBtn = findViewById(R.id.qfmdGongfengBtn);
        TextView wishContentView = findViewById(R.id.qfmdEventDialogWishContent);

        lampNameView.setText(lampData.getName());
        // The button is only wired to this listener when enabled, so onClick never sees it while
        // hidden.
        if (MDManager.getInstance().isGongfengEnabled()) {
            gongfengBtn.setVisibility(View.VISIBLE);
            gongfengBtn.setOnClickListener(this);
        } else {
            gongfengBtn.setVisibility(View.GONE);
        }


        // getWish() may be null here, as onClick also allows.
        LampDetailWish wish = lampData.getWish();
        yuanZhuView.setText("缘主：" + (wish == null ? "" : wish.getWish_bless()));
        String timelong = wish == null ? null : wish.getWish_birthday();
        if (TextUtils.isEmpty(timelong)) {
            birthdayView.setText("生辰：");
        } else {
            Calendar calendar = Calendar.getInstance();
            // 超过11位视为毫秒，否则为秒
            if (String.valueOf(timelong).length() > 11) {
                calendar.setTimeInMillis(Long.parseLong(timelong));
            } else {
                calendar.setTimeInMillis(Long.parseLong(timelong) * 1000);
            }
            // The solar date is converted and normalised to lunar. The time-of-day part comes from
            // the solar calendar's hour.
            Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);
            lunar = LunarCalendarConvert.normalizeLunar(lunar);
            String lunarTime = Lunar.getLunarDateString(activity, lunar).concat(Lunar.getLunarTimeStringZaowan(activity, calendar.get(Calendar.HOUR_OF_DAY), true));
            birthdayView.setText("生辰：" + lunarTime);
        }

        // A missing wish and an empty wish text both show the same placeholder.
        if (wish == null || TextUtils.isEmpty(wish.getWish_content())) {
            wishContentView.setText("您还没有填写愿望");
        } else {
            wishContentView.setText(wish.getWish_content());
        }

    }

    /**
     * Width is the screen width minus 180 raw pixels, not dp. Height wraps the content, and the
     * dialog is centred.
     */
    public void adjustWindow() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) dm.widthPixels - 180;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.qfmdEventDialogCloseView) {
            dismiss();

        } else if (view.getId() == R.id.qfmdUpdateWishBtn) {
            // The dialog is dismissed before launching. listId is only put in the intent when a
            // wish exists. Request code 100 comes back to the activity's onActivityResult.
            dismiss();
            Intent intent = new Intent(activity, WishActivity.class);
            if (lampData.getWish() != null) {
                intent.putExtra("listId", lampData.getWish().getList_id());
            }
            activity.startActivityForResult(intent, 100);

        } else if (view.getId() == R.id.qfmdGongfengBtn) {
            // Logs the click, then leaves opening the lamp page to the host's click handler.
            Umeng.trackEvent(activity, "V1014_mingdeng_gongfeng_click");
            MDManager.getInstance().getClickHandler().openLampPage(activity, lampData);

        }
    }
}
