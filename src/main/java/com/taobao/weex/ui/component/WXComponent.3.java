package com.taobao.weex.ui.component;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import com.huawei.fastapp.api.component.gesture.GestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.action.ActionException;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.monitor.StatusMonitorManager;
import com.huawei.fastsdk.IElement;
import com.taobao.weex.IUserVisibleHint;
import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.IWXObject;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.ui.component.animation.CSSAnimatorSet;
import com.taobao.weex.ui.component.animation.MyAnimatorListenerAdapter;
import com.taobao.weex.ui.view.CSSBackgroundDrawable;
import com.taobao.weex.ui.view.FastYogaLayout;
import com.taobao.weex.ui.view.RootLayout;
import com.taobao.weex.ui.view.ScrollView;
import com.taobao.weex.ui.view.border.BorderRadius;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXViewUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> implements IWXObject, IWXActivityStateListener, IElement,
        IUserVisibleHint {
    private static Map<String, WXComponent> backgroundImageMissFileList =
            new HashMap<String, WXComponent>();
    private static Map<Uri, IUpdateImageView> flexImageViewList =
            new HashMap<Uri, IUpdateImageView>();
    protected String langdirection;
    protected boolean mNeedActivePseudo = true;
    /**
     * If click and active exist at the same time, you need to set this parameter to true.
     */
    protected boolean mCanClickOnActive = false;
    protected boolean quickCardRender = false;
    private String backgroundSize;
    private CSSAnimatorSet cssAnimatorSet;
    private String mBackgroundPosition;
    private String mBackgroundImg;
    private String mBackgroundRepeat;
    private BorderRadius mBorderRadiusCache;
    private CSSBackgroundDrawable mCSSBackgroundDrawable;
    private Map<String, Object> params;
    private boolean seeReport;
    private final Handler mActiveHandler;
    private long mActiveDelay;
    private Map<String, WXModule> mModules;
    private View.OnTouchListener mHostViewOnTouchListener;
    private SparseArray<View.OnTouchListener> mTouchListenerList;
    private View.OnClickListener mHostViewOnClickListener;
    private View.OnLongClickListener mHostViewOnLongClickListener;
    protected Context mContext;
    /**
     * Use flag bits to define whether the attribute is updated based on the status.
     */
    protected Map<String, Boolean> mStateAttrs;
    private IFComponentHolder mHolder;
    private WXSDKInstance mInstance;
    protected String mId;
    protected T mHost;
    protected Map<String, Map<String, Object>> mStyleDomData;
    protected Map<String, Object> mAttrsDomData;
    protected Set<String> mEventDomData;
    protected List<OnDomDataChangeListener> mDomDataChangeListeners;
    protected List<OnDomTreeChangeListener> mDomTreeChangeListeners;
    protected boolean mLazyCreate;
    /**
     * vm instance
     */
    protected Vm quickVm;
    private boolean mHasActivePseudo;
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
                    // Uses |= rather than || so every registered listener sees the event even
                    // after an earlier one consumed it. The result is true if any listener
                    // consumed it.
                    consumed |= mTouchListenerList.valueAt(i).onTouch(view, event);
                }
            }
            return consumed;
        }
    }

    public final void fireEvent(final String type) {
        fireEvent(type, null);
    }

    protected boolean addEvent(String type) {
        // An empty type or a missing host returns false and attaches nothing. bindEvents still
        // records the event, so applyData can attach it later.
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
                // With bubbling support and a gesture-capable host, one GestureDelegate per host
                // is created lazily and reused. updateComponent rebinds it to this component
                // before the event type is registered.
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
                // The flag tells destroy to unregister from StatusMonitorManager.
                seeReport = true;
                StatusMonitorManager.getInstance().regComponent(this);
                return true;
            case "_mediaquery_show":
                eventShow();
                return true;
            case "_mediaquery_hide":
                // Hide fires only once until the hide status is cleared elsewhere. Instances that
                // are not FastSDKInstance ignore it but still report true.
                if (mInstance instanceof FastSDKInstance) {
                    if (!((FastSDKInstance) mInstance).getHideStatus()) {
                        ((FastSDKInstance) mInstance).setHideStatus(true);
                        eventHide();
                    }
                }
                return true;
            case "resize":
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(mOnSizeChangeLister);
                return true;
            default:
                return false;
        }
    }

    @JSMethod(promise = false, uiThread = false)
    public void addEventListener(String animatorType, JSCallback callback) {
        if (!TextUtils.isEmpty(animatorType) && callback != null) {
            // Ensures cssAnimatorSet exists before a listener is added to it.
            initAnimationSet();
            cssAnimatorSet.addMyAnimatorListenerAdapter(new MyAnimatorListenerAdapter(animatorType, callback));
        } else {
            // An empty type or a null callback is logged and dropped.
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
        if (mTouchListenerList == null) {
            mTouchListenerList = new SparseArray<>();
        }
        // A second listener with the same key replaces the first. All keys share one host
        // listener.
        mTouchListenerList.put(type, listener);
        if (mHostViewOnTouchListener == null) {
            mHostViewOnTouchListener = new HostViewOnTouchListener();
        }
        // If the host is not created yet, the listener is only stored here.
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
            // When bubbling is supported, GestureDelegate handles touches, so no touch listener is
            // added here.
            return;
        }

        if (mNeedActivePseudo && mHasActivePseudo) {
            // Scroll views and the root layout never get the active-state listener.
            if (mHost instanceof ScrollView || mHost instanceof RootLayout) {
                return;
            }

            if (mTouchListenerList != null) {
                // Key 2 is the slot this method uses for its active-state listener. If that slot
                // is already filled, no second listener is added.
                if (null != mTouchListenerList.get(2)) { // a listener is already registered under this key
                    afterCheckListener();
                    return;
                }
            }

            // Computed once at registration: true only when no click or long-click listener exists
            // and mCanClickOnActive is false. Returning true then swallows the gesture, while
            // returning false lets click handling still see it. Listeners added later do not
            // change this value.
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
                            // Always clears the active state on up or cancel, whether or not it
                            // was set.
                            onStateChangeWhenTouch(v, "active", false);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            // In quick card rendering, the active state is deferred by
                            // mActiveDelay through a message keyed by the view's hash code. An up
                            // or cancel before the delay removes the pending message, so a short
                            // tap may never show the active state.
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
                            // Other actions such as move are never consumed here.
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

    public void bindAttrs(Map<String, Object> attrs) {
        // Null or empty input is ignored with no notification. Otherwise entries are merged, and
        // later keys overwrite earlier ones.
        if (attrs != null && attrs.size() != 0) {
            mAttrsDomData.putAll(attrs);
            // Without a host, the data is only stored. Listeners are notified only after it has
            // been applied to a host.
            if (mHost != null) {
                applyAttrs(attrs);
                for (OnDomDataChangeListener listener : mDomDataChangeListeners) {
                    listener.onAttrsChange(this, attrs);
                }
            }
        }
    }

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

    protected void applyData(boolean forceUpdate) {
        // Replays all stored data in this order: attributes, styles, then events.
        applyAttrs(mAttrsDomData, forceUpdate);
        applyStyles(mStyleDomData, forceUpdate);
        applyEvents(mEventDomData);
    }

    /**
     * for lazy loading
     */
    public T createView() {
        // With lazy creation nothing is built and the current mHost, possibly null, is returned.
        if (!mLazyCreate) {
            mHost = createViewImpl();
            if (TextUtils.isEmpty(langdirection)) {
                setLayoutDirection(langdirection);
            }
            // Data is applied after the host exists because the apply calls need mHost.
            applyData(false);
            onRestoreInstanceState(params);
            // Runs after events are applied because it reads the click and long-click listeners.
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
        // Expects a style entry for line whenever some state is flagged true. The first flagged
        // state, in key order, that has a value wins. Otherwise the result is "normal".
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

    public void destroy() {
        MixScrollable parentScroller = getParentScroller();
        if (parentScroller != null) {
            // Appear and disappear events stay bound in the parent scroller unless removed here.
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
        // Both maps are static, so this clears the caches for every component.
        backgroundImageMissFileList.clear();
        flexImageViewList.clear();
    }

    public Map<String, Object> getAttrsDomData() {
        return mAttrsDomData;
    }

    public final WXComponent findComponentById(final String uniqueId) {
        // Empty ids return null before any traversal.
        if (TextUtils.isEmpty(uniqueId)) {
            return null;
        }

        return findComponentTraversal(uniqueId);
    }

    protected WXComponent findComponentTraversal(final String uniqueId) {
        // The base implementation matches only this component's own id.
        if (uniqueId.equals(mId)) {
            return this;
        } else {
            return null;
        }
    }

    @Override
    public Object execExpression(String expr) {
        try {
            // Returns null when there is no vm or when evaluation throws ActionException.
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
                // Returns an array in the order grow, shrink, basis. Each getter must return an
                // Integer, or the cast fails.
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
                // Returns an array in the order top, right, bottom, left.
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
                // Returns an array in the order top, right, bottom, left. Each edge goes through
                // getAttribute and then getBorderWidth.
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
                // Entries may be null when there is no background drawable, because getBorderColor
                // then returns null.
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
                // Unknown names return null.
                return null;
        }
    }

    public int getBackgroundColor() {
        // The drawable is checked first so that reading a value never reaches the create path of
        // getOrCreateCSSBackground.
        if (mHost != null && mCSSBackgroundDrawable != null) {
            return getOrCreateCSSBackground().getColor();
        }
        // Integer.MAX_VALUE is returned when there is no host or no background drawable.
        return Integer.MAX_VALUE;
    }

    public String getBackgroundImg() {
        return mBackgroundImg;
    }

    public String getBorderColor(String name) {
        String color = null;
        if (mHost != null && mCSSBackgroundDrawable != null && !TextUtils.isEmpty(name)) {
            // map the property name to the drawable's border edge index
            switch (name) {
                case "borderRightColor":
                    // Edge indices used here: left 0, top 1, right 2, bottom 3, and borderColor
                    // reads index 8.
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
        // Null when there is no host, no drawable, or the name is unknown.
        return color;
    }

    /**
     * Returns the corner radius with its unit; falls back to the overall border radius when the corner is unset.
     */
    public String getBorderRadius(String name) {
        // Stays empty when there is no host, no cached radius, or the name is unknown.
        String radius = "";
        if (mHost != null && mBorderRadiusCache != null && !TextUtils.isEmpty(name)) {
            switch (name) {
                case "borderTopLeftRadius": {
                    StringBuilder builder = new StringBuilder();
                    // A NaN corner counts as unset, and the overall border radius is used instead.
                    if (Float.isNaN(mBorderRadiusCache.getTopLeftRadius())) {
                        // Values are converted from real pixels back to Weex pixels before the
                        // unit is appended.
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit()));
                    } else {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getTopLeftRadius()));
                    }
                    radius = builder.append(mBorderRadiusCache.getUnitByIntValue(
                            mBorderRadiusCache.getTopLeftRadiusUnit())).toString();
                    break;
                }
                case "borderTopRightRadius": {
                    StringBuilder builder = new StringBuilder();
                    if (Float.isNaN(mBorderRadiusCache.getTopRightRadius())) {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit()));
                    } else {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getTopRightRadius()));
                    }
                    radius = builder.append(mBorderRadiusCache.getUnitByIntValue(
                            mBorderRadiusCache.getTopRightRadiusUnit())).toString();
                    break;
                }
                case "borderBottomRightRadius": {
                    StringBuilder builder = new StringBuilder();
                    if (Float.isNaN(mBorderRadiusCache.getBottomRightRadius())) {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit()));
                    } else {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(),
                                mBorderRadiusCache.getBottomRightRadius()));
                    }
                    radius = builder.append(mBorderRadiusCache.getUnitByIntValue(
                            mBorderRadiusCache.getBottomRightRadiusUnit())).toString();
                    break;
                }
                case "borderBottomLeftRadius": {
                    StringBuilder builder = new StringBuilder();
                    if (Float.isNaN(mBorderRadiusCache.getBottomLeftRadius())) {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()))
                                .append(mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit()));
                    } else {
                        builder.append(WXViewUtils.getWeexPxByReal(getInstance(),
                                mBorderRadiusCache.getBottomLeftRadius()));
                    }
                    radius = builder.append(mBorderRadiusCache.getUnitByIntValue(
                            mBorderRadiusCache.getBottomLeftRadiusUnit())).toString();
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
            // Null when there is no host or no background drawable.
            return getOrCreateCSSBackground().getBorderStyle();
        }
        return null;
    }
}
