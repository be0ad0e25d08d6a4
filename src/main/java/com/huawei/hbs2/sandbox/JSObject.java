/*
 * `Parcelable` tagged value whose int type code selects how the value is written and read. Code 1
 * is an int, 3 a boolean stored as an int 1 or 0, and 5 a double. Any other code is handled as a
 * string. The constructor and `writeToParcel` switch on the same codes, so a new kind must be
 * added to both.
 */
package com.huawei.hbs2.sandbox;

import android.os.Parcel;
import android.os.Parcelable;

public class JSObject implements Parcelable {
    private int type;
    private Object value;

    /**
     * The value must match the type code's Java class, or `writeToParcel` fails. For example, type
     * 1 with a `Long` throws `ClassCastException`, and type 1, 3 or 5 with null fails on unboxing.
     */
    public JSObject(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    protected JSObject(Parcel in) {
        type = in.readInt();
        switch (type) {
            case 1: // integer
                value = in.readInt();
                break;
            case 3: // boolean
                // Only a stored 1 reads as true; any other int reads as false.
                value = in.readInt() == 1;
                break;
            case 5: // double
                value = in.readDouble();
                break;
            default: // string
                // Codes 0, 2, 4 and any unlisted value all decode here as a string.
                value = in.readString();
                break;
        }
    }

    public static final Creator<JSObject> CREATOR = new Creator<JSObject>() {
        @Override
        public JSObject createFromParcel(Parcel in) {
            return new JSObject(in);
        }

        @Override
        public JSObject[] newArray(int size) {
            return new JSObject[size];
        }
    };

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        switch (type) {
            case 1: // integer
                dest.writeInt(((Integer) value));
                break;
            case 3: // boolean
                dest.writeInt(((Boolean) value) ? 1 : 0);
                break;
            case 5: // double
                dest.writeDouble(((Double) value));
                break;
            default: // string
                dest.writeString(((String) value));
                break;
        }
    }
}
