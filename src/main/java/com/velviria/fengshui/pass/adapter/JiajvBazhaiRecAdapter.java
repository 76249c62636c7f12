/*
 * Binds furniture rows from strings "name,type,status,drawableName" into a name, a 宜/忌 tag, an
 * image found by drawable name, and a lock icon. The tag is visible only when SettlementManager
 * reports "fengshui_jiajv" as unlocked or DataUtilss.isVip2() is true. Otherwise only the types
 * "balcony" and "gate" show the tag, and every other row shows the lock instead. A click reports
 * the name, type, position and that locked flag to an optional ClickListen. The unlock state is
 * checked on every bind, so refresh() or setItems redraws rows after it changes.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.settlement.SettlementManager;
import com.velviria.fengshui.pass.utils.DataUtilss;

import java.util.List;

public class JiajvBazhaiRecAdapter extends RecyclerView.Adapter<JiajvBazhaiRecAdapter.Jbra> {

    private Activity activity;
    private ClickListen clickListener;

    private List<String> items;

    public JiajvBazhaiRecAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Jbra onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_bazhai, parent, false);
        return new Jbra(view);
    }

    /**
     * The context argument is not used; this only rebinds all rows so a changed unlock state is
     * read again.
     */
    public void refresh(Context context) {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull Jbra holder, final int position) {
        // A malformed item, for example one with fewer than four fields, throws partway through.
        // The exception is caught, so the recycled row keeps whatever was set before the failing
        // step.
        try {
            // item format: name,type,status,drawableName
            final String item = items.get(position);
            final String name = item.split(",")[0];
            // The row defaults to 忌 with its background. Only status "吉利" or "不好不坏" switches it to
            // 宜. For example, "Sofa,balcony,吉利,img" gives 宜.
            String attribute = "忌";
            String status = item.split(",")[2];
            boolean locked = false;
            if (status.equals("吉利") || status.equals("不好不坏")) {
                attribute = "宜";
                holder.goodText.setBackgroundResource(R.drawable.item_jiajv_bazhai_yiji_bg);
            } else {
                holder.goodText.setBackgroundResource(R.drawable.item_jiajv_bazhai_ji_bg);
            }
            // With neither the unlock nor the VIP flag, "Sofa,balcony,..." still shows its tag and
            // is not locked, while "Bed,bedroom,..." shows the lock and is reported as locked.
            if (SettlementManager.getInstance().isUnlocked("fengshui_jiajv") || DataUtilss.isVip2()) {
                holder.lockImage.setVisibility(View.GONE);
                holder.goodText.setVisibility(View.VISIBLE);
            } else {
                if (item.split(",")[1].equals("balcony") || item.split(",")[1].equals("gate")) {
                    holder.lockImage.setVisibility(View.GONE);
                    holder.goodText.setVisibility(View.VISIBLE);
                } else {
                    holder.lockImage.setVisibility(View.VISIBLE);
                    holder.goodText.setVisibility(View.GONE);
                    locked = true;
                }
            }
            holder.nameText.setText(name);
            holder.goodText.setText(attribute);
            // The fourth field is a drawable resource name looked up in this app's package.
            // getIdentifier returns 0 when no drawable has that name.
            holder.bazhaiImage.setImageResource(activity.getResources().getIdentifier(item.split(",")[3], "drawable", activity.getPackageName()));
            // locked is reassigned above, so a final copy is needed for the anonymous listener to
            // capture it.
            final boolean finalLocked = locked;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // The type, the second field, is split again at click time from the
                        // captured item string.
                        clickListener.onBazhaiClick(name, item.split(",")[1], position, finalLocked);
                    }
                }
            });
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

    }

    public class Jbra extends RecyclerView.ViewHolder {

        private TextView nameText;

        private TextView goodText;

        private ImageView bazhaiImage;

        private ImageView lockImage;

        public Jbra(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.jiajvHouse);
            goodText = itemView.findViewById(R.id.jiajvHouseGood);
            bazhaiImage = itemView.findViewById(R.id.jiajvBazhaiImg);
            lockImage = itemView.findViewById(R.id.jiajvLock);
        }
    }

    /**
     * Also rebinds all rows, although the listener is read at click time anyway.
     */
    public void setClickListener(ClickListen listener) {
        this.clickListener = listener;
        notifyDataSetChanged();
    }

    public interface ClickListen {
        void onBazhaiClick(String name, String type, int position, boolean locked);
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
