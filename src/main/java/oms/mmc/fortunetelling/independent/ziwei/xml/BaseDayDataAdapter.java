/*
 * Abstract base that only forwards the context to BaseDataAdater.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

public abstract class BaseDayDataAdapter extends BaseDataAdater {

	public BaseDayDataAdapter(Context context) {
		super(context);
	}
}
