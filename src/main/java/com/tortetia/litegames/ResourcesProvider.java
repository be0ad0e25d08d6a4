/*
 * Chooses which resource provider to build and keeps a static name-to-value lookup. create builds
 * the plain ResourceProvider while currentCode is empty and AppResourceWrapper otherwise. Because
 * the choice is made at creation time, currentCode must be set before create is called for it to
 * have any effect.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ResourcesProvider {
    static String currentCode = "";

    static StringCombiner defaultLoader = new RroResourceNameGenerator();

    private static Map<String, String> cache = new HashMap<String, String>();

    /**
     * A null or empty name returns an empty string, while a name absent from the cache returns
     * null.
     */
    static String lookup(String resouorceName) {
        if (!TextUtils.isEmpty(resouorceName)) {
            return cache.get(resouorceName);
        }
        return "";
    }

    public static ResourceProvider create(Context context, Resources resources) {
        if (context == null || resources == null) {
            throw new NullPointerException("context or resources must not be null.");
        }
        // With no currentCode set, the plain provider is used. Both branches keep the application
        // context, not the caller's.
        if (TextUtils.isEmpty(currentCode)) {
            return new ResourceProvider(context.getApplicationContext(), resources);
        }
        return new AppResourceWrapper(context.getApplicationContext(), resources);
    }
}
