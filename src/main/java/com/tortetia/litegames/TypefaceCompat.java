/*
 * Chooses one TypefaceCreatorBase3 implementation by SDK level when the class loads and sends all
 * font creation through it. Typefaces built from resource entries or resource files are stored in
 * a 16-entry cache keyed by package name, resource id and style, which getCachedTypeface reads.
 * Provider entries first try a system font of the given name, then fall back to a
 * FontsContractCompat request whose callbacks are forwarded by FontCallbackAdapter.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

/**
 * Creates typefaces and caches the results.
 */
@SuppressLint("NewApi") public class TypefaceCompat {
    private static final TypefaceCreatorBase3 sTypefaceCompatImpl;
    private static final LruCache2<String, Typeface> sTypefaceCache;

    static {
        // Levels are tested from highest to lowest, so the first match wins. On SDK 24 or 25
        // without reflective support, Api21TypefaceLoader is chosen.
        if (Build.VERSION.SDK_INT >= 29)
            sTypefaceCompatImpl = new Api29TypefaceLoader();
        else if (Build.VERSION.SDK_INT >= 28)
            sTypefaceCompatImpl = new TypefaceCompatApi28();
        else if (Build.VERSION.SDK_INT >= 26)
            sTypefaceCompatImpl = new Api26TypefaceLoader();
        else if (Build.VERSION.SDK_INT >= 24 && ReflectiveFontFamilyCreator.isSupported())
            sTypefaceCompatImpl = new ReflectiveFontFamilyCreator();
        else if (Build.VERSION.SDK_INT >= 21)
            sTypefaceCompatImpl = new Api21TypefaceLoader();
        else
            sTypefaceCompatImpl = new TypefaceCreatorBase3();

        // Holds at most 16 typefaces.
        sTypefaceCache = new LruCache2<>(16);
    }

    @NonNull
    public static Typeface createWithStyle(@NonNull Context context, @Nullable Typeface family, int style) {
        // Below SDK 21 the implementation's own family entry is tried first, and Typeface.create
        // is used when none exists. A null context throws IllegalArgumentException despite the
        // NonNull annotation.
        if (context != null) {
            if (Build.VERSION.SDK_INT < 21) {
                Typeface typeface = createFromSystemFallback(context, family, style);
                if (typeface != null) return typeface;
            }
            return Typeface.create(family, style);
        }
        throw new IllegalArgumentException("Context cannot be null");
    }

    @Nullable
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public static Typeface createFromFontInfo(@NonNull Context context, @Nullable CancellationSignal cancellationSignal, @NonNull FontsContractCompat.FontInfo[] fonts, int style) {
        // Passed straight to the implementation; results from this path are never cached.
        return sTypefaceCompatImpl.createFromFontInfo(context, cancellationSignal, fonts, style);
    }

