/*
 * Lists the consecutive integers minValue to maxValue as wheel items, item i being minValue + i.
 * With min 1 and max 12 there are 12 items, and index 3 reads "4", or "04" with the pattern
 * "%02d". setMaxValue moves the upper end and notifies the wheels.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

/** Wheel items minValue..maxValue, shown through an optional String.format pattern. */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        notifyDataChangedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so equal values give one item and a maxValue of minValue - 1 gives
        // none.
        return maxValue - minValue + 1;
    }
}
