/*
 * Writes a List field into a Parcel for the auto-parcel framework. It uses a per-element
 * Parcelable layout when the field's EnableAutoParcel annotation names a Parcelable subclass and
 * useClassLoader is off, and the Parcel's writeList otherwise. Both paths wrap the data in an
 * object header. A null list writes an empty header only when nulls are allowed.
 */
package com.tortetia.litegames;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.parcelable.EnableAutoParcel;
import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;
import java.util.List;

public class ParcelableListCodec implements ParcelFieldWriter<List> {
    @Override
    public void writeField(Parcel dest, Field field, int position, List value, int flag, boolean allowNull) {
        // The field must carry EnableAutoParcel; without it getAnnotation returns null and this
        // line throws.
        Class<?> subClass = field.getAnnotation(EnableAutoParcel.class).subClass();
        if (subClass == null || !Parcelable.class.isAssignableFrom(subClass) || field.getAnnotation(EnableAutoParcel.class).useClassLoader()) {
            writeGenericList(dest, position, value, allowNull);
        } else {
            writeParcelableList(dest, position, value, flag, allowNull);
        }
    }

    private <T extends Parcelable> void writeParcelableList(Parcel dest, int position, List<T> value, int parcelableFlag, boolean allowNull) {
        if (value == null) {
            if (allowNull) {
                ParcelWriter.writeHeader(dest, position, 0);
            }
            return;
        }

        int startPos = ParcelWriter.beginObjectHeader(dest, position);
        // The count comes first, then one record per element. A null element is written as a
        // single 0, so the count still matches the number of records.
        dest.writeInt(value.size());

        for (T item : value) {
            if (item != null) {
                ParcelableArrayCodec.writeParcelableWithLength(dest, item, parcelableFlag);
                continue;
            }
            dest.writeInt(0);
        }
        ParcelWriter.finishObjectHeader(dest, startPos);
    }

    private void writeGenericList(Parcel dest, int position, List dataList, boolean allowNull) {
        if (dataList == null) {
            if (allowNull) {
                ParcelWriter.writeHeader(dest, position, 0);
            }
            return;
        }
        int startPos = ParcelWriter.beginObjectHeader(dest, position);
        dest.writeList(dataList);
        ParcelWriter.finishObjectHeader(dest, startPos);
    }

}
