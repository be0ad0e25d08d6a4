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
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Message;
import android.util.SparseArray;
import android.view.Menu;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.module.animation.AnimationModule;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.ability.framework.QuickCardJsCallback;
import com.huawei.fastapp.quickcard.action.ActionException;
import com.huawei.fastapp.quickcard.action.QuickCardActions;
import com.huawei.fastapp.quickcard.i18n.I18nManager;
import com.huawei.fastapp.quickcard.i18n.I18nParser;
import com.huawei.fastapp.utils.BitmapUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.fastapp.utils.ThreadUtil;
import com.huawei.fastapp.utils.monitor.StatusMonitorManager;
import com.huawei.fastsdk.QuickCardExtraInfo;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.annotation.JSModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Result;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.ui.component.animation.MyAnimatorListenerAdapter;
import com.taobao.weex.ui.component.animation.Origin;
import com.taobao.weex.ui.component.animation.TimingFactory;
import com.taobao.weex.ui.component.animation.Transform;
import com.taobao.weex.ui.view.ComponentHost;
import com.taobao.weex.ui.view.RootLayout;
import com.taobao.weex.ui.view.ScrollView;
import com.taobao.weex.ui.view.SwipeDelegate;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXViewUtils;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.WeakHashMap;
import javax.net.ssl.HttpsURLConnection;
import org.apache.commons.jexl3.JxltEngine;

/**
 * The parent class of all Weex's UI component.
 *
 */
@SuppressWarnings({"rawtypes", "deprecation", "unchecked"})
public abstract class WXComponent<T extends View> implements IWXObject, IWXActivityStateListener, IElement, IUserVisibleHint {

  // Static, so one value is shared by every component in the process; in this class it is written
  // only by setUnzipStatus and read only by getUnzipStatus.
  private static boolean unzipStatus = false;

  // for quickcard
  private final Map<View, CSSBackgroundDrawable> cssBackgroundDrawableMap;
  // Created lazily by initAnimationSet, so every animation-related attribute writes into the same
  // set. applyStyles starts it once it is marked dirty, either at once when the host is attached
  // or from the pre-draw listener.
  private CSSAnimatorSet cssAnimatorSet;
  // Declared padding per Spacing edge (0 left, 1 top, 2 right, 3 bottom, 8 all), written by
  // setPadding and by the nine-patch chunk. applyStyles and setNinePatchBackground add the border
  // width to it to get the real padding.
  private Spacing paddingSpacing;
  // Selects the expression-driven mode: "${...}" values become Watchers, each host view gets its
  // own CSS background drawable, and events go to quickActions instead of the SDK instance.
  protected boolean quickCardRender;
  // CSS color and border drawable used when quickCardRender is off; in that mode
  // getRealCssDrawable returns this field as it is, which may be null.
  private CSSBackgroundDrawable mCSSBackgroundDrawable;
  private StateChangeListener mStateChangeListener;
  // Ref of the innermost component under the finger at the last ACTION_DOWN, sent with every
  // fireEvent to the instance so the handler can tell which element was actually touched.
  protected String targetRef;
  // The gradient, nine-patch and sized image drawables are kept so that later border radius or
  // width changes can be pushed into the layers that are already on screen.
  private LinearGradientDrawable mGradientDrawable;
  private NinePatchRadiusDrawable mNinePatchRadiusDrawable;
  private SizeBackgroundDrawable mSize;
  /**
   * The real view for current component
   **/
  protected T mHost;
  // Either the host's own node (host is a FastYogaLayout) or the node the parent FastYogaLayout
  // keeps for the host; null when neither applies, and most flex, margin and position setters then
  // do nothing for Yoga.
  protected YogaNode mNode;
  protected Context mContext;
  // Raw "dir" value as given: "ltr", "rtl", "auto" or anything else; null means the component
  // inherits the direction of its nearest ancestor that has one.
  protected String langdirection;
  // Style name mapped to its values per state, for example "normal" and "active"; currentStyle
  // picks which state's value is applied.
  protected Map<String, Map<String, Object>> mStyleDomData;
  private View.OnFocusChangeListener mOnFocusChangeListener;
  private View.OnFocusChangeListener mBlurOnFocusChangeListener;
  // Focus and blur listeners registered on the host; removeEventBlur sets the list to null once
  // both listeners are gone.
  private List<View.OnFocusChangeListener> focusChangeListenerList;
  private WXSDKInstance mInstance;
  private BorderRadius mBorderRadiusCache;
  private String mBackgroundImg;
  // Weak-keyed set built in addConnectivityListener, so this record alone does not keep a listener
  // alive; cleared by destroy through removeConnectivityListeners.
  private Set<NetworkConnectivityMonitor.ConnectivityListener> connectivityListeners;

  public static boolean getUnzipStatus() {
    return unzipStatus;
  }

  /**
   * Copies the layers of the given drawable and places the CSS background drawable among them:
   * at cssIndex when it is set, otherwise inserted at insertIndex or appended when insertIndex is -1.
   */
  private Drawable[] getDrawables(LayerDrawable drawable, int layerCount, int cssIndex, int insertIndex) {
    // Copies the existing layers in order and places the CSS drawable according to the indexes;
    // the result is only an array, and the caller builds the new LayerDrawable.
    int index = 0;
    Drawable[] drawables;
    if (cssIndex != -1) {
      drawables = new Drawable[layerCount];
      for (; index < layerCount; index++) {
        drawables[index] = drawable.getDrawable(index);
      }
      drawables[cssIndex] = getRealCssDrawable();
    } else {
      // No CSS layer exists yet, so the array grows by one slot for it.
      int newCount = layerCount + 1;
      drawables = new Drawable[newCount];
      if (insertIndex == -1) {
        for (; index < layerCount; index++) {
          drawables[index] = drawable.getDrawable(index);
        }
        drawables[layerCount] = getRealCssDrawable();
      } else {
        // Layers before insertIndex keep their slot, the CSS drawable takes insertIndex and the
        // rest shift up by one. For example three layers L0, L1, L2 with insertIndex 1 give [L0,
        // css, L1, L2].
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
    // The outputs are zeroed first, so a null view, an exception or a timed-out wait leaves zeros
    // rather than whatever the caller's arrays held.
    outLocation[0] = 0;
    outLocation[1] = 0;
    outSize[0] = 0;
    outSize[1] = 0;
    if (outLocation != null && outLocation.length >= 2 && outSize != null && outSize.length >= 2 && view != null) {
      // Reading directly on the main thread is required here: posting to the main looper and then
      // waiting would block the only thread that can run the posted task, and the wait would
      // always time out.
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
        view.getLocationInWindow(outLocation);
        outSize[0] = view.getWidth();
        outSize[1] = view.getHeight();
        return;
      }
      // From another thread the view is read on the main thread and this thread waits on the
      // latch; the size is written even when getLocationInWindow throws, so only the location can
      // stay zero.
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
        // Waits at most two seconds; on timeout the method returns with whatever the main thread
        // has written so far, which may still be all zeros.
        if (!latch.await(2000L, TimeUnit.MILLISECONDS)) {
          FastLogUtils.e("Component", "getBoundingRect time out");
        }
      } catch (Exception e) {
        FastLogUtils.e("Component", "getBoundingRect interrupt");
      }
    }
  }

  // Under a Yoga parent the margin lives in the node as a float and is rounded, so 12.5 becomes
  // 13; otherwise the value comes from the Android layout params. The three getters that follow
  // use the same rule for their edges.
  private int getMarginTop(ViewGroup.MarginLayoutParams mMarginLayoutParams) {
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
    // Resolves one edge by checking the specific edge first, then the "all" entry, then 0. For
    // example padding 8 with paddingLeft 4 gives 4 for the left edge and 8 for the top edge.
    if (!FloatUtil.isUndefined(paddingSpacing.get(edge))) {
      return paddingSpacing.get(edge);
    }
    if (!FloatUtil.isUndefined(paddingSpacing.get(8))) {
      return paddingSpacing.get(8);
    }
    return 0.0F;
  }

