/*
 * Writes a nullable Boolean field into a Parcel as a tagged four-byte int, 1 for true and 0 for
 * false, and writes nothing at all for null.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;

public class BooleanParcelWriter implements ParcelFieldWriter<Boolean> {

    @Override
    public void writeField(Parcel p, Field f, int tag, Boolean value, int flags,
        boolean writeTagOnly) {
        // A null value skips the header as well, so the field is absent from the parcel rather
        // than stored as false.
        if (value != null) {
            ParcelWriter.writeHeader(p, tag, 4);
            p.writeInt(value ? 1 : 0);
        }
    }
}
