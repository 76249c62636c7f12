/*
 * Parcelable holder for a client's name, integer gender, birthday string, exact-hour flag and
 * example flag. writeToParcel and the Parcel constructor must keep the same field order,
 * exampleFlag, name, gender, birthday and exactHour, with each boolean stored as one byte; any
 * reordering would shift every later value on unparcelling.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JieYiClientData implements Parcelable {
    private boolean exampleFlag;
    private String name;
    private int gender;
    private String birthday;
    private boolean exactHour;


    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<JieYiClientData> CREATOR = new Creator<JieYiClientData>() {
        @Override
        public JieYiClientData createFromParcel(Parcel in) {
            return new JieYiClientData(in);
        }

        @Override
        public JieYiClientData[] newArray(int size) {
            return new JieYiClientData[size];
        }
    };

    /**
     * Leaves both strings null, gender 0 and both flags false.
     */
    public JieYiClientData() {

    }

    public String getBirthday() {
        return birthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getGender() {
        return gender;
    }

    public boolean isExactHour() {
        return exactHour;
    }

    public boolean isExample() {
        return exampleFlag;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "JieYiClientData{" +
                "mIsExample=" + exampleFlag +
                ", mName='" + name + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", isExactHour=" + exactHour +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Booleans go out as byte 1 or 0 and are read back as true for any non-zero byte.
        parcel.writeByte(exampleFlag ? (byte) 1 : 0);
        parcel.writeString(name);
        parcel.writeInt(gender);
        parcel.writeString(birthday);
        parcel.writeByte(exactHour ? (byte) 1 : 0);
    }

    /**
     * The example flag is the last argument here but the first value written to the parcel.
     */
    public JieYiClientData(String name, int gender, String birthday, boolean isExactHour, boolean exampleFlag) {
        super();
        this.exampleFlag = exampleFlag;
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.exactHour = isExactHour;
    }

    protected JieYiClientData(Parcel parcel) {
        super();
        exampleFlag = parcel.readByte() != 0;
        name = parcel.readString();
        gender = parcel.readInt();
        birthday = parcel.readString();
        exactHour = parcel.readByte() != 0;
    }
}
