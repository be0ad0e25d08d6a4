/*
 * Supplies a process name that must never be null.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface ProcessNameProvider {
    @NonNull
    String processName();
}
