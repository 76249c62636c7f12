/*
 * Adapter with no loaders of its own, built with a null context.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

public class HuaJiDataAdapter extends BaseDataAdater {

	protected HuaJiDataAdapter() {
		super(null);
	}
}
