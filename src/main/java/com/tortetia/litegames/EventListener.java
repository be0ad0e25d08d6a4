/*
 * Callback that receives an integer event code and a non-null payload.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface EventListener {
    void onEvent(int event, @NonNull Object payload);
}
