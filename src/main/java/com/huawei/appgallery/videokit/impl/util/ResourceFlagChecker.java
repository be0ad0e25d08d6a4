/*
 * Reads one boolean flag from a context's resources through the shared INSTANCE, answering false
 * when the context or its resources are null.
 */
package com.huawei.appgallery.videokit.impl.util;

import android.content.Context;
import android.content.res.Resources;

import com.tortetia.litegames.ResourceIds20;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resource flag checker.
 */
public final class ResourceFlagChecker {
    @NotNull
    public static final ResourceFlagChecker INSTANCE = new ResourceFlagChecker();

    private ResourceFlagChecker() { }

    /**
     * Check resource flag
     *
     * @param context Context
     * @return check result
     */
    public final boolean isResourceFlagSet(@Nullable Context context) {
        boolean checkResourceFlag = false;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                // Resources.getBoolean throws NotFoundException if the id has no value for the
                // current configuration, and that exception is not caught here.
                checkResourceFlag = resources.getBoolean(ResourceIds20.isResourceFlagSet);
            }
        }
        return checkResourceFlag;
    }
}
