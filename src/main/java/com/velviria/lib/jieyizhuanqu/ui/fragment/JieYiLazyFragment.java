/*
 * Base class for fragments that load their data lazily. It builds the content view once and reuses
 * it when the view is created again. It calls initData only when the view exists and the fragment
 * is visible, and once per view creation. Visibility comes from both setUserVisibleHint and
 * onHiddenChanged. Unless a subclass opts out, it registers a user-change receiver in onCreate,
 * which calls onUserChanged, and unregisters it in onDestroy.
 */
package com.velviria.lib.jieyizhuanqu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.velviria.lib.jieyizhuanqu.Interface.JieYiFragUiInterface;
import com.velviria.lib.jieyizhuanqu.Util.JieYiUiUtils;
import com.velviria.lib.jieyizhuanqu.ui.base.JieYiBaseFragment;

public abstract class JieYiLazyFragment extends JieYiBaseFragment implements JieYiFragUiInterface {

    /**
     * fragment的view
     */
    private View rootView;
    /**
     * 需要加载数据
     */
    private boolean needLoad = true;
    /**
     * 能够看见
     */
    private boolean userVisible;
    /**
     * view 已经初始化完成
     */
    private boolean viewCreated;
    /**
     * 用户改变时的广播接收者
     */
    private UserChangeReceiver userChangeReceiver;

    private boolean loadRequested = false;


    /**
     * The first call inflates the view and binds it. Later calls detach the kept view from its old
     * parent first, since a view can have only one parent. needLoad is set back to true each time,
     * so every view creation leads to one more initData once the fragment is visible.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = createView(inflater, container, savedInstanceState);
            onBindView(rootView);
        }
        needLoad = true;
        viewCreated = true;
        tryLazyLoad();
        return rootView;
    }

    /**
     * 是否需要加载
     *
     * @return the boolean
     */
    public boolean getNeedLoad() {
        return needLoad;
    }

    /**
     * 用户可见
     *
     * @return the boolean
     */
    public boolean getUserVisible() {
        return userVisible;
    }

    /**
     * 用户状态修改后，是否需要自己注册广播，默认会注册
     *
     * @return
     */
    protected boolean shouldRegisterReceiver() {
        return true;
    }

    /**
     * 视图已经初始化完毕
     *
     * @return the boolean
     */
    public boolean getViewCreated() {
        return viewCreated;
    }

    /**
     * 尝试初始化
     */
    protected void tryLazyLoad() {
        // Both the view and visibility are required. For example, a fragment marked visible in
        // onCreate does nothing here until createContentView runs, and then it loads at once.
        // needLoad is cleared before initData runs, so repeated visibility events do not load
        // twice.
        if (getViewCreated() && getUserVisible()) {
            if (loadRequested || getNeedLoad()) {
                loadRequested = false;
                needLoad = false;
                initData();
            }
        }
    }

    /**
     * 用户改变了
     */
    protected void onUserChanged() {
    }

    /**
     * 读取参数
     *
     * @param args the args
     */
    public void readArguments(Bundle args) {
    }

    /**
     * 不可见
     */
    protected void markInvisible() {
        userVisible = false;
    }

    /**
     * 可见
     */
    protected void markVisible() {
        userVisible = true;
        tryLazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to hiding the top area; a subclass can call setTopVisible again after
        // super.onCreate to change this.
        setTopVisible(false);
        Bundle args = getArguments();
        // readArguments is skipped for a null or empty bundle.
        if (args != null && args.size() > 0) {
            readArguments(args);
        }
        if (shouldRegisterReceiver()) {
            userChangeReceiver = new UserChangeReceiver();
            JieYiUiUtils.registerUserChangeReceiver(getMMCApplication(), userChangeReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userChangeReceiver != null) {
            JieYiUiUtils.unregisterUserChangeReceiver(getMMCApplication(), userChangeReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this stops visibility changes between view teardown and the next
        // createContentView from calling initData without a view.
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            markVisible();
        } else {
            markInvisible();
        }
    }

    /**
     * Visibility is read back from getUserVisibleHint after super has stored it, rather than taken
     * from the parameter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            markVisible();
        } else {
            markInvisible();
        }
    }

    private class UserChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUserChanged();
        }
    }

}
