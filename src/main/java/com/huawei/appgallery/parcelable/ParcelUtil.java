/*
 * Writes the annotated fields of an AutoParcelable into an Android Parcel, framed by headers.
 * write opens a header with id 0, takes the ordered field list from parcelFields, and reads each
 * value. It then dispatches the value to the writer that the static WRITERS map holds for the
 * field's ParcelFieldType, as chosen by ParcelFieldType.fromField. Finally it closes the header
 * with the position returned when it was opened. StringWriter and IBinderWriter are the two
 * writers defined here, and they show the per-field framing each writer follows.
 */
package com.huawei.appgallery.parcelable;

import android.os.IBinder;
import android.os.Parcel;

import com.tortetia.litegames.BinderParcelWriter;
import com.tortetia.litegames.BooleanParcelWriter;
import com.tortetia.litegames.BundleParcelHandler;
import com.tortetia.litegames.ByteArrayFieldWriter;
import com.tortetia.litegames.DoubleParcelWriter;
import com.tortetia.litegames.FloatParcelWriter;
import com.tortetia.litegames.HashMapParcelable;
import com.tortetia.litegames.IntArrayParcelableCodec;
import com.tortetia.litegames.IntegerParcelWriter;
import com.tortetia.litegames.LongParcelConverter;
import com.tortetia.litegames.ParcelableArrayCodec;
import com.tortetia.litegames.ParcelableFieldWriter;
import com.tortetia.litegames.ParcelableListCodec;
import com.tortetia.litegames.StringArrayParcelableHandler;
import com.tortetia.litegames.StringListParcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * {@link ParcelUtil} writes the {@link EnableAutoParcel} fields of an {@link AutoParcelable}:
 * one object header, then each field (superclass fields first, each class's in id order) through
 * the {@link ParcelFieldWriter} of its {@link ParcelFieldType}. Null fields are left out.
 */
public final class ParcelUtil {
    /**
     * Header id of the object that holds the fields.
     */
    private static final int OBJECT_HEADER_ID = 0;

    /**
     * write looks up the writer without a null check, so every ParcelFieldType that fromField can
     * return must have an entry here.
     */
    private static final Map<ParcelFieldType, ParcelFieldWriter> WRITERS = new EnumMap<>(ParcelFieldType.class);

    static {
        WRITERS.put(ParcelFieldType.Parcelable, new ParcelableFieldWriter());
        WRITERS.put(ParcelFieldType.Binder, new IBinderWriter());
        WRITERS.put(ParcelFieldType.StringList, new StringListParcelable());
        WRITERS.put(ParcelFieldType.List, new ParcelableListCodec());
        WRITERS.put(ParcelFieldType.Bundle, new BundleParcelHandler());
        WRITERS.put(ParcelFieldType.ParcelableArray, new ParcelableArrayCodec());
        WRITERS.put(ParcelFieldType.StringArray, new StringArrayParcelableHandler());
        WRITERS.put(ParcelFieldType.ByteArray, new ByteArrayFieldWriter());
        WRITERS.put(ParcelFieldType.Interface, new BinderParcelWriter());
        WRITERS.put(ParcelFieldType.IntArray, new IntArrayParcelableCodec());
        WRITERS.put(ParcelFieldType.Integer, new IntegerParcelWriter());
        WRITERS.put(ParcelFieldType.Long, new LongParcelConverter());
        WRITERS.put(ParcelFieldType.Boolean, new BooleanParcelWriter());
        WRITERS.put(ParcelFieldType.Float, new FloatParcelWriter());
        WRITERS.put(ParcelFieldType.Double, new DoubleParcelWriter());
        WRITERS.put(ParcelFieldType.String, new StringWriter());
        WRITERS.put(ParcelFieldType.HashMap, new HashMapParcelable());
    }

    private ParcelUtil() {
    }

    /**
     * Writes the marked fields of the object to the parcel; flags are handed to nested
     * Parcelables.
     */
    @SuppressWarnings("unchecked")
    public static void write(AutoParcelable object, Parcel dest, int flags) {
        // The returned position must be handed to finishObjectHeader after the last field, so
        // every field is written between the two calls.
        int start = ParcelWriter.beginObjectHeader(dest, OBJECT_HEADER_ID);
        for (Field field : parcelFields(object.getClass())) {
            Object value;
            try {
                // parcelFields has already made the field accessible. A failure here is rethrown
                // unchecked, since write declares no checked exceptions.
                value = field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot read " + field, e);
            }
            // This id is the field's tag in the parcel, separate from its position in the write
            // order.
            int id = field.getAnnotation(EnableAutoParcel.class).value();
            // writeNull is false, so, as with the writers below, a null value writes nothing at
            // all.
            WRITERS.get(ParcelFieldType.fromField(field)).writeField(dest, field, id, value, flags, false);
        }
        ParcelWriter.finishObjectHeader(dest, start);
    }

    private static List<Field> parcelFields(Class<?> type) {
        List<Class<?>> chain = new ArrayList<>();
        // The walk stops at AutoParcelable, so that class's own fields are never scanned.
        // Inserting at the front puts superclasses first.
        for (Class<?> c = type; c != null && c != AutoParcelable.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : chain) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped even when annotated.
                if (field.isAnnotationPresent(EnableAutoParcel.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            // Sorting is per class, not global: a subclass field with id 1 is written after a
            // superclass field with id 5. Collections.sort is stable, so equal ids keep the order
            // getDeclaredFields returned.
            Collections.sort(own, (a, b) -> Integer.compare(a.getAnnotation(EnableAutoParcel.class).value(),
                    b.getAnnotation(EnableAutoParcel.class).value()));
            fields.addAll(own);
        }
        return fields;
    }

    private static class StringWriter implements ParcelFieldWriter<String> {
        @Override
        public void writeField(Parcel out, Field field, int id, String value, int flags, boolean writeNull) {
            if (value == null) {
                if (writeNull) {
                    // With writeNull, a bare header carrying the id and 0 is written with no
                    // payload; otherwise the field is absent from the parcel.
                    ParcelWriter.writeHeader(out, id, 0);
                }
                return;
            }
            // The string is framed by its own header, so its extent is recorded with the field id.
            int start = ParcelWriter.beginObjectHeader(out, id);
            out.writeString(value);
            ParcelWriter.finishObjectHeader(out, start);
        }
    }

    private static class IBinderWriter implements ParcelFieldWriter<IBinder> {
        @Override
        public void writeField(Parcel out, Field field, int id, IBinder value, int flags, boolean writeNull) {
            if (value == null) {
                if (writeNull) {
                    ParcelWriter.writeHeader(out, id, 0);
                }
                return;
            }
            int start = ParcelWriter.beginObjectHeader(out, id);
            // The binder is written as a live object reference, not as flattened data.
            out.writeStrongBinder(value);
            ParcelWriter.finishObjectHeader(out, start);
        }
    }
}
