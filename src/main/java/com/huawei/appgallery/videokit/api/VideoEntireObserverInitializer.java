package com.huawei.appgallery.videokit.api;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import androidx.annotation.NonNull;

/**
 * The synchronized lazy delegate calls invoke only once, so every caller shares the single
 * observer it builds.
 */
final class VideoEntireObserverInitializer extends Lambda<VideoEntireObserver> implements Function0<VideoEntireObserver> {
    public static final VideoEntireObserverInitializer INSTANCE = new VideoEntireObserverInitializer();

    VideoEntireObserverInitializer() {
        super(0);
    }

    @Override
    @NonNull
    public final VideoEntireObserver invoke() {
        return new VideoEntireObserver();
    }
}
