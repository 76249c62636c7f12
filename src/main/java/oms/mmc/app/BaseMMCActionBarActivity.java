/*
 * Wraps the activity's content in a frame built by MMCUIController. setContentView first gives the
 * content to the controller, installs the controller's root view as the real content, and then
 * runs setupView, which passes the top and bottom bars to overridable hooks. Ads follow the
 * activity lifecycle, with pause, resume and destroy forwarded after the superclass. setTitle
 * tries the controller first and, on refusal, sets the platform title and remembers it so
 * setupView can copy it into the top bar.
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

public class BaseMMCActionBarActivity extends BaseActionBarActivity implements MMCUIInterface {
    MMCUIController uiController = new MMCUIController();
    /** A title set before the content (and its top bar) exists; the bar shows it once it is built. */
    private boolean titleBeforeContent;

    private void setupView() {
        MMCTopBarView topBar = uiController.getTopBarView();
        MMCBottomBarView bottomBar = uiController.getBottomBarView();

        setupTopBarView(topBar);
        setupBottomBarView(bottomBar);

        // getTitle returns what super.setTitle stored earlier. This runs before setupTopTitle, so
        // a subclass hook can still replace the text.
        if (titleBeforeContent) topBar.getTopTextView().setText(getTitle());
        setupTopTitle(topBar.getTopTextView());
        setupTopLeftBottom(topBar.getLeftButton());
        setupTopRightBottom(topBar.getRightButton());
    }

    public MMCTopBarView getTopBarView() {
        return uiController.getTopBarView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the activity is already registered with the UI helper when
        // the controller attaches.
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

    /**
     * Passes the flag to the controller unchanged; the same holds for the other request methods
     * below.
     */
    public void requestAds(boolean isFristView) {
        uiController.setShowAdsView(isFristView);
    }

    public void requestAdsSize(boolean isFristView) {
        uiController.setShowAdsSizeView(isFristView);
    }

    public void requestBottomView(boolean isShowBottomView) {
        uiController.setShowBottomView(isShowBottomView);
    }

    public void requestFloatTopView(boolean isFloatTopView) {
        uiController.setFloatTopView(isFloatTopView);
    }

    public void requestTopView(boolean isShow) {
        uiController.setShowTopView(isShow);
    }

    @Override
    public void setContentView(int layoutResID) {
        this.setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The one-argument overloads here call this overload, so every content path is wrapped in the
     * controller's frame.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        uiController.setupContent(view);
        // super is BaseActionBarActivity, so edge-to-edge handling applies to the controller's
        // root view, not the raw content.
        super.setContentView(uiController.getRootView(), params);
        // Runs after the root is installed, so the bar views it reads belong to the frame now in
        // the window.
        setupView();
    }

    public void setFirstActivity(boolean isFirstActivity) {
        uiController.setFirstActivity(isFirstActivity);
    }

    @Override
    public void setTitle(int titleId) {
        // A false result sends the title to the platform, and the flag makes the next setupView
        // copy it into the top bar; a true result leaves the flag unchanged.
        if (!uiController.setTopTitle(titleId)) {
            super.setTitle(titleId);
            titleBeforeContent = true;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!uiController.setTopTitle(title)) {
            super.setTitle(title);
            titleBeforeContent = true;
        }
    }

    protected void setupBottomBarView(MMCBottomBarView bottomBar) {
    }

    protected void setupTopBarView(MMCTopBarView topBar) {
    }

    protected void setupTopLeftBottom(Button leftBottom) {
        // By default the left top-bar button closes the activity; override to change this.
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
