/*
 * Node that fans update notifications out to several listeners, offers its first child in node
 * form, and reads docking distances from its CSS rule. The first non-null listener installs a set
 * as the single superclass listener and, when a parent exists, adds an entry that updates the
 * parent; later listeners join that set. Docking distances load on the first get and are not read
 * again afterward.
 */
package com.huawei.flexiblelayout.data;

import androidx.annotation.Nullable;
import com.huawei.flexiblelayout.css.CSSRule;

import com.huawei.flexiblelayout.css.adapter.type.CSSPrimitive;

import java.util.HashSet;
import java.util.Set;

public class FLDNodeData extends FLNodeData {

    /**
     * A listener added twice is kept once, and the set defines no order for notification.
     */
    private static class UpdateListenerSet implements DataChangedObserver {

        private final Set<DataChangedObserver> listeners = new HashSet<>();

        @Override
        public void update(CardData node) {
            for (DataChangedObserver listener : listeners) {
                listener.update(node);
            }
        }
    }

    private boolean enabled = false;

    private @Nullable UpdateListenerSet listenerSet;

    @Nullable
    FLNodeData cachedFirstNode;

    public FLDNodeData(String alias) {
        super(alias);
    }

    /**
     * Refreshes the parent as a whole, whichever child data triggered the call.
     */
    private static void updateNode(CardData parentData, CardData data) {
        parentData.update();
    }

    @Override
    void setUpdateListener(DataChangedObserver listener) {
        // A null listener drops the whole set, including the parent-updating entry, so the next
        // non-null listener rebuilds both.
        if (listener == null) {
            listenerSet = null;
            super.setUpdateListener(listener);
        } else {
            if (listenerSet == null) {
                super.setUpdateListener(listenerSet = new UpdateListenerSet());
                // The parent is captured when the set is first made; a parent assigned later is
                // not notified through this entry.
                final CardData parentData = getParent();
                if (parentData != null) {
                    listenerSet.listeners.add((DataChangedObserver) data -> updateNode(parentData, data));
                }
            }
            listenerSet.listeners.add(listener);
        }
    }

    @Nullable
    public CardData getFirstChild() {
        FLNodeData node = getFirstNode();
        return (node == null || node.getSize() == 0) ? null : node.getChild(0);
    }

    /**
     * A non-null result is cached and not recomputed when children change; an empty result is not
     * cached. A single child returns this node. With more children, it returns a new node wrapping
     * the child at index 0.
     */
    @Nullable
    public FLNodeData getFirstNode() {
        if (cachedFirstNode != null) {
            return cachedFirstNode;
        }
        final int size = getSize();
        if (size == 0) {
            return null;
        }
        if (size == 1) {
            cachedFirstNode = this;
            return cachedFirstNode;
        } else {
            cachedFirstNode = NodeDataFactory.getInstance().createNodeData();
            cachedFirstNode.addChild(getChild(0));
            return cachedFirstNode;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean dockingLoaded = false;
    private @Nullable Integer topDockingDistance;
    private @Nullable Integer bottomDockingDistance;

    /**
     * Runs once per node, because the flag is set before the rule check. A node without a rule at
     * the first call keeps both distances null even if a rule is assigned later.
     */
    private void loadDockingDistances() {
        if (dockingLoaded) {
            return;
        }
        dockingLoaded = true;
        final CSSRule cssRule = getCssRule();
        if (cssRule == null) {
            return;
        }
        // Each property is cast to CSSPrimitive. The bottom distance is read only when no top
        // distance was found, so at most one of the two is non-null.
        CSSPrimitive cssPrimitive = (CSSPrimitive) cssRule.getProperty("top-docking-distance");
        if (cssPrimitive != null) {
            topDockingDistance = cssPrimitive.asInt();
        }
        if (topDockingDistance == null) {
            cssPrimitive = (CSSPrimitive) cssRule.getProperty("bottom-docking-distance");
            if (cssPrimitive != null) {
                bottomDockingDistance = cssPrimitive.asInt();
            }
        }
    }

    @Nullable
    public Integer getBottomDockingDistance() {
        loadDockingDistances();
        return bottomDockingDistance;
    }

    @Nullable
    public Integer getTopDockingDistance() {
        loadDockingDistances();
        return topDockingDistance;
    }

}
