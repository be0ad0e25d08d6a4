/*
 * Writes an IInterface field into a Parcel as its binder, framed by an object header keyed by the
 * field id.
 */
package com.tortetia.litegames;

import android.os.IInterface;
import android.os.Parcel;

import java.lang.reflect.Field;

public class BinderParcelWriter implements com.huawei.appgallery.parcelable.ParcelFieldWriter<IInterface> {
    @Override
    public void writeField(Parcel parcel, Field field, int id, IInterface value, int flags, boolean writeNull) {
        // For null, writeNull writes a header of size 0; otherwise the field is left out of the
        // parcel entirely.
        if(value == null) {
            if(writeNull) {
                com.huawei.appgallery.parcelable.ParcelWriter.writeHeader(parcel, id, 0);
            }
            return;
        }
        int headerPosition = com.huawei.appgallery.parcelable.ParcelWriter.beginObjectHeader(parcel, id);
        parcel.writeStrongBinder(value.asBinder());
        com.huawei.appgallery.parcelable.ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
