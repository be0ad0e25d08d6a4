/*
 * Bundles a content URI, its ClipDescription and an optional link URI behind one API that works
 * across Android versions. The public constructor and wrap each pick a private implementation once
 * and store it in impl, and every getter and requestPermission then forwards to it. On API 25
 * (N_MR1) and later the data lives in a platform InputContentInfo, which getInputContentInfo hands
 * back for passing to the framework. On older versions the three values are kept as plain fields
 * and there is no platform object to return.
 */
package com.tortetia.litegames;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class InputContentInfoCompat {
    private final InputContentInfoImpl impl;

    public InputContentInfoCompat(@NonNull android.net.Uri contentUri,
                                  @NonNull ClipDescription description,
                                  @Nullable android.net.Uri linkUri) {
        // The version check runs once per instance, so every later call on this object goes to the
        // same backing implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            impl = new InputContentInfoApi25(contentUri, description, linkUri);
        } else {
            impl = new InputContentInfoBase(contentUri, description, linkUri);
        }
    }

    /**
     * Used only by wrap, to hold an implementation that has already been built around an existing
     * platform object.
     */
    private InputContentInfoCompat(@NonNull InputContentInfoImpl impl) {
        this.impl = impl;
    }

    @Nullable
    public static InputContentInfoCompat wrap(@Nullable Object inputContentInfo) {
        if (inputContentInfo == null) {
            return null;
        }
        // Returns null for any input below API 25, because the platform InputContentInfo class
        // exists only from N_MR1 on, so callers must handle null in both cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null;
        }
        // The object is cast to InputContentInfo inside InputContentInfoApi25, so passing any
        // other type throws ClassCastException here.
        return new InputContentInfoCompat(new InputContentInfoApi25(inputContentInfo));
    }

    @NonNull
    public android.net.Uri getContentUri() {
        return impl.getContentUri();
    }

    @NonNull
    public ClipDescription getDescription() {
        return impl.getDescription();
    }

    @Nullable
    public android.net.Uri getLinkUri() {
        return impl.getLinkUri();
    }

    public void requestPermission() {
        impl.requestPermission();
    }

    @Nullable
    public Object getInputContentInfo() {
        return impl.getInputContentInfo();
    }

    private interface InputContentInfoImpl {

        @Nullable
        Object getInputContentInfo();

        @NonNull
        android.net.Uri getContentUri();

        void requestPermission();

        @Nullable
        android.net.Uri getLinkUri();

        @NonNull
        ClipDescription getDescription();
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private static final class InputContentInfoApi25 implements InputContentInfoImpl {

        @NonNull
        final InputContentInfo contentInfo;

        InputContentInfoApi25(@NonNull Uri contentUri,
                              @NonNull ClipDescription description,
                              @Nullable Uri linkUri) {
            contentInfo = new InputContentInfo(contentUri, description, linkUri);
        }

        InputContentInfoApi25(@NonNull Object inputContentInfo) {
            // The cast keeps the same reference, so the compat instance and the caller share one
            // platform object.
            contentInfo = (InputContentInfo) inputContentInfo;
        }

        @Override
        @Nullable
        public Object getInputContentInfo() {
            return contentInfo;
        }

        @NonNull
        @Override
        public Uri getContentUri() {
            return contentInfo.getContentUri();
        }

        @Override
        public void requestPermission() {
            contentInfo.requestPermission();
        }

        @Nullable
        @Override
        public Uri getLinkUri() {
            return contentInfo.getLinkUri();
        }

        @NonNull
        @Override
        public ClipDescription getDescription() {
            return contentInfo.getDescription();
        }
    }

    private static final class InputContentInfoBase implements InputContentInfoImpl {

        @NonNull
        private final Uri contentUri;
        @NonNull
        private final ClipDescription description;
        @Nullable
        private final Uri linkUri;

        InputContentInfoBase(@NonNull Uri contentUri,
                             @NonNull ClipDescription description,
                             @Nullable Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        @Nullable
        public Object getInputContentInfo() {
            // Before API 25 there is no platform object to pass to the framework, so callers
            // always get null.
            return null;
        }

        @NonNull
        @Override
        public Uri getContentUri() {
            return contentUri;
        }

        @Override
        public void requestPermission() {
        }

        @Nullable
        @Override
        public Uri getLinkUri() {
            return linkUri;
        }

        @NonNull
        @Override
        public ClipDescription getDescription() {
            return description;
        }
    }
}
