/*
 * Keeps a list of ConstraintWidget children and points each child's parent at this group. addChild
 * appends the widget, detaches it from any previous parent group and then sets this group as
 * parent. refreshChildren descends only into nested groups. reset empties the list before the base
 * reset, and applyPool hands the pool holder to this group and then to each child.
 */
package com.tortetia.litegames;

import java.util.ArrayList;

public class TreeNodeGroup extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public void addChild(ConstraintWidget widget) {
        children.add(widget);
        // Any non-null previous parent must be a TreeNodeGroup, or the cast throws
        // ClassCastException. If that parent is this group, remove takes out the earlier entry, so
        // the widget ends up at the end of the list.
        ConstraintWidget parent = widget.getParent();
        if (parent != null) {
            ((TreeNodeGroup) parent).removeChild(widget);
        }
        widget.setParent(this);
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return children;
    }

    public void refreshChildren() {
        if (children == null) {
            return;
        }
        int childrenLength = children.size();
        for (int i = 0; i < childrenLength; i++) {
            ConstraintWidget child = children.get(i);
            if (child instanceof TreeNodeGroup) {
                ((TreeNodeGroup) child).refreshChildren();
            }
        }
    }

    public void removeChild(ConstraintWidget widget) {
        children.remove(widget);
        widget.reset();
    }

    public void clearChildren() {
        children.clear();
    }

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    @Override
    public void applyPool(PoolHolder poolHolder) {
        super.applyPool(poolHolder);
        int childrenSize = children.size();
        for (int i = 0; i < childrenSize; i++) {
            children.get(i).applyPool(poolHolder);
        }
    }
}
