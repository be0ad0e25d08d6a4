/*
 * Writes a Double field into a Parcel: a null value writes nothing at all, otherwise d.c is called
 * with the field index before writeDouble.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import java.lang.reflect.Field;

public class DoubleParcelConverter implements com.huawei.appgallery.parcelable.b<Double> {
    @Override
    public void writeField(Parcel parcel, Field field, int i, Double d, int i2, boolean z) {
        if (d != null) {
            com.huawei.appgallery.parcelable.d.c(parcel, i, 8);
            parcel.writeDouble(d.doubleValue());
        }
    }
}
