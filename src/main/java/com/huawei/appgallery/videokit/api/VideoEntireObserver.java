package com.huawei.appgallery.videokit.api;

import com.huawei.gamebox.DefaultConstructorMarker;
import com.huawei.gamebox.DelegatedPropertyReference;
import com.huawei.gamebox.FunctionFactory;
import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.Nullable2;
import com.huawei.gamebox.ReflectedProperty;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0019\u0018\0 '2\u00020\u0001:\u0001'B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000e\u001a\u00020\u000fJ\u0010\u0010\u0010\u001a\u00020\u00062\b\u0010\u0011\u001a\u0004\u0018\u00010\u0005J\u0010\u0010\u0012\u001a\u00020\u00062\b\u0010\u0011\u001a\u0004\u0018\u00010\u0005J\u0012\u0010\u0013\u001a\u0004\u0018\u00010\u00052\b\u0010\u0011\u001a\u0004\u0018\u00010\u0005J\u0010\u0010\u0014\u001a\u00020\n2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0005J\u0010\u0010\u0015\u001a\u00020\n2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0005J\u0010\u0010\u0016\u001a\u00020\n2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0005J\u0010\u0010\u0017\u001a\u00020\n2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0005J\u001f\u0010\u0018\u001a\u00020\u000f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u00052\b\u0010\u0019\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u001aJ\u001f\u0010\u001b\u001a\u00020\u000f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u00052\b\u0010\u001c\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u001aJ\u0018\u0010\u001d\u001a\u00020\u000f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u00052\u0006\u0010\u001e\u001a\u00020\u0005J\u0018\u0010\u001f\u001a\u00020\u000f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u00052\u0006\u0010 \u001a\u00020\nJ\u0018\u0010!\u001a\u00020\u000f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u00052\u0006\u0010\"\u001a\u00020\nJ\u0018\u0010#\u001a\u00020\u000f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u00052\u0006\u0010$\u001a\u00020\nJ\u0018\u0010%\u001a\u00020\u000f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u00052\u0006\u0010&\u001a\u00020\nR\u001e\u0010\u0003\u001a\u0012\u0012\u0006\u0012\u0004\u0018\u00010\u0005\u0012\u0006\u0012\u0004\u0018\u00010\u00060\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0007\u001a\u0012\u0012\u0006\u0012\u0004\u0018\u00010\u0005\u0012\u0006\u0012\u0004\u0018\u00010\u00060\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\b\u001a\u0012\u0012\u0006\u0012\u0004\u0018\u00010\u0005\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\t\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0005\u0012\u0004\u0012\u00020\n0\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u000b\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0005\u0012\u0004\u0012\u00020\n0\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\f\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0005\u0012\u0004\u0012\u00020\n0\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\r\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0005\u0012\u0004\u0012\u00020\n0\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006("}, d2 = {"Lcom/huawei/appgallery/videokit/api/VideoEntireObserver;", "", "()V", "currentPositionMap", "", "", "", "durationMap", "errorCodeMap", "muteMap", "", "playMap", "progressMap", "viewMap", "clear", "", "getCurrentPosition", "videoKey", "getDuration", "getErrorCode", "getMuteState", "getPlayState", "getProgress", "getViewState", "setCurrentPosition", "currentPosition", "(Ljava/lang/String;Ljava/lang/Long;)V", "setDuration", "duration", "setErrorCode", "errorCode", "setMuteState", "muteState", "setPlayState", "playState", "setProgress", "progress", "setViewState", "viewState", "Companion", "VideoKit_release"}, k = 1, mv = {1, 1, 15})
public final class VideoEntireObserver {
    public static final Companion companion = new Companion(null);
    @NonNull2
    private static final Lazy lazyInstance$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, VideoEntireObserverInitializer.INSTANCE);
    private Map<String, Long> currentPositionMap = new LinkedHashMap();
    private Map<String, Long> durationMap = new LinkedHashMap();
    private Map<String, String> errorCodeMap = new LinkedHashMap();
    private Map<String, Integer> muteMap = new LinkedHashMap();
    private Map<String, Integer> playMap = new LinkedHashMap();
    private Map<String, Integer> progressMap = new LinkedHashMap();
    private Map<String, Integer> viewMap = new LinkedHashMap();

    public static final class Companion {
        // reflection descriptor of the lazily delegated "instance" property
        static final ReflectedProperty[] $$delegatedProperties;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NonNull2
        public final VideoEntireObserver getInstance() {
            Lazy lazy = VideoEntireObserver.lazyInstance$delegate;
            Companion companion = VideoEntireObserver.companion;
            ReflectedProperty property = $$delegatedProperties[0];
            return (VideoEntireObserver) lazy.getValue();
        }

        static {
            DelegatedPropertyReference reference = new DelegatedPropertyReference(FunctionFactory.createClassReference(Companion.class), "instance", "getInstance()Lcom/huawei/appgallery/videokit/api/VideoEntireObserver;");
            $$delegatedProperties = new ReflectedProperty[]{FunctionFactory.createProperty(reference)};
        }
    }

    public final int getMuteState(@Nullable2 String videoKey) {
        if (this.muteMap.containsKey(videoKey)) {
            Integer num = this.muteMap.get(videoKey);
            return num == null ? 0 : num.intValue();
        }
        return 0;
    }

    public final long getDuration(@Nullable2 String videoKey) {
        if (this.durationMap.containsKey(videoKey)) {
            Long l = this.durationMap.get(videoKey);
            if (l == null) {
                return 0;
            }
            return l.longValue();
        }
        return 0;
    }

    public final long getCurrentPosition(@Nullable2 String videoKey) {
        if (this.currentPositionMap.containsKey(videoKey)) {
            Long l = this.currentPositionMap.get(videoKey);
            if (l == null) {
                return 0;
            }
            return l.longValue();
        }
        return 0;
    }

    @Nullable2
    public final String getErrorCode(@Nullable2 String videoKey) {
        return this.errorCodeMap.containsKey(videoKey) ? this.errorCodeMap.get(videoKey) : "";
    }

    public final int getViewState(@Nullable2 String videoKey) {
        if (this.viewMap.containsKey(videoKey)) {
            Integer num = this.viewMap.get(videoKey);
            return num == null ? 0 : num.intValue();
        }
        return 0;
    }

    public final int getPlayState(@Nullable2 String videoKey) {
        if (this.playMap.containsKey(videoKey)) {
            Integer num = this.playMap.get(videoKey);
            return num == null ? 0 : num.intValue();
        }
        return 0;
    }

    public final int getProgress(@Nullable2 String videoKey) {
        if (this.progressMap.containsKey(videoKey)) {
            Integer num = this.progressMap.get(videoKey);
            return num == null ? 0 : num.intValue();
        }
        return 0;
    }

    public final void setViewState(@Nullable2 String videoKey, int viewState) {
        this.viewMap.put(videoKey, Integer.valueOf(viewState));
    }

    public final void setCurrentPosition(@Nullable2 String videoKey, @Nullable2 Long currentPosition) {
        this.currentPositionMap.put(videoKey, currentPosition);
    }

    public final void setMuteState(@Nullable2 String videoKey, int muteState) {
        this.muteMap.put(videoKey, Integer.valueOf(muteState));
    }

    public final void setDuration(@Nullable2 String videoKey, @Nullable2 Long duration) {
        this.durationMap.put(videoKey, duration);
    }

    public final void setPlayState(@Nullable2 String videoKey, int playState) {
        this.playMap.put(videoKey, Integer.valueOf(playState));
    }

    public final void setProgress(@Nullable2 String videoKey, int progress) {
        this.progressMap.put(videoKey, Integer.valueOf(progress));
    }

    public final void setErrorCode(@Nullable2 String videoKey, @NonNull2 String errorCode) {
        this.errorCodeMap.put(videoKey, errorCode);
    }

    public final void clear() {
        this.progressMap.clear();
        this.viewMap.clear();
        this.muteMap.clear();
        this.playMap.clear();
        this.errorCodeMap.clear();
        this.durationMap.clear();
        this.currentPositionMap.clear();
    }
}
