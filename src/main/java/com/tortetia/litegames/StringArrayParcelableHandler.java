/*
 * Writes a String array field into a Parcel at the given field position.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;

public class StringArrayParcelableHandler implements ParcelFieldWriter<String[]> {
    @Override
    public void writeField(Parcel parcel, Field field, int pos, String[] value, int offset, boolean allowNull) {
        // A null array writes a zero-length header only when allowNull is true, and otherwise
        // writes nothing at all.
        if (value == null) {
            if (allowNull) {
                ParcelWriter.writeHeader(parcel, pos, 0);
            }
            return;
        }
        // The array is written between the begin and finish calls, and the saved position from
        // begin is passed to finish.
        int savedPos = ParcelWriter.beginObjectHeader(parcel, pos);
        parcel.writeStringArray(value);
        ParcelWriter.finishObjectHeader(parcel, savedPos);
    }
}
