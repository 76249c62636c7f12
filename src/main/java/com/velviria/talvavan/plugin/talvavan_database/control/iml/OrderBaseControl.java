/*
 * Abstract order controller base that adds a null-or-empty list check to MmcBaseDbControl.
 */
package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcBaseDbControl;

import java.util.List;

public abstract class OrderBaseControl implements MmcBaseDbControl{

    /**
     * True only for a non-null list with at least one element.
     */
    public boolean hasElements(List list) {
        return !(list == null || list.isEmpty());
    }

}
