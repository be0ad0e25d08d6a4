/*
 * Abstract factory that pairs a player type with a video controller type; subclasses build the
 * controller from a context and optional integer, and a non-null player config from a context and
 * path.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.videokit.impl.controller.BaseVideoController;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VideoControllerFactory<P extends BasePlayer,T extends BaseVideoController> {
    @Nullable
    public abstract T createController(@Nullable Context context, @Nullable Integer integer);
    @NotNull
    public abstract P createConfig(@Nullable Context context ,@Nullable String path);
}
