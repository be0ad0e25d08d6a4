package com.huawei.quickapp.framework.ui.component;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.gesture.GestureHandler;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.ConnectivityMonitor;
import com.huawei.fastapp.quickcard.action.QuickCardActions;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ComponentStateSwapper;
import com.huawei.fastsdk.IElement;
import com.huawei.fastsdk.QuickCardExtraInfo;
import com.huawei.quickapp.annotations.JSField;
import com.huawei.quickapp.annotations.TargetType;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.IFComponentHolder;
import com.huawei.quickapp.framework.ui.component.animation.CSSAnimatorSet;
import com.huawei.quickapp.framework.ui.component.animation.Origin;
import com.huawei.quickapp.framework.ui.component.animation.Transform;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.LinearGradientDrawable;
import com.huawei.quickapp.framework.ui.view.NinePatchRadiusDrawable;
import com.huawei.quickapp.framework.ui.view.SizeBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.SwipeDelegate;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.tortetia.litegames.AnimationConfig;
import com.tortetia.litegames.ExpressionEngine;
import com.tortetia.litegames.AppInfo3;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.jexl3.JxltEngine;

/**
 * This class is to be extended by any other native component,
 * providing view update capabilities for that component.
 */
public abstract class QAComponent<T extends View> implements IQAObject, IQAActivityStateListener, IElement,
    IUserVisibleHint {
    private static final int STANDARD_FIX_POSITION_MIN_STANDARD_LEVEL = 1078;

    public static final int BATCH_DELAY_MS = 4;
    private static final String TAG = "Component";
    public static final int TOUCH_TYPE_FLOATING = 0;
    public static final int TOUCH_TYPE_SWIPE = 1;
    public static final int TOUCH_TYPE_PSEUDO_ACTIVE = 2;
    public static final int TOUCH_TYPE_TARGET = 3;
    public static final String LAYOUT_DIRECTION_AUTO = "auto";
    public static final String LAYOUT_DIRECTION_RTL = "rtl";
    public static final String LAYOUT_DIRECTION_LTR = "ltr";

    protected String mId;
    protected Context mContext;
    /**
     * Volatile so that a parent change made on one thread is seen by reads on another.
     */
    protected volatile QAVContainer mParent;
    protected T mHost;
    protected YogaNode mNode;
    protected boolean mIsFullScreen;
    protected String mDir;
    protected Map<String, Map<String, Object>> mStyleDomData;
    protected Map<String, Object> mAttrsDomData;
    protected Map<String, Object> mAttrsRepeatItemData;
    protected Map<String, Map<String, Object>> mRepeatStyleDomData;
    protected Set<String> mEventDomData;
    protected Map<String, Boolean> mStateAttrs;
    private static final int MIN_STANDARD_LEVEL = 1040;
    // component is ref
    protected String mRef;
    protected boolean mNeedActivePseudo = true;
    protected boolean mCanClickOnActive = false;
    protected boolean quickCardRender = false;
    /**
     * used to start active by delay.
     */
    private final Handler mActiveHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            Object obj = msg.obj;
            if (obj instanceof View) {
                View view = (View) obj;
                onStateChangeWhenTouch(view, "active", true);
            }
        }
    };

    private static final String DEFAULT_VISIBLE = "visible";
    private CSSAnimatorSet cssAnimatorSet = null;

    /**
     * Represents current component that has been created and attached to DOM
     * tree.
     */
    private boolean isInitialized;

    /**
     * Represents whether the width in current View is defined.
     */
    private boolean widthDefined;

    /**
     * Represents whether the height in current View is defined.
     */
    private boolean heightDefined;

    private float percentWidth = -1;
    private float percentHeight = -1;

    private QASDKInstance mInstance;
    private String visible = DEFAULT_VISIBLE;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new MyOnPreDrawListener();
    private ViewTreeObserver.OnGlobalLayoutListener mOnSizeChangeLister = new MySizeChangeListener();
    private ViewTreeObserver.OnGlobalLayoutListener mOnDrawFinishListener;
    private boolean seeReport = false;

    public static final int PERCENT_DIVIDER = 100;

    private View.OnClickListener mHostViewOnClickListener;
    private View.OnLongClickListener mHostViewOnLongClickListener;
    private View.OnTouchListener mHostViewOnTouchListener;
    private View.OnFocusChangeListener mBlurOnFocusChangeListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;

    private Spacing paddingSpacing;
    private Spacing borderWidthSpacing;
    private CSSBackgroundDrawable mCSSBackgroundDrawable;
    private LinearGradientDrawable mGradientDrawable;
    private NinePatchRadiusDrawable mNinePatchRadiusDrawable;

    private BorderRadius mBorderRadiusCache;

    private SizeBackgroundDrawable mSize;
    private String backgroundSize;
    private String mBackgroundRepeat;
    private String mBackgroundPosition;
    private String mBackgroundImg;
    private Spacing mBorderWidth = null;
    private Map<String, QAModule> mModules = new HashMap<>();

    protected String langdirection;
    private Transform transform;
    private AnimationConfig.Builder2 builder;
    private AnimationConfig transitionManager;
    private Origin mOrigin;

    private String repeatExp;
    private int repeatIdx = -1;

    private boolean mHasActivePseudo;
    private SparseArray<View.OnTouchListener> mTouchListenerList;
    private CommonTouchListener commonTouchListener;
    private FloatingOnTouchListener mFloatingOnTouchListener;
    protected SwipeDelegate swipeDelegate;
    protected String targetRef;
    private View.OnTouchListener targetRefOnTouchListener;
    private Object lastTransformValue;
    private View.OnLayoutChangeListener layoutChangeListener;

    private QuickCardActions quickActions;
    private QuickCardExtraInfo quickCardExtraInfo;
    private Set<ConnectivityMonitor.ConnectivityListener> connectivityListeners;

    private Map<String, Object> params;
    private boolean isBackgroundColorSet;
    private boolean isGrayModeDisabledComponent;
    int styleDomHashCode;

    private List<View.OnFocusChangeListener> focusChangeListenerList;
    private Map<String, String> currentPseudoClass;

    protected List<OnDomDataChangeListener> mDomDataChangeListeners;

    protected List<OnDomTreeChangeListener> mDomTreeChangeListeners;

    private String mAnimationDirection;

    /**
     * These maps and the unzip flag are static, so they are shared by all components in the
     * process. Every component stored in them stays referenced.
     */
    private static Map<String, QAComponent> backgroundImageMissFileList = new HashMap<>();

    private static Map<Uri, IUpdateImageView> flexImageViewList = new HashMap<>();

    private static boolean unzipStatus = false;

    protected boolean mLazyCreate;
    protected Recycler parentRecycler;
    protected Position mPosition;
    private SetListenerCallback mSetListenerCallback;
    private StateChangeListener mStateChangeListener;
    protected AppInfo3 quickVm;
    private ComponentStateSwapper mCardPseudoUtil;

    private long mActiveDelay;
    private IFComponentHolder mHolder;

    private final Map<View, CSSBackgroundDrawable> cssBackgroundDrawableMap;

    private AppInfo3.ReactiveDomData reactiveDomData;
    /**
     * Exposed to script as read-only and not bound to the UI thread.
     */
    @JSField(alias = "computedStyle", targetType = TargetType.COMPONENT, target = "qacomponent", uiThread =
            false, readonly = true)
    public JSONObject computedStyle;

    public interface SetListenerCallback {
        /**
         * check listener
         */
        void whenCheckListener();
    }

    public interface StateChangeListener {
        /**
         * state change event callback
         *
         * @param view component view
         * @param pseudo pseudo class name
         * @param enable whether the pseudo class is on
         */
        void stateChangeOnTouch(View view, String pseudo, boolean enable);
    }

    /**
     * Creates the component.
     *
     * @param instance param
     * @param ref      param
     * @param parent   param
     */
    public QAComponent(QASDKInstance instance, String ref, QAVContainer parent) {
        mInstance = instance;
        mContext = instance.getContext();
        mParent = parent;
        mRef = ref;
        // Padding and border widths start as NaN rather than 0.
        paddingSpacing = new Spacing(Float.NaN);
        borderWidthSpacing = new Spacing(Float.NaN);

        mStyleDomData = new HashMap<>();
        mAttrsDomData = new HashMap<>();
        mAttrsRepeatItemData = new HashMap<>();
        mRepeatStyleDomData = new HashMap<>();
        mEventDomData = new HashSet<>();
        mStateAttrs = new HashMap<>();
        currentPseudoClass = new HashMap<>();

        mDomDataChangeListeners = new ArrayList<>();
        mDomTreeChangeListeners = new ArrayList<>();

        mAnimationDirection = "normal";
        // Children take lazy-create, recycler and active-pseudo settings from the parent before
        // onCreate(). A root component with no parent keeps mLazyCreate false, parentRecycler null
        // and mNeedActivePseudo true.
        if (null != parent) {
            mLazyCreate = parent.mLazyCreate;
            parentRecycler = parent.parentRecycler;
            mNeedActivePseudo = parent.mNeedActivePseudo;
        }

        transform = new Transform(this);
        mPosition = new Position();
        // quickCardRender and quickVm are set only for a FastSDKInstance. For any other instance
        // they stay false and null, and mCardPseudoUtil stays null.
        if (mInstance instanceof FastSDKInstance) {
            FastSDKInstance fastInstance = (FastSDKInstance) mInstance;
            quickCardRender = fastInstance.getRenderType() == FastSDKInstance.RenderType.QUICK_CARD;
            quickVm = fastInstance.getQuickVm();
        }

        if (quickCardRender) {
            mCardPseudoUtil = new ComponentStateSwapper(this);
        }
        // The press delay is the platform pressed-state duration plus the tap timeout, so it
        // follows the device's own touch timings.
        mActiveDelay = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();

        cssBackgroundDrawableMap = new HashMap<>();
        reactiveDomData = new AppInfo3.ReactiveDomData();
        // Runs as the last constructor step, so every field above is already assigned. Fields
        // declared in a subclass are not yet initialised when an override of onCreate() runs here.
        onCreate();
    }

    private void afterCheckListener() {
        // The listener-check callback fires only in quick card rendering.
        if (quickCardRender && mSetListenerCallback != null) {
            mSetListenerCallback.whenCheckListener();
        }
    }

    private static void callbackJs(JSCallback callback, Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    private class HostViewOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows it on release.
            fireEvent("longpress");
            return true;
        }
    }

    class FloatingOnTouchListener implements View.OnTouchListener {
        private Floating mFloating;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN returns true only when a floating exists for mId, so the view keeps receiving
            // the rest of the gesture. UP shows it and consumes the event.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (TextUtils.isEmpty(mId)) {
                        break;
                    }

                    mFloating = getRootComponent().getFloatingHelper().get(mId);
                    if (mFloating != null) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mFloating != null) {
                        mFloating.show(mHost);
                        return true;
                    }

                // An UP with no floating falls through to here and the event is left unconsumed.
                default:
                    break;
            }
            return false;
        }
    }

    class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public boolean onPreDraw() {
            if (mHost != null) {
                ViewTreeObserver vto = mHost.getViewTreeObserver();
                // Removes itself on the first pre-draw, so the animator set is started at most
                // once per registration. Returning true lets that frame draw.
                vto.removeOnPreDrawListener(this);
            }
            // A set that is already running is not restarted.
            if ((null != cssAnimatorSet) && (!cssAnimatorSet.isRunning())) {
                cssAnimatorSet.start();
            }
            return true;
        }
    }

    private void eventHide() {
        if (getInstance() == null || getInstance().getContainerView() == null) {
            return;
        }
        // Switches only from VISIBLE to INVISIBLE, which hides the container but keeps its layout
        // space. A container that is GONE is left as it is.
        if (getInstance().getContainerView().getVisibility() == View.VISIBLE) {
            getInstance().getContainerView().setVisibility(View.INVISIBLE);
        }
    }

    private void eventShow() {
        if (getInstance() == null || getInstance().getContainerView() == null) {
            return;
        }
        getInstance().getContainerView().setVisibility(View.VISIBLE);
    }

    /**
     * add blur and focus event.
     *
     * @param eventName param
     */
    private void addBlurEventToHost(final String eventName) {
        // A View holds a single OnFocusChangeListener, so one dispatcher is installed on first
        // use. Focus and blur listeners are then added to the list it fans out to.
        if (focusChangeListenerList == null) {
            focusChangeListenerList = new ArrayList<>();
            mHost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    for (Iterator<View.OnFocusChangeListener> listenerIterator = focusChangeListenerList.iterator(); listenerIterator.hasNext(); ) {
                        View.OnFocusChangeListener listener = listenerIterator.next();
                        listener.onFocusChange(v, hasFocus);
                    }
                }
            });
        }
        if (eventName.equals("focus")) {
            mOnFocusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus fires only on gaining focus and blur only on losing it, so both can
                    // share the one dispatcher.
                    if (hasFocus) {
                        fireEvent("focus");
                    }
                }
            };
            focusChangeListenerList.add(mOnFocusChangeListener);
        }
        if (eventName.equals("blur")) {
            mBlurOnFocusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        fireEvent("blur");
                    }
                }
            };
            focusChangeListenerList.add(mBlurOnFocusChangeListener);
        }
    }

    /**
     * add disappear event.
     */
    private void addDisappearEventToHost() {
        // Check if component is inside scrollable
        MixScrollable parentScroller = getParentScroller();
        if (parentScroller != null) {
            parentScroller.bindDisappearEvent(this);
        }

        // Check if component is inside h-scrollable
        MixScrollable parentHScroller = getParentHScroller();
        if (parentHScroller != null) {
            parentHScroller.bindDisappearEvent(this);
        }
    }

    /**
     * add appear event.
     */
    private void addAppearEventToHost() {
        MixScrollable parentScroller = getParentScroller();
        if (parentScroller != null) {
            parentScroller.bindAppearEvent(this);
        }

        // Check if component is inside h-scrollable
        MixScrollable parentHScroller = getParentHScroller();
        if (parentHScroller != null) {
            parentHScroller.bindAppearEvent(this);
        }
    }

    private void addLongPressEventToHost() {
        if (mHostViewOnLongClickListener == null) {
            mHostViewOnLongClickListener = new HostViewOnLongClickListener();
        }

        // An existing swipe delegate must learn that a long-press listener now exists as well.
        if (swipeDelegate != null) {
            swipeDelegate.setListenerTrue(true);
        }
        setTargetRefTouchListener();

        mHost.setOnLongClickListener(mHostViewOnLongClickListener);
    }

    /**
     * add popmenu event.
     */
    private void addPopMenuClickEventToHost() {
        // Context-menu popmenu events exist only in quick card rendering; in other modes this
        // method does nothing.
        if (quickCardRender) {
            mHost.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    FastLogUtils.e(TAG, "onCreateContextMenu");
                    // The extra-info holder is created lazily on the first menu and reused
                    // afterwards, each menu replacing the previous MenuInfo.
                    if(quickCardExtraInfo==null){
                        quickCardExtraInfo = QuickCardExtraInfo.getNewInstance();
                    }
                    QuickCardExtraInfo.MenuInfo menuInfos = new QuickCardExtraInfo.MenuInfo();
                    menuInfos.hostView = v;
                    menuInfos.menu = menu;
                    menuInfos.menuInfo = menuInfo;
                    quickCardExtraInfo.setMenuInfo(menuInfos);
                    fireEvent("popmenu");
                }
            });
        }
    }

    private void addSwipeEventToHost() {
        if (swipeDelegate == null) {
            swipeDelegate = new SwipeDelegate(getInstance()) {
                @Override
                public void onSwipe(Map<String, Object> params) {
                    fireEvent("swipe", params, null);
                }
            };
        }
        // The delegate is created even when gestures are disabled, but it is only registered as a
        // touch listener when they are enabled.
        if (!GestureHandler.isDisabled(getInstance())) {
            // Tells the delegate that a click or long-click is already bound, so the swipe
            // handling knows it shares the touch stream.
            if (mHostViewOnClickListener != null || mHostViewOnLongClickListener != null) {
                swipeDelegate.setListenerTrue(true);
            }
            addTouchListener(TOUCH_TYPE_SWIPE, swipeDelegate);
        }
    }

    private void addComponentExposure() {
        QASDKInstance instance = getInstance();
        if (instance instanceof FastSDKInstance) {
            FastSDKInstance fasrInstance = (FastSDKInstance) instance;
            fasrInstance.notifyComponentCreated(this);
        }
    }

    /**
     * add layout change listener.
     */
    private void addLayoutChangeListener() {
        T hostView = getHostView();
        // Attached at most once per component; a later call with the listener already set does
        // nothing.
        if (hostView != null && layoutChangeListener == null) {
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom) {
                    // Replays the last transform after each layout, but only while no transition
                    // manager is set. The origin is re-targeted before the transform is parsed
                    // again, so it is rebuilt against the new bounds.
                    if (lastTransformValue != null && transform != null && transitionManager == null) {
                        if (mOrigin != null) {
                            mOrigin.setTarget(v);
                            mOrigin.applyOrigin(getInstance());
                        }
                        transform.parse(lastTransformValue, QAComponent.this);
                    }
                }
            };
            hostView.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    private float changeOutputRealFloat(float width) {
        return QAViewUtils.getQuickAppPxByReal(getInstance(), width);
    }

    // false only when a width or height style exists but has no value for the given state
    private boolean containsWidthOrHeight(String styleName, String state) {
        // Example: width = {"normal": ""} checked for state "normal" gives false. Any style other
        // than width or height, or one not present in mStyleDomData, gives true.
        boolean contains = true;
        if (("width".equalsIgnoreCase(styleName) || "height".equalsIgnoreCase(styleName))
                && mStyleDomData.containsKey(styleName)) {
            Map<String, Object> styleMap = mStyleDomData.get(styleName);
            if (styleMap != null && (styleMap.get(state) == null || styleMap.get(state).toString().isEmpty())) {
                contains = false;
            }
        }
        return contains;
    }

    /**
     * Returns null when the expression cannot be parsed, so callers must check for null before
     * evaluating.
     */
    private JxltEngine.Expression createExpressionWithoutException(String expression) {
        try {
            return ExpressionEngine.createExpression(expression);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "error expr");
            return null;
        }
    }

    // returns the first active state that has a value in the map, else the current style
    private String currentStyle(String styleName, Map<String, Object> styleMap) {
        for (Map.Entry<String, Object> entry : styleMap.entrySet()) {
            String key = entry.getKey();
            // A state counts as active only when mStateAttrs maps it to TRUE; a missing entry is
            // treated as inactive.
            if (mStateAttrs.get(key) != null && mStateAttrs.get(key).booleanValue() && styleMap.get(key) != null) {
                return key;
            }
        }
        return currentStyle(styleName);
    }

    /**
     * Null when there is no host view. Otherwise the host's own params are returned, or defaults
     * when it has none.
     */
    private ViewGroup.LayoutParams defaultLayoutParams() {
        if (mHost == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = mHost.getLayoutParams();
        return layoutParams == null ? generateDefaultLayoutParams() : layoutParams;
    }

    /**
     * Example: [a, null, b] becomes [a, b]. An all-null or empty input gives a zero-length array,
     * never null.
     */
    private Drawable[] deleteEmptyElement(Drawable[] drawables) {
        List<Drawable> list = new ArrayList<>();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                list.add(drawables[i]);
            }
        }
        if (list.size() <= 0) {
            return new Drawable[0];
        }
        return list.toArray(new Drawable[0]);
    }

    // checks the parent and grandparent yoga layouts to decide whether a flex basis must not be set
    private boolean disallowBasis() {
        if (mParent == null) {
            return false;
        }
        ViewParent parent = mHost.getParent();
        if (!(parent instanceof FastYogaLayout)) {
            return false;
        }
        YogaNode parentNode = ((FastYogaLayout) parent).getYogaNode();
        // In a row parent, a growing child may take a basis when the parent's width is defined or
        // the parent itself grows. The column case below mirrors this with height.
        if (parentNode.getFlexDirection() == YogaFlexDirection.ROW
                && (mParent.isWidthDefined() || parentNode.getFlexGrow() > 0.0F) && mNode.getFlexGrow() > 0.0F) {
            return false;
        }
        if (parentNode.getFlexDirection() == YogaFlexDirection.COLUMN
                && (mParent.isHeightDefined() || parentNode.getFlexGrow() > 0.0F) && mNode.getFlexGrow() > 0.0F) {
            return false;
        }
        ViewParent grandParent = mHost.getParent().getParent();
        if (grandParent instanceof FastYogaLayout) {
            YogaNode grandParentNode = ((FastYogaLayout) grandParent).getYogaNode();
            // A grandparent whose axis crosses the parent's axis and stretches its items also
            // sizes the parent, so the basis is allowed there too.
            if (parentNode.getFlexDirection() != grandParentNode.getFlexDirection()
                    && grandParentNode.getAlignItems() == YogaAlign.STRETCH) {
                return false;
            }
        }
        return true;
    }

}
