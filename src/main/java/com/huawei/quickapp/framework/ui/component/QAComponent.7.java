package com.huawei.quickapp.framework.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.alibaba.fastjson.JSONArray;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastsdk.IElement;
import com.huawei.fastsdk.QuickCardExtraInfo;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.IFComponentHolder;
import com.huawei.quickapp.framework.ui.component.animation.Transform;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.RootLayout;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.huawei.quickapp.framework.ui.view.SizeBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.SwipeDelegate;
import com.tortetia.litegames.AnimationConfig;
import com.tortetia.litegames.FileUtils;
import com.tortetia.litegames.AppInfo3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base for UI components that bind a host view of type T to a yoga node and to style and attribute
 * data. When mLazyCreate is true, the host stays null until lazyCreateView, so most accessors
 * check mHost first.
 */
public abstract class QAComponent<T extends View>
    implements IQAObject, IQAActivityStateListener, IElement, IUserVisibleHint {

  /**
   * Monitor for callback set listener.
   */
  public interface SetListenerCallback {
    public void whenCheckListener();
  }

  public interface StateChangeListener {
    void stateChangeOnTouch(View view, String name, boolean down);
  }

  /**
   * Returned by getFloatingHandlerListener; it is not assigned in this class body.
   */
  private QAComponent<T>.FloatingOnTouchListener mFloatingOnTouchListener;

  /**
   * Quick card context.
   */
  private QuickCardExtraInfo quickCardExtraInfo;

  protected SwipeDelegate swipeDelegate;
  /**
   * Reference to host.
   */
  protected T mHost;

  /**
   * Whether the component is rendered as a quick card. If it is true, some features are skipped.
   */
  protected boolean quickCardRender;

  /**
   * Component's node in yoga tree.
   */
  protected YogaNode mNode;

  /**
   * Param data.
   */
  @SuppressWarnings("unused")
  private Map<String, Object> params;

  /**
   * Repeat expression of the component.
   */
  private String repeatExp;

  /**
   * this attribute hold number of iteration.
   */
  private int repeatIdx;

  /**
   * Context of ui.
   */
  protected Context mContext;

  /**
   * QA Module.
   */
  private Map<String, QAModule> mModules;

  /**
   * Style info.
   */
  protected Map<String, Map<String, Object>> mStyleDomData;

  /**
   * Attrs when set repeat info.
   */
  protected Map<String, Object> mAttrsRepeatItemData;

  /**
   * Id.
   */
  protected String mId;

  /**
   * reference.
   */
  protected String mRef;

  /**
   * Parent node.
   */
  protected volatile QAVContainer mParent;

  /**
   * Reference to the sdk instance.
   */
  private QASDKInstance mInstance;

  /**
   * Component holder.
   */
  private IFComponentHolder mHolder;

  /**
   * State attributes.
   */
  protected Map<String, Boolean> mStateAttrs;

  /**
   * onSizeChangeLister listener.
   */
  private ViewTreeObserver.OnGlobalLayoutListener mOnSizeChangeLister;

  /**
   * Percent width.
   */
  private float percentWidth;

  /**
   * Percent height.
   */
  private float percentHeight;

  /**
   * Transform.
   */
  private Transform transform;

  /**
   * Whether width is defined.
   */
  private boolean widthDefined;

  /**
   * Whether height is defined.
   */
  private boolean heightDefined;

  /**
   * Position field.
   */
  protected Position mPosition;

  /**
   * Quick Vm statment.
   */
  protected AppInfo3 quickVm;

  /**
   * Switch for pseudo to active.
   */
  protected boolean mNeedActivePseudo;

  /**
   * Background drawable of component.
   */
  private CSSBackgroundDrawable mCSSBackgroundDrawable;

  /**
   * Listeners to invoke when component finishes updating attributes and styles.
   */
  protected List<OnDomDataChangeListener> mDomDataChangeListeners;

  private StateChangeListener mStateChangeListener;
  /**
   * Set together with mNeedActivePseudo to decide whether needHandleActivePseudo applies.
   */
  private boolean mHasActivePseudo = false;
  private boolean isBackgroundColorSet = false;

  /**
   * Layout direction set for the view.
   */
  protected String langdirection;

  /**
   * QA component create by lazy mode?
   * <p>
   * If this is true, {@link #mHost} is null until {@link #lazyCreateView()} is called.
   * </p>
   */
  protected boolean mLazyCreate;

  private View.OnTouchListener mHostViewOnTouchListener;
  private QAComponent.SetListenerCallback mSetListenerCallback;

  private boolean isGrayModeDisabledComponent;

  /**
   * Cached transition builder.
   */
  private AnimationConfig.Builder2 builder;

  /**
   * Layout change listener.
   */
  private View.OnLayoutChangeListener layoutChangeListener;

  /**
   * Indexed 0–3 for left, top, right and bottom, and 8 for the shorthand, matching getPadding.
   */
  private Spacing paddingSpacing;

  public boolean isLazyCreate() {
    return mLazyCreate;
  }

  public float getFlexShrink() {
    // NaN when either the host or the yoga node is missing.
    if (mHost != null && mNode != null) {
      return mNode.getFlexShrink();
    }
    return Float.NaN;
  }

  public View.OnTouchListener getFloatingHandlerListener() {
    return mFloatingOnTouchListener;
  }

  /**
   * Retrieve the height of the host component.
   *
   * @return the height specified by host's layout params. Otherwise, return Integer.MAX_VALUE.
   */
  public int getHeight() {
    // Integer.MAX_VALUE means no layout params. The height otherwise comes from the layout params,
    // so it can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than pixels.
    int height = Integer.MAX_VALUE;
    if (mHost != null && mHost.getLayoutParams() != null) {
      height = mHost.getLayoutParams().height;
    }
    return height;
  }

  /**
   * get {@link IFComponentHolder} .
   *
   * @return holder.
   */
  public IFComponentHolder getHolder() {
    return mHolder;
  }

  /**
   * Retrieve the host view.
   *
   * @return host view.
   */
  public T getHost() {
    return mHost;
  }

  public T getHostView() {
    return mHost;
  }

  public View.OnTouchListener getHostViewOnTouchListener() {
    return mHostViewOnTouchListener;
  }

  /**
   * Returns null when there is no host or the host has not been laid out with a positive size. The
   * bitmap is filled with the default background color before drawing, so transparent areas take
   * that color.
   */
  protected Bitmap getHostViewSnapshot() {
    if (mHost == null) {
      return null;
    }
    int w = mHost.getWidth();
    int h = mHost.getHeight();
    if (w <= 0 || h <= 0) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    if (bitmap == null) {
      return null;
    }
    bitmap.eraseColor(getDefaultBackgroundColor());
    Canvas canvas = new Canvas(bitmap);
    mHost.draw(canvas);
    return bitmap;
  }

  /**
   * Retrieve the 'id' of the host component.
   *
   * @return id specified by the host.
   */
  public String getId() {
    return mId;
  }

  /**
   * Get component index.
   *
   * @return index in parents children.
   */
  public int getIndex() {
    // Returns -1 when there is no parent, and also when the parent's child list does not contain
    // this component.
    if (mParent == null) {
      return -1;
    }
    return mParent.mChildren.indexOf(this);
  }

  /**
   * Retrieve the instance which the component is attached to.
   *
   * @return QASDKInstance.
   */
  public QASDKInstance getInstance() {
    return mInstance;
  }

  public String getInstanceId() {
    // mInstance must be set; there is no null check.
    return mInstance.getInstanceId();
  }

  /**
   * Get default margin from layout params.
   *
   * @param name margin to retrieve
   *
   * @return margin specified in layoutParams. Otherwise, return Integer.MAX_VALUE.
   */
  @SuppressWarnings("UnusedDeclaration")
  public int getMargin(String name) {
    // Integer.MAX_VALUE is the sentinel for no host, no layout params, params without margins, or
    // an unrecognized name.
    if (mHost == null || mHost.getLayoutParams() == null) {
      return Integer.MAX_VALUE;
    }
    ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
    if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
      return Integer.MAX_VALUE;
    }
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;

    int margin = Integer.MAX_VALUE;
    switch (name) {
      case "marginTop":
        margin = getMarginTop(params);
        break;
      case "marginBottom":
        margin = getMarginBottom(params);
        break;
      case "marginRight":
        margin = getMarginRight(params);
        break;
      case "marginLeft":
        margin = getMarginLeft(params);
        break;
      default:
        break;
    }
    return margin;
  }

  /**
   * Retrieve the 'max-height' style of the component.
   *
   * @return if node has max height return the specified value(dp). Otherwise, return a very large
   * value.
   */
  public float getMaxHeight() {
    if (mNode == null) {
      // 2147483647 is Integer.MAX_VALUE, returned as a float (about 2.147E9) when no yoga node
      // exists.
      return 2147483647;
    } else {
      return getNode().getMaxHeight().value;
    }
  }

  /**
   * Retrieve the 'max-width' style of the component.
   *
   * @return if node has max width return the specified value(dp), otherwise a very large value.
   */
  public float getMaxWidth() {
    if (mNode == null) {
      return 2147483647;
    }
    return mNode.getMaxWidth().value;
  }

  /**
   * Retrieve the 'min-height' style of the component.
   *
   * @return if node has min height return the specified value(dp). Otherwise, return 0
   */
  public float getMinHeight() {
    if (mNode == null) {
      return 0.0f;
    } else {
      return getNode().getMinHeight().value;
    }
  }

  /**
   * Retrieve the 'min-width' style of the component.
   *
   * @return if node has min width return the specified value(dp). Otherwise, return 0.
   */
  public float getMinWidth() {
    if (mNode == null) {
      return 0.0f;
    }
    return mNode.getMinWidth().value;
  }

  /**
   * Retrieve QA module by name.
   *
   * @param module name
   *
   * @return QA module.
   */
  public QAModule getModule(String module) {
    return mModules.get(module);
  }

  /**
   * Retrieve yoga node.
   *
   * @return yoga node.
   */
  public YogaNode getNode() {
    return mNode;
  }

  /**
   * Layout node resolved margin.
   *
   * @param edge yoga edge.
   *
   * @return value.
   */
  public float getNodeMargin(YogaEdge edge) {
    // Yoga margins are only reported when the parent view is a FastYogaLayout; otherwise the
    // result is 0.
    if (isParentYogaLayout()) {
      return mNode.getMargin(edge).value;
    }
    return 0;
  }

  /**
   * Retrieve the opacity of the component.
   *
   * @return if host is not null, return the host's alpha value. Otherwise, return NaN.
   */
  public float getOpacity() {
    if (mHost == null) {
      return Float.NaN;
    }

    return mHost.getAlpha();
  }

  /**
   * Get or create cssBackgroundDrawable.
   *
   * @return background drawable.
   */
  public CSSBackgroundDrawable getOrCreateCSSBackground() {
    // In quick-card rendering no CSSBackgroundDrawable is created here, so the layer that gets
    // installed is whatever getRealCssDrawable returns. The host must already exist, because it is
    // read without a null check; a lazily created component needs lazyCreateView first.
    if (!quickCardRender && mCSSBackgroundDrawable == null) {
      mCSSBackgroundDrawable = new CSSBackgroundDrawable(SystemUtils.isDarkMode(mContext));
    }
    CSSBackgroundDrawable result = getRealCssDrawable();
    Drawable originDrawable = mHost.getBackground();
    if (originDrawable == null) {
      // With no existing background, the CSS drawable becomes the only layer. It is still wrapped
      // in a LayerDrawable so that later calls take the LayerDrawable branch and find it by type.
      LayerDrawable drawable = new LayerDrawable(new Drawable[] {result});
      mHost.setBackground(drawable);
    } else {
      if (originDrawable instanceof LayerDrawable) {
        int layerDrawablePosition;
        int ninePatchDrawablePosition;
        LayerDrawable layerDrawable = (LayerDrawable) originDrawable;
        int len = layerDrawable.getNumberOfLayers();
        // Only the first CSSBackgroundDrawable layer is located; -1 means none is present.
        layerDrawablePosition = -1;
        for (int i = 0; i < len; i++) {
          Drawable tempDrawable = layerDrawable.getDrawable(i);
          if (tempDrawable instanceof CSSBackgroundDrawable) {
            layerDrawablePosition = i;
            break;
          }
        }
        // The first NinePatchDrawable or SizeBackgroundDrawable layer is located separately; -1
        // means none. Both positions go to getDrawables to build the new layer list.
        ninePatchDrawablePosition = -1;
        for (int i = 0; i < len; i++) {
          Drawable tempDrawable = layerDrawable.getDrawable(i);
          if (tempDrawable instanceof NinePatchDrawable
              || tempDrawable instanceof SizeBackgroundDrawable) {
            ninePatchDrawablePosition = i;
            break;
          }
        }

        Drawable[] finalDrawables =
            getDrawables(
                layerDrawable, len, layerDrawablePosition, ninePatchDrawablePosition);
        finalDrawables = deleteEmptyElement(finalDrawables);

        // If no layers are left after empty slots are removed, the host keeps its current
        // background unchanged.
        if (finalDrawables != null) {
          LayerDrawable finalLayerDrawable = new LayerDrawable(finalDrawables);
          mHost.setBackground(finalLayerDrawable);
        }
      } else {
        // LayerDrawable draws layers in array order, so the existing background goes first and is
        // painted beneath the CSS drawable.
        LayerDrawable rightDrawable = new LayerDrawable(new Drawable[] {originDrawable, result});
        mHost.setBackground(rightDrawable);
      }
    }
    return result;
  }

  /**
   * Retrieve the padding style of the component.
   *
   * @param name the key of paddings css Rule,most of type are : padding / paddingLeft /
   * paddingTop / paddingRight / paddingBottom
   *
   * @return the padding value specified in the component.
   */
  public float getPadding(String name) {
    if (mHost == null || TextUtils.isEmpty(name)) {
      return Float.NaN;
    }
    float padding = Float.NaN;
    switch (name) {
      case "padding":
        // Spacing indices used here are 0 left, 1 top, 2 right and 3 bottom; index 8 is the one
        // read for the "padding" shorthand.
        padding = getPadSpacing(8);
        break;

      case "paddingLeft":
        padding = getPadSpacing(0);
        break;

      case "paddingTop":
        padding = getPadSpacing(1);
        break;

      case "paddingRight":
        padding = getPadSpacing(2);
        break;

      case "paddingBottom":
        padding = getPadSpacing(3);
        break;

      default:
        break;
    }
    return padding;
  }

  /**
   * Retrieve the parent component.
   *
   * @return parent component.
   */
  public QAVContainer getParent() {
    return mParent;
  }

  /**
   * parent container plusing tree structure which has horizontal scrollable.
   *
   * @return HScrollable implementation.
   */
  public HScrollable getParentHScroller() {
    QAComponent node = this;
    // The walk starts at the parent, so this component itself is never returned. getRootComponent
    // is evaluated on every pass and throws if the topmost ancestor is not a RootComponent. The
    // root itself is still tested before the loop ends.
    do {
      node = node.getParent();
      if (node == null) {
        break;
      }
      if (node instanceof HScrollable) {
        return (HScrollable) node;
      }
    } while (node != getRootComponent());
    return null;
  }

  public MixScrollable getParentScroller() {
    QAComponent node = this;
    // Same walk as getParentHScroller, but it looks for the nearest MixScrollable ancestor.
    do {
      node = node.getParent();
      if (node == null) {
        break;
      }
      if (node instanceof MixScrollable) {
        return (MixScrollable) node;
      }
    } while (node != getRootComponent());

    return null;
  }

  public float getPercentHeight() {
    return percentHeight;
  }

  public float getPercentWidth() {
    return percentWidth;
  }

  /**
   * Retrieve the position field.
   *
   * @return fixed or absolute or relative
   */
  public Position getPosition() {
    return mPosition;
  }

  public QuickCardExtraInfo getQuickCardExtraInfo() {
    return quickCardExtraInfo;
  }

  /**
   * For animation.
   *
   * @return the view which should be used to start animation.
   */
  public View getRealHostView() {
    return mHost;
  }

  public View getRealView() {
    return mHost;
  }

  /**
   * Retrieve the 'ref' of the host component.
   *
   * @return ref specified by the host.
   */
  public String getRef() {
    return mRef;
  }

  /**
   * Repeat expression.
   *
   * @return repeat expression.
   */
  public String getRepeatExp() {
    return repeatExp;
  }

  /**
   * Retrieve the repeatIdx of the host component.
   *
   * @return repeatIdx specified by RepeatExp's expression .
   */
  public int getRepeatIdx() {
    return repeatIdx;
  }

  /**
   * Get RootComponent.
   *
   * @return RootComponent.
   */
  public RootComponent getRootComponent() {
    // A detached subtree whose top node is not a RootComponent throws IllegalStateException
    // instead of returning null.
    QAComponent node = this;
    while (node.mParent != null) {
      node = node.mParent;
    }
    if (node instanceof RootComponent) {
      return (RootComponent) node;
    } else {
      throw new IllegalStateException("we must have a root component.");
    }
  }

  /**
   * To keep call nesting to a minimum levels, parent scroller is the outermost scrollable.
   * <pre>
   *   Root
   *     Outer Scroller (returned)
   *       flex container (thanks to yoga)
   *         Group
   *           Inner Scroller
   *             content
   * </pre>
   *
   * @return outermost scroller.
   */
  public Scroller getRootScroller() {
    List<QAComponent> paths = new ArrayList<>();
    QAComponent node = this;
    // The topmost node is never added, because the loop stops once a node has no parent. A root
    // component therefore gets an empty path and a null result.
    while (node.mParent != null) {
      paths.add(node);
      node = node.mParent;
    }

    // The root scrollable ...
    for (int i = paths.size() - 1; i >= 0; --i) {
      QAComponent n = paths.get(i);
      if (n != null && n instanceof Scroller) {
        return (Scroller) n;
      }
    }
    return null;
  }

  /**
   * Retrieve the 'transform-rotate' style of the component.
   *
   * @return the value of 'transform-rotate' if the component is not null. Otherwise, return 0.
   */
  @SuppressWarnings("UnusedDeclaration")
  public float getRotation() {
    T view = getHostView();
    return view != null ? view.getRotation() : 0f;
  }

  /**
   * Retrieve the 'transform-rotate-x' style of the component.
   *
   * @return the value of 'transform-rotate-x' if the component is not null. Otherwise, return 0.
   */
  @SuppressWarnings("UnusedDeclaration")
  public float getRotationX() {
    T view = getHostView();
    return view != null ? view.getRotationX() : 0f;
  }

  /**
   * Retrieve the 'transform-rotate-y' style of the component.
   *
   * @return the value of 'transform-rotate-y' if the component is not null. Otherwise, return 0.
   */
  @SuppressWarnings("UnusedDeclaration")
  public float getRotationY() {
    T view = getHostView();
    return view != null ? view.getRotationY() : 0f;
  }

  /**
   * Retrieve the 'transform-scale-x' style of the component.
   *
   * @return the value of 'transform-scale-x' if the component is not null. Otherwise, return 1f.
   */
  @SuppressWarnings("UnusedDeclaration")
  public float getScaleX() {
    T view = getHostView();
    return view != null ? view.getScaleX() : 1f;
  }

  /**
   * Retrieve the 'transform-scale-y' style of the component.
   *
   * @return the value of 'transform-scale-y' if the component is not null. Otherwise, return 1f.
   */
  @SuppressWarnings("UnusedDeclaration")
  public float getScaleY() {
    T view = getHostView();
    return view != null ? view.getScaleY() : 1f;
  }

  /**
   * Get SetListenerCallback instance.
   *
   * @return Set listener when use add event.
   */
  public SetListenerCallback getSetListenerCallback() {
    return mSetListenerCallback;
  }

  /**
   * Gets the absolute path of the temporary directory for the snapshot.
   *
   * @return the path of snapshot directory; null if the external path is unavailable or the
   * directory cannot be created.
   */
  public String getSnapshotStoragePath() {
    String externalPath = FileUtils.getExternalPath(getInstance());
    if (TextUtils.isEmpty(externalPath)) {
      FastLogUtils.w("Component", "Failed get external path.");
      return null;
    }
    String cardSubDir = externalPath + File.separator;

    File dirFile = new File(cardSubDir, "snapshot");
    // An existing directory is reused. For example, an external path "/x" yields the absolute path
    // of "/x/snapshot".
    if (dirFile.exists() || dirFile.mkdirs()) {
      return FileUtils.getAbsolutePath(dirFile);
    } else {
      FastLogUtils.w("Component", "create snapshot temp dir failed.");
      return null;
    }
  }

  /**
   * State attributes of the component.
   *
   * @return attrs.
   */
  public Map<String, Boolean> getStateAttrs() {
    return mStateAttrs;
  }

  public QAComponent.StateChangeListener getStateChangeListener() {
    return mStateChangeListener;
  }

  /**
   * Retrieve the style info of the receiver.
   *
   * @return Styles getter interface.
   */
  public Map<String, Map<String, Object>> getStyleDomData() {
    return mStyleDomData;
  }

  public SwipeDelegate getSwipeDelegate() {
    return swipeDelegate;
  }

  public Transform getTransform() {
    return transform;
  }

  public AnimationConfig.Builder2 getTransitionBuilder() {
    // Created once on first request and then reused for the life of the component.
    if (builder == null) {
      builder = new AnimationConfig.Builder2(this);
    }
    return builder;
  }

  /**
   * Retrieve the 'transform-translate-x' style of the component.
   *
   * @return the value of 'transform-translate-x' if the component is not null. Otherwise, return
   * 0.
   */
  @SuppressWarnings("UnusedDeclaration")
  public float getTranslateX() {
    T view = getHostView();
    return view != null ? view.getTranslationX() : 0f;
  }

  /**
   * Retrieve the 'transform-translate-y' style of the component.
   *
   * @return the value of 'transform-translate-y' if the component is not null. Otherwise, return
   * 0.
   */
  @SuppressWarnings("UnusedDeclaration")
  public float getTranslateY() {
    T view = getHostView();
    return view != null ? view.getTranslationY() : 0f;
  }

  public AppInfo3 getVm() {
    return quickVm;
  }

  /**
   * Retrieve the width of the component.
   *
   * @return the width specified by host's layout params. Otherwise, return Integer.MAX_VALUE.
   */
  public int getWidth() {
    // Same sentinel as getHeight. A layout-params width can also be MATCH_PARENT (-1) or
    // WRAP_CONTENT (-2).
    int width = Integer.MAX_VALUE;
    if (mHost != null && mHost.getLayoutParams() != null) {
      width = mHost.getLayoutParams().width;
    }
    return width;
  }

  public Map<String, Object> getmAttrsRepeatItemData() {
    return mAttrsRepeatItemData;
  }

  /**
   * True only when the shorthand (index 8), left (0) and right (2) paddings are all undefined.
   * These indices match the mapping in getPadding, and paddingSpacing must be non-null.
   */
  boolean hasCheckLeftRight() {
    return FloatUtil.isUndefined(paddingSpacing.get(8))
        && FloatUtil.isUndefined(paddingSpacing.get(0))
        && FloatUtil.isUndefined(paddingSpacing.get(2));
  }

  /**
   * True only when both top (1) and bottom (3) paddings are undefined.
   */
  boolean hasCheckTopBottom() {
    return FloatUtil.isUndefined(paddingSpacing.get(1))
        && FloatUtil.isUndefined(paddingSpacing.get(3));
  }

  public void invalidateYogaLayout() {
    if (mHost != null) {
      // A host that is not itself a FastYogaLayout but sits inside one is invalidated through the
      // parent layout, so the parent re-measures it. isParentYogaLayout guarantees the cast target
      // type.
      if (!isYogaLayout() && isParentYogaLayout()) {
        FastYogaLayout yoga = SystemUtils.cast(mHost.getParent(), FastYogaLayout.class, false);
        yoga.invalidate(mHost);
      }
      mHost.requestLayout();
    }
  }

  public final Object invoke(String methodName, JSONArray array) {
    // Names without a registered invoker go to onInvokeUnknownMethod. When the registered invoker
    // throws, the exception is logged and the empty-string default is returned.
    Invoker invoker = mHolder.getMethodInvoker(methodName);
    if (invoker == null) {
      return onInvokeUnknownMethod(methodName, array);
    }
    Object result = "";
    try {
      result = getInstance().getNativeInvokeHelper().invoke(this, invoker, array);
    } catch (Exception e) {
      FastLogUtils.e("Component", "invoke method failed:" + methodName, e);
    }
    return result;
  }

  /**
   * Component invoke api. Handles "focus".
   *
   * @param method method name.
   * @param map method arguments.
   */
  public void invokeMethod(String method, Map<String, Map<String, Object>> map) {
    if ("focus".equals(method)) {
      // Focus defaults to true when the argument map is null, has no "focus" entry, or the value
      // cannot be read as a boolean.
      boolean focus =
          map == null || map.get("focus") == null || Attributes.getBoolean(map.get("focus"), true);
      onFocus(focus);
    }
  }

  public boolean isAttributeSupMarginAuto() {
    return false;
  }

  public boolean isBackgroundColorSet() {
    return isBackgroundColorSet;
  }

  public boolean isContainerListView() {
    return false;
  }

  public boolean isContainsTransitionProperty(String name, String type) {
    // Transition properties are keyed by state type. The "normal" entry is used only when the
    // entry for the requested type is missing or empty. "all" matches every name, but the name
    // must still pass isTransitionApplicable and containsWidthOrHeight.
    if (!mStyleDomData.isEmpty() && mStyleDomData.containsKey("transitionProperty")) {
      Map<String, Object> styles = mStyleDomData.get("transitionProperty");
      if (styles != null) {
        if (styles.get(type) != null && !styles.get(type).toString().isEmpty()) {
          if (styles.get(type).toString().contains(name) || styles.get(type).toString().contains("all")) {
            return isTransitionApplicable(name) && containsWidthOrHeight(name, type);
          }
        } else if (styles.get("normal") != null) {
          return (styles.get("normal").toString().contains(name) || styles.get("normal").toString().contains("all"))
              && isTransitionApplicable(name) && containsWidthOrHeight(name, type);
        }
      }
    }
    return false;
  }

  public boolean isDisabled() {
    return !mHost.isEnabled();
  }

  /**
   * Disabled if this host or any ancestor's host is disabled. A component without a host counts as
   * enabled at its own level.
   */
  public boolean isEnable() {
    if (mHost != null && !mHost.isEnabled()) {
      return false;
    }
    QAComponent parent = getParent();
    if (parent == null) {
      return true;
    }

    return parent.isEnable();
  }

  public boolean isFixed() {
    return (mPosition != null) && mPosition.isFixed();
  }

  public boolean isGrayModeDisabledComponent() {
    return isGrayModeDisabledComponent;
  }

  public boolean isHeightDefined() {
    return heightDefined;
  }

  public boolean isLazy() {
    return mParent != null && mParent.isLazy();
  }

  public boolean isParentYogaLayout() {
    return mHost != null && mHost.getParent() instanceof FastYogaLayout;
  }

  public boolean isQuickCardRender() {
    return quickCardRender;
  }

  /**
   * if Swiper ,override this method.
   *
   * @return false by default.
   */
  public boolean isSwiper() {
    return false;
  }

  public boolean isTransitionApplicable(String grammar) {
    switch (grammar) {
      case "width":
      case "height":
      case "transform":
      case "opacity":
      case "backgroundColor":
      case "backgroundPosition": return true;
      default: return false;
    }
  }

  public boolean isWidthDefined() {
    return widthDefined;
  }

  public boolean isYogaLayout() {
    return mHost instanceof FastYogaLayout;
  }

  public void lazyApplyData() {
    if (TextUtils.isEmpty(langdirection)) {
      setLayoutDirection(langdirection);
    }
    // Data is applied first, then cached values, and the active pseudo-class is enabled last, so
    // it sees the final state.
    applyData(true);
    applyCache();
    enableActivePseudo();
  }

  /**
   * The order matters: the host must exist before gesture handling and the global layout listener
   * can be attached to it.
   */
  public T lazyCreateView() {
    mHost = createViewImpl();
    initGestureEvent(false);
    setGlobalLayoutListener();
    return mHost;
  }

  /**
   * merge styles.
   *
   * @param styles Styles to merge.
   */
  public void mergeStyles(Map<String, Map<String, Object>> styles, boolean notify) {
    if (styles == null || styles.size() == 0) {
      return;
    }
    for (Map.Entry<String, Map<String, Object>> entry : styles.entrySet()) {
      final String key = entry.getKey();
      // Only style keys that already exist in mStyleDomData are merged into the stored data. New
      // keys are not stored, but they are still passed to applyStyles.
      final Map<String, Object> finalStyle = mStyleDomData.get(key);
      if (finalStyle != null) {
        Map<String, Object> newStyle = styles.get(key);
        if (newStyle != null) {
          finalStyle.putAll(newStyle);
        }
      }
    }
    // Without a host, the merged data is only stored: nothing is applied and listeners are not
    // notified. This is the case while a lazy component has not created its view.
    if (mHost != null) {
      applyStyles(styles, true);
      if (notify) {
        for (OnDomDataChangeListener tmpl : mDomDataChangeListeners) {
          tmpl.onStylesChange(this, styles);
        }
      }
    }
  }
  public boolean needHandleActivePseudo() {
    // Active-pseudo handling needs both the switch and an active pseudo style. ScrollView and
    // RootLayout hosts are always excluded.
    return mNeedActivePseudo
        && mHasActivePseudo
        && !(mHost instanceof ScrollView)
        && !(mHost instanceof RootLayout);
  }

  public void notifyAppearStateChange(String appearence) {
    // Only "appear" and "disappear" fire events; any other value is ignored.
    if ("appear".equals(appearence)
        || "disappear".equals(appearence)) {
      fireEvent(appearence);
    }
  }

  /**
   * The parent scroller argument is ignored in this base class.
   */
  public void notifyAppearStateChange(String appearence, String pareentScroll) {
    notifyAppearStateChange(appearence);
  }

  @Override
  public void notifyDataChange() {
    FastLogUtils.d("Component", "called notifyDataChange method in QAComponent.");
  }

  @Override
  public void notifyItemChanged(int index) {
    FastLogUtils.d("Component", "called notifyItemChanged method in QAComponent.");
  }

  @Override
  public boolean onActivityBack() {
    return false;
  }

  @Override
  public void onActivityConfigurationChanged(Configuration newConfig) {

  }

  @Override
  public void onActivityCreate() {

  }

  @Override
  public void onActivityDestroy() {
    // Listeners are removed only if a host was created. The touch listener is unregistered only
    // when the instance's UI context is an Activity, and mInstance must be non-null.
    if (mHost != null) {
      mHost.getViewTreeObserver().removeOnGlobalLayoutListener(mOnSizeChangeLister);
      mHost.removeOnLayoutChangeListener(layoutChangeListener);
    }

    Context ctx = mInstance.getUIContext();
    if (ctx instanceof Activity) {
      TouchEventMgr.INST.unRegisterTouchListener((Activity) ctx);
    }
  }

  @Override
  public void onActivityPause() {

  }


  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  public boolean onCreateOptionsMenu(Menu menu) {
    return false;
  }

  @Override
  public void onActivityResume() {

  }

  @Override
  public void onActivityStart() {

  }

  @Override
  public void onActivityStop() {

  }

  /**
   * Called when component removed from tree.
   */
  public void onComponentRemoved() {}
}
