package oms.mmc.callback;

import android.view.View;

/** Carries a tap inside a list row out to the screen: a code for what was tapped, and the item. */
public interface PABridgeListener {

    void onBridgeCallback(int viewType, View v, Object object);
}
