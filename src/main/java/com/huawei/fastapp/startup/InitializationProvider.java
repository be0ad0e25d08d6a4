/*
 * A ContentProvider whose only use is to start AppInitializer when the system creates it. All data
 * operations throw. The six nested subclasses each pass their own class from onCreate, so
 * AppInitializer reads the initializer list from that provider's own manifest entry. They all
 * share the one AppInitializer instance, so an initializer already run by one provider is skipped
 * by the others.
 */
package com.huawei.fastapp.startup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Initialization Provider.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InitializationProvider extends ContentProvider {
    /**
     * Discover and initialize the initializers declared in the meta-data of the given provider.
     *
     * @param initializerProviderClass the {@link Class<?>} instance.
     */
    public void buildAppInitializer(Class<? extends InitializationProvider> initializerProviderClass) {
        // getContext can return null before the provider is attached, and then nothing is
        // initialized and only an error is logged.
        Context context = getContext();
        if (context != null) {
            AppInitializer appInitializer = AppInitializer.getInstance(context);
            // The class argument has to be the provider class declared in the manifest, because
            // the meta-data is looked up through a ComponentName built from it.
            appInitializer.discoverAndInitialize(initializerProviderClass);
        } else {
            FastLogUtils.eF("InitializationProvider", "Cannot initializer.");
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // The provider serves no data, and each data operation throws IllegalStateException.
        throw new IllegalStateException("Not allowed.");
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        throw new IllegalStateException("Not allowed.");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public boolean onCreate() {
        // The base class runs no initializers itself. Returning true reports a successful load to
        // the system.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }

    public static final class InitializationProvider0 extends InitializationProvider {
        @Override
        public boolean onCreate() {
            // Passes its own class so that its meta-data, not the base class's, selects the
            // initializers.
            super.buildAppInitializer(InitializationProvider0.class);
            return true;
        }
    }

    public static final class InitializationProvider1 extends InitializationProvider {
        @Override
        public boolean onCreate() {
            // Same as InitializationProvider0, but reads the initializer list declared under this
            // provider's manifest entry.
            super.buildAppInitializer(InitializationProvider1.class);
            return true;
        }
    }

    public static final class InitializationProvider2 extends InitializationProvider {
        @Override
        public boolean onCreate() {
            super.buildAppInitializer(InitializationProvider2.class);
            return true;
        }
    }

    public static final class InitializationProvider3 extends InitializationProvider {
        @Override
        public boolean onCreate() {
            super.buildAppInitializer(InitializationProvider3.class);
            return true;
        }
    }

    public static final class InitializationProvider4 extends InitializationProvider {
        @Override
        public boolean onCreate() {
            super.buildAppInitializer(InitializationProvider4.class);
            return true;
        }
    }

    public static final class InitializationProvider5 extends InitializationProvider {
        @Override
        public boolean onCreate() {
            super.buildAppInitializer(InitializationProvider5.class);
            return true;
        }
    }
}
