package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads bitmaps from URIs through Glide; each URI whose load fails is kept in failedUris.
 */
public class UriBitmapLoader {
    /**
     * Filled by UriLoadListener from Glide's callback threads, so the set is concurrent.
     */
    final Set<Uri> failedUris = ConcurrentHashMap.newKeySet();

    /**
     * Starts loading the bitmap of the URI; get() on the result waits for it.
     */
    @NonNull
    public FutureTarget<Bitmap> load(@NonNull Context context, @NonNull Uri uri) {
        return Glide.with(context).asBitmap().load(uri).listener(new UriLoadListener(this, uri)).submit();
    }
}
