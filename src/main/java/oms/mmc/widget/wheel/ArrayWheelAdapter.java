/*
 * Shows the elements of an array as wheel items. CharSequence elements appear as they are and
 * anything else goes through String.valueOf, so a null element reads "null". setItems swaps the
 * array and notifies the wheels.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

/** Wheel items from an array; each shows its text. */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    public void setItems(T[] items) {
        this.items = items;
        notifyDataChangedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
