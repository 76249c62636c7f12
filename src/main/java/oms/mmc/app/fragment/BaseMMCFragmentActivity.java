/*
 * Activity that puts any content set through setContentView inside the shared frame of
 * MMCUIController, then runs the bar setup hooks. Its request and is methods mirror the
 * controller's flags. Each setContentView overload ends in the three-argument one, which builds
 * the frame, hands the frame root to the parent's overload (and so to Android14Helper), and then
 * calls setupView. The controller is attached in onCreate, so setContentView must follow
 * super.onCreate. requestFloatTopView must come before setContentView, while the other request
 * methods work before or after it.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import oms.mmc.R;
import oms.mmc.app.core.MMCUIController;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * MM 为基础的Activity,该基础类实现了MM的所要实现的基础功能
 *
 * <br>1、按排底部按钮 <br>2、处理Fragment切换方式<br>
 */
public class BaseMMCFragmentActivity extends BaseFragmentActivity implements MMCUIInterface{
    /**
     * Owns the frame; every layout and ad call below goes through it.
     */
    MMCUIController mBaseMMCController = new MMCUIController();

    /**
     * 获取MMCAdView
     *
     * @return MMCAdView
     */
    public MMCAdView getAdView() {
        return mBaseMMCController.getAdView();
    }

    /**
     * 获取底部的按钮栏,如果要添加自己的按钮，请将新的布局添加到bottomlayout中
     *
     * @return MMCBottomBarView
     */
    public MMCBottomBarView getBottomBarView() {
        return mBaseMMCController.getBottomBarView();
    }

    /**
     * 获取底部的容器布局，如果想要添加一些东西，可以通过它，塞入到底部的按钮栏
     *
     * @return ViewGroup
     */
    public ViewGroup getBottomLayout() {
        // Looked up in the activity's window, so it is null before setContentView.
        return findViewById(R.id.oms_mmc_bottom_layout);
    }

    /**
     * 获取顶部的控件集合
     *
     * @return MMCTopBarView
     */
    public MMCTopBarView getTopBarView() {
        return mBaseMMCController.getTopBarView();
    }

    /**
     * 是否是第一个显示的Activity
     *
     * @return true 是第一个Activity
     */
    public boolean isFirstActivity() {
        return mBaseMMCController.isFirstActivity();
    }

    /**
     * 是否显示广告栏
     *
     * @return boolean
     */
    public boolean isShowAdsSizeView() {
        return mBaseMMCController.isShowAdsSizeView();
    }

    /**
     * 是否显示底部广告栏
     *
     * @return boolean
     */
    public boolean isShowAdsView() {
        return mBaseMMCController.isShowAdsView();
    }

    /**
     * 是否显示底部按钮集合
     *
     * @return boolean
     */
    public boolean isShowBottomView() {
        return mBaseMMCController.isShowBottomView();
    }

    /**
     * 是否显示顶部
     *
     * @return boolean
     */
    public boolean isShowTopView() {
        return mBaseMMCController.isShowTopView();
    }

