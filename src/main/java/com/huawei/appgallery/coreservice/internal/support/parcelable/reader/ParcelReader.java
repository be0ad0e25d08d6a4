package com.huawei.appgallery.coreservice.internal.support.parcelable.reader;

import android.os.BadParcelableException;
import android.os.Parcel;

/**
 * Reads the field headers that {@link com.huawei.appgallery.parcelable.ParcelWriter} writes: the
 * field id as an int, then the payload size in bytes as an int.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    /**
     * Reads the payload size of the field whose id the caller has already read; the payload
     * starts right after it. A size of 0 stands for a null value.
     */
    public static int readSize(Parcel parcel, int id) {
        int size = parcel.readInt();
        if (size < 0 || size > parcel.dataAvail()) {
            throw new BadParcelableException("field " + id + " has a bad size " + size);
        }
        return size;
    }
}
