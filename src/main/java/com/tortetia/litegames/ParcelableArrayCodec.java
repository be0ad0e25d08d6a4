/*
 * Writes a Parcelable array field into a parcel: an object header, the element count, then each
 * element as either 0 for null or a length prefix followed by its own parcel data, with the header
 * closed once every element is written.
 */
package com.tortetia.litegames;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;

/**
 * {@link Parcelable} array codec for Appgallerry Parcelable
 */
public class ParcelableArrayCodec implements ParcelFieldWriter<Parcelable[]>  {

    /**
     * Reserves an int, writes the value, then seeks back to store its byte length and returns to
     * the end. Example: the reserved int sits at 100, the value starts at 104 and ends at 116, so
     * 12 is stored at 100 and writing resumes at 116.
     */
    static <T extends Parcelable> void writeParcelableWithLength(Parcel dest, T value, int flags) {
        int sizePos = dest.dataPosition();
        dest.writeInt(1); // place holder for length
        int startPos = dest.dataPosition();
        value.writeToParcel(dest, flags);
        int endPos = dest.dataPosition();
        dest.setDataPosition(sizePos);
        dest.writeInt(endPos - startPos);
        dest.setDataPosition(endPos); // fast forward
    }

    @Override
    public void writeField(Parcel dest, Field field, int value, Parcelable[] arr, int flags, boolean isRequired) {

        if (arr == null) {
            // A null array writes a zero-length header only when the field is required, and
            // otherwise writes nothing at all.
            if (isRequired) {
                ParcelWriter.writeHeader(dest, value, 0);
            }
            return;
        }

        int pos = ParcelWriter.beginObjectHeader(dest, value);
        dest.writeInt(arr.length);

        for (Parcelable item : arr) {
            if (item == null) {
                dest.writeInt(0);
            } else {
                writeParcelableWithLength(dest, item, flags);
            }
        }

        ParcelWriter.finishObjectHeader(dest, pos);
    }
}
