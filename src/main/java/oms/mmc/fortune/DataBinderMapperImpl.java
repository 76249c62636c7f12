/*
 * Data binding mapper that names four binding ids and otherwise answers with null or 0:
 * getLayoutId and both getDataBinder methods. collectDependencies builds a fresh list of
 * dependency mappers on every call.
 */
package oms.mmc.fortune;

import android.util.SparseArray;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module. It maps no layouts itself, so every binding comes from the six listed
 * mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get gives 0 for any id and neither getDataBinder method ever throws.
   */
  private static final android.util.SparseIntArray tagRequired = new android.util.SparseIntArray(0);
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 leaves room for the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // Each call creates new mapper instances, and none are cached in this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velviria.fengshui.DataBinderMapperImpl());
    result.add(new com.velviria.fengshui.lib_base.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.DataBinderMapperImpl());
    result.add(new oms.mmc.fastdialog.DataBinderMapperImpl());
    result.add(new oms.mmc.fu.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    if(tagRequired.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    // Guards the views[0] read below, so a null or empty array gives null straight away.
    if(views == null || views.length == 0) {
        return null;
    }
    if(tagRequired.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // layoutIds is empty, so any tag, null or not, ends in 0.
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    if (tmpVal == null) {
      return 0;
    }
    return tmpVal;
  }
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
  private static class InnerBrLookup {
    /**
     * Capacity 4 matches the four ids put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);
    static {
      // Ids 0 to 3 map to these names, for example 3 to "vm". convertBrIdToString returns null for
      // any id outside 0 to 3.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "itemDecoration");
      sKeys.put(3, "vm");
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }
}