  // In quickCardRender mode one drawable is kept per host view and created on first request, so
  // the same component gets separate drawables if its host view changes. Otherwise the plain field
  // is returned and may be null.
  private CSSBackgroundDrawable getRealCssDrawable() {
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

  // Configuration.getLayoutDirection returns View.LAYOUT_DIRECTION_LTR (0) or
  // View.LAYOUT_DIRECTION_RTL, so anything other than 0 is reported as "rtl".
  private String getSysLayoutDirection() {
    Resources resources = getContext().getResources();
    Configuration config = resources.getConfiguration();

    return config.getLayoutDirection() == 0 ? "ltr" : "rtl";
  }

  // Unregisters the whole set from the FastSDKInstance in one call and drops it, so a later
  // addConnectivityListener starts with a new set.
  private void removeConnectivityListeners() {
    if (mInstance instanceof FastSDKInstance && connectivityListeners != null) {
      ((FastSDKInstance) mInstance).removeConnectivityListener(connectivityListeners);
      connectivityListeners.clear();
      connectivityListeners = null;
    }
  }

  // Walks the whole tree from the given component with no parent direction, so the root takes the
  // new configuration direction (1 is View.LAYOUT_DIRECTION_RTL) unless it or a descendant
  // declares its own ltr, rtl or auto.
  public static void resetAllChildLayoutDirection(WXComponent component, Configuration newConfig) {
    if (newConfig == null) {
      return;
    }
    setChildrenLayoutDirection(component, null,
        newConfig.getLayoutDirection() == 1 ? "rtl" : "ltr");
  }

  // Recursive walk that skips any child with its own langdirection, so that child and its whole
  // subtree keep their current direction. Children are visited before the component itself
  // receives the direction.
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

  // True when the component or any ancestor reports isContainerListView; setPositionMode uses it
  // to refuse fixed positioning inside a list.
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

  // Treats the strings "null" and "undefined", as well as an empty value, as unset; setWidth and
  // setHeight then fall back to wrap content.
  private static boolean isInvalidParam(String param) {
    return TextUtils.isEmpty(param) || "null".equals(param) || "undefined".equals(param);
  }

  // The gesture delegate is created once per host view. Only setHostView passes true, which also
  // rebinds the delegate to this component; createView passes false.
  private void initGestureEvent(boolean isOn) {
    if (mHost instanceof IGestureHost) {
      IGestureHost gestureHost = (IGestureHost) mHost;
      if (gestureHost.getGesture() == null) {
        gestureHost.setGesture(new GestureDelegate(this, mContext));
      }
      if (isOn) {
        gestureHost.getGesture().updateComponent(this);
      }

    }
  }

  // Re-derived whenever the host changes; a host not yet placed in a FastYogaLayout gets no node,
  // and applyAttrs and applyStyles call this again while mNode is still null.
  private void initYogaNode() {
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

  // Returns null when the style has no stored entry or the chosen state has no value; setAttribute
  // then applies each key's own default.
  @Nullable
  private Object getStyleValue(String styleSelection, String key) {
    Map<String, Object> styleConfig = mStyleDomData.get(styleSelection);
    if (styleConfig == null) {
      return null;
    }
    Object styleValue = styleConfig.get(key);
    return styleValue;
  }

  // Null or an empty string cancels the current animation and clears its dirty flag, so
  // applyStyles will not start it again. A JSONArray is parsed directly and a String is first
  // parsed as a JSON array. When parsing yields nothing, the result is true only if the existing
  // set is not running.
  private boolean setAnimationName(Object animName) {
    CSSAnimatorSet animatorSet = null;
    if (animName != null
        && !(animName instanceof String && TextUtils.isEmpty((String) animName))) {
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
        return !this.cssAnimatorSet.isRunning();
      }

    } else {
      if (cssAnimatorSet != null) {
        cssAnimatorSet.cancel();
        cssAnimatorSet.setDirty(false);
      }
      return true;
    }

  }

  // Lazy creation shared by every animation attribute, so duration, delay, origin and keyframes
  // all configure one set regardless of the order they arrive in.
  private void initAnimationSet() {
    if (this.cssAnimatorSet == null) {
      this.cssAnimatorSet = new CSSAnimatorSet(this);
    }
  }

  // Parse errors are logged and give null, which setAnimationName treats as "keep the current
  // set".
  private CSSAnimatorSet parseCssAnimatorSetFromStr(String animName) {
    CSSAnimatorSet animatorSet = null;
    try {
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

  // Only works when the UI context is an Activity, because TouchEventMgr registers per Activity.
  // One CommonTouchListener is registered per component, and each event name only adds its
  // MotionEvent action code (ACTION_DOWN 0, ACTION_UP 1, ACTION_MOVE 2, ACTION_CANCEL 3) to the
  // set the listener reports.
  private void registerTouchEvent(String eventTypeLowerCase) {
    Context context = mInstance.getUIContext();
    if (!(context instanceof Activity)) {
      return;
    }

    if (commonTouchListener == null) {
      commonTouchListener = new CommonTouchListener();
      TouchEventMgr.INST.registerTouchListener((Activity) context, this, commonTouchListener);
    }

    switch (eventTypeLowerCase) {
      case "touchstart":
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
    // Removes the focus or blur listener named by the argument; once neither remains the list is
    // dropped and the host's focus listener is cleared, so the host no longer dispatches focus
    // changes.
    if (focusOrBlur.equals("focus")) {
      focusChangeListenerList.remove(mOnFocusChangeListener);
      mOnFocusChangeListener = null;
    } else if (focusOrBlur.equals("blur")) {
      focusChangeListenerList.remove(mBlurOnFocusChangeListener);
      mBlurOnFocusChangeListener = null;
    } else {
      FastLogUtils.d("Component", "removeEventBlur Other cases.");
    }
    if (mBlurOnFocusChangeListener == null && mOnFocusChangeListener == null) {
      focusChangeListenerList = null;
      mHost.setOnFocusChangeListener(null);
    }

  }

  // An external StateChangeListener receives the touch state only in quickCardRender mode with a
  // view; otherwise the state is applied to this component through onStateChanged.
  private void onStateChangeWhenTouch(View view, String state, boolean enable) {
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
    // Only ACTION_DOWN is handled. Starting at this component, each level whose view contains the
    // point overwrites targetRef, and the walk then descends into the first child hit, so touching
    // B inside A inside this component leaves B's ref. A touch outside this component's view
    // leaves targetRef unchanged.
    if (event == null) {
      FastLogUtils.e("Component", "Touch event is null");
      return;
    }
    // Raw screen coordinates are used because isPointInView is given views from different levels
    // of the tree, which need one shared coordinate space.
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
            // Children are scanned from last to first because later children are drawn on top, so
            // the topmost overlapping child wins the hit test.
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
    // A null value counts as shown. Watchers are resolved to their current value first. The
    // strings "null", "none", "undefined", "0" and "false" in any case mean hidden, so "False"
    // hides and "1" shows.
    if (null == styleValue) {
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

  // Registered with TouchEventMgr on the first touch event name; null until then and when the UI
  // context is not an Activity.
  @Nullable
  private CommonTouchListener commonTouchListener;

  // Only acts for a direct child of the root, or a child of a Scroller that is itself a direct
  // child of the root (&& binds tighter than ||), and only on a FastSDKInstance, where it sets the
  // instance-wide automatic dark-color conversion.
  private void setColorAutoCovert(boolean autoCovert) {
    if (getParent() == getRootComponent() || getParent() instanceof Scroller && getParent().getParent() == getRootComponent()) {
      WXSDKInstance sdkInstance = getInstance();
      if (sdkInstance instanceof FastSDKInstance) {
        ((FastSDKInstance) sdkInstance).getDarkColorMapUtil().setColorAutoCovert(autoCovert);
      }
    }
  }

  // Under a Yoga parent one ALL-edge margin is set on the node; otherwise all four layout-param
  // margins are set, and params without margin fields are left unchanged.
  private void setMarginAll(int margin, ViewGroup.LayoutParams mMarginLayoutParams) {
    if (isParentYogaLayout()) {
      mNode.setMargin(YogaEdge.ALL, margin);
      return;
    }

    if (mMarginLayoutParams instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) mMarginLayoutParams).setMargins(margin, margin, margin, margin);
    }
  }

  // Installs an image layer on top of the current background. The first NinePatchDrawable or
  // SizeBackgroundDrawable layer is replaced in place; otherwise the image is appended as the top
  // layer. A non-layer background is kept as the bottom layer, so [css] becomes [css, image] and
  // [css, oldImage] becomes [css, image].
  private void setImageBackground(Drawable drawable) {
    Drawable originDrawable = mHost.getBackground();
    if (originDrawable == null) {
      mHost.setBackground(new LayerDrawable(new Drawable[]{drawable}));
    } else {
      if (originDrawable instanceof LayerDrawable) {
        LayerDrawable layerDrawable = ((LayerDrawable) originDrawable);
        int count = layerDrawable.getNumberOfLayers();
        int index = -1;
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
        // The new LayerDrawable is only installed when deleteEmptyElement returns an array; for a
        // null result the old background stays.
        drawables = deleteEmptyElement(drawables);
        if (drawables != null) {
          mHost.setBackground(new LayerDrawable(drawables));
        }
      } else {
        mHost.setBackground(new LayerDrawable(new Drawable[]{originDrawable, drawable}));
      }
    }
  }

  // Keeps all corner radii in one BorderRadius cache and pushes it into each image or gradient
  // layer already present. Unit 1 is a length and unit 2 a fraction from a percent, as chosen by
  // setAllBorderRadius. Empty, NaN or negative values and a missing host are ignored.
  private void setBorderRadiusForPath(String style, float param, int unit) {
    if (TextUtils.isEmpty(style) || FloatUtil.isUndefined(param)
        || param < 0 || mHost == null) {
      return;
    }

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
    // Returns early when the parsed URL equals the current one, so repeated identical styles do
    // not reload the image. mBackgroundImg is stored before the host check, so a later
    // updateBackground can still load it.
    String tempImage = parseCSSUrl(image);
    if (TextUtils.equals(tempImage, mBackgroundImg)) {
      return;
    }
    mBackgroundImg = tempImage;

    if (null == mHost) {
      return;
    }

    if ("transparent".equals(mBackgroundImg)) {
      // "transparent" keeps only the CSS color and border layers; when there are none,
      // keepCssBackgroundDrawable returns null and the background is cleared.
      mHost.setBackground(keepCssBackgroundDrawable());
    } else {
      final Uri uri = Uri.parse(mBackgroundImg);
      String scheme = uri.getScheme();
      // http and https go to the network loaders, "data:image/" values go through Fresco, and
      // everything else is treated as a local path that may not have been extracted yet.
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

  // Strips a CSS url(...) wrapper and one pair of matching quotes: url("a.png") and url(a.png)
  // both give a.png, while a plain "a.png" or a value with mismatched quotes is returned unchanged
  // apart from the wrapper.
  private String parseCSSUrl(String param) {
    if (!TextUtils.isEmpty(param)) {
      String regex = "^url\\(.*\\)$";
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

  // Snapshots go into a "snapshot" folder under the instance's cache directory, created on demand;
  // null means no usable path and the caller reports the failure to JavaScript.
  private String getSnapshotStoragePath() {
    String canonicalCacheDir = FileUtil.getCacheCanonicalPath(getInstance());
    if (TextUtils.isEmpty(canonicalCacheDir)) {
      FastLogUtils.w("Component", "Failed get external path.");
      return null;
    }
    File snapshotFileDirectory = new File(canonicalCacheDir + File.separator, "snapshot");
    if (!snapshotFileDirectory.exists() && !snapshotFileDirectory.mkdirs()) {
      FastLogUtils.w("Component", "create snapshot temp dir failed.");
      return null;
    }

    return FileUtil.getCanonicalPath(snapshotFileDirectory);
  }

  // A value ending in "%" becomes a fraction with unit 2, so "50%" gives 0.5; anything else is
  // read by Attributes.getFloat with unit 1. The same radius goes both to the CSS background and
  // to the image layers, and an unparsable percent such as "a%" is logged and nothing is set.
  private void setAllBorderRadius(String style, Object param) {
    String radiusStr = Attributes.getString(param);
    float radius = 0;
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

  // Builds a new LayerDrawable from only the CSSBackgroundDrawable layers of the current
  // background, dropping image and gradient layers; returns null when the background is not
  // layered or has no CSS layer.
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
      if (layerDrawNum > 0) {
        layerDrawable = new LayerDrawable(drawables.toArray(new Drawable[layerDrawNum]));
      }
    }
    return layerDrawable;
  }

  // Receives active-state changes for a touched view in place of this component's own
  // onStateChanged, and only in quickCardRender mode.
  public interface StateChangeListener {
    void stateChangeOnTouch(View view, String state, boolean enable);
  }

    // Static and shared by all components: file path to the first component that asked for a local
    // background file that did not exist yet. updateMissFile retries these loads, and
    // clearMissFileList empties the map for everyone.
    private static Map<String, WXComponent> backgroundImageMissFileList = new HashMap<>();

    /**VM.**/
    protected Vm quickVm;
    /**It's true when  set width for component. **/
    private boolean widthDefined;
    /** Position.**/
    protected WXComponent<T>.Position mPosition;
    private View.OnTouchListener targetRefOnTouchListener;

    // Watchers created while binding, keyed by attribute name or style ref; handed to quickVm
    // once, when the mounted flag is first set.
    private Vm.ReactiveDomData reactiveDomData;
    // Border widths for the image drawables; borderWidthSpacing holds the same widths for padding
    // arithmetic, and setBorderWidth keeps both in step.
    private Spacing mBorderWidth;

    private String backgroundSize;
    private String mBackgroundRepeat;
    private String mBackgroundPosition;

    // Under a Yoga parent the margin goes to the node. Otherwise it goes to the layout params and
    // is also recorded as a Position offset that marks the position dirty, so a fixed element's
    // root-layout margins include it. The other three edge setters below follow the same rule.
    private void setMarginBottom(int bottomMargin, ViewGroup.LayoutParams layoutParams) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.BOTTOM, bottomMargin);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = bottomMargin;
            mPosition.setMarginBottomOffset(bottomMargin);
        }
    }

    private void setMarginLeft(int leftMargin, ViewGroup.LayoutParams layoutParams) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.LEFT, leftMargin);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = leftMargin;
            mPosition.setMarginLeftOffset(leftMargin);
        }

    }

    private void setMarginRight(int rightMargin, ViewGroup.LayoutParams layoutParams) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.RIGHT, rightMargin);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = rightMargin;
            mPosition.setMarginRightOffset(rightMargin);
        }

    }

    private void setMarginTop(int topMargin, ViewGroup.LayoutParams layoutParams) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.TOP, topMargin);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
            mPosition.setMarginTopOffset(topMargin);
        }
    }

    // Draws a nine-patch image as the background. The chunk's own padding is used only when no
    // padding of any kind was declared, and each edge is padding plus border width, rounded: a
    // chunk left padding of 6 with a 1.4 border gives 7.
    private void setNinePatchBackground(Bitmap mBitmap, byte[] ninePatchChunk) {
        NinePatchChunk chunk = null;
        Rect paddings = null;
        chunk = NinePatchChunk.deserialize(ninePatchChunk);
        if(chunk!=null){
            paddings = chunk.mPaddings;
        }
        // spacing indexes: 0 left, 1 top, 2 right, 3 bottom, 8 all
        if (paddings != null
                && FloatUtil.isUndefined(paddingSpacing.get(8))
                && FloatUtil.isUndefined(paddingSpacing.get(0))
                && FloatUtil.isUndefined(paddingSpacing.get(2))
                && FloatUtil.isUndefined(paddingSpacing.get(1))
                && FloatUtil.isUndefined(paddingSpacing.get(3))) {
            // This write persists in paddingSpacing, so later applyStyles passes also include the
            // chunk padding.
            paddingSpacing.set(0, paddings.left);
            paddingSpacing.set(1, paddings.top);
            paddingSpacing.set(2, paddings.right);
            paddingSpacing.set(3, paddings.bottom);
        }
        int left = Math.round(getPadSpacing(0) + getBorderWidthSpacing(0));
        int top = Math.round(getPadSpacing(1) + getBorderWidthSpacing(1));
        int right = Math.round(getPadSpacing(2) + getBorderWidthSpacing(2));
        int bottom = Math.round(getPadSpacing(3) + getBorderWidthSpacing(3));
        Rect padding = new Rect(left, top, right, bottom);
        boolean mIsFastYogeLayout = mHost instanceof FastYogaLayout;
        // A FastYogaLayout host receives the padding through its Yoga node, so the drawable gets
        // an empty padding rect and the padding is not counted twice.
        mNinePatchRadiusDrawable = new NinePatchRadiusDrawable(mBitmap, ninePatchChunk, mIsFastYogeLayout ? new Rect() : padding, null);
        setImageBackground(mNinePatchRadiusDrawable);
        if (mBorderWidth != null) {
            mNinePatchRadiusDrawable.setBorderWidth(mBorderWidth);
        }
        if (mBorderRadiusCache != null) {
            mNinePatchRadiusDrawable.setBorderRadiusCache(mBorderRadiusCache);
        }
        if(mIsFastYogeLayout){
            mNode.setPadding(YogaEdge.LEFT,left);
            mNode.setPadding(YogaEdge.TOP,top);
            mNode.setPadding(YogaEdge.RIGHT,right);
            mNode.setPadding(YogaEdge.BOTTOM,bottom);
            // The node's padding changed, so the Yoga layout must be recomputed for children to
            // move inside the new padding.
            invalidateYogaLayout();
        }
    }

    // Registered once, under touch key 3, and only when the platform level check for 1040 passes;
    // the listener records targetRef on every touch without consuming it.
    private void setTargetRefTouchListener() {
        // when the min support version of platform after api 1040 and the targetRefOnTouchListener is not set
        if (targetRefOnTouchListener == null && FastSDKInstance.minPlatformVersionMatchStandardLevel(
                mInstance, 1040)) {
            targetRefOnTouchListener = new TargetRefOnTouchListener();
            addTouchListener(3, targetRefOnTouchListener);
        }
    }

    // Marks the width as unset in all three places: wrap content in the params, the widthDefined
    // flag, and NaN (auto) on the Yoga node.
    private void setUndefinedWidth(ViewGroup.LayoutParams layoutParams) {
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        widthDefined = false;
        if (mNode != null) {
            mNode.setWidth(Float.NaN);
        }
    }

    public static void setUnzipStatus(boolean status) {
        unzipStatus = status;
    }

    // Sets layout and text direction on the view and, for a FastYogaLayout, on its Yoga node as
    // well so flex rows flip. Any string other than "ltr" or "rtl" only logs and leaves the view
    // unchanged.
    protected static void setViewDirection(View view , String dir) {
        if (view instanceof FastYogaLayout) {
            YogaNode node = ((FastYogaLayout) view).getYogaNode();
            if ("ltr".equals(dir)) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                view.setTextDirection(View.TEXT_DIRECTION_LTR);
                node.setDirection(YogaDirection.LTR);
            } else if ("rtl".equals(dir)) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                view.setTextDirection(View.TEXT_DIRECTION_RTL);
                node.setDirection(YogaDirection.RTL);
            } else {
                FastLogUtils.e("Component", "unknown dir=" + dir);
            }
        } else if (view != null) {
            if ("ltr".equals(dir)) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                view.setTextDirection(View.TEXT_DIRECTION_LTR);
            } else if ("rtl".equals(dir)) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                view.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                FastLogUtils.e("Component", "unknown dir=" + dir);
            }
        } else {
            FastLogUtils.e("Component", "mHost=null");
        }
    }

    // Creates a watcher for every string in the state map that starts with "${", after adapting
    // old i18n syntax when needed. Returns true when the currently selected state key holds such
    // an expression; applyStyles then skips the direct apply outside data binding and waits for
    // the watcher. For {normal:"${c}", active:"red"} with key normal the result is true.
    private boolean transformExpression2Watcher(String ref, String key, Map<String, Object> styles) {
        boolean flag = false;
        for (Map.Entry<String, Object> entry: styles.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                String styleValue = value.toString();
                if (styleValue.startsWith("${")) {
                    // i18n rule adaption
                    if (I18nParser.isNeedAdapt(quickVm)
                            && I18nManager.isI18n(styleValue)) {
                        String i18nFormat = I18nParser.oldStandardAdapter(styleValue);
                        styleValue = i18nFormat;
                    }
                    watchStyle(ref, entry.getKey(), styleValue);
                    if (key.equals(entry.getKey())) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    // Reloads the stored background image, for example after size, repeat or position changed.
    // Unlike the first-time path, "transparent" clears the whole background and local files are
    // fetched without the missing-file check.
    private void updateBackground() {
        if (TextUtils.isEmpty(mBackgroundImg) || mHost == null){
            return;
        }
        if ("transparent".equals(mBackgroundImg)){
            mHost.setBackground(null);
            return;
        }
        Uri uri = Uri.parse(mBackgroundImg);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            updateNetworkBackground(uri, mBackgroundImg);
        } else if (!TextUtils.isEmpty(mBackgroundImg) && mBackgroundImg.startsWith("data:image/")) {
            updateBase64Background(uri);
        } else {
            final String filePath = FileUtil.transformToPath(getInstance(), mBackgroundImg);
            // Captured so a decode that finishes after the image has been changed again is dropped
            // rather than drawing the stale picture.
            final String lastBackgroundImg = mBackgroundImg;
            BitmapUtils.fetchLocalBitmap(filePath, new BitmapUtils.OnBitmapDecodedListener() {
                @Override
                public void onBitmapDecoded(Bitmap bitmap, String path) {
                    if (null != mHost && !TextUtils.isEmpty(path) && null != bitmap && filePath.equals(path)) {
                        if(!lastBackgroundImg.equals(mBackgroundImg)) {
                            FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                            return;
                        }

                        updateBackgroundWithBitmap(bitmap);
                    }
                }
            });
        }
    }

    // A bitmap carrying a valid nine-patch chunk becomes a stretchable nine-patch background.
    // Otherwise an existing SizeBackgroundDrawable layer holding the same bitmap is reused, a
    // different one is replaced by a new drawable, and the current size, repeat, position, border
    // width and radius are applied before it is installed.
    private void updateBackgroundWithBitmap(final Bitmap bitmap) {
        byte[] ninePatchChunk = bitmap.getNinePatchChunk();

        if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
            setNinePatchBackground(bitmap, ninePatchChunk);
        } else {
            boolean isUseOldDrawable = false;
            SizeBackgroundDrawable sizeBackgroundDrawable = null;
            Drawable drawable = mHost.getBackground();
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                for (int i = 0, size = layerDrawable.getNumberOfLayers(); i < size; i++) {
                    Drawable layerDrawableAt = layerDrawable.getDrawable(i);
                    if (layerDrawableAt instanceof SizeBackgroundDrawable) {
                        sizeBackgroundDrawable = (SizeBackgroundDrawable) layerDrawable.getDrawable(i);
                        // The replaced drawable is detached from the host before the new one is
                        // created, so the old one no longer points at this view.
                        if (sizeBackgroundDrawable.getBitmap() != bitmap) {
                            sizeBackgroundDrawable.setHostView(null);
                            sizeBackgroundDrawable = new SizeBackgroundDrawable(mHost.getResources(), bitmap, getInstance());
                        }
                        isUseOldDrawable = true;
                        break;
                    }
                }
            }
            if (!isUseOldDrawable) {
                sizeBackgroundDrawable = new SizeBackgroundDrawable(mHost.getResources(), bitmap, getInstance());
            }

            if (sizeBackgroundDrawable == null) return;
            mSize = sizeBackgroundDrawable;
            sizeBackgroundDrawable.setHostView(mHost);
            sizeBackgroundDrawable.setBackgroundSize(backgroundSize);
            sizeBackgroundDrawable.setBackgroundRepeat(mBackgroundRepeat);
            sizeBackgroundDrawable.setBackgroundPosition(mBackgroundPosition);
            setImageBackground(sizeBackgroundDrawable);
            if (mBorderWidth != null) {
                sizeBackgroundDrawable.setBorderWidth(mBorderWidth);
            }
            if (mBorderRadiusCache != null) {
                sizeBackgroundDrawable.setBorderRadiusCache(mBorderRadiusCache);
            }
        }

    }

    /**
     * update network background.
     * @param imgUri
     */
    private void updateBackgroundWithNet9PngImg(final String imgUri){
        // Downloads the image on a worker thread with HttpURLConnection instead of the image
        // pipeline, with 10-second connect and read timeouts and caching off, then hands the
        // decoded bitmap to the main thread. The result is ignored if the background image changed
        // meanwhile or the body could not be decoded.
        final String lastBackgroundImg = mBackgroundImg;
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    URL urlCon = new URL(imgUri);
                    HttpURLConnection urlConnection = CommonUtils.cast(urlCon.openConnection(), HttpURLConnection.class, true);
                    if (urlConnection instanceof HttpsURLConnection) {
                        // HTTPS connections get the SDK's socket settings before any request is
                        // made.
                        FastSDKSSLSettings.initSSLSocket((HttpsURLConnection) urlConnection);
                    }
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(10000); //毫秒
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setUseCaches(false);
                    in = urlConnection.getInputStream();
                    final Bitmap bitmapTmp = BitmapFactory.decodeStream(in);
                    ThreadUtil.INST.excuteInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!lastBackgroundImg.equals(mBackgroundImg)) {
                                FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                return;
                            }
                            // the response may not be a decodable image
                            if (bitmapTmp == null) {
                                return;
                            }
                            updateBackgroundWithBitmap(bitmapTmp);
                        }
                    });
                    in.close();
                } catch (FileNotFoundException e) {
                    FastLogUtils.e("[WXComponent] background load fail - FileNotFoundException");
                } catch (Exception e) {
                    FastLogUtils.e("[WXComponent] background load fail - Exception");
                } catch (OutOfMemoryError oe) {
                    // OutOfMemoryError is caught so a very large image only fails the background
                    // instead of ending the process.
                    FastLogUtils.e("[WXComponent] background load fail - decodeStream OutOfMemoryError");
                } finally {
                    IOUtils.closeQuietly(in);
                }
            }
        });
    }

    /**
     * update network background.
     * @param uri
     */
    private void updateBackgroundWithNetImg(final Uri uri) {
        // Loads through the Fresco pipeline, with the callback run on whichever thread delivers
        // the result (CallerThreadExecutor). The bitmap handed to a BaseBitmapDataSubscriber is
        // only valid during the callback, so a copy is made before switching to the main thread.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);

        final String lastBackgroundImg = mBackgroundImg;
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onFailureImpl(DataSource dataSource) {
                FastLogUtils.e("[WXComponent] background load fail");
            }

            @Override
            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                if (null != mHost && null != bitmap && !bitmap.isRecycled()){
                    final Bitmap resultBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                    if(null != resultBitmap && !resultBitmap.isRecycled()) {
                        ThreadUtil.INST.excuteInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!lastBackgroundImg.equals(mBackgroundImg)) {
                                    FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                    return;
                                }
                                updateBackgroundWithBitmap(resultBitmap);
                            }
                        });
                    }
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    // data: URIs are decoded by the same Fresco pipeline as network images.
    private void updateBase64Background(Uri uri) {
        updateBackgroundWithNetImg(uri);
    }

    // The first request for a missing file only records this component in the shared miss list and
    // returns; updateMissFile retries later. While the path is still listed, further requests from
    // any component do not load it either.
    private void updateLocalBackgroundIfHasHomeZip(final String imgUri) {
        final String filePath = FileUtil.transformToPath(getInstance(), imgUri);
        if (filePath == null) {
            return;
        }

        if (!new File(filePath).exists() && !backgroundImageMissFileList.containsKey(filePath)) {
            backgroundImageMissFileList.put(filePath, this);
            return;
        }

        if (!backgroundImageMissFileList.containsKey(filePath)) {
            final String lastBackgroundImg = mBackgroundImg;
            BitmapUtils.fetchLocalBitmap(filePath, new BitmapUtils.OnBitmapDecodedListener() {
                @Override
                public void onBitmapDecoded(Bitmap bitmap, String path) {
                    if (null != mHost && !TextUtils.isEmpty(path) && null != bitmap && filePath.equals(path)) {
                        if(!lastBackgroundImg.equals(mBackgroundImg)) {
                            FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                            return;
                        }

                        updateBackgroundWithBitmap(bitmap);
                    }
                }
            });
        }
    }

    // A URL ending in ".9.png", in any case, takes the separate downloader; other URLs go through
    // Fresco.
    private void updateNetworkBackground(Uri uri, String uriStr) {
        if (!TextUtils.isEmpty(uriStr) && uriStr.toLowerCase(Locale.ENGLISH).endsWith(".9.png")) {
            updateBackgroundWithNet9PngImg(uriStr);
        } else {
            updateBackgroundWithNetImg(uri);
        }
    }

    /**
     * Watches a style expression and merges its value into the styles when it changes.
     * @param ref Ref.
     * @param currentStyle  Style to be parsed.
     * @param depExpress Dep Express.
     */
    private void watchStyle(final String ref, final String currentStyle, String depExpress) {
        // Compiles the expression and, if that fails, watches nothing. When the value changes, the
        // callback merges {ref: {currentStyle: value}} into the styles. i18n expressions that need
        // no refresh during binding are only registered with quickVm as simple i18n data; other
        // refreshable expressions are stored under reactiveDomData.styles[ref][currentStyle].
        JxltEngine.Expression expression = createExpressionWithoutException(depExpress);
        if (null == expression) return;

        Watcher newWatcher = new Watcher(quickVm, depExpress, expression, new Watcher.Callback() {
            @Override
            public void run(Object value) {
                Map<String, Map<String, Object>> styles = new HashMap<>();
                Map<String, Object> styleObject  = new HashMap<>();
                styleObject.put(currentStyle, value);
                styles.put(ref, styleObject);
                mergeStyles(styles,true);
            }
        });
        if (I18nManager.isI18n(depExpress)) {
            if (!newWatcher.needRefreshInBinding()) {
                quickVm.addI18nSimpleData(this, ref, expression);
                return;
            } else {
                // for combination of i18n dep data and real dep data
                quickVm.addI18nComplexData(this, ref, expression);
            }
        }
        if (newWatcher.needRefreshInBinding()) {
            Map<String, Watcher> styleWatchers = reactiveDomData.styles.get(ref);
            if (null == styleWatchers) {
                styleWatchers = new HashMap<String, Watcher>();
                reactiveDomData.styles.put(ref, styleWatchers);

                // Repeat expressions are also indexed in repeatStyles, sharing the same inner map,
                // so later watchers for this ref appear in both indexes.
                if (newWatcher.isRepeatExpr()) {
                    reactiveDomData.repeatStyles.put(ref, styleWatchers);
                }
            }
            styleWatchers.put(currentStyle, newWatcher);
        }
    }

    @Override
    public void actionResult(Map<String, Object> bridgeInfo, Map<Object, Object> data, String message) {
        if (mInstance instanceof FastSDKInstance ) {
            new QuickCardJsCallback((FastSDKInstance)mInstance, bridgeInfo)
                    .invoke(Result.builder().
                                    call(message).
                                    data(data));
        } else {
            FastLogUtils.w("Component","do actionResult fail cause intance error");
        }
    }

    // Only for a FastSDKInstance; the listener is recorded here so destroy can unregister
    // everything this component added.
    public void addConnectivityListener(NetworkConnectivityMonitor.ConnectivityListener listener) {
        if (mInstance instanceof FastSDKInstance) {
            if (connectivityListeners == null) {
                connectivityListeners = Collections.newSetFromMap(new WeakHashMap<NetworkConnectivityMonitor.ConnectivityListener, Boolean>());
            }
            connectivityListeners.add(listener);
            ((FastSDKInstance) mInstance).addConnectivityListener(listener);
        }
    }

    // Never consumes the event, so the other touch listeners and the view's own handling still run
    // after targetRef is recorded.
    private class TargetRefOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            WXComponent.this.onTouch(motionEvent);
            // do not consume the event
            return false;
        }
    }
    // Static: image URI to the image view waiting for it; reportMissingImageError and
    // updateMissFile notify every entry and clearMissFileList empties the map.
    private static Map<Uri, IUpdateImageView> flexImageViewList =
            new HashMap<Uri, IUpdateImageView>();
    // Subclasses may turn this off to stop enableActivePseudo registering the active-state touch
    // listener.
    protected boolean mNeedActivePseudo = true;
    /**
     * If click and active exist at the same time, you need to set this parameter to true.
     */
    protected boolean mCanClickOnActive = false;
    private Map<String, Object> params;
    // Set by the "seereport" event; destroy then unregisters the component from
    // StatusMonitorManager.
    private boolean seeReport;
    // In quickCardRender mode ACTION_DOWN posts a message keyed by the view's hashCode, delayed by
    // mActiveDelay, and ACTION_UP or ACTION_CANCEL removes it, so a tap shorter than the delay
    // never shows the active state.
    private final Handler mActiveHandler;
    private long mActiveDelay;
    private Map<String, WXModule> mModules;
    private View.OnTouchListener mHostViewOnTouchListener;
    // Touch listeners by key: 0 floating popups (setId), 1 removed when the swipe event is
    // removed, 2 active pseudo-class, 3 target-ref tracking. A SparseArray keeps keys sorted, so
    // dispatch runs in key order.
    private SparseArray<View.OnTouchListener> mTouchListenerList;
    private View.OnClickListener mHostViewOnClickListener;
    private View.OnLongClickListener mHostViewOnLongClickListener;
    /**
     * Use flag bits to define whether the attribute is updated based on the status.
     */
    protected Map<String, Boolean> mStateAttrs;
    private IFComponentHolder mHolder;
    protected String mId;
    protected Map<String, Object> mAttrsDomData;
    protected Set<String> mEventDomData;
    protected List<OnDomDataChangeListener> mDomDataChangeListeners;
    protected List<OnDomTreeChangeListener> mDomTreeChangeListeners;
    protected boolean mLazyCreate;
    private boolean mHasActivePseudo;
    // Added to the host's ViewTreeObserver by the "resize" event and removed again by removeEvent.
    private ViewTreeObserver.OnGlobalLayoutListener mOnSizeChangeLister;

    /**
     * Dispatches a touch event to every registered touch listener.
     */
    class HostViewOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean consumed = false;
            if (mTouchListenerList != null) {
                for (int i = 0; i < mTouchListenerList.size(); i++) {
                    consumed |= mTouchListenerList.valueAt(i).onTouch(view, event);
                }
            }
            return consumed;
        }
    }

    public final void fireEvent(final String type) {
        fireEvent(type, null);
    }

    // Returns true when the name is handled. Touch, click and longpress use the gesture delegate
    // when the instance supports bubbling and the host is an IGestureHost, and otherwise install
    // plain listeners. An empty name or a missing host returns false, so events bound before the
    // view exists are only applied later by applyEvents.
    protected boolean addEvent(String type) {
        if (TextUtils.isEmpty(type) || mHost == null) {
            return false;
        }
        switch (type) {
            case "appear":
                addAppearEventToHost();
                return true;
            case "disappear":
                addDisappearEventToHost();
                return true;
            case "touchstart":
            case "touchmove":
            case "touchcancel":
            case "touchend":
            case "click":
            case "longpress":
                T hostView = mHost;
                if (GestureDelegate.isInstanceSupportBubble(getInstance()) && hostView instanceof IGestureHost) {
                    IGestureHost gestureHost = (IGestureHost) hostView;
                    if (gestureHost.getGesture() == null) {
                        gestureHost.setGesture(new GestureDelegate(this, mContext));
                    }
                    gestureHost.getGesture().updateComponent(this);
                    gestureHost.getGesture().registerEvent(type);
                } else {
                    if ("click".equals(type)) {
                        addClickEventToHost();
                    } else if ("longpress".equals(type)) {
                        addLongPressEventToHost();
                    } else {
                        registerTouchEvent(type);
                    }
                }
                return true;
            case "popmenu":
                addPopMenuClickEventToHost();
                return true;
            case "focus":
            case "blur":
                addBlurEventToHost(type);
                return true;
            case "swipe":
                addSwipeEventToHost();
                return true;
            case "seereport":
                seeReport = true;
                StatusMonitorManager.getInstance().regComponent(this);
                return true;
            case "_mediaquery_show":
                eventShow();
                return true;
            case "_mediaquery_hide":
                // The hide event runs only when the instance is not already marked hidden, and
                // marks it so repeated hide events do nothing until the flag is reset.
                if (mInstance instanceof FastSDKInstance) {
                    if (!((FastSDKInstance) mInstance).getHideStatus()) {
                        ((FastSDKInstance) mInstance).setHideStatus(true);
                        eventHide();
                    }
                }
                return true;
            case "resize":
                // Reports size changes through the shared global layout listener, which fires
                // "resize" only when the measured box actually changed.
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(mOnSizeChangeLister);
                return true;
            default:
                return false;
        }
    }

    @JSMethod(promise = false, uiThread = false)
    public void addEventListener(String animatorType, JSCallback callback) {
        if (!TextUtils.isEmpty(animatorType) && callback != null) {
            initAnimationSet();
            cssAnimatorSet.addMyAnimatorListenerAdapter(new MyAnimatorListenerAdapter(animatorType, callback));
        } else {
            FastLogUtils.e("addEventListener", "animatorType or callback is null.");
        }
    }

    public void addModule(String name, WXModule module) {
        mModules.put(name, module);
    }

    public void addOnDomDataChangeListener(OnDomDataChangeListener listener) {
        mDomDataChangeListeners.add(listener);
    }

    public void addOnDomTreeChangeListener(OnDomTreeChangeListener listener) {
        mDomTreeChangeListeners.add(listener);
    }

    /**
     * Registers a touch listener under the given key; all registered listeners share one host listener.
     */
    public void addTouchListener(int type, @NonNull View.OnTouchListener listener) {
        // A listener under an existing key replaces the earlier one. All keys share one
        // HostViewOnTouchListener on the host; without a host the listener is only recorded in the
        // map.
        if (mTouchListenerList == null) {
            mTouchListenerList = new SparseArray<>();
        }
        mTouchListenerList.put(type, listener);
        if (mHostViewOnTouchListener == null) {
            mHostViewOnTouchListener = new HostViewOnTouchListener();
        }
        if (mHost != null) {
            mHost.setOnTouchListener(mHostViewOnTouchListener);
        }
    }

    /**
     * register active pseudo-class touch listener
     */
    public void enableActivePseudo() {
        // If IGestureHost is used, GestureDelegate processing is used. The ontouch is not unified.
        if (GestureDelegate.isInstanceSupportBubble(getInstance())) {
            return;
        }

        if (mNeedActivePseudo && mHasActivePseudo) {
            if (mHost instanceof ScrollView || mHost instanceof RootLayout) {
                return;
            }

            if (mTouchListenerList != null) {
                if (null != mTouchListenerList.get(2)) { // a listener is already registered under this key
                    afterCheckListener();
                    return;
                }
            }

            // Decided once at registration. With no click or long-click listener the touch stream
            // must be consumed, because a view that ignores ACTION_DOWN never receives the
            // ACTION_UP that clears the active state; with one, returning false leaves click
            // handling to the view.
            final boolean consumed = (mHostViewOnClickListener == null && mHostViewOnLongClickListener == null
                    && !mCanClickOnActive);

            addTouchListener(2, new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (quickCardRender) {
                                mActiveHandler.removeMessages(v.hashCode());
                            }
                            onStateChangeWhenTouch(v, "active", false);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            if (quickCardRender) {
                                Message taskMsg = mActiveHandler.obtainMessage();
                                taskMsg.what = v.hashCode();
                                taskMsg.obj = v;
                                mActiveHandler.sendMessageDelayed(taskMsg, mActiveDelay);
                            } else {
                                onStateChangeWhenTouch(v, "active", true);
                            }
                            break;
                        default:
                            // Moves and any other actions are not consumed, so they still reach
                            // the view's own handling.
                            return false;
                    }
                    return consumed;
                }
            });
        }
    }

    /**
     * bind data holder
     *
     * @param holder component holder
     */
    public void bindHolder(IFComponentHolder holder) {
        this.mHolder = holder;
    }

    // Attributes are always merged into the stored data; they are applied and listeners are
    // notified only when a host exists, otherwise createView applies them later through applyData.
    public void bindAttrs(Map<String, Object> attrs) {
        if (attrs != null && attrs.size() != 0) {
            mAttrsDomData.putAll(attrs);
            if (mHost != null) {
                applyAttrs(attrs);
                for (OnDomDataChangeListener listener : mDomDataChangeListeners) {
                    listener.onAttrsChange(this, attrs);
                }
            }
        }
    }

    // Same rule as bindAttrs: stored at once, applied and reported only when a host exists.
    public void bindEvents(Set<String> events) {
        if (events != null && events.size() != 0) {
            mEventDomData.addAll(events);
            if (mHost != null) {
                applyEvents(events);
                for (OnDomDataChangeListener listener : mDomDataChangeListeners) {
                    listener.onEventsChange(this, events, true);
                }
            }
        }
    }

    // Stored before applying because currentStyle reads the style back from mStyleDomData while
    // choosing the active state.
    public void bindStyles(Map<String, Map<String, Object>> styles) {
        if (styles != null && styles.size() != 0) {
            mStyleDomData.putAll(styles);
            if (mHost != null) {
                applyStyles(styles);
                for (OnDomDataChangeListener listener : mDomDataChangeListeners) {
                    listener.onStylesChange(this, styles);
                }
            }
        }
    }

    public void callOnClick() {
        if (mHost != null) {
            mHost.callOnClick();
        }
    }

    public void applyStyles(Map<String, Map<String, Object>> styles) {
        applyStyles(styles, false);
    }

    public void applyAttrs(Map<String, Object> attrs) {
        applyAttrs(attrs, false);
    }

    public void applyEvents(Set<String> events) {
        if (events != null) {
            for (String event : events) {
                addEvent(event);
            }
        }
    }

    // Attributes, then styles, then events. forceUpdate is passed as the remove flag, which lets a
    // lazily created component apply its data anyway.
    protected void applyData(boolean forceUpdate) {
        applyAttrs(mAttrsDomData, forceUpdate);
        applyStyles(mStyleDomData, forceUpdate);
        applyEvents(mEventDomData);
    }

    /**
     * for lazy loading
     */
    public T createView() {
        // Lazily created components skip all of this and return the current host, which may be
        // null. enableActivePseudo runs after applyData so the click and long-click listeners it
        // inspects are already installed.
        if (!mLazyCreate) {
            mHost = createViewImpl();
            if (TextUtils.isEmpty(langdirection)) {
                setLayoutDirection(langdirection);
            }
            applyData(false);
            onRestoreInstanceState(params);
            enableActivePseudo();
            initGestureEvent(false);
        }
        return mHost;
    }

    /**
     * @param line
     * @return current value
     */
    protected String currentStyle(String line) {
        // Returns the first state that is set true in mStateAttrs and has a value for this style,
        // otherwise "normal"; which state wins when several are true follows the iteration order
        // of mStateAttrs.
        Map<String, Object> all = mStyleDomData.get(line);
        String cur = "normal";
        for (String state : mStateAttrs.keySet()) {
            if (mStateAttrs.get(state) && null != all.get(state)) {
                cur = state;
                break;
            }
        }
        return cur;
    }

    // Undoes registrations held elsewhere: appear and disappear bindings on the parent scroller,
    // the status monitor registration and the network connectivity listeners.
    public void destroy() {
        MixScrollable parentScroller = getParentScroller();
        if (parentScroller != null) {
            parentScroller.unbindAppearEvent(this);
            parentScroller.unbindDisappearEvent(this);
        }
        if (seeReport) {
            StatusMonitorManager.getInstance().unRegComponent(this);
        }
        removeConnectivityListeners();
    }

    /**
     * clear all cache
     */
    public void clearMissFileList() {
        // Clears the static maps shared by every component, not just entries this component added.
        backgroundImageMissFileList.clear();
        flexImageViewList.clear();
    }

    public Map<String, Object> getAttrsDomData() {
        return mAttrsDomData;
    }

    public final WXComponent findComponentById(final String uniqueId) {
        // An empty id never matches, so no traversal is done.
        if (TextUtils.isEmpty(uniqueId)) {
            return null;
        }

        return findComponentTraversal(uniqueId);
    }

    protected WXComponent findComponentTraversal(final String uniqueId) {
        // This base version only compares this component's own id.
        if (uniqueId.equals(mId)) {
            return this;
        } else {
            return null;
        }
    }

    @Override
    public Object execExpression(String expr) {
        try {
            return quickVm != null ? quickVm.executeExpr(expr, true) : null;
        } catch (ActionException exception) {
            FastLogUtils.e("Component", "execute expression error");
        }
        return null;
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FastYogaLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Reads current layout and style values back. Compound names are built from their parts:
    // "margin" gives [top, right, bottom, left], "borderWidth" and "borderColor" give the same
    // edge order.
    protected Object getAttribute(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        switch (name) {
            case "flexBasis":
                return getFlexBasis();
            case "flexGrow":
                return getFlexGrow();
            case "flexShrink":
                return getFlexShrink();
            case "flex":
                return new int[]{(Integer) getAttribute("flexGrow"), (Integer) getAttribute("flexShrink"),
                        (Integer) getAttribute("flexBasis")};
            case "paddingLeft":
            case "paddingTop":
            case "paddingBottom":
            case "paddingRight":
            case "padding":
                return getPadding(name);
            case "width":
                return getWidth();
            case "height":
                return getHeight();
            case "marginLeft":
            case "marginTop":
            case "marginBottom":
            case "marginRight":
                return getMargin(name);
            case "margin":
                return new int[]{(Integer) getAttribute("marginTop"), (Integer) getAttribute("marginRight"),
                        (Integer) getAttribute("marginBottom"), (Integer) getAttribute("marginLeft")};
            case "backgroundColor":
                return getBackgroundColor();
            case "backgroundSize":
                return backgroundSize;
            case "backgroundRepeat":
                return mBackgroundRepeat;
            case "backgroundPosition":
                return mBackgroundPosition;
            case "display":
                return getDisplay();
            case "borderWidth":
                return new float[]{CommonUtils.cast(getAttribute("borderTopWidth"), Float.class, true).floatValue(),
                        CommonUtils.cast(getAttribute("borderRightWidth"), Float.class, true).floatValue(),
                        CommonUtils.cast(getAttribute("borderBottomWidth"), Float.class, true).floatValue(),
                        CommonUtils.cast(getAttribute("borderLeftWidth"), Float.class, true).floatValue()};
            case "borderTopWidth":
            case "borderRightWidth":
            case "borderBottomWidth":
            case "borderLeftWidth":
                return getBorderWidth(name);
            case "borderColor":
                return new String[]{CommonUtils.cast(getAttribute("borderTopColor"), String.class, true),
                        CommonUtils.cast(getAttribute("borderRightColor"), String.class, true),
                        CommonUtils.cast(getAttribute("borderBottomColor"), String.class, true),
                        CommonUtils.cast(getAttribute("borderLeftColor"), String.class, true)};
            case "borderTopColor":
            case "borderRightColor":
            case "borderBottomColor":
            case "borderLeftColor":
                return getBorderColor(name);
            case "borderStyle":
                return getBorderStyle();
            case "opacity":
                return getOpacity();
            case "backgroundImage":
                return mBackgroundImg;
            case "disabled":
                return isDisabled();
            default:
                return null;
        }
    }

    // Integer.MAX_VALUE means there is no host or no CSS background drawable, as opposed to a real
    // color such as Color.TRANSPARENT.
    public int getBackgroundColor() {
        if (mHost != null && mCSSBackgroundDrawable != null) {
            return getOrCreateCSSBackground().getColor();
        }
        return Integer.MAX_VALUE;
    }

    public String getBackgroundImg() {
        return mBackgroundImg;
    }

    // Returns null for an unknown name, an empty name, a missing host or no CSS drawable; colors
    // are formatted by WXResourceUtils.getColorStr from the drawable's border colors.
    public String getBorderColor(String name) {
        String color = null;
        if (mHost != null && mCSSBackgroundDrawable != null && !TextUtils.isEmpty(name)) {
            // map the property name to the drawable's border edge index
            switch (name) {
                case "borderRightColor":
                    color = WXResourceUtils.getColorStr(getOrCreateCSSBackground().getBorderColor(2));
                    break;
                case "borderTopColor":
                    color = WXResourceUtils.getColorStr(getOrCreateCSSBackground().getBorderColor(1));
                    break;
                case "borderBottomColor":
                    color = WXResourceUtils.getColorStr(getOrCreateCSSBackground().getBorderColor(3));
                    break;
                case "borderLeftColor":
                    color = WXResourceUtils.getColorStr(getOrCreateCSSBackground().getBorderColor(0));
                    break;
                case "borderColor":
                    color = WXResourceUtils.getColorStr(getOrCreateCSSBackground().getBorderColor(8));
                    break;
                default:
                    break;
            }
        }
        return color;
    }

    /**
     * Returns the corner radius with its unit; falls back to the overall border radius when the corner is unset.
     */
    public String getBorderRadius(String name) {
        // Empty string when there is no host, no radius cache or an unknown name; otherwise the
        // radius is converted back from real pixels and suffixed with its unit text, so a corner
        // never set takes the shared borderRadius value and unit.
        String radius = "";
        if (mHost != null && mBorderRadiusCache != null && !TextUtils.isEmpty(name)) {
            switch (name) {
                case "borderTopLeftRadius": {
                    StringBuilder builder = new StringBuilder();
                    if (Float.isNaN(mBorderRadiusCache.getTopLeftRadius())) {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit()));
                    } else {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getTopLeftRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(
                                mBorderRadiusCache.getTopLeftRadiusUnit()));
                    }
                    radius = builder.toString();
                    break;
                }
                case "borderTopRightRadius": {
                    StringBuilder builder = new StringBuilder();
                    if (Float.isNaN(mBorderRadiusCache.getTopRightRadius())) {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit()));
                    } else {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getTopRightRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(
                                mBorderRadiusCache.getTopRightRadiusUnit()));
                    }
                    radius = builder.toString();
                    break;
                }
                case "borderBottomRightRadius": {
                    StringBuilder builder = new StringBuilder();
                    if (Float.isNaN(mBorderRadiusCache.getBottomRightRadius())) {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit()));
                    } else {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(),
                                mBorderRadiusCache.getBottomRightRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(
                                mBorderRadiusCache.getBottomRightRadiusUnit()));
                    }
                    radius = builder.toString();
                    break;
                }
                case "borderBottomLeftRadius": {
                    StringBuilder builder = new StringBuilder();
                    if (Float.isNaN(mBorderRadiusCache.getBottomLeftRadius())) {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit()));
                    } else {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(),
                                mBorderRadiusCache.getBottomLeftRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(
                                mBorderRadiusCache.getBottomLeftRadiusUnit()));
                    }
                    radius = builder.toString();
                    break;
                }
                default:
                    break;
            }
        }
        return radius;
    }

    public String getBorderStyle() {
        if (mHost != null && mCSSBackgroundDrawable != null) {
            return getOrCreateCSSBackground().getBorderStyle();
        }
        return null;
    }
    private QuickCardActions quickActions;
    private Transform transform;
    private SwipeDelegate swipeDelegate;
    private Object lastTransformValue;
    private Origin mOrigin;

    // The map only carries the state when its value actually changed, so firePseudoClass can run
    // with an empty map, for example when the state is set to true twice.
    public void onStateChanged(String statName, boolean state) {
        Map<String, Boolean> map = new HashMap<>(1);
        Boolean value = mStateAttrs.get(statName);
        if (value == null || !value.equals(state)) {
            mStateAttrs.put(statName, state);
            map.put(statName, state);
        }
        firePseudoClass(map);
    }

    public final void performRestoreInstanceState(Map savedInstanceState) {
        onRestoreInstanceState(savedInstanceState);
    }

    public final void performSaveInstanceState(Map<String, Object> outBundle) {
        onSaveInstanceState(outBundle);
    }

    // Only when this component has a listener set; the instance is asked to remove the listener
    // even when this component never added it.
    public void removeConnectivityListener(NetworkConnectivityMonitor.ConnectivityListener listener) {
        if (mInstance instanceof FastSDKInstance && connectivityListeners != null) {
            connectivityListeners.remove(listener);
            ((FastSDKInstance) mInstance).removeConnectivityListener(listener);
        }
    }

    /**
     * remove event with the event name
     *
     * @param event event name
     * @return whether the event was handled
     */
    protected boolean removeEvent(String event) {
        // Returns false for unknown names, an empty name or a missing host. Removing "swipe" drops
        // touch key 1 outside gesture-bubble mode and always forgets the swipe delegate.
        boolean isComponent = true;
        if (TextUtils.isEmpty(event) || mHost == null) {
            return false;
        }
        switch (event) {
            case "touchstart":
            case "touchmove":
            case "touchcancel":
            case "touchend":
            case "click":
            case "longpress":
                T view = mHost;
                if (GestureDelegate.isInstanceSupportBubble(getInstance()) && mHost instanceof IGestureHost) {
                    IGestureDelegate delegate = ((IGestureHost) view).getGesture();
                    if (delegate != null) {
                        delegate.removeEvent(event);
                    }
                } else if ("click".equals(event)) {
                    mHostViewOnClickListener = null;
                    mHost.setOnClickListener(null);
                } else if ("longpress".equals(event)) {
                    mHostViewOnLongClickListener = null;
                    mHost.setOnLongClickListener(null);
                } else {
                    FastLogUtils.d("Component", "other case");
                }
                break;
            case "swipe":
                if (!GestureDelegate.isInstanceSupportBubble(getInstance())) {
                    removeTouchListener(1);
                }
                swipeDelegate = null;
                break;
            case "appear":
                MixScrollable mixScrollable = getParentScroller();
                if (mixScrollable != null) {
                    mixScrollable.unbindAppearEvent(this);
                }
                break;
            case "disappear":
                MixScrollable mixScrollable2 = getParentScroller();
                if (mixScrollable2 != null) {
                    mixScrollable2.unbindDisappearEvent(this);
                }
                break;
            case "focus":
            case "blur":
                removeEventBlur(event);
                break;
            case "resize":
                mHost.getViewTreeObserver().removeOnGlobalLayoutListener(mOnSizeChangeLister);
                break;
            default:
                isComponent = false;
                break;
        }
        return isComponent;
    }

    // Events leave the stored data even when the host is missing and removeEvent therefore does
    // nothing; listeners are told with false that these events were removed.
    public void removeEvents(Set<String> events) {
        if (events != null) {
            mEventDomData.removeAll(events);
            Iterator<String> iterator = events.iterator();
            while (iterator.hasNext()) {
                removeEvent(iterator.next());
            }
            Iterator<OnDomDataChangeListener> changeIterator = mDomDataChangeListeners.iterator();
            while (changeIterator.hasNext()) {
                OnDomDataChangeListener domDataChangeListener = changeIterator.next();
                domDataChangeListener.onEventsChange(this, events, false);
            }
        }
    }

    /**
     * remove touch listener use index
     *
     * @param index index of the touch listener
     */
    public void removeTouchListener(int index) {
        // The host's touch listener is cleared only when no key remains; while other keys remain,
        // the shared dispatcher stays installed and skips the removed one.
        if (mTouchListenerList != null) {
            mTouchListenerList.remove(index);
            if (mTouchListenerList.size() == 0 && mHost != null) {
                mHost.setOnTouchListener(null);
            }
        }
    }

    // Each waiting image view is told on its own thread through post, then both static miss lists
    // are cleared for all components.
    public void reportMissingImageError() {
        if (flexImageViewList.size() > 0) {
            for (final Map.Entry<Uri, IUpdateImageView> entry : flexImageViewList.entrySet()) {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getValue().reportMissingImageError();
                    }
                });
            }
        }
        clearMissFileList();
    }

    /**
     * Retrieve attribute name or style named by the parameter
     *
     * @param key The attribute or style name
     * @return Object Attribute or style value
     */
    public Object retrieveAttr(String key) {
        return getAttribute(key);
    }

    // One waiting view per URI; a second registration for the same URI replaces the first.
    public void saveFlexImageView(Uri path, IUpdateImageView imageView) {
        flexImageViewList.put(path, imageView);
    }

    // Writes a single-page PDF sized to the host's current pixel size. Hosts that implement
    // IDrawBitmapView draw a bitmap (the given one or a fresh snapshot) instead of drawing the
    // view tree. Returns the canonical file path, or null after logging a write error; size and
    // bitmap failures are reported to the callback here.
    protected String saveForPdf(Bitmap bitmap, String folder, String fileName, JSCallback callback) {
        if (getHostView() == null || getHostView().getWidth() <= 0 || getHostView().getHeight() <= 0) {
            callbackJs(callback, Result.builder().fail("component view size is zero", 200));
            return null;
        }
        PdfDocument document = new PdfDocument();
        // The page is the host view's current pixel size, and 1 is the page number. A view that
        // has not been laid out yet is reported to the callback instead.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(getHostView().getWidth(),
                getHostView().getHeight(), 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmapAdjust = null;
        if (getHostView() instanceof IDrawBitmapView) {
            bitmapAdjust = bitmap == null ? getHostViewSnapshot() : bitmap;
            if (bitmapAdjust == null) {
                document.finishPage(page);
                document.close();
                callbackJs(callback, Result.builder().fail("Failed to create bitmap from component", 200));
                return null;
            }
            canvas.drawBitmap(bitmapAdjust, new Matrix(), paint);
        } else {
            getHostView().draw(canvas);
        }
        document.finishPage(page);
        File file = new File(folder, fileName);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            document.writeTo(stream);
            return file.getCanonicalPath();
        } catch (Exception e) {
            FastLogUtils.e("Component", "saveFileError");
        } finally {
            document.close();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    FastLogUtils.e("Component", "stream close failed!");
                }
            }
        }
        return null;
    }

    protected void saveSnapshotBitmap(Bitmap bitmap, String fileType, float quality, JSCallback callback) {
        // Files are named "<ref>-<current millis>.<type>" inside the snapshot folder, so repeated
        // snapshots of one component do not overwrite each other.
        String rootPath = getSnapshotStoragePath();
        if (TextUtils.isEmpty(rootPath)) {
            callbackJs(callback, Result.builder().fail("Failed to get hostView temporary storage path", 200));
            return;
        }
        String fileName = getRef() + "-" + System.currentTimeMillis() + "." + fileType;
        String targetPath;
        if ("pdf".equals(fileType)) {
            targetPath = saveForPdf(bitmap, rootPath, fileName, callback);
            // saveForPdf already reported size and bitmap failures to the callback; returning here
            // avoids a second callback for the same request.
            if (TextUtils.isEmpty(targetPath)) {
                return;
            }
            FastLogUtils.d("Component", "pdf path : " + targetPath);
        } else {
            bitmap = bitmap == null ? getHostViewSnapshot() : bitmap;
            if (bitmap == null) {
                callbackJs(callback, Result.builder().fail("Failed to create bitmap from component", 200));
                return;
            }
            targetPath = compressBitampIntoFile(bitmap, rootPath, fileName, fileType, quality);
        }
        // An empty path from either branch is reported with code 300; a success returns the path
        // converted to an app URI under "tempFilePath".
        if (TextUtils.isEmpty(targetPath)) {
            callbackJs(callback, Result.builder().fail("Save snapshot failed", 300));
        } else {
            if (getInstance() instanceof FastSDKInstance) {
                String uriFile = FileUtil.transformToUri(((FastSDKInstance) getInstance()).getAppContext(), targetPath);
                JSONObject object = new JSONObject();
                object.put("tempFilePath", uriFile);
                callbackJs(callback, Result.builder().success(object));
            } else {
                callbackJs(callback, Result.builder().fail("internal error", 200));
            }
        }
    }


    /**
     * save host view content to temp file path
     *
     * @param fileType path image type suffix
     * @param quality  image quality
     * @param callback js callback
     */
    protected void saveSnapshotToTempFilePath(String fileType, float quality, JSCallback callback) {
        saveSnapshotBitmap(null, fileType, quality, callback);
    }

    // Maps the CSS value to YogaAlign, with unknown values becoming AUTO. A Yoga layout component
    // uses its real view's node or the host's node, and any other host uses the node YogaUtil
    // finds for the view.
    public void setAlignSelf(String alignSelf) {
        YogaAlign mapping;
        if ("flex-start".equals(alignSelf)) {
            mapping = YogaAlign.FLEX_START;
        } else if ("flex-end".equals(alignSelf)) {
            mapping = YogaAlign.FLEX_END;
        } else if ("center".equals(alignSelf)) {
            mapping = YogaAlign.CENTER;
        } else if ("stretch".equals(alignSelf)) {
            mapping = YogaAlign.STRETCH;
        } else if ("baseline".equals(alignSelf)) {
            mapping = YogaAlign.BASELINE;
        } else {
            mapping = YogaAlign.AUTO;
        }
        if (isYogaLayout()) {
            FastYogaLayout yogaLayout;
            if (getRealView() instanceof FastYogaLayout) {
                yogaLayout = (FastYogaLayout) getRealView();
            } else {
                yogaLayout = (FastYogaLayout) mHost;
            }
            yogaLayout.getYogaNode().setAlignSelf(mapping);
        } else {
            YogaNode node = YogaUtil.getYogaNode((View) mHost);
            if (node != null) {
                node.setAlignSelf(mapping);
            }
        }
    }

    /**
     * Attribute setting interface
     *
     * @param attrs      attribute
     * @param attrsValue attribute value
     * @return whether the attribute was handled
     */
    protected boolean setAttribute(String attrs, Object attrsValue) {
        // Central dispatch from one style or attribute name to its setter. Watchers are resolved
        // to their current value first, and each key applies its own default when the value is
        // missing, such as flexShrink 1, opacity 1.0 and backgroundSize "100% 100%". Returns false
        // only for an empty name or a name outside the switch.
        boolean operationSuccessful = true;
        if (TextUtils.isEmpty(attrs)) {
            return false;
        }
        if (attrsValue instanceof Watcher) {
            attrsValue = ((Watcher) attrsValue).get();
        }
        switch (attrs) {
            case "borderTopRightRadius":
            case "borderBottomLeftRadius":
            case "borderTopLeftRadius":
            case "borderBottomRightRadius":
            case "borderRadius":
                setAllBorderRadius(attrs, attrsValue);
                break;
            case "paddingLeft":
            case "paddingTop":
            case "paddingBottom":
            case "paddingRight":
            case "padding":
                setPadding(attrs, Attributes.getFloat(getInstance(), attrsValue, 0));
                break;
            case "marginLeft":
            case "marginTop":
            case "marginBottom":
            case "marginRight":
            case "margin":
                // "auto" goes to setMarginAuto, which only works under a Yoga parent; any other
                // value is read as an int with default 0.
                String marginValue = Attributes.getString(attrsValue, "none");
                if ("auto".equals(marginValue)) {
                    setMarginAuto(attrs);
                } else {
                    setMargin(attrs, Attributes.getInt(getInstance(), attrsValue, 0));
                }
                break;
            case "top":
            case "right":
            case "bottom":
            case "left":
                // The default NaN means unset; Position stores the value and marks itself dirty
                // only when it changed.
                setPosition(attrs, Attributes.getFloat(getInstance(), attrsValue, Float.NaN));
                break;
            case "position":
                setPositionMode(Attributes.getString(attrsValue, "relative"));
                break;
            case "resizeWidth":
            case "width":
                // A null value becomes the string "null", which setWidth and setHeight treat as
                // unset and turn into wrap content.
                setWidth(String.valueOf(attrsValue));
                break;
            case "resizeHeight":
            case "height":
                setHeight(String.valueOf(attrsValue));
                break;
            case "backgroundColor":
                setBackgroundColor(Attributes.getString(attrsValue, "transparent"));
                break;
            case "id":
                setId(String.valueOf(attrsValue));
                break;
            case "background":
                setBackground(Attributes.getString(attrsValue, "transparent"));
                break;
            case "borderStyle":
            case "borderBottomStyle":
            case "borderLeftStyle":
            case "borderRightStyle":
            case "borderTopStyle":
                setBorderStyle(attrs, Attributes.getString(attrsValue, "SOLID"));
                break;
            case "borderLeftColor":
            case "borderRightColor":
            case "borderBottomColor":
            case "borderTopColor":
            case "borderColor":
                setBorderColor(attrs, Attributes.getString(attrsValue, "black"));
                break;
            case "borderLeftWidth":
            case "borderRightWidth":
            case "borderBottomWidth":
            case "borderTopWidth":
            case "borderWidth":
                setBorderWidth(attrs, Attributes.getFloat(getInstance(), attrsValue, 0));
                break;
            case "flex":
                // The flex shorthand sets grow to the value, shrink to 1 and basis to 0.
                setFlex(Attributes.getFloat(getInstance(), attrsValue, 0));
                break;
            case "flexShrink":
                setFlexShrink(Attributes.getFloat(getInstance(), attrsValue, 1));
                break;
            case "flexGrow":
                setFlexGrow(Attributes.getFloat(getInstance(), attrsValue, 0));
                break;
            case "flexBasis":
                setFlexBasis(Attributes.getFloat(getInstance(), attrsValue, -1));
                break;
            case "alignSelf":
                setAlignSelf(Attributes.getString(attrsValue, "auto"));
                break;
            case "animationName":
            case "animationKeyframes":
                // Both outcomes of setAnimationName lead to a true result, the break path through
                // operationSuccessful.
                if (setAnimationName(attrsValue)) {
                    return true;
                }
                break;
            case "animationDuration":
                initAnimationSet();
                cssAnimatorSet.setDuration(AnimationParser.getTime(Attributes.getString(attrsValue)));
                break;
            case "animationTimingFunction":
                initAnimationSet();
                cssAnimatorSet.setInterpolator(TimingFactory.getTiming(Attributes.getString(attrsValue,
                        "linear"), null));
                break;
            case "animationIterationCount":
                initAnimationSet();
                cssAnimatorSet.setRepeatCount(Attributes.getInt(getInstance(), attrsValue, 0));
                break;
            case "animationDelay":
                initAnimationSet();
                cssAnimatorSet.setStartDelay(AnimationParser.getTime(Attributes.getString(attrsValue)));
                break;
            case "animationFillMode":
                initAnimationSet();
                cssAnimatorSet.setFillMode(Attributes.getString(attrsValue, "none"));
                break;
            case "display":
                setDisplay(Attributes.getString(attrsValue, "flex"));
                break;
            // The last value is kept and a layout-change listener is added, because the transform
            // can depend on the view's measured size.
            case "transform":
                if (transform == null) {
                    transform = new Transform(this);
                }
                transform.parse(attrsValue, this);
                lastTransformValue = attrsValue;
                addLayoutChangeListener();
                break;
            case "transformOrigin":
                // "50% 50% 0" is the default when no origin is given; the origin is stored on the
                // shared animator set.
                String originStr = Attributes.getString(attrsValue, "50% 50% 0");
                mOrigin = new Origin(originStr);
                initAnimationSet();
                cssAnimatorSet.setOrigin(mOrigin);
                break;
            case "visibility":
                setVisibility(Attributes.getString(attrsValue, "visible"));
                break;
            case "opacity":
                setOpacity(Attributes.getFloat(getInstance(), attrsValue, 1.0f));
                break;
            case "backgroundImage":
                String image = Attributes.getString(attrsValue, "transparent");
                setBackgroundImageIfHasHomeZip(image);
                break;
            case "backgroundSize":
                setBackgroundSize(Attributes.getString(attrsValue, "100% 100%"));
                break;
            case "backgroundRepeat":
                setBackgroundRepeat(Attributes.getString(attrsValue, "repeat"));
                break;
            case "backgroundPosition":
                setBackgroundPosition(Attributes.getString(attrsValue, "0% 0%"));
                break;
            case "disabled":
                setDisabled(Attributes.getBoolean(attrsValue, false));
                break;
            case "show":
                // isTrue treats "0", "false", "none", "null" and "undefined" as hidden, so show:
                // "false" removes the view from layout.
                boolean isShow = isTrue(attrsValue);
                show(isShow);
                break;
            case "dir":
                setLayoutDirection(Attributes.getString(attrsValue, null));
                break;
            case "actions":
                // Actions only exist in quickCardRender mode; each new value replaces the previous
                // action set.
                if (quickCardRender) {
                    quickActions = new QuickCardActions(this);
                    quickActions.setActions(Attributes.getString(attrsValue, null));
                }
                break;
            case "focusable":
                setFocusable(attrsValue);
                break;
            case "colorAutoCovert":
                setColorAutoCovert(Attributes.getBoolean(attrsValue, true));
                break;
            default:
                operationSuccessful = false;
        }
        return operationSuccessful;
    }

    // Puts a gradient layer beneath the CSS color and border layer. A plain CSS drawable stops
    // painting its own color so the gradient shows; inside a layered background each CSS layer is
    // checked and color painting is switched back on only for "transparent". The new background
    // holds just the gradient and one CSS layer.
    public void setBackground(String background) {
        if (mHost != null) {
            LinearGradientDrawable gradientDrawable = new LinearGradientDrawable(background, getInstance());
            LayerDrawable bgDrawable = null;
            Drawable temp = mHost.getBackground();
            if (temp instanceof CSSBackgroundDrawable) {
                ((CSSBackgroundDrawable) temp).setNeedPaintBackgroundColor(false);
                bgDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, temp});
            } else if (temp instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) temp;
                int count = layerDrawable.getNumberOfLayers();
                for (int i = 0; i < count; ++i) {
                    Drawable oldDrawable = layerDrawable.getDrawable(i);
                    if (oldDrawable instanceof CSSBackgroundDrawable) {
                        CSSBackgroundDrawable cssOldDrawable = (CSSBackgroundDrawable) oldDrawable;
                        if (TextUtils.equals(background, "transparent")) {
                            cssOldDrawable.setNeedPaintBackgroundColor(true);
                        } else {
                            cssOldDrawable.setNeedPaintBackgroundColor(false);
                        }
                        bgDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, oldDrawable});
                    }
                }
            } else {
                FastLogUtils.d("Component", "setBackground Other cases.");
            }
            if (null != bgDrawable) {
                mHost.setBackground(bgDrawable);
            } else {
                mHost.setBackground(gradientDrawable);
            }
            mGradientDrawable = gradientDrawable;
            if (mBorderRadiusCache != null) {
                gradientDrawable.setBorderRadiusCache(mBorderRadiusCache);
            }
        }
    }

    // Parses the color; a transparent color creates no CSS drawable when there is none yet, so no
    // empty background layer appears.
    public void setBackgroundColor(String color) {
        if (TextUtils.isEmpty(color) || mHost == null) {
            return;
        }
        int bgColor = ResourceUtils.parseColor(color);
        // a transparent color creates no background drawable unless one exists already
        if (bgColor == Color.TRANSPARENT && getRealCssDrawable() == null) {
            return;
        }
        getOrCreateCSSBackground().setColor(bgColor);
    }

    /**
     * set component background image
     *
     * @param url imageUrl
     */
    public void setBackgroundImage(String url) {
        // The reload runs only when the parsed URL differs from the current one.
        String imageUrl = parseCSSUrl(url);
        if (!TextUtils.equals(imageUrl, mBackgroundImg)) {
            mBackgroundImg = imageUrl;
            updateBackground();
        }
    }

    // Size, repeat and position only take effect when the image is redrawn, so each change reloads
    // it; identical values do not.
    public void setBackgroundPosition(String position) {
        if (!TextUtils.equals(position, mBackgroundPosition)) {
            mBackgroundPosition = position;
            updateBackground();
        }
    }

    public void setBackgroundRepeat(String repeat) {
        if (!TextUtils.equals(repeat, mBackgroundRepeat)) {
            mBackgroundRepeat = repeat;
            updateBackground();
        }
    }

    public void setBackgroundSize(String size) {
        if (!TextUtils.equals(size, backgroundSize)) {
            backgroundSize = size;
            updateBackground();
        }
    }

    // Unknown names return without change. The edge index follows Spacing: 0 left, 1 top, 2 right,
    // 3 bottom, 8 all.
    public void setBorderColor(String borderStyle, String borderColor) {
        if (TextUtils.isEmpty(borderColor) || TextUtils.isEmpty(borderStyle) || mHost == null) {
            return;
        }
        int borderPosition;
        switch (borderStyle) {
            case "borderRightColor":
                borderPosition = 2;
                break;
            case "borderTopColor":
                borderPosition = 1;
                break;
            case "borderBottomColor":
                borderPosition = 3;
                break;
            case "borderLeftColor":
                borderPosition = 0;
                break;
            case "borderColor":
                borderPosition = 8;
                break;
            default:
                return;
        }
        int color = ResourceUtils.parseColor(borderColor);
        getOrCreateCSSBackground().setBorderColor(borderPosition, color);
    }
    // Border widths in the Spacing edge layout, added to padding in applyStyles and
    // setNinePatchBackground so content starts inside the border.
    private Spacing borderWidthSpacing;

    // Last direction applied through setDirectionFinally.
    protected String mDir;

    private String repeatExp;
    private int repeatIdx;
    protected Recycler parentRecycler;

    private FloatingOnTouchListener mFloatingOnTouchListener;
    private SetListenerCallback mSetListenerCallback;

    private QuickCardExtraInfo quickCardExtraInfo;
    // Fraction of the parent, so "50%" is stored as 0.5, and -1 for absolute sizes; copied into
    // fixed-position RootLayout params.
    private float percentWidth;
    private float percentHeight;
    private boolean heightDefined;

    public interface SetListenerCallback {
        void whenCheckListener();
    }

    // ACTION_DOWN looks up the floating popup registered under this component's id and consumes
    // the event only when one exists, so the matching ACTION_UP is delivered and shows the popup
    // anchored at the host.
    class FloatingOnTouchListener implements View.OnTouchListener {
        private Floating mFloating;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (TextUtils.isEmpty(mId)) {
                        return false;
                    }
                    mFloating = getRootComponent().getFloatingHelper().get(mId);
                    return mFloating != null;
                case MotionEvent.ACTION_UP:
                    if (mFloating != null) {
                        mFloating.show(mHost);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }

    // The type is passed through as the unit: 1 for a length and 2 for a percent fraction.
    public void setBorderRadius(String key, float radius, int type) {
        if (TextUtils.isEmpty(key) || FloatUtil.isUndefined(radius) || radius < 0) {
            return;
        }

        View host = mHost;
        if (host == null) {
            return;
        }

        getOrCreateCSSBackground().setBorderRadiusCache(key, radius, type);
    }

    public void setBorderStyle(String key, String style) {
        if (TextUtils.isEmpty(style)) {
            return;
        }

        View host = mHost;
        if (host == null) {
            return;
        }

        getOrCreateCSSBackground().setBorderStyle(key, style);
    }

    // Widths between 0 and 1 are raised to 1 so a hairline stays visible: 0.5 becomes 1 and 0
    // stays 0. The width is written three times: the padding spacing, the CSS background and
    // mBorderWidth for image layers, where a sized image is preferred over a nine-patch.
    public void setBorderWidth(String key, float width) {
        if (FloatUtil.isUndefined(width) || width < 0
            || TextUtils.isEmpty(key)) {
            return;
        }

        if (mHost == null) {
            return;
        }
        if (width > 0 && width < 1) {
            width = 1;
        }
        // Spacing edge index: 0 left, 1 top, 2 right, 3 bottom, 8 all
        int which;
        switch (key) {
            case "borderRightWidth":
                which = 2;
                break;
            case "borderTopWidth":
                which = 1;
                break;
            case "borderBottomWidth":
                which = 3;
                break;
            case "borderLeftWidth":
                which = 0;
                break;
            case "borderWidth":
                which = 8;
                break;
            default:
                return;
        }
        borderWidthSpacing.set(which, width);

        getOrCreateCSSBackground().setBorderWidth(which, width);
        setBorderWidth(which, width);
        if (mSize != null) {
            mSize.setBorderWidth(mBorderWidth);
        } else {
            if (mNinePatchRadiusDrawable != null) {
                mNinePatchRadiusDrawable.setBorderWidth(mBorderWidth);
            }
        }
    }

    // Applies the resolved direction to the host and remembers it; the recursive direction walkers
    // call this for every component they visit.
    protected void setDirectionFinally(String dir) {
        setViewDirection(mHost, dir);
        mDir = dir;
    }

    public void setDisabled(boolean disabled) {
        if (mHost != null) {
            mHost.setEnabled(!disabled);
        }
    }

    // flex: 2 becomes grow 2, shrink 1 and basis 0, so siblings share free space by their flex
    // values.
    public void setFlex(float flex) {
        if (mHost == null || mNode == null) {
            return;
        }
        setFlexGrow(flex);
        setFlexShrink(1);
        setFlexBasis(0);
    }

    // When disallowBasis() is true the basis is set to NaN (auto) whatever value was asked for.
    public void setFlexBasis(float flex) {
        if (mHost == null || mNode == null) {
            return;
        }

        if (disallowBasis()) {
            mNode.setFlexBasis(Float.NaN);
        } else {
            mNode.setFlexBasis(flex);
        }
    }

    public void setFlexGrow(float flexGrow) {
        if (mHost == null || mNode == null) {
            return;
        }
        mNode.setFlexGrow(flexGrow);
    }

    public void setFlexShrink(float flexShrink) {
        if (mHost == null || mNode == null) {
            return;
        }
        mNode.setFlexShrink(flexShrink);
    }

    // Any value other than "none" shows the view, so "block" behaves like "flex".
    public void setDisplay(String display) {
        if (TextUtils.isEmpty(display) || mHost == null) {
            return;
        }

        boolean isDisplay = !"none".equals(display);
        show(isDisplay);
    }

    // Accepts the strings "true" and "false" or a Boolean; anything else is logged and leaves
    // focusability unchanged. Touch-mode focus follows the same flag.
    public void setFocusable(Object object) {
        if (mHost == null) {
            return;
        }
        Boolean focusable = false;
        if ("true".equals(object)) {
            focusable = true;
        } else if ("false".equals(object)) {
            focusable = false;
        } else if (object instanceof Boolean) {
            focusable = (Boolean) object;
        } else {
            FastLogUtils.w("Component", "invalid focusable " + object);
            return;
        }
        mHost.setFocusable(focusable);
        mHost.setFocusableInTouchMode(focusable);
    }

    // The layout params are put back on the host first, so later edits to the same object take
    // effect. "50%" stores 0.5 and gives the Yoga node 50 percent; a bad percent falls back to
    // wrap content; other values are read as ints with wrap content as default. The position is
    // marked dirty so fixed params are rebuilt.
    public void setHeight(String height) {
        if (mHost == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
        mHost.setLayoutParams(layoutParams);

        if (isInvalidParam(height)) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            heightDefined = false;
            if (mNode != null) {
                mNode.setHeight(Float.NaN);
            }
        } else {
            if (height.endsWith("%")) {
                height = height.trim();
                try {
                    // For "50%" the substring before "%" is 50, stored as 0.5 and passed back to
                    // Yoga as 50.
                    percentHeight = Float.parseFloat(height.substring(0, height.indexOf("%"))) / 100.0f;
                    if (mNode != null) {
                        mNode.setHeightPercent(percentHeight * 100.0f);
                    }
                } catch (NumberFormatException e) {
                    // As the width: a number that cannot be parsed falls back to wrap content.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (mNode != null) {
                        mNode.setHeight(Float.NaN);
                    }
                }
            } else {
                percentHeight = -1;
                int computeHeight = Attributes.getInt(getInstance(), height, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.height = computeHeight;
                if (mNode != null) {
                    mNode.setHeight(computeHeight);
                }
            }
            heightDefined = true;
        }

        mPosition.dirty = true;
    }

    public void setHeightDefined(boolean heightDefined) {
        this.heightDefined = heightDefined;
    }

    public void setHost(T host) {
        this.mHost = host;
    }

    // Links a ComponentHost back to this component, rebinds the gesture delegate and re-derives
    // the Yoga node, which depends on where the new view sits.
    public void setHostView(View view) {
        if (view instanceof ComponentHost) {
            ((ComponentHost) view).setComponent(this);
        }
        this.mHost = (T) view;
        initGestureEvent(true);
        initYogaNode();
    }

    // In quickCardRender mode a host without an Android id receives the absolute hash of the id
    // string, so the view gets a numeric id. The floating touch listener goes under key 0 unless
    // gesture bubbling handles touches.
    public void setId(String id) {
        if (mHost == null) {
            return;
        }

        if (quickCardRender && mHost.getId() == View.NO_ID && !TextUtils.isEmpty(id)) {
            mHost.setId(Math.abs(id.hashCode()));
        }

        mId = id;
        if (mFloatingOnTouchListener == null) {
            mFloatingOnTouchListener = new FloatingOnTouchListener();
        }
        if (!GestureDelegate.isInstanceSupportBubble(getInstance())) {
            addTouchListener(0, mFloatingOnTouchListener);
        }
    }

    // "ltr" and "rtl" apply directly and "auto" resolves to the system direction. Any other value
    // inherits from the nearest ancestor with a langdirection, again resolving "auto", and falls
    // back to the system direction: under a parent with "rtl" a child with no dir gets rtl.
    public void setLayoutDirection(String direction) {
        langdirection = direction;
        if ("ltr".equals(direction) || "rtl".equals(direction) || "auto".equals(direction)) {
            setChildrenLayoutDirection(this, "auto".equals(direction) ?
                    getSysLayoutDirection() : direction);
        } else {
            WXComponent vcp = this.getParent();
            while (vcp != null) {
                if (vcp.langdirection == null) {
                    vcp = vcp.getParent();
                } else {
                    break;
                }
            }
            if (vcp != null && vcp.langdirection != null) {
                setChildrenLayoutDirection(this, "auto".equals(vcp.langdirection) ?
                        getSysLayoutDirection() : vcp.langdirection);
            } else {
                setChildrenLayoutDirection(this, getSysLayoutDirection());
            }
        }
    }

    public void setLazyCreate(boolean lazyCreate) {
        mLazyCreate = lazyCreate;
    }

    // Off a Yoga parent, Yoga-specific params are swapped for MarginLayoutParams so the margin
    // fields exist. Under a Yoga parent a component whose current display is "none" keeps its
    // margins unchanged.
    public void setMargin(String key, int px) {
        if (mHost == null) {
            return;
        }
        if (!isParentYogaLayout() && defaultLayoutParams() instanceof FastYogaLayout.LayoutParams) {
            mHost.setLayoutParams(new ViewGroup.MarginLayoutParams(defaultLayoutParams()));
        }
        if (isParentYogaLayout() && "none".equals(getCurStateStyleString("display", "flex"))) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
        if (key != null) {
            switch (key) {
                case "marginLeft":
                    setMarginLeft(px, layoutParams);
                    break;
                case "marginTop":
                    setMarginTop(px, layoutParams);
                    break;
                case "marginBottom":
                    setMarginBottom(px, layoutParams);
                    break;
                case "marginRight":
                    setMarginRight(px, layoutParams);
                    break;
                case "margin":
                    setMarginAll(px, layoutParams);
                    break;
                default:
                    break;
            }
        }
    }

    // Only under a Yoga parent whose component allows auto margins, and not while display is
    // "none". After setting auto edges, align-self is forced to FLEX_START when auto margins sit
    // across the parent's main axis, for example marginLeft auto in a column parent; otherwise the
    // declared alignSelf is applied again.
    public void setMarginAuto(String key) {
        if (mHost == null || key == null) {
            return;
        }
        if (!isParentYogaLayout()) {
            return;
        }
        WXComponent parent = getParent();
        if (parent != null && !parent.isAttributeSupMarginAuto()) {
            FastLogUtils.e("Component", "Only the child of Div, Stack and ListItem can use [margin:auto] attribute.");
            return;
        }
        if ("none".equals(getCurStateStyleString("display", "flex"))) {
            return;
        }

        switch (key) {
            case "marginLeft":
                mNode.setMarginAuto(YogaEdge.LEFT);
                break;
            case "marginTop":
                mNode.setMarginAuto(YogaEdge.TOP);
                break;
            case "marginBottom":
                mNode.setMarginAuto(YogaEdge.BOTTOM);
                break;
            case "marginRight":
                mNode.setMarginAuto(YogaEdge.RIGHT);
                break;
            case "margin":
                mNode.setMarginAuto(YogaEdge.TOP);
                mNode.setMarginAuto(YogaEdge.RIGHT);
                mNode.setMarginAuto(YogaEdge.BOTTOM);
                mNode.setMarginAuto(YogaEdge.LEFT);
                break;
            default:
                break;
        }
        YogaNode parentNode = mNode.getParent();
        if (parentNode == null) {
            return;
        }
        YogaFlexDirection parentDirection = parentNode.getFlexDirection();
        boolean isParentDirectionColumn = parentDirection == YogaFlexDirection.COLUMN
            || parentDirection == YogaFlexDirection.COLUMN_REVERSE;
        boolean isParentDirectionRow = parentDirection == YogaFlexDirection.ROW
            || parentDirection == YogaFlexDirection.ROW_REVERSE;
        boolean hasRowCenterAutoStyle = false;
        if ((mNode.getMargin(YogaEdge.LEFT).unit == YogaUnit.AUTO)
            || (mNode.getMargin(YogaEdge.RIGHT).unit == YogaUnit.AUTO)
            || (mNode.getMargin(YogaEdge.START).unit == YogaUnit.AUTO)
            || (mNode.getMargin(YogaEdge.END).unit == YogaUnit.AUTO)) {
            hasRowCenterAutoStyle = true;
        }
        boolean hasColumnCenterAutoStyle = false;
        if (mNode.getMargin(YogaEdge.TOP).unit == YogaUnit.AUTO
            || mNode.getMargin(YogaEdge.BOTTOM).unit == YogaUnit.AUTO) {
            hasColumnCenterAutoStyle = true;
        }
        boolean hasAllAroundAutoStyle = false;
        if ((mNode.getMargin(YogaEdge.ALL).unit == YogaUnit.AUTO)
            || ((hasRowCenterAutoStyle && isParentDirectionColumn))
            || ((hasColumnCenterAutoStyle && isParentDirectionRow))) {
            hasAllAroundAutoStyle = true;
        }
        if (!hasAllAroundAutoStyle) {
            String alignSelf = getCurStateStyleString("alignSelf", "auto");
            setAlignSelf(alignSelf);
        } else {
            mNode.setAlignSelf(YogaAlign.FLEX_START);
        }
    }

    // Values outside 0 to 1 are ignored; a hardware layer is set before changing alpha, and
    // nothing happens when the alpha already matches.
    public void setOpacity(float opacity) {
        if (FloatUtil.isUndefined(opacity) || opacity < 0 || opacity > 1) {
            return;
        }
        View host = mHost;
        if (host == null) {
            return;
        }

        if (host.getAlpha() != opacity) {
            host.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            host.setAlpha(opacity);
        }

    }

    // Only records the value; applyStyles turns it into real padding, adding border widths.
    // Negative values and unknown names are ignored.
    public void setPadding(String key, float val) {
        if (TextUtils.isEmpty(key) || val < 0) {
            return;
        }
        // Spacing edge index: 0 left, 1 top, 2 right, 3 bottom, 8 all
        int type;
        switch (key) {
            case "paddingLeft":
                type = 0;
                break;
            case "paddingTop":
                type = 1;
                break;
            case "paddingRight":
                type = 2;
                break;
            case "paddingBottom":
                type = 3;
                break;
            case "padding":
                type = 8;
                break;
            default:
                return;
        }
        paddingSpacing.set(type, val);
    }

    public void setParentRecycler(Recycler recyclerView) {
        parentRecycler = recyclerView;
    }

    // Only records the offset; Position applies it when applyStyles next runs.
    public void setPosition(String key, float val) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "left":
                mPosition.setLeftMargin(val);
                break;
            case "top":
                mPosition.setTopMargin(val);
                break;
            case "right":
                mPosition.setRightMargin(val);
                break;
            case "bottom":
                mPosition.setBottomMargin(val);
                break;
            default:
                break;
        }
    }

    public void setPositionMode(String key) {
        // fixed position is not allowed inside a list item
        if ("fixed".equals(key) && isChildOfListItem(this)) {
            return;
        }
        if (!TextUtils.isEmpty(key)) {
            mPosition.setMode(key);
        }
    }

    public void setQuickCardExtraInfo(QuickCardExtraInfo quickCardExtraInfo) {
        this.quickCardExtraInfo = quickCardExtraInfo;
    }

    public void setRepeatExp(String exp) {
        repeatExp = exp;
    }

    public void setRepeatIdx(int idx) {
        repeatIdx = idx;
    }

    public void setSetListenerCallback(SetListenerCallback setListenerCallback) {
        mSetListenerCallback = setListenerCallback;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        mStateChangeListener = stateChangeListener;
    }

    // Only "hidden" hides, and it uses INVISIBLE, which keeps the space; show(false) instead uses
    // GONE and removes the view from layout.
    public void setVisibility(String visibility) {
        if (TextUtils.isEmpty(visibility)) {
            return;
        }
        View host = mHost;
        if (host == null) {
            return;
        }
        int state = View.VISIBLE;
        if ("hidden".equals(visibility)) {
            state = View.INVISIBLE;
        }
        host.setVisibility(state);
    }

    // Same rules as setHeight: "50%" stores 0.5 and gives Yoga 50 percent, a bad percent or an
    // invalid value such as "undefined" becomes wrap content, and the position is marked dirty.
    public void setWidth(String width) {
        if (mHost == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
        mHost.setLayoutParams(layoutParams);
        if (isInvalidParam(width)) {
            setUndefinedWidth(layoutParams);
        } else {
            if (width.endsWith("%")) {
                width = width.trim();
                try {
                    percentWidth = Float.parseFloat(width.substring(0, width.indexOf("%"))) / 100.0f;
                    if (mNode != null) {
                        mNode.setWidthPercent(percentWidth * 100.0f);
                    }
                } catch (NumberFormatException e) {
                    setUndefinedWidth(layoutParams);
                }
            } else {
                percentWidth = -1;
                int computeWidth = Attributes.getInt(getInstance(), width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = computeWidth;
                if (mNode != null) {
                    mNode.setWidth(computeWidth);
                }
            }
            widthDefined = true;
        }
        mPosition.dirty = true;
    }

    public void setWidthDefined(boolean widthDefined) {
        this.widthDefined = widthDefined;
    }

    // Hides with GONE and also sets Yoga display to NONE, so the node drops out of flex layout as
    // well as drawing.
    public void show(boolean isShow) {
        T host = mHost;
        if (host != null) {
            host.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (mNode != null) {
                mNode.setDisplay(isShow ? YogaDisplay.FLEX : YogaDisplay.NONE);
            }
        }
    }

    @JSMethod
    public void toTempFilePath(String params, final JSCallback callBack) {
        String fileType = "png";
        float quality = 1;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsObj = JSON.parseObject(params);
                String fileTypeStr = paramsObj.getString("fileType");
                fileTypeStr = fileTypeStr == null ? "png" : fileTypeStr.toLowerCase();
                if ("jpg".equals(fileTypeStr) || "png".equals(fileTypeStr) || "pdf".equals(fileTypeStr)) {
                    fileType = fileTypeStr;
                }
                Float qualityObj = paramsObj.getFloat("quality");
                quality = qualityObj == null ? 1 : qualityObj;
                if (quality <= 0 || quality > 1) {
                    quality = 1;
                }
            } catch (Exception e) {
                FastLogUtils.e("Component", "Failed to parser param." + e.getMessage());
            }
        }
        saveSnapshotToTempFilePath(fileType, quality, callBack);
    }

    // On success each component waiting for a missing local file reloads it on its host's thread,
    // and each waiting image view refreshes itself. Both shared lists are cleared whether or not
    // the retry was requested.
    public void updateMissFile(Boolean isSuccess) {
        if (isSuccess) {
            if (backgroundImageMissFileList.size() > 0) {
                for (final Map.Entry<String, WXComponent> entry : backgroundImageMissFileList.entrySet()) {
                    final String lastBackgroundImage = entry.getKey();
                    final WXComponent wxComponent = entry.getValue();
                    // Posting to the host view moves the reload onto the UI thread and keeps it in
                    // order with other view work.
                    wxComponent.mHost.post(new Runnable() {
                        @Override
                        public void run() {
                            wxComponent.mBackgroundImg = lastBackgroundImage;
                            final String lastBackgroundImg = wxComponent.mBackgroundImg;
                            BitmapUtils.fetchLocalBitmap(lastBackgroundImg, new BitmapUtils.OnBitmapDecodedListener() {
                                @Override
                                public void onBitmapDecoded(Bitmap bitmap, String imagePath) {
                                    if (wxComponent.mHost == null || TextUtils.isEmpty(imagePath) ||
                                        bitmap == null || !lastBackgroundImage.equals(imagePath)) {
                                        FastLogUtils.e("image", "backgroundImage onFinalImageSet  fail");
                                        return;
                                    }
                                    // Skips the update when the component's background changed
                                    // while the file was decoding.
                                    if (!lastBackgroundImg.equals(wxComponent.mBackgroundImg)) {
                                        FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                        return;
                                    }
                                    wxComponent.updateBackgroundWithBitmap(bitmap);
                                }
                            });
                        }
                    });
                }
            }
            if (flexImageViewList.size() > 0) {
                for (final Map.Entry<Uri, IUpdateImageView> entry : flexImageViewList.entrySet()) {
                    entry.getValue().post(new Runnable() {
                        @Override
                        public void run() {
                            entry.getValue().maybeUpdateView();
                        }
                    });
                }
            }
        }
        clearMissFileList();
    }

    // Looks the style up by name in the app package first and falls back to the platform's
    // "android" package, since getIdentifier returns 0 for a name it cannot find.
    public Context wrapThemeContext(@NonNull String resStr, @NonNull String defaultResStr) {
        int themeResId;
        // theme style from the app package
        Resources resources = mContext.getResources();
        themeResId = resources.getIdentifier(resStr, "style", mContext.getPackageName());
        if (themeResId <= 0) {
            // fall back to the platform theme style
            themeResId = resources.getIdentifier(defaultResStr, "style", "android");
        }
        Context wrappedTheme = new ContextThemeWrapper(mContext, themeResId);
        return wrappedTheme;
    }

    // Ref of this component, sent as the event source with every fireEvent to the instance.
    protected String mRef;
    /**
     * Pre-draw listener added while a dirty animation waits for the host view to be attached.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;

    /**
     * Style key to the style state currently applied.
     */
    private Map<String, String> currentPseudoClass;
    // Attributes whose expression refers to a repeat item, held back here instead of being applied
    // or watched directly.
    protected Map<String, Object> mAttrsRepeatItemData;

    // Skips null or empty maps and lazily created components unless remove forces it. In
    // quickCardRender mode there are three passes: during repeat binding "${...}" values are
    // evaluated at once, during data binding each value is a Watcher read for its current value,
    // and on the first pass expressions become Watchers and are not applied yet. Literal values
    // are lowercased so "True" counts as a boolean state.
    public void applyAttrs(Map<String, Object> attrs, boolean remove) {
        if (attrs == null || attrs.size() == 0 || (mLazyCreate && !remove)) {
            return;
        }
        if (mNode == null) {
            initYogaNode();
        }
        Map<String, Boolean> effectiveState = new HashMap<>(attrs.size());
        for (Map.Entry<String, Object> entry : attrs.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            String strValue = null;
            if (quickCardRender) {
                if (quickVm.isBindingNormalRepeat()) {
                    // The loop expression itself is not an attribute to apply.
                    if (key.equals("c_for")) {
                        continue;
                    }
                    if (value != null) {
                        String expr = value.toString();
                        if (expr.startsWith("${")) {
                            value = quickVm.executeExpr(value.toString());
                            strValue = value != null ? value.toString().toLowerCase(Locale.US) : null;
                        } else {
                            strValue = expr.toLowerCase(Locale.US);
                        }
                    }
                } else if (quickVm.isBindingData()) {
                    try {
                        if (value != null) {
                            // In the data-binding pass stored values are Watchers; a wrong type or
                            // failing evaluation is logged and the raw value is applied instead.
                            value = ((Watcher) value).get();
                            strValue = value != null ? value.toString().toLowerCase(Locale.US) : null;
                        } else {
                            // A missing "show" value during binding hides the component.
                            if (key.equals("show")) {
                                value = false;
                                strValue = "false";
                            }
                        }
                    } catch (Exception e) {
                        FastLogUtils.e("Component", "bind data error.");
                    }
                } else {
                    if (value != null) {
                        String expr = value.toString();
                        // Repeat-item expressions are stashed for the repeat machinery; "actions"
                        // is excluded so it always reaches setAttribute.
                        if (!key.equals("actions") && quickVm.isInRepeat(expr)) {
                            mAttrsRepeatItemData.put(key, value);
                            continue;
                        }
                        if (expr.startsWith("${")) {
                            if (I18nParser.isNeedAdapt(quickVm) && I18nManager.isI18n(expr)) {
                                expr = I18nParser.oldStandardAdapter(expr);
                            }
                            final JxltEngine.Expression expression = createExpressionWithoutException(expr);
                            if (expression != null) {
                                final String watchKey = key;
                                Watcher watcher = new Watcher(quickVm, expr, expression, new Watcher.Callback() {
                                    @Override
                                    public void run(Object value) {
                                        Map<String, Object> bindAttr = new HashMap<>();
                                        bindAttr.put(watchKey, value);
                                        bindAttrs(bindAttr);
                                    }
                                });
                                if (I18nManager.isI18n(expr)) {
                                    if (watcher.needRefreshInBinding()) {
                                        quickVm.addI18nComplexData(this, watchKey, expression);
                                    } else {
                                        quickVm.addI18nSimpleData(this, watchKey, expression);
                                        // Simple i18n expressions are handled entirely by quickVm,
                                        // so no attribute watcher is stored for them.
                                        continue;
                                    }
                                }
                                if (watcher.needRefreshInBinding()) {
                                    reactiveDomData.attributes.put(watchKey, watcher);
                                }
                            }
                            // Expression attributes are not applied now; their watcher calls
                            // bindAttrs once a value is known.
                            continue;
                        } else {
                            strValue = expr.toLowerCase(Locale.US);
                        }
                    }
                }
            } else {
                strValue = value != null ? value.toString().toLowerCase(Locale.US) : null;
            }
            setAttribute(key, value);

            // Boolean-looking values also become pseudo-class states: disabled="true" sets the
            // "disabled" state, so currentStyle can pick that state's style values. An unchanged
            // state is skipped and not fired again.
            if ("true".equals(strValue) || "false".equals(strValue)) {
                final Boolean boolVal = Attributes.getBoolean(strValue, false);
                final Object existedVal = mStateAttrs.get(key);
                if (existedVal != null && existedVal == boolVal) {
                    continue;
                }

                mStateAttrs.put(key, boolVal);
                effectiveState.put(key, boolVal);
            }
        }
        if (quickCardRender) {
            // The first time watchers exist, the reactive data is handed to quickVm once and
            // pseudo-class firing and the layout pass are skipped; later calls fire changed states
            // and invalidate layout.
            if (!reactiveDomData.mounted && reactiveDomData.attributes.size() > 0) {
                reactiveDomData.refComponent = this;
                reactiveDomData.mounted = true;
                quickVm.addReactiveDomData(reactiveDomData);
            } else {
                firePseudoClass(effectiveState);
                invalidateYogaLayout();
            }
        } else {
            firePseudoClass(effectiveState);
            invalidateYogaLayout();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void applyStyles(Map<String, Map<String, Object>> styles, boolean remove) {
        if (styles == null || (mLazyCreate && !remove)) {
            return;
        }
        if (mNode == null) {
            initYogaNode();
        }
        Iterator<String> keys = styles.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            Map<String, Object> styMap = styles.get(key);
            // Remembers that an active style exists, which enableActivePseudo needs before it adds
            // the active touch listener.
            if (styMap.containsKey("active") && !mHasActivePseudo) {
                mHasActivePseudo = true;
            }
            Object value;
            String styName = currentStyle(key, styMap);
            if (quickCardRender) {
                // The value is applied when the current state holds no expression, or during data
                // binding when the watchers are being read.
                if (!transformExpression2Watcher(key, styName, styMap) || quickVm.isBindingData()) {
                    value = getStyleValue(key, styName);
                    if (quickVm.isBindingNormalRepeat() && value instanceof String) {
                        String expr = value.toString();
                        if (expr.startsWith("${") && expr.endsWith("}")) {
                            value = quickVm.executeExpr(expr);
                        }
                    }
                    setAttribute(key, value);
                } else {
                    continue;
                }
            } else {
                value = getStyleValue(key, styName);
                setAttribute(key, value);
            }
            if (mHost != null) {
                // Records which state each style is showing, so later state changes can tell what
                // is currently applied.
                currentPseudoClass.put(key, styName);
            }
        }
        if (quickCardRender) {
            if (!reactiveDomData.mounted && reactiveDomData.styles.size() > 0) {
                reactiveDomData.refComponent = this;
                reactiveDomData.mounted = true;
                quickVm.addReactiveDomData(reactiveDomData);
            }
        }
        // Padding 10 with a 2.4 border gives Math.round(12.4), which is 12; a FastYogaLayout host
        // receives it on its Yoga node, any other host on the view.
        int paddingLeft = Math.round(getPadSpacing(Spacing.LEFT) + getBorderWidthSpacing(Spacing
                .LEFT));
        int paddingTop = Math.round(getPadSpacing(Spacing.TOP) + getBorderWidthSpacing(Spacing
                .TOP));
        int paddingRight = Math.round(getPadSpacing(Spacing.RIGHT) + getBorderWidthSpacing(Spacing
                .RIGHT));
        int paddingBottom = Math.round(getPadSpacing(Spacing.BOTTOM) + getBorderWidthSpacing
                (Spacing.BOTTOM));
        if (mHost instanceof FastYogaLayout) {
            mNode.setPadding(YogaEdge.LEFT, paddingLeft);
            mNode.setPadding(YogaEdge.TOP, paddingTop);
            mNode.setPadding(YogaEdge.RIGHT, paddingRight);
            mNode.setPadding(YogaEdge.BOTTOM, paddingBottom);
        } else if (mHost != null) {
            mHost.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            FastLogUtils.d("Component", "applyStyles Other cases.");
        }
        if (mHost == null) {
            return;
        }

        if (mPosition != null) {
            mPosition.applyPosition();
        }

        //animation 
        if (cssAnimatorSet != null && cssAnimatorSet.isDirty()) {
            // A running animation is cancelled first so the restart uses the new values from the
            // beginning.
            if (cssAnimatorSet.isRunning()) {
                cssAnimatorSet.cancel();
            }

            // A host already attached starts the animation at once; otherwise the pre-draw
            // listener starts it right before the first frame.
            if (ViewCompat.isAttachedToWindow(mHost)) {
                cssAnimatorSet.start();
                invalidateYogaLayout();
                return;
            } else {
                mHost.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
            }
        }
        if (quickCardRender) {
            // In quickCardRender mode only the data-binding pass relayouts here; other passes rely
            // on later updates to do it.
            if (quickVm.isBindingData()) {
                invalidateYogaLayout();
            } else {
                //DO NOTHING
            }
        } else {
            invalidateYogaLayout();
        }
    }

    public final void fireEvent(String type, Map<String, Object> params) {
        fireEvent(type, params, null);
    }

    public void notifyAppearStateChange(String wxEventType) {
        // Only the appear and disappear states become events; other values are ignored.
        if ("appear".equals(wxEventType) || "disappear".equals(wxEventType)) {
            fireEvent(wxEventType);
        }
    }

    // In quickCardRender mode events only run the component's actions and are not sent to the
    // instance; otherwise the instance receives this ref, the touched target ref and the DOM
    // changes.
    protected final void fireEvent(String type, Map<String, Object> params, Map<String, Object> domChanges) {
        if (quickCardRender) {
            if (quickActions != null) {
                quickActions.doAction(type, params, domChanges);
            }
            return;
        }
        if (mInstance != null) {
            mInstance.fireEvent(mRef, targetRef, type, params, domChanges);
        }
    }

    /**
     * Picks the first style state that is currently active, otherwise the plain style.
     */
    private String currentStyle(String key, Map<String, Object> styMap) {
        // Returns the first state in this style's map that is currently true and has a value;
        // otherwise it falls back to the lookup over the stored style data, which is why
        // bindStyles stores before applying.
        for (String state : styMap.keySet()) {
            if (mStateAttrs.get(state) != null && mStateAttrs.get(state).booleanValue()
                    && styMap.get(state) != null) {
                return state;
            }
        }
        return currentStyle(key);
    }

    public void applyCache() {

    }

    // Subclasses build their concrete host view here; createView calls it once per non-lazy
    // creation.
    protected abstract T createViewImpl();

    // Containers that allow margin: auto return true; setMarginAuto checks the parent's answer.
    public boolean isAttributeSupMarginAuto() {
        return false;
    }

    // List containers return true, which disables fixed positioning for their descendants.
    public boolean isContainerListView() {
        return false;
    }

    public boolean isSwiper() {
        return false;
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityCreate() {

    }

    public void onComponentRemoved() {

    }

    protected void onCreate() {

    }

    @Override
    public boolean onActivityBack() {
        return false;
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    // Default result for a method name the component does not handle.
    protected Object onInvokeUnknownMethod(String method, JSONArray array) {
        return "";
    }

    protected void onRestoreInstanceState(Map<String, Object> savedState) {

    }

    protected void onSaveInstanceState(Map<String, Object> states) {

    }

    @Override
    public void onUserVisibleHint(boolean visible) {

    }

    public void recycleView() {

    }

    protected void vmDataChanged() {

    }

    // Reads a serialized nine-patch chunk in native byte order to get its padding rect and its
    // stretch and color tables.
    static class NinePatchChunk {
        public static final int NO_COLOR = 0x00000001;
        public static final int TRANSPARENT_COLOR = 0x00000000;

        public final Rect mPaddings = new Rect();

        public int[] mDivX;
        public int[] mDivY;
        public int[] mColor;

        public static NinePatchChunk deserialize(byte[] data) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            // A zero first byte means the chunk was never filled in, and null is returned.
            boolean mWasDeserialized = byteBuffer.get() != 0;
            if (!mWasDeserialized) {
                return null;
            }
            NinePatchChunk chunk = new NinePatchChunk();
            chunk.mDivX = new int[byteBuffer.get()];
            chunk.mDivY = new int[byteBuffer.get()];
            chunk.mColor = new int[byteBuffer.get()];

            // Both div tables must have a nonzero, even length; otherwise null is returned and no
            // chunk padding is used.
            if (!checkDivCount(chunk.mDivX.length) || !checkDivCount(chunk.mDivY.length)) {
                return null;
            }

            // skip 8 bytes
            byteBuffer.getInt();
            byteBuffer.getInt();

            // read left, right, top bottom
            chunk.mPaddings.left = byteBuffer.getInt();
            chunk.mPaddings.right = byteBuffer.getInt();
            chunk.mPaddings.top = byteBuffer.getInt();
            chunk.mPaddings.bottom = byteBuffer.getInt();

            // skip 4 bytes
            byteBuffer.getInt();

            readIntArray(chunk.mDivX, byteBuffer);
            readIntArray(chunk.mDivY, byteBuffer);
            readIntArray(chunk.mColor, byteBuffer);

            return chunk;
        }

        private static void readIntArray(int[] array, ByteBuffer buffer) {
            for (int i = 0, n = array.length; i < n; i++) {
                array[i] = buffer.getInt();
            }
        }

        private static boolean checkDivCount(int length) {
            return length != 0 && (length & 0x01) == 0;
        }
    }

    // Same guard as the string version: a transparent color creates no CSS drawable when none
    // exists yet.
    public void setBackgroundColor(int color) {
        if (mHost == null) {
            return;
        }
        if (color != Color.TRANSPARENT || getRealCssDrawable() != null) {
            getOrCreateCSSBackground().setColor(color);
        }

    }

    // Dismisses any floating popup anchored to this component before reporting the click.
    private class HostViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Floating floating = getRootComponent().getFloatingHelper().getFloating(WXComponent.this);
            if (floating != null) {
                floating.dismiss();
            }
            fireEvent("click");
        }
    }

    // Border widths for image layers, created on first use and written only when the value differs
    // from the raw stored width.
    public void setBorderWidth(int position, float width) {
        if (mBorderWidth == null) {
            mBorderWidth = new Spacing();
        }
        if (!FloatUtil.floatsEqual(mBorderWidth.getRaw(position), width)) {
            mBorderWidth.set(position, width);
        }
    }

    // Root-down walk where a component's own "ltr" or "rtl" wins, "auto" resets to the root
    // direction, and anything else inherits the parent's result. With a root direction of rtl,
    // child A with dir ltr gives ltr to its undeclared child B, while a sibling with dir auto gets
    // rtl.
    private static void setChildrenLayoutDirection(WXComponent parent,
                                                   String parentDirection, String rootDirection) {
        if (parent == null) {
            return;
        }
        String newDirection = parentDirection;
        if (parentDirection == null) {
            newDirection = rootDirection;
        }
        if ("ltr".equals(parent.langdirection) || "rtl".equals(parent.langdirection)) {
            newDirection = parent.langdirection;
        } else if ("auto".equals(parent.langdirection)) {
            newDirection = rootDirection;
        }
        if (parent instanceof WXVContainer) {
            WXVContainer viewParent = (WXVContainer) parent;
            for (int i = 0; i < viewParent.getChildCount(); i++) {
                setChildrenLayoutDirection(viewParent.getChildAt(i),
                        newDirection,
                        rootDirection);
            }
        }

        parent.setDirectionFinally(newDirection);
    }

    @JSModule(alias = "animate", module = AnimationModule.class, uiThread = false)
    public void animate(final Object option, final JSONObject callback) {

    }

    // Turns registered touch actions into touch events whose coordinates are in web pixels and
    // that carry touches and changedTouches lists.
    class CommonTouchListener implements TouchEventMgr.IFastappTouchEventListener {
        private List<Integer> registeredActions = new ArrayList<>();
        private JSONArray lastTouches = null;

        public void registerEvent(int action) {
            registeredActions.add(action);
        }

        /**
         * Converts a device-pixel coordinate into the page's web pixel units.
         */
        private float changeOutput(float webPx) {
            return WXViewUtils.getWebPxByWidth(WXComponent.this.getInstance(),
                    webPx);
        }

        private JSONObject cloneTouchObj(JSONObject touchObj) {
            JSONObject destTouchObj = new JSONObject();
            if (touchObj != null) {
                destTouchObj.put("identifier", touchObj.get("identifier"));
                destTouchObj.put("pageX", touchObj.get("pageX"));
                destTouchObj.put("pageY", touchObj.get("pageY"));
                destTouchObj.put("clientX", touchObj.get("clientX"));
                destTouchObj.put("clientY", touchObj.get("clientY"));
                destTouchObj.put("offsetX", touchObj.get("offsetX"));
                destTouchObj.put("offsetY", touchObj.get("offsetY"));
            }
            return destTouchObj;
        }

        /**
         * Merges two touch lists by identifier after sorting, keeping the current entry when both
         * hold the same pointer. Last ids [0, 1] and current ids [1, 2] give [0, current 1, 2];
         * every result is a copy.
         */
        private JSONArray diffTouches(JSONArray last, JSONArray current) {
            if (current == null) {
                current = new JSONArray();
            }
            if (last == null) {
                last = new JSONArray();
            }
            Comparator<JSONObject> cp = new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    // Null entries sort first; otherwise entries are ordered by their "identifier"
                    // value.
                    if (o1 == o2) return 0;
                    if (o1 == null) return -1;
                    if (o2 == null) return 1;
                    FastLogUtils.d("Component", "diffTouches Other cases.");
                    return o1.getIntValue("identifier") - o2.getIntValue("identifier");
                }
            };
            JSONObject[] caArray = current.toArray(new JSONObject[current.size()]);
            JSONObject[] laArray = last.toArray(new JSONObject[last.size()]);
            Arrays.sort(caArray, cp);
            Arrays.sort(laArray, cp);
            JSONArray resultArray = new JSONArray();
            int ci = 0;
            int li = 0;
            while (ci < caArray.length && li < laArray.length) {
                int ci_id = caArray[ci].getIntValue("identifier");
                int li_id = laArray[li].getIntValue("identifier");
                if (ci_id < li_id) {
                    resultArray.add(cloneTouchObj(caArray[ci]));
                    ci++;
                } else if (ci_id > li_id) {
                    resultArray.add(cloneTouchObj(laArray[li]));
                    li++;
                } else {
                    resultArray.add(cloneTouchObj(caArray[ci]));
                    ci++;
                    li++;
                }
            }
            while (ci < caArray.length) {
                resultArray.add(cloneTouchObj(caArray[ci]));
                ci++;
            }
            while (li < laArray.length) {
                resultArray.add(cloneTouchObj(laArray[li]));
                li++;
            }
            return resultArray;
        }

        @NonNull
        private Map<String, Object> genTouchEventParam(Point currentLocation, TouchEventMgr.FastappMotionEvent Event, float scrollX, float scrollY) {
            Map<String, Object> params = new HashMap<String, Object>(2);
            JSONArray touches = new JSONArray();
            JSONObject touch;
            if (Event != null) {
                for (int i = 0; i < Event.getPointerCount(); i++) {
                    touch = new JSONObject();
                    touch.put("identifier", Event.getPointerId(i));
                    touch.put("pageX", changeOutput(Event.getX(i) + currentLocation.x + scrollX));
                    touch.put("pageY", changeOutput(Event.getY(i) + currentLocation.y + scrollY));
                    touch.put("clientX", changeOutput(Event.getX(i) + currentLocation.x));
                    touch.put("clientY", changeOutput(Event.getY(i) + currentLocation.y));
                    touch.put("offsetX", changeOutput(Event.getX(i)));
                    touch.put("offsetY", changeOutput(Event.getY(i)));
                    touches.add(touch);
                }
            }
            boolean isEnd;
            isEnd = (Event != null && (Event.getAction() == MotionEvent.ACTION_UP || Event.getAction() == MotionEvent.ACTION_CANCEL));
            if (isEnd) {
                lastTouches = touches;
                touches = new JSONArray();
            }
            params.put("touches", touches);
            params.put("changedTouches", diffTouches(lastTouches, touches));
            lastTouches = touches;
            return params;
        }

        @Override
        public boolean onTouch(View targetView, TouchEventMgr.FastappMotionEvent motionEvent) {
            // At platform level 1040 the target ref is refreshed here, since this path does not go
            // through the host touch listener.
            if(FastSDKInstance.minPlatformVersionMatchStandardLevel(mInstance, 1040)) {
                WXComponent.this.onTouch(motionEvent.getEvent());
            }
            // Actions not registered by an event name are not consumed and produce no event.
            if (!registeredActions.contains(motionEvent.getAction())) {
                return false;
            }
            Map<String, Object> param = null;
            boolean consumed = true;
            WXComponent rootComponent = WXComponent.this.getRootComponent();
            int[] location = new int[]{0, 0};
            // The root host's window position is subtracted so the touched view's location is
            // expressed relative to the root.
            rootComponent.getHostView().getLocationInWindow(location);
            int[] offsetLocation = new int[]{0, 0};
            targetView.getLocationInWindow(offsetLocation);
            Point currentLocation = new Point(offsetLocation[0] - location[0], offsetLocation[1] - location[1]);
            WXComponent rootScrollComponent = WXComponent.this.getRootScroller();
            ScrollView rootView;
            float scrollX = 0.0f;
            float scrollY = 0.0f;
            // Only the root scroller's scroll offset is added; scrolling in nested scrollers is
            // not included.
            if (rootScrollComponent != null && (rootView = (ScrollView) rootScrollComponent.getHostView()) != null) {
                scrollX = rootView.getScrollX();
                scrollY = rootView.getScrollY();
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    param = genTouchEventParam(currentLocation, motionEvent, scrollX, scrollY);
                    fireEvent("touchstart", param);
                    break;
                case MotionEvent.ACTION_MOVE:
                    param = genTouchEventParam(currentLocation, motionEvent, scrollX, scrollY);
                    fireEvent("touchmove", param);
                    break;
                case MotionEvent.ACTION_UP:
                    param = genTouchEventParam(currentLocation, motionEvent, scrollX, scrollY);
                    fireEvent("touchend", param);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    param = genTouchEventParam(currentLocation, motionEvent, scrollX, scrollY);
                    fireEvent("touchcancel", param);
                    break;
                default:
                    consumed = false;
            }
            return consumed;
        }

    }

    // Returning true consumes the long press, so the view does not also report a click for the
    // same gesture.
    private class HostViewOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            fireEvent("longpress");
            return true;
        }
    }

  // Written and read across threads, so volatile gives readers the latest parent.
  protected volatile WXVContainer mParent;

  // Holds position offsets (NaN means unset), margin offsets recorded from non-Yoga margins and
  // the mode, default "relative". The dirty flag makes applyPosition do work only after something
  // changed.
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

    private boolean dirty = false;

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

    /**
     * Margin offsets always mark the position dirty, even when the value is the same.
     */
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

    /**
     * Writes all four edges, so an unset (NaN) side clears any earlier offset on the node.
     */
    private void applyOffsetPosition() {
      mNode.setPosition(YogaEdge.LEFT, leftMargin);
      mNode.setPosition(YogaEdge.RIGHT, rightMargin);
      mNode.setPosition(YogaEdge.TOP, topMargin);
      mNode.setPosition(YogaEdge.BOTTOM, bottomMargin);
    }

    /**
     * A component leaving fixed mode is first returned to its normal parent so the Yoga offsets
     * act in the flex tree again.
     */
    private void applyRelativePosition() {
      clearFixedPosition();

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

    /**
     * Moves the host into the root layout with RootLayout rules built from the offsets. The host
     * is made clickable so touches on it do not fall through to the content below. The Yoga node
     * is then detached from the parent tree so the element takes no space in flex layout.
     */
    private void applyFixedPosition() {
      dirty = false;
      mHost.setClickable(true);

      ViewGroup.LayoutParams params = defaultLayoutParams();
      RootLayout.LayoutParams layoutParams;
      if (params instanceof RootLayout.LayoutParams) {
        layoutParams = (RootLayout.LayoutParams) params;
      } else {
        layoutParams = new RootLayout.LayoutParams(params);
      }
      // Yoga sizing is emulated only when the old params and the parent's host both come from
      // FastYogaLayout.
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
      // Offsets are cleared before the node is detached, so reinsertion through clearFixedPosition
      // starts from a clean node.
      resetOffsetPosition();
      YogaNode parent = mNode.getParent();
      if (parent == null) {
        return;
      }
      int index = parent.indexOf(mNode);
      if (index <= -1) {
        return;
      }
      parent.removeChildAt(index);
    }

    /**
     * Apply fixed position with a yoga layout parent.
     */
    private void applyFixedYoga(RootLayout.LayoutParams params) {
      // Outside the flex tree, flex grow and stretch are copied as MATCH_PARENT: in a row parent
      // flexGrow or flex above 0 fills the width and stretch fills an undefined height; a column
      // parent swaps width and height.
      FastYogaLayout layout = CommonUtils.cast(mParent.getHostView(),FastYogaLayout.class,false);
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
      // Platform level 1078 or above uses the start/end rules that avoid conflicts between sides;
      // lower levels use the older absolute left/right rules without margin offsets.
      int standardVersion = 1078;
      if (FastSDKInstance.minPlatformVersionMatchStandardLevel(mInstance, standardVersion)) {
        applyFixedMarginStandard(params);
      } else {
        applyFixMarginOld(params);
      }
      params.percentWidth = percentWidth;
      params.percentHeight = percentHeight;

      // A host with no parent is added to the root for the first time, a host already in the root
      // only gets new params, and a host in another group is removed, recorded as a fixed child of
      // its parent and added to the root.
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

      // Start and end rules follow the layout direction. A side that is unset keeps only its
      // margin offset. When left and width are both set, the end alignment is dropped so right
      // cannot stretch the view. With left 10 and right 20 and no width, the view is anchored to
      // both sides and stretches between them.
      if (FloatUtil.isUndefined(leftMargin)) {
        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
        params.leftMargin = mPosition.marginLeftOffset;
      } else {
        if (isWidthDefined()) {
          params.removeRule(RelativeLayout.ALIGN_PARENT_END);
          params.rightMargin = 0;
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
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
        // The end side is anchored only when the width is unset or left is unset, so a defined
        // width with both sides set keeps left.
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
        // Each side with a value is anchored to the parent's left, top, right or bottom edge with
        // that margin, rounded; an unset side drops its rule and gets margin 0.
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
     * "static" and "none" reset all four offsets to 0 and the relative type, after returning a
     * fixed element to its parent.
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
      // Same walk as the outer static check: true if the component or any ancestor is a list
      // container.
      if (component == null) {
        return false;
      }
      if (component.isContainerListView()) {
        return true;
      }
      return isChildOfListItem(component.getParent());
    }

    /**
     * Does nothing until a setter marks the position dirty. Unknown modes behave as relative, and
     * fixed inside a list falls back to relative.
     */
    void applyPosition() {
      if (dirty) {
        switch (mode) {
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
      // NaN removes the offset on that edge, which Yoga treats as unset.
      mNode.setPosition(YogaEdge.LEFT, Float.NaN);
      mNode.setPosition(YogaEdge.RIGHT, Float.NaN);
      mNode.setPosition(YogaEdge.TOP, Float.NaN);
      mNode.setPosition(YogaEdge.BOTTOM, Float.NaN);
    }

    /**
     * Only acts when the host currently sits in the root view. The root-layout params are swapped
     * back for the original ones, and the host returns to its parent at the index getOffsetIndex
     * computes from its position among the parent's children. A missing node is taken from the
     * layout after reinsertion and the stored data is applied again through lazyApplyData.
     */
    private void clearFixedPosition() {
      if (mHost.getParent() == getRootComponent().getRealView()) {
        getRootComponent().getRealView().removeView(mHost);
        getRootComponent().removeFixedComponent(WXComponent.this);
        RootLayout.LayoutParams layoutParams = CommonUtils.cast(mHost.getLayoutParams(), RootLayout.LayoutParams.class,
                                                    false);
        mHost.setLayoutParams(layoutParams.getSourceLayoutParams());
        int childIndex = mParent.mChildren.indexOf(WXComponent.this);
        FastYogaLayout yogaLayout = CommonUtils.cast(mParent.getRealView(), FastYogaLayout.class, false);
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

  // Fires "resize" only when the host's width, height, left or top differ from the last report;
  // the values are converted to web pixels and truncated. The fields start at 0, so the first
  // layout of a 300 by 100 view already fires.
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

  // One-shot listener: it removes itself and starts the pending animation right before the first
  // frame, returning true so that frame is drawn.
  class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    @Override
    public boolean onPreDraw() {
      if (mHost != null) {
        mHost.getViewTreeObserver().removeOnPreDrawListener(this);
      }
      cssAnimatorSet.start();
      return true;
    }
  }
}
