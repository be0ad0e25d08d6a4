package com.tortetia.litegames;

import android.os.Parcel;

import java.lang.reflect.Field;

public class LongParcelConverter implements com.huawei.appgallery.parcelable.ParcelFieldWriter<Long> {
    @Override
    public void writeField(Parcel parcel, Field field, int index, Long value,
        int writeFlags, boolean option) {
        // Null writes nothing. Otherwise writeHeader is called with index and 8, the byte size of a long,
        // before the value.
        if (value == null) {
            return;
        }
        com.huawei.appgallery.parcelable.ParcelWriter.writeHeader(parcel, index, 8);
        parcel.writeLong(value.longValue());
    }
}
