/*
 * Dialog that lists purchasable items with check boxes, a price-dependent confirm button and a
 * confirm callback. setItems puts an adapter over the caller's MultiPayData list. A tap on a row
 * or its box goes through changeItem, which clears items of the opposite kind (bundle versus
 * single), flips the tapped item, then redraws rows and relabels the button via refreshPrices.
 * computeTotal sums the selected, enabled items, or returns a custom total once every single item
 * is chosen. Confirming passes the selected items and the member price to the listener, then
 * dismisses the dialog.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class MultiPayDialog extends Dialog implements View.OnClickListener {


    /**
     * A value of -1 means unset. Once set, computeTotal returns it instead of the summed prices
     * whenever every single item is selected and enabled.
     */
    protected float customTotal = -1;
    protected float fallbackTotal = -1;
    protected Drawable lockIcon;
    protected Drawable unlockIcon;
    protected String confirmText;
    protected String itemPriceFormat;
    protected TextView titleView;
    protected TextView messageView;
    protected TextView titleErrorView;
    protected ListView payList;
    protected Button confirmButton;
    protected PayItemAdapter adapter;
    protected OnPayConfirmListener confirmListener;
    protected boolean showMemberPrice = false; //是否显示会员优惠
    /**
     * Set to the whole-number 70% price for VIP users while showMemberPrice is on, and reset to 0
     * when it is off. It is handed to the listener on confirm.
     */
    private float memberPrice = 0f;


    public MultiPayDialog(Context context, int theme) {
        // No listener is set here; until setOnPayConfirmListener is called, confirm only
        // dismisses.
        this(context, null, theme);
    }

    public MultiPayDialog(Context context, OnPayConfirmListener listener, int theme) {
        super(context, theme);
        this.confirmListener = listener;
        // Views exist once the constructor returns, so a subclass can call the setters right after
        // super.
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.ziwei_multi_pay_layout);
        Resources res = context.getResources();
        unlockIcon = res.getDrawable(oms.mmc.R.drawable.oms_mmc_pay_unlock);
        lockIcon = res.getDrawable(oms.mmc.R.drawable.oms_mmc_pay_lock);
        titleView = findViewById(R.id.mmwidget_dialog_title_text);
        messageView = findViewById(R.id.mmwidget_message_text);
        payList = findViewById(R.id.mmwidget_multi_pay_list);
        confirmButton = findViewById(R.id.mmwidget_multi_pay_button);
        titleErrorView = findViewById(R.id.oms_mmc_multi_pay_title_er);
        confirmButton.setOnClickListener(this);
        confirmText = context.getString(oms.mmc.R.string.oms_mmc_pay_dialog_confirm);
        itemPriceFormat = context.getString(oms.mmc.R.string.oms_mmc_pay_dialog_item_pay);
        // No adapter exists yet, so computeTotal gives 0 on this first pass.
        refreshPrices(this);
    }

    /**
     * 刷新价格
     *
     * @param dialog
     */
    static void refreshPrices(MultiPayDialog dialog) {
        // Example: a VIP with a total of 168 gets (int)(168 * 0.7) = 117, since 117.6 is
        // truncated. Float concatenation then shows "168.0" and "117.0" on the button. If there is
        // no LoginMsgHandler, the method returns and leaves the button unchanged.
        float total = dialog.computeTotal();
        if (dialog.showMemberPrice) {
            LoginMsgHandler myMsgHandler = LoginMsgHandler.getInstance();
            if (myMsgHandler == null) {
                return;
            }
            if (myMsgHandler.getUserInfo() != null && myMsgHandler.getUserInfo().isVip()) {
                dialog.memberPrice = (int) (total * 0.7);
                dialog.confirmButton.setText("正常价：" + total + "元，会员价：" + dialog.memberPrice + "元" + "\n去支付");
            } else {
                dialog.confirmButton.setText("特惠价：" + total + "元");
            }
        } else {
            dialog.confirmButton.setText(oms.mmc.R.string.oms_mmc_pay_dialog_goto_confirm);
            dialog.memberPrice = 0f;
        }
    }


    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public List<MultiPayData> getSelectedItems() {
        // Disabled items are skipped even when flagged selected, so they never reach the listener.
        // Before setItems the list is empty.
        List<MultiPayData> list = new ArrayList<MultiPayDialog.MultiPayData>();
        if (adapter != null) {
            for (MultiPayData pd : adapter.getItems()) {
                if (pd.disabled) {
                    continue;
                }
                if (pd.selected) {
                    list.add(pd);
                }
            }
        }
        return list;
    }

    public float computeTotal() {
        // A single item that is unselected or disabled clears fullSelected; a bundle only adds its
        // price when selected and enabled. useDiscount picks discountPrice over price. Example:
        // selected singles priced 138 and 168 sum to 306, but with customTotal 276 the result is
        // 276; with either one unselected it is just the other's price. With no single items at
        // all fullSelected stays true, so a set customTotal also replaces a bundle's sum.
        boolean fullSelected = true;
        float total = 0;
        if (adapter == null) {
            return 0;
        }
        for (MultiPayData pd : adapter.getItems()) {
            if (pd.bundle) {
                if (!pd.selected || pd.disabled) {
                    continue;
                }
                float price = pd.useDiscount ? pd.discountPrice : pd.price;
                total += price;
            } else {
                if (!(pd.selected && !pd.disabled)) {
                    fullSelected = false;
                    continue;
                }
                float price = pd.useDiscount ? pd.discountPrice : pd.price;
                total += price;
            }
        }
        if (fullSelected && customTotal != -1) {
            return customTotal;
        }
        return total;
    }

    public void setConfirmText(String str) {
        confirmText = str;
        refreshPrices(this);
    }

    public void setItems(List<MultiPayData> data) {
        // The adapter keeps the caller's list, so later changes to those items show on the next
        // redraw.
        adapter = new PayItemAdapter(data, getContext());
        payList.setAdapter(adapter);
        payList.setOnItemClickListener(adapter);
        refreshPrices(this);
    }

    public void setIcons(Drawable lock, Drawable unlock) {
        // Only rows drawn after this use the new icons; nothing is redrawn here.
        lockIcon = lock;
        unlockIcon = unlock;
    }

    public void setMessage(SpannableString message) {
        messageView.setText(message);
    }

    public void setOnPayConfirmListener(OnPayConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 设置自定义的总价钱
     *
     * @param totalPrice
     */
    public void setCustomTotal(float totalPrice) {
        // Neither the rows nor the button are refreshed here; the value applies on the next
        // computeTotal, such as the one in setItems.
        customTotal = totalPrice;
    }

    public void setItemPriceFormat(String format) {
        // getView passes this format a float, either price or discountPrice.
        itemPriceFormat = format;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mmwidget_multi_pay_button) {
            // The listener runs only when some enabled item is selected, and the dialog closes
            // either way.
            if (confirmListener != null && !getSelectedItems().isEmpty()) {
                confirmListener.onConfirm(getSelectedItems(), memberPrice);
            }
            dismiss();
        }
    }

    /**
     * Row adapter over the caller's list, which also handles row clicks, so a tap on the row and a
     * tap on its check box both reach changeItem.
     */
    private final class PayItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<MultiPayData> items;

        private LayoutInflater inflater;

        public PayItemAdapter(List<MultiPayData> data, Context context) {
            items = data;
            inflater = LayoutInflater.from(context);
        }

        public List<MultiPayData> getItems() {
            return items;
        }

        @Override
        public MultiPayData getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void changeItem(MultiPayData item) {
            // Taps on disabled items are ignored. Choosing a bundle clears every single item, and
            // choosing a single clears every bundle, before the tapped item flips. Example: with
            // both single rows selected, tapping the bundle clears them and selects it; tapping it
            // again leaves nothing selected.
            if (item.disabled) {
                return;
            }
            if (item.bundle) {
                for (MultiPayData data : this.items) {
                    if (!data.bundle) {
                        data.setSelected(false);
                    }
                }
            } else {
                for (MultiPayData data : this.items) {
                    if (data.bundle) {
                        data.setSelected(false);
                    }
                }
            }
            item.selected = !item.selected;
            // Rows are redrawn so the boxes match the new state, then the button reflects the new
            // total.
            this.notifyDataSetChanged();
            refreshPrices(MultiPayDialog.this);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final MultiPayData item = getItem(position);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.ziwei_multi_pay_layout_item, null);
                holder.titleText = view.findViewById(R.id.mmwidget_multi_pay_title_text);
                holder.moneyText = view.findViewById(R.id.mmwidget_multi_pay_money_text);
                holder.discountText = view.findViewById(R.id.mmwidget_multi_pay_discount_money_text);
                holder.checkBox = view.findViewById(R.id.mmwidget_multi_pay_checkbox);
                holder.flagImage = view.findViewById(R.id.mmwidget_multi_pay_flag_img);
                holder.packageText = view.findViewById(R.id.mmwidget_multi_pay_package);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.titleText.setText(item.title);
            holder.moneyText.setText(String.format(itemPriceFormat, item.price));
            if (item.bundle) {
                holder.packageText.setVisibility(View.VISIBLE);
            } else {
                holder.packageText.setVisibility(View.GONE);
            }


            if (item.showPrice) {
                holder.moneyText.setVisibility(View.VISIBLE);
            } else {
                holder.moneyText.setVisibility(View.GONE);
            }

            if (item.disabled) {
                holder.flagImage.setImageDrawable(unlockIcon);
                // The listener is detached before setChecked so that setting the box from code
                // does not call changeItem and flip the item back.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.titleText.setEnabled(false);
                holder.moneyText.setEnabled(false);
                view.setEnabled(false);
                holder.discountText.setVisibility(View.GONE);
                // setFlags replaces all paint flags, which removes a strike-through left by a
                // recycled row.
                holder.moneyText.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                holder.flagImage.setImageDrawable(lockIcon);
                // Detached here for the same reason, then reattached for user taps.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(item.selected);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
                        changeItem(item);
                    }
                });
                holder.checkBox.setEnabled(true);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.titleText.setEnabled(true);
                holder.moneyText.setEnabled(true);
                view.setEnabled(true);

                //根据打折金额显示
                float total = computeTotal();
                if ((total == customTotal || item.useDiscount) && item.discountPrice != -1) {
                    holder.discountText.setText(String.format(itemPriceFormat, item.discountPrice));
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.moneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.discountText.setVisibility(View.GONE);
                    holder.moneyText.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }

            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            changeItem(getItem(position));
        }

        class ViewHolder {
            TextView titleText;
            TextView moneyText;
            CheckBox checkBox;
            TextView discountText;
            ImageView flagImage;
            TextView packageText;//购买套餐
        }
    }

    /**
     * center carries the dialog's memberPrice, which is 0 unless member pricing was computed.
     */
    public static interface OnPayConfirmListener {
        /**
         * 当点击确定按钮时调用此方法
         *
         * @param data 数据
         * @param center 会员价
         */
        public void onConfirm(List<MultiPayData> data, float center);
    }

    /**
     * 显示的数据
     */
    public static class MultiPayData {
        /**
         * selected defaults to true, so every row starts checked unless the caller clears it.
         */
        float price;
        /**
         * 特别定义的金额
         */
        float specialPrice = -1;
        /**
         * A value of -1 keeps the discount line hidden in getView.
         */
        float discountPrice;
        String title;
        /**
         * The dialog never reads the payload; it is returned to the caller through getPayload.
         */
        Object payload;
        boolean selected = true;    //是否选中
        boolean disabled;

        boolean useDiscount = false;
        boolean showPrice = true;//是否显示价格
        boolean bundle = false;//是否是组合


        public MultiPayData(String title, float price, float discountPrice, boolean disabled, Object payload) {
            this.title = title;
            this.discountPrice = discountPrice;
            this.price = price;
            this.disabled = disabled;
            this.payload = payload;
        }

        public Object getPayload() {
            return payload;
        }

        public String getTitle() {
            return title;
        }

        public boolean isBundle() {
            return bundle;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setUseDiscount(boolean use) {
            useDiscount = use;
        }

        public void setBundle(boolean bundle) {
            this.bundle = bundle;
        }

        public void setShowPrice(boolean show) {
            showPrice = show;
        }
    }

    /**
     * Payload of a single year row, read back to build the product ID and the year parameters.
     */
    public static class ZiWeiPayPoint {
        public String productId;//产品ID
        public int liuNianYear;//流年
    }

}
