/*
 * Supplies the factory that the observer's synchronized lazy holder calls to build its one shared
 * instance, returning a new observer on each call.
 */
package com.huawei.appgallery.videokit.api;

import com.huawei.gamebox.Lambda;
import com.huawei.gamebox.NoArgFunction;
import com.huawei.gamebox.NonNull2;

final class VideoEntireObserverInitializer extends Lambda<VideoEntireObserver> implements NoArgFunction<VideoEntireObserver> {
    /**
     * A single shared instance is enough because invoke reads no state.
     */
    public static final VideoEntireObserverInitializer INSTANCE = new VideoEntireObserverInitializer();

    VideoEntireObserverInitializer() {
        super(0);
    }

    @Override
    @NonNull2
    public final VideoEntireObserver invoke() {
        return new VideoEntireObserver();
    }
}
