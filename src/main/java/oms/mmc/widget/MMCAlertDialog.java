/*
 * Builds a dialog from a fixed layout with a title, a replaceable content area holding a message
 * text, and up to three buttons whose visibility follows their text. The constructor looks up the
 * views and sends all three button clicks and the cancel event to this object. This object passes
 * them on to the one OnAlertListener stored by setButtonTexts. setButtons and setSimpleButtons
 * turn resource ids into strings and hand them to setButtonTexts. Replacing the content clears a
 * flag that makes setMessage throw from then on, and show hides an empty title just before
 * displaying.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import oms.mmc.R;

/**
 * 提示类型Dialog，带左侧、中间、右侧三个按钮，按钮根据设置的文本进行隐藏、显示。
 */
public class MMCAlertDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
	
	public MMCAlertDialog(Context context) {
		// Falls back to the library's own dialog style when no theme is given.
		this(context,R.style.OMSMMCDialog);
	}
	
	public MMCAlertDialog(Context context, int theme) {
		super(context,theme);
		setContentView(R.layout.oms_mmc_dialog_alert);
		
		contentLayout = findViewById(R.id.g_alertdialog_content_layout);
		titleText = findViewById(R.id.g_alertdialog_title_text);
		messageText = (TextView) findViewById(R.id.g_alertdialog_message_text);
		
		leftButton = findViewById(R.id.g_alertdialog_left_btn);
		neutralButton = (Button) findViewById(R.id.g_alertdialog_neutral_btn);
		rightButton = (Button) findViewById(R.id.g_alertdialog_right_btn);
		// All three buttons share this dialog as their listener; onClick tells them apart by view
		// id.
		leftButton.setOnClickListener(this);
		neutralButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		// Cancelling the dialog goes through onCancel, which reports it as a left click.
		setOnCancelListener(this);
	}
	
	public Button getLeftButton() {
		return leftButton;
	}

	public Button getRightButton() {
		return rightButton;
	}
	
	public View getContentLayout() {
		return contentLayout;
	}
	
	/**
	 * 设置左、中、右侧的按钮，同时替换之前设置的按钮事件监听器。
	 *
	 * @param rightBtStr 右侧的按钮文本的资源id，如果传递的id为0，则不显示按钮。
	 * @param neutralBtStr 中间的按钮文本的资源id，如果传递的id为0，则不显示按钮。
	 * @param leftBtStr 左侧的按钮文本的资源id，如果传递的id为0，则不显示按钮。
	 * @param onAlertListener 按钮事件监听器，如果不想要监听，传递null。
	 */
	public void setButtons(int rightBtStr,int neutralBtStr,int leftBtStr,OnAlertListener onAlertListener) {
		Resources r = getContext().getResources();
		// An id of 0 becomes an empty string, which setButtonTexts treats as hide. For example,
		// setButtons(R.string.ok, 0, 0, l) shows only the right button.
		String a = rightBtStr != 0 ? r.getString(rightBtStr) : "";
		String b = neutralBtStr != 0 ? r.getString(neutralBtStr) : "";
		String c = leftBtStr != 0 ? r.getString(leftBtStr) : "";
		setButtonTexts(a,b,c,onAlertListener);
	}
	
	/**
	 * 设置为左、右两个按钮，同时替换之前设置的按钮事件监听器。
	 * 
	 * @param rightBtStr 右侧的按钮文本的资源id，如果传递的id为0，则不显示按钮。
	 * @param leftBtStr 左侧的按钮文本的资源id，如果传递的id为0，则不显示按钮。
	 * @param onAlertListener 按钮事件监听器，如果不想要监听，传递null。
	 */
	public void setSimpleButtons(int rightBtStr,int leftBtStr,OnAlertListener onAlertListener) {
		// Passing 0 as the neutral id means the middle button is always hidden here.
		setButtons(rightBtStr, 0, leftBtStr, onAlertListener);
	}
	
	/**
	 * 同setButtons，文本为空时不显示对应按钮。
	 */
	public void setButtonTexts(CharSequence rightBtStr,CharSequence neutralBtStr,CharSequence leftBtStr,OnAlertListener onAlertListener) {
		// Replaces any earlier listener. With null, buttons still show but clicks and cancel reach
		// no one.
		this.alertListener = onAlertListener;
		
		// TextUtils.isEmpty is true for both null and "", so either hides the button. A later call
		// with text shows it again.
		if (TextUtils.isEmpty(neutralBtStr)) {
			neutralButton.setVisibility(View.GONE);
		}else {
			neutralButton.setVisibility(View.VISIBLE);
			neutralButton.setText(neutralBtStr);
		}
		
		if (TextUtils.isEmpty(leftBtStr)) {
			leftButton.setVisibility(View.GONE);
		}else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftBtStr);
		}
		
		if (TextUtils.isEmpty(rightBtStr)) {
			rightButton.setVisibility(View.GONE);
		}else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightBtStr);
		}
	}

	/**
	 * 使用指定的Layout的资源id，填充到内容部分。
	 * @param layoutResId 提示内容部分的Layout布局的资源id。
	 */
	public void inflateContent(int layoutResId) {
		View inflaterView = getLayoutInflater().inflate(layoutResId, null);
		replaceContent(inflaterView);
	}
	
	/**
	 * 使用指定的View填充到内容部分。
	 * @param alertView 提示内容部分的View。
	 */
	public void replaceContent(View alertView) {
		// Clearing first keeps exactly one child in the content area. The layout's message
		// TextView is removed along with everything else.
		contentLayout.removeAllViews();
		contentLayout.addView(alertView);
		// Nothing sets this back to true, so setMessage throws for the rest of this dialog's life.
		defaultContentView = false;
	}
	
	/**
	 * 设置提示内容，提示内容默认为{@link TextView}控件。替换过内容部分后调用会抛出异常。
	 * @param message 提示内容。
	 * @return 链式返回
	 */
	public MMCAlertDialog setMessage(CharSequence message) {
		if(!defaultContentView) throw new RuntimeException("You have been changed the default ContentView.");
		messageText.setText(message);
		return this;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public Object getTag() {
		return tag;
	}
	
	/**
	 * 按钮点击事件的监听回调，取消Dialog时回调左侧按钮。
	 */
	public static interface OnAlertListener{
		public void onLeftClick(View v);
		public void onRightClick(View v);
		public void onNeutralClick(View v);
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// No button caused a cancel, so the view argument is null here; onLeftClick
		// implementations must allow for that.
		if(alertListener!=null){
			alertListener.onLeftClick(null);
		}
	}

	@Override
	public final void onClick(View v) {
		if(alertListener!=null){
			// Any click from a view other than these three ids is ignored.
			if(v.getId()==R.id.g_alertdialog_left_btn){ // 左
				alertListener.onLeftClick(v);
			}else if(v.getId()==R.id.g_alertdialog_neutral_btn){ // 中
				alertListener.onNeutralClick(v);
			}else if(v.getId()==R.id.g_alertdialog_right_btn){ // 右
				alertListener.onRightClick(v);
			}
		}
	}

	@Override
	public final void show() {
		// Only ever sets GONE, never VISIBLE, so a title left empty at the first show stays hidden
		// even if text is set later.
		if (TextUtils.isEmpty(titleText.getText())) {
			titleText.setVisibility(View.GONE);
		}
		super.show();
	}

	private OnAlertListener alertListener = null;
	private FrameLayout contentLayout = null;
	private TextView titleText = null,messageText = null;
	private Button leftButton = null,neutralButton = null,rightButton = null;
	/**
	 * True while the layout's own message TextView is the content; cleared by replaceContent.
	 */
	private boolean defaultContentView = true;
	/**
	 * Held only for the caller; the dialog itself never reads it.
	 */
	private Object tag = null;
}
