/*
 * Writes a Double field into a Parcel as a header declaring 8 bytes, the width of a double,
 * followed by the value.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import java.lang.reflect.Field;

/**
 * Writes Double values to a Parcel.
 */
public class DoubleParcelWriter implements com.huawei.appgallery.parcelable.ParcelFieldWriter<Double> {
    @Override
    public void writeField(Parcel parcel, Field field, int flag, Double val, int sizePos, boolean withNull) {
        // A null value writes nothing at all, whatever withNull says.
        if (val != null) {
            com.huawei.appgallery.parcelable.ParcelWriter.writeHeader(parcel, flag, 8);
            parcel.writeDouble(val);
        }
    }
}
