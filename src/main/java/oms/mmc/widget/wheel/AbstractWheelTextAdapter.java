/*
 * Supplies wheel item views whose text comes from the subclass's getItemText, and keeps the
 * observers a wheel registers. getItem reuses the given view or makes one, either inflated from
 * itemResource or a centred TextView. It then writes the text into the child with id
 * itemTextResource, or into the view itself when that is a TextView. Subclasses call
 * notifyDataChangedEvent after changing their data so every registered observer hears of it.
 */
package oms.mmc.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items shown as text: a plain TextView, or the given item layout with the text in the view
 * of the given id.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    private final List<DataSetObserver> observers = new ArrayList<>();
    /**
     * Zero means unset, and getItem then builds a plain TextView instead of inflating a layout.
     */
    private int itemResource;
    /**
     * Zero means the item view itself must be the TextView. An inflated layout that is not a
     * TextView then gets no text.
     */
    private int itemTextResource;
    /**
     * Size and colour are applied only to TextViews built here. An inflated layout keeps its own
     * styling, and a reused view keeps whatever it already had.
     */
    private int textSize = 18;
    private int textColor = 0xFF333333;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null instead of a view. When the count is zero, that holds
        // for every index.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResource != 0) {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            } else {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                text.setTextColor(textColor);
                // The padding is given in raw pixels, so unlike the sp text size it does not scale
                // with the display.
                text.setPadding(0, 12, 0, 12);
                view = text;
            }
        }
        TextView text = itemTextResource != 0 ? view.findViewById(itemTextResource)
                : view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            CharSequence value = getItemText(index);
            text.setText(value == null ? "" : value);
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Tells the wheels that the items changed. */
    protected void notifyDataChangedEvent() {
        // The loop runs over a copy so that an observer can unregister itself inside onChanged
        // without a ConcurrentModificationException.
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }
}
