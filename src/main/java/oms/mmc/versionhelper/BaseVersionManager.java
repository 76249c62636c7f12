/*
 * Root of every version manager: it holds the Context that MMCVersionHelper sets right after
 * creating an instance.
 */
package oms.mmc.versionhelper;

import android.content.Context;

/**
 * 所有版本的基类
 */

public class BaseVersionManager {

  Context context;

  public Context getContext() {
    return context;
  }

  protected void setContext(Context context) {
    this.context = context;
  }
}
