/*
 * Base for color style configurations built from a bitmap: the constructor wraps the bitmap in a
 * PaletteExtractor, and subclasses fill the light-level groups and value groups. A static map
 * links each style to the canonical class name of its configuration and holds one entry, for
 * Morandi.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StyleConfigBase {

    protected ThemeStyle style;

    public static final Map<ThemeStyle, String> styleClassNames;

    static {
        Map<ThemeStyle, String> styleClassNamesTmp = new HashMap<>();
        styleClassNamesTmp.put(ThemeStyle.MORANDI_STYLE, MorandiStyleConfig.class.getCanonicalName());
        // Wrapped read-only, so no style can be added after class loading.
        styleClassNames = Collections.unmodifiableMap(styleClassNamesTmp);
    }

    protected PaletteExtractor bitmapHolder;

    protected int level = 1;

    protected List<List<LightLevel>> lightLevelGroups = new ArrayList<>();
    protected List<List<Float>> valueGroups = new ArrayList<>();

    /**
     * Both default lists are immutable two-element lists: levels 0 and 100, and the range 0 to
     * 100.
     */
    protected final static List<LightLevel> defaultLightLevels =
            Collections.unmodifiableList(
                    Arrays.asList(
                            LightLevel.LIGHT_LEVEL_0,
                            LightLevel.LIGHT_LEVEL_100));

    protected final static List<Float> defaultLevelRange =
            Collections.unmodifiableList(Arrays.asList(Float.valueOf(0), Float.valueOf(100)));

    protected StyleConfigBase(@NonNull Bitmap bitmap) {
        this.bitmapHolder = new PaletteExtractor(bitmap);
    }

}
