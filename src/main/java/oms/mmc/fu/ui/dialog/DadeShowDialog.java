/*
 * Handles the two buttons of a dialog. Confirm stores today's date under the SHOW_OFFLINE_CEREMONY
 * preference key, and each button logs two Umeng events before dismissing.
 */
package oms.mmc.fu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import oms.mmc.fu.DadePlugin;
import oms.mmc.fu.utils.DateUtil;
import oms.mmc.tools.Umeng;
import oms.mmc.util.SPUtils;

public class DadeShowDialog extends Dialog implements View.OnClickListener{

	private Context context;
	
	private ImageView closeButton;
	private ImageView confirmButton;
	
	protected DadeShowDialog() {
		super(null);
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the stored fields, not by id; any other view
		// does nothing.
		if(v == confirmButton ){
			SPUtils.put(context, "SHOW_OFFLINE_CEREMONY", DateUtil.getToday());
			Umeng.trackEventWithLabel(DadePlugin.getInstance().getApplication(), "yishi_buy", "点击大德弹窗进入");
			Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_dialog_click");
			dismiss();
		}else if(v == closeButton){
			Umeng.trackEventWithLabel(DadePlugin.getInstance().getApplication(), "yishi_buy", "关闭大德弹窗");
			Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_dialog_close");
			dismiss();
		}
	}
}