    @Nullable
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public static Typeface createFromResources(@NonNull Context context, @NonNull FontResourcesParserCompat.FamilyResourceEntry entry, @NonNull Resources resources, int id, int style, @Nullable ResourcesCompat.FontCallback fontCallback, @Nullable Handler handler, boolean useEntrySettings) {
        Typeface typeface;
        if (entry instanceof FontResourcesParserCompat.ProviderResourceEntry) {
            FontResourcesParserCompat.ProviderResourceEntry providerResourceEntry = (FontResourcesParserCompat.ProviderResourceEntry) entry;
            // A system typeface named by providerResourceEntry.c() wins outright. It is returned
            // before the cache step, so it is never cached.
            Typeface systemFontFamily = createSystemNamedTypeface(providerResourceEntry.c());
            if (systemFontFamily != null) {
                if (fontCallback != null) fontCallback.callbackSuccessAsync(systemFontFamily, handler);
                return systemFontFamily;
            }

            boolean blocking;
            int i;
            // With useEntrySettings the request blocks when a() is 0 and uses d() as its extra
            // argument. Otherwise it blocks only when no callback was given and passes -1. For
            // example, useEntrySettings false with a null callback gives blocking true and -1.
            if (useEntrySettings) {
                blocking = providerResourceEntry.a() == 0;
            } else {
                blocking = fontCallback == null;
            }
            if (useEntrySettings) {
                i = providerResourceEntry.d();
            } else {
                i = -1;
            }
            Handler callbackHandler = ResourcesCompat.FontCallback.getHandler(handler);
            FontCallbackAdapter fontCallbackAdapter = new FontCallbackAdapter(fontCallback);
            typeface = FontsContractCompat.a(context, providerResourceEntry.b(), style, blocking, i, callbackHandler, fontCallbackAdapter);
        } else {
            // Any non-provider entry is cast to FontFamilyFilesResourceEntry. When a callback is
            // present, a null typeface is reported as failure code -3.
            typeface = sTypefaceCompatImpl.createFromFontFamilyEntry(context, (FontResourcesParserCompat.FontFamilyFilesResourceEntry) entry, resources, style);
            if (fontCallback != null)
                if (typeface != null) {
                    fontCallback.callbackSuccessAsync(typeface, handler);
                } else {
                    fontCallback.callbackFailAsync(-3, handler);
                }
        }
        // Only non-null results are cached, under the same key that getCachedTypeface builds.
        if (typeface != null) sTypefaceCache.put(createCacheKey(resources, id, style), typeface);
        return typeface;
    }

    @Nullable
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public static Typeface createFromResourceFile(@NonNull Context context, @NonNull Resources resources, int id, String path, int style) {
        Typeface typeface = sTypefaceCompatImpl.createFromResourceFile(context, resources, id, path, style);
        if (typeface != null) {
            String key = createCacheKey(resources, id, style);
            sTypefaceCache.put(key, typeface);
        }
        return typeface;
    }

    private static String createCacheKey(Resources resources, int id, int style) {
        // Package "app", id 12 and style 1 give "app-12-1". getResourcePackageName throws
        // Resources.NotFoundException for an unknown id.
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    @Nullable
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public static Typeface getCachedTypeface(@NonNull Resources resources, int id, int style) {
        // Only finds typefaces stored by createFromResources or createFromResourceFile under the
        // same resources, id and style.
        String key = createCacheKey(resources, id, style);
        return sTypefaceCache.get(key);
    }

    @Nullable
    private static Typeface createFromSystemFallback(Context context, Typeface family, int style) {
        TypefaceCreatorBase3 typefaceCreatorBase3 = sTypefaceCompatImpl;
        // Returns null when the implementation has no family entry for the given typeface, which
        // lets createWithStyle fall back to Typeface.create.
        FontResourcesParserCompat.FontFamilyFilesResourceEntry familyEntry = typefaceCreatorBase3.getFontFamily(family);
        if (familyEntry == null) return null;

        return typefaceCreatorBase3.createFromFontFamilyEntry(context, familyEntry, context.getResources(), style);
    }

    private static Typeface createSystemNamedTypeface(@Nullable String familyName) {
        Typeface typeface = null;
        if (familyName != null && !familyName.isEmpty()) {
            typeface = Typeface.create(familyName, 0);
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
            // Typeface.create returns the default family for an unknown name, so a result equal to
            // the default is treated as not found. A null or empty name also yields null.
            if (typeface == null || typeface.equals(defaultTypeface))
                typeface = null;
        }
        return typeface;
    }

    /**
     * Forwards provider results to a ResourcesCompat.FontCallback; with a null callback, both
     * success and failure are ignored.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public static class FontCallbackAdapter extends FontsContractCompat.FontRequestCallback {
        @Nullable
        private ResourcesCompat.FontCallback mCallback;

        public FontCallbackAdapter(@Nullable ResourcesCompat.FontCallback fontCallback) {
            mCallback = fontCallback;
        }

        @Override
        public void onTypefaceRequestFailed(int reason) {
            if (mCallback != null) mCallback.onFontRetrievalFailed(reason);
        }

        @Override
        public void onTypefaceRetrieved(@NonNull Typeface typeface) {
            if (mCallback != null) mCallback.onFontRetrieved(typeface);
        }
    }
}
