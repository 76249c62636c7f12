/*
 * Shows a payment dialog that lists payable items with checkboxes and keeps a running total on the
 * confirm button. setItems wraps the list in PayItemAdapter, which draws each row and toggles an
 * item's selected flag on click or checkbox change. Each toggle writes to the item, to the
 * instance array selectedFlags and to the static selectedFlagsDefault, which all dialogs share. It
 * then recomputes the total with getTotalPrice and rebinds the rows. The confirm button passes the
 * unlocked, selected items to OnPayConfirmListener. If none are selected, it may open a page
 * through IntentHelper instead. The dialog then closes.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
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

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiPayDialog extends Dialog implements View.OnClickListener {

    TextView messageText;
    TextView titleText;
    ListView itemList;
    Button confirmButton;
    private String confirmText;
    private String itemPayText;
    Drawable unlockIcon;
    Drawable lockIcon;
    OnPayConfirmListener payConfirmListener;
    PayItemAdapter adapter;
    ResultCallBack resultCallback;
    private boolean showViewButton;
    /**
     * One flag per list row, indexed by adapter position. Starts with four slots; setItems grows it
     * to the item count when there are more items.
     */
    public boolean[] selectedFlags = new boolean[]{true, true, true, true};
    /**
     * Shared by every instance because it is static. Only the ResultCallBack constructor resets it
     * to four true slots; the listener constructor leaves whatever an earlier dialog wrote.
     */
    public static boolean[] selectedFlagsDefault = new boolean[]{true, true, true, true};
    /**
     * Starts at 0f because it is never assigned before setProductId. So onClick's "productId !=
     * -1" test passes unless -1 is set explicitly.
     */
    private float productId;
    private String payDestination;


    public interface ResultCallBack {
    }

    public void setProductId(float productId) {
        this.productId = productId;
    }

    public void setPayDestination(String payDestination) {
        this.payDestination = payDestination;
    }

    TextView payTitleText;

    /**
     * Handles only the first back-key event (repeat count 0): it logs an analytics event,
     * dismisses and consumes the key. Held-key repeats and other keys fall through to default
     * handling.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                MobclickAgent.onEvent(getContext(), "付款弹框", "后退返回");
                MultiPayDialog.this.dismiss();
                return true;
            }
            return false;
        }
    };

    public MultiPayDialog(Context context, int theme, ResultCallBack resultCallback) {
        // Delegates with a null listener, so confirm clicks do nothing except log and dismiss
        // until setPayConfirmListener is called.
        this(context, (OnPayConfirmListener) null, theme);
        MultiPayDialog.selectedFlagsDefault = new boolean[]{true, true, true, true};
        this.resultCallback = resultCallback;
        // Only this constructor installs the back-key listener; the listener constructor does not.
        this.setOnKeyListener(keyListener);
    }

    private void initView(Context context) {
        // setContentView must run before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.fslp_oms_mmc_multi_pay_layout);
        Resources resources = context.getResources();

        unlockIcon = resources.getDrawable(oms.mmc.R.drawable.oms_mmc_pay_unlock);
        lockIcon = resources.getDrawable(oms.mmc.R.drawable.oms_mmc_pay_lock);

        titleText = findViewById(R.id.mmwidget_dialog_title_text);

        messageText = findViewById(R.id.mmwidget_message_text);
        // Starts hidden; setMessageText changes only the text, not this visibility.
        messageText.setVisibility(View.GONE);
        itemList = findViewById(R.id.mmwidget_multi_pay_list);
        confirmButton = findViewById(R.id.mmwidget_multi_pay_button);
        payTitleText = findViewById(R.id.oms_mmc_multi_pay_title_er);


        confirmButton.setOnClickListener(this);

        // Both strings are used as String.format patterns: confirmText receives the float total,
        // itemPayText a single item's price.
        confirmText = context.getString(oms.mmc.R.string.oms_mmc_pay_dialog_confirm);
        itemPayText = context.getString(oms.mmc.R.string.oms_mmc_pay_dialog_item_pay);

        // Runs before any items exist, so getTotalPrice returns 0 from the null-adapter branch.
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // The formatted total is replaced by a fixed label when showViewButton is true. It is
        // hidden along with the button when showViewButton is false.
        confirmButton.setText(String.format(confirmText, getTotalPrice()));

        if (this.showViewButton) {
            this.confirmButton.setText("立即查看");
            this.confirmButton.setVisibility(View.VISIBLE);
        } else {
            this.confirmButton.setVisibility(View.GONE);
        }
    }

    public boolean[] getSelectedFlags() {
        return selectedFlags;
    }

    /**
     * Returns a new list of items that are unlocked and selected, in adapter order. It is empty
     * when setItems has not been called.
     */
    public List<MultiPayData> getSelectedItems() {
        List<MultiPayData> list = new ArrayList<>();
        if (adapter != null) {
            for (MultiPayData data : adapter.items) {
                if (!data.locked && data.selected) {
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * Sums the discount price for each selected, unlocked item that has discountApplied, and the
     * plain price for the others. Any locked or unselected item clears selectedAll. If all items
     * count and overridePrice is set (not -1), that bundle price replaces the sum. Example: A 10
     * selected, B 20 with discountApplied and discountPrice 15 selected, C locked: total 25. With
     * C removed and overridePrice 30: total 30. An empty list leaves selectedAll true, so it
     * returns overridePrice, or 0 when it is unset.
     */
    public float getTotalPrice() {
        if (adapter == null) {
            return 0;
        }
        boolean selectedAll = true;
        float result = 0;
        for (MultiPayData data : adapter.items) {
            if (data.selected && !data.locked) {
                result += data.discountApplied ? data.discountPrice : data.price;
            } else {
                selectedAll = false;
            }
        }

        if (selectedAll && overridePrice != -1) {
            return overridePrice;
        }
        return result;
    }

    public void setConfirmText(String str) {
        confirmText = str;
        updateConfirmButton();
    }

    /**
     * data must be non-null because data.size() is read. Each call builds a fresh adapter around
     * the caller's list, so item state changes are made on the caller's objects.
     */
    public void setItems(List<MultiPayData> data) {

        adapter = new PayItemAdapter(data, getContext());
        // The flag arrays only ever grow, never shrink, so positions beyond the item count keep
        // stale values.
        selectedFlags = growFlags(selectedFlags, data.size());
        selectedFlagsDefault = growFlags(selectedFlagsDefault, data.size());
        itemList.setAdapter(adapter);

        // The adapter is also the row-click handler, so tapping anywhere on a row toggles it like
        // the checkbox does.
        itemList.setOnItemClickListener(adapter);
        updateConfirmButton();
    }

    /**
     * Returns the same array when it already has enough slots. Otherwise it copies it and fills
     * the new tail with true. Example: four slots and six items gives indices 4 and 5 set to true.
     */
    private static boolean[] growFlags(boolean[] flags, int size) {
        if (flags.length >= size) {
            return flags;
        }
        boolean[] grown = Arrays.copyOf(flags, size);
        Arrays.fill(grown, flags.length, size, true);
        return grown;
    }

    /**
     * Only changes the fields. Rows pick up the icons on their next getView, and getView hides the
     * flag image anyway.
     */
    public void setIcons(Drawable lock, Drawable unlock) {
        this.lockIcon = lock;
        this.unlockIcon = unlock;
    }

    public void setShowViewButton(boolean showViewButton) {
        this.showViewButton = showViewButton;
        updateConfirmButton();
    }

    public void setMessageText(int textRes) {
        messageText.setText(textRes);
    }

    public void setPayConfirmListener(OnPayConfirmListener onPayConfirmListener) {
        this.payConfirmListener = onPayConfirmListener;
    }

    @Override
    public void setTitle(int titleId) {
        titleText.setText(titleId);
    }


    @Override
    public void onClick(View v) {
        // Reacts only to the confirm button's id, which is the only view this listener is attached
        // to in initView.
        if (v.getId() == R.id.mmwidget_multi_pay_button) {
            if (payConfirmListener != null) {
                List<MultiPayData> list = getSelectedItems();

                // A non-empty selection goes to the listener. With nothing selected, the fallback
                // page opens only when a destination is set and productId is not -1.
                if (!list.isEmpty()) {
                    payConfirmListener.onConfirm(list);
                } else if (payDestination != null && productId != -1) {
                    IntentHelper.startJianzhuWithComment(getContext(),productId,null,payDestination,false);
                }

            }

            MobclickAgent.onEvent(getContext(), "付款弹框", "确认付款");

            // Dismisses on every confirm click, whether or not a listener exists or anything was
            // selected.
            dismiss();
        }
    }

    // ======以下是列表项目的Adapter======

    private final class PayItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private List<MultiPayData> items;
        private LayoutInflater inflater;

        public PayItemAdapter(List<MultiPayData> items, Context context) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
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

        /**
         * Reuses the row view and its ViewHolder when Android passes a recycled convertView.
         * Because of that, every branch below must reset every property it touches, or state from
         * another position leaks into this row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final MultiPayData data = getItem(position);
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(oms.mmc.fortunetelling.fate.ziwei2014.library.R.layout.oms_mmc_multi_pay_layout_item, null);
                holder.titleText = (TextView) view.findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.mmwidget_multi_pay_title_text);
                holder.moneyText = (TextView) view.findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.mmwidget_multi_pay_money_text);
                holder.discountText = view.findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.mmwidget_multi_pay_discount_money_text);
                holder.checkBox = (CheckBox) view.findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.mmwidget_multi_pay_checkbox);
                holder.flagImage = (ImageView) view.findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.mmwidget_multi_pay_flag_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            holder.titleText.setText(data.title);
            holder.moneyText.setText(String.format(itemPayText, data.price));

            if (data.locked) {
                // Locked rows force their flag to false so getSelectedFlags never reports them as
                // chosen.
                selectedFlags[position] = false;
                holder.flagImage.setImageDrawable(unlockIcon);

                // Detaching the listener before setChecked stops a recycled checkbox from firing
                // the previous row's listener and flipping another item.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.titleText.setEnabled(false);
                holder.moneyText.setEnabled(false);
                view.setEnabled(false);

                holder.discountText.setVisibility(View.GONE);
                // setFlags replaces all paint flags, which clears any strike-through left by a
                // recycled discounted row.
                holder.moneyText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            } else {
                holder.flagImage.setImageDrawable(lockIcon);

                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(data.selected);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes the absolute checked state, not a toggle, into both flag arrays
                        // and the item, then refreshes the total. notifyDataSetChanged rebinds
                        // rows so discount display follows the new total.
                        selectedFlagsDefault[position] = isChecked;
                        selectedFlags[position] = isChecked;
                        data.selected = isChecked;
                        updateConfirmButton();
                        notifyDataSetChanged();
                    }
                });
                holder.checkBox.setEnabled(true);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.titleText.setEnabled(true);
                holder.moneyText.setEnabled(true);
                view.setEnabled(true);
                // Hides the discount when the item has no discount price (-1). It also hides it
                // when the discount is not applied and the total differs from overridePrice.
                // Example: overridePrice 30 with all items selected summing to 30 shows the
                // struck-through price plus the discount even when discountApplied is false.
                if ((getTotalPrice() != overridePrice && !data.discountApplied) || data.discountPrice == -1) {
                    holder.discountText.setVisibility(View.GONE);
                    holder.moneyText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                } else {
                    holder.discountText.setText(String.format(itemPayText, data.discountPrice));
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.moneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }

            }

            // Runs after either branch, so the lock or unlock icon set above is never visible.
            holder.flagImage.setVisibility(View.GONE);

            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MultiPayData data = getItem(position);
            // Locked rows ignore clicks. Unlocked rows invert the item and both flag arrays, then
            // rebind so the checkbox matches.
            if (!data.locked) {
                data.selected = !data.selected;
                selectedFlagsDefault[position] = !selectedFlagsDefault[position];
                selectedFlags[position] = !selectedFlags[position];

                notifyDataSetChanged();
                updateConfirmButton();
            }

        }

        class ViewHolder {
            TextView titleText;
            TextView moneyText;
            ImageView flagImage;
            CheckBox checkBox;
            TextView discountText;
        }
    }
    // ======以上是列表项目的Adapter======


    public static class MultiPayData {

        public MultiPayData(String title, float price, boolean lock, Object obj) {
            this.title = title;
            this.price = price;
            this.locked = lock;
            this.tag = obj;
        }

        /**
         * -1 marks "no discount price"; getView tests for it before showing discountText.
         */
        float discountPrice = -1;
        float originalPrice = -1;

        String title;
        float price;
        boolean selected = true;
        boolean locked;
        boolean discountApplied = false;

        /**
         * Opaque payload that travels with the item back to OnPayConfirmListener.
         */
        Object tag;

    }

    /**
     * -1 disables the bundle price; any other value is returned by getTotalPrice once every item
     * is selected and unlocked.
     */
    private float overridePrice = -1;

    public void setOverridePrice(float overridePrice) {
        this.overridePrice = overridePrice;
    }

    public interface OnPayConfirmListener {
        void onConfirm(List<MultiPayData> items);
    }

    public void setItemPayText(String itemPayText) {
        this.itemPayText = itemPayText;
        // Rebinds visible rows so their price labels use the new format; before setItems there is
        // nothing to refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public MultiPayDialog(Context context, OnPayConfirmListener listener, int theme) {
        super(context, theme);
        this.payConfirmListener = listener;
        // Builds all views here, so setters that touch views (setTitle, setMessageText, setItems)
        // can be called right after construction.
        initView(context);
    }
}
