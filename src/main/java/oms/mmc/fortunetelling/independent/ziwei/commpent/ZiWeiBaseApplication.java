/*
 * Abstract application base that exposes a public tracker field and an initAnalytics hook whose
 * default body does nothing.
 */
package oms.mmc.fortunetelling.independent.ziwei.commpent;

import android.content.Context;

import oms.mmc.app.MMCApplication;

public abstract class ZiWeiBaseApplication extends MMCApplication {

    public GoogleTrackerImp tracker;

    public void initAnalytics(Context context, boolean dug) {

    }
}
