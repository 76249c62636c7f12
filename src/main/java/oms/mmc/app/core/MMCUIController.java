/*
 * Builds the shared page frame around a content view. It inflates a base layout, finds the top
 * bar, bottom bar, ad views and content container in it, moves the content into the container, and
 * shows or hides each part by its flag. attach must run before setupContent, since inflation uses
 * the stored activity. Flags set before setupContent take effect when the frame is built, and the
 * show setters called later also update the live views. By default ads and the top bar are shown
 * and the bottom bar is hidden.
 */
package oms.mmc.app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.util.Util;
import oms.mmc.widget.MMCAdSizeView;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

@SuppressLint("NewApi")
public class MMCUIController implements MMCUIInterface {

    boolean showContent = true;
    View rootView;
    View contentView;
    ViewGroup container;
    MMCTopBarView topBarView;
    MMCBottomBarView bottomBarView;
    MMCAdView adView;
    MMCAdSizeView adSizeView;


    boolean showAdsView = true;
    boolean showAdsSizeView = true;
    boolean showTopView = true;
    boolean showBottomView = false;
    boolean firstActivity = false;
    boolean floatTopView = false;
    Activity activity;

    /**
     * Null views are skipped, so the setters are harmless before setupContent has found the views.
     */
    private void setViewVisible(View view, boolean visible){
        if(view != null){
            view.setVisibility(visible
                    ?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Searches the whole frame, not only the content, and returns null until setupContent has
     * inflated it. The cast is unchecked, so a wrong target type fails at the caller's assignment.
     */
    public <T extends View> T findViewById(int id) {
        if(rootView != null)
            return (T) rootView.findViewById(id);

        return null;
    }

    public MMCAdView getAdView() {
        return adView;
    }

    public View getRootView() {
        return rootView;
    }

    public MMCBottomBarView getBottomBarView() {
        return bottomBarView;
    }

    public MMCTopBarView getTopBarView() {
        return topBarView;
    }

    public void setupContent(View content) {
        int layoutID = R.layout.oms_mmc_base_layout;
        if(floatTopView)
            layoutID = R.layout.oms_mmc_base_layout_float_top;

        // Inflated without a parent, so the caller supplies the layout params when it attaches the
        // root.
        rootView = LayoutInflater.from(activity).inflate(layoutID, null);

        this.contentView = content;
        topBarView = findViewById(R.id.oms_mmc_bottom_mmtopbarview);
        container = findViewById(R.id.oms_mmc_base_container_layout);
        bottomBarView = findViewById(R.id.oms_mmc_bottom_mmbottombarview);
        adView = findViewById(R.id.oms_mmc_bottom_mm_adview);
        adSizeView = findViewById(R.id.oms_mmc_ads_size);

        // 将内容的背景移到根布局上
        Drawable drawableBackground = this.contentView.getBackground();
        if(drawableBackground != null){
            // setBackground needs API 16; older versions use setBackgroundDrawable. Clearing it on
            // the content keeps the one Drawable from being set on two views at once.
            if(Util.hasJellyBean()){
                findViewById(R.id.oms_mmc_base_layout)
                        .setBackground(drawableBackground);
                this.contentView.setBackground(null);
            } else {
                findViewById(R.id.oms_mmc_base_layout)
                        .setBackgroundDrawable(drawableBackground);
                this.contentView.setBackgroundDrawable(null);
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(this.contentView,params);

        setViewVisible(adView,showAdsView);
        setViewVisible(adSizeView,showAdsSizeView);
        setViewVisible(topBarView,showTopView);
        // The shadow under the top bar follows the top bar's flag.
        setViewVisible(findViewById(R.id.oms_mmc_top_shadowview),showTopView);
        setViewVisible(bottomBarView,showBottomView);
    }

    public boolean isFirstActivity() {
        return firstActivity;
    }

    public boolean isShowAdsSizeView() {
        return showAdsSizeView;
    }

    public boolean isShowAdsView() {
        return showAdsView;
    }

    public boolean isShowBottomView() {
        return showBottomView;
    }

    public boolean isShowTopView() {
        return showTopView;
    }

    /**
     * Only stores the activity; the bundle is not read.
     */
    public void attach(Activity activity, Bundle savedInstanceState) {

        this.activity = activity;
    }

    public void destroyAds() {
        if(adView != null)
            adView.destroyAd();

        if(adSizeView != null)
            adSizeView.destroyAd();
    }

    public void pauseAds() {
        if(adView != null)
            adView.pauseAd();

        if(adSizeView != null)
            adSizeView.pauseAd();
    }

    /**
     * Resuming calls loadAd on each ad view that exists, rather than a separate resume call.
     */
    public void resumeAds() {
        if(adView != null)
            adView.loadAd();

        if(adSizeView != null)
            adSizeView.loadAd();
    }

    /**
     * Stores the flag and, once setupContent has found the view, applies it right away.
     */
    public void setShowAdsView(boolean showView) {
        showAdsView = showView;
        setViewVisible(adView,showAdsView);
    }

    public void setShowAdsSizeView(boolean showView) {
        showAdsSizeView = showView;
        setViewVisible(adSizeView,showAdsSizeView);
    }

    public void setShowBottomView(boolean showView) {
        showBottomView = showView;
        setViewVisible(bottomBarView,showBottomView);
    }

    /**
     * Read only when setupContent picks the layout, so it must be set before setupContent; later
     * calls do not rebuild the frame.
     */
    public void setFloatTopView(boolean show) {
        floatTopView = show;
    }

    public void setShowTopView(boolean showView) {
        showTopView = showView;
        setViewVisible(topBarView,showTopView);
        setViewVisible(findViewById(R.id.oms_mmc_top_shadowview),showTopView);
    }

    public void setFirstActivity(boolean isFirst) {
        this.firstActivity = isFirst;
    }

    /**
     * Returns false when there is no top bar yet, so the caller can fall back to the window title.
     */
    public boolean setTopTitle(int title) {
        if(topBarView != null){
            topBarView.getTopTextView().setText(title);
            return true;
        }
        return false;
    }

    public boolean setTopTitle(CharSequence title) {
        if(topBarView != null){
            topBarView.getTopTextView().setText(title);
            return true;
        }
        return false;
    }
}
