/*
 * Abstract fragment that places the subclass's content view inside the shared frame built by
 * MMCUIController. onCreateView asks createContentView for the content, builds the frame around
 * it, runs the top and bottom bar setup hooks and then afterViewCreated, and returns the frame
 * root as the fragment's view. The controller is attached in onCreate, which the fragment
 * lifecycle runs before onCreateView. Its ads are paused, reloaded and destroyed along with the
 * fragment.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.app.core.MMCUIController;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * MMC基础Fragment
 *
 */
public abstract class BaseMMCFragment extends BaseFragment implements BaseUIInterface,MMCUIInterface{
    MMCUIController uiController = new MMCUIController();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiController.attach(getActivity(),savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container, savedInstanceState);
        uiController.setupContent(contentView);
        // Runs after the frame is built, so the hooks receive the real bar views.
        setupView();
        afterViewCreated();
        return uiController.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiController.destroyAds();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiController.pauseAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiController.resumeAds();
    }

    protected void afterViewCreated(){}

    /**
     * Searches the whole frame, bars included, and returns null until onCreateView has run.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        return uiController.findViewById(id);
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** 显示/隐藏广告栏 */
    public void setAdsVisible(boolean show){
        uiController.setShowAdsView(show);
    }

    /** 显示/隐藏广告条 */
    public void setAdsSizeVisible(boolean show){
        uiController.setShowAdsSizeView(show);
    }

    /** 显示/隐藏底部按钮栏 */
    public void setBottomVisible(boolean show){
        uiController.setShowBottomView(show);
    }

    /** 显示/隐藏顶部标题栏 */
    public void setTopVisible(boolean show){
        uiController.setShowTopView(show);
    }

    /**
     * Calls the hooks in a fixed order: the bar views first, then the title, the left button and
     * the right button.
     */
    private void setupView(){
        MMCTopBarView topBarView = uiController.getTopBarView();
        MMCBottomBarView bottomBarView = uiController.getBottomBarView();
        setupTopBarView(topBarView);
        setupBottomBarView(bottomBarView);
        setupTopTitle(topBarView.getTopTextView());
        setupTopLeftButton(topBarView.getLeftButton());
        setupTopRightButton(topBarView.getRightButton());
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
    protected void setupTopLeftButton(Button lBtn){
        lBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否多个Fragment,如果只有一个则点击按钮将结束当前Activity
                if(!getFragmentManager().popBackStackImmediate()){
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * 设置顶部右侧按钮时间
     *
     * @param rBtn button
     */
    protected void setupTopRightButton(Button rBtn){}

    /**
     * 初始化标题栏文字
     *
     * @param tView textview;
     */
    protected void setupTopTitle(TextView tView){}
}
