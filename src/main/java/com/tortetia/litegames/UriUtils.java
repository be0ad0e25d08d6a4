/*
 * Parses URI strings with android.net.Uri and returns their host or scheme. An empty input, a
 * missing part or any thrown error becomes an empty string, so callers never receive null.
 */
package com.tortetia.litegames;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class UriUtils
{
    private static final String TAG = "UriUtils";

    /**
     * 安全获取 uri 的 Host。
     *
     * @param uri uri
     * @return host
     */
    @NonNull
    public static String getUriHost(String uri)
    {
        if (TextUtils.isEmpty(uri))
        {
            return "";
        }

        try
        {
            // A relative string such as "path/page" has no host, so it yields "".
            String host = Uri.parse(uri).getHost();

            return (host != null) ? host : "";
        }
        catch (Throwable throwable)
        {
            Logger4.error(TAG, "getHost, Failed to parse the uri: '" + uri
                    + "'.");
        }

        return "";
    }

    /**
     * 安全获取 uri 中的 Scheme。
     *
     * @param uri uri
     * @return the scheme part of the uri.
     */
    @NonNull
    public static String getUriScheme(String uri)
    {
        if (TextUtils.isEmpty(uri))
        {
            return "";
        }

        try
        {
            // A string without a scheme separator, such as "page", has a null scheme and yields
            // "".
            String scheme = Uri.parse(uri).getScheme();

            return (scheme != null) ? scheme : "";
        }
        catch (Throwable throwable)
        {
            Logger4.error(TAG, "Failed to parse the uri: '" + uri + "'.");
        }

        return "";
    }
}
