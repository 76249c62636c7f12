/*
 * A started service that shows a tip panel in a system window along the bottom of the screen, full
 * width, without taking focus. launch starts it with the token in an extra; onCreate adds the
 * panel, both of the panel's buttons put the same text on the clipboard and stop the service, and
 * onDestroy removes the panel from the window manager.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Objects;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.util.MMCConstants;

public class WXService extends Service implements MMCConstants {
	RelativeLayout rootView;
	LayoutParams layoutParams;
	WindowManager mWindowManager;
	Button copyButton;

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		showTipWindow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// rootView is null only if showTipWindow failed before it was assigned, and removing it
		// here is what takes the panel off screen when stopSelf ends the service.
		if (rootView != null) {
			mWindowManager.removeView(rootView);
		}
	}

	/**
	 * Each call starts the service again; onCreate, and so the panel, runs only when the service
	 * is not already running.
	 */
	public static void launch(Context context, String token) {
		Intent service = new Intent(context, WXService.class);
		service.putExtra("ext_data", token);
		context.startService(service);
	}

	private void showTipWindow() {
		layoutParams = new LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
		Objects.toString(mWindowManager);
		// A toast-type window with the not-focusable flag floats over other apps' content while
		// key input still goes to whatever is underneath.
		layoutParams.type = LayoutParams.TYPE_TOAST;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		rootView = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.mmc_social_follow_weixin_tip, null);
		mWindowManager.addView(rootView, layoutParams);

		copyButton = rootView.findViewById(R.id.weixin_float_dlg_btn_copy);

		// Measuring with unspecified specs makes the panel work out its natural size right after
		// it is added.
		rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		// The close button does the same as the copy button: it sets the clipboard text, then
		// stops the service, which leads to onDestroy removing the panel.
		rootView.findViewById(R.id.weixin_float_dlg_btn_colse).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clipboard.setText("sample_account");
				stopSelf();
			}
		});
		copyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clipboard.setText("sample_account");
				stopSelf();
			}
		});
	}
}
