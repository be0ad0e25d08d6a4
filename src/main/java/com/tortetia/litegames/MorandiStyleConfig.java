package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * Colour handler of {@link ThemeStyle#MORANDI_STYLE}, created by reflection from
 * {@link StyleConfigBase#styleClassNames}: the swatch colour brought to the given light level, or the
 * swatch colour itself when no level is given.
 */
public class MorandiStyleConfig implements ResultHandler {
    @Override
    public int resolve(@NonNull ColorSwatch resultItem, LightLevel lightLevel) {
        if (lightLevel == null) {
            return resultItem.color;
        }
        return new PolarPoint(resultItem.getPolarPoint()).setDepth(lightLevel.getPercent()).toColor();
    }
}
