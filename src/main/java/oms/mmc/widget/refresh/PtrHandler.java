package oms.mmc.widget.refresh;

import android.view.View;

/** Decides whether a pull may start a refresh, and runs the refresh. */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
