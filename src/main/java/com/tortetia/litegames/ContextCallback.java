/*
 * Callback that receives a non-null Android Context once one is available.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextCallback {
    void onContextAvailable(@NonNull Context context);
}
