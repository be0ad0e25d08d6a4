package com.huawei.fastapp.startup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Component initialization entry Interface
 *
 * @param <T> Init data type
 */
public interface Initializer<T> {

    /**
     * Create and initialize components
     *
     * @param context applicationContext
     * @return current component
     */
    @Nullable
    T create(@NonNull Context context);

    /**
     * Return the other components to be initialized on which this component depends
     *
     * @return A list of initialized components on which the current component depends
     */
    @NonNull
    List<Class<? extends Initializer<?>>> dependencies();

}
