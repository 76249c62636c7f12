package com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.base;

import androidx.annotation.NonNull;

/**
 * Converts between a wrapper W that the modules use and the entity E that greenDAO stores.
 */
public abstract class MmcBaseConvert<W, E> {

    public abstract W convertToWrapper(@NonNull E entity);

    public abstract E convertToEntity(@NonNull W wrapper);
}
