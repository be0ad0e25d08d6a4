/*
 * Resolves the Activity behind a Context by unwrapping ContextWrapper layers through
 * getBaseContext until an Activity turns up, and returns null when the chain ends at some other
 * context; the single INSTANCE serves all callers.
 */
package com.huawei.appgallery.videokit.impl.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ActivityFinder
 */
public final class ActivityFinder {

    /**
     * INSTANCE
     */
    @NotNull
    public static final ActivityFinder INSTANCE = new ActivityFinder();

    private ActivityFinder() { }

    /**
     * Find activity from context
     *
     * @param context Context
     * @return Activity
     */
    @Nullable
    public final Activity findActivity(@Nullable Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Recurses into the wrapped context, so an Activity buried under several wrapper
            // layers is still found; recursion depth equals the number of wrapper layers.
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            // A null context fails both instanceof checks and ends here, as does any base context
            // that is neither an Activity nor a wrapper.
            return null;
        }
    }
}
