/*
 * Creates Typefaces from font family entries, font infos, streams or resources, picking the font
 * closest to a requested style when several are offered. Stream and resource data is copied to a
 * temporary file, loaded with Typeface.createFromFile, and the file is then deleted.
 * createTypeface also stores the family entry in cache, keyed by the typeface's native_instance
 * value read through reflection. This lets getCachedEntry map a typeface back to its family; a key
 * of 0 means nothing is stored or found.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontsContractCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates typefaces and caches the font family entries they were created from.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class TypefaceCache {
    /**
     * The concurrent map allows puts and gets from several threads without external locking.
     */
    @SuppressLint("BanConcurrentHashMap")
    private ConcurrentHashMap<Long, FontResourcesParserCompat.FontFamilyFilesResourceEntry> cache =
            new ConcurrentHashMap<Long, FontResourcesParserCompat.FontFamilyFilesResourceEntry>();

    /**
     * Puts an typeface into the cache.
     */
    private void cacheEntry(
            final Typeface typeface, final FontResourcesParserCompat.FontFamilyFilesResourceEntry entry) {
        long nativeInstance = getNativeInstance(typeface);
        // A null typeface, or one whose native_instance cannot be read, gives 0 and is not cached.
        if (nativeInstance != 0) {
            cache.put(nativeInstance, entry);
        }
    }

    /**
     * Selects the font file entry closest to the given style.
     */
    private FontResourcesParserCompat.FontFileResourceEntry selectFont(
            FontResourcesParserCompat.FontFamilyFilesResourceEntry entry, int style) {
        return findClosestFont(entry.getEntries(), style,
                new StyleExtractor<FontResourcesParserCompat.FontFileResourceEntry>() {
                    @Override
                    public int getWeight(FontResourcesParserCompat.FontFileResourceEntry font) {
                        return font.getWeight();
                    }

                    @Override
                    public boolean isItalic(FontResourcesParserCompat.FontFileResourceEntry font) {
                        return font.isItalic();
                    }
                });
    }

    private static <T> T findClosestFont(T[] fonts, int style, StyleExtractor<T> extractor) {
        // Without the BOLD bit the target weight is 400; with it the target is 700.
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;

        T closestFont = null;
        int closestScore = Integer.MAX_VALUE;
        for (T font : fonts) {
            // Weight distance counts double and an italic mismatch adds 1, so weight dominates.
            // Example: for BOLD|ITALIC, a 700 upright font scores 1 and a 400 italic font scores
            // 600, so the upright bold font wins.
            int currentScore =
                    2 * Math.abs(extractor.getWeight(font) - targetWeight)
                            + (extractor.isItalic(font) == targetItalic ? 0 : 1);
            // The strict comparison keeps the earliest font among equal scores; an empty array
            // returns null.
            if (closestFont == null || closestScore > currentScore) {
                closestFont = font;
                closestScore = currentScore;
            }
        }
        return closestFont;
    }

    /**
     * Get native_instance field of Typeface. native_instance is a long value which represents a
     * native pointer. It is used as the key of the entry cache.
     */
    private static long getNativeInstance(@Nullable final Typeface typeface) {
        if (typeface == null) {
            return 0;
        }
        long result = 0;
        try {
            // If the field is absent or cannot be accessed, the result stays 0.
            Field nativeInstanceField = Typeface.class.getDeclaredField("native_instance");
            nativeInstanceField.setAccessible(true);
            result = ((Number) nativeInstanceField.get(typeface)).longValue();
        } catch (NoSuchFieldException e) {
            // Keep result = 0 and just ignore.
        } catch (IllegalAccessException e) {
            // Keep result = 0 and just ignore.
        }
        return result;
    }

    @Nullable
    public Typeface createTypeface(
            Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry entry,
            Resources resources, int style) {
        FontResourcesParserCompat.FontFileResourceEntry selectedFont = selectFont(entry, style);
        if (selectedFont == null) {
            return null;
        }

        // If creation returns null, cacheEntry sees key 0 and stores nothing, and null is
        // returned.
        Typeface typeface = TypefaceHelper.createFromResourcesFontFile(
                context, resources,
                selectedFont.getResourceId(), selectedFont.getFileName(), style);
        cacheEntry(typeface, entry);
        return typeface;
    }

    @Nullable
    public Typeface createFromFonts(Context context, @Nullable CancellationSignal cancellationSignal,
                                    @NonNull FontsContractCompat.FontInfo[] fonts, int style) {
        // An empty font list returns null before any stream is opened.
        if (fonts.length < 1) {
            return null;
        }
        FontsContractCompat.FontInfo closestFont = findClosestFontInfo(fonts, style);

        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(closestFont.getUri());
            return createFromStream(context, is);
        } catch (IOException e) {
            return null;
        } finally {
            FontFileUtils.closeQuietly(is);
        }
    }

    protected Typeface createFromStream(Context context, InputStream is) {
        File tmpFile = FontFileUtils.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            // Returns null when no temp file can be made, copying fails, or createFromFile throws
            // a RuntimeException; the temp file is deleted in every case after loading.
            if (!FontFileUtils.copyToFile(tmpFile, is)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            // There was an error creating a typeface from the stream, return null.
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    @Nullable
    public Typeface createFromResources(
            Context context, Resources resources, int id,
            String path, int style) {
        File tmpFile = FontFileUtils.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            // Follows the same temporary-file steps as createFromStream, but copies from the
            // resource id.
            if (!FontFileUtils.copyResourceToFile(tmpFile, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            // There was an error creating a typeface from the resource, return null.
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    protected FontsContractCompat.FontInfo findClosestFontInfo(FontsContractCompat.FontInfo[] fonts, int style) {
        return findClosestFont(fonts, style,
                new StyleExtractor<FontsContractCompat.FontInfo>() {
                    @Override
                    public int getWeight(FontsContractCompat.FontInfo font) {
                        return font.getWeight();
                    }

                    @Override
                    public boolean isItalic(FontsContractCompat.FontInfo font) {
                        return font.isItalic();
                    }
                });
    }

    @Nullable
    FontResourcesParserCompat.FontFamilyFilesResourceEntry getCachedEntry(final Typeface typeface) {
        // A null typeface, or one not created through createTypeface, finds no entry and returns
        // null.
        long key = getNativeInstance(typeface);
        if (key == 0) {
            return null;
        }
       return cache.get(key);
    }

    /**
     * Lets findClosestFont read weight and italic from both FontFileResourceEntry and FontInfo,
     * which share no common type.
     */
    private interface StyleExtractor<T> {
        int getWeight(T entry);

        boolean isItalic(T entry);
    }
}
