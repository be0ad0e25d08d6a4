package com.huawei.quickcard.utils;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.facebook.yoga.YogaNode;
import com.huawei.quickcard.framework.ui.YogaContainer;

/**
 * Finds the Yoga layout node of a card view. A view that is itself a Yoga container has its own
 * node; any other view has the node its Yoga parent made for it.
 */
public final class YogaUtils {
    private YogaUtils() {
    }

    /**
     * Null when the view is neither a Yoga container nor a child of one.
     */
    @Nullable
    public static YogaNode getYogaNode(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof YogaContainer) {
            return ((YogaContainer) view).getYogaNode();
        }
        ViewParent parent = view.getParent();
        if (parent instanceof YogaContainer) {
            return ((YogaContainer) parent).getYogaNodeForView(view);
        }
        return null;
    }

    public static boolean isParentYogaLayout(View view) {
        return view != null && view.getParent() instanceof YogaContainer;
    }
}
