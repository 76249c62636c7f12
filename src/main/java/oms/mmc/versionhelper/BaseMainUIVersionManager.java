/*
 * Version manager for main UI screens that accepts only an Activity as its Context and throws
 * IllegalArgumentException for any other Context.
 */
package oms.mmc.versionhelper;

import android.app.Activity;
import android.content.Context;

public class BaseMainUIVersionManager extends BaseUIVersionManager {

  @Override protected void setContext(Context context) {
    if (!(context instanceof Activity)) {
      throw new IllegalArgumentException("context must from activity");
    }
    super.setContext(context);
  }

}
