/*
 * Hosts a component's children in a gesture-aware frame and drives full-screen entry and exit
 * through the component's root. It notifies the Context only when that Context implements
 * StateListener and the root reports success. The flex getters and the size reset read the Yoga
 * node that the parent FastYogaLayout keeps for this view, so they depend on such a parent.
 * Measuring first applies percent sizes when the component is a QAVContainer.
 */
package com.huawei.fastapp.api.view;

import android.content.Context;
import android.view.View;

import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.gesture.GestureFrameLayout;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.StateListener;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.StyleUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;

/**
 * This class can be percent-able FrameLayout
 *
 */
public class PercentFrameLayout extends GestureFrameLayout implements ComponentHost {
    /**
     * Component that associate with this container
     */
    private QAComponent component;

    /**
     * Kept only to send full-screen notifications, which happen only if it implements
     * StateListener.
     */
    private Context context;

    /**
     * Defaults to true; while true and the run mode is not NORMAL, full screen goes through the
     * card path.
     */
    private boolean cardFullScreen = true;

    public PercentFrameLayout(Context context) {
        super(context);
        this.context = context;
    }

    private void notifyFullscreenChanged(boolean isFullscreen) {
        // A Context that does not implement StateListener is skipped without any notification.
        if (context != null && context instanceof StateListener) {
            ((StateListener) context).onStateChanged(isFullscreen);
        }
    }

    public void exitCardFullScreen() {
        // Listeners are told only when the root reports that full screen was exited.
        if (getComponent().getRootComponent().exitFullscreen()) {
            notifyFullscreenChanged(false);
        }
    }

    /**
     * enter full screen mode
     *
     * @param orientation orientation, "landscape" or another value for portrait
     */
    public void enterFullscreenMode(String orientation) {
        boolean exitSucc;
        if (FastAppRegistry.RunMode.NORMAL != FastAppRegistry.getRunMode()
                && cardFullScreen) {
            // The card path passes the orientation string through unchanged.
            exitSucc = getComponent().getRootComponent().enterCardFullScreen(component, orientation);
        } else {
            // The non-card path maps orientation to a numeric mode: exactly "landscape" gives 0,
            // and any other value, including null or "Landscape", gives 1.
            int mode = 1;
            if ("landscape".equals(orientation)) {
                mode = 0;
            }
            exitSucc = getComponent().getRootComponent().enterFullscreen(component, mode);
        }
        // A failed entry returns without notifying, so listeners see only successful transitions.
        if (!exitSucc) {
            return;
        }
        notifyFullscreenChanged(true);
    }

    public String getAlignContent() {
        // Each of these getters reads the node from the parent, so it needs a FastYogaLayout
        // parent.
        FastYogaLayout parentView = SystemUtils.cast(getParent(), FastYogaLayout.class, false);
        return StyleUtils.alignContentName(parentView.getYogaNodeForView(this));
    }

    public String getAlignItems() {
        FastYogaLayout parentView = SystemUtils.cast(getParent(), FastYogaLayout.class, false);
        return StyleUtils.alignItemsName(parentView.getYogaNodeForView(this));
    }

    public String getAlignSelf() {
        FastYogaLayout parentView = SystemUtils.cast(getParent(), FastYogaLayout.class, false);
        return StyleUtils.alignSelfName(parentView.getYogaNodeForView(this));
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    public String getFlexDirection() {
        FastYogaLayout parentView = SystemUtils.cast(getParent(), FastYogaLayout.class, false);
        return StyleUtils.flexDirectionName(parentView.getYogaNodeForView(this));
    }

    public String getFlexWrap() {
        FastYogaLayout parentView = SystemUtils.cast(getParent(), FastYogaLayout.class, false);
        return StyleUtils.unsupportedName(parentView.getYogaNodeForView(this));
    }

    public String getJustifyContent() {
        FastYogaLayout parentView = SystemUtils.cast(getParent(), FastYogaLayout.class, false);
        return StyleUtils.justifyContentName(parentView.getYogaNodeForView(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Percent sizes are applied only for container components; any other component, including
        // null, is logged and measured without them.
        if (component instanceof QAVContainer) {
            QAVContainer container = SystemUtils.cast(component, QAVContainer.class, false);
            PercentSizeHelper.applyPercentSize(widthMeasureSpec, heightMeasureSpec, container);
        } else {
            FastLogUtils.e(this.component + " cannot be cast to container");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        // Unlike the flexbox layout, the request goes up before the node is reset. The reset runs
        // only under a Yoga parent, with a bound component and a view that is not GONE.
        super.requestLayout();
        if (!(getParent() instanceof FastYogaLayout) || component == null || getVisibility() == View.GONE) {
            return;
        }
        YogaNode node = null;
        if (getParent() instanceof  FastYogaLayout) {
            FastYogaLayout parentView = SystemUtils.cast(getParent(), FastYogaLayout.class, false);
            node = parentView.getYogaNodeForView(this);
        }
        if (node != null) {
            // A size counts as defined only if the style data has a width or height key; without
            // one, the node size becomes NaN so Yoga recomputes it.
            if (!component.getStyleDomData().containsKey("width")) {
                node.setWidth(Float.NaN);
            }
            if (!component.getStyleDomData().containsKey("height")) {
                node.setHeight(Float.NaN);
            }
        }
    }

    /**
     * Passing false makes enterFullscreenMode use the numeric-mode path even outside NORMAL run
     * mode.
     */
    public void setCardFullScreen(boolean cardFullScreen) {
        this.cardFullScreen = cardFullScreen;
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }
}
