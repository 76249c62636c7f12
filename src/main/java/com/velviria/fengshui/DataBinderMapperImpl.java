/*
 * Resolves data-binding lookups for this module and chains to the mappers of other modules. Layout
 * tags and layout ids map through two tables that hold no entries, so every getDataBinder call
 * returns null and getLayoutId returns 0. Actual binding is left to the mappers listed by
 * collectDependencies. Binding-variable ids convert to names through a fixed four-entry table.
 */
package com.velviria.fengshui;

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
     * Holds no entries, so get returns the SparseIntArray default of 0 for any layout id and the
     * tag checks below are skipped.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty views array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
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
        // The map has no entries, so every non-null tag also ends in the 0 result below.
        Integer layoutId = InnerLayoutIdLookup.layoutIds.get(tag);
        if (layoutId == null) {
            return 0;
        }
        return layoutId;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns five dependency mappers in a fixed order: the androidx base adapters first, then
        // four other module mappers.
        ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(6);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.velviria.fengshui.lib_base.DataBinderMapperImpl());
        mappers.add(new oms.mmc.fast.DataBinderMapperImpl());
        mappers.add(new oms.mmc.fastdialog.DataBinderMapperImpl());
        mappers.add(new oms.mmc.fu.DataBinderMapperImpl());
        return mappers;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> brNames = new SparseArray<String>(4);

        static {
            brNames.put(0, "_all");
            brNames.put(1, "adapter");
            brNames.put(2, "itemDecoration");
            brNames.put(3, "vm");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for ids without an entry: 3 gives "vm", while 4 gives null.
        return InnerBrLookup.brNames.get(localId);
    }
}
