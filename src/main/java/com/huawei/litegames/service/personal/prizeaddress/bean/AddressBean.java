package com.huawei.litegames.service.personal.prizeaddress.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One line of the local area file: a province, city or district. kind is an
 * AddressReader.AreaKind value; lineNumber is the line the entry was read from, from which the
 * search for its children starts; code is the leading part of the six-digit area code that its
 * children share, and name the text after the code.
 */
public class AddressBean implements Parcelable, Serializable {
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    private static final long serialVersionUID = 1L;

    public String name;

    public String code;

    public int kind;

    public int lineNumber;

    public AddressBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AddressBean(Parcel in) {
        name = in.readString();
        code = in.readString();
        kind = in.readInt();
        lineNumber = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(kind);
        dest.writeInt(lineNumber);
    }
}
