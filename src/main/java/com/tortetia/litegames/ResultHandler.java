package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface ResultHandler {
    /**
     * Maps a non-null result item and a light level to an int.
     */
    int resolve(@NonNull ResultItem resultItem, LightLevel lightLevel);
}
