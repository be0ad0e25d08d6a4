/*
 * Holds a tree of layout nodes. Each node has a parent link and a child list that is created only
 * when the first child is added. addChildAt and removeChildAt set and clear the parent link
 * together with the list change, so a node is in at most one child list at a time.
 */
package com.huawei.quickapp.framework.dom.flex;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 对应于Dom中的Node
 * <p>
 */

public class CSSNode {

    private CSSNode mParent;
    private List<CSSNode> mChildren;

    /**
     * 标记该CSSNode需要重新布局，此处为空实现
     * <p>
     */
    public void dirty() {
    }

    /**
     * 计算布局，此处为空实现
     * <p>
     */
    public void calculateLayout() {

    }

    /**
     * 在该CSSNode中添加子节点
     *
     * @param child 要添加的孩子节点
     * @param index 所加入的子节点的位置
     */
    public void addChildAt(CSSNode child, int index) {
        // A node must first be removed from its current parent, or an IllegalStateException is
        // thrown.
        if (child.mParent != null) {
            throw new IllegalStateException("Child already has a parent, it must be removed first.");
        }
        if (mChildren == null) {
            mChildren = new ArrayList<>(4);
        }
        // An index outside 0 to the child count throws before the parent is set, so a failed
        // insert leaves the child unattached.
        mChildren.add(index, child);
        child.mParent = this;

    }

    /**
     * 在该CSSNode中删除子节点
     *
     * @param index 移除指定位置子节点
     */
    public CSSNode removeChildAt(int index) {
        // If no child was ever added, the result is null instead of an index error.
        if (mChildren == null) {
            return null;
        }
        // The returned child loses its parent link, so it can be added again elsewhere.
        final CSSNode child = mChildren.remove(index);
        child.mParent = null;
        return child;
    }

    /**
     * 获取指定位置的子节点
     *
     * @param index 所需的子节点索引位置
     * @return 对应的子节点
     */
    public CSSNode getChildAt(int index) {
        return mChildren != null
                ? mChildren.get(index)
                : null;
    }

    /**
     * 获取所有子节点的个数
     *
     * @return 子节点的含量
     */
    public int getChildCount() {
        return mChildren == null
                ? 0
                : mChildren.size();
    }

    /**
     * 获取该CSSNode的父节点
     *
     * @return 父节点
     */
    public CSSNode getParent() {
        return mParent;
    }
}
