/*
 * Wraps the content of a BaseActivity in a frame from MMCUIController. setContentView gives the
 * view to the controller, installs the controller's root view as content, and then hands the top
 * and bottom bars to overridable hooks. Ads are paused, resumed and destroyed after the matching
 * superclass call. setTitle goes to the platform only when the controller declines it.
 */
package oms.mmc.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.app.core.MMCUIController;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class BaseMMCActivity extends BaseActivity implements MMCUIInterface {
    MMCUIController uiController = new MMCUIController();

    private void setupView() {
        MMCTopBarView topBar = uiController.getTopBarView();
        MMCBottomBarView bottomBar = uiController.getBottomBarView();

        setupTopBarView(topBar);
        setupBottomBarView(bottomBar);

        setupTopTitle(topBar.getTopTextView());
        setupTopLeftBottom(topBar.getLeftButton());
        setupTopRightBottom(topBar.getRightButton());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate has registered the activity with its UI helper.
        uiController.attach(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiController.destroyAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiController.pauseAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiController.resumeAds();
    }

    @Override
    public void setContentView(int layoutResID) {
        this.setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Every setContentView path ends here, so content is always wrapped; the edge-to-edge step
        // in BaseActivity then acts on the controller's root.
        uiController.setupContent(view);
        super.setContentView(uiController.getRootView(), params);
        // The hooks run only after the root view is in the window, so the bars they receive are
        // the ones displayed.
        setupView();
    }

    @Override
    public void setTitle(int titleId) {
        // When the controller returns true the platform title is not set at all.
        if (!uiController.setTopTitle(titleId)) super.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!uiController.setTopTitle(title)) super.setTitle(title);
    }

    protected void setupBottomBarView(MMCBottomBarView bottomBar) {
    }

    protected void setupTopBarView(MMCTopBarView topBar) {
    }

    protected void setupTopLeftBottom(Button leftBottom) {
        // The default left top-bar button finishes the activity.
        leftBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setupTopRightBottom(Button rightBottom) {
    }

    protected void setupTopTitle(TextView titleView) {
    }
}
