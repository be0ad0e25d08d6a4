/*
 * Writes a Float field into a Parcel as a field header followed by the value.
 */
package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;

/**
 * 浮点类型的值写入器
 *
 */
public class FloatParcelWriter implements ParcelFieldWriter<Float> {

    @Override
    public void writeField(Parcel byteBuffer, Field field, int id, Float o, int offset, boolean isSerial) {
        // A null Float writes nothing at all, not even a header.
        if (o == null) {
            return;
        }
        // Header size 4 matches the four bytes writeFloat adds.
        ParcelWriter.writeHeader(byteBuffer, id, 4);
        byteBuffer.writeFloat(o.floatValue());
    }
}
