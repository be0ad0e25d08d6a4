/*
 * Writes a boxed Integer field into a Parcel as a field header followed by one four-byte int.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;

public class IntegerParcelWriter implements ParcelFieldWriter<Integer> {
    @Override
    public void writeField(Parcel parcel, Field field, int fieldId, Integer integer, int flags, boolean writeNull) {
        // A null value writes nothing at all, not even a header, whatever writeNull says.
        if (integer == null) {
            return;
        }
        // The length 4 in the header matches the single writeInt that follows.
        ParcelWriter.writeHeader(parcel, fieldId, 4);
        parcel.writeInt(integer.intValue());
    }
}
