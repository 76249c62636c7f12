/*
 * Data binding mapper for this module that registers no layouts of its own, so its binder lookups
 * return null and getLayoutId yields 0. The layouts come from eight other modules, whose mappers
 * collectDependencies supplies to the framework, and convertBrIdToString turns binding variable
 * ids into their names.
 */
package com.velviria.fengshui.pass.gm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for absent keys, so a layout requires a tag only if it is
     * stored here with a positive value.
     */
    private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (tagRequiredLayouts.get(layoutId) > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns early before views[0] is read, so a null or empty array gives null instead of an
        // exception.
        if (views == null || views.length == 0) {
            return null;
        }
        if (tagRequiredLayouts.get(layoutId) > 0) {
            View oneOfView = views[0];
            Object tag = oneOfView.getTag();
            if(tag == null) {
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
        Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
        // Unboxing a missing entry would throw, so unknown tags map to 0, which means no layout.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * A holder class is loaded on its first access, so each map is built only when a lookup first
     * runs.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }
    private static class InnerBrLookup {
        static final SparseArray<String> brNames = new SparseArray<>(7);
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

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Nine is only the initial capacity; eight mappers are added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.velviria.fengshui.DataBinderMapperImpl());
        result.add(new com.velviria.fengshui.lib_base.DataBinderMapperImpl());
        result.add(new oms.mmc.fast.DataBinderMapperImpl());
        result.add(new oms.mmc.fastdialog.DataBinderMapperImpl());
        result.add(new oms.mmc.fortune.DataBinderMapperImpl());
        result.add(new oms.mmc.fslp.compass.DataBinderMapperImpl());
        result.add(new oms.mmc.fu.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 6 resolve, so 6 gives "vm", and any other id gives null.
        return InnerBrLookup.brNames.get(localId);
    }
}
