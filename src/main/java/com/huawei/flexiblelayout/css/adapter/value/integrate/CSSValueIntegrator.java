/*
 * Maps each CSS property that is combined with others to a wrapper naming three things: the tag
 * the combined value is stored under, the value class that gathers it, and the setter that takes
 * this property's raw value. The map is filled once, in the constructor of the single shared
 * instance, and only read after that through getCSSValueWrapper. Properties with the same tag feed
 * one value, so margin-left and margin-top both land in one CSSSpaceValue.
 */
package com.huawei.flexiblelayout.css.adapter.value.integrate;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.css.adapter.value.integrate.align.CSSAlignValue;
import com.huawei.flexiblelayout.css.adapter.value.integrate.dimensions.CSSDimensValue;
import com.huawei.flexiblelayout.css.adapter.value.integrate.space.CSSSpaceValue;
import com.huawei.flexiblelayout.css.adapter.value.integrate.visibility.CSSVisibilityValue;
import com.huawei.flexiblelayout.css.adapter.value.wrapper.CSSAlignValueWrapper;
import com.huawei.flexiblelayout.css.adapter.value.wrapper.CSSDimensValueWrapper;
import com.huawei.flexiblelayout.css.adapter.value.wrapper.CSSSpaceValueWrapper;
import com.huawei.flexiblelayout.css.adapter.value.wrapper.CSSValueWrapper;
import com.huawei.flexiblelayout.css.adapter.value.wrapper.CSSVisibilityValueWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the properties that are gathered into one value with others: the sides of margins and
 * paddings, width and height, the two alignments, and display and visibility.
 */
public class CSSValueIntegrator {

    /**
     * Each tag is the key of one gathered value, and properties sharing a tag write into that same
     * value.
     */
    public static final String MARGIN_TAG = "margin_tag";

    public static final String PADDING_TAG = "padding_tag";

    public static final String DIMENS_TAG = "dimens_tag";

    public static final String ALIGN_TAG = "align_tag";

    public static final String VISIBILITY_TAG = "visibility_tag";

    private static final CSSValueIntegrator INSTANCE = new CSSValueIntegrator();

    /**
     * Keyed by the property name exactly as written, such as "margin-left".
     */
    private final Map<String, CSSValueWrapper<?>> wrappers = new HashMap<>();

    private CSSValueIntegrator() {
        // The method name must match a setter of the value class, here CSSSpaceValue's setLeft,
        // setTop, setRight or setBottom.
        wrappers.put("margin-left", new CSSSpaceValueWrapper().with(MARGIN_TAG, CSSSpaceValue.class, "setLeft"));
        wrappers.put("margin-top", new CSSSpaceValueWrapper().with(MARGIN_TAG, CSSSpaceValue.class, "setTop"));
        wrappers.put("margin-right", new CSSSpaceValueWrapper().with(MARGIN_TAG, CSSSpaceValue.class, "setRight"));
        wrappers.put("margin-bottom",
                new CSSSpaceValueWrapper().with(MARGIN_TAG, CSSSpaceValue.class, "setBottom"));
        wrappers.put("padding-left", new CSSSpaceValueWrapper().with(PADDING_TAG, CSSSpaceValue.class, "setLeft"));
        wrappers.put("padding-top", new CSSSpaceValueWrapper().with(PADDING_TAG, CSSSpaceValue.class, "setTop"));
        wrappers.put("padding-right",
                new CSSSpaceValueWrapper().with(PADDING_TAG, CSSSpaceValue.class, "setRight"));
        wrappers.put("padding-bottom",
                new CSSSpaceValueWrapper().with(PADDING_TAG, CSSSpaceValue.class, "setBottom"));
        // Width and height share DIMENS_TAG, so both fill one CSSDimensValue.
        wrappers.put("width", new CSSDimensValueWrapper().with(DIMENS_TAG, CSSDimensValue.class, "setWidth"));
        wrappers.put("height", new CSSDimensValueWrapper().with(DIMENS_TAG, CSSDimensValue.class, "setHeight"));
        wrappers.put("text-align",
                new CSSAlignValueWrapper().with(ALIGN_TAG, CSSAlignValue.class, "setHorizontal"));
        wrappers.put("vertical-align",
                new CSSAlignValueWrapper().with(ALIGN_TAG, CSSAlignValue.class, "setVertical"));
        // Display and visibility share VISIBILITY_TAG and fill one CSSVisibilityValue.
        wrappers.put("display",
                new CSSVisibilityValueWrapper().with(VISIBILITY_TAG, CSSVisibilityValue.class, "setDisplay"));
        wrappers.put("visibility",
                new CSSVisibilityValueWrapper().with(VISIBILITY_TAG, CSSVisibilityValue.class, "setVisibility"));
    }

    public static CSSValueIntegrator getInstance() {
        return INSTANCE;
    }

    /**
     * Null for a property that stands on its own.
     */
    @Nullable
    public CSSValueWrapper getCSSValueWrapper(String property) {
        // A property missing from the map, or a null property, gives null because HashMap.get
        // returns null for any key it does not hold.
        return wrappers.get(property);
    }
}
