package com.taobao.weex.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.gesture.GestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.NetworkConnectivityMonitor;
import com.huawei.fastapp.quickcard.Watcher;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IElement;
import com.taobao.weex.IUserVisibleHint;
import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.IWXObject;
import com.taobao.weex.dom.flex.Attributes;
import com.taobao.weex.dom.flex.FloatUtil;
import com.taobao.weex.dom.flex.Spacing;
import com.taobao.weex.ui.component.animation.AnimationParser;
import com.taobao.weex.ui.component.animation.CSSAnimatorSet;
import com.taobao.weex.ui.view.CSSBackgroundDrawable;
import com.taobao.weex.ui.view.FastYogaLayout;
import com.taobao.weex.ui.view.LinearGradientDrawable;
import com.taobao.weex.ui.view.NinePatchRadiusDrawable;
import com.taobao.weex.ui.view.SizeBackgroundDrawable;
import com.taobao.weex.ui.view.border.BorderRadius;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * The parent class of all Weex's UI component.
 *
 */
@SuppressWarnings({"rawtypes", "deprecation", "unchecked"})
public abstract class WXComponent<T extends View> implements IWXObject, IWXActivityStateListener, IElement, IUserVisibleHint {

  private static boolean unzipStatus = false;

  // for quickcard
  private final Map<View, CSSBackgroundDrawable> cssBackgroundDrawableMap;
  private CSSAnimatorSet cssAnimatorSet;
  private Spacing paddingSpacing;
  protected boolean quickCardRender;
  private CSSBackgroundDrawable mCSSBackgroundDrawable;
  private StateChangeListener mStateChangeListener;
  protected String targetRef;
  private LinearGradientDrawable mGradientDrawable;
  private NinePatchRadiusDrawable mNinePatchRadiusDrawable;
  private SizeBackgroundDrawable mSize;
  /**
   * The real view for current component
   **/
  protected T mHost;
  protected YogaNode mNode;
  protected Context mContext;
  protected String langdirection;
  protected Map<String, Map<String, Object>> mStyleDomData;
  private View.OnFocusChangeListener mOnFocusChangeListener;
  private View.OnFocusChangeListener mBlurOnFocusChangeListener;
  private List<View.OnFocusChangeListener> focusChangeListenerList;
  private WXSDKInstance mInstance;
  private BorderRadius mBorderRadiusCache;
  private String mBackgroundImg;
  private Set<NetworkConnectivityMonitor.ConnectivityListener> connectivityListeners;

  public static boolean getUnzipStatus() {
    return unzipStatus;
  }

  /**
   * Copies the layers of the given drawable and places the CSS background drawable among them:
   * at cssIndex when it is set, otherwise inserted at insertIndex or appended when insertIndex is -1.
   */
  private Drawable[] getDrawables(LayerDrawable drawable, int layerCount, int cssIndex, int insertIndex) {
    int index = 0;
    Drawable[] drawables;
    if (cssIndex != -1) {
      drawables = new Drawable[layerCount];
      for (; index < layerCount; index++) {
        drawables[index] = drawable.getDrawable(index);
      }
      drawables[cssIndex] = getRealCssDrawable();
    } else {
      int newCount = layerCount + 1;
      drawables = new Drawable[newCount];
      if (insertIndex == -1) {
        for (; index < layerCount; index++) {
          drawables[index] = drawable.getDrawable(index);
        }
        drawables[layerCount] = getRealCssDrawable();
      } else {
        for (; index < newCount; index++) {
          if (index < insertIndex) {
            drawables[index] = drawable.getDrawable(index);
          } else if (index == insertIndex) {
            drawables[index] = getRealCssDrawable();
          } else {
            drawables[index] = drawable.getDrawable(index - 1);
          }
        }
      }
    }
    return drawables;
  }

