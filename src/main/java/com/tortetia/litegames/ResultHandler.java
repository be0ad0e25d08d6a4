package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface ResultHandler {
    /**
     * Maps a non-null color swatch and a light level to an int.
     */
    int resolve(@NonNull ColorSwatch resultItem, LightLevel lightLevel);
}
