/*
 * Resolves color state lists and drawables by resource id. From API 23 colors come straight from
 * the platform. Below that, a per-context cache keyed by resource id is checked first, and an
 * entry only counts if it was made under the current Configuration. On a miss the XML color state
 * list is inflated and cached, while plain colors and inflation failures go to ContextCompat
 * uncached. Drawables are always delegated to AppCompat's ResourceManagerInternal.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint({"RestrictedAPI"})
public final class ColorResCompat {
    // One reusable TypedValue per thread, so isColorResource allocates nothing on repeat calls and
    // threads never share one.
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
    // Weak keys let a Context's entries disappear once the Context is collected. Each SparseArray
    // maps a color resource id to the inflated list and its Configuration. Read and write only
    // under cacheLock.
    private static final WeakHashMap<Context, SparseArray<ColorCacheEntry>> contextColorCache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    private static void cacheColorStateList(@NonNull Context context, @ColorRes int colorResId, @NonNull ColorStateList colorStateList) {
        synchronized (cacheLock) {
            WeakHashMap<Context, SparseArray<ColorCacheEntry>> ctxCache = contextColorCache;
            SparseArray<ColorCacheEntry> resCache = ctxCache.get(context);
            if (resCache == null) {
                resCache = new SparseArray<>();
                ctxCache.put(context, resCache);
            }

            // Records the Configuration current at inflation, so a later lookup can reject the
            // entry after a change such as rotation or night mode.
            resCache.append(colorResId, new ColorCacheEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    @Nullable
    private static ColorStateList getCachedColorStateList(@NonNull Context context, @ColorRes int colorResId) {
        synchronized (cacheLock) {
            WeakHashMap<Context, SparseArray<ColorCacheEntry>> ctxCache = contextColorCache;
            SparseArray<ColorCacheEntry> resCache = ctxCache.get(context);
            if (resCache != null) {
                int prevSize = resCache.size();
                // An empty array for this context means nothing can match.
                if (prevSize <= 0) {
                    return null;
                }

                ColorCacheEntry entry = resCache.get(colorResId);
                if (entry != null) {
                    // An entry made under a different Configuration is stale. It is removed, and
                    // null is returned so the caller inflates again.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.color;
                    }

                    resCache.remove(colorResId);
                }
            }

            return null;
        }
    }

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int colorResId) {
        // The local cache serves only releases below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(colorResId);
        } else {
            ColorStateList cachedValue = getCachedColorStateList(context, colorResId);
            ColorStateList value;
            if (cachedValue != null) {
                value = cachedValue;
            } else {
                value = loadColorStateList(context, colorResId);
                if (value == null) {
                    // Null means the id is a plain color or inflation failed. ContextCompat
                    // resolves it, and that result is not cached.
                    return ContextCompat.getColorStateList(context, colorResId);
                }

                cacheColorStateList(context, colorResId, value);
            }

            return value;
        }
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int idRes) {
        // ResourceManagerInternal is an AppCompat-restricted API, which is what the class-level
        // RestrictedAPI suppression covers.
        return androidx.appcompat.widget.ResourceManagerInternal.get().getDrawable(context, idRes);
    }

    @NonNull
    private static TypedValue getTypedValue() {
        ThreadLocal<TypedValue> threadLocal = typedValueCache;
        TypedValue typedValue = threadLocal.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }

        return typedValue;
    }

    @Nullable
    private static ColorStateList loadColorStateList(Context context, int colorResId) {
        // A plain color value has no XML to inflate, so null sends the caller to its fallback.
        if (isColorResource(context, colorResId)) {
            return null;
        } else {
            Resources res = context.getResources();
            XmlResourceParser parser = res.getXml(colorResId);

            try {
                return ColorStateListInflaterCompat.createFromXml(res, parser, context.getTheme());
            } catch (Exception ex) {
                return null;
            } finally {
                parser.close();
            }
        }
    }

    // True when the resource resolves to a plain color value rather than an XML color state list
    private static boolean isColorResource(@NonNull Context context, @ColorRes int colorResId) {
        Resources r = context.getResources();
        TypedValue value = getTypedValue();
        // With resolveRefs true, references are followed, so an alias is judged by the value it
        // finally points to.
        r.getValue(colorResId, value, true);
        int type = value.type;
        // This range is TypedValue.TYPE_FIRST_COLOR_INT through TYPE_LAST_COLOR_INT. An XML state
        // list resolves to a file-path string type outside it, giving false.
        return type >= 28 && type <= 31;
    }

    // Pairs a cached list with the Configuration it was inflated under, so getCachedColorStateList
    // can detect staleness.
    private static class ColorCacheEntry {
        final ColorStateList color;
        final Configuration configuration;

        ColorCacheEntry(@NonNull ColorStateList color, @NonNull Configuration configuration) {
            this.color = color;
            this.configuration = configuration;
        }
    }
}
