/*
 * Exposes a container's Yoga node, its child views' nodes, and per-child invalidation.
 */
package com.huawei.quickcard.framework.ui;

import android.view.View;

import com.facebook.yoga.YogaNode;

import java.util.Map;

public interface YogaContainer {
    public Map<View, YogaNode> getYogaNodes();

    public YogaNode getYogaNodeForView(View child);

    public YogaNode getYogaNode();

    public void invalidate(View child);
}
