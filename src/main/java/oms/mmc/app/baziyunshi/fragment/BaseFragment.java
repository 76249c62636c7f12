/*
 * Defines the base for fragments whose whole content is a CommonPager, built on the first
 * createContentView call and kept for the fragment's life. The pager asks the subclass for a load
 * result through loadData and for its content through createSucceedView. checkLoadResult turns
 * empty data into ERROR. Subclasses may point shareView at a view to capture. A SharedEvent whose
 * share type matches getShareType triggers shareContent, but only in subclasses that register
 * themselves on EventBus. onCreate turns the top bar, bottom bar and ads off for every subclass.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.entity.SharedEvent;
import oms.mmc.app.baziyunshi.util.ViewToBitmapUtils;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.app.fragment.BaseMMCFragment;
import oms.mmc.util.MMCUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预设功能：
 * 预设加载Json数据在页面的显示（目前只需要显示错误页面,空数据）
 * 预设View显示的时候具有分享功能
 * Fragment在创建视图的时候，已经预先设定顶部不显示，底部不显示，广告不显示，所有子类(Child)在使用这个Fragment的时候，默认不显示顶部和底部。
 */
public abstract class BaseFragment extends BaseMMCFragment {
    /**
     * Set by subclasses to the view to capture for sharing; while it is null, shareContent falls
     * back to sharing the three strings as plain text.
     */
    protected View shareView;
    /**
     * Created once and reused, so every later createContentView returns this same view instance,
     * along with whatever content it already holds.
     */
    private CommonPager pager;

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // On later calls the pager may still sit in the old container; a View can have only one
        // parent, and adding it elsewhere while attached throws IllegalStateException, so it is
        // detached first.
        if (pager == null) {
            pager = new CommonPager(getActivity()) {
                @Override
                public CommonPager.LoadResult loadData() {
                    // The user left the page before it loaded: no activity to load for or show in.
                    if (!isAdded()) {
                        return CommonPager.LoadResult.ERROR;
                    }
                    return BaseFragment.this.loadData();
                }

                @Override
                public View createSucceedView() {
                    // The inflater, container and state are the ones captured by the first
                    // createContentView call, because the pager keeps them for all later loads.
                    return BaseFragment.this.createSucceedView(inflater, container, savedInstanceState);
                }
            };
        } else {
            //移除已存在的view
            detachFromParent(pager);
        }

        return pager;
    }

    /**
     * 移除子view
     */
    public static void detachFromParent(View fragment) {
        if (fragment != null) {
            ViewParent parent = fragment.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(fragment);
                }
            }
        }
    }

    /**
     * 正确的Fragment页面
     */
    protected abstract View createSucceedView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState);

    /**
     * 加载页面数据
     */
    protected abstract CommonPager.LoadResult loadData();

    /**
     * 判断LoadResult
     */
    protected CommonPager.LoadResult checkLoadResult(Object obj) {
        CommonPager.LoadResult result = CommonPager.LoadResult.SUCCEED;
        if (obj == null) {//如果为空，显示错误页面
            result = CommonPager.LoadResult.ERROR;
        } else if (obj instanceof String) {//如果为空字符串，显示错误页面
            if (TextUtils.isEmpty((String) obj)) {
                result = CommonPager.LoadResult.ERROR;
            }
        } else if (obj instanceof List) {//集合
            if (((List) obj).size() <= 0) {
                result = CommonPager.LoadResult.ERROR;
            }
        }
        return result;
    }

    /**
     * 分享内容
     */
    protected void shareContent() {
        String shareTitle = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String message = getString(R.string.eightcharacters_share_message_2);
        if (null != shareView) {
            // The captured view is shared as a JPEG at quality 90, together with the same three
            // strings used for text sharing.
            Bitmap bitmap = ViewToBitmapUtils.toBitmap(shareView);
            MMCUtil.shareBitmap(getActivity(), bitmap, Bitmap.CompressFormat.JPEG, 90, shareTitle, title, message);
        } else {
            MMCUtil.shareText(getActivity(), shareTitle, title, message);
        }
    }

    /**
     * Matched against SharedEvent.getShareType in onShareBtnClick to pick which fragment responds
     * to a share event.
     */
    protected abstract int getShareType();

    public void reload() {
        // Before the first createContentView there is no pager, and the call does nothing.
        if (pager != null) {
            pager.load();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The top and bottom flags are set before super.onCreate runs, and ads only after it; keep
        // that split when moving these calls.
        setTopVisible(false);
        setBottomVisible(false);
        super.onCreate(savedInstanceState);
        setAdsVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareBtnClick(SharedEvent event) {
        // Every registered fragment with the same share type responds to the same event.
        if (event.getShareType() == getShareType()) {
            shareContent();
        }
    }
}
