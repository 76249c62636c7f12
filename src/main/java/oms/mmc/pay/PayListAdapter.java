/*
 * Shows the available online payment methods as a single-choice list and tracks which row is
 * chosen. getView binds each MMCPayOnLineParams item to a recycled row, picks the icon from
 * payModeId and shows a recommendation label when one is set. selectedPosition decides which row's
 * radio button is checked. When the adapter is also set as the list's item click listener, a click
 * moves the selection, redraws the rows and reports the new position to the registered
 * OnSelectedChangedListener.
 */
package oms.mmc.pay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import oms.mmc.R;

/**
 * 支付列表的适配器
 */
public class PayListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * The list is kept as passed, not copied, so changes to it show up after notifyDataSetChanged.
     * A null list fails in getCount.
     */
    private List<MMCPayOnLineParams> items;
    private LayoutInflater inflater;

    /**
     * Not checked against the list size. With an empty list no row matches, and after the list
     * shrinks the selection can point past the end.
     */
    private int selectedPosition = 0; // 默认第一个为选中的
    private OnSelectedChangedListener listener;

    public interface OnSelectedChangedListener {
        void onSelected(int position);
    }

    public PayListAdapter(Context context, List<MMCPayOnLineParams> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MMCPayOnLineParams getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when no recycled row is offered; otherwise the holder stored in
        // the tag saves repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.com_velviria_pay_list_item, parent, false);

            holder.icon = convertView.findViewById(R.id.com_velviria_pay_mode_icon_img);
            holder.name = convertView.findViewById(R.id.com_velviria_pay_mode_name);
            holder.recommend = convertView.findViewById(R.id.com_velviria_pay_mode_recommend);
            holder.description = convertView.findViewById(R.id.com_velviria_pay_mode_description);
            holder.radioButton = convertView.findViewById(R.id.com_velviria_pay_mode_rbtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MMCPayOnLineParams item = items.get(position);
        // 支付渠道的logo
        if (item.payModeId.equals("2")) {
            holder.icon.setImageResource(R.drawable.com_velviria_pay_wx_img);
        } else if(item.payModeId.equals("3")) {
            holder.icon.setImageResource(R.drawable.com_velviria_pay_union_img);
        }else if (item.payModeId.equals("4")){//Google Play
            holder.icon.setImageResource(R.drawable.com_velviria_pay_gm_img);
        }else{
            holder.icon.setImageResource(R.drawable.com_velviria_pay_ali_img);
        }

        holder.name.setText(item.payModeName);
        holder.description.setText(item.description);

        // 如果是推荐的支付方式，则增加推荐标签
        if (item.isRecommend.equals("1")) {
            if (TextUtils.isEmpty(item.recommendString)) {
                holder.recommend.setVisibility(View.GONE);
                holder.description.setTextColor(Color.parseColor("#3D3C3C"));
            } else {
                holder.recommend.setVisibility(View.VISIBLE);
                holder.recommend.setText(item.recommendString);
                holder.description.setTextColor(Color.parseColor("#FF6900"));
            }
        } else {
            holder.recommend.setVisibility(View.GONE);
            holder.description.setTextColor(Color.parseColor("#3D3C3C"));
        }

        // Every row is explicitly checked or unchecked for the same recycling reason, so only the
        // row at selectedPosition shows as checked.
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // notifyDataSetChanged rebinds the visible rows, so the old radio button clears and the
        // new one checks before the listener hears of the change.
        selectedPosition = position;
        this.notifyDataSetChanged();
        if (listener != null) listener.onSelected(selectedPosition);
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView recommend;
        TextView description;
        RadioButton radioButton;
    }
}
