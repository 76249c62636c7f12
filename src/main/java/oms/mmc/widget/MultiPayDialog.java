/*
 * A payment selection dialog that lists MultiPayData items with checkboxes and totals the
 * selected, unlocked ones. It shows that total, or a prompt, on the confirm button. The inner
 * adapter both draws rows and flips an item's selected flag on a row tap or a checkbox change. It
 * then calls refreshConfirmButton so the button text follows the selection. getTotalPrice uses an
 * item's discount price when discountApplied is set, and returns fixedTotal when every item is
 * selected and unlocked. Confirming passes the chosen items to the listener only if there are any,
 * then always dismisses.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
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

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;

public class MultiPayDialog extends Dialog implements View.OnClickListener {

	public MultiPayDialog(Context context,int themeId,boolean toConfirm) {
		// The delegated constructor has already set the button text with showTotal still true.
		// This assignment shows only at the next updateConfirmButton: setPayItems, setConfirmText
		// or a selection change.
		this(context, null, themeId);
		this.showTotal = toConfirm;
	}
	
	public MultiPayDialog(Context context,OnPayConfirmListener listener, int theme) {
		super(context,theme);
		confirmListener = listener;
		initViews(context);
	}
	
	private void initViews(Context context) {
		
		setContentView(R.layout.oms_mmc_multi_pay_layout);
		
		Resources r = context.getResources();
		unlockDrawable = r.getDrawable(R.drawable.oms_mmc_pay_unlock);
		lockDrawable = r.getDrawable(R.drawable.oms_mmc_pay_lock);
		
		titleText = findViewById(R.id.mmwidget_dialog_title_text);
		messageText = (TextView) findViewById(R.id.mmwidget_message_text);
		payList = findViewById(R.id.mmwidget_multi_pay_list);
		confirmButton = findViewById(R.id.mmwidget_multi_pay_button);
		extraTitleText = (TextView) findViewById(R.id.oms_mmc_multi_pay_title_er);
		
		confirmButton.setOnClickListener(this);
		
		confirmText = context.getString(R.string.oms_mmc_pay_dialog_confirm);
		itemPayFormat = context.getString(R.string.oms_mmc_pay_dialog_item_pay);
		
		// No items exist yet, so the total is 0 here.
		updateConfirmButton();
	}
	
	private void updateConfirmButton(){
		float total = getTotalPrice();
		if (showTotal) {
			// The total is passed as a float; with "￥%s" and 12.5 the button reads "￥12.5".
			confirmButton.setText(String.format(confirmText,total));
		}else {
			confirmButton.setText(R.string.oms_mmc_pay_dialog_goto_confirm);
		}
	}
	
	public List<MultiPayData> getSelectedItems() {
		List<MultiPayData> select = new ArrayList<MultiPayData>();
		if (payItemAdapter!=null) {
			for (MultiPayData data : payItemAdapter.getItems()) {
				// Locked items are left out even though selected starts true for every item.
				if(data.locked) continue;
				if(data.selected) select.add(data);
			}
		}
		return select;
	}
	
	public float getTotalPrice(){
		if (payItemAdapter==null) return 0f;
		float price = 0f;
		// Stays true only if every item is selected and unlocked; any locked or unchecked item
		// clears it. For example, unlocked items at 10, 20 and 30, all selected, with fixedTotal
		// 50 give 50. Unchecking the 30 item gives 30. An empty list also keeps it true, so a set
		// fixedTotal is returned.
		boolean discounts = true;
		for (MultiPayData d : payItemAdapter.getItems()) {
			if(d.selected&&!d.locked){
				// For each item, discountPrice stands in for price whenever discountApplied is
				// set.
				price+=d.discountApplied?d.discountPrice:d.price;
			}else{
				discounts = false;
			}
		}
		if(discounts&&fixedTotal!=-1f) return fixedTotal;
		return price;
	}
	
	/**
	 * @param text 形如’￥%s’的文本.
	 */
	public void setConfirmText(String text){
		confirmText = text;
		updateConfirmButton();
	}
	
	public void setPayItems(List<MultiPayData> data){
		// Keeps the caller's list as is; toggles change the selected flag on those same objects.
		payItemAdapter = new PayItemAdapter(data, getContext());
		payList.setAdapter(payItemAdapter);
		// The adapter doubles as the row click listener, so row taps toggle selection.
		payList.setOnItemClickListener(payItemAdapter);
		updateConfirmButton();
	}
	
	public void setLockDrawables(Drawable lock,Drawable unlock) {
		lockDrawable = lock;
		unlockDrawable = unlock;
	}
	
	public void setMessageText(SpannableStringBuilder stringBuilder) {
		messageText.setText(stringBuilder);
	}
	
	public void setOnPayConfirmListener(OnPayConfirmListener listener) {
		confirmListener = listener;
	}
	
	public void setFixedTotal(float price) {
		// The button is not refreshed here; the new value shows after the next selection change or
		// setPayItems. -1 turns it off.
		fixedTotal = price;
	}
	
	public void setItemPayFormat(String format){
		itemPayFormat = format;
		// Rows redraw with the new format; the confirm button text is not affected.
		if(payItemAdapter!=null) payItemAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.mmwidget_multi_pay_button) {
			if (confirmListener!=null) {
				if (!getSelectedItems().isEmpty()) {
					confirmListener.onConfirm(getSelectedItems());
				}
			}
			// Dismisses whether or not the listener ran, including when nothing is selected.
			dismiss();
		}
	}
	
	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		titleText.setText(titleId);
	}
	
	protected OnPayConfirmListener confirmListener;
	protected PayItemAdapter payItemAdapter;
	protected TextView titleText,messageText,extraTitleText;
	protected ListView payList;
	protected Button confirmButton;
	protected boolean showTotal = true;
	protected String confirmText,itemPayFormat;
	protected Drawable lockDrawable,unlockDrawable;
	/** 全部项目选中时使用的固定总价，-1表示不使用 */
	protected float fixedTotal = -1f;
	protected float baseTotal = -1f;
	
	/**
	 * Called by the adapter's row-click and checkbox callbacks after each selection change.
	 */
	static void refreshConfirmButton(MultiPayDialog dialog) {
		dialog.updateConfirmButton();
	}
	
	public static interface OnPayConfirmListener{
		public void onConfirm(List<MultiPayData> datas);
	}
	
	public static class MultiPayData{
		public MultiPayData(String title,float price,boolean locked,Object tag) {
			this.title = title;
			this.price = price;
			this.locked = locked;
			this.tag = tag;
		}
		public Object getTag(){ return tag; }
		public void setMoneyVisible(boolean visible) { moneyVisible = visible; }
		Object tag;
		String title;
		/**
		 * -1 means not set; getView shows a discount line only when discountPrice is not -1.
		 */
		float price,discountPrice = -1,extraPrice = -1;
		/**
		 * Items start selected, so a new list counts every unlocked item until the user unchecks
		 * some.
		 */
		boolean locked,selected = true,discountApplied = false,moneyVisible = true;
	}
	
	private final class PayItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		
		public PayItemAdapter(List<MultiPayData> list,Context context) {
			items = list;
			inflater = LayoutInflater.from(context);
		}

		private List<MultiPayData> items;
		private LayoutInflater inflater;
		
		List<MultiPayData> getItems(){
			return items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public MultiPayData getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh = null;
			
			final MultiPayData data = getItem(position);
			
			if (view==null) {
				vh = new ViewHolder();
				view = inflater.inflate(R.layout.oms_mmc_multi_pay_layout_item, null);
				vh.titleText = (TextView) view.findViewById(R.id.mmwidget_multi_pay_title_text);
				vh.moneyText = (TextView) view.findViewById(R.id.mmwidget_multi_pay_money_text);
				vh.discountText = (TextView) view.findViewById(R.id.mmwidget_multi_pay_discount_money_text);
				vh.checkBox = (CheckBox) view.findViewById(R.id.mmwidget_multi_pay_checkbox);
				vh.flagImage = (ImageView) view.findViewById(R.id.mmwidget_multi_pay_flag_img);
				view.setTag(vh);
			}else {
				vh = (ViewHolder) view.getTag();
			}
			
			vh.titleText.setText(data.title);
			vh.moneyText.setText(String.format(itemPayFormat, data.price));
			if (data.moneyVisible) {
				vh.moneyText.setVisibility(View.VISIBLE);
			}else {
				vh.moneyText.setVisibility(View.GONE);
			}
			if (data.locked) {
				vh.flagImage.setImageDrawable(unlockDrawable);
				// The old listener is removed before setChecked so a recycled row does not write
				// into another item's data.
				vh.checkBox.setOnCheckedChangeListener(null);
				vh.checkBox.setChecked(false);
				vh.checkBox.setEnabled(false);
				vh.checkBox.setVisibility(View.INVISIBLE);
				vh.titleText.setEnabled(false);
				vh.moneyText.setEnabled(false);
				
				view.setEnabled(false);
				vh.discountText.setVisibility(View.GONE);
				
				// setFlags replaces the whole flag set, clearing any strike-through left by a
				// recycled row.
				vh.moneyText.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			}else {
				vh.flagImage.setImageDrawable(lockDrawable);
				// The old listener is removed first, for the same reason as the locked branch,
				// before checking the box from this item.
				vh.checkBox.setOnCheckedChangeListener(null);
				vh.checkBox.setChecked(data.selected);
				vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// After updating this row's item, the button text and all rows are
						// refreshed, because the total may now equal fixedTotal and change other
						// rows' discount display.
						data.selected = isChecked;
						refreshConfirmButton(MultiPayDialog.this);
						notifyDataSetChanged();
					}
				});
				vh.checkBox.setEnabled(true);
				vh.checkBox.setVisibility(View.VISIBLE);
				vh.titleText.setEnabled(true);
				vh.moneyText.setEnabled(true);
				
				view.setEnabled(true);
				
				// Computed for each row as it is drawn. The discount shows when a discountPrice
				// exists and either the total equals fixedTotal or the item has discountApplied.
				// For example, with fixedTotal 50 and all items selected, the total is 50, so each
				// row with a discountPrice shows it and strikes through the normal price.
				float total = getTotalPrice();
				if ((total==fixedTotal||data.discountApplied)&&data.discountPrice!=-1f) {
					vh.discountText.setText(String.format(itemPayFormat, data.discountPrice));
					vh.discountText.setVisibility(View.VISIBLE);
					vh.moneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				}else {
					vh.discountText.setVisibility(View.GONE);
					vh.moneyText.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				}
			}
			
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			MultiPayData data = getItem(position);
			// Locked rows ignore taps, matching their disabled views.
			if(data.locked) return;
			// notifyDataSetChanged rebinds the checkbox with its listener removed first, so this
			// toggle is not applied twice.
			data.selected = !data.selected;
			notifyDataSetChanged();
			refreshConfirmButton(MultiPayDialog.this);
		}
		
		class ViewHolder{
			TextView titleText,moneyText,discountText;
			CheckBox checkBox;
			ImageView flagImage;
		}
		
	}
	
}
