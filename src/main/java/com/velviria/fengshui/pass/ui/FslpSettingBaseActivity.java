/*
 * Shows the app settings screen: two reminder switches backed by the default SharedPreferences,
 * plus rating, sharing and, in debug builds, a few test tools. onCreate loads the preferences,
 * then wires the views in setupViews, then draws each switch icon from the stored values in
 * refreshSwitchState. A click on the fengshui row flips that flag and saves it before the icons
 * are redrawn. Subclasses can hook onSettingsReady, which runs at the end of setupViews. Each user
 * action logs an analytics event under the settings-page event id, with the action name as its
 * label.
 */
package com.velviria.fengshui.pass.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.velviria.fengshui.pass.utils.PathUtils;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.push.core.util.UmengPushUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;

public class FslpSettingBaseActivity extends FslpBaseTitleActivity implements View.OnClickListener {

	/**
	 * Switch icons for the two reminder rows; refreshSwitchState checks them for null, so it only
	 * draws icons the layout actually provides.
	 */
	private ImageView fengshuiSwitchView;
	private ImageView holidaySwitchView;

	private SharedPreferences preference;

	/**
	 * In-memory copy of the "fengshui_tixing" flag; every refresh overwrites it from preferences,
	 * so the stored value is what counts.
	 */
	boolean isReminder = true;
	boolean isSetReminder = true;
	/**
	 * Mirrors the "notify_tixing" preference and is reloaded on every refresh, defaulting to true
	 * when the key is absent.
	 */
	private boolean isNotify = false;
	
	/**
	 * Every event goes under the same page-level event id; the argument becomes the label that
	 * tells the actions apart.
	 */
	private void onYYLog(String name) {
		MobclickAgent.onEvent(FslpSettingBaseActivity.this,"应用设置页", name);
	}
	
	/**
	 * Must run before refreshSwitchState or onClick, since both use preference without a null
	 * check.
	 */
	private void getPreference(){
		preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}

	/**
	 * Empty hook, called once all views are found and all listeners are set, so overrides can look
	 * up views.
	 */
	protected void onSettingsReady() {
	}

	@Override
	public void onBackPressed() {
		onYYLog("返回");
		super.onBackPressed();
	}

	/**
	 * Only the fengshui row changes state; every click, including one on the holiday row, ends by
	 * re-reading both flags. Example: stored true, then isReminder becomes false, false is saved,
	 * and the icon switches to check_false.
	 */
	@Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fslp_setting_notify_fengshui) {
			onYYLog("每日风水提醒");
			isReminder = !isReminder;
			// apply updates the in-memory preference map at once, so the refreshSwitchState call
			// right after already reads the new value.
			preference.edit().putBoolean("fengshui_tixing", isReminder).apply();
        }
        refreshSwitchState();
    }
	
	public void onClickEvaluation(View view) {
		onYYLog("应用评分");

		// With Google Play on the device the store page of this package opens; otherwise the
		// general rate flow.
		if (MMCUtil.isGooglePlayInstalled(this)) {
			MMCUtil.openGooglePlayForPackage(this, getPackageName());
		} else {
			MMCUtil.rateApp(this);
		}
	}
	
	public void onClickShare(View view){
		onYYLog("应用分享");

		ShareTask.ShareParams params = new ShareTask.ShareParams();
		// Reads a cached screenshot named after MainActivity plus ".shot", for example
		// "MainActivity.shot". If that file is missing, decodeFile returns null and ShareTask
		// shares the app's icon instead.
		Bitmap bitmap = BitmapFactory.decodeFile(new File(PathUtils.getCacheDirectory(FslpSettingBaseActivity.this)+File.separator+MainActivity.class.getSimpleName() + ".shot").getAbsolutePath());
		params.bitmap = bitmap;
		params.title = getString(R.string.app_label);
		params.content = " ";
		params.from = ShareTask.ShareParams.From.FENGSHUI;
		new ShareTask(getActivity(), params).startShare();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Preferences come first because refreshSwitchState reads them; the refresh comes after
		// setupViews so the switch views exist and the icons are actually drawn.
		getPreference();
		setupViews();
		refreshSwitchState();
	}


    @Override
    protected void setupTopTitle(TextView textView) {
        super.setupTopTitle(textView);
        textView.setText(R.string.fslp_setting_title);
    }

    public void refreshSwitchState(){

        // Both keys default to true, so a fresh install shows both switches as on.
        isReminder = preference.getBoolean("fengshui_tixing", true);
        if(fengshuiSwitchView != null) {
            fengshuiSwitchView.setImageResource(isReminder ? R.drawable.fslp_setting_check_true : R.drawable.fslp_setting_check_false);
        }

        isNotify = preference.getBoolean("notify_tixing", true);
        if(holidaySwitchView != null) {
            holidaySwitchView.setImageResource(isNotify ? R.drawable.fslp_setting_check_true : R.drawable.fslp_setting_check_false);
        }

    }

	protected void setupViews() {

		fengshuiSwitchView = findViewById(R.id.fslp_setting_notify_fengshui_switch);
		holidaySwitchView = findViewById(R.id.fslp_setting_notify_holiday_switch);

		View fengshuiLayout = findViewById(R.id.fslp_setting_notify_fengshui);
		fengshuiLayout.setOnClickListener(this);


        View holidayLayout = findViewById(R.id.fslp_setting_notify_holiday);
        holidayLayout.setOnClickListener(this);

        // test
        LinearLayout tokenLayout = findViewById(R.id.fslp_setting_token);
        View testLinkView = findViewById(R.id.testLinkView);
        EditText testTokenText = findViewById(R.id.testToken);
        // Debug builds show the push device token, a link tester and, when logged in, the login
        // credentials; other builds hide all three.
        if(L.isDebug){
            tokenLayout.setVisibility(View.VISIBLE);
            TextView tokenTextView = findViewById(R.id.fslp_setting_token_text);
            tokenTextView.setText(UmengPushUtil.getDeviceToken(getApplicationContext()));

            testLinkView.setVisibility(View.VISIBLE);
            final EditText testLinkText = findViewById(R.id.testLink);
            findViewById(R.id.testLinkButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens whatever URL is typed, with surrounding whitespace trimmed.
                    IntentHelper.openWeb(getActivity(),testLinkText.getText().toString().trim());
                }
            });

            if (LoginMsgHandler.getMsgHandler().isLogin()){
                // Fills three lines separated by newlines: user id, access token, refresh token.
                testTokenText.setText(LoginMsgHandler.getMsgHandler().getUserId()+ "\n" + LoginMsgHandler.getMsgHandler().getAccessToken() + "\n" + LoginMsgHandler.getMsgHandler().getTokenModel().getRefreshToken());
            }
        }else {
            tokenLayout.setVisibility(View.GONE);
            testLinkView.setVisibility(View.GONE);
            testTokenText.setVisibility(View.GONE);
        }
		// Reached in both branches, so the hook runs whether or not the debug views are shown.
		onSettingsReady();
	}

}
