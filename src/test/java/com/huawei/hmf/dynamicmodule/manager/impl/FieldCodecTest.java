/*
 * Checks FieldCodec's reflection helpers: collecting a class's fields with the inherited ones
 * first, choosing the JSON key for a field, and reading the class of a generic type argument. The
 * nested classes Base and Child supply fields of each kind.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FieldCodecTest {
    static class Base {
        @JsonField("n")
        int count;
    }

    /**
     * names is annotated without a key, so its own name serves. shared is static and raw has no
     * annotation, and both get an empty key.
     */
    static class Child extends Base {
        static String shared;
        @JsonField
        List<String> names;
        @SuppressWarnings("rawtypes")
        List raw;
        Map<String, List<String>> nested;
    }

    @Test
    public void parentFieldsComeFirstAndAnnotationNamesTheKey() throws Exception {
        Field[] fields = FieldCodec.getAllFields(Child.class);
        // Index 0 is the inherited count, so getAllFields lists superclass fields before Child's
        // own.
        assertEquals("count", fields[0].getName());
        FieldCodec codec = new FieldCodec();
        assertEquals("n", codec.getFieldName(fields[0]));
        assertEquals("names", codec.getFieldName(Child.class.getDeclaredField("names")));
        assertEquals("", codec.getFieldName(Child.class.getDeclaredField("shared")));
        assertEquals("", codec.getFieldName(Child.class.getDeclaredField("raw")));
    }

    @Test
    public void genericClassComesFromTheTypeArgument() throws Exception {
        // The index picks a type argument. For names' List<String>, index 0 gives String and index
        // 1 gives null. For nested's Map<String, List<String>>, index 1 gives the raw class List.
        // The raw List has no arguments, so it gives null.
        assertEquals(String.class, FieldCodec.getGenericClass(Child.class.getDeclaredField("names"), 0));
        assertEquals(List.class, FieldCodec.getGenericClass(Child.class.getDeclaredField("nested"), 1));
        assertNull(FieldCodec.getGenericClass(Child.class.getDeclaredField("names"), 1));
        assertNull(FieldCodec.getGenericClass(Child.class.getDeclaredField("raw"), 0));
    }
}
