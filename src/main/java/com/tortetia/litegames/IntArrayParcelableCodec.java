/*
 * Writes an int[] field into a Parcel under bundleKey. A non-null array goes inside an object
 * header. A null array writes a size-0 header only when neccessary is true; otherwise it writes
 * nothing.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;

public class IntArrayParcelableCodec implements ParcelFieldWriter<int[]> {

    public IntArrayParcelableCodec() {
    }

    @Override
    public void writeField(Parcel parcel, Field field, int bundleKey, int[] value, int defValueSize, boolean neccessary) {
        if (value == null) {
            if (neccessary) {
                ParcelWriter.writeHeader(parcel, bundleKey, 0);
            }
        } else {
            // The position returned here is what finishObjectHeader needs, so the two calls must
            // bracket the array write.
            int position = ParcelWriter.beginObjectHeader(parcel, bundleKey);
            parcel.writeIntArray(value);
            ParcelWriter.finishObjectHeader(parcel, position);
        }

    }
}
