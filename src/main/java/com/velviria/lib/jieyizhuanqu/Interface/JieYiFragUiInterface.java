/*
 * Adds to the base UI contract a fragment-style view factory that takes the inflater, parent
 * container and saved state.
 */
package com.velviria.lib.jieyizhuanqu.Interface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface JieYiFragUiInterface extends JieYiBaseUiInterface {
    View createView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState);

}
