/*
 * Wraps an Intent in SafeIntent, returning the same object when it already is one so it is never
 * wrapped twice; null goes straight to the constructor.
 */
package com.huawei.appgallery.foundation.intent;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeIntent;

public class AppGalleryIntentUtils {
    @NonNull
    public static SafeIntent toSafeIntent(@Nullable Intent intent) {
        if (intent instanceof SafeIntent) {
            return (SafeIntent)intent;
        }
        return new SafeIntent(intent);
    }
}
