/*
 * Stores a Parcelable field as a size-prefixed block in a Parcel and reads it back through a
 * Creator looked up from the field and a string map. Writing wraps the object's own writeToParcel
 * between a begin-header and a finish-header call. Reading takes the block size from the header
 * and lets the Creator consume the data. It then moves to the block's end, so the next field
 * starts at the right position.
 */
package com.huawei.appgallery.coreservice.internal.support.parcelable.process;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.reader.ParcelReader;
import com.tortetia.litegames.CoreServiceLog;
import com.huawei.appgallery.parcelable.ParcelWriter;
import com.tortetia.litegames.TypeProcessor;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Reads and writes Parcelable fields.
 */
public class ParcelableTypeProcessor implements TypeProcessor<Parcelable> {

    private <T extends Parcelable> T readParcelable(Parcel parcel, int id, Field field, Map<String, String> map) {
        int size = ParcelReader.readSize(parcel, id);
        int dataPosition = parcel.dataPosition();
        // A zero size means a null field, matching the zero-size header written for a null value.
        if (size == 0) {
            return null;
        }
        Parcelable parcelable = null;
        try {
            Parcelable.Creator creator = CreatorResolver.getCreator(field, map);
            if (creator != null) {
                parcelable = (Parcelable) creator.createFromParcel(parcel);
            }
        } catch (Exception e) {
            CoreServiceLog.LOG.e("ParcelableTypeProcess", "readParcelable failed: " + e.getMessage());
        }
        // Skip to the end of the field data even if reading failed
        parcel.setDataPosition(size + dataPosition);
        return (T) parcelable;
    }

    @Override
    public void writeToParcel(Parcel parcel, Field field, int id, Parcelable parcelable, int flags, boolean writeNull) {
        // A null value gets a zero-size header only when writeNull is set; otherwise nothing is
        // written for the field.
        if (parcelable == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public void readFromParcel(AutoParcelable autoParcelable, Field field, Parcel parcel, int id, Map<String, String> map) throws IllegalAccessException {
        field.set(autoParcelable, readParcelable(parcel, id, field, map));
    }
}
