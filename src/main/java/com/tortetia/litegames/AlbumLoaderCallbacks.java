/*
 * Connects a LoaderManager to an AlbumLoadCallback. init must run first: it stores the activity
 * weakly, along with its loader manager and the callback. loadAlbum or loadAlbumWithCapture then
 * puts the album and capture flag in a Bundle and starts loader 2 with this object as its
 * callbacks. Finished and reset events are passed to the callback only while the activity is still
 * reachable.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.huawei.phoneservice.feedback.photolibrary.internal.entity.Album;

import java.lang.ref.WeakReference;

public class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Held weakly so these callbacks do not keep a finished activity in memory.
     */
    private WeakReference<Context> contextRef;
    private LoaderManager loaderManager;
    private AlbumLoadCallback callback;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        // Returning null means no loader is created when args, the activity or the album is
        // missing.
        if (args == null) {
            return null;
        }
        if (context == null) {
            return null;
        }
        Album album = (Album) args.getParcelable("args_album");
        if (album == null) {
            return null;
        }
        // Capture is on only if the album allows it and the caller asked for it, so loadAlbum's
        // false always turns it off.
        return AlbumMediaLoader.newInstance(context, album, album.isCaptureAllowed() && args.getBoolean("args_enable_capture", false));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        callback.onAlbumLoaderReset();
    }

    public void release() {
        if (loaderManager != null) {
            // Uses id 2, the same id loadAlbumWithCapture starts.
            loaderManager.destroyLoader(2);
        }
        callback = null;
    }

    public void init(@NonNull FragmentActivity context, @NonNull AlbumLoadCallback callback) {
        contextRef = new WeakReference<>(context);
        loaderManager = context.getSupportLoaderManager();
        this.callback = callback;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        callback.onAlbumMediaLoaded(data);
    }

    public void loadAlbum(@Nullable Album album) {
        loadAlbumWithCapture(album, false);
    }

    public void loadAlbumWithCapture(@Nullable Album album, boolean enableCapture) {
        Bundle args = new Bundle();
        args.putParcelable("args_album", album);
        args.putBoolean("args_enable_capture", enableCapture);
        // initLoader reuses an existing loader 2, so a later call with a different album keeps the
        // old args.
        loaderManager.initLoader(2, args, this);
    }

    public interface AlbumLoadCallback {
        void onAlbumLoaderReset();

        void onAlbumMediaLoaded(Cursor cursor);
    }
}
