/*
 * Wraps each screen's content in a root view built by an MMCUIController, which adds a top bar, a
 * bottom bar and ad views around it. Every setContentView overload funnels into the
 * View-plus-LayoutParams one. That overload hands the content to the controller, installs the
 * controller's root as the real content view, and only then runs the setup hooks for the bars.
 * Subclasses customise the bars by overriding those hooks and switch parts on or off through the
 * request methods. Ads follow the activity's resume, pause and destroy callbacks.
 */
package com.velviria.huangli.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.huangli.util.Res;

import oms.mmc.app.BaseActionBarActivity;
import oms.mmc.app.core.MMCUIController;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class AlcBaseActionBarActivity extends BaseActionBarActivity implements MMCUIInterface {

	/**
	 * Created with the activity and attached in onCreate; all bar, title and ad calls go through
	 * it.
	 */
	MMCUIController uiController = new MMCUIController();
	
	/**
	 * Runs only after the controller holds the content and root view, because the bars, their
	 * title and their buttons are fetched from it.
	 */
	private void setupView() {
		MMCTopBarView topBarView = uiController.getTopBarView();
		MMCBottomBarView bottomBarView = uiController.getBottomBarView();
		setupTopBarView(topBarView);
		setupBottomBarView(bottomBarView);
		setupTopTitle(topBarView.getTopTextView());
		setupTopLeftBottom(topBarView.getLeftButton());
		setupTopRightBottom(topBarView.getRightButton());
	}

	protected void setupTopBarView(MMCTopBarView topbarView) {
		
	}
	
	protected void setupBottomBarView(MMCBottomBarView bottomBarView) {
		
	}
	
	/**
	 * The hooks run on each setContentView, so setting new content applies them again.
	 */
	protected void setupTopTitle(TextView topTextView) {
        topTextView.setTextSize(19);

	}
	
	protected void setupTopLeftBottom(Button leftBtn) {
		// The cast assumes the button sits in a LinearLayout; params of any other parent type
		// throw ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftBtn.getLayoutParams();
		params.leftMargin = Res.dp2px(getApplicationContext(), 5);
		leftBtn.setLayoutParams(params);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	protected void setupTopRightBottom(Button rightBtn) {
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Attaches the controller with the saved state right after the platform setup.
		uiController.attach(this, savedInstanceState);
	}
	
	public void requestAds(boolean request) {
		uiController.setShowAdsView(request);
	}
	
	public void requestAdsSize(boolean request) {
		uiController.setShowAdsSizeView(request);
	}
	
	public void requestTopView(boolean request) {
		uiController.setShowTopView(request);
	}
	
	@Override
	public void setTitle(int titleId) {
		// The controller reports whether it handled the title; the platform title is set only when
		// it did not.
		if(!uiController.setTopTitle(titleId)) {
			super.setTitle(titleId);
		}
	}
	
	@Override
	public void setTitle(CharSequence title) {
		if (!uiController.setTopTitle(title)) {
			super.setTitle(title);
		}
	}
	
	@Override
	public void setContentView(int layoutResId) {
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent, so the layout root's own params are dropped and replaced by
		// MATCH_PARENT in the next overload.
		View contentView = inflater.inflate(layoutResId, null);
		setContentView(contentView);
	}
	
	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		uiController.setupContent(view);
		// params apply to the controller's root, not to the view passed in.
		super.setContentView(uiController.getRootView(), params);
		setupView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Ads resume, pause and are destroyed after the matching super call.
		uiController.resumeAds();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		uiController.pauseAds();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiController.destroyAds();
	}
}
