package com.huawei.quickapp.framework.ui.component;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastsdk.IElement;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.ui.component.animation.CSSAnimatorSet;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.RootLayout;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import java.util.HashMap;
import java.util.Map;

public abstract class QAComponent<T extends View> implements IQAObject, IQAActivityStateListener, IElement, IUserVisibleHint {

    protected T mHost;
    private QASDKInstance mInstance;
    protected volatile QAVContainer mParent;

    protected QAComponent<T>.Position mPosition;

    /**
     * Holds the position style. A NaN margin means the edge is undefined, and any changed value
     * marks the position dirty for applyPosition.
     */
    public class Position {
        private float leftMargin = Float.NaN;
        private float topMargin = Float.NaN;
        private float rightMargin = Float.NaN;
        private float bottomMargin = Float.NaN;

        /**
         * These are pixel offsets added to the margins only in the start/end branch.
         */
        private int marginLeftOffset = 0;
        private int marginRightOffset = 0;
        private int marginTopOffset = 0;
        private int marginBottomOffset = 0;

        private static final String POSITION_RELATIVE = "relative";
        private static final String POSITION_ABSOLUTE = "absolute";
        private static final String POSITION_FIXED = "fixed";
        private static final String POSITION_STATIC = "static";
        private static final String POSITION_NONE = "none";
        private String mode = POSITION_RELATIVE;

        private boolean dirty = false;

        void setLeftMargin(float leftMargin) {
            // dirty is set only when the value really changes. The offset setters below always set
            // it.
            if (!FloatUtil.floatsEqual(this.leftMargin, leftMargin)) {
                dirty = true;
                this.leftMargin = leftMargin;
            }
        }

        void setTopMargin(float topMargin) {
            if (!FloatUtil.floatsEqual(this.topMargin, topMargin)) {
                dirty = true;
                this.topMargin = topMargin;
            }
        }

        void setRightMargin(float rightMargin) {
            if (!FloatUtil.floatsEqual(this.rightMargin, rightMargin)) {
                dirty = true;
                this.rightMargin = rightMargin;
            }
        }

        void setBottomMargin(float bottomMargin) {
            if (!FloatUtil.floatsEqual(this.bottomMargin, bottomMargin)) {
                dirty = true;
                this.bottomMargin = bottomMargin;
            }
        }

        void setMarginLeftOffset(int marginLeftOffset) {
            dirty = true;
            this.marginLeftOffset = marginLeftOffset;
        }

        void setMarginRightOffset(int marginRightOffset) {
            dirty = true;
            this.marginRightOffset = marginRightOffset;
        }

        void setMarginTopOffset(int marginTopOffset) {
            dirty = true;
            this.marginTopOffset = marginTopOffset;
        }

        void setMarginBottomOffset(int marginBottomOffset) {
            dirty = true;
            this.marginBottomOffset = marginBottomOffset;
        }

        public String getMode() {
            return mode;
        }

        public boolean isFixed() {
            return POSITION_FIXED.equals(mode);
        }

        /**
         * A changed mode marks the position dirty even when no margin changed.
         */
        public void setMode(String mode) {
            if (!TextUtils.equals(this.mode, mode)) {
                dirty = true;
                this.mode = mode;
            }
        }

        /**
         * Moves the host view out of its flex parent and into the root layout. Its yoga node is
         * then detached, so it no longer takes space among its former siblings.
         */
        private void applyFixedPosition() {
            dirty = false;
            // A clickable view consumes touches, so taps on the fixed view are not passed to the
            // views beneath it in the root layout.
            mHost.setClickable(true);
            ViewGroup.LayoutParams params = defaultLayoutParams();
            final RootLayout.LayoutParams layoutParams;
            // Existing root params are reused; otherwise the current params are wrapped, and
            // clearFixedPosition later restores them through getSourceLayoutParams.
            if (params instanceof RootLayout.LayoutParams) {
                layoutParams = (RootLayout.LayoutParams) params;
            } else {
                layoutParams = new RootLayout.LayoutParams(params);
            }
            if (params instanceof FastYogaLayout.LayoutParams
                    && mParent.getHostView() instanceof FastYogaLayout) {
                applyFixedYoga(layoutParams);
            }
            applyFixedOther(layoutParams);
            if (mNode == null) {
                return;
            }
            // Offsets are cleared to NaN so the detached node carries no stale
            // left/top/right/bottom values.
            resetOffsetPosition();
            YogaNode parent = mNode.getParent();
            if (parent == null) {
                return;
            }
            // An index of -1 means the node is already detached, so removal is skipped.
            int index = parent.indexOf(mNode);
            if (index > -1) {
                parent.removeChildAt(parent.indexOf(mNode));
            }
        }

