/*
 * Abstract manager for loaders bound to an owner that is both a lifecycle owner and a
 * ViewModelStore owner. Clients start loaders with initLoader, remove them with destroyLoader, and
 * receive create, finish and reset callbacks, all marked for the main thread.
 */
package com.tortetia.litegames;

import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.content.Loader;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LoaderManager {

    public interface LoaderCallbacks<D> {
        @MainThread
        void onLoadFinished(@NonNull Loader<D> loader, D data);

        @MainThread
        @NonNull
        Loader<D> onCreateLoader(int id, @Nullable Bundle args);

        @MainThread
        void onLoaderReset(@NonNull Loader<D> loader);
    }

    @NonNull
    public static <T extends LifecycleOwner & ViewModelStoreOwner> LoaderManager create(@NonNull T owner) {
        return new LoaderManagerImpl(owner, owner.getViewModelStore());
    }

    @MainThread
    public abstract void destroyLoader(int id);

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args);

    @MainThread
    @NonNull
    public abstract <D> Loader<D> initLoader(int id, @Nullable Bundle args, @NonNull LoaderCallbacks<D> loaderCallbacks);

    public abstract void markForRetain();
}
