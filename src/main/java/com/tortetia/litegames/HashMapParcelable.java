/*
 * Writes a HashMap field into a Parcel, framed by a header that carries the field id, for the
 * parcelable field-writer scheme.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;
import java.util.HashMap;

public class HashMapParcelable implements ParcelFieldWriter<HashMap> {
    @Override
    public void writeField(Parcel parcel, Field field, int id, HashMap hashMap, int flags, boolean writeNull) {
        // A null map writes an empty header only when writeNull is set; otherwise the field is
        // left out entirely.
        if (hashMap == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int headerPos = ParcelWriter.beginObjectHeader(parcel, id);
        parcel.writeMap(hashMap);
        ParcelWriter.finishObjectHeader(parcel, headerPos);
    }
}
