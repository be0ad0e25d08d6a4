package com.huawei.gamebox;

import android.content.pm.ActivityInfo;

import com.huawei.android.app.ActivityManagerEx;
import com.tortetia.litegames.PackageManagerGroup;

/**
 * Tells which game, if any, is in front, so that a background install can wait until it is left.
 */
public final class InstallSceneChecker {
    private static final String TAG = "InstallSceneChecker";

    private InstallSceneChecker() {
    }

    /**
     * Package of the last resumed activity when it runs in game space, else null. Any Throwable,
     * such as a missing framework class, also gives null.
     */
    public static String getRunningGamePackage() {
        try {
            ActivityInfo lastResumed = ActivityManagerEx.getLastResumedActivity();
            if (lastResumed != null && ActivityManagerEx.isInGameSpace(lastResumed.packageName)) {
                return lastResumed.packageName;
            }
        } catch (Throwable e) {
            PackageManagerGroup.INSTANCE.i(TAG, "can not get running game: " + e.toString());
        }
        return null;
    }
}
