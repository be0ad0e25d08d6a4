/*
 * Writes one Parcelable field into a parcel, wrapping its bytes in an object header keyed by the
 * field id.
 */
package com.tortetia.litegames;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;

public class ParcelableFieldWriter implements ParcelFieldWriter<Parcelable> {
    @Override
    public void writeField(Parcel parcel, Field field, int fieldId, Parcelable parcelable, int flags, boolean isBundle) {
        // A null value writes nothing at all, except for bundles, where a header is written with 0
        // as its last argument.
        if (parcelable == null) {
            if (isBundle) {
                ParcelWriter.writeHeader(parcel, fieldId, 0);
            }
        } else {
            // The position returned here must be passed to finishObjectHeader after the object's
            // own bytes are written.
            int j = ParcelWriter.beginObjectHeader(parcel, fieldId);
            parcelable.writeToParcel(parcel, flags);
            ParcelWriter.finishObjectHeader(parcel, j);
        }
    }
}
