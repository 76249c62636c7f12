/*
 * The same BaseUIHelper-backed base as the action-bar variant, but without a useFragment switch.
 * It always reports page start on resume and page end on pause, under getLocalClassName. Each
 * setContentView overload ends in the three-argument one, which sets the content and then applies
 * edge-to-edge handling with getTopBarColor. onCreate registers the activity with the helper and
 * starts push through Umeng.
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

public class BaseActivity extends AppCompatActivity implements BaseUIInterface {
    BaseUIHelper uiHelper = new BaseUIHelper();

    public Activity getActivity() {
        return this;
    }

    public MMCApplication getMMCApplication() {
        return uiHelper.getMMCApplication();
    }

    /**
     * Opaque white unless a subclass overrides it; read only when content is set.
     */
    protected int getTopBarColor() {
        return 0xFFFFFFFF;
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
        uiHelper.pageEnd(getLocalClassName());
        uiHelper.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.pageStart(getLocalClassName());
        uiHelper.onActivityResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // A null parent means the layout root's own params are dropped and replaced with
        // MATCH_PARENT on both axes.
        this.setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Called after super.setContentView so the view is already in the window.
        Android14Helper.applyEdgeToEdge(view, getTopBarColor());
    }
}
