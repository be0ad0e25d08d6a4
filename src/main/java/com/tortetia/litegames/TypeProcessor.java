package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Writes one field type of an {@link AutoParcelable} to a parcel and reads it back, in the header
 * format of {@link com.huawei.appgallery.parcelable.ParcelWriter}.
 */
public interface TypeProcessor<T> {
    /**
     * Writes the field's value under its id; a null value is written only when writeNull is set.
     */
    void writeToParcel(Parcel parcel, Field field, int id, T value, int flags, boolean writeNull);

    /**
     * Reads the value of the field whose id the caller has just read, and sets it on the object.
     * The map names the classes to create in place of declared ones.
     */
    void readFromParcel(AutoParcelable autoParcelable, Field field, Parcel parcel, int id, Map<String, String> map)
        throws IllegalAccessException;
}
