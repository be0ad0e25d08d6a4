package com.taobao.weex.ui.component;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastsdk.IElement;
import com.taobao.weex.IUserVisibleHint;
import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.IWXObject;
import com.taobao.weex.dom.flex.FloatUtil;
import com.taobao.weex.ui.component.animation.CSSAnimatorSet;
import com.taobao.weex.ui.view.FastYogaLayout;
import com.taobao.weex.ui.view.RootLayout;
import com.taobao.weex.utils.WXViewUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * Superclass of all built-in components.
 *
 * @param <T> The extended class of Android View used as the host view.
 */
public abstract class WXComponent<T extends View> implements IWXObject, IWXActivityStateListener, IElement,
    IUserVisibleHint {

  protected T mHost;
  /** The instance that created this component */
  private WXSDKInstance mInstance;
  /**
   * A YogaNode for layout.
   */
  protected YogaNode mNode;

  protected volatile WXVContainer mParent;
  private Map<String, Object> params;

  protected String mId;
  private CSSAnimatorSet cssAnimatorSet;
  private float percentWidth;
  private float percentHeight;
  protected Position mPosition;

  /**
   * Shows the floating element registered under this component's id when a touch on the host ends.
   */
  class FloatingOnTouchListener implements View.OnTouchListener {
    private Floating mFloating;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // ACTION_DOWN is consumed only when a floating element exists for mId, because Android
          // delivers the matching ACTION_UP only to a view that claimed the DOWN.
          if (!TextUtils.isEmpty(mId)) {
            mFloating = getRootComponent().getFloatingHelper().get(mId);
            if (mFloating != null) {
              return true;
            }
          }
          break;
        case MotionEvent.ACTION_UP:
          if (mFloating != null) {
            mFloating.show(mHost);
            return true;
          }
      }
      return false;
    }
  }

  public class Position {
    private float leftMargin = Float.NaN;
    private float topMargin = Float.NaN;
    private float rightMargin = Float.NaN;
    private float bottomMargin = Float.NaN;

    private static final String POSITION_NONE = "none";
    private static final String POSITION_STATIC = "static";
    private static final String POSITION_RELATIVE = "relative";
    private static final String POSITION_ABSOLUTE = "absolute";
    private static final String POSITION_FIXED = "fixed";

    private int marginLeftOffset = 0;
    private int marginRightOffset = 0;
    private int marginTopOffset = 0;
    private int marginBottomOffset = 0;

    private String mode = POSITION_RELATIVE;

    /**
     * Set only when a value actually changes (offset setters set it every time), and cleared only
     * by the apply methods, so applyPosition does nothing until something changes.
     */
    private boolean dirty = false;

    /**
     * NaN margins mean the edge is undefined. Yoga, and the fixed layout rules below, leave that
     * side unanchored.
     */
    void setLeftMargin(float leftMargin) {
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

    public void setMode(String mode) {
      if (!TextUtils.equals(this.mode, mode)) {
        dirty = true;
        this.mode = mode;
      }
    }

    public String getMode() {
      return this.mode;
    }

    public boolean isFixed() {
      return POSITION_FIXED.equals(mode);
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

    private void applyOffsetPosition() {
      mNode.setPosition(YogaEdge.LEFT, leftMargin);
      mNode.setPosition(YogaEdge.RIGHT, rightMargin);
      mNode.setPosition(YogaEdge.TOP, topMargin);
      mNode.setPosition(YogaEdge.BOTTOM, bottomMargin);
    }

    private void applyRelativePosition() {
      clearFixedPosition();

      // With no node, dirty stays true, so the next applyPosition tries again.
      if (mNode != null) {
        dirty = false;
        mNode.setPositionType(YogaPositionType.RELATIVE);
        applyOffsetPosition();
      }
    }

    private void applyAbsolutePosition() {
      clearFixedPosition();

      if (mNode != null) {
        dirty = false;
        mNode.setPositionType(YogaPositionType.ABSOLUTE);
        applyOffsetPosition();
      }
    }

    private void applyFixedPosition() {
      dirty = false;
      // A clickable view consumes its touches, so taps on the fixed view do not fall through to
      // views beneath it in the root.
      mHost.setClickable(true);

      ViewGroup.LayoutParams params = defaultLayoutParams();
      RootLayout.LayoutParams layoutParams;
      if (params instanceof RootLayout.LayoutParams) {
        layoutParams = (RootLayout.LayoutParams) params;
      } else {
        layoutParams = new RootLayout.LayoutParams(params);
      }
      // The check is on the original params, before they are wrapped for the root, and the
      // parent's host must be a yoga layout too.
      if (params instanceof FastYogaLayout.LayoutParams && mParent.getHostView() instanceof FastYogaLayout) {
        this.applyFixedYoga(layoutParams);
      }
      this.applyFixedOther(layoutParams);

      // The real view of a fixed component lives in the root view, so its YogaNode
      // has to be removed from the yoga tree of its parent.
      // This is not the same as "clearFixedPosition()", which puts the view and node back.
      if (mNode == null) {
        return;
      }
      // NaN leaves every yoga edge undefined, so the detached node carries no stale offsets.
      resetOffsetPosition();
      YogaNode parent = mNode.getParent();
      if (parent == null) {
        return;
      }
      int index = parent.indexOf(mNode);
      // A node that is not among the parent's children has nothing to remove.
      if (index <= -1) {
        return;
      }
      parent.removeChildAt(index);
    }

    /**
     * Apply fixed position with a yoga layout parent.
     */
    private void applyFixedYoga(RootLayout.LayoutParams params) {
      FastYogaLayout layout = CommonUtils.cast(mParent.getHostView(),FastYogaLayout.class,false);
      // Mirrors flex sizing. In a row, flex or flexGrow above zero fills the main axis (width),
      // and stretch fills the cross axis (height) unless the height is set. A column swaps the
      // two.
      if (layout.getYogaNode().getFlexDirection() == YogaFlexDirection.ROW) {
        if (getCurStateStyleFloat("flexGrow", 0) > 0
            || getCurStateStyleFloat("flex", 0) > 0) {/*flexGrow or flex is more than zero.*/
          params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (layout.getYogaNode().getAlignItems() == YogaAlign.STRETCH) {
          if (!isHeightDefined()) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
          }
        }
      } else {
        if (getCurStateStyleFloat("flexGrow", 0) > 0
            || getCurStateStyleFloat("flex", 0) > 0) {/*flexGrow or flex is more than zero.*/
          params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (layout.getYogaNode().getAlignItems() == YogaAlign.STRETCH) {
          if (!isWidthDefined()) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
          }
        }
      }
    }

    /**
     * Apply fixed position with fixed way.
     */
    private void applyFixedOther(RootLayout.LayoutParams params) {
      // Platforms whose minimum version matches this standard level get the conflict-free margin
      // rules. All others keep the old four-sided rules.
      int standardVersion = 1078;
      if (FastSDKInstance.minPlatformVersionMatchStandardLevel(mInstance, standardVersion)) {
        applyFixedMarginStandard(params);
      } else {
        applyFixMarginOld(params);
      }
      params.percentWidth = percentWidth;
      params.percentHeight = percentHeight;

      // Three cases. A detached host is added to the root and registered. A host already in the
      // root only gets new params. A host in another ViewGroup is moved to the root and recorded
      // as a fixed child of its parent. Any other parent type is left as is.
      ViewParent view = mHost.getParent();
      if (view == null) {

        mHost.setLayoutParams(params);
        getRootComponent().addView(mHost, -1);
        getRootComponent().addFixedComponent(WXComponent.this);
      } else if (view == getRootComponent().getRealView()) {
        mHost.setLayoutParams(params);
      } else if (view instanceof ViewGroup) {
        ((ViewGroup) view).removeView(mHost);
        mParent.addFixedChild(WXComponent.this);
        mHost.setLayoutParams(params);
        getRootComponent().addView(mHost, -1);
        getRootComponent().addFixedComponent(WXComponent.this);
      }
    }

    /**
     * Apply fix margin rules with standard way to avoid conflict (if both one side margin and size are set).
     */
    private void applyFixedMarginStandard(RootLayout.LayoutParams params) {

      if (FloatUtil.isUndefined(leftMargin)) {
        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
        // No left value means no start anchor. Only the offset is kept as margin.
        params.leftMargin = mPosition.marginLeftOffset;
      } else {
        // With a left value and a set width, the left side wins, so any end anchor is dropped.
        if (isWidthDefined()) {
          params.removeRule(RelativeLayout.ALIGN_PARENT_END);
          params.rightMargin = 0;
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        // Example: leftMargin 12.6 with offset 4 gives 13 + 4 = 17.
        params.leftMargin = Math.round(leftMargin) + mPosition.marginLeftOffset;
      }

      if (FloatUtil.isUndefined(topMargin)) {
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = mPosition.marginTopOffset;
      } else {
        if (isHeightDefined()) {
          params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          params.bottomMargin = 0;
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = Math.round(topMargin) + mPosition.marginTopOffset;
      }

      if (FloatUtil.isUndefined(rightMargin)) {
        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
        params.rightMargin = mPosition.marginRightOffset;
      } else {
        // The end is anchored only when the width is free or no left value exists. With left 10, a
        // set width and right 20, only the start is anchored, and rightMargin 20 plus offset is
        // stored without effect on position.
        if (!isWidthDefined() || FloatUtil.isUndefined(leftMargin)) {
          params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        params.rightMargin = Math.round(rightMargin) + mPosition.marginRightOffset;
      }

      if (FloatUtil.isUndefined(bottomMargin)) {
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = mPosition.marginBottomOffset;
      } else {
        if (!isHeightDefined() || FloatUtil.isUndefined(topMargin)) {
          params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        params.bottomMargin = Math.round(bottomMargin) + mPosition.marginBottomOffset;
      }
    }

    /**
     * We use the old way to apply four sides for the old version.
     */
    private void applyFixMarginOld(RootLayout.LayoutParams params) {
      //Fix left margin
      if (FloatUtil.isUndefined(leftMargin)) {
        params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = 0;
      } else {
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = Math.round(leftMargin);
      }

      //Fix top margin
      if (FloatUtil.isUndefined(topMargin)) {
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = 0;
      } else {
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = Math.round(topMargin);
      }

      //Fix right margin
      if (FloatUtil.isUndefined(rightMargin)) {
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = 0;
      } else {
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = Math.round(rightMargin);
      }

      //Fix bottom margin
      if (FloatUtil.isUndefined(bottomMargin)) {
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = 0;
      } else {
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = Math.round(bottomMargin);
      }
    }

    /**
     * Static and none ignore the margins: all offsets become 0 rather than undefined.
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

    /**
     * Whether the component or one of its ancestors is a list container.
     */
    private boolean isChildOfListItem(WXComponent component) {
      if (component == null) {
        return false;
      }
      if (component.isContainerListView()) {
        return true;
      }
      return isChildOfListItem(component.getParent());
    }

    void applyPosition() {
      if (dirty) {
        switch (mode) {
          // Unknown modes are treated as relative.
          case POSITION_RELATIVE:
          default:
            applyRelativePosition();
            break;
          case POSITION_STATIC:
          case POSITION_NONE:
            applyNonePosition();
            break;
          case POSITION_ABSOLUTE:
            applyAbsolutePosition();
            break;
          case POSITION_FIXED:
            // Fixed has no effect inside a list container. The component is positioned as relative
            // instead.
            if (isChildOfListItem(WXComponent.this)) {
              applyRelativePosition();
              return;
            }
            applyFixedPosition();
            break;
        }
      }
    }

    /**
     * Clears the yoga offsets of the node, regardless of the dirty state.
     */
    private void resetOffsetPosition() {
      mNode.setPosition(YogaEdge.LEFT, Float.NaN);
      mNode.setPosition(YogaEdge.RIGHT, Float.NaN);
      mNode.setPosition(YogaEdge.TOP, Float.NaN);
      mNode.setPosition(YogaEdge.BOTTOM, Float.NaN);
    }

    private void clearFixedPosition() {
      // Acts only when the host currently sits in the root view, i.e. was made fixed. Otherwise it
      // does nothing, so the relative and absolute paths can call it every time.
      if (mHost.getParent() == getRootComponent().getRealView()) {
        getRootComponent().getRealView().removeView(mHost);
        getRootComponent().removeFixedComponent(WXComponent.this);
        RootLayout.LayoutParams layoutParams = CommonUtils.cast(mHost.getLayoutParams(), RootLayout.LayoutParams.class,
                                                    false);
        // Restores the params that the root params wrapped when the view was made fixed.
        mHost.setLayoutParams(layoutParams.getSourceLayoutParams());
        int childIndex = mParent.mChildren.indexOf(WXComponent.this);
        FastYogaLayout yogaLayout = CommonUtils.cast(mParent.getRealView(), FastYogaLayout.class, false);
        // The index among the parent's children is converted by getOffsetIndex, so the view is
        // reinserted in sibling order.
        int addIndex = mParent.getOffsetIndex(childIndex);
        if (mNode != null) {
          yogaLayout.addView(mHost, mNode, addIndex);
        } else {
          yogaLayout.addView(mHost, addIndex);
          // take the node created by the layout for the host view back.
          mNode = yogaLayout.getYogaNodeForView(mHost);
          lazyApplyData();
        }
        mParent.removeFixedChild(WXComponent.this);
      }
    }
  }

  /**
   * Fires "resize" only when size or position differs from the last seen values. Since they start
   * at 0, a view that stays 0x0 at 0,0 never fires.
   */
  class MySizeChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    int mHostViewHeight;
    int mHostViewWidth;
    int mHostLeft;
    int mHostTop;

    private boolean sizeChanged() {
      return mHostViewHeight != mHost.getHeight() || mHostViewWidth != mHost.getWidth() || mHostLeft != mHost.getLeft() || mHostTop != mHost.getTop();
    }

    @Override
    public void onGlobalLayout() {
      if (mHost == null || mInstance == null) {
        return;
      }
      if (sizeChanged()) {
        mHostViewHeight = mHost.getHeight();
        mHostViewWidth = mHost.getWidth();
        mHostLeft = mHost.getLeft();
        mHostTop = mHost.getTop();

        // All four values are converted to web pixels with the width-based scale.
        int height = (int) WXViewUtils.getWebPxByWidth(getInstance(), mHostViewHeight);
        int width = (int) WXViewUtils.getWebPxByWidth(getInstance(), mHostViewWidth);
        int left = (int) WXViewUtils.getWebPxByWidth(getInstance(), mHostLeft);
        int top = (int) WXViewUtils.getWebPxByWidth(getInstance(), mHostTop);
        Map<String, Object> sizeParams = new HashMap<>(4);
        sizeParams.put("offsetWidth", width);
        sizeParams.put("offsetHeight", height);
        sizeParams.put("offsetLeft", left);
        sizeParams.put("offsetTop", top);
        fireEvent("resize", sizeParams);
      }
    }
  }

  class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    @Override
    public boolean onPreDraw() {
      if (mHost != null) {
        // Removing itself makes the animation start once, on the first draw after layout.
        // Returning true lets that draw proceed.
        mHost.getViewTreeObserver().removeOnPreDrawListener(this);
      }
      cssAnimatorSet.start();
      return true;
    }
  }
}
