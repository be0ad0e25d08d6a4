/*
 * Writes an array field of Parcelables into a Parcel. A null array writes at most an empty header.
 * Otherwise a field header wraps the element count and then each element in turn. A null element
 * is written as a single 0; any other element is written as a length prefix followed by its own
 * data.
 */
package com.tortetia.litegames;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.parcelable.FieldSerializer;
import com.huawei.appgallery.parcelable.ParcelHeaderWriter;

import java.lang.reflect.Field;

public class ParcelableArraySerializer implements FieldSerializer<Parcelable[]> {
   // Writes a presence marker, then the parcelable, then patches the marker slot with the written size.
   static <T extends Parcelable> void writeParcelable(Parcel out, T parcelable, int flags) {
      int offset = out.dataPosition();
      out.writeInt(1);
      // Records where the element data starts, so the length written back excludes the 4-byte
      // placeholder.
      int sizePos = out.dataPosition();
      parcelable.writeToParcel(out, flags);
      int pos = out.dataPosition();
      out.setDataPosition(offset);
      // Overwrites the placeholder 1 at offset with the byte length of the data just written.
      out.writeInt(pos - sizePos);
      // Returns to the end of the written data, so the next write appends after this element
      // rather than over it.
      out.setDataPosition(pos);
   }

   @Override
   public void write(Parcel out, Field field, int index, Parcelable[] o, int flags, boolean callerWantsFieldId) {
      if (o == null) {
         // When no field id is wanted, a null array writes nothing at all.
         if (callerWantsFieldId) {
            ParcelHeaderWriter.writeHeader(out, index, 0);
         }

      } else {
         // The value returned here must be passed to finishObjectHeader once all elements are
         // written.
         int longSize = ParcelHeaderWriter.beginObjectHeader(out, index);
         out.writeInt(o.length);

         for (Parcelable item : o) {
            if (item == null) {
               out.writeInt(0);
            } else {
               writeParcelable(out, item, flags);
            }
         }

         ParcelHeaderWriter.finishObjectHeader(out, longSize);
      }
   }
}
