/*
 * Hosts an AbsNode card inside a flexible-layout view registered as card type "xcard". build
 * creates the node for the data's type and inflates its container. It attaches a lifecycle owner,
 * applies CSS style and a portrait-only margin offset, and returns the container as the root view.
 * bind wraps the node group in a CardChunkV2 carrying the card's style and hands it to the node,
 * after routing clicks to the context's ActionDispatcher. Visibility changes reach the node as
 * attach and detach calls; when no node exists for the type, build returns null and later calls
 * leave the node alone.
 */
package com.huawei.xcardsupport.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.data.g;
import com.huawei.flexiblelayout.data.h;
import com.huawei.flexiblelayout.e;
import com.huawei.flexiblelayout.services.exposure.NonExposureTarget;
import com.huawei.flexiblelayout.services.exposure.impl.e0;
import com.huawei.flexiblelayout.services.exposure.impl.u;
import com.huawei.xcardsupport.lifecycle.ViewLifecycleOwner;
import com.tortetia.litegames.ActionDispatcher;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.BaseNodeView;
import com.tortetia.litegames.CardNodeFactory;
import com.tortetia.litegames.CardStyleManager;
import com.tortetia.litegames.CssRule;
import com.tortetia.litegames.ResourceNode;
import com.tortetia.litegames.ViewStyleBinder;

import java.util.List;

@FLCardDefine(type = "xcard")
@NonExposureTarget
public class XCardFlexCard extends BaseNodeView<XCardData> implements e0 {
    private AbsNode node;
    private XCardData cardData;
    private String cardType;

    /**
     * The node reports clicks through the CardDataSource callback: loadCards just returns null,
     * and onLoadResult sends i and the holder as an ActionEvent, skipped when the context has no
     * ActionDispatcher.
     */
    private void setClickListener(final e fLContext, View view, final BaseNodeView<XCardData> baseNodeView) {
        this.node.setOnClickListener(new CardDataSource() {
            @Override
            public List<CardBean> loadCards(String str, String str2) {
                return null;
            }

            @Override
            public void onLoadResult(int i, BaseCardHolder baseCardHolder) {
                ActionDispatcher actionDispatcher = fLContext.getService(ActionDispatcher.class);
                if (actionDispatcher != null) {
                    actionDispatcher.dispatchAction(fLContext, baseNodeView, new ActionDispatcher.ActionEvent(String.valueOf(i), baseCardHolder));
                }
            }
        });
    }

    /**
     * Style falls back to CardStyleManager when the card has no CSS rule or the rule has no rule
     * set; the rule and the style are both stored on the chunk.
     */
    private void applyChunkStyle(CardChunkV2 cardChunkV2, XCardData xCardData) {
        CssRule cssRule = xCardData.getCssRule();
        ResourceNode style = cssRule != null ? cssRule.getRuleSet() : null;
        if (style == null) {
            style = CardStyleManager.getInstance().getStyle(xCardData);
        }
        cardChunkV2.setCssRule(cssRule);
        cardChunkV2.setStyle(style);
    }

    /**
     * Subtracts the offsets from the start and end margins, creating MarginLayoutParams
     * (MATCH_PARENT width, WRAP_CONTENT height) when none exist. Example: marginStart 16 with
     * startOffset 4 becomes 12.
     */
    private void adjustMargins(View view, int startOffset, int endOffset) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        } else if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int marginStart = marginLayoutParams.getMarginStart() - startOffset;
        int marginEnd = marginLayoutParams.getMarginEnd() - endOffset;
        marginLayoutParams.setMarginStart(marginStart);
        marginLayoutParams.setMarginEnd(marginEnd);
        marginLayoutParams.setMargins(marginStart, marginLayoutParams.topMargin, marginEnd, marginLayoutParams.bottomMargin);
        view.setLayoutParams(marginLayoutParams);
    }

    /**
     * Orientation 1 is portrait; the height offset comes off the start margin and the width offset
     * off the end margin.
     */
    private void applyOffset(Context context, View view, AbsNode.OffsetDimensions offsetDimensions) {
        if (context.getResources().getConfiguration().orientation == 1 && (offsetDimensions.getHeight() != 0 || offsetDimensions.getWidth() != 0)) {
            adjustMargins(view, offsetDimensions.getHeight(), offsetDimensions.getWidth());
        }
    }

    /**
     * Same fallback as applyChunkStyle; nothing is bound when neither a rule nor a style is found.
     */
    private void applyStyle(View view, g data) {
        CssRule cssRule = data.getCssRule();
        ResourceNode style = cssRule != null ? cssRule.getRuleSet() : null;
        if (style == null) {
            style = CardStyleManager.getInstance().getStyle(data);
        }
        if (cssRule != null || style != null) {
            ViewStyleBinder.bind(view, cssRule).setRuleSet(style).apply();
        }
    }

    /**
     * Leaves fragmentSelected unchanged when there is no node or the lookup returns null.
     */
    private void updateFragmentSelected(e fLContext) {
        if (this.node == null) {
            return;
        }
        u exposure = u.c(fLContext.getFLayout());
        if (exposure == null) {
            return;
        }
        this.node.fragmentSelected = exposure.d().j();
    }

    @Override
    public void onVisibilityChanged(boolean z) {
        AbsNode absNode = this.node;
        if (absNode == null) {
            return;
        }
        if (z) {
            absNode.onViewAttachedToWindow();
        } else {
            absNode.onViewDetachedFromWindow();
        }
    }

    @Override
    public String getType() {
        // Falls back to "xcard" until build has recorded the data's type.
        String str = this.cardType;
        return str == null ? "xcard" : str;
    }

    /**
     * Runs after build; a new chunk is created on each bind so it always wraps the current
     * nodeGroup.
     */
    @Override
    protected void bind(e fLContext, h nodeGroup, XCardData xCardData) {
        this.cardData = xCardData;
        if (fLContext.getFLayout().getLayoutDelegate() != null) {
            fLContext.getFLayout().getLayoutDelegate().a(fLContext, this, xCardData);
        }
        AbsNode absNode = this.node;
        if (absNode != null) {
            setClickListener(fLContext, getRootView(), this);
            updateFragmentSelected(fLContext);
            CardChunkV2 chunk = CardChunkV2.create(nodeGroup);
            applyChunkStyle(chunk, xCardData);
            this.node.setData(chunk, (ViewGroup) getRootView());
        }
    }

    @Override
    protected View build(e fLContext, XCardData xCardData, ViewGroup viewGroup) {
        // Recorded before the node is created, so getType reports the type even when no node
        // exists for it.
        this.cardType = xCardData.getType();
        Context activity = fLContext.getActivity();
        // Prefers the activity for inflation and node creation, and uses the plain context when
        // there is none.
        activity = activity == null ? fLContext.getContext() : activity;
        this.node = CardNodeFactory.createNode(activity, xCardData.getType());
        AbsNode absNode = this.node;
        if (absNode != null) {
            absNode.onCreate();
            ViewGroup container = this.node.createContainer(LayoutInflater.from(activity), null);
            this.node.setLifecycleOwner(new ViewLifecycleOwner(container));
            this.node.createChildNode(container, viewGroup);
            // The tag lets the node be fetched from the view with getTag.
            container.setTag(this.node);
            setRootView(container);
            applyStyle(container, xCardData);
            applyOffset(activity, container, this.node.getOffsetDimensions());
            return container;
        }
        return null;
    }

    @Override
    public XCardData getData() {
        return this.cardData;
    }
}
