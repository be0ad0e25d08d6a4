package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriteUtils;

import java.lang.reflect.Field;

public class IntArrayParcelableCodec implements ParcelFieldWriter<int[]> {

    public IntArrayParcelableCodec() {
    }

    @Override
    public void writeToParcel(Parcel parcel, Field field, int bundleKey, int[] value, int defValueSize, boolean neccessary) {
        // A null array writes a zero-size header only when neccessary is set; otherwise nothing is
        // written.
        if (value == null) {
            if (neccessary) {
                ParcelWriteUtils.writeHeader(parcel, bundleKey, 0);
            }
        } else {
            // The position from beginObjectHeader must be handed to finishObjectHeader so the
            // header can be completed after the array is written.
            int position = ParcelWriteUtils.beginObjectHeader(parcel, bundleKey);
            parcel.writeIntArray(value);
            ParcelWriteUtils.finishObjectHeader(parcel, position);
        }

    }
}
