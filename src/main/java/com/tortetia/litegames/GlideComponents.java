/*
 * Declares a callback for adding components to a Glide Registry, given the Context and the Glide
 * instance.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public interface GlideComponents {
    interface RegistrarCallback {
        void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);

    }
}
