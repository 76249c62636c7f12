package oms.mmc.fast;

import android.util.SparseArray;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binding mapper for this module. It maps no layouts itself and passes lookups on to the mappers
 * it lists as dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so the tag checks in getDataBinder never throw for any layout id.
   */
  private static final android.util.SparseIntArray tagRequired = new android.util.SparseIntArray(0);
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Only the base adapters mapper is chained here, so ids outside this module resolve there.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    if(tagRequired.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Always null, because this module owns no binding class for any layout id.
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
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
  /**
   * Returns 0 for a null or unknown tag. Callers read 0 as no layout.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    if (tmpVal == null) {
      return 0;
    }
    return tmpVal;
  }
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
  /**
   * Maps binding variable ids to names. Id 0 is "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);
    static {
      sKeys.put(0, "_all");
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }
}
