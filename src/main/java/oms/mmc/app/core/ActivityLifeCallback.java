package oms.mmc.app.core;

import android.content.Intent;

/** A part of a screen that takes the activity's results passed on to it. */
public interface ActivityLifeCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
