/*
 * Callback contract for showing info inside an activity and for asking whether that info is ready
 * yet.
 */
package oms.mmc.fortunetelling.independent.ziwei.commpent;

import android.app.Activity;

public interface ZiWeiBaseInfoLisntener {

        void showInfo(Activity activity);

        boolean isInfoReady();

}
