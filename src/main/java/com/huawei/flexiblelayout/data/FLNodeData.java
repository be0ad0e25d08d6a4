/*
 * Card data node with an ordered child list that container data builds on. A child joins only when
 * its onAttach accepts this node. reset, needsUpdate, computeVisibility and the reuse identifier
 * all walk the children through getSize and getChild, so a subclass that overrides those two
 * changes what every walk sees. The reuse identifier is built from type, extension, CSS rule and
 * children, then cached.
 */
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.services.task.TaskHandler;
import com.tortetia.litegames.CardValueHelper;
import com.tortetia.litegames.ResourceNode;

import java.util.ArrayList;
import java.util.List;

public class FLNodeData extends CardData {

    private final List<CardData> children = new ArrayList<>();

    /**
     * Cleared only by setReuseIdentifierExt, so adding children or changing a CSS rule afterward
     * does not rebuild the identifier.
     */
    private String reuseIdentifierCache = null;

    private String reuseIdentifierExt = null;

    private TaskHandler taskHandler;

    public FLNodeData(String type) {
        super(type);
    }

    public void setTaskHandler(TaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    public TaskHandler getTaskHandler() {
        return taskHandler;
    }

    public void addChild(CardData child) {
        // A child whose onAttach returns false stays out of the list; BlockNodeData does this so
        // that its own children are passed on in its place.
        if (!child.onAttach(this)) {
            return;
        }
        children.add(child);
    }

    @Override
    void reset() {
        super.reset();
        for (int i = 0, count = getSize(); i < count; i++) {
            getChild(i).reset();
        }
    }

    @Override
    public Object get() {
        return CardValueHelper.valueOf(this);
    }

    /**
     * Returns the live field and not a copy, and it bypasses any getSize or getChild override.
     */
    @Deprecated
    List<CardData> getChildren() {
        return children;
    }

    public CardData getChild(int position) {
        return children.get(position);
    }

    @Override
    public String getReuseIdentifier() {
        if (reuseIdentifierCache != null) {
            return reuseIdentifierCache;
        }
        // For example, type 'box' with extension 'a', a rule whose hash is 42, no resource node or
        // rule set, and no children gives 'box@a@42@'.
        final StringBuilder builder = new StringBuilder(getType());
        if (reuseIdentifierExt != null) {
            builder.append("@");
            builder.append(reuseIdentifierExt);
        }
        final CSSRule rule = getCssRule();
        if (rule != null) {
            builder.append("@");
            builder.append(rule.hashCode());

            ResourceNode node = rule.getResourceNode();
            // The rule set bound to the rule is used only when the rule carries no resource node.
            if (node == null) {
                node = rule.getRuleSet();
            }
            if (node != null) {
                builder.append("@");
                builder.append(node.getName());
            }
        }
        builder.append("@");
        // Each child adds its own identifier, then '@', then its rule hash and '-' when it has a
        // rule, so the children's setup is part of the parent's key.
        for (int i = 0; i < getSize(); i++) {
            final CardData child = getChild(i);
            builder.append(child.getReuseIdentifier());
            builder.append("@");
            final CSSRule cssRule = child.getCssRule();
            if (cssRule != null) {
                builder.append(cssRule.hashCode());
                builder.append("-");
            }
        }
        reuseIdentifierCache = builder.toString();
        return reuseIdentifierCache;
    }

    public int getSize() {
        return children.size();
    }

    public int indexOf(CardData child) {
        return children.indexOf(child);
    }

    @Override
    boolean needsUpdate() {
        if (super.needsUpdate()) {
            return true;
        }
        for (int i = 0, count = getSize(); i < count; i++) {
            if (getChild(i).needsUpdate()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean computeVisibility(boolean visibility) {
        // A node counts as visible only if its own visibility holds and at least one child is
        // visible, so a node with no children is never visible.
        if (!visibility) {
            return false;
        }
        for (int i = 0, count = getSize(); i < count; i++) {
            if (getChild(i).isVisible()) {
                return true;
            }
        }
        return false;
    }

    public void setReuseIdentifierExt(String ext) {
        // Clears the cache so that the next getReuseIdentifier call includes the new extension.
        reuseIdentifierExt = ext;
        reuseIdentifierCache = null;
    }
}
