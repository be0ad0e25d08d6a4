/*
 * Writes a byte[] field into a Parcel between a field header and its completion, or writes only an
 * empty header for null when asked.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriteUtils;

import java.lang.reflect.Field;

public class ByteArrayParcelAdapter implements ParcelFieldWriter<byte[]> {
    @Override
    public void writeField(Parcel parcel, Field field, int fieldId, byte[] value, int flags, boolean writeNull) {
        // A null array writes a zero-length header only if writeNull is set; otherwise the field
        // is left out entirely.
        if (value == null) {
            if (writeNull) {
                ParcelWriteUtils.writeHeader(parcel, fieldId, 0);
            }
        } else {
            int start = ParcelWriteUtils.beginObjectHeader(parcel, fieldId);
            parcel.writeByteArray(value);
            ParcelWriteUtils.finishObjectHeader(parcel, start);
        }
    }
}
