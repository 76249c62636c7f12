/*
 * Supplies coupon rows to a ListView from a list it owns, which replaceCoupons swaps in wholesale.
 * For each row, getView picks the headline by coupon type. A "random" or "save" coupon shows the
 * saving, capped at its maximum. A "discount" coupon shows either a free label or the discount
 * divided by ten followed by 折. Any other type shows nothing. Each row also shows the name and the
 * minimum spend from the coupon's scope. When the expiry string splits into two parts, the row
 * shows the first part. Rows reuse inflated views through a ViewHolder stored as the view tag.
 */
package com.talvavan.pay.coupon;

import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavan.pay.R;
import com.talvavan.pay.Spanny;
import com.talvavan.pay.model.CouponModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    /**
     * Formats every amount in a row: saving, discount value and minimum spend.
     */
    DecimalFormat priceFormat;
    private List<CouponModel> coupons;
    /**
     * Currency text placed after savings and before the minimum-spend amount.
     */
    private String unit;

    /**
     * Starts with an empty list, so getCount is 0 until replaceCoupons is called.
     */
    public CouponAdapter(DecimalFormat format, String unit) {
        this.priceFormat = format;
        this.unit = unit;
        this.coupons = new ArrayList<>();
    }

    @Override
    public CouponModel getItem(int position) {
        return coupons.get(position);
    }

    /**
     * Copies the given items into the adapter's own list, so the caller's list is not kept. Then
     * it tells the ListView to redraw.
     */
    public void replaceCoupons(List<CouponModel> datas) {
        this.coupons.clear();
        this.coupons.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they are not stable across replaceCoupons.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int listItemLayout = R.layout.pay_coupon_list_item;

        ViewHolder vh;
        // A recycled row already carries its ViewHolder as its tag. Only new rows are inflated and
        // looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(listItemLayout, parent, false);
            vh = new ViewHolder();
            vh.saleView = convertView.findViewById(R.id.pay_coupon_list_item_sale);
            vh.nameView = convertView.findViewById(R.id.pay_coupon_list_item_text);
            vh.limitView = convertView.findViewById(R.id.pay_coupon_list_item_limit);
            vh.dateView = convertView.findViewById(R.id.pay_coupon_list_item_date);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        CouponModel model = getItem(position);

        String type = model.getType();
        if ("random".equals(type)) {

            // The saving is capped by the maximum. A save of 30 with a maxSave of 20 shows as 20
            // at double size, followed by the unit.
            float save = Math.min(model.getSave(), model.getMaxSave());

            Spanny spanny = new Spanny();
            spanny.appendSpan(priceFormat.format(save), new RelativeSizeSpan(2.0f));
            spanny.append(unit);
            vh.saleView.setText(spanny);
        } else if ("discount".equals(type)) {

            float discount = model.getDiscount();
            // A discount of exactly 0 is shown as the free label instead of a number.
            if (discount == 0) {

                Spanny spanny = new Spanny();
                spanny.appendSpan(parent.getContext().getString(R.string.pay_coupon_free), new RelativeSizeSpan(2.0f));
                vh.saleView.setText(spanny);
            } else {
                // Stored discounts are divided by ten for display, so 85 shows as 8.5 followed by
                // 折. PayCouponFragment divides the same value by one hundred when it computes the
                // price.
                discount = model.getDiscount() != 0 ? model.getDiscount() / 10f : 0;

                Spanny spanny = new Spanny();
                spanny.appendSpan(priceFormat.format(discount), new RelativeSizeSpan(2.0f));
                spanny.append("折");
                vh.saleView.setText(spanny);
            }
        } else if ("save".equals(type)) {

            float save = Math.min(model.getSave(), model.getMaxSave());

            Spanny spanny = new Spanny();
            spanny.appendSpan(priceFormat.format(save), new RelativeSizeSpan(2.0f));
            spanny.append(unit);
            vh.saleView.setText(spanny);
        } else {

            // An unknown type clears the headline, which also removes text left from a recycled
            // row.
            vh.saleView.setText("");
        }

        vh.nameView.setText(model.getName());
        // The minimum spend comes from the scope amount. For example, the unit followed by "100"
        // reads as "spend 100 to use".
        vh.limitView.setText(String.format("满 %1$s%2$s 可用", unit, priceFormat.format(model.getScope().getAmount())));

        String limit = parent.getContext().getString(R.string.pay_coupon_limit);

        // The expiry string is split on single spaces. The date is shown only when there are
        // exactly two pieces, such as a date part and a time part, and then only the first piece
        // is used.
        String[] dates = model.getExpiredAt().split("[ ]");
        if (dates.length == 2) {

            vh.dateView.setVisibility(View.VISIBLE);
            vh.dateView.setText(String.format("%s%s", limit, dates[0]));
        } else {

            // Any other shape hides the date view. A recycled row that showed a date gets hidden
            // here too.
            vh.dateView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's four text views so getView skips findViewById on reuse.
     */
    public static class ViewHolder {
        public TextView saleView;
        public TextView nameView;
        public TextView limitView;
        public TextView dateView;
    }
}
