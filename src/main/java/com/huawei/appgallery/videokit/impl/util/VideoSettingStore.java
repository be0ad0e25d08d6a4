package com.huawei.appgallery.videokit.impl.util;

import android.content.Context;

import com.huawei.appgallery.videokit.impl.util.store.StoreFlag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Video setting status storage
 */
public final class VideoSettingStore {

    /**
     * INSTANCE
     */
    @NotNull
    public static final VideoSettingStore INSTANCE = new VideoSettingStore();

    private VideoSettingStore() { }

    /**
     * Get video setting status
     *
     * @param context Context
     * @return Video setting status
     */
    public final int getVideoSettingStatus(@Nullable Context context) {
        // Defaults to 1 when the context gives no flag store or the key has never been written.
        StoreFlag flag = StoreFlag.Companion.getOrCreate(context);
        return flag != null ? flag.getInt("video_setting_status", 1) : 1;
    }

    /**
     * Set video setting status
     *
     * @param context Context
     * @param status Video setting status
     */
    public final void setVideoSettingStatus(@Nullable Context context, int status) {
        // The write is dropped without notice when no flag store is available.
        StoreFlag flag = StoreFlag.Companion.getOrCreate(context);
        if (flag != null) {
            flag.putInt("video_setting_status", status);
        }
    }
}
