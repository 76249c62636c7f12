/*
 * Shows a loading view, an error view or a subclass-built content view according to a load state,
 * with all three stacked full size in a FrameLayout. load() runs loadData() on a pool thread, and
 * its LoadResult is written back to the state on the UI thread before updateViews toggles
 * visibility. Construction only shows the loading view. load() must be called to fetch data, and
 * the error view's button calls it again to retry.
 */
package oms.mmc.app.baziyunshi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.util.ThreadManager;
import oms.mmc.app.baziyunshi.util.UIUtils;

public abstract class CommonPager extends FrameLayout {

    private View loadingView;
    private View errorView;
    /**
     * Holds one of the STATE_ constants: 100 loading, 101 request in flight, 102 error, 103
     * succeeded.
     */
    private int state;
    private View succeedView;

    public CommonPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CommonPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonPager(Context context) {
        super(context);
        init();
    }

    private View createErrorView() {
        // inflate view
        View errorView = UIUtils.inflate(getContext(), R.layout.characters_bazi_loading_page_error);
        errorView.findViewById(R.id.page_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        return errorView;
    }

    private View createLoadingView() {
        View loadingView = UIUtils.inflate(getContext(), R.layout.characters_bazi_loading_page_loading);
        return loadingView;
    }

    private void init() {
        setBackgroundColor(UIUtils.getColor(getContext(), R.color.eightcharacters_color_backgroud));
        state = STATE_LOADING;

        // init view
        loadingView = createLoadingView();
        if (loadingView != null) {
            addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        errorView = createErrorView();
        if (errorView != null) {
            addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        scheduleUpdate();

    }

    private void scheduleUpdate() {
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        });
    }

    /**
     * Return current state:
     * is error?
     *
     * @return true if error
     */
    protected boolean isError() {
        return state == STATE_ERROR;
    }

    /**
     * Request the data.
     * Ensure the request only be executed once
     */
    public synchronized void load() {
        // An error state is reset to loading so that a retry starts a new request.
        if (isError()) {
            state = STATE_LOADING;
        }

        // Only the loading state starts a task, and it moves to 101 first. Calls made while a
        // request is in flight or after success only refresh the views: state 101 or 103 skips
        // this block.
        if (state == STATE_LOADING) {
            state = STATE_START_LOAD_DATA;
            LoadingTask task = new LoadingTask();

            ThreadManager.getDefaultPool()
                    .execute(task);
        }

        scheduleUpdate();
    }

    class LoadingTask implements Runnable {

        @Override
        public void run() {
            try {
                // The task waits 200 ms before loading data; an interrupt only prints the trace,
                // and loading continues.
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
                ignored.printStackTrace();
            }

            // loadData() runs here on the pool thread, so subclasses must not touch views in it.
            final LoadResult loadResult = loadData();

            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result's value is the matching state constant; for example, SUCCEED
                    // gives 103.
                    state = loadResult.getValue();
                    updateViews();
                }
            });
        }
    }

    /**
     * Update view as available
     */
    protected void updateViews() {
        if (loadingView != null) {
            loadingView.setVisibility(state == STATE_LOADING || state == STATE_START_LOAD_DATA ? View.VISIBLE : View.INVISIBLE);
        }

        if (errorView != null) {
            errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.INVISIBLE );
        }

        // The content view is created lazily on the first success and then reused, so later
        // successes only change its visibility.
        if (state == STATE_SUCCEED && succeedView == null) {
            succeedView = createSucceedView();
            addView(succeedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (succeedView != null) {
            succeedView.setVisibility(state == STATE_SUCCEED ? View.VISIBLE : View.INVISIBLE);
        }

    }

    public abstract LoadResult loadData();

    public abstract View createSucceedView();

    /**
     * Maps a loadData outcome to the state constant that the views are keyed on.
     */
    public enum LoadResult {
        ERROR(STATE_ERROR), SUCCEED(STATE_SUCCEED);

        int value;

        LoadResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int STATE_LOADING = 100;
    private static final int STATE_START_LOAD_DATA = 101;
    private static final int STATE_ERROR = 102;
    private static final int STATE_SUCCEED = 103;


}
