/*
 * Writes a Float field into a Parcel as a header followed by the float value.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.FieldSerializer;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;

public class FloatParcelSerializer implements FieldSerializer<Float> {
    @Override
    public void write(Parcel out, Field field, int flags, Float element, int tIndex, boolean nullable) {
        if (element == null) {
            // 不支持 nullable 特性
            return;
        }
        // A null element returns before this point, so it leaves neither header nor value in the
        // parcel.
        ParcelWriter.writeHeader(out, flags, 4);
        out.writeFloat(element);
    }
}
