package com.huawei.appgallery.parcelable;

import android.os.Parcel;

/**
 * {@link ParcelWriter} writes the field headers of {@link ParcelUtil}'s format: each field is its
 * id as an int followed by its payload size in bytes as an int, then the payload.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /**
     * Writes the header of a field whose payload size is known, e.g. 4 for an int or a float.
     */
    public static void writeHeader(Parcel parcel, int id, int size) {
        parcel.writeInt(id);
        parcel.writeInt(size);
    }

    /**
     * Writes the header of a field whose size is not known yet, and returns the position where
     * its payload starts, to be passed to {@link #finishObjectHeader} once the payload is written.
     */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Fills in the size of the payload written since {@link #beginObjectHeader} and moves back to
     * the end of it.
     */
    public static void finishObjectHeader(Parcel parcel, int payloadStart) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(payloadStart - 4);
        parcel.writeInt(end - payloadStart);
        parcel.setDataPosition(end);
    }
}
