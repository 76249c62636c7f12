// Stand-in for Kace (com.kanyun.kace, not served): finds a view by id in its owner (Activity,
// Fragment, View or Dialog) and caches it until the owner's root view changes.
package com.kanyun.kace;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

public class AndroidExtensionsImpl implements AndroidExtensions {
    private final SparseArray<View> cache = new SparseArray<>();
    private View cachedRoot;

    @Override
    public <T extends View> T findViewByIdCached(AndroidExtensionsBase owner, int id, Class<T> viewClass) {
        View root;
        if (owner instanceof Activity) root = ((Activity) owner).getWindow().getDecorView();
        else if (owner instanceof Fragment) root = ((Fragment) owner).getView();
        else if (owner instanceof Dialog) root = ((Dialog) owner).getWindow().getDecorView();
        else if (owner instanceof View) root = (View) owner;
        else return null;
        if (root == null) return null;
        if (root != cachedRoot) {
            cache.clear();
            cachedRoot = root;
        }
        View view = cache.get(id);
        if (view == null) {
            view = root.findViewById(id);
            if (view != null) cache.put(id, view);
        }
        return viewClass.cast(view);
    }
}