        private void applyFixedYoga(RootLayout.LayoutParams layoutParams) {
            FastYogaLayout yogaLayout = SystemUtils.cast(mParent.getHostView(), FastYogaLayout.class, false);
            // In a row, flex grow acts on width and stretch acts on height. In a column the two
            // axes swap.
            if (yogaLayout.getYogaNode().getFlexDirection() == YogaFlexDirection.ROW) {
                if (getCurStateStyleFloat("flexGrow", 0.0f) > 0
                        || getCurStateStyleFloat("flex", 0.0f) > 0) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (yogaLayout.getYogaNode().getAlignItems() == YogaAlign.STRETCH && !isHeightDefined()) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else {
                if (getCurStateStyleFloat("flexGrow", 0.0f) > 0
                        || getCurStateStyleFloat("flex", 0.0f) > 0) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (yogaLayout.getYogaNode().getAlignItems() == YogaAlign.STRETCH && !isWidthDefined()) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }

        private void applyFixedOther(RootLayout.LayoutParams layoutParams) {
            // The platform version check picks the margin rules. One branch uses start/end rules
            // and adds the margin offsets; the other uses left/right rules with no offsets.
            if(FastSDKInstance.isPlatformVersionSupported(mInstance, 1078)) {
                applyFixedMarginStandard(layoutParams);
            } else {
                applyFixMarginOld(layoutParams);
            }
            layoutParams.percentWidth = percentWidth;
            layoutParams.percentHeight = percentHeight;
            final ViewParent hostParent = mHost.getParent();
            if (hostParent != null) {
                // If the view is already in the root, only its params are updated, and it is not
                // registered twice.
                if (hostParent == getRootComponent().getRealView()) {
                    mHost.setLayoutParams(layoutParams);
                    return;
                }
                // If the host's parent is not a ViewGroup, the view stays where it is and nothing
                // is registered.
                if (!(hostParent instanceof ViewGroup)) {
                    return;
                }
                ((ViewGroup) hostParent).removeView(mHost);
                // The parent records the fixed child so its slot can be restored later.
                mParent.addFixedChild(QAComponent.this);
            }
            mHost.setLayoutParams(layoutParams);
            // Index -1 appends the view, so it is drawn above the views already in the root.
            getRootComponent().addView(mHost, -1);
            getRootComponent().addFixedComponent(QAComponent.this);
        }

        private void applyFixMarginOld(RootLayout.LayoutParams layoutParams) {
            if (FloatUtil.isUndefined(leftMargin)) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Margins are rounded to whole pixels, for example 10.6 becomes 11.
                layoutParams.leftMargin = Math.round(leftMargin);
            }

            if (FloatUtil.isUndefined(topMargin)) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = 0;
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = Math.round(topMargin);
            }

            if (FloatUtil.isUndefined(rightMargin)) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = Math.round(rightMargin);
            }

