/*
 * Static lookups of Yoga layout nodes for views. A view has a node only when its direct parent is
 * a FastYogaLayout, otherwise the lookups return null; parent and root lookups follow
 * YogaNode.getParent links.
 */
package com.huawei.quickapp.framework.ui.component;

import android.view.View;
import android.view.ViewParent;

import com.facebook.yoga.YogaNode;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;

/**
 * Yoga布局工具类
 */
public class YogaUtil {

    /**
     * Node must not be null; a node without a parent is its own root.
     */
    public static YogaNode getRootNode(YogaNode node) {
        while (node.getParent() != null) {
            node = node.getParent();
        }
        return node;
    }

    public static YogaNode getYogaNode(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof FastYogaLayout) {
                FastYogaLayout layout = (FastYogaLayout) parent;
                return layout.getYogaNodeForView(view);
            }
        }
        return null;
    }

    public static YogaNode getParentNode(View view) {
        YogaNode node = getYogaNode(view);
        return node == null ? null : node.getParent();
    }

    public void callCreateLayout() {

    }


}
