/*
 * Maps a uri to an ItemResolver and never returns null. An "xpath" schema, or no schema, gives an
 * XPathFinder, and "id" gives an IdFinder bound to the target package. An empty uri, an empty body
 * or any other schema gives a NullFinder and logs a warning.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Creates a finder from a uri of the form "schema://rest"; the schema defaults to xpath.
 */
public class UriFinderFactory {
    private static final Pattern URI_PATTERN = Pattern.compile("^((\\w+)://)?(.+)?$");

    @NonNull
    public static ItemResolver createFinder(@NonNull String uri, @Nullable String targetPackage) {
        if (TextUtils.isEmpty(uri)) {
            Logger4.warn("FinderFactory", "empty uri");
            return new NullFinder();
        }
        String schema = null;
        String finderStr = null;
        Matcher matcher = URI_PATTERN.matcher(uri);
        // The pattern is anchored at both ends, so find() succeeds at most once. If nothing
        // matches, as with a uri containing a line break, both values stay null, and the call ends
        // with a NullFinder.
        while (matcher.find()) {
            schema = matcher.group(2);
            finderStr = matcher.group(3);
        }
        if (schema == null) {
            schema = "xpath";
        }
        if (TextUtils.isEmpty(finderStr)) {
            Logger4.warn("FinderFactory", "invalid uri: " + uri);
            return new NullFinder();
        }
        if ("xpath".equalsIgnoreCase(schema)) {
            return new XPathFinder(finderStr);
        } else if ("id".equalsIgnoreCase(schema)) {
            return new IdFinder(finderStr, targetPackage);
        } else {
            Logger4.warn("FinderFactory", "unsupported uri: " + uri);
            return new NullFinder();
        }
    }
}