            if (FloatUtil.isUndefined(bottomMargin)) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = Math.round(bottomMargin);
            }
        }

        private void applyFixedMarginStandard(RootLayout.LayoutParams layoutParams) {
            if (FloatUtil.isUndefined(leftMargin)) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                // When an edge is undefined, only the offset applies, for example a left offset of
                // 4 gives leftMargin 4.
                layoutParams.leftMargin = mPosition.marginLeftOffset;
            } else {
                // With both left and width given, the end anchor is dropped so the view is not
                // stretched between both edges.
                if (isWidthDefined()) {
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.rightMargin = 0;
                }
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.leftMargin = Math.round(leftMargin) + mPosition.marginLeftOffset;
            }

            if (FloatUtil.isUndefined(topMargin)) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = mPosition.marginTopOffset;
            } else {
                if (isHeightDefined()) {
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.bottomMargin = 0;
                }
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = Math.round(topMargin) + mPosition.marginTopOffset;
            }

            if (FloatUtil.isUndefined(rightMargin)) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.rightMargin = mPosition.marginRightOffset;
            } else {
                // The end anchor is added only when left cannot fix the position by itself. For
                // example, left 10, right 20 and a defined width anchor only the start edge.
                // rightMargin is still set.
                if (!isWidthDefined() || FloatUtil.isUndefined(leftMargin)) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                }
                layoutParams.rightMargin = Math.round(rightMargin) + mPosition.marginRightOffset;
            }

            if (FloatUtil.isUndefined(bottomMargin)) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = mPosition.marginBottomOffset;
            } else {
                if (!isHeightDefined() || FloatUtil.isUndefined(topMargin)) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                layoutParams.bottomMargin = Math.round(bottomMargin) + mPosition.marginBottomOffset;
            }
        }

        private void clearFixedPosition() {
            // This is a no-op unless the host is currently a direct child of the root view.
            if (mHost.getParent() != getRootComponent().getRealView()) {
                return;
            }
            getRootComponent().getRealView().removeView(mHost);
            getRootComponent().removeFixedComponent(QAComponent.this);
            final RootLayout.LayoutParams layoutParams = SystemUtils.cast(mHost.getLayoutParams(), RootLayout.LayoutParams.class, false);
            mHost.setLayoutParams(layoutParams.getSourceLayoutParams());
            // The position in the parent's child list gives the original order. getOffsetIndex
            // maps it to a view index in the parent layout.
            int index = mParent.mChildren.indexOf(QAComponent.this);
            FastYogaLayout parentLayout = SystemUtils.cast(mParent.getRealView(), FastYogaLayout.class, false);
            int offsetIndex = mParent.getOffsetIndex(index);
            if (mNode != null) {
                parentLayout.addView(mHost, mNode, offsetIndex);
            } else {
                // no yoga node yet: let the layout create one and apply the pending data to it
                parentLayout.addView(mHost, offsetIndex);
                mNode = parentLayout.getYogaNodeForView(mHost);
                lazyApplyData();
            }
            mParent.removeFixedChild(QAComponent.this);
        }

        /**
         * The view is returned to the flex tree before the node's type is set. Without a node,
         * dirty stays true so a later apply retries.
         */
        private void applyAbsolutePosition() {
            clearFixedPosition();
            if (mNode != null) {
                dirty = false;
                mNode.setPositionType(YogaPositionType.ABSOLUTE);
                applyOffsetPosition();
            }
        }

        private void applyRelativePosition() {
            clearFixedPosition();
            if (mNode != null) {
                dirty = false;
                mNode.setPositionType(YogaPositionType.RELATIVE);
                applyOffsetPosition();
            }
        }

        /**
         * For none or static, the offsets are zero rather than NaN, and dirty is cleared only when
         * a node exists.
         */
        private void applyNonePosition() {
            if (mNode != null) {
                dirty = false;
                clearFixedPosition();
                mNode.setPositionType(YogaPositionType.RELATIVE);
                mNode.setPosition(YogaEdge.LEFT, 0);
                mNode.setPosition(YogaEdge.RIGHT, 0);
                mNode.setPosition(YogaEdge.TOP, 0);
                mNode.setPosition(YogaEdge.BOTTOM, 0);
            }
        }

        private void applyOffsetPosition() {
            // A NaN margin leaves that yoga edge unset.
            mNode.setPosition(YogaEdge.LEFT, leftMargin);
            mNode.setPosition(YogaEdge.RIGHT, rightMargin);
            mNode.setPosition(YogaEdge.TOP, topMargin);
            mNode.setPosition(YogaEdge.BOTTOM, bottomMargin);
        }

        private void resetOffsetPosition() {
            mNode.setPosition(YogaEdge.LEFT, Float.NaN);
            mNode.setPosition(YogaEdge.RIGHT, Float.NaN);
            mNode.setPosition(YogaEdge.TOP, Float.NaN);
            mNode.setPosition(YogaEdge.BOTTOM, Float.NaN);
        }

        /**
         * Walks up the parent chain, starting with the given component itself.
         */
        private boolean isChildOfListItem(QAComponent component) {
            if (component == null) {
                return false;
            }
            if (component.isContainerListView()) {
                return true;
            }
            return isChildOfListItem(component.getParent());
        }

        /**
         * Does nothing unless a setter changed a value since the last apply. Any mode other than
         * absolute, fixed, none or static falls back to relative.
         */
        void applyPosition() {
            if (!dirty) {
                return;
            }
            switch (mode) {
                case POSITION_ABSOLUTE:
                    applyAbsolutePosition();
                    break;
                case POSITION_FIXED:
                    // A fixed element anywhere inside a list container is laid out as relative
                    // instead. The list check includes this component itself.
                    if (isChildOfListItem(QAComponent.this)) {
                        applyRelativePosition();
                    } else {
                        applyFixedPosition();
                    }
                    break;
                case POSITION_NONE:
                case POSITION_STATIC:
                    applyNonePosition();
                    break;
                default:
                    applyRelativePosition();
                    break;
            }
        }
    }

    protected YogaNode mNode;

    private CSSAnimatorSet cssAnimatorSet;

    private float percentWidth;
    private float percentHeight;

    private Map<String, Object> params;

    /**
     * Fires a "resize" event when size or position changes. The cached values start at 0, so the
     * first layout fires unless the view is 0x0 at 0,0.
     */
    class MySizeChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        int mHostViewHeight;
        int mHostViewWidth;
        int mHostLeft;
        int mHostTop;

        private boolean sizeChanged() {
            return mHostViewHeight != mHost.getHeight()
                    || mHostViewWidth != mHost.getWidth()
                    || mHostLeft != mHost.getLeft()
                    || mHostTop != mHost.getTop();
        }

        @Override
        public void onGlobalLayout() {
            // Layout callbacks can still arrive after the host or instance has been cleared.
            if (mHost == null || mInstance == null) {
                return;
            }
            if (sizeChanged()) {
                mHostViewHeight = mHost.getHeight();
                mHostViewWidth = mHost.getWidth();
                mHostLeft = mHost.getLeft();
                mHostTop = mHost.getTop();

                // All four values are converted with the width-based scale and truncated by the
                // int cast.
                int offsetHeight = (int)QAViewUtils.getWebPxByWidth(getInstance(), mHostViewHeight);
                int offsetWidth = (int)QAViewUtils.getWebPxByWidth(getInstance(), mHostViewWidth);
                int offsetLeft =  (int)QAViewUtils.getWebPxByWidth(getInstance(), mHostLeft);
                int offsetTop =  (int)QAViewUtils.getWebPxByWidth(getInstance(), mHostTop);

                Map<String, Object> map = new HashMap<>(4);
                map.put("offsetWidth", offsetWidth);
                map.put("offsetHeight", offsetHeight);
                map.put("offsetLeft", offsetLeft);
                map.put("offsetTop", offsetTop);
                fireEvent("resize", map);
            }
        }
    }

    /**
     * This is a one-shot listener that starts the pending animation just before the first draw.
     */
    class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener{

        @Override
        public boolean onPreDraw() {
            // The listener is removed first so later frames do not restart the animation.
            if (mHost != null)
                mHost.getViewTreeObserver().removeOnPreDrawListener(this);
            if (cssAnimatorSet != null && !cssAnimatorSet.isRunning()) {
                cssAnimatorSet.start();
            }
            // Returning true lets the current frame draw.
            return true;
        }
    }

}
