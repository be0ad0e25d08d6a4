package com.huawei.quickcard.framework.processor;

import com.huawei.quickcard.framework.value.QuickCardValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the processors have set on one card view: its component name, the names of its attributes
 * and styles with their values, and the derived values that later processors read back (the
 * corner radii for the background, the height percent).
 */
public class PropertyCacheBean {
    private String componentName;

    private final Set<String> attrNames = new HashSet<>();

    private final Set<String> styleNames = new HashSet<>();

    private final Map<String, QuickCardValue> attrAndStyle = new HashMap<>();

    /**
     * Eight values, two per corner, as GradientDrawable.setCornerRadii takes them; null until set.
     */
    private float[] borderRadius;

    private float viewHeightPercent = Float.NaN;

    public String getComponentName() {
        return componentName;
    }

    public Set<String> getAttrNames() {
        return attrNames;
    }

    public Set<String> getStyleNames() {
        return styleNames;
    }

    public Map<String, QuickCardValue> getAttrAndStyle() {
        return attrAndStyle;
    }

    public float[] getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float[] borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setViewHeightPercent(float viewHeightPercent) {
        this.viewHeightPercent = viewHeightPercent;
    }

    public float getViewHeightPercent() {
        return viewHeightPercent;
    }
}
