package com.tortetia.litegames;

import android.os.Parcel;

import java.lang.reflect.Field;

public class LongParcelConverter implements com.huawei.appgallery.parcelable.b<Long> {
    @Override
    public void a(Parcel parcel, Field field, int index, Long value,
        int writeFlags, boolean option) {
        // Null writes nothing. Otherwise d.c is called with index and 8, the byte size of a long,
        // before the value.
        if (value == null) {
            return;
        }
        com.huawei.appgallery.parcelable.d.c(parcel, index, 8);
        parcel.writeLong(value.longValue());
    }
}
