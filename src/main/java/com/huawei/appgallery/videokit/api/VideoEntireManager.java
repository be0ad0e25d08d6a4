/*
 * Keeps one process-wide VideoEntireConfig in a static volatile field and gives static access to
 * its user id and flags. Only the first setConfig call stores a config; until then every getter
 * returns null or false and every setter does nothing, so setConfig must run first. Turning the
 * only-agree-one flag off also clears the play-allowed state in VideoNetChangeDialog.
 */
package com.huawei.appgallery.videokit.api;

import com.huawei.appgallery.videokit.impl.view.VideoNetChangeDialog;

public class VideoEntireManager {
    private static volatile VideoEntireConfig sConfig;

    public static VideoEntireConfig getConfig() {
        return sConfig;
    }

    public static String getUserId() {
        if (sConfig != null) {
            return sConfig.getUserId();
        }
        return null;
    }

    public static boolean isGlobalVolumeControl() {
        if (sConfig != null) {
            return sConfig.isGlobalVolumeControl();
        }
        return false;
    }

    public static boolean isLockActivityPortrait() {
        if (sConfig != null) {
            return sConfig.isLockActivityPortrait();
        }
        return false;
    }

    public static boolean isOnlyAgreeOne() {
        if (sConfig != null) {
            return sConfig.isOnlyAgreeOne();
        }
        return false;
    }

    /**
     * Only   可以设置一次
     */
    public static void setConfig(VideoEntireConfig config) {
        // Double-checked locking: the unlocked check skips the lock once a config is stored, and
        // the locked check keeps two racing threads from both storing one; a null argument stores
        // a config with all defaults.
        if (sConfig == null) {
            synchronized (VideoEntireConfig.class) {
                if (sConfig == null) {
                    sConfig = config == null ? new VideoEntireConfig.Builder().build() : config;
                }
            }
        }
    }

    public static void setGlobalVolumeControl(boolean isGlobalVolumeControl) {
        if (sConfig != null) {
            sConfig.setGlobalVolumeControl(isGlobalVolumeControl);
        }
    }

    public static void setLockActivityPortrait(boolean lockActivityPortrait) {
        if (sConfig != null) {
            sConfig.setLockActivityPortrait(lockActivityPortrait);
        }
    }

    public static void setOnlyAgreeOne(boolean onlyAgreeOne) {
        if (sConfig != null) {
            sConfig.setOnlyAgreeOne(onlyAgreeOne);
            // Only the false case touches the dialog; setting true leaves its play-allowed state
            // as it was.
            if (!onlyAgreeOne) {
                VideoNetChangeDialog.Companion.setPlayAllowed(false);
            }
        }
    }

    public static void setUserId(String userId) {
        if (sConfig != null) {
            sConfig.setUserId(userId);
        }
    }
}
