/*
 * Writes a list of strings as one field of a Parcel for a field-by-field parcel writer, framing
 * the list with a field header.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.util.List;

public class StringListParcelable implements com.huawei.appgallery.parcelable.ParcelFieldWriter<List<String>> {
    @Override
    public void writeField(Parcel parcel, Field field, int fieldId, List<String> value, int flags, boolean ignoreNull) {
        // A null list writes a zero-length header only when ignoreNull is true; otherwise the
        // field is left out entirely.
        if (value == null) {
            if (ignoreNull) {
                com.huawei.appgallery.parcelable.ParcelWriter.writeHeader(parcel, fieldId, 0);
            }
        }
        else {
            // The position from beginObjectHeader goes back to finishObjectHeader, so these two calls must bracket
            // writeStringList.
            int position = com.huawei.appgallery.parcelable.ParcelWriter.beginObjectHeader(parcel, fieldId);
            // An empty list still takes this framed path, so only null takes the header-only path.
            parcel.writeStringList(value);
            com.huawei.appgallery.parcelable.ParcelWriter.finishObjectHeader(parcel, position);
        }
    }
}
