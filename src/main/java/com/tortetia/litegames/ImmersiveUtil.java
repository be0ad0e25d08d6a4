/*
 * Forwards all four arguments unchanged to CutoutUtils.applyPaddingById; the SuppressLint
 * annotation silences API-level lint warnings for that call.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.huawei.appgallery.aguikit.device.CutoutUtils;

public final class ImmersiveUtil {
    @SuppressLint({"NewApi"})
    public static void applyImmersive(Activity activity, int targetResId, View anchorView, boolean force) {
        CutoutUtils.applyPaddingById(activity, targetResId, anchorView, force);
    }
}
