/*
 * A base AppCompat activity that hands shared work to a BaseUIHelper. In onCreate it registers
 * itself with the helper and starts push through Umeng. It forwards events and reports page start
 * and end around resume and pause. Subclasses that return true from useFragment skip the page
 * reports but still get the helper's resume and pause calls. Every setContentView overload funnels
 * into the three-argument one, which applies edge-to-edge handling with the top bar color.
 */
package oms.mmc.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import oms.mmc.app.core.BaseUIHelper;
import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.tools.Umeng;
import oms.mmc.util.Android14Helper;
import oms.mmc.versionhelper.MMCVersionHelper;

public class BaseActionBarActivity extends AppCompatActivity implements BaseUIInterface {
    BaseUIHelper uiHelper = new BaseUIHelper();

    public Activity getActivity() {
        return this;
    }

    public MMCApplication getMMCApplication() {
        return uiHelper.getMMCApplication();
    }

    /**
     * Opaque white by default; subclasses override it to change the color handed to the
     * edge-to-edge step.
     */
    protected int getTopBarColor() {
        return 0xFFFFFFFF;
    }

    public MMCVersionHelper getVersionHelper() {
        return uiHelper.getVersionHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper.setActivity(this);
        Umeng.startPushIfPresent(this);
    }

    @Override
    public void onEvent(Object event) {
        uiHelper.onEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!useFragment()) {
            // The page is named by getLocalClassName, the class name relative to the app package,
            // matching the name pageStart used.
            uiHelper.pageEnd(getLocalClassName());
            uiHelper.onActivityPause();
        } else
            uiHelper.onActivityPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!useFragment()) {
            uiHelper.pageStart(getLocalClassName());
            uiHelper.onActivityResume();
        } else
            uiHelper.onActivityResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent discards the layout root's own layout params; the
        // MATCH_PARENT params of the next overload take their place.
        this.setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // This runs after the view is attached as content, so it works on the view the window now
        // holds.
        Android14Helper.applyEdgeToEdge(view, getTopBarColor());
    }

    public boolean useFragment() {
        return false;
    }
}
