/*
 * Maps version names to manager classes and builds a new manager per request by reflection, then
 * gives it the Context.
 */
package oms.mmc.versionhelper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于管理不同版本的辅手类
 */

public class MMCVersionHelper {

  /**
   * Registering an existing name replaces its class; this HashMap has no synchronization.
   */
  Map<String, Class<? extends BaseVersionManager>> managerClasses = new HashMap<>();

  public BaseVersionManager createManager(Context context, String versionName) {
    Class<? extends BaseVersionManager> cls = managerClasses.get(versionName);
    if (cls == null) {
      return null;
    }
    try {
      // The class needs an accessible no-argument constructor. Reflection failures return null,
      // but an IllegalArgumentException from setContext reaches the caller, for example when a pay
      // manager is given a non-Activity Context.
      BaseVersionManager manager = cls.newInstance();
      manager.setContext(context);
      return manager;
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void registerManager(String versionName, Class<? extends BaseVersionManager> cls) {
    managerClasses.put(versionName, cls);
  }
}
