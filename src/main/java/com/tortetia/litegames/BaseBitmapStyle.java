/*
 * Abstract base for bitmap style filters: the constructor wraps the source bitmap in a
 * BitmapHolder, and each instance keeps its own level and value groups, which start empty, plus a
 * style type and an intensity of 1. The two shared default lists hold two entries each in matching
 * order, so levels 0 and 100 line up with values 0.0 and 100.0.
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

public abstract class BaseBitmapStyle {
    /**
     * Maps a style type to a filter class's canonical name. Only MORANDI_STYLE is registered, so
     * any other type looks up null, and the wrapped map rejects changes.
     */
    public static final Map<FilterStyleType, String> styleClassNames;

    static {
        Map<FilterStyleType, String> names = new HashMap<>();
        names.put(FilterStyleType.MORANDI_STYLE, MorandiStyleFilter.class.getCanonicalName());

        styleClassNames = Collections.unmodifiableMap(names);
    }

    /**
     * input source bitmap
     */
    protected BitmapHolder bitmapHolder;
    /**
     * target style
     */
    protected FilterStyleType styleType;

    /**
     * style intensity
     */
    protected int intensity = 1;

    /**
     * level group that used to process bitmap
     */
    protected List<List<LightLevel>> levelGroups = new ArrayList<>();

    /**
     * value group that use to process bitmap
     */
    protected List<List<Float>> valueGroups = new ArrayList<>();

    /**
     * default light levels
     */
    protected static final List<LightLevel> lightLevels =
        Collections.unmodifiableList(Arrays.asList(LightLevel.LIGHT_LEVEL_0, LightLevel.LIGHT_LEVEL_100));

    /**
     * default level values
     */
    protected static final List<Float> levelValues = Collections.unmodifiableList(Arrays.asList(0.0f, 100.0f));

    protected BaseBitmapStyle(@NonNull Bitmap bitmap) {
        this.bitmapHolder = new BitmapHolder(bitmap);
    }
}
