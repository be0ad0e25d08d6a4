/*
 * A layout cell that wraps only the first child of its node data, inside a FrameLayout when the
 * node carries a CSS rule. build resolves a child cell for child 0 and builds its view. That cell
 * is a nested node view when the child is FLNodeData, otherwise a card from FLResolverRegistry.
 * build then applies the node's CSS rule to the root view. bind must follow build, because
 * bindChild only forwards data to the child cell that build created. bindEnvironment and visit
 * pass through to that child too, and children past index 0 are never built or bound.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.CardVisitor;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.creator.NodeResolver;
import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;

public class FlexNodeView<T extends FLNodeData> extends FLCell<T> {
    /**
     * Assigned in buildChildView; stays null when the node has no children or no resolver matches
     * the child's type.
     */
    private FLCell<CardData> childAdapter;
    private T nodeData;

    private void applyCssRule(CardData cardData) {
        CSSRule cssRule = cardData.getCssRule();
        if (cssRule == null) {
            return;
        }
        // Styles the root view, which is the FrameLayout when a container was made and the child's
        // own view otherwise.
        ViewStyleBinder.bind(getRootView(), cssRule).resolveAndRender();
    }

    @Override
    public String getType() {
        return "flnode";
    }

    @Override
    public void bindEnvironment(FLContext fLContext) {
        super.bindEnvironment(fLContext);
        FLCell<CardData> baseNodeView = this.childAdapter;
        if (baseNodeView != null) {
            baseNodeView.bindEnvironment(fLContext);
        }
    }

    @Override
    public final void bind(FLContext fLContext, FLCardDataGroup nodeGroup, T t) {
        this.nodeData = t;
        bindChild(fLContext, nodeGroup, t);
        setBound(true);
    }

    @Override
    public View build(FLContext fLContext, T t, ViewGroup viewGroup) {
        View view;
        ViewGroup buildContainer = buildContainer(fLContext, t);
        // With no CSS rule there is no container, and the child view becomes the root; it is null
        // when no child cell could be made.
        if (buildContainer == null) {
            view = buildChildView(fLContext, t, viewGroup);
            setRootView(view);
        } else {
            setRootView(buildContainer);
            // The child is built with the container as its parent view and then added to it; a
            // null child leaves the FrameLayout empty.
            View buildChildView = buildChildView(fLContext, t, buildContainer);
            if (buildChildView != null) {
                buildContainer.addView(buildChildView);
            }
            view = buildContainer;
        }
        applyCssRule(t);
        return view;
    }

    protected View buildChildView(FLContext fLContext, T t, ViewGroup viewGroup) {
        if (t.getSize() <= 0) {
            return null;
        }
        CardData child = t.getChild(0);
        if (child instanceof FLNodeData) {
            this.childAdapter = createChildNodeView(child.getType());
        } else {
            this.childAdapter = createChildBinder(child.getType());
        }
        FLCell<CardData> baseNodeView = this.childAdapter;
        if (baseNodeView == null) {
            return null;
        }
        // setParent runs after build, so the child cell has no parent link while its view is being
        // created.
        View build = baseNodeView.build(fLContext, child, viewGroup);
        this.childAdapter.setParent(this);
        return build;
    }

    protected ViewGroup buildContainer(FLContext fLContext, T t) {
        if (t.getCssRule() == null) {
            return null;
        }
        FrameLayout frameLayout = new FrameLayout(fLContext.getContext());
        // Width is -1 (match parent) when the layout scrolls vertically, else -2 (wrap content);
        // height is always -2.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(getLayoutWidth(fLContext.getFLayout()), getLayoutHeight(fLContext.getFLayout())));
        return frameLayout;
    }

    protected FLCell<CardData> createChildBinder(String type) {
        return FLResolverRegistry.createCard(type);
    }

    protected FlexNodeView createChildNodeView(String type) {
        NodeResolver nodeResolver = FLResolverRegistry.getNodeProvider(type);
        if (nodeResolver != null) {
            return nodeResolver.create();
        }
        return null;
    }

    @Override
    public T getData() {
        return this.nodeData;
    }

    /**
     * Reads the scroll direction but returns -2 for every orientation.
     */
    protected int getLayoutHeight(FLayout fLayout) {
        fLayout.getScrollDirection();
        FLayoutHost.Orientation orientation = FLayoutHost.Orientation.VERTICAL;
        return -2;
    }

    protected int getLayoutWidth(FLayout fLayout) {
        if (fLayout.getScrollDirection() == FLayoutHost.Orientation.VERTICAL) {
            return -1;
        }
        return -2;
    }

    @Override
    public boolean visit(@NonNull CardVisitor cardVisitor) {
        // This cell is visited before its child; false from visitLayout stops the walk. Otherwise
        // the result is the child's visit result, or true when there is no child.
        if (!cardVisitor.visitLayout(this)) {
            return false;
        }
        FLCell<CardData> baseNodeView = this.childAdapter;
        return baseNodeView == null || baseNodeView.visit(cardVisitor);
    }

    protected void bindChild(FLContext fLContext, FLCardDataGroup nodeGroup, T t) {
        // Skips when build made no child cell or the data has no children; child 0 is bound to the
        // cell created during build, which is never rebuilt here.
        if (this.childAdapter == null || t.getSize() <= 0) {
            return;
        }
        this.childAdapter.bind(fLContext, nodeGroup, t.getChild(0));
    }
}
