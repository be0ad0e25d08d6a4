/*
 * Builds Typefaces on API 24 and later by calling the framework's FontFamily class through
 * reflection. The static initializer looks up the FontFamily constructor, its addFontWeightStyle
 * method and Typeface.createFromFamiliesWithDefault. Both creation paths make one empty family,
 * add every font buffer to it, and wrap it as a Typeface. Any failed load, add or reflective call
 * makes the whole result null.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontsContractCompat;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;

@RequiresApi(24)
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
class ReflectiveFontFamilyCreator extends TypefaceCreatorBase {
    private static final Method addFontWeightStyleMethod;

    private static final Constructor<?> fontFamilyConstructor;

    private static final Class<?> fontFamilyClass;
    private static final Method createFromFamiliesWithDefaultMethod;

    static {
        Method createMethod;
        Method addMethod;
        Class<?> cls;
        Constructor<?> constructor = null;
        // Lookups happen in order and the results are assigned only after all succeed, so a
        // failure anywhere leaves every method, the class and the constructor null together.
        try {
            cls = Class.forName("android.graphics.FontFamily");
            Constructor<?> familyConstructor = cls.getConstructor(new Class[0]);
            Method addWeightStyle = cls.getMethod("addFontWeightStyle", ByteBuffer.class, Integer.TYPE, List.class, Integer.TYPE, Boolean.TYPE);
            createMethod = Typeface.class.getMethod("createFromFamiliesWithDefault", Array.newInstance(cls, 1).getClass());
            addMethod = addWeightStyle;
            constructor = familyConstructor;
        } catch (ClassNotFoundException | NoSuchMethodException ex) {
            ex.getClass().getName();
            createMethod = null;
            addMethod = null;
            cls = null;
        }
        fontFamilyConstructor = constructor;
        fontFamilyClass = cls;
        addFontWeightStyleMethod = addMethod;
        createFromFamiliesWithDefaultMethod = createMethod;
    }

    // The List argument is passed as null. Reflective access or invocation errors report false,
    // which callers treat as failure.
    private static boolean addFontToFamily(Object family, ByteBuffer byteBuffer, int ttcIndex, int weight, boolean italic) {
        try {
            return ((Boolean) addFontWeightStyleMethod.invoke(family, byteBuffer, Integer.valueOf(ttcIndex), null, Integer.valueOf(weight), Boolean.valueOf(italic))).booleanValue();
        } catch (IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    // createFromFamiliesWithDefault takes a FontFamily array, so the family is placed in a
    // one-element array of that runtime type and invoked statically with a null receiver.
    private static Typeface createTypefaceFromFamily(Object family) {
        try {
            Object families = Array.newInstance(fontFamilyClass, 1);
            Array.set(families, 0, family);
            return (Typeface) createFromFamiliesWithDefaultMethod.invoke(null, families);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    // Checking one field is enough, because the static initializer sets all of the reflective
    // handles or none of them.
    public static boolean isSupported() {
        return addFontWeightStyleMethod != null;
    }

    private static Object newFontFamily() {
        try {
            return fontFamilyConstructor.newInstance(new Object[0]);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            return null;
        }
    }

    @Override
    @Nullable
    public Typeface createFromFontInfo(Context context, @Nullable CancellationSignal cancellationSignal, @NonNull FontsContractCompat.FontInfo[] fonts, int style) {
        Object newFontFamily = newFontFamily();
        if (newFontFamily == null) {
            return null;
        }
        // Buffers are cached by Uri, so several FontInfo entries sharing one file are loaded once.
        // A null result is cached as well and still causes a null return.
        ByteBufferCache byteBufferCache = new ByteBufferCache();
        for (FontsContractCompat.FontInfo font : fonts) {
            Uri uri = font.getUri();
            ByteBuffer byteBuffer = (ByteBuffer) byteBufferCache.get(uri);
            if (byteBuffer == null) {
                byteBuffer = FontBufferLoader.loadFromUri(context, cancellationSignal, uri);
                byteBufferCache.put(uri, byteBuffer);
            }
            if (byteBuffer == null) {
                return null;
            }
            if (!addFontToFamily(newFontFamily, byteBuffer, font.getTtcIndex(), font.getWeight(), font.isItalic())) {
                return null;
            }
        }
        Typeface typeface = createTypefaceFromFamily(newFontFamily);
        if (typeface == null) {
            return null;
        }
        // The style is applied only on this path, on top of the family's default typeface.
        return Typeface.create(typeface, style);
    }

    @Override
    @Nullable
    public Typeface createFromResources(Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry familyEntry, Resources resources, int style) {
        Object newFontFamily = newFontFamily();
        if (newFontFamily == null) {
            return null;
        }
        // Unlike the FontInfo path, each resource entry is loaded without a cache.
        for (FontResourcesParserCompat.FontFileResourceEntry entry : familyEntry.getEntries()) {
            ByteBuffer loadFromResources = FontBufferLoader.loadFromResources(context, resources, entry.getResourceId());
            if (loadFromResources == null) {
                return null;
            }
            if (!addFontToFamily(newFontFamily, loadFromResources, entry.getTtcIndex(), entry.getWeight(), entry.isItalic())) {
                return null;
            }
        }
        return createTypefaceFromFamily(newFontFamily);
    }
}
