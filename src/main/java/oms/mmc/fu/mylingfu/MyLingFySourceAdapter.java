/*
 * Shows a list of LingFu records in a RecyclerView, one inflated fy_my_lingfu_item row per record,
 * ordered by firstBuyTime from latest to earliest. setItems sorts and stores the list.
 * onBindViewHolder reads the record at each position and fills in the name, label, date, status
 * text, box icon and expiry tip. It also routes three click targets to the listener given through
 * setOnStatusButtonClickListener. One wish dialog is built on first use and reused for every row.
 */
package oms.mmc.fu.mylingfu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.widget.MMCAlertDialog;

public class MyLingFySourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sorted list read by getItemCount and onBindViewHolder; it has no default value, so setItems
     * must run before the RecyclerView queries the adapter.
     */
    private List<LingFu> items;
    /**
     * Receives row clicks; it may stay null, and then every click handler below does nothing.
     */
    private MyLingFuStatusButtonClickListener listener;
    /**
     * Built on the first showWishDialog call and kept afterwards, so it keeps the Context from
     * that first call.
     */
    private MMCAlertDialog wishDialog;


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MyLingFuAdapterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row root's XML layout params resolve
        // against the RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fy_my_lingfu_item, viewGroup, false);
        return new MyLingFuAdapterHolder(view);
    }

    public void setItems(List<LingFu> items) {

        // Sorts the caller's own list in place, so the caller sees the new order too. Example:
        // firstBuyTime 200 against 100 returns -1, so 200 comes first. A null entry compares equal
        // to anything.
        Collections.sort(items, new Comparator<LingFu>() {
            @Override
            public int compare(LingFu l, LingFu l1) {
                // 根据倒序
                if (l != null && l1 != null) {
                    if (l.firstBuyTime < l1.firstBuyTime) {
                        return 1;
                    } else if (l.firstBuyTime == l1.firstBuyTime) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
                return 0;
            }
        });

        // Keeps the given reference and sends no change notification; refreshing the view is left
        // to the caller.
        this.items = items;
    }

    public void setOnStatusButtonClickListener(MyLingFuStatusButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final MyLingFuAdapterHolder holder = (MyLingFuAdapterHolder) viewHolder;
        final LingFu fu = items.get(position);
        // Because the tag is set to fu first, the getTag() == fu checks below always hold, so the
        // margins depend only on position.
        holder.itemView.setTag(fu);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Falls back to wrap_content params when the row has none yet.
        if (layoutParams == null)
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first row gets a 75 px top margin and every other row 30 px; these int margins are
        // raw pixels, not dp.
        if (position == 0 && holder.itemView.getTag() == fu) {
            layoutParams.topMargin = 75;
        } else {
            layoutParams.topMargin = 30;
        }

        // Only the last row gets a 30 px bottom margin. Every other row is reset to 0, because
        // holders are recycled across positions.
        if (position == items.size() - 1 && holder.itemView.getTag() == fu) {
            layoutParams.bottomMargin = 30;
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.itemView.setLayoutParams(layoutParams);

        // Applies when the type is not 7, or when the type is 7 and the id is 8, 0, 1, 2 or 5.
        // Example: type 7 with id 3 skips this, while type 1 with id 3 applies it. Rows that skip
        // it keep whatever box margin the view already holds.
        if ((fu.getType() == 7) && (fu.getId() == 8 || fu.getId() == 0 ||
                fu.getId() == 1 || fu.getId() == 2 || fu.getId() == 5) || fu.getType() != 7) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MyLingFuAdapterHolder.getBox(holder).getLayoutParams();
            if (params != null) {
                params.topMargin = 45;
                MyLingFuAdapterHolder.getBox(holder).setLayoutParams(params);
            }
        }

        final Context context = holder.itemView.getContext();
        MyLingFuAdapterHolder.getName(holder).setText(fu.fuName);
        // The label is shown, prefixed with the gengming string, only when userLabel and its name
        // are non-null and non-empty. Otherwise it is GONE and takes no space.
        if (fu.userLabel != null && fu.userLabel.name != null && !fu.userLabel.name.isEmpty()) {
            MyLingFuAdapterHolder.getLabelName(holder).setVisibility(View.VISIBLE);
            MyLingFuAdapterHolder.getLabelName(holder).setText(context.getString(R.string.fy_my_lingfu_gengming).concat(fu.userLabel.name));
        } else {
            MyLingFuAdapterHolder.getLabelName(holder).setVisibility(View.GONE);
        }
        setStatusIcon(holder, fu);


        // With no wish the view is INVISIBLE rather than GONE, so it still keeps its space in the
        // row.
        if (fu.userLabel != null && fu.userLabel.wish != null && !fu.userLabel.wish.isEmpty()) {
            MyLingFuAdapterHolder.getWish(holder).setVisibility(View.VISIBLE);
            MyLingFuAdapterHolder.getWish(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWishDialog(context, fu);
                }
            });
        } else {
            MyLingFuAdapterHolder.getWish(holder).setVisibility(View.INVISIBLE);
        }
        // Status text is picked in this order: kaiguang without jiachi, then qingfu without
        // kaiguang, then jiachi. If none matches, the recycled holder keeps its earlier text. The
        // expired branch below overwrites the text in any case.
        if (fu.isKaiguang() && !fu.isJiachi()) {
            MyLingFuAdapterHolder.getStatus(holder).setText(context.getString(R.string.fy_my_lingfu_jia_now));
        } else if (fu.isQingfu() && !fu.isKaiguang()) {
            MyLingFuAdapterHolder.getStatus(holder).setText(context.getString(R.string.fy_my_lingfu_kai_now));

        } else if (fu.isJiachi()) {
            MyLingFuAdapterHolder.getStatus(holder).setText(context.getString(R.string.fy_my_lingfu_jia_more));
        }
        // A new formatter is made on each bind, using the device locale. When firstBuyTime is 0,
        // lastTime is shown instead; both are read as epoch milliseconds.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date(fu.firstBuyTime == 0 ? fu.lastTime : fu.firstBuyTime);
        MyLingFuAdapterHolder.getDate(holder).setText(sdf.format(date));

        // An expired record shows the guoqi tip, switches the status text to the huafu tip and
        // hides the huafu button.
        if (LingFu.isExpired(fu)) {
            MyLingFuAdapterHolder.getGuoqi(holder).setVisibility(View.VISIBLE);
            MyLingFuAdapterHolder.getGuoqi(holder).setText(context.getString(R.string.fy_my_lingfu_guoqi_tip));
            MyLingFuAdapterHolder.getStatus(holder).setText(context.getString(R.string.fy_my_lingfu_huafu_tip));
            MyLingFuAdapterHolder.getHuafu(holder).setVisibility(View.INVISIBLE);

        } else {
            MyLingFuAdapterHolder.getHuafu(holder).setVisibility(View.VISIBLE);

            // days is the fractional time left, and floor gives whole days. Example: 0.4 gives day
            // 0, so hours = ceil(9.6) = 10 with tip2. 5.6 gives day 5, shown as rint = 6 with
            // tip1. 31.2 gives day 31 and hides the tip. -0.2 floors to -1 and also hides it.
            float days = LingFu.getInvalidDayFromToday(fu);
            int day = (int) Math.floor(days);
            if (day <= 30 && day >= 0) {
                // 剩余时间不超过30天
                if(day == 0) {
                    // 剩余小时
                    int hour = (int)Math.ceil(days * 24);
                    MyLingFuAdapterHolder.getGuoqi(holder).setVisibility(View.VISIBLE);
                    MyLingFuAdapterHolder.getGuoqi(holder).setText(String.format(context.getString(R.string.fy_my_lingfu_guoqi_tip2), hour));
                } else {

                    MyLingFuAdapterHolder.getGuoqi(holder).setVisibility(View.VISIBLE);
                    // rint rounds halves to even, so 2.5 days displays as 2 and 3.5 as 4.
                    MyLingFuAdapterHolder.getGuoqi(holder).setText(String.format(context.getString(R.string.fy_my_lingfu_guoqi_tip1), (int) (Math.rint(days))));
                }
            } else {
                MyLingFuAdapterHolder.getGuoqi(holder).setVisibility(View.INVISIBLE);
            }
        }

        // Click handlers are set again on each bind and capture the current fu, so a recycled row
        // reports its current record. Status clicks go to onGuoqiClick whether or not the record
        // has expired.
        MyLingFuAdapterHolder.getStatus(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGuoqiClick(fu);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(fu);
                }
            }
        });

        MyLingFuAdapterHolder.getHuafu(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHuafuClick(fu);
                }
            }
        });
    }

    private void setStatusIcon(MyLingFuAdapterHolder holder, LingFu fu) {
        // The default icon is used for a null record and for types other than 7. For type 7 the id
        // picks the icon: 3 geren, 4 hejia, 6 cy, 7 ll, 14 tiger, and any other id keeps qing.
        // Inside each branch the jiachi and kaiguang checks all pick the same drawable, so only
        // type and id change the result.
        int resId = R.drawable.fy_dade_box_status_qing;
        if (fu != null && fu.getType() == 7) {
            if (fu.getId() == 3) {
                if (fu.isJiachi()) {
                    resId = R.drawable.fy_dade_box_status_qing_geren;
                } else if (fu.isKaiguang()) {
                    resId = R.drawable.fy_dade_box_status_qing_geren;
                } else {
                    resId = R.drawable.fy_dade_box_status_qing_geren;
                }
            } else if (fu.getId() == 4) {
                if (fu.isJiachi()) {
                    resId = R.drawable.fy_dade_box_status_qing_hejia;
                } else if (fu.isKaiguang()) {
                    resId = R.drawable.fy_dade_box_status_qing_hejia;
                } else {
                    resId = R.drawable.fy_dade_box_status_qing_hejia;
                }
            } else if (fu.getId() == 6) {
                if (fu.isJiachi()) {
                    resId = R.drawable.fy_dade_box_status_qing_cy;
                } else if (fu.isKaiguang()) {
                    resId = R.drawable.fy_dade_box_status_qing_cy;
                } else {
                    resId = R.drawable.fy_dade_box_status_qing_cy;
                }
            } else if (fu.getId() == 7) {
                if (fu.isJiachi()) {
                    resId = R.drawable.fy_dade_box_status_qing_ll;
                } else if (fu.isKaiguang()) {
                    resId = R.drawable.fy_dade_box_status_qing_ll;
                } else {
                    resId = R.drawable.fy_dade_box_status_qing_ll;
                }
            } else if (fu.getId() == 13) {
                if (fu.isJiachi()) {
                    resId = R.drawable.fy_dade_box_status_qing;
                } else if (fu.isKaiguang()) {
                    resId = R.drawable.fy_dade_box_status_qing;
                } else {
                    resId = R.drawable.fy_dade_box_status_qing;
                }
            } else if (fu.getId() == 14) {
                if (fu.isJiachi()) {
                    resId = R.drawable.fy_dade_box_status_qing_tiger;
                } else if (fu.isKaiguang()) {
                    resId = R.drawable.fy_dade_box_status_qing_tiger;
                } else {
                    resId = R.drawable.fy_dade_box_status_qing_tiger;
                }
            } else {
                if (fu.isJiachi()) {
                    resId = R.drawable.fy_dade_box_status_qing;
                } else if (fu.isKaiguang()) {
                    resId = R.drawable.fy_dade_box_status_qing;
                } else {
                    resId = R.drawable.fy_dade_box_status_qing;
                }
            }
        } else if (fu != null) {
            if (fu.isJiachi()) {
                resId = R.drawable.fy_dade_box_status_qing;
            } else if (fu.isKaiguang()) {
                resId = R.drawable.fy_dade_box_status_qing;
            } else {
                resId = R.drawable.fy_dade_box_status_qing;
            }
        }
        // An icon is set on every bind, so a recycled row never shows the previous record's box.
        MyLingFuAdapterHolder.getBox(holder).setImageResource(resId);
    }

    private void showWishDialog(Context context, LingFu fu) {
        // Dialog setup runs once; later calls only replace the message text and show it again.
        if (wishDialog == null) {
            wishDialog = new MMCAlertDialog(context, R.style.FyGongXiaoDialog);
            wishDialog.inflateContent(R.layout.fy_layout_fu_dialog_gongxiao);
            wishDialog.setCanceledOnTouchOutside(true);
        }
        // The message is the wish_tip prefix followed by the wish, with wish_tip1 replacing it for
        // an empty wish. onBindViewHolder only wires this method for rows whose wish is non-empty.
        String wishTip = context.getString(R.string.fy_my_lingfu_wish_tip);
        String wish = wishTip.concat(fu.userLabel.wish);
        if (fu.userLabel.wish == null || fu.userLabel.wish.isEmpty()) {
            wish = context.getString(R.string.fy_my_lingfu_wish_tip1);
        }
        // The message view is looked up inside the inflated fy_layout_fu_dialog_gongxiao content
        // on each call.
        TextView textView = wishDialog.getContentLayout().findViewById(R.id.fy_dialog_gongxiao_message);
        textView.setText(wish);
        wishDialog.show();
    }

    /**
     * Looks up each row's child views once, at inflation, so binding avoids repeated findViewById
     * calls. The outer adapter reads them through the static accessors below.
     */
    private static class MyLingFuAdapterHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView labelName;
        private TextView date;
        private TextView status;
        private ImageView box;
        private TextView guoqi;
        private TextView huafu;
        private View wish;

        public MyLingFuAdapterHolder(View itemView) {
            super(itemView);
            box = itemView.findViewById(R.id.fy_my_lingfu_box);
            name = itemView.findViewById(R.id.fy_my_lingfu_name);
            labelName = itemView.findViewById(R.id.fy_my_lingfu_labelName);
            date = itemView.findViewById(R.id.fy_my_lingfu_date);
            status = itemView.findViewById(R.id.fy_my_lingfu_status);
            guoqi = itemView.findViewById(R.id.fy_my_lingfu_guoqi);
            huafu = itemView.findViewById(R.id.fy_my_lingfu_huafu);
            wish = itemView.findViewById(R.id.fy_my_lingfu_wish);
        }

        static ImageView getBox(MyLingFuAdapterHolder holder) {
            return holder.box;
        }

        static TextView getDate(MyLingFuAdapterHolder holder) {
            return holder.date;
        }

        static TextView getLabelName(MyLingFuAdapterHolder holder) {
            return holder.labelName;
        }

        static TextView getName(MyLingFuAdapterHolder holder) {
            return holder.name;
        }

        static TextView getStatus(MyLingFuAdapterHolder holder) {
            return holder.status;
        }

        static TextView getGuoqi(MyLingFuAdapterHolder holder) {
            return holder.guoqi;
        }

        static TextView getHuafu(MyLingFuAdapterHolder holder) {
            return holder.huafu;
        }

        static View getWish(MyLingFuAdapterHolder holder) {
            return holder.wish;
        }

    }

    /**
     * Callbacks for one row, each given that row's LingFu record: onItemClick for the whole row,
     * onGuoqiClick for the status text and onHuafuClick for the huafu button.
     */
    public interface MyLingFuStatusButtonClickListener {
        void onItemClick(LingFu lingFu);

        void onGuoqiClick(LingFu lingFu);

        void onHuafuClick(LingFu lingFu);
    }
}
