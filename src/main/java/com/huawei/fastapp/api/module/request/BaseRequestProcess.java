/*
 * Gives request processors helpers that read a response's Content-Type and pick a file extension
 * for saving the body. getFileExtension tries the MIME type through MimeTypeMap first, then the
 * extension in the request URL, and falls back to "tmp".
 */
package com.huawei.fastapp.api.module.request;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

import okhttp3.Response;

/**
 * BaseRequestProcess
 */
public abstract class BaseRequestProcess {
    /**
     * GetFileExtension
     *
     * @param response Response
     * @return String
     */
    public String getFileExtension(Response response) {
        String mimeType = getContentType(response);
        String extension = null;
        if (!TextUtils.isEmpty(mimeType)) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        if (TextUtils.isEmpty(extension)) {
            // For example, a response with no known MIME type from a URL ending in photo.png
            // yields "png", and a URL with no extension ends in "tmp".
            extension = MimeTypeMap.getFileExtensionFromUrl(response.request().url().toString());
            if (TextUtils.isEmpty(extension)) {
                extension = "tmp";
            }
        }
        return extension;
    }

    /**
     * GetContentType
     *
     * @param response Response
     * @return String
     */
    public String getContentType(Response response) {
        String contentTypeKey = "content-type";
        // Header names match case-insensitively and the first match wins. Its value is lowercased
        // for MimeTypeMap, so "Image/PNG" becomes "image/png". Null is returned when the header is
        // absent.
        for (String key : response.headers().names()) {
            if (contentTypeKey.equalsIgnoreCase(key)) {
                return response.header(key).toLowerCase(Locale.US);
            }
        }
        return null;
    }

}