  /**
   * Reads the view's location in window and its size, on the main thread; from other threads it
   * waits up to two seconds for the result.
   */
  private static void getLocationInWindow(View view, int[] outLocation, int[] outSize) {
    outLocation[0] = 0;
    outLocation[1] = 0;
    outSize[0] = 0;
    outSize[1] = 0;
    if (outLocation != null && outLocation.length >= 2 && outSize != null && outSize.length >= 2 && view != null) {
      // On the main thread the view is read directly. Posting and then waiting here would block
      // the very thread the posted task needs to run on.
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
        view.getLocationInWindow(outLocation);
        outSize[0] = view.getWidth();
        outSize[1] = view.getHeight();
        return;
      }
      CountDownLatch latch = new CountDownLatch(1);
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          try {
            view.getLocationInWindow(outLocation);
          } catch (Exception e) {
            FastLogUtils.e("Component", "getBoundingRect exception");
          }
          outSize[0] = view.getWidth();
          outSize[1] = view.getHeight();
          latch.countDown();
        }
      });
      try {
        // A timeout or interruption is only logged. The caller then gets whatever has been written
        // into the arrays by that point, starting from the zeros set above.
        if (!latch.await(2000L, TimeUnit.MILLISECONDS)) {
          FastLogUtils.e("Component", "getBoundingRect time out");
        }
      } catch (Exception e) {
        FastLogUtils.e("Component", "getBoundingRect interrupt");
      }
    }
  }

  private int getMarginTop(ViewGroup.MarginLayoutParams mMarginLayoutParams) {
    // Under a yoga parent the margin comes from the node, rounded to an int; otherwise from the
    // layout params. The same rule holds for all four margin getters.
    if (isParentYogaLayout()) {
      return Math.round(mNode.getMargin(YogaEdge.TOP).value);
    }

    return mMarginLayoutParams.topMargin;
  }

  private int getMarginBottom(ViewGroup.MarginLayoutParams mMarginLayoutParams) {
    if (isParentYogaLayout()) {
      return Math.round(mNode.getMargin(YogaEdge.BOTTOM).value);
    }

    return mMarginLayoutParams.bottomMargin;
  }

  private int getMarginLeft(ViewGroup.MarginLayoutParams mMarginLayoutParams) {
    if (isParentYogaLayout()) {
      return Math.round(mNode.getMargin(YogaEdge.LEFT).value);
    }

    return mMarginLayoutParams.leftMargin;
  }

  private int getMarginRight(ViewGroup.MarginLayoutParams mMarginLayoutParams) {
    if (isParentYogaLayout()) {
      return Math.round(mNode.getMargin(YogaEdge.RIGHT).value);
    }

    return mMarginLayoutParams.rightMargin;
  }

  /**
   * Padding for the given edge, falling back to the "all" spacing (index 8), else 0.
   */
  private float getPadSpacing(int edge) {
    if (!FloatUtil.isUndefined(paddingSpacing.get(edge))) {
      return paddingSpacing.get(edge);
    }
    // 0 is returned when neither the edge nor the "all" spacing is defined.
    if (!FloatUtil.isUndefined(paddingSpacing.get(8))) {
      return paddingSpacing.get(8);
    }
    return 0.0F;
  }

  private CSSBackgroundDrawable getRealCssDrawable() {
    // In quick-card mode each host view gets its own lazily created drawable, keyed by the current
    // mHost. Otherwise the single member drawable is used.
    if (quickCardRender) {
      CSSBackgroundDrawable drawable = cssBackgroundDrawableMap.get(mHost);
      if (drawable == null) {
        drawable = new CSSBackgroundDrawable();
        cssBackgroundDrawableMap.put(mHost, drawable);
      }
      return drawable;
    }
    return mCSSBackgroundDrawable;
  }

  private String getSysLayoutDirection() {
    Resources resources = getContext().getResources();
    Configuration config = resources.getConfiguration();

    // 0 is View.LAYOUT_DIRECTION_LTR; every other value is treated as rtl.
    return config.getLayoutDirection() == 0 ? "ltr" : "rtl";
  }

  private void removeConnectivityListeners() {
    // Only FastSDKInstance holds connectivity listeners. Setting the set to null makes repeat
    // calls do nothing.
    if (mInstance instanceof FastSDKInstance && connectivityListeners != null) {
      ((FastSDKInstance) mInstance).removeConnectivityListener(connectivityListeners);
      connectivityListeners.clear();
      connectivityListeners = null;
    }
  }

  public static void resetAllChildLayoutDirection(WXComponent component, Configuration newConfig) {
    if (newConfig == null) {
      return;
    }
    // Layout direction 1 is View.LAYOUT_DIRECTION_RTL; any other value maps to ltr. A null
    // configuration changes nothing.
    setChildrenLayoutDirection(component, null,
        newConfig.getLayoutDirection() == 1 ? "rtl" : "ltr");
  }

  // Only children without their own langdirection are recursed into, so a subtree with an explicit
  // direction keeps it. Children are updated before the component itself.
  private void setChildrenLayoutDirection(WXComponent component, String parentDirection) {
    if (component instanceof WXVContainer) {
      WXVContainer container = (WXVContainer) component;
      for (int i = 0, count = container.getChildCount(); i < count; i++) {
        WXComponent child = container.getChildAt(i);
        if (child.langdirection == null) {
          setChildrenLayoutDirection(child, parentDirection);
        }
      }
    }
    component.setDirectionFinally(parentDirection);
  }

  private static boolean isChildOfListItem(WXComponent component) {
    if (component == null) {
      return false;
    }
    //when the ancestors of the component had been the listItem.
    if (component.isContainerListView()) {
      return true;
    }
    return isChildOfListItem(component.getParent());
  }

  private static boolean isInvalidParam(String param) {
    // The literal strings "null" and "undefined" are treated the same as an empty value.
    return TextUtils.isEmpty(param) || "null".equals(param) || "undefined".equals(param);
  }

  private void initGestureEvent(boolean isOn) {
    if (mHost instanceof IGestureHost) {
      IGestureHost gestureHost = (IGestureHost) mHost;
      // The gesture delegate is created once per host. It is only pointed at this component when
      // isOn is true.
      if (gestureHost.getGesture() == null) {
        gestureHost.setGesture(new GestureDelegate(this, mContext));
      }
      if (isOn) {
        gestureHost.getGesture().updateComponent(this);
      }

    }
  }

  private void initYogaNode() {
    // The node is the host's own node if the host is a FastYogaLayout, the node the parent layout
    // keeps for the host if the parent is one, and null otherwise.
    if (mHost == null) {
      mNode = null;
    } else if (mHost instanceof FastYogaLayout) {
      mNode = ((FastYogaLayout) mHost).getYogaNode();
    } else if (mHost.getParent() instanceof FastYogaLayout) {
      mNode = CommonUtils.cast(mHost.getParent(), FastYogaLayout.class, false).getYogaNodeForView(mHost);
    } else {
      mNode = null;
    }
  }

  @Nullable
  private Object getStyleValue(String styleSelection, String key) {
    Map<String, Object> styleConfig = mStyleDomData.get(styleSelection);
    // Returns null when the selection has no style entry.
    if (styleConfig == null) {
      return null;
    }
    Object styleValue = styleConfig.get(key);
    return styleValue;
  }

  private boolean setAnimationName(Object animName) {
    CSSAnimatorSet animatorSet = null;
    if (animName != null
        && !(animName instanceof String && TextUtils.isEmpty((String) animName))) {
      // The set is created before parsing so the parser always receives an existing set to build
      // on.
      initAnimationSet();
      if (animName instanceof JSONArray) {
        animatorSet = AnimationParser.parse(getInstance(), this.cssAnimatorSet,
            (JSONArray) animName, this);
      } else if (animName instanceof String) {
        animatorSet = this.parseCssAnimatorSetFromStr((String) animName);
      } else {
        FastLogUtils.e("Component",
            "errparam animation name");
      }

      if (animatorSet != null) {
        this.cssAnimatorSet = animatorSet;
        return true;
      } else {
        // Parsing gave nothing, so the existing set is kept. The result is true only if that set
        // is not running; initAnimationSet above guarantees the set is not null.
        return !this.cssAnimatorSet.isRunning();
      }

    } else {
      // A null or empty name cancels any current animation and clears its dirty flag.
      if (cssAnimatorSet != null) {
        cssAnimatorSet.cancel();
        cssAnimatorSet.setDirty(false);
      }
      return true;
    }

  }

  private void initAnimationSet() {
    if (this.cssAnimatorSet == null) {
      this.cssAnimatorSet = new CSSAnimatorSet(this);
    }
  }

  private CSSAnimatorSet parseCssAnimatorSetFromStr(String animName) {
    CSSAnimatorSet animatorSet = null;
    try {
      // The name string must hold a JSON array. Any parse error is logged and yields null.
      JSONArray animations = JSON
          .parseArray(animName);
      animatorSet = AnimationParser.parse(getInstance(), this.cssAnimatorSet,
          animations, this);

    } catch (Exception e) {
      FastLogUtils.e("Component",
          "parse animation name err");
    }

    return animatorSet;
  }

  private void registerTouchEvent(String eventTypeLowerCase) {
    Context context = mInstance.getUIContext();
    if (!(context instanceof Activity)) {
      return;
    }

    // The listener is created and registered with TouchEventMgr once; later event types only add
    // codes to it. Nothing is registered when the UI context is not an Activity.
    if (commonTouchListener == null) {
      commonTouchListener = new CommonTouchListener();
      TouchEventMgr.INST.registerTouchListener((Activity) context, this, commonTouchListener);
    }

    switch (eventTypeLowerCase) {
      case "touchstart":
        // These codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
        commonTouchListener.registerEvent(0);
        break;
      case "touchmove":
        commonTouchListener.registerEvent(2);
        break;
      case "touchend":
        commonTouchListener.registerEvent(1);
        break;
      case "touchcancel":
        commonTouchListener.registerEvent(3);
        break;
      default:
        break;
    }
  }

  private boolean isListenFullscreenChange() {
    return getDomEvents().contains("fullscreenchange");
  }

  /**
   * Remove blur or focus event callback from component. Set {@link #mOnFocusChangeListener} or
   * {@link #mBlurOnFocusChangeListener} to null.
   *
   * @param focusOrBlur remove focus or blur event
   */
  private void removeEventBlur(String focusOrBlur) {
    if (focusOrBlur.equals("focus")) {
      focusChangeListenerList.remove(mOnFocusChangeListener);
      mOnFocusChangeListener = null;
    } else if (focusOrBlur.equals("blur")) {
      focusChangeListenerList.remove(mBlurOnFocusChangeListener);
      mBlurOnFocusChangeListener = null;
    } else {
      FastLogUtils.d("Component", "removeEventBlur Other cases.");
    }
    // Once neither focus nor blur listener is left, the list is dropped and the host's focus
    // listener is detached.
    if (mBlurOnFocusChangeListener == null && mOnFocusChangeListener == null) {
      focusChangeListenerList = null;
      mHost.setOnFocusChangeListener(null);
    }

  }

  private void onStateChangeWhenTouch(View view, String state, boolean enable) {
    // Routing through the listener requires quick-card mode, a listener and a view. In every other
    // case the state applies to this component.
    if (mStateChangeListener != null && quickCardRender && view != null) {
      mStateChangeListener.stateChangeOnTouch(view, state, enable);
    } else {
      onStateChanged(state, enable);
    }
  }

  /**
   * On ACTION_DOWN, records the ref of the innermost component under the touch point as targetRef.
   */
  private void onTouch(MotionEvent event) {
    if (event == null) {
      FastLogUtils.e("Component", "Touch event is null");
      return;
    }
    int x = Math.round(event.getRawX());
    int y = Math.round(event.getRawY());
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        WXComponent component = this;
        while (component != null) {
          View view = component.getHostView();
          if (!TouchEventMgr.INST.isPointInView(x, y, view)) {
            break;
          }

          targetRef = component.getRef();
          WXComponent targetComponent = null;
          if (component instanceof WXVContainer) {
            WXVContainer container = (WXVContainer) component;
            // Children are checked from last to first, so a later sibling wins over an earlier one
            // that overlaps it.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
              WXComponent child = container.getChildAt(i);
              if (child != null) {
                view = child.getHostView();
                if (TouchEventMgr.INST.isPointInView(x, y, view)) {
                  targetComponent = child;
                  break;
                }
              }
            }
          }
          component = targetComponent;
        }
        break;
    }
  }

  /**
   * Determine whether the STYLE value is valid
   */
  private boolean isTrue(Object styleValue) {
    if (null == styleValue) {
      // Null counts as valid. Only the strings null, none, undefined, 0 and false (any case) are
      // rejected. A Watcher is evaluated first, and a Watcher that yields null also counts as
      // valid.
      return true;
    }
    if (styleValue instanceof Watcher) {
      Object result = ((Watcher) styleValue).get();
      String value = result != null ? result.toString() : null;
      return !("null".equalsIgnoreCase(value) || "none".equalsIgnoreCase(value)
          || "undefined".equalsIgnoreCase(value) || "0".equalsIgnoreCase(value)
          || "false".equalsIgnoreCase(value));
    }
    String styleValueString = styleValue.toString();
    return !("null".equalsIgnoreCase(styleValueString)
        || "none".equalsIgnoreCase(styleValueString)
        || "undefined".equalsIgnoreCase(styleValueString)
        || "0".equalsIgnoreCase(styleValueString)
        || "false".equalsIgnoreCase(styleValueString));
  }

  @Nullable
  private CommonTouchListener commonTouchListener;

  private void setColorAutoCovert(boolean autoCovert) {
    // Applies only to a direct child of the root, or to a child of a Scroller that is itself a
    // direct child of the root.
    if (getParent() == getRootComponent() || getParent() instanceof Scroller && getParent().getParent() == getRootComponent()) {
      WXSDKInstance sdkInstance = getInstance();
      if (sdkInstance instanceof FastSDKInstance) {
        ((FastSDKInstance) sdkInstance).getDarkColorMapUtil().setColorAutoCovert(autoCovert);
      }
    }
  }

  private void setMarginAll(int margin, ViewGroup.LayoutParams mMarginLayoutParams) {
    // Under a yoga parent all four edges are set on the node. Otherwise only MarginLayoutParams
    // are changed, and other layout params are left alone.
    if (isParentYogaLayout()) {
      mNode.setMargin(YogaEdge.ALL, margin);
      return;
    }

    if (mMarginLayoutParams instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) mMarginLayoutParams).setMargins(margin, margin, margin, margin);
    }
  }

  private void setImageBackground(Drawable drawable) {
    Drawable originDrawable = mHost.getBackground();
    if (originDrawable == null) {
      mHost.setBackground(new LayerDrawable(new Drawable[]{drawable}));
    } else {
      if (originDrawable instanceof LayerDrawable) {
        LayerDrawable layerDrawable = ((LayerDrawable) originDrawable);
        int count = layerDrawable.getNumberOfLayers();
        int index = -1;
        // The first nine-patch or size layer is replaced by the new image. If there is none, the
        // image is appended on top. A background that is not a LayerDrawable stays underneath the
        // image.
        for (int i = 0; i < count; i++) {
          if (layerDrawable.getDrawable(i) instanceof NinePatchDrawable
              || layerDrawable.getDrawable(i) instanceof SizeBackgroundDrawable) {
            index = i;
            break;
          }
        }
        int drawableCount = index != -1 ? count : count + 1;
        Drawable[] drawables = new Drawable[drawableCount];
        for (int j = 0; j < count; j++) {
          drawables[j] = layerDrawable.getDrawable(j);
        }
        if (index == -1) {
          drawables[drawableCount - 1] = drawable;
        } else {
          drawables[index] = drawable;
        }
        drawables = deleteEmptyElement(drawables);
        // If deleteEmptyElement returns null, the current background is left as it is.
        if (drawables != null) {
          mHost.setBackground(new LayerDrawable(drawables));
        }
      } else {
        mHost.setBackground(new LayerDrawable(new Drawable[]{originDrawable, drawable}));
      }
    }
  }

  private void setBorderRadiusForPath(String style, float param, int unit) {
    // Empty style names, undefined or negative radii, and a missing host are ignored.
    if (TextUtils.isEmpty(style) || FloatUtil.isUndefined(param)
        || param < 0 || mHost == null) {
      return;
    }

    // One BorderRadius instance is shared with the gradient, size and nine-patch drawables, so
    // later edits reach all of them. An unknown style name still pushes the unchanged cache to
    // them.
    if (mBorderRadiusCache == null) {
      mBorderRadiusCache = new BorderRadius();
    }

    switch (style) {
      case "borderTopLeftRadius":
        mBorderRadiusCache.setTopLeftRadius(param, unit);
        break;
      case "borderTopRightRadius":
        mBorderRadiusCache.setTopRightRadius(param, unit);
        break;
      case "borderBottomLeftRadius":
        mBorderRadiusCache.setBottomLeftRadius(param, unit);
        break;
      case "borderBottomRightRadius":
        mBorderRadiusCache.setBottomRightRadius(param, unit);
        break;
      case "borderRadius":
        mBorderRadiusCache.setBorderRadius(param, unit);
        break;
      default:
        break;
    }

    if (mGradientDrawable != null) {
      mGradientDrawable.setBorderRadiusCache(mBorderRadiusCache);
    }
    if (mSize != null) {
      mSize.setBorderRadiusCache(mBorderRadiusCache);
    }
    if (mNinePatchRadiusDrawable != null) {
      mNinePatchRadiusDrawable.setBorderRadiusCache(mBorderRadiusCache);
    }
  }

  /**
   * Parse the background image
   *
   * @param image the background image value, optionally wrapped in url(...)
   */
  private void setBackgroundImageIfHasHomeZip(String image) {
    String tempImage = parseCSSUrl(image);
    // A value equal to the last one is ignored. The value is recorded even when there is no host
    // yet.
    if (TextUtils.equals(tempImage, mBackgroundImg)) {
      return;
    }
    mBackgroundImg = tempImage;

    if (null == mHost) {
      return;
    }

    // "transparent" keeps only the CSS background layers. After that, http/https URLs go to the
    // network loader, data:image/ URIs to the base64 decoder, and anything else to the local
    // loader.
    if ("transparent".equals(mBackgroundImg)) {
      mHost.setBackground(keepCssBackgroundDrawable());
    } else {
      final Uri uri = Uri.parse(mBackgroundImg);
      String scheme = uri.getScheme();
      if (!TextUtils.isEmpty(scheme) && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
        updateNetworkBackground(uri, mBackgroundImg);
      } else {
        if (!TextUtils.isEmpty(mBackgroundImg) && mBackgroundImg.startsWith("data:image/")) {
          updateBase64Background(uri);
        } else {
          updateLocalBackgroundIfHasHomeZip(mBackgroundImg);
        }
      }
    }
  }

  private String parseCSSUrl(String param) {
    if (!TextUtils.isEmpty(param)) {
      String regex = "^url\\(.*\\)$";
      // Example: url('bg.png') becomes bg.png. Quotes are stripped only when both ends carry the
      // same kind. Input that does not match url(...) is returned unchanged.
      if (Pattern.matches(regex, param)) {
        param = param.substring(4, param.length() - 1);
        if (param.length() > 1
            && ((param.charAt(0) == '"' && param.charAt(param.length() - 1) == '"')
            || (param.charAt(0) == '\'' && param.charAt(param.length() - 1) == '\''))) {
          param = param.substring(1, param.length() - 1);
        }
      }
    }
    return param;
  }

  private String getSnapshotStoragePath() {
    String canonicalCacheDir = FileUtil.getCacheCanonicalPath(getInstance());
    if (TextUtils.isEmpty(canonicalCacheDir)) {
      FastLogUtils.w("Component", "Failed get external path.");
      return null;
    }
    // Returns null if the cache path is unavailable or the snapshot directory cannot be created.
    File snapshotFileDirectory = new File(canonicalCacheDir + File.separator, "snapshot");
    if (!snapshotFileDirectory.exists() && !snapshotFileDirectory.mkdirs()) {
      FastLogUtils.w("Component", "create snapshot temp dir failed.");
      return null;
    }

    return FileUtil.getCanonicalPath(snapshotFileDirectory);
  }

  private void setAllBorderRadius(String style, Object param) {
    String radiusStr = Attributes.getString(param);
    float radius = 0;
    // A plain value is passed with unit 1. A percentage such as "50%" becomes 0.5 with unit 2. A
    // percentage that cannot be parsed is logged and nothing is set.
    if (radiusStr == null || !radiusStr.endsWith("%")) {
      radius = Attributes.getFloat(getInstance(), param, radius);
      setBorderRadius(style, radius, 1);
      setBorderRadiusForPath(style, radius, 1);
    } else {
      try {
        radius = Float.parseFloat(radiusStr.substring(0, radiusStr.indexOf("%"))) / 100;
        setBorderRadius(style, radius, 2);
        setBorderRadiusForPath(style, radius, 2);
      } catch (NumberFormatException e) {
        FastLogUtils.e("Component", "setAllBorderRadius NumberFormatException");
      }
    }
  }

  private LayerDrawable keepCssBackgroundDrawable() {
    LayerDrawable layerDrawable = null;
    Drawable oldDrawable = mHost.getBackground();
    if (oldDrawable instanceof LayerDrawable) {
      LayerDrawable old = (LayerDrawable) oldDrawable;
      int layerNum = old.getNumberOfLayers();
      List<Drawable> drawables = new ArrayList<>();
      for (int i = 0; i < layerNum; i++) {
        Drawable layer = old.getDrawable(i);
        if (layer instanceof CSSBackgroundDrawable) {
          drawables.add(layer);
        }
      }
      int layerDrawNum = drawables.size();
      // Returns null when the background is not a LayerDrawable or has no CSS layers. Passing null
      // to setBackground then clears the background.
      if (layerDrawNum > 0) {
        layerDrawable = new LayerDrawable(drawables.toArray(new Drawable[layerDrawNum]));
      }
    }
    return layerDrawable;
  }

  public interface StateChangeListener {
    void stateChangeOnTouch(View view, String state, boolean enable);
  }
}
