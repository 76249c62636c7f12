package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

/**
 * An order of a couple (合婚) record.
 */
public class HehunOrderWrapper extends OrderWrapper {

	private static final long serialVersionUID = 1L;
}
