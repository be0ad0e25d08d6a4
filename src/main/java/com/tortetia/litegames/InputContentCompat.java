package com.tortetia.litegames;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Helper for accessing features in {@link InputContentInfo}.
 */
public final class InputContentCompat {
    /**
     * Chosen once in the constructor. Api25Impl wraps a platform InputContentInfo, and LegacyImpl
     * keeps the three values itself.
     */
    private final Impl impl;

    /**
     * Wraps a content URI together with its metadata and an optional link URI.
     *
     * @param contentUri     Content URI that represents the content.
     * @param description    Metadata of {@code contentUri}.
     * @param linkUri        Optional link URI.
     */
    public InputContentCompat(@NonNull Uri contentUri, @NonNull ClipDescription description,
                              @Nullable Uri linkUri) {

        // InputContentInfo exists only from API 25 (N_MR1), so older devices store the values
        // without a platform object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            impl = new Api25Impl(contentUri, description, linkUri);
        } else {
            impl = new LegacyImpl(contentUri, description, linkUri);
        }
    }

    /**
     * Used by wrap to adopt an existing platform object instead of building a new one.
     */
    private InputContentCompat(@NonNull Impl impl) {
        this.impl = impl;
    }

    /**
     * Wraps a platform {@link InputContentInfo} object.
     *
     * @param inputContentInfo Platform-specific object to be wrapped.
     * @return The wrapper, or {@code null} if the object is {@code null} or the device is
     * below API 25.
     */
    @Nullable
    public static InputContentCompat wrap(@Nullable Object inputContentInfo) {

        if (inputContentInfo == null) {
            return null;
        }

        // Below API 25 there is no platform type to wrap, so a non-null argument still yields
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null;
        }
        // Api25Impl casts the argument, so anything other than an InputContentInfo throws
        // ClassCastException here.
        return new InputContentCompat(new Api25Impl(inputContentInfo));
    }

    /**
     * Returns the content URI in the form of {@link Uri}.
     *
     * @return Content URI that represents the content.
     */
    @NonNull
    public Uri getContentUri() {
        return impl.getContentUri();
    }

    /**
     * Returns the metadata of the content.
     *
     * @return A {@link ClipDescription} object that represents the metadata.
     */
    @NonNull
    public ClipDescription getDescription2() {
        return impl.getDescription();
    }

    /**
     * Returns an optional link URI if provided at construction time.
     *
     * @return An optional link {@link Uri} if provided at construction time. Otherwise
     * {@code null}.
     */
    @Nullable
    public Uri getLinkUri() {
        return impl.getLinkUri();
    }

    /**
     * Requests read permission for the content URI.
     * See {@link InputContentInfo#requestPermission()}. Does nothing below API 25.
     */
    public void requestPermission() {
        // On LegacyImpl this call has no effect, so no read permission is granted below API 25.
        impl.requestPermission();
    }

    /**
     * Retrieves the underlying {@code InputContentInfo} that is actually being used by this object.
     * Can be {@code null} on API 24 and prior devices.
     *
     * @return Platform-specific {@code InputContentInfo} that can be {@code null} on API 24 and
     * prior devices.
     *
     */
    @Nullable
    public Object getInputContentInfo() {
        // Always null when LegacyImpl is in use.
        return impl.getRawInfo();
    }

    private interface Impl {
        @Nullable
        Object getRawInfo();

        @NonNull
        Uri getContentUri();

        @NonNull
        ClipDescription getDescription();

        @Nullable
        Uri getLinkUri();

        void requestPermission();
    }

    /**
     * Only instantiated behind the SDK checks in the constructor and wrap, which keeps the
     * platform class off older devices.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private static final class Api25Impl implements Impl {
        @NonNull
        final InputContentInfo inputContentInfo;

        Api25Impl(@NonNull Uri contentUri, @NonNull ClipDescription description,
                  @Nullable Uri linkUri) {
            inputContentInfo = new InputContentInfo(contentUri, description, linkUri);
        }

        Api25Impl(@NonNull Object inputContentInfo) {
            this.inputContentInfo = (InputContentInfo) inputContentInfo;
        }

        @Override
        @Nullable
        public Object getRawInfo() {
            return inputContentInfo;
        }

        @Override
        @NonNull
        public Uri getContentUri() {
            return inputContentInfo.getContentUri();
        }

        @Override
        @NonNull
        public ClipDescription getDescription() {
            return inputContentInfo.getDescription();
        }

        @Override
        @Nullable
        public Uri getLinkUri() {
            return inputContentInfo.getLinkUri();
        }

        @Override
        public void requestPermission() {
            inputContentInfo.requestPermission();
        }
    }

    /**
     * Returns the values exactly as passed in, with no platform object behind them.
     */
    private static final class LegacyImpl implements Impl {
        @NonNull
        private final Uri contentUri;
        @NonNull
        private final ClipDescription description;
        @Nullable
        private final Uri linkUri;

        LegacyImpl(@NonNull Uri contentUri, @NonNull ClipDescription description,
                   @Nullable Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        @Nullable
        public Object getRawInfo() {
            // No InputContentInfo exists before API 25, so callers must handle null.
            return null;
        }

        @Override
        @NonNull
        public Uri getContentUri() {
            return contentUri;
        }

        @Override
        @NonNull
        public ClipDescription getDescription() {
            return description;
        }

        @Override
        @Nullable
        public Uri getLinkUri() {
            return linkUri;
        }

        @Override
        public void requestPermission() {
            // Do nothing for legacy API.
        }
    }
}
