/*
 * Immutable settings for loading one image into a view, assembled through Builder2 and read
 * through getters. build copies the builder's current values into a new instance, so later setter
 * calls on the builder do not change an instance already built.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;

public class ImageLoadOptions {
    private int width;
    private int height;
    private ImageView imageView;
    private boolean circleCrop;
    private Drawable placeholder;
    private Transformation[] transformations;
    private boolean fadeIn;
    private RequestListener requestOptions;
    private PicType listener;
    @DrawableRes
    private int placeholderRes;
    private boolean preload;
    private ResultCallback9 scaleType;
    private boolean enabled;

    /**
     * The transformations array is shared with the builder, but Builder2 only ever replaces that
     * array with a fresh clone and never writes into it.
     */
    public ImageLoadOptions(Builder2 builder) {
        this.imageView = builder.imageView;
        this.transformations = builder.transformations;
        this.scaleType = builder.scaleType;
        this.circleCrop = builder.circleCrop;
        this.width = builder.width;
        this.height = builder.height;
        this.fadeIn = builder.fadeIn;
        this.requestOptions = builder.requestOptions;
        this.placeholder = builder.placeholder;
        this.preload = builder.preload;
        this.listener = builder.listener;
        this.placeholderRes = builder.placeholderRes;
        this.enabled = builder.enabled;
    }

    public int getHeight() {
        return this.height;
    }

    public ResultCallback9 getScaleType() {
        return this.scaleType;
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public PicType getListener() {
        return this.listener;
    }

    public Drawable getPlaceholder() {
        return this.placeholder;
    }

    public int getPlaceholderRes() {
        return this.placeholderRes;
    }

    public RequestListener getRequestOptions() {
        return this.requestOptions;
    }

    public Transformation[] getTransformations() {
        // Returns a copy, or an empty array when none were set, so callers never get null and
        // cannot change the stored array.
        return this.transformations != null ? this.transformations.clone() : new Transformation[0];
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isCircleCrop() {
        return this.circleCrop;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isFadeIn() {
        return this.fadeIn;
    }

    public boolean isPreload() {
        return this.preload;
    }

    /**
     * Fluent builder; each setter returns this so calls can be chained before build.
     */
    public static final class Builder2 {
        private int width;
        private int height;
        private ImageView imageView;
        private boolean circleCrop;
        private Drawable placeholder;
        private Transformation[] transformations;
        private boolean fadeIn;
        private RequestListener requestOptions;
        private PicType listener;
        @DrawableRes
        private int placeholderRes;
        /**
         * Only preload and enabled start true; no setter here writes circleCrop, listener, preload
         * or enabled, so build always passes false, null, true and true for them.
         */
        private boolean preload = true;
        private ResultCallback9 scaleType;
        private boolean enabled = true;

        public ImageLoadOptions build() {
            return new ImageLoadOptions(this);
        }

        /**
         * Width and height stay 0 unless set.
         */
        public Builder2 setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder2 setScaleType(ResultCallback9 scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder2 setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder2 setFadeIn(boolean fadeIn) {
            this.fadeIn = fadeIn;
            return this;
        }

        public Builder2 setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder2 setPlaceholderRes(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        public Builder2 setRequestOptions(RequestListener requestOptions) {
            this.requestOptions = requestOptions;
            return this;
        }

        public Builder2 setTransformations(Transformation... transformations) {
            // The varargs array is cloned so later changes to the caller's array do not reach the
            // options; null clears an earlier value.
            if (transformations != null) {
                this.transformations = transformations.clone();
            } else {
                this.transformations = null;
            }

            return this;
        }

        public Builder2 setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
