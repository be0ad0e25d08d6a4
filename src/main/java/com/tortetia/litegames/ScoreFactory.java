package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * Default colour of a picked swatch (PaletteRanker.scoreSwatch with no style): the swatch colour
 * with its lightness clamped to the light level that sizeTierFor chose, or unchanged when none.
 */
public final class ScoreFactory {
    private ScoreFactory() {
    }

    public static int create(@NonNull ColorSwatch swatch, LightLevel lightLevel) {
        if (lightLevel == null) {
            return swatch.color;
        }
        return new PolarPoint(swatch.getPolarPoint()).setDepth(lightLevel.getPercent()).toColor();
    }
}
