package com.huawei.quickapp.framework.ui.component;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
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
import com.huawei.fastapp.api.component.gesture.GestureHandler;
import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.ConnectivityMonitor;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastsdk.IElement;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.component.animation.AnimationParser;
import com.huawei.quickapp.framework.ui.component.animation.CSSAnimatorSet;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.tortetia.litegames.ExpressionBinding;
import com.taobao.weex.WXSDKInstance;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public abstract class QAComponent<T extends View>
        implements IQAObject, IQAActivityStateListener, IElement, IUserVisibleHint {
    private static boolean unzipStatus;

    private Map<String, String> currentPseudoClass;
    private final Map<View, CSSBackgroundDrawable> cssBackgroundDrawableMap;
    private String mBackgroundImg;
    private CSSBackgroundDrawable mCSSBackgroundDrawable;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private View.OnFocusChangeListener mBlurOnFocusChangeListener;
    private List<View.OnFocusChangeListener> focusChangeListenerList;
    private StateChangeListener mStateChangeListener;
    private Spacing paddingSpacing;
    private Spacing borderWidthSpacing;
    private Set<ConnectivityMonitor.ConnectivityListener> connectivityListeners;
    private CSSAnimatorSet cssAnimatorSet;
    private CommonTouchListener commonTouchListener;
    private QASDKInstance mInstance;

    protected Context mContext;
    protected boolean quickCardRender;
    protected YogaNode mNode;
    protected T mHost;
    protected String targetRef;
    protected Map<String, Map<String, Object>> mStyleDomData;

    public static boolean getUnzipStatus() {
        return unzipStatus;
    }

    public static void resetAllChildLayoutDirection(QAComponent component, Configuration configuration) {
        if (configuration == null) {
            return;
        }
        // Layout direction 1 maps to rtl and anything else to ltr. A null configuration leaves
        // children unchanged.
        setChildrenLayoutDirection(component, null, configuration.getLayoutDirection() == 1 ? "rtl" : "ltr");
    }

    private void onCreate() {}

    /**
     * A gesture handler is created once per host and kept. isNeedBind points an existing handler
     * back at this component.
     */
    private void initGestureEvent(boolean isNeedBind) {
        T host = mHost;

        if (host instanceof GestureHost) {
            GestureHost gestureHost = (GestureHost) host;

            if (gestureHost.getGesture() == null) {
                gestureHost.setGesture(new GestureHandler(this, mContext));
            }

            if (isNeedBind) {
                gestureHost.getGesture().setComponent(this);
            }
        }
    }

    private void initYogaNode() {
        // Takes the node from the host when it is a yoga layout, otherwise from the yoga parent's
        // node for this view, and is null in every other case.
        if ((this.mHost != null) && (this.mHost instanceof FastYogaLayout)) {
            this.mNode = ((FastYogaLayout) this.mHost).getYogaNode();
        } else if (this.mHost != null && (this.mHost.getParent() instanceof FastYogaLayout)) {
            this.mNode = SystemUtils.cast(this.mHost.getParent(), FastYogaLayout.class, false)
                    .getYogaNodeForView(this.mHost);
        } else {
            this.mNode = null;
        }
    }

    /**
     * For each active pseudo state, copies the values of the keys in pseudoMap from that state's
     * styles and merges them. Null values and values whose text is empty are skipped. A null or
     * empty pseudoMap changes nothing.
     */
    private void firePseudoClass(Map<String, Boolean> pseudoMap) {
        if (pseudoMap == null || pseudoMap.size() == 0) {
            return;
        }

        Map<String, Object> stateStyleMap = null;
        Map<String, Map<String, Object>> mergedStyleMap = new HashMap();
        Iterator<String> iterator = currentPseudoClass.keySet().iterator();
        String state;

        while (iterator.hasNext()) {
            state = iterator.next();
            Iterator<String> styleIterator = pseudoMap.keySet().iterator();

            while (styleIterator.hasNext()) {
                String styleKey = styleIterator.next();
                Object styleValue = mStyleDomData.get(state).get(styleKey);
                if (styleValue != null) {
                    if (!styleValue.toString().isEmpty()) {
                        stateStyleMap = mergedStyleMap.get(state);
                        if (stateStyleMap == null) {
                            stateStyleMap = new HashMap();
                            mergedStyleMap.put(state, stateStyleMap);
                        }
                        stateStyleMap.put(styleKey, styleValue);
                    }
                }
            }
        }

        mergeStyles(mergedStyleMap,false);
    }

    @Nullable
    private Object getStyleValue(String styleKey, String attrKey) {
        Map<String, Object> styleMap = mStyleDomData.get(styleKey);
        return styleMap != null ? styleMap.get(attrKey) : null;
    }

    /**
     * In quick card rendering each host view gets its own drawable, created on first use with the
     * dark mode flag at that moment. Otherwise the single field is returned, which may be null.
     */
    private CSSBackgroundDrawable getRealCssDrawable() {
        if (quickCardRender) {
            CSSBackgroundDrawable cssBackgroundDrawable = cssBackgroundDrawableMap.get(mHost);
            if (cssBackgroundDrawable == null) {
                cssBackgroundDrawable = new CSSBackgroundDrawable(SystemUtils.isDarkMode(mContext));
                cssBackgroundDrawableMap.put(mHost, cssBackgroundDrawable);
            }
            return cssBackgroundDrawable;
        } else {
            return mCSSBackgroundDrawable;
        }
    }
    private LayerDrawable keepCssBackgroundDrawable() {
        Drawable realDrawable = mHost.getBackground();

        if (realDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) realDrawable;
            int layerNumber = layerDrawable.getNumberOfLayers();
            List<Drawable> cssDrawableList = new ArrayList();
            Drawable buf;

            for (int i = 0; i < layerNumber; i++) {
                buf = layerDrawable.getDrawable(i);
                if (buf instanceof CSSBackgroundDrawable) {
                    cssDrawableList.add(buf);
                }
            }

            layerNumber = cssDrawableList.size();
            return layerNumber > 0 ? new LayerDrawable(
                    (Drawable[]) cssDrawableList.toArray(new Drawable[layerNumber])) : null;
        } else {
            return null;
        }
    }

    /**
     * url("a.png") and url('a.png') give a.png, and url(a.png) gives a.png. Quotes are stripped
     * only when the same quote opens and closes and the inner text is longer than one character.
     * Input not in url(...) form is returned unchanged.
     */
    private String parseCSSUrl(String url) {
        String result = url;
        if (!TextUtils.isEmpty(url)) {
            String regex = "^url\\(.*\\)$";
            if (Pattern.matches(regex, url)) {
                url = url.substring("url(".length(), url.length() - ")".length());
                if (url.length() > 1
                        && (isHasCheckOne(url) || isHasCheckTwo(url))) {
                    return url.substring(1, url.length() - 1);
                }
                return url;
            }
        }
        return result;
    }
    private boolean isHasCheckTwo(String url) {
        String checkTwo = "'";
        return url.charAt(0) == checkTwo.charAt(0)
                && url.charAt(url.length() - checkTwo.length()) == checkTwo.charAt(0);
    }
    private boolean isHasCheckOne(String url) {
        String checkOne = "\"";
        return url.charAt(0) == checkOne.charAt(0)
                && url.charAt(url.length() - checkOne.length()) == checkOne.charAt(0);
    }

    /**
     * Under a yoga parent the margin comes from the yoga node, rounded to whole pixels, so 2.5
     * becomes 3. Otherwise it comes from the layout params.
     */
    private int getMarginLeft(ViewGroup.MarginLayoutParams layoutParams) {
        if (isParentYogaLayout()) {
            return Math.round(mNode.getMargin(YogaEdge.LEFT).value);
        } else {
            return layoutParams.leftMargin;
        }
    }
    private int getMarginTop(ViewGroup.MarginLayoutParams layoutParams) {
        if (this.isParentYogaLayout()) {
            return Math.round(this.mNode.getMargin(YogaEdge.TOP).value);
        } else {
            return layoutParams.topMargin;
        }
    }
    private int getMarginRight(ViewGroup.MarginLayoutParams layoutParams) {
        if (this.isParentYogaLayout()) {
            return Math.round(this.mNode.getMargin(YogaEdge.RIGHT).value);
        } else {
            return layoutParams.rightMargin;
        }
    }
    private int getMarginBottom(ViewGroup.MarginLayoutParams layoutParams) {
        if (this.isParentYogaLayout()) {
            return Math.round(this.mNode.getMargin(YogaEdge.BOTTOM).value);
        } else {
            return layoutParams.bottomMargin;
        }
    }

    /**
     * Null or an empty string cancels the running set and clears its dirty flag. Any other value
     * is parsed into the existing set. On success the set is replaced and true is returned. When
     * parsing yields nothing the old set is kept, and the result is true only if it is not
     * running.
     */
    private boolean setAnimationName(Object animation) {
        if (animation != null) {
            if ((animation instanceof String) && TextUtils.isEmpty((String)animation)) {
            } else {
                this.initAnimationSet();
                CSSAnimatorSet animationSet = null;
                if (animation instanceof JSONArray) {
                    animationSet = AnimationParser.parse(this.getInstance(), this.cssAnimatorSet, (JSONArray)animation, this);
                } else if (animation instanceof String) {
                    animationSet = this.parseCssAnimatorSetFromStr((String)animation);
                } else {
                    FastLogUtils.e("Component", "errparam animation name");
                }

                if (animationSet != null) {
                    this.cssAnimatorSet = animationSet;
                    return true;
                }

                return !this.cssAnimatorSet.isRunning();
            }
        }

        if (this.cssAnimatorSet != null) {
            this.cssAnimatorSet.cancel();
            this.cssAnimatorSet.setDirty(false);
        }

        return true;
    }
    private void initAnimationSet() {
        if (this.cssAnimatorSet == null) {
            this.cssAnimatorSet = new CSSAnimatorSet(this);
        }

    }
    /**
     * Malformed JSON is logged and gives null, so the caller keeps its current set.
     */
    private CSSAnimatorSet parseCssAnimatorSetFromStr(String animationName) {
        CSSAnimatorSet animationSet = null;

        try {
            JSONArray animationSetJSONArray = JSON.parseArray(animationName);
            animationSet = AnimationParser.parse(this.getInstance(), this.cssAnimatorSet, animationSetJSONArray, this);
        } catch (Exception e) {
            FastLogUtils.e("Component", "parse animation name err");
        }
        return animationSet;
    }

    /**
     * A value like "50%" becomes the fraction 0.5 with mode 2. Any other value is read as a length
     * with mode 1, defaulting to 0. A malformed percentage is logged and ignored.
     */
    private void setAllBorderRadius(String event, Object value) {
        String valueStr = Attributes.getString(value);
        if (valueStr != null && valueStr.endsWith("%")) {
            try {
                int indexSymbol = valueStr.indexOf("%");
                String c = valueStr.substring(0, indexSymbol);
                float radius = Float.parseFloat(c) / 100.0F;
                this.setBorderRadius(event, radius, 2);
                this.setBorderRadiusForPath(event, radius, 2);
            } catch (NumberFormatException e) {
                FastLogUtils.e("Component", "setAllBorderRadius NumberFormatException");
            }
        } else {
            float radius = Attributes.getFloat(this.getInstance(), value, 0.0F);
            this.setBorderRadius(event, radius, 1);
            this.setBorderRadiusForPath(event, radius, 1);
        }
    }

    private boolean isListenFullscreenChange() {
        Set<String> events = this.getDomEvents();
        return events.contains("fullscreenchange");
    }

    // Reads the location and size on the main thread, waiting up to two seconds when called from another thread.
    private static void getLocationInWindow(final View view, final int[] rect, final int[] size) {
        // Outputs are zeroed first, so a null view returns zeros.
        rect[0] = 0;
        rect[1] = 0;
        size[0] = 0;
        size[1] = 0;

        if (rect.length < 2 || size.length < 2 || view == null) {
            return;
        }

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            view.getLocationInWindow(rect);
            size[0] = view.getWidth();
            size[1] = view.getHeight();
        } else {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        view.getLocationInWindow(rect);
                    } catch (Exception e) {
                        FastLogUtils.e("Component", "getBoundingRect exception");
                    }

                    size[0] = view.getWidth();
                    size[1] = view.getHeight();
                    // Counted down only after both location and size are written, so a waiting
                    // caller sees complete values.
                    countDownLatch.countDown();
                }
            });
            try {
                // On timeout or interrupt the method returns with whatever the arrays hold, and
                // the posted task may still write into them afterwards.
                if (!countDownLatch.await(2000L, TimeUnit.MILLISECONDS)) {
                    FastLogUtils.e("Component", "getBoundingRect time out");
                }
            } catch (Exception e) {
                FastLogUtils.e("Component", "getBoundingRect interrupt");
            }
        }
    }

    private String getSysLayoutDirection() {
        Resources systemResource = this.getContext().getResources();
        Configuration configuration = systemResource.getConfiguration();
        // Direction 0 maps to ltr and any other value to rtl.
        return configuration.getLayoutDirection() == 0 ? "ltr" : "rtl";
    }

    /**
     * Null counts as true, and so does a binding that evaluates to null. Only the text null, none,
     * undefined, 0 or false, in any case, is false.
     */
    private boolean isTrue(Object value) {
        if (value == null) {
            return true;
        }
        value = value instanceof ExpressionBinding ? ((ExpressionBinding) value).evaluate() : value;
        String element = value != null ? value.toString() : null;
        return !"null".equalsIgnoreCase(element) && !"none".equalsIgnoreCase(element)
                && !"undefined".equalsIgnoreCase(element) && !"0".equalsIgnoreCase(element)
                && !"false".equalsIgnoreCase(element);
    }

    /**
     * Routes to the listener only in quick card rendering with a listener and a host. All other
     * cases update this component's own state.
     */
    private void onStateChangeWhenTouch(View host, String pseudo, boolean pressed) {
        if (mStateChangeListener != null && quickCardRender) {
            if (host != null) {
                mStateChangeListener.stateChangeOnTouch(host, pseudo, pressed);
                return;
            }
        }

        onStateChanged(pseudo, pressed);
    }

    /**
     * The multi-window query exists from API 24. Older releases, a missing instance or a
     * non-Activity context give false.
     */
    private boolean isInMultiWindowMode() {
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }

        WXSDKInstance instance = getInstance();
        if (instance == null) {
            return false;
        }

        Context context = instance.getContext();
        if (context instanceof Activity) {
            return ((Activity) context).isInMultiWindowMode();
        }
        return false;
    }

    // On touch down, walks down to the innermost child under the point and records its ref as the target.
    private void onTouch(MotionEvent motionEvent) {
        if (motionEvent == null) {
            FastLogUtils.e("Component", "Touch event is null");
            return;
        }

        int x = Math.round(motionEvent.getRawX());
        int y = Math.round(motionEvent.getRawY());
        QAComponent<? extends View> component = this;

        // Only ACTION_DOWN updates targetRef; move, up and cancel leave it as set on down.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            do {
                // The walk stops at the first component not under the point. targetRef keeps the
                // ref of the deepest one matched.
                if (!TouchEventMgr.INST.isPointInView(x, y, component.getHostView())) {
                    break;
                }

                targetRef = component.getRef();
                if (component instanceof QAVContainer) {
                    QAVContainer viewContainer = (QAVContainer) component;
                    int viewContainerChildCount = viewContainer.getChildCount();
                    component = null;

                    // Children are tried from last to first, so the one added last wins where
                    // siblings overlap.
                    for (int i = viewContainerChildCount - 1; i >= 0; --i) {
                        QAComponent child = viewContainer.getChildAt(i);
                        if (child != null && TouchEventMgr.INST.isPointInView(x, y, child.getHostView())) {
                            component = child;
                            break;
                        }
                    }
                    continue;
                }
                component = null;
            } while (component != null);
        }
    }
    /**
     * Nothing is registered unless the UI context is an Activity. The shared listener is
     * registered with the activity once per component. touchstart maps to 0, touchend to 1,
     * touchmove to 2 and touchcancel to 3; other types are ignored.
     */
    private void registerTouchEvent(String eventType) {
        TouchEventMgr.IFastappTouchEventListener listener;
        Activity activity;
        Context context = mInstance.getUIContext();

        if (!(context instanceof Activity)) {
            return;
        }

        if (this.commonTouchListener == null) {
            listener = new CommonTouchListener();
            activity = (Activity) context;
            TouchEventMgr.INST.registerTouchListener(activity, this, listener);
            this.commonTouchListener = (CommonTouchListener) listener;
        }

        switch (eventType) {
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

    /**
     * Once neither focus nor blur is listened to, the list and the host's focus listener are both
     * cleared.
     */
    private void removeEventBlur(String type) {
        if (type.equals("focus")) {
            focusChangeListenerList.remove(mOnFocusChangeListener);
            mOnFocusChangeListener = null;
        } else if (type.equals("blur")) {
            focusChangeListenerList.remove(mBlurOnFocusChangeListener);
            mBlurOnFocusChangeListener = null;
        } else {
            FastLogUtils.d("Component","removeEventBlur Other cases.");
        }

        if (mBlurOnFocusChangeListener == null && mOnFocusChangeListener == null) {
            focusChangeListenerList = null;
            mHost.setOnFocusChangeListener(null);
        }
    }
    /**
     * -16777216 is opaque black and -1 opaque white as ARGB ints. The background is black on a
     * dark theme and white otherwise; the border below takes the opposite.
     */
    private String getDefaultBackgroundColorByTheme() {
        int defaultColor = -1;
        return SystemUtils.isDarkThemeProperty() ? QAResourceUtils.getColorStr(-16777216) : QAResourceUtils.getColorStr(defaultColor);
    }
    private String getDefaultBorderColorByTheme() {
        int defaultColor = -1;
        return SystemUtils.isDarkThemeProperty() ? QAResourceUtils.getColorStr(defaultColor) : QAResourceUtils.getColorStr(-16777216);
    }

    /**
     * With layerIndex other than -1 the CSS drawable replaces that layer and the count is
     * unchanged. Otherwise one layer is added, at the end when cssDrawablePosition is -1, or
     * inserted at that position with later layers shifted up. Layers [A, B] with position 1 give
     * [A, css, B].
     */
    private Drawable[] getDrawables(LayerDrawable layerDrawable, int layerNumber, int layerIndex,
                                    int cssDrawablePosition) {
        if (layerIndex != -1) {
            Drawable[] drawables = new Drawable[layerNumber];
            for (int i = 0; i < layerNumber; i++) {
                drawables[i] = layerDrawable.getDrawable(i);
            }
            drawables[layerIndex] = getRealCssDrawable();
            return drawables;
        } else {
            Drawable[] drawables = new Drawable[layerNumber + 1];
            if (cssDrawablePosition == -1) {
                for (int i = 0; i < layerNumber; i++) {
                    drawables[i] = layerDrawable.getDrawable(i);
                }

                drawables[layerNumber] = getRealCssDrawable();
            } else {
                for (int i = 0; i < layerNumber + 1; i++) {
                    if (i < cssDrawablePosition) {
                        drawables[i] = layerDrawable.getDrawable(i);
                    } else if (i == cssDrawablePosition) {
                        drawables[i] = getRealCssDrawable();
                    } else {
                        drawables[i] = layerDrawable.getDrawable(i - 1);
                    }
                }
            }
            return drawables;
        }
    }

    /**
     * True when this component or any ancestor is a list container. The walk ends at a null
     * parent.
     */
    private static boolean isChildOfListItem(QAComponent component) {
        if (component == null) {
            return false;
        }

        if (component.isContainerListView()) {
            return true;
        }

        return isChildOfListItem(component.getParent());
    }

    private void removeComponentExposure() {
        QASDKInstance instance = this.getInstance();

        if (instance instanceof FastSDKInstance) {
            ((FastSDKInstance) instance).notifyComponentRemoved(this);
        }
    }
    /**
     * The listener set is handed to the instance, then cleared and dropped, so a second call does
     * nothing.
     */
    private void removeConnectivityListeners() {
        QASDKInstance instance = mInstance;
        if (instance instanceof FastSDKInstance) {
            Set<ConnectivityMonitor.ConnectivityListener> connectivityListeners = this.connectivityListeners;
            if (connectivityListeners != null) {
                ((FastSDKInstance) instance).addEventListeners(connectivityListeners);
                connectivityListeners.clear();
                this.connectivityListeners = null;
            }
        }
    }

    /**
     * A per-edge value falls back to the value at index 8 and then to 0 when both are undefined.
     */
    private float getBorderWidthSpacing(int value) {
        if (!FloatUtil.isUndefined(borderWidthSpacing.get(value))) {
            return borderWidthSpacing.get(value);
        }

        if (!FloatUtil.isUndefined(borderWidthSpacing.get(8))) {
            return borderWidthSpacing.get(8);
        }

        return 0;
    }
    /**
     * Same fallback as border width: the edge, then index 8, then 0.
     */
    private float getPadSpacing(int value) {
        if (!FloatUtil.isUndefined(paddingSpacing.get(value))) {
            return paddingSpacing.get(value);
        }

        if (!FloatUtil.isUndefined(paddingSpacing.get(8))) {
            return paddingSpacing.get(8);
        }

        return 0;
    }
    /**
     * The parsed URL is stored before the host check, so a repeat call with the same value is
     * skipped even if the first call had no host. Only http and https go to the network loader;
     * data:image/ values are decoded, and all else is treated as local.
     */
    private void setBackgroundImageIfHasHomeZip(String backgroundImg) {
        String url = parseCSSUrl(backgroundImg);
        if (TextUtils.equals(url, mBackgroundImg)) {
            return;
        }
        mBackgroundImg = url;
        if (mHost == null) {
            return;
        }
        else if ("transparent".equals(mBackgroundImg)) {
            mHost.setBackground(keepCssBackgroundDrawable());
        } else {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme) || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                if (!TextUtils.isEmpty(mBackgroundImg) && mBackgroundImg.startsWith("data:image/")) {
                    updateBase64Background(uri);
                } else {
                    updateLocalBackgroundIfHasHomeZip(url);
                }
            }

            else {
                updateNetworkBackground(uri, url);
            }
        }
    }
    /**
     * Empty text and the literal strings null and undefined all count as invalid.
     */
    private static boolean isInvalidParam(@Nullable String param) {
        return TextUtils.isEmpty(param) || "null".equals(param) || "undefined".equals(param);
    }

    /**
     * Lets quick card rendering handle pressed state per touched view instead of on the component.
     */
    public interface StateChangeListener {
        void stateChangeOnTouch(View view, String pseudo, boolean isPressed);
    }
}
