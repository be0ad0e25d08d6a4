/*
 * Hosts a legacy AbsNode card inside the flexible layout as the holder for an xcard data item.
 * build creates the node for the data's type, makes its container the root view and applies CSS
 * and offset margins; bind, which needs the node from build, runs the layout delegate, wires
 * clicks, copies the fragment-selected flag and hands the node the whole group wrapped as an
 * XCardChunk. Visibility changes are passed to the node as window attach and detach callbacks. If
 * no node can be created, build returns no view and bind skips all node work.
 */
package com.huawei.xcardsupport.cards;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardEventListener;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.d;
import com.huawei.flexiblelayout.data.f;
import com.huawei.flexiblelayout.data.g;
import com.huawei.flexiblelayout.services.exposure.NonExposureTarget;
import com.huawei.flexiblelayout.services.exposure.impl.b0;
import com.huawei.flexiblelayout.services.exposure.impl.r;
import com.huawei.xcardsupport.lifecycle.ViewLifecycleOwner;
import com.tortetia.litegames.CardEventCallback;
import com.tortetia.litegames.ClickActionHandler;
import com.tortetia.litegames.CssApplier;
import com.tortetia.litegames.CssRule;
import com.tortetia.litegames.CssStyle;
import com.tortetia.litegames.DataHolder;
import com.tortetia.litegames.DataHolderRegistry;
import com.tortetia.litegames.NodeFactory;

import java.util.List;

/**
 * user clicking should be handled by flayout's click action handler
 *
 */
@FLCardDefine(type = "xcard")
@NonExposureTarget
public class XCardNode extends DataHolder<XCardData> implements b0 {

    /**
     * Set only in build and null when NodeFactory has no node for the type; callers check it
     * before use.
     */
    private AbsNode node;
    private XCardData data;
    private String type;

    private void bindClickListener(
            final com.huawei.flexiblelayout.c_2 flContext, final View view, final DataHolder<XCardData> holder) {
        node.setOnClickListener(new CardEventListener() {
            @Override
            public void onClick(int btnIdx, CardEventCallback callback) {
                // The handler is looked up from the view's context on each click, and a missing
                // handler means the click is ignored; the button index is passed as its decimal
                // string, so button 2 becomes "2".
                ClickActionHandler clickActionHandler = d.d(view.getContext()).e(ClickActionHandler.class);
                if (clickActionHandler != null) {
                    clickActionHandler.handle(
                            flContext, holder, new ClickActionHandler.ClickAction(String.valueOf(btnIdx), callback));
                }
            }

            @Override
            public List<CardBean> queryCards(String first, String second) {
                return null;
            }
        });
    }

    /**
     * Subtracts the first amount from the start margin and the second from the end margin, keeping
     * top and bottom as they were; a start margin of 16 and an amount of 4 gives 12. Missing
     * params become match-parent by wrap-content margin params, and other params are copied into
     * margin params.
     */
    private void applyMargins(View view, int top, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(-1, -2);
        } else if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            lp = new ViewGroup.MarginLayoutParams(lp);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
        int targetStart = params.getMarginStart() - top;
        int targetEnd = params.getMarginEnd() - bottom;
        params.setMarginStart(targetStart);
        params.setMarginEnd(targetEnd);
        params.setMargins(targetStart, params.topMargin, targetEnd, params.bottomMargin);
        view.setLayoutParams(params);
    }

    private void applyOffsetMargins(Context context, View view, AbsNode.OffsetDimensions dimensions) {
        // Margins change only in portrait and when at least one dimension is non-zero; otherwise
        // the view's params are left untouched.
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (dimensions.getHeight() == 0 && dimensions.getWidth() == 0) {
            return;
        }
        applyMargins(view, dimensions.getHeight(), dimensions.getWidth());
    }

    private void applyCss(View view, f data) {
        CssStyle style = null;
        CssRule cssRule = data.getCssRule();
        // A rule's own style wins and the registry is searched only when it has none; CSS is
        // skipped only when both are null.
        if (cssRule != null) {
            style = cssRule.getStyle();
        }
        if (style == null) {
            style = DataHolderRegistry.getInstance().findData(data);
        }
        if (cssRule == null && style == null) {
            return;
        }
        // apply css
        CssApplier.of(view, cssRule).withStyle(style).apply();
    }

    private void updateFragmentSelected(com.huawei.flexiblelayout.c_2 flContext) {
        if (node == null) {
            return;
        }
        r exposureService = r.c(flContext.getFLayout());
        if (exposureService == null) {
            return;
        }
        // Refreshed on every bind; without an exposure service the flag keeps its last value.
        node.fragmentSelected = exposureService.d().j();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (node == null) {
            return;
        }
        if (isVisible) {
            node.onViewAttachedToWindow();
        } else {
            node.onViewDetachedFromWindow();
        }
    }

    @Override
    protected void bind(com.huawei.flexiblelayout.c_2 flContext, g layoutData, XCardData cardData) {
        // Stored first so getData and setVisibility see the new item even when no node exists.
        data = cardData;
        // binding data.
        if (flContext.getFLayout().getLayoutDelegate() != null) {
            flContext.getFLayout().getLayoutDelegate().a(flContext, this, cardData);
        }

        if (node != null) {
            bindClickListener(flContext, getRootView(), this);
            updateFragmentSelected(flContext);

            XCardChunk chunk = XCardChunk.of(layoutData);
            node.setData(chunk, (ViewGroup) getRootView());
        }
    }

    @Override
    protected View build(com.huawei.flexiblelayout.c_2 flContext, XCardData cardData, ViewGroup parent) {
        type = cardData.getType();
        Context activity = flContext.getActivity();
        if (activity == null) {
            activity = flContext.getContext();
        }
        node = NodeFactory.createNode(activity, cardData.getType());

        View view;
        if (node != null) {
            node.onCreate();
            ViewGroup rootView = node.createContainer(LayoutInflater.from(activity), null);
            node.setLifecycleOwner(new ViewLifecycleOwner(rootView));
            node.createChildNode(rootView, parent);
            view = rootView;
            // binding view
            rootView.setTag(node);
            // Set before CSS and margins so getRootView already returns it for the rest of build
            // and in bind.
            setRootView(rootView);
            // applying css.
            applyCss(view, cardData);
            applyOffsetMargins(activity, rootView, node.getOffsetDimensions());
        } else {
            view = null;
        }
        return view;
    }

    @Override
    public String getType() {
        return type == null ? "xcard" : type;
    }

    @Override
    public XCardData getData() {
        return data;
    }

    @Override
    protected void setVisibility(int visibility) {
        if (getRootView() != null) {
            if (data == null || !data.isVisible()) {
                // Missing or invisible item data forces GONE whatever the layout asks for; with no
                // root view nothing happens.
                visibility = View.GONE;
            }
            getRootView().setVisibility(visibility);
        }
    }
}
