/*
 * Renders pay channels as list rows, each with an icon, name, description, an optional
 * recommendation tip and a price adjustment badge, and tracks which single channel is selected.
 * The hosting list has one extra row at the top, so onItemClick shifts the clicked position down
 * by one before storing it. It then redraws the radio buttons and informs the OnPosSelectCallback.
 * selectedPosition indexes items and starts at 0, so the first channel is checked before any
 * click.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvavan.pay.model.PayChannelModel;

import java.text.DecimalFormat;
import java.util.List;

import mmc.image.MMCImageLoader;

public class PayListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private List<PayChannelModel> items;
    private OnPosSelectCallback posSelectCallback;
    /**
     * The "0.##" pattern drops trailing zeros: 5.0 prints as "5" and 5.25 as "5.25".
     */
    private DecimalFormat priceFormat;

    //由于顶部占一位，点击位置需减1
    private int selectedPosition = 0;

    /**
     * context must be an Activity, because getView casts it for the image loader; the items list
     * is stored as passed.
     */
    public PayListAdapter(Context context, List<PayChannelModel> items) {
        this.context = context;
        this.items = items;
        priceFormat = new DecimalFormat("0.##");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PayChannelModel getItem(int i) {
        return items.get(i);
    }

    public void setPosSelectCallback(OnPosSelectCallback posSelectCallback) {
        this.posSelectCallback = posSelectCallback;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled, so every branch below sets visibility and text explicitly to clear
        // whatever a previous item left on the reused views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.pay_mode_icon_img);
            holder.nameView = convertView.findViewById(R.id.pay_mode_name);
            holder.descriptionView = convertView.findViewById(R.id.pay_mode_description);
            holder.recommendView = convertView.findViewById(R.id.pay_mode_recommend);
            holder.radioButton = convertView.findViewById(R.id.pay_mode_rbtn);
            holder.discountView = convertView.findViewById(R.id.pay_mode_discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PayChannelModel item = getItem(i);
        MMCImageLoader.getInstance().displayImage((Activity) context, item.getIconUrl(),
                holder.iconView,
                0);
        holder.nameView.setText(item.getName());
        holder.descriptionView.setText(item.getDescription());
        // When a tip has non-empty info, it replaces the description set just above; an empty tip
        // title hides the recommend badge.
        PayChannelModel.Tip payTip = item.getPayTip();
        if (payTip == null) {
            holder.recommendView.setVisibility(View.GONE);
        } else {
            String tipTitle = payTip.getTitle();
            String tipInfo = payTip.getInfo();
            if (!TextUtils.isEmpty(tipTitle)) {
                holder.recommendView.setVisibility(View.VISIBLE);
                holder.recommendView.setText(tipTitle);
            } else {
                holder.recommendView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tipInfo)) {
                holder.descriptionView.setText(tipInfo);
            } else {
                holder.descriptionView.setText(item.getDescription());
            }
        }

        if (selectedPosition == i) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        PayChannelModel.PriceAdjustment adjustment = item.getAdjustment();
        if (adjustment == null) {
            holder.discountView.setVisibility(View.GONE);
            return convertView;
        }
        String type = adjustment.getType();
        if (TextUtils.isEmpty(type)) {
            holder.discountView.setVisibility(View.GONE);
            return convertView;
        }
        holder.discountView.setVisibility(View.VISIBLE);
        float amount = adjustment.getAmount();
        String result;
        // For "discount" the amount is divided by ten before display, so 85 shows as 8.5, and zero
        // or negative amounts show 0.0. "save" formats the raw amount with priceFormat, and an
        // unknown non-empty type leaves the badge visible but blank.
        if ("random".equals(type)) {
            result = convertView.getContext().getString(R.string.pay_coupon_dis_random);
            holder.discountView.setText(result);
        } else if ("discount".equals(type)) {
            if (amount > 0) {
                amount = amount / 10;
            } else {
                amount = 0;
            }
            result = convertView.getContext().getString(R.string.pay_coupon_dis_sale, String.valueOf(amount));
            holder.discountView.setText(result);
        } else if ("save".equals(type)) {
            result = convertView.getContext()
                    .getString(R.string.pay_coupon_dis_hongbao, priceFormat.format(adjustment.getAmount()));
            holder.discountView.setText(result);
        } else {
            holder.discountView.setText("");
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int po, long id) {
        // Position 0 is the header row and is ignored; tapping list position 3 stores index 2, the
        // third item.
        if (po == 0) {
            return;
        }
        selectedPosition = po - 1;
        notifyDataSetChanged();
        if (posSelectCallback != null) {
            posSelectCallback.onPosSelected(selectedPosition);
        }
    }

    private static class ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView descriptionView;
        private TextView recommendView;
        private RadioButton radioButton;
        private TextView discountView;
    }

    public interface OnPosSelectCallback {
        void onPosSelected(int pos);
    }
}
