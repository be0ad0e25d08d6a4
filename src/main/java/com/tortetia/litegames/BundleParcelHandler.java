/*
 * Writes a Bundle-typed field into a Parcel as one framed object for the ParcelWriter serializer.
 */
package com.tortetia.litegames;

import android.os.Bundle;
import android.os.Parcel;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;

public class BundleParcelHandler implements ParcelFieldWriter<Bundle> {
    @Override
    public void writeField(Parcel out, Field field, int parcelType, Bundle bundle, int flag, boolean useMap) {
        if (bundle == null) {
            // A null bundle writes nothing, except a zero-length header when useMap is set.
            if (useMap) {
                ParcelWriter.writeHeader(out, parcelType, 0);
            }
        } else {
            // The returned position is handed back to finishObjectHeader to close the header after
            // writeBundle.
            int startPad = ParcelWriter.beginObjectHeader(out, parcelType);
            out.writeBundle(bundle);
            ParcelWriter.finishObjectHeader(out, startPad);
        }

    }
}
