/*
 * Maps this module's two data-binding layouts to their binding classes for the androidx
 * data-binding runtime. A layout resource id is first turned into a small local constant through
 * layoutIds, and then the root view's tag string selects the binding. getLayoutId goes the other
 * way, from tag to resource id, and convertBrIdToString names binding variable ids.
 * collectDependencies returns the mappers of other modules so their layouts can be handled as
 * well.
 */
package oms.mmc.fslp.compass;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.fslp.compass.databinding.ActivityCompassHelpBindingImpl;
import oms.mmc.fslp.compass.databinding.ItemCompassLockAndUnlockBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCOMPASSHELP = 1;

  private static final int LAYOUT_ITEMCOMPASSLOCKANDUNLOCK = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not one of this
   * module's. That is why the local constants start at 1.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.activity_compass_help, LAYOUT_ACTIVITYCOMPASSHELP);
    layoutIds.put(R.layout.item_compass_lock_and_unlock, LAYOUT_ITEMCOMPASSLOCKANDUNLOCK);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity leaves room for the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velviria.fengshui.DataBinderMapperImpl());
    result.add(new com.velviria.fengshui.lib_base.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.DataBinderMapperImpl());
    result.add(new oms.mmc.fastdialog.DataBinderMapperImpl());
    result.add(new oms.mmc.fu.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Layouts from other modules give 0 here and fall through to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag cannot be matched to a layout variant, so it is rejected outright.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMPASSHELP: {
          // The root must carry exactly this tag. A view from any other layout with a tag gets an
          // IllegalArgumentException rather than a wrong binding.
          if ("layout/activity_compass_help_0".equals(tag)) {
            return new ActivityCompassHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_compass_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMPASSLOCKANDUNLOCK: {
          if ("layout/item_compass_lock_and_unlock_0".equals(tag)) {
            return new ItemCompassLockAndUnlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_compass_lock_and_unlock is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This module has no layouts bound from several root views, so this overload returns null in
    // every case. It throws only when the first view of one of its layouts has no tag.
    if(views != null && views.length != 0) {
      int localizedLayoutId = layoutIds.get(layoutId);
      if(localizedLayoutId > 0) {
        final Object tag = views[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Each key is a BR variable id and each value is its name, with _all at 0. Ids outside 0 to 6
     * make convertBrIdToString return null.
     */
    static final SparseArray<String> brNames = new SparseArray<String>(7);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "activity");
      brNames.put(2, "adapter");
      brNames.put(3, "item");
      brNames.put(4, "itemDecoration");
      brNames.put(5, "placeHolder");
      brNames.put(6, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, so the two lookups stay in step.
     */
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(2);

    static {
      layoutIdMap.put("layout/activity_compass_help_0", R.layout.activity_compass_help);
      layoutIdMap.put("layout/item_compass_lock_and_unlock_0", R.layout.item_compass_lock_and_unlock);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.brNames.get(localId);
  }
}
