/*
 * Builds a Typeface from a single font family through a hidden Typeface method that it finds and
 * invokes by reflection. The base class supplies familyClass and the method reference.
 */
package com.tortetia.litegames;

import android.graphics.Typeface;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Creates a {@code Typeface} through the hidden {@code createFromFamiliesWithDefault} method.
 */
@RequiresApi(28)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class TypefaceCompatApi28 extends Api26TypefaceLoader {
    @Override
    protected Typeface createTypeface(Object fontFamily) {
        try {
            // The hidden method takes an array of families, so the one family is wrapped in a
            // one-element array of that type.
            Object familyArray = Array.newInstance(familyClass, 1);
            Array.set(familyArray, 0, fontFamily);
            return (Typeface) createFromFamiliesMethod.invoke(null, familyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown unchecked, so a failed lookup or call surfaces to
            // the caller and is not returned as null.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Method findCreateFromFamiliesMethod(Class<?> fontFamily) throws NoSuchMethodException {
        // The array is built only to get the array Class needed for the signature lookup; its
        // length and contents do not matter.
        Object emptyArrayForSizeOnly = Array.newInstance(fontFamily, 1);
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                emptyArrayForSizeOnly.getClass(), String.class, int.class, int.class);
        // The method is hidden, so it must be made accessible before invoke can call it.
        method.setAccessible(true);
        return method;
    }
}
