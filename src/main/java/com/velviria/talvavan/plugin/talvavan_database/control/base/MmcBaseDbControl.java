package com.velviria.talvavan.plugin.talvavan_database.control.base;

/**
 * What every table controller answers before it touches its DAO.
 */
public interface MmcBaseDbControl {

    boolean isDaoNull();

    boolean isEmpty();
}
