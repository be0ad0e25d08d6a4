package com.tortetia.litegames;

import android.os.IInterface;
import android.os.Parcel;

import java.lang.reflect.Field;

public class BinderParcelWriter implements com.huawei.appgallery.parcelable.b<IInterface> {
    @Override
    public void a(Parcel parcel, Field field, int id, IInterface value, int flags, boolean writeNull) {
        if(value == null) {
            if(writeNull) {
                com.huawei.appgallery.parcelable.d.c(parcel, id, 0);
            }
            return;
        }
        int headerPosition = com.huawei.appgallery.parcelable.d.b(parcel, id);
        parcel.writeStrongBinder(value.asBinder());
        com.huawei.appgallery.parcelable.d.a(parcel, headerPosition);
    }
}
