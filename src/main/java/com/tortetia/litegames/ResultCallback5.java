/*
 * Receives a ConvertedTask result, never null.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface ResultCallback5<T> {
    void onResult(@NonNull ConvertedTask<T> convertedTask);
}
