package com.huawei.fastapp.album;

import android.content.Context;

import java.util.Locale;

/**
 * Album configuration, please see {#builder(Context)} and {
 * Album#setConfiguration(AlbumConfig)}.
 *
 */
public class AlbumConfig {

    /**
     * Simple image loader.
     */
    private ImageLoader imageLoader;

    /**
     * language locale.
     */
    private Locale locale;

    /**
     * Missing values are replaced, so the getters never return null. A null loader becomes
     * ImageLoader.EMPTY and a null locale becomes the device default at build time.
     */
    private AlbumConfig(Builder2 builder) {
        this.imageLoader = builder.imageLoader == null ? ImageLoader.EMPTY : builder.imageLoader;
        this.locale = builder.locale == null ? Locale.getDefault() : builder.locale;
    }

    /**
     * Create a configuration build.
     *
     * @param context context.
     * @return builder.
     */
    public static Builder2 builder(Context context) {
        return new Builder2(context);
    }

    /**
     * Returns the simple image loader.
     *
     * @return {ImageLoader}.
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns the language locale.
     *
     * @return language locale.
     */
    public Locale getLocale() {
        return locale;
    }


    public static final class Builder2 {

        private ImageLoader imageLoader;

        private Locale locale;

        /**
         * The context is ignored, which is why Album.getConfiguration can pass null.
         */
        private Builder2(Context context) {
        }

        /**
         * Set the image loader that will be used..
         *
         * @param imageLoader An image loader to load pictures.
         * @return builder.
         */
        public Builder2 setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        /**
         * Set the default locale.
         *
         * @param locale {Locale}.
         * @return builder.
         */
        public Builder2 setLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        /**
         * Build a AlbumConfig with arguments in this builder.
         *
         * @return {AlbumConfig}.
         */
        public AlbumConfig build() {
            // Each call creates a new configuration, so setters used after build() do not change
            // ones already built.
            return new AlbumConfig(this);
        }
    }
}
