/*
 * Parcelable value object for one touch point: scale (default 1), type (default 0), x, y and a
 * label. writeToParcel and the Parcel constructor handle the fields in the same order, and CREATOR
 * uses that constructor to rebuild instances.
 */
package com.velviria.fengshui.pass.module;

import android.os.Parcel;
import android.os.Parcelable;

public class TouchData implements Parcelable {

    private float scale = 1f;
    private int type = 0;
    private float x, y;
    private String label;

    /**
     * Leaves scale at 1, type at 0, x and y at 0 and label null.
     */
    public TouchData() {

    }

    public TouchData(float scale, int type, float x, float y, String label) {
        this.scale = scale;
        this.type = type;
        this.x = x;
        this.y = y;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public float getScale() {
        return scale;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order scale, type, x, y, label must match the reads in TouchData(Parcel); changing
        // one without the other shifts every later field.
        dest.writeFloat(scale);
        dest.writeInt(type);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeString(label);
    }

    protected TouchData(Parcel in) {
        scale = in.readFloat();
        type = in.readInt();
        x = in.readFloat();
        y = in.readFloat();
        label = in.readString();
    }

    public static final Creator<TouchData> CREATOR = new Creator<TouchData>() {
        @Override
        public TouchData createFromParcel(Parcel in) {
            return new TouchData(in);
        }

        @Override
        public TouchData[] newArray(int size) {
            return new TouchData[size];
        }
    };
}
