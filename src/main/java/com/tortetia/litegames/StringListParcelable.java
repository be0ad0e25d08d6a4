package com.tortetia.litegames;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.util.List;

public class StringListParcelable implements com.huawei.appgallery.parcelable.b<List<String>> {
    @Override
    public void a(Parcel parcel, Field field, int fieldId, List<String> value, int flags, boolean ignoreNull) {
        if (value == null) {
            if (ignoreNull) {
                com.huawei.appgallery.parcelable.d.c(parcel, fieldId, 0);
            }
        }
        else {
            // The position from d.b goes back to d.a, so these two calls must bracket
            // writeStringList.
            int position = com.huawei.appgallery.parcelable.d.b(parcel, fieldId);
            parcel.writeStringList(value);
            com.huawei.appgallery.parcelable.d.a(parcel, position);
        }
    }
}
