/*
 * Delays initData until the fragment's view exists and the fragment is visible. onViewCreated
 * reports the view; onHiddenChanged and setUserVisibleHint report visibility through onVisible and
 * onInvisible. Each of these calls tryLoadLazy, which loads once and then clears pendingLoad. The
 * root view is cached across view recreation. pendingLoad is reset each time the view is handed
 * out, so a recreated view loads its data again. Non-empty arguments go to onArgumentsReady during
 * onCreate.
 */
package com.velviria.fengshui.lib_base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 实现懒加载的基本类
 *
 */
public abstract class FslpLazyFragment extends FslpBaseFragment {

    /**
     * 界面是否已创建完成
     */
    private boolean viewCreated;

    /**
     * 是否对用户可见
     */
    private boolean visible = true;

    /**
     * 是否还没请求数据
     */
    private boolean pendingLoad = true;

    /**
     * 是否强行加载
     */
    private boolean forceLoad = false;

    /**
     * 是否懒加载: when off, the fragment loads its data itself and the base never calls initData.
     */
    private boolean lazyLoadEnabled = true;

    /**
     * Kept after onDestroyView, so the same view tree is returned when the view is recreated.
     */
    private View rootView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent; adding the cached view to a new container while it is
        // still attached would throw IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = createLazyView(inflater, container, savedInstanceState);
            setupView(rootView);
        }
        // Every call here marks data as pending, so the next onViewCreated calls initData again,
        // even for the cached view.
        pendingLoad = true;
        return rootView;
    }

    /** The load waits for the view to be set on the fragment, so that initData finds it. */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLoadLazy();
    }


    protected abstract View createLazyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void setLazyLoadEnabled(boolean enabled) {
        lazyLoadEnabled = enabled;
    }

    public boolean isPendingLoad() {
        return pendingLoad;
    }

    public boolean isUserVisible() {
        return visible;
    }


    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * 检查是否可以懒加载数据.
     */
    protected void tryLoadLazy() {
        // Example: visible starts true, so a fragment shown directly loads in onViewCreated; if
        // setUserVisibleHint(false) came first, loading waits until onVisible.
        if (isViewCreated() && isUserVisible() && lazyLoadEnabled && (forceLoad || isPendingLoad())) {
            forceLoad = false;
            pendingLoad = false;
            initData();
        }
    }

    /**
     * Hook called from onCreate only when the arguments are non-null and contain at least one
     * entry.
     */
    public void onArgumentsReady(Bundle bundle) {

    }

    /**
     * Does not reset pendingLoad, so hiding and reshowing without recreating the view does not
     * load again.
     */
    protected void onInvisible() {
        visible = false;
    }


    protected void onVisible() {
        visible = true;
        tryLoadLazy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the top bar that BaseMMCFragment provides.
        setTopVisible(false);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.size() > 0) {
            onArgumentsReady(bundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is kept; loading now waits for the next onViewCreated.
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back through getUserVisibleHint rather than using the argument directly.
        if (this.getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }
}
