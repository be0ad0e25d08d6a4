package com.huawei.appgallery.parcelable;

import android.os.Parcel;

import java.lang.reflect.Field;

/**
 * {@link ParcelFieldWriter} writes a field to a {@link Parcel}.
 */
public interface ParcelFieldWriter<T> {
    /**
     * Writes the given field to the parcel.
     */
    public void writeField(Parcel out, Field field, int flags, T parent, int parentFlags,
                               boolean asStream);
}