    /**
     * 是否是正在显示底部广告
     *
     * @return boolean
     */
    public boolean isShowingAdsView(){
        // Reads the same stored flag as isShowAdsView, not whether an ad is on screen.
        return mBaseMMCController.isShowAdsView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which binds the tracking helper, and must come before
        // setContentView, which inflates through the attached activity.
        mBaseMMCController.attach(this,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBaseMMCController.destroyAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ads are paused after the parent's tracking pause; onResume reloads them.
        mBaseMMCController.pauseAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBaseMMCController.resumeAds();
    }

    /**
     * Needs the top bar from the frame. The hooks run in this order: the bars, the title, the left
     * button, then the right button.
     */
    private void setupView(){
        MMCTopBarView topBarView = mBaseMMCController.getTopBarView();
        MMCBottomBarView bottomBarView = mBaseMMCController.getBottomBarView();

        setupTopBarView(topBarView);
        setupBottomBarView(bottomBarView);
        setupTopTitle(topBarView.getTopTextView());

        setupTopLeftBottom(topBarView.getLeftButton());
        setupTopRightBottom(topBarView.getRightButton());
    }

    @Override
    public void setContentView(int layoutResID) {
        // Takes the same route as the parent's overload, but it lands in this class's
        // three-argument overload and so builds the frame.
        setContentView(getLayoutInflater().inflate(layoutResID,null));
    }

    /**
     * Uses the standard open transition and no back stack name.
     */
    public void replaceFragment(Fragment fragment){
        replaceFragment(fragment,FragmentTransaction.TRANSIT_FRAGMENT_OPEN,null);
    }

    /**
     * 替换Fragment
     *
     * @param fragment
     *            Fragment实例
     * @param transit
     *            切换动画
     * @param tag // Fragment名称
     */
    public void replaceFragment(Fragment fragment, int transit, String tag) {
        // Uses the frame's root layout as the container, so it works only after setContentView has
        // built the frame; the replace goes on the back stack.
        replaceFragment(R.id.oms_mmc_base_layout,fragment,transit,tag);
    }

    /**
     * 设置是否显示广告
     * @param show true 显示/ false 不显示
     */
    public void requestAds(boolean show){
        mBaseMMCController.setShowAdsView(show);
    }

    /**
     * 是否显示广告条
     * @param show false 不显示/ true 显示
     */
    public void requestAdsSize(boolean show){
        mBaseMMCController.setShowAdsSizeView(show);
    }

    /**
     * 是否显示底部
     * @param show true 显示
     */
    public void requestBottomView(boolean show){
        mBaseMMCController.setShowBottomView(show);
    }

    /**
     * 是否使用浮动标题栏
     *
     * @param show true 浮动标题栏 / false 使用正常的标题栏
     */
    public void requestFloatTopView(boolean show){
        // Only chooses which frame layout setupContent inflates, so it has no effect after
        // setContentView.
        mBaseMMCController.setFloatTopView(show);
    }

    /**
     * 是否显示顶部
     * @param show true 显示
     */
    public void requestTopView(boolean show){
        mBaseMMCController.setShowTopView(show);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The frame must exist before the parent installs it and before setupView reads its bars;
        // the params apply to the frame root, not to the content.
        mBaseMMCController.setupContent(view);
        super.setContentView(mBaseMMCController.getRootView(), params);
        setupView();
    }

    /**
     * 设置是否是第一个显示的Activity
     * 
     * @param first
     *            true 是第一个Activity
     */
    public void setFirstActivity(boolean first) {
        mBaseMMCController.setFirstActivity(first);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Without a top bar, for example before setContentView, the title goes to the platform's
        // window title instead.
        if (!mBaseMMCController.setTopTitle(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (!mBaseMMCController.setTopTitle(titleId)) {
            super.setTitle(titleId);
        }
    }

    /**
     * 初始化底部
     *
     * @param bottomBarView 底部
     */
    protected void setupBottomBarView(MMCBottomBarView bottomBarView){}

    /**
     * 初始化顶部
     *
     * @param topBarView 顶部
     */
    protected void setupTopBarView(MMCTopBarView topBarView){}

    /**
     * 设置顶部左侧按钮事件
     *
     * @param lBtn button
     */
    protected void setupTopLeftBottom(Button lBtn){
        lBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否多个Fragment,如果只有一个则点击按钮将结束当前Activity
                if(!getSupportFragmentManager().popBackStackImmediate()){
                    BaseMMCFragmentActivity.this.onBackPressed();
                }
            }
        });
    }

    /**
     * 设置顶部右侧按钮时间
     *
     * @param rBtn button
     */
    protected void setupTopRightBottom(Button rBtn){}

    /**
     * 初始化标题栏文字
     *
     * @param tView textview;
     */
    protected void setupTopTitle(TextView tView){}
}
