/*
 * Inflates a coupon row layout into itself and, through bind, fills it with the coupon's value,
 * name and a countdown to expiry. bind must be called after construction, because it looks up
 * child views that exist only once the layout is inflated. formatValue is static, so it can be
 * used without a view.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvavan.mingdeng.R;
import com.talvavan.pay.model.CouponModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponItemView extends LinearLayout {

    public CouponItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.md_coupon_top_item, this, true);
    }

    /**
     * Builds the value text from the coupon type. For "random" and "save" it takes the smaller of
     * save and maxSave, giving save 5.5 and maxSave 3 → "3元". For "discount" it divides the
     * discount by 10 and appends 折. Any other type gives "". "0.##" drops trailing zeros, so 3.0
     * prints as "3".
     */
    public static String formatValue(CouponModel couponModel) {
        String type = couponModel.getType();
        NumberFormat nf = new DecimalFormat("0.##");
        if ("random".equals(type)) {
            return nf.format(Math.min(couponModel.getSave().floatValue(), couponModel.getMaxSave().floatValue())) + "元";

        } else if ("discount".equals(type)) {
            // A zero discount returns 免费 before the division, so the later != 0 check never sees
            // zero.
            if (couponModel.getDiscount() == 0) {
                return "免费";
            }
            return nf.format(couponModel.getDiscount()  != 0 ? couponModel.getDiscount() / 10 : 0) + "折";

        } else if ("save".equals(type)) {
            return nf.format(Math.min(couponModel.getSave().floatValue(), couponModel.getMaxSave().floatValue())) + "元";
        }
        return "";
    }

    public void bind(Context context, CouponModel couponModel, OnClickListener listener) {
        TextView mNum = findViewById(R.id.tv_num);
        TextView mTitle = findViewById(R.id.tv_title);
        TextView mUse = findViewById(R.id.tv_use);
        TextView mTime = findViewById(R.id.tv_time);

        mNum.setText(formatValue(couponModel));
        mTitle.setText(couponModel.getName());
        mUse.setOnClickListener(listener);

        // The expiry string must match this pattern. On a ParseException the time text is left as
        // the layout set it.
        SimpleDateFormat sff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date da = sff.parse(couponModel.getExpiredAt());
            // Milliseconds left until expiry. When this is zero or negative, the time text is not
            // touched.
            long time = da.getTime() - new Date(System.currentTimeMillis()).getTime();
            if (time > 0) {
                // The day count truncates toward zero, so 36 hours left shows as 1天.
                mTime.setText(Html.fromHtml("<font color='red'>" + (int) (time / 60 / 60 / 24 / 1000) + "天</font>后过期", Html.FROM_HTML_MODE_LEGACY));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


}
