/*
 * Hosts the payment screen: onCreate picks either the Google Pay fragment or the regular pay
 * fragment from an intent flag and passes all extras as the fragment's arguments. Back navigation
 * goes through a confirmation dialog. Confirming records the choice, sets a result with pay_status
 * 4 and calls onBackPressed again, which now passes through because exitConfirmed is true.
 * Activity results are forwarded to the fragment, and returning to the activity tells a
 * PayFragment that the user left.
 */
package com.talvavan.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvavan.pay.gm.GmPayFragment;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.tools.Umeng;
import oms.mmc.widget.MMCTopBarView;

public class PayActivity extends BaseFragmentActivity {
	public static final int STATUS_DEFAULT = 0;
	protected MMCTopBarView topBar;
	protected BaseFragment contentFragment;
	// 用户在取消对话框中确认退出后为 true
	protected boolean exitConfirmed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main_activity);
		topBar = findViewById(R.id.pay_top_bar);
		DataCollectHelper.trackPayActivity(getActivity());
		initTopBar();
		Bundle extras = getIntent().getExtras();
		// getExtras is dereferenced directly, so the starting intent must carry extras.
		if (extras.getBoolean("com_velviria_pay_is_google_pay")) {
			contentFragment = (GmPayFragment) Fragment.instantiate(getActivity(), GmPayFragment.class.getName(), extras);
		} else {
			contentFragment = (PayFragment) Fragment.instantiate(getActivity(), PayFragment.class.getName(), extras);
		}
		replaceFragmentNo(R.id.pay_container, contentFragment);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only the regular pay fragment gets onUserLeave; the Google Pay fragment is skipped.
		if (contentFragment instanceof PayFragment) {
			((PayFragment) contentFragment).onUserLeave();
		}
	}

	private void initTopBar() {
		topBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		topBar.getTopTextView().setText(R.string.pay_activity_title);
		topBar.getRightButton().setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 透传至 fragment
		if (contentFragment != null) {
			contentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (exitConfirmed) {
			super.onBackPressed();
		} else {
			showCancelDialog();
		}
	}

	private void reportGoBack(boolean sure) {
		// The same label goes to both tracking calls, so both logs record which dialog button was
		// pressed.
		String label = sure ? "确定" : "取消";
		Umeng.trackEventWithLabel(getActivity(), "V3_Pay_GoBack", label);
		DataCollectHelper.trackPayLog("V3_Pay_GoBack", label);
	}

	protected void showCancelDialog() {
		final PayTipDialog dialog = new PayTipDialog(getActivity());
		dialog.setContentText(R.string.pay_user_cancel_tip);
		dialog.setSureListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportGoBack(true);
				// The flag is set before onBackPressed so that call falls through to the default
				// back handling instead of reopening this dialog.
				exitConfirmed = true;
				dialog.dismiss();
				Intent data = new Intent();
				data.putExtra("pay_status", 4);
				getActivity().setResult(RESULT_OK, data);
				onBackPressed();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportGoBack(false);
				// Cancelling keeps the flag false, so the next back press shows the dialog again.
				exitConfirmed = false;
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
