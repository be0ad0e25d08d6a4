/*
 * Keeps the value in a view tag as well as on each child, so it can serve as an animatable
 * property of a ViewGroup.
 */
package com.tortetia.litegames;

import android.util.Property;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Property that applies one alpha value to all children of a {@link ViewGroup}.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @NonNull
    @Override
    public Float get(@NonNull ViewGroup object) {
        // Reads the tag, not the children's alpha, so alpha changed directly on a child is not
        // reflected here.
        Float result = (Float) object.getTag(ViewTagIds.CHILDREN_ALPHA);
        // Before any set() call the tag is null, which gives 1.0.
        return result != null ? result : 1.0f;
    }

    @Override
    public void set(@NonNull ViewGroup object, @NonNull Float value) {
        object.setTag(ViewTagIds.CHILDREN_ALPHA, value);
        // Only children present now are updated; a child added later keeps its own alpha.
        int count = object.getChildCount();
        for (int i = 0; i < count; i++) {
            object.getChildAt(i).setAlpha(value);
        }
    }
}
