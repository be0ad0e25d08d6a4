package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.FieldParcelWriter;
import com.huawei.appgallery.parcelable.ParcelWriteHelper;

import java.lang.reflect.Field;

/**
 * Writes a String[] field for the reflective parcel writer.
 */
public class StringArrayParcelableHandler implements FieldParcelWriter<String[]> {
    @Override
    public void writeToParcel(Parcel parcel, Field field, int pos, String[] value, int offset, boolean allowNull) {
        // A null array writes a size-0 header only when allowNull is set; otherwise the field is
        // left out entirely.
        if (value == null) {
            if (allowNull) {
                ParcelWriteHelper.writeHeader(parcel, pos, 0);
            }
            return;
        }
        // The begin and finish calls bracket the array data written between them.
        int savedPos = ParcelWriteHelper.beginVariableData(parcel, pos);
        parcel.writeStringArray(value);
        ParcelWriteHelper.finishVariableData(parcel, savedPos);
    }
}
