/*
 * Marks a slot as busy, with an optional ChunkLoadable; reset clears both fields.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

public final class SlotState {
    public boolean busy;
    @Nullable
    public ChunkLoadable task;

    public void reset() {
        task = null;
        busy = false;
    }
}
