/*
 * Callback notified when a non-null value is set under a non-null key.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface KeyValueCallback {
    void onKeyValueSet(@NonNull String key, @NonNull Object value);
}
