/*
 * Base fragment that reports page start and end to a UI helper under the fragment's runtime class
 * name, and passes events to that helper. The helper gets the host activity in onCreate. onResume
 * and onHiddenChanged(false) mark the page as started, while onPause and onHiddenChanged(true)
 * mark it as ended, so both pause/resume and show/hide switching produce paired page events.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

import oms.mmc.app.core.BaseUIHelper;
import oms.mmc.app.core.BaseUIInterface;

public class BaseSupportFragment extends SupportFragment implements BaseUIInterface {
    BaseUIHelper uiHelper = new BaseUIHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper.setActivity(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(Object o) {
        uiHelper.onEvent(o);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            uiHelper.pageEnd(getFragmentName());
        } else {
            uiHelper.pageStart(getFragmentName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.pageEnd(getFragmentName());
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHelper.pageStart(getFragmentName());
    }

    /**
     * Returns null before the view is created or after it is destroyed, so callers must check; the
     * generic return type lets callers assign the result without a cast.
     */
    public <T extends View> T findView(int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    /**
     * Uses the runtime subclass's simple name, so each subclass is reported as its own page
     * without overriding this.
     */
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    /**
     * 按键处理，默认不拦截
     * @param keyCode
     * @param event
     * @return 默认返回 false
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
