package com.huawei.quickapp.framework.ui.component;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.huawei.fastapp.api.component.gesture.GestureHandler;
import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.api.module.animation.AnimationModule;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.commons.ssl.SslSettings;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.ConnectivityMonitor;
import com.huawei.fastapp.quickcard.ability.framework.ScriptCallback;
import com.huawei.fastapp.quickcard.action.ActionException;
import com.huawei.fastapp.quickcard.action.QuickCardActions;
import com.huawei.fastapp.utils.BitmapUtils;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.GrayModeUtil;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.ComponentStateSwapper;
import com.huawei.quickcard.IElement;
import com.huawei.fastsdk.QuickCardExtraInfo;
import com.huawei.quickapp.annotations.JSField;
import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.annotations.JSModule;
import com.huawei.quickapp.annotations.TargetType;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.IFComponentHolder;
import com.huawei.quickapp.framework.ui.component.animation.AnimationParser;
import com.huawei.quickapp.framework.ui.component.animation.CSSAnimatorSet;
import com.huawei.quickapp.framework.ui.component.animation.MyAnimatorListenerAdapter;
import com.huawei.quickapp.framework.ui.component.animation.Origin;
import com.huawei.quickapp.framework.ui.component.animation.TimingFactory;
import com.huawei.quickapp.framework.ui.component.animation.Transform;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.LinearGradientDrawable;
import com.huawei.quickapp.framework.ui.view.NinePatchRadiusDrawable;
import com.huawei.quickapp.framework.ui.view.RootLayout;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.huawei.quickapp.framework.ui.view.SizeBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.SwipeDelegate;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.tortetia.litegames.AnimationConfig;
import com.huawei.fastapp.quickcard.expr.ExprEngine;
import com.tortetia.litegames.FileUtils;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.quickcard.i18n.I18nParser;
import com.huawei.fastapp.quickcard.i18n.I18nManager;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.tortetia.litegames.ExecutorManager;
import com.huawei.fastapp.quickcard.Watcher;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.jexl3.JxltEngine;

/**
 * This class is to be extended by any other native component,
 * providing view update capabilities for that component.
 * <p>
 * Base for UI components that bind a host view of type T to a yoga node and to style and attribute
 * data. When mLazyCreate is true, the host stays null until lazyCreateView, so most accessors
 * check mHost first.
 */
public abstract class QAComponent<T extends View> implements IQAObject, IQAActivityStateListener, IElement,
    IUserVisibleHint {
    /**
     * Platform level that matches the literal 1078 checked in Position.applyFixedOther to choose
     * applyFixedMarginStandard over applyFixMarginOld.
     */
    private static final int STANDARD_FIX_POSITION_MIN_STANDARD_LEVEL = 1078;

    /**
     * Public delay in milliseconds offered to other classes; nothing in this class reads it.
     */
    public static final int BATCH_DELAY_MS = 4;
    private static final String TAG = "Component";
    /**
     * Keys of mTouchListenerList. Each key holds one listener, so a second put under the same key
     * replaces the first. setId registers the floating listener under MotionEvent.ACTION_DOWN,
     * which equals 0, addSwipeEventToHost uses TOUCH_TYPE_SWIPE, enableActivePseudo uses the
     * literal 2 and setTargetRefTouchListener the literal 3.
     */
    public static final int TOUCH_TYPE_FLOATING = 0;
    public static final int TOUCH_TYPE_SWIPE = 1;
    public static final int TOUCH_TYPE_PSEUDO_ACTIVE = 2;
    public static final int TOUCH_TYPE_TARGET = 3;
    /**
     * Values accepted by setLayoutDirection; "auto" resolves to the system direction, anything
     * else inherits from the nearest ancestor that has langdirection set.
     */
    public static final String LAYOUT_DIRECTION_AUTO = "auto";
    public static final String LAYOUT_DIRECTION_RTL = "rtl";
    public static final String LAYOUT_DIRECTION_LTR = "ltr";

    /**
     * Id.
     */
    protected String mId;
    /**
     * Context of ui.
     */
    protected Context mContext;
    /**
     * Parent container, null only for the root; getRootComponent, getIndex and the scroller
     * lookups all walk this link upward.
     */
    protected volatile QAVContainer mParent;
    /**
     * Component host view.
     */
    protected T mHost;
    /**
     * Component's node in yoga tree.
     */
    protected YogaNode mNode;
    /**
     * Last value passed to onFullscreenChange.
     */
    protected boolean mIsFullScreen;
    /**
     * Direction string last handed to setDirectionFinally by either form of
     * setChildrenLayoutDirection.
     */
    protected String mDir;
    /**
     * Style name to (state name to value), e.g. "backgroundColor" to {"normal": "#fff", "active":
     * "#000"}; currentStyle picks which state key is read for each style name.
     */
    protected Map<String, Map<String, Object>> mStyleDomData;
    /**
     * Raw attributes as bound; applyAttrs reads from here on lazy creation and on host attach.
     */
    protected Map<String, Object> mAttrsDomData;
    /**
     * Attrs when set repeat info.
     */
    protected Map<String, Object> mAttrsRepeatItemData;
    /**
     * Per-style map for repeated items, created empty in the constructor.
     */
    protected Map<String, Map<String, Object>> mRepeatStyleDomData;
    /**
     * Every event name bound so far; removeEvents takes names out of it and applyData replays it
     * onto a new host.
     */
    protected Set<String> mEventDomData;
    /**
     * State name to on/off flag. Filled by applyAttrs for values that read as "true" or "false"
     * and by onStateChanged; currentStyle and getCurrentStyle return the first true entry they
     * meet, and HashMap iteration order decides which one wins when several are true.
     */
    protected Map<String, Boolean> mStateAttrs;
    /**
     * Platform level that matches the literal 1040 checked by setTargetRefTouchListener and
     * CommonTouchListener.onTouch before touch-target tracking runs.
     */
    private static final int MIN_STANDARD_LEVEL = 1040;
    // component is ref
    protected String mRef;
    /**
     * Switch for pseudo to active.
     */
    protected boolean mNeedActivePseudo = true;
    /**
     * When true, the "active" touch listener in enableActivePseudo returns false even if no click
     * or long-press listener is set, so the touch still reaches other handlers.
     */
    protected boolean mCanClickOnActive = false;
    /**
     * Whether the component is rendered as a quick card. If it is true, some features are skipped.
     */
    protected boolean quickCardRender = false;
    /**
     * used to start active by delay.
     */
    private final Handler mActiveHandler = new Handler(Looper.getMainLooper()) {
        // Handles the messages that enableActivePseudo posts on ACTION_DOWN in quick-card mode;
        // each message waits mActiveDelay and its what is the view's hashCode, so ACTION_UP or
        // ACTION_CANCEL can remove it before the active state turns on for a short tap.
        @Override
        public void handleMessage(@NonNull Message msg) {
            Object obj = msg.obj;
            // Only a View payload switches the active pseudo state on; any other message is
            // ignored.
            if (obj instanceof View) {
                View view = (View) obj;
                onStateChangeWhenTouch(view, "active", true);
            }
        }
    };

    /**
     * Initial and default value of the visibility field; showDisplay compares it with "hidden".
     */
    private static final String DEFAULT_VISIBLE = "visible";
    /**
     * Lazily created by initAnimationSet; started by applyStyles when the host is attached,
     * otherwise by mOnPreDrawListener on the next draw.
     */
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

    /**
     * Percent width.
     */
    private float percentWidth = -1;
    /**
     * Percent height.
     */
    private float percentHeight = -1;

    /**
     * Reference to the sdk instance.
     */
    private QASDKInstance mInstance;
    //Default visibility property
    private String visible = DEFAULT_VISIBLE;
    /**
     * Single instance registered by applyStyles when the animator set is dirty but the host is not
     * attached yet; it removes itself on its first call.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new MyOnPreDrawListener();
    /**
     * onSizeChangeLister listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnSizeChangeLister = new MySizeChangeListener();
    /**
     * Created once by setGlobalLayoutListener; it sets isInitialized after the first global
     * layout, which then makes transition properties skip direct setting in applyStyles.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnDrawFinishListener;
    /**
     * Set by the "seereport" event; destroy notifies removal of exposure only when this is true.
     */
    private boolean seeReport = false;

    /**
     * Public divisor for percent values; nothing in this class reads it.
     */
    public static final int PERCENT_DIVIDER = 100;

    /**
     * Click, long-press, touch and focus listeners are created lazily by the add*EventToHost
     * methods and cleared by removeEvent, so a null value means the event is not bound.
     */
    private View.OnClickListener mHostViewOnClickListener;
    private View.OnLongClickListener mHostViewOnLongClickListener;
    private View.OnTouchListener mHostViewOnTouchListener;
    private View.OnFocusChangeListener mBlurOnFocusChangeListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;

    /**
     * Padding per edge, indices 0 left, 1 top, 2 right, 3 bottom and 8 for the shorthand; starts
     * as NaN so getPadSpacing can tell unset from zero and fall back to the shorthand.
     */
    private Spacing paddingSpacing;
    /**
     * Border widths by the same edge indices, written by setBorderWidth(String, float) and added
     * to padding in applyStyles and setNinePatchBackground.
     */
    private Spacing borderWidthSpacing;
    /**
     * Background drawable of component.
     */
    private CSSBackgroundDrawable mCSSBackgroundDrawable;
    /**
     * Last gradient set through setBackground; setBorderRadiusForPath keeps its radius cache in
     * step.
     */
    private LinearGradientDrawable mGradientDrawable;
    /**
     * Last nine-patch image layer; receives border width and radius updates.
     */
    private NinePatchRadiusDrawable mNinePatchRadiusDrawable;

    /**
     * Corner radii shared with the gradient, size and nine-patch drawables so image layers clip to
     * the same shape as the CSS layer.
     */
    private BorderRadius mBorderRadiusCache;

    /**
     * Last SizeBackgroundDrawable placed by updateBackgroundWithBitmap; setBorderWidth prefers it
     * over the nine-patch drawable.
     */
    private SizeBackgroundDrawable mSize;
    /**
     * Background size, repeat, position and image URL. mBackgroundImg holds the URL after
     * parseCSSUrl and is also read by each asynchronous loader to drop a bitmap when the image
     * changed while it was loading.
     */
    private String backgroundSize;
    private String mBackgroundRepeat;
    private String mBackgroundPosition;
    private String mBackgroundImg;
    /**
     * Border widths handed to image drawables; created on the first setBorderWidth(int, float)
     * call.
     */
    private Spacing mBorderWidth = null;
    /**
     * QA Module.
     */
    private Map<String, QAModule> mModules = new HashMap<>();

    /**
     * Layout direction set for the view.
     */
    protected String langdirection;
    /**
     * Transform.
     */
    private Transform transform;
    /**
     * Cached transition builder.
     */
    private AnimationConfig.Builder builder;
    /**
     * Built from builder in applyStyles once the builder reports isComplete; shouldClearTransition
     * decides whether it is dropped, rebuilt with its current values, or kept.
     */
    private AnimationConfig transitionManager;
    /**
     * Transform origin, reapplied to the host by the layout change listener before the transform
     * is re-parsed.
     */
    private Origin mOrigin;

    /**
     * Repeat expression of the component.
     */
    private String repeatExp;
    /**
     * this attribute hold number of iteration.
     */
    private int repeatIdx = -1;

    /**
     * Set by applyStyles when any style map has an "active" key; enableActivePseudo and
     * needHandleActivePseudo require it.
     */
    private boolean mHasActivePseudo;
    /**
     * Touch listeners keyed by the TOUCH_TYPE values; HostViewOnTouchListener runs all of them.
     */
    private SparseArray<View.OnTouchListener> mTouchListenerList;
    /**
     * Created and registered with TouchEventMgr once, on the first touch event binding; later
     * bindings only add action codes to it.
     */
    private CommonTouchListener commonTouchListener;
    private FloatingOnTouchListener mFloatingOnTouchListener;
    /**
     * Swipe detector shared with the click and long-press paths, which mark it with
     * setListenerTrue when they add their own listeners.
     */
    protected SwipeDelegate swipeDelegate;
    /**
     * Ref of the innermost component under the last touch down, found by onTouch and sent with
     * every fireEvent to the instance.
     */
    protected String targetRef;
    private View.OnTouchListener targetRefOnTouchListener;
    /**
     * Last transform value, kept so the layout change listener can re-parse it after each layout.
     */
    private Object lastTransformValue;
    /**
     * Layout change listener.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Created from the "actions" attribute in quick-card mode; fireEvent sends events here instead
     * of to the instance.
     */
    private QuickCardActions quickActions;
    /**
     * Quick card context.
     */
    private QuickCardExtraInfo quickCardExtraInfo;
    /**
     * Listeners registered through addConnectivityListener, held in a weak-keyed set and
     * unregistered from the instance in destroy.
     */
    private Set<ConnectivityMonitor.ConnectivityListener> connectivityListeners;

    /**
     * Param data.
     */
    private Map<String, Object> params;
    /**
     * True after a background color other than 0 was set through setBackgroundColor.
     */
    private boolean isBackgroundColorSet;
    /**
     * When true, createView does not apply grayscale even on a gray-mode page.
     */
    private boolean isGrayModeDisabledComponent;
    /**
     * Hash of mStyleDomData seen by the last shouldClearTransition call; any change to the style
     * data changes it and clears the transition.
     */
    int styleDomHashCode;

    /**
     * Focus listeners fanned out by the single host OnFocusChangeListener installed in
     * addBlurEventToHost; null when neither focus nor blur is bound.
     */
    private List<View.OnFocusChangeListener> focusChangeListenerList;
    /**
     * Style name to the state key applied last for it; firePseudoClass re-applies only these style
     * names when a state flips.
     */
    private Map<String, String> currentPseudoClass;

    /**
     * Listeners to invoke when component finishes updating attributes and styles.
     */
    protected List<OnDomDataChangeListener> mDomDataChangeListeners;

    /**
     * Listeners notified of changes to the component tree; only registered here.
     */
    protected List<OnDomTreeChangeListener> mDomTreeChangeListeners;

    /**
     * Animation direction read back by getAttribute; "normal" until an animationDirection style
     * arrives.
     */
    private String mAnimationDirection;

    /**
     * Local background files that did not exist when requested, keyed by resolved path and shared
     * by all components; updateMissFile retries them. Only the first component to ask for a path
     * is recorded.
     */
    private static Map<String, QAComponent> backgroundImageMissFileList = new HashMap<>();

    /**
     * Image views waiting for missing files, keyed by request Uri and shared by all components;
     * drained by updateMissFile or reportMissingImageError.
     */
    private static Map<Uri, IUpdateImageView> flexImageViewList = new HashMap<>();

    /**
     * Process-wide flag set and read through the static accessors only.
     */
    private static boolean unzipStatus = false;

    /**
     * QA component create by lazy mode?
     * <p>
     * If this is true, {@link #mHost} is null until {@link #lazyCreateView()} is called.
     * </p>
     */
    protected boolean mLazyCreate;
    /**
     * Recycler inherited from the parent in the constructor or set by setParentRecycler.
     */
    protected Recycler parentRecycler;
    /**
     * Position field.
     */
    protected Position mPosition;
    /**
     * Quick-card hook called by afterCheckListener when an active touch listener already exists.
     */
    private SetListenerCallback mSetListenerCallback;
    /**
     * Quick-card receiver of active-state changes from touch; when set, onStateChangeWhenTouch
     * calls it instead of onStateChanged.
     */
    private StateChangeListener mStateChangeListener;
    /**
     * Quick Vm statment.
     */
    protected Vm quickVm;
    /**
     * Created only in quick-card mode in the constructor; null otherwise.
     */
    private ComponentStateSwapper mCardPseudoUtil;

    /**
     * Delay before the active state turns on in quick-card mode: the pressed-state duration plus
     * the tap timeout from ViewConfiguration.
     */
    private long mActiveDelay;
    /**
     * Component holder.
     */
    private IFComponentHolder mHolder;

    /**
     * Quick-card mode keeps one CSSBackgroundDrawable per host view here instead of using
     * mCSSBackgroundDrawable.
     */
    private final Map<View, CSSBackgroundDrawable> cssBackgroundDrawableMap;

    /**
     * Watchers for dynamic attributes and styles; passed to quickVm.addReactiveDomData once, the
     * first time applyAttrs or applyStyles has something to register.
     */
    private Vm.ReactiveDomData reactiveDomData;

    /**
     * Components created since the last render success of any instance; QASDKInstance reads it
     * into the profile and resets it.
     */
    public static int mComponentNum = 0;
    /**
     * Exposed to scripts as a read-only field and read off the UI thread.
     */
    @JSField(alias = "computedStyle", targetType = TargetType.COMPONENT, target = "qacomponent", uiThread =
            false, readonly = true)
    public JSONObject computedStyle;

    /**
     * Monitor for callback set listener.
     */
    public interface SetListenerCallback {
        /**
         * check listener
         */
        void whenCheckListener();
    }

    /**
     * Set in quick-card mode to take over active-state changes caused by touch.
     */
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
        // Counts constructions across all instances; it is static and not synchronized.
        mComponentNum++;
        // NaN marks every edge as unset so the getters fall back to the shorthand value, then to
        // 0.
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
        // A child inherits lazy creation, the recycler and the active pseudo switch from its
        // parent, so a whole subtree behaves alike.
        if (null != parent) {
            mLazyCreate = parent.mLazyCreate;
            parentRecycler = parent.parentRecycler;
            mNeedActivePseudo = parent.mNeedActivePseudo;
        }

        transform = new Transform(this);
        mPosition = new Position();
        // Quick-card render mode and quickVm come only from a FastSDKInstance; any other instance
        // leaves quickCardRender false and quickVm null.
        if (mInstance instanceof FastSDKInstance) {
            FastSDKInstance fastInstance = (FastSDKInstance) mInstance;
            quickCardRender = fastInstance.getRenderType() == FastSDKInstance.RenderType.QUICK_CARD;
            quickVm = fastInstance.getQuickVm();
        }

        if (quickCardRender) {
            mCardPseudoUtil = new ComponentStateSwapper(this);
        }
        // Example: with a 64 ms pressed-state duration and a 100 ms tap timeout the active state
        // waits 164 ms.
        mActiveDelay = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();

        cssBackgroundDrawableMap = new HashMap<>();
        reactiveDomData = new Vm.ReactiveDomData();
        // Runs last so every field above is set before the empty hook.
        onCreate();
    }

    /**
     * Called from enableActivePseudo when the active touch listener already exists; does nothing
     * outside quick-card mode or without a callback.
     */
    private void afterCheckListener() {
        if (quickCardRender && mSetListenerCallback != null) {
            mSetListenerCallback.whenCheckListener();
        }
    }

    /**
     * Lets every result path pass a null callback without checking.
     */
    private static void callbackJs(JSCallback callback, Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * Returning true consumes the long press, so the view does not also deliver a click for the
     * same gesture.
     */
    private class HostViewOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            fireEvent("longpress");
            return true;
        }
    }

    /**
     * Shows the Floating linked to this component's id when the finger lifts. ACTION_DOWN looks it
     * up and returns true when found, which keeps the following events coming to this view;
     * ACTION_UP shows it on mHost. With no floating, the UP case continues into default and
     * returns false.
     */
    class FloatingOnTouchListener implements View.OnTouchListener {
        private Floating mFloating;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (TextUtils.isEmpty(mId)) {
                        break;
                    }

                    // mFloating keeps the result of this lookup until the next down that reaches
                    // the lookup.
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

                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Starts the CSS animation once the host is about to draw, for the case where applyStyles
     * found the host detached. It removes itself first so it runs once per registration, skips a
     * set that is already running, and returns true so the frame still draws.
     */
    class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public boolean onPreDraw() {
            if (mHost != null) {
                ViewTreeObserver vto = mHost.getViewTreeObserver();
                vto.removeOnPreDrawListener(this);
            }
            if ((null != cssAnimatorSet) && (!cssAnimatorSet.isRunning())) {
                cssAnimatorSet.start();
            }
            return true;
        }
    }

    /**
     * Hides the whole instance container; INVISIBLE keeps its layout space, and a missing instance
     * or container is ignored.
     */
    private void eventHide() {
        if (getInstance() == null || getInstance().getContainerView() == null) {
            return;
        }
        if (getInstance().getContainerView().getVisibility() == View.VISIBLE) {
            getInstance().getContainerView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always sets the container VISIBLE, whatever its current state.
     */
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
        // The host gets one OnFocusChangeListener, installed the first time, which forwards each
        // focus change to every listener in focusChangeListenerList.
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
        // The focus listener fires only on gaining focus; the null check keeps a second "focus"
        // binding from adding a duplicate.
        if (eventName.equals("focus") && mOnFocusChangeListener == null) {
            mOnFocusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        fireEvent("focus");
                    }
                }
            };
            focusChangeListenerList.add(mOnFocusChangeListener);
        }
        // The blur listener fires only on losing focus, and is added at most once.
        if (eventName.equals("blur") && mBlurOnFocusChangeListener == null) {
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
        // Binding goes to the nearest MixScrollable ancestor and separately to the nearest
        // HScrollable ancestor; outside any scroller nothing is bound.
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
        // Same lookup as for disappear, bound through bindAppearEvent.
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
        // The listener object is created once and reused when the event is bound again.
        if (mHostViewOnLongClickListener == null) {
            mHostViewOnLongClickListener = new HostViewOnLongClickListener();
        }

        // The swipe delegate is told another listener is present, and the target tracker is added
        // so targetRef is set before the long press fires.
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
        // Context menus exist only in quick-card mode; otherwise the "popmenu" binding does
        // nothing.
        if (quickCardRender) {
            mHost.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    FastLogUtils.e(TAG, "onCreateContextMenu");
                    // Menu details are stored on quickCardExtraInfo, created on demand, where the
                    // triggered action can read them during fireEvent.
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
        // One delegate per component; its onSwipe fires "swipe" with the parameters it computed.
        if (swipeDelegate == null) {
            swipeDelegate = new SwipeDelegate(getInstance()) {
                @Override
                public void onSwipe(Map<String, Object> params) {
                    fireEvent("swipe", params, null);
                }
            };
        }
        // Under gesture support the delegate is only created here; otherwise it joins the host
        // touch listeners, marked when a click or long-press listener is already present.
        if (!GestureHandler.isTouchSupported(getInstance())) {
            if (mHostViewOnClickListener != null || mHostViewOnLongClickListener != null) {
                swipeDelegate.setListenerTrue(true);
            }
            addTouchListener(TOUCH_TYPE_SWIPE, swipeDelegate);
        }
    }

    /**
     * Tells a FastSDKInstance that this component takes part in exposure reporting; other
     * instances ignore it.
     */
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
        // Re-applies the origin and the last transform after every layout change so they are
        // recomputed against the new bounds. It is skipped while a transition manager exists, and
        // the listener is added once per component.
        T hostView = getHostView();
        if (hostView != null && layoutChangeListener == null) {
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom) {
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

    /**
     * Converts a device pixel value to quick-app units for the bounding-rect result.
     */
    private float changeOutputRealFloat(float width) {
        return QAViewUtils.getQuickAppPxByReal(getInstance(), width);
    }

    // false only when a width or height style exists but has no value for the given state
    private boolean containsWidthOrHeight(String styleName, String state) {
        boolean contains = true;
        // Other style names always count as present, so the caller only tests whether they are
        // listed in transitionProperty.
        if (("width".equalsIgnoreCase(styleName) || "height".equalsIgnoreCase(styleName))
                && mStyleDomData.containsKey(styleName)) {
            Map<String, Object> styleMap = mStyleDomData.get(styleName);
            // Example: width {"normal": "100px", "active": ""} with state "active" returns false,
            // so a width transition is not assumed for that state.
            if (styleMap != null && (styleMap.get(state) == null || styleMap.get(state).toString().isEmpty())) {
                contains = false;
            }
        }
        return contains;
    }

    /**
     * Returns null instead of throwing, so watchStyle and applyAttrs skip a bad expression and
     * keep going.
     */
    private JxltEngine.Expression createExpressionWithoutException(String expression) {
        try {
            return ExprEngine.createExpression(expression);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "error expr");
            return null;
        }
    }

    // returns the first active state that has a value in the map, else the current style
    private String currentStyle(String styleName, Map<String, Object> styleMap) {
        // Tests only the state keys present in this map, so a single-entry map from
        // firePseudoClass can still resolve; if none of them is on with a value, the full style
        // data decides.
        for (Map.Entry<String, Object> entry : styleMap.entrySet()) {
            String key = entry.getKey();
            if (mStateAttrs.get(key) != null && mStateAttrs.get(key).booleanValue() && styleMap.get(key) != null) {
                return key;
            }
        }
        return currentStyle(styleName);
    }

    /**
     * Never returns null while a host exists; a host without params gets the wrap-content yoga
     * params.
     */
    private ViewGroup.LayoutParams defaultLayoutParams() {
        if (mHost == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = mHost.getLayoutParams();
        return layoutParams == null ? generateDefaultLayoutParams() : layoutParams;
    }

    /**
     * Never returns null; an input with only nulls gives an empty array.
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
        // Callers check mHost first, because this reads mHost.getParent without a null check.
        if (mParent == null) {
            return false;
        }
        ViewParent parent = mHost.getParent();
        if (!(parent instanceof FastYogaLayout)) {
            return false;
        }
        YogaNode parentNode = ((FastYogaLayout) parent).getYogaNode();
        // Example: a row parent with a defined width and a child with flexGrow 1 returns false, so
        // setFlexBasis applies the requested basis.
        if (parentNode.getFlexDirection() == YogaFlexDirection.ROW
                && (mParent.isWidthDefined() || parentNode.getFlexGrow() > 0.0F) && mNode.getFlexGrow() > 0.0F) {
            return false;
        }
        if (parentNode.getFlexDirection() == YogaFlexDirection.COLUMN
                && (mParent.isHeightDefined() || parentNode.getFlexGrow() > 0.0F) && mNode.getFlexGrow() > 0.0F) {
            return false;
        }
        // A parent whose direction differs from a stretching grandparent also keeps the basis.
        ViewParent grandParent = mHost.getParent().getParent();
        if (grandParent instanceof FastYogaLayout) {
            YogaNode grandParentNode = ((FastYogaLayout) grandParent).getYogaNode();
            if (parentNode.getFlexDirection() != grandParentNode.getFlexDirection()
                    && grandParentNode.getAlignItems() == YogaAlign.STRETCH) {
                return false;
            }
        }
        return true;
    }


    /**
     * Static flag shared by every component.
     */
    public static boolean getUnzipStatus() {
        return unzipStatus;
    }

    /**
     * Configuration direction value 1 becomes "rtl" and anything else "ltr"; the static helper
     * then walks the whole subtree, respecting each component's own dir.
     */
    public static void resetAllChildLayoutDirection(QAComponent component, Configuration configuration) {
        if (configuration == null) {
            return;
        }
        setChildrenLayoutDirection(component, null, configuration.getLayoutDirection() == 1 ? "rtl" : "ltr");
    }

    /**
     * Empty hook called at the end of the constructor.
     */
    private void onCreate() {}

    private void initGestureEvent(boolean isNeedBind) {
        T host = mHost;

        // Gesture support works only for hosts that implement GestureHost; the handler is created
        // once per host.
        if (host instanceof GestureHost) {
            GestureHost gestureHost = (GestureHost) host;

            if (gestureHost.getGesture() == null) {
                gestureHost.setGesture(new GestureHandler(this, mContext));
            }

            // createView and lazyCreateView pass false, so only setHostView binds the handler to
            // this component.
            if (isNeedBind) {
                gestureHost.getGesture().setComponent(this);
            }
        }
    }

    private void initYogaNode() {
        // A yoga layout host owns its node; a plain view under a yoga layout uses the node that
        // layout made for it; otherwise there is no node and yoga setters return early.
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
     * Re-applies styles after state flags change. The loop variable state holds a style name taken
     * from currentPseudoClass, and each changed state key in pseudoMap that has a value for that
     * style is merged. Example: backgroundColor {"normal": "#fff", "active": "#000"} pressed gives
     * {backgroundColor: {active: "#000"}}, and applyStyles then picks "active"; on release the
     * same map is built, currentStyle falls back to "normal" and "#fff" returns.
     */
    private void firePseudoClass(Map<String, Boolean> pseudoMap) {
        // An empty map means no state changed, so nothing is re-applied.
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

        // false keeps OnDomDataChangeListener quiet, since only the state changed and not the
        // style data.
        mergeStyles(mergedStyleMap,false);
    }

    @Nullable
    private Object getStyleValue(String styleKey, String attrKey) {
        Map<String, Object> styleMap = mStyleDomData.get(styleKey);
        return styleMap != null ? styleMap.get(attrKey) : null;
    }

    /**
     * In quick-card mode one drawable per host is created on demand, so the result is never null
     * there; otherwise it is mCSSBackgroundDrawable, which stays null until
     * getOrCreateCSSBackground makes it.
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

    /**
     * Keeps only the CSSBackgroundDrawable layers of a layered background so an image layer can be
     * dropped; any other background, or a layered one with no CSS layer, gives null.
     */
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
     * Unwraps CSS url() syntax: url("a.png") and url('a.png') become a.png, url(a.png) becomes
     * a.png, and text without the url( ) wrapper comes back unchanged. Quotes are stripped only
     * when both ends carry the same kind.
     */
    private String parseCSSUrl(String url) {
        String result = url;
        if (!TextUtils.isEmpty(url)) {
            String regex = "^url\\(.*\\)$";
            if (Pattern.matches(regex, url)) {
                url = url.substring("url(".length(), url.length() - ")".length());
                // The length check keeps a single quote character, as in url("), from being
                // treated as a quoted empty string.
                if (url.length() > 1
                        && (isHasCheckOne(url) || isHasCheckTwo(url))) {
                    return url.substring(1, url.length() - 1);
                }
                return url;
            }
        }
        return result;
    }

    /**
     * True when the text starts and ends with a single quote.
     */
    private boolean isHasCheckTwo(String url) {
        String checkTwo = "'";
        return url.charAt(0) == checkTwo.charAt(0)
                && url.charAt(url.length() - checkTwo.length()) == checkTwo.charAt(0);
    }

    /**
     * True when the text starts and ends with a double quote.
     */
    private boolean isHasCheckOne(String url) {
        String checkOne = "\"";
        return url.charAt(0) == checkOne.charAt(0)
                && url.charAt(url.length() - checkOne.length()) == checkOne.charAt(0);
    }

    /**
     * Under a yoga parent margins live on the node, rounded to int; otherwise they come from the
     * layout params. The next three methods follow the same rule.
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
     * Null or an empty string cancels the current set and clears its dirty flag. A JSONArray, or a
     * string holding a JSON array, is parsed into the set; any other type is logged. When parsing
     * gives nothing, the result is whether the existing set is idle.
     */
    private boolean setAnimationName(Object animation) {
        if (animation != null) {
            if ((animation instanceof String) && TextUtils.isEmpty((String)animation)) {
            } else {
                // The set is created first so the isRunning check below is never reached with a
                // null set.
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
     * Parse failures are logged and give null, which setAnimationName treats as no new set.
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
     * A value ending in "%" becomes a fraction with unit 2, e.g. "20%" gives 0.2; anything else
     * goes through Attributes.getFloat with unit 1. Both the CSS background and the shared radius
     * cache for image layers receive it.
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
        // Outputs are zeroed first so a caller that times out or fails reads 0 rather than old
        // data.
        rect[0] = 0;
        rect[1] = 0;
        size[0] = 0;
        size[1] = 0;

        if (rect.length < 2 || size.length < 2 || view == null) {
            return;
        }

        // On the main thread the view is read directly; posting and then waiting on the same
        // thread would only block until the timeout.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            view.getLocationInWindow(rect);
            size[0] = view.getWidth();
            size[1] = view.getHeight();
        } else {
            // The posted runnable writes into the caller's arrays, so if it runs after the two
            // second wait gives up, it still fills them in later.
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
                    countDownLatch.countDown();
                }
            });
            try {
                if (!countDownLatch.await(2000L, TimeUnit.MILLISECONDS)) {
                    FastLogUtils.e("Component", "getBoundingRect time out");
                }
            } catch (Exception e) {
                FastLogUtils.e("Component", "getBoundingRect interrupt");
            }
        }
    }

    /**
     * Layout direction value 0 maps to "ltr" and every other value to "rtl".
     */
    private String getSysLayoutDirection() {
        Resources systemResource = this.getContext().getResources();
        Configuration configuration = systemResource.getConfiguration();
        return configuration.getLayoutDirection() == 0 ? "ltr" : "rtl";
    }

    /**
     * Decides whether "show" keeps the view visible. Null counts as true; a Watcher is evaluated
     * first; after toString, "null", "none", "undefined", "0" and "false" in any letter case count
     * as false. Example: "FALSE" hides, "1" shows, and a Watcher that evaluates to null shows.
     */
    private boolean isTrue(Object value) {
        if (value == null) {
            return true;
        }
        value = value instanceof Watcher ? ((Watcher) value).evaluate() : value;
        String element = value != null ? value.toString() : null;
        return !"null".equalsIgnoreCase(element) && !"none".equalsIgnoreCase(element)
                && !"undefined".equalsIgnoreCase(element) && !"0".equalsIgnoreCase(element)
                && !"false".equalsIgnoreCase(element);
    }

    /**
     * In quick-card mode with a StateChangeListener and a view, the listener takes over; otherwise
     * the state goes to onStateChanged, which re-applies the pseudo styles.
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
     * Multi-window exists only from Android N, and only an Activity context can report it;
     * setOpacity uses the result to skip the hardware layer.
     */
    private boolean isInMultiWindowMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        QASDKInstance instance = getInstance();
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

        // Only a touch down moves the target; other actions keep the ref found at the last down.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            do {
                if (!TouchEventMgr.INST.isPointInView(x, y, component.getHostView())) {
                    break;
                }

                // targetRef is overwritten at each level, so it ends as the deepest hit component.
                // Example: a container hit whose child at index 2 is also hit ends with that
                // child's ref, or deeper if the child is itself a container with a hit child.
                targetRef = component.getRef();
                if (component instanceof QAVContainer) {
                    QAVContainer viewContainer = (QAVContainer) component;
                    int viewContainerChildCount = viewContainer.getChildCount();
                    component = null;

                    // Children are tested from the last index down, so the child drawn last wins
                    // where siblings overlap.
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
     * Touch events need an Activity UI context to register with TouchEventMgr; otherwise the
     * binding is dropped.
     */
    private void registerTouchEvent(String eventType) {
        TouchEventMgr.IFastappTouchEventListener listener;
        Activity activity;
        Context context = mInstance.getUIContext();

        if (!(context instanceof Activity)) {
            return;
        }

        // One CommonTouchListener per component, registered once; each later binding only adds an
        // action code.
        if (this.commonTouchListener == null) {
            listener = new CommonTouchListener();
            activity = (Activity) context;
            TouchEventMgr.INST.registerTouchListener(activity, this, listener);
            this.commonTouchListener = (CommonTouchListener) listener;
        }

        // The codes match MotionEvent actions: touchstart 0 (down), touchend 1 (up), touchmove 2
        // (move), touchcancel 3 (cancel), which CommonTouchListener.onTouch looks up in its list.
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
     * Expects addBlurEventToHost to have created the list. When neither focus nor blur remains,
     * the list and the host listener are both cleared, so a later binding installs a fresh fan-out
     * listener.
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
     * Light and dark themes pick opposite fixed colors here, and getDefaultBorderColorByTheme uses
     * the same two the other way round.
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
     * Builds the new layer list for getOrCreateCSSBackground. With an existing CSS layer at
     * layerIndex it is replaced in place. Without one and with no image layer the CSS layer goes
     * on top. Otherwise it is inserted just below the image: [img, X] with the image at 0 becomes
     * [css, img, X].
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
     * True when the component or any ancestor is a list container; Position has its own copy of
     * this walk.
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

    /**
     * Undoes addComponentExposure when the component is destroyed.
     */
    private void removeComponentExposure() {
        QASDKInstance instance = this.getInstance();

        if (instance instanceof FastSDKInstance) {
            ((FastSDKInstance) instance).notifyComponentRemoved(this);
        }
    }

    /**
     * Unregisters the whole set from the instance, then drops it so a later
     * addConnectivityListener starts a new set.
     */
    private void removeConnectivityListeners() {
        QASDKInstance instance = mInstance;
        if (instance instanceof FastSDKInstance) {
            Set<ConnectivityMonitor.ConnectivityListener> connectivityListeners = this.connectivityListeners;
            if (connectivityListeners != null) {
                ((FastSDKInstance) instance).removeEventListeners(connectivityListeners);
                connectivityListeners.clear();
                this.connectivityListeners = null;
            }
        }
    }

    /**
     * Edge value first, then the shorthand stored at index 8, then 0. Example: only borderWidth 2
     * set gives 2 for every edge; borderLeftWidth 4 added gives 4 on the left.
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
     * Same fallback as getBorderWidthSpacing: the edge, then the "padding" shorthand, then 0.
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
     * Handles the backgroundImage style. An unchanged URL is ignored; the URL is stored even while
     * the host is null, so a later updateBackground can load it. "transparent" keeps only the CSS
     * layers; http and https load from the network, data:image URIs go through the image pipeline,
     * and anything else is a local file.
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
     * Treats the strings "null" and "undefined" from scripts like an empty value.
     */
    private static boolean isInvalidParam(@Nullable String param) {
        return TextUtils.isEmpty(param) || "null".equals(param) || "undefined".equals(param);
    }

    /**
     * CLEAR drops the builder and manager, CLEAR_AND_KEEP_DATA rebuilds the builder but seeds it
     * with the running values, KEEP feeds the running values into the current builder.
     */
    enum TransitionState {
        CLEAR,
        CLEAR_AND_KEEP_DATA,
        KEEP
    }

    /**
     * Marks the component initialized on its first global layout and removes itself, so it runs
     * once per host.
     */
    class MyDrawFinishListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            if (QAComponent.this.mHost != null) {
                QAComponent.this.isInitialized = true;
                QAComponent.this.mHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Reloads the background after a change to image, size, repeat or position. Unlike
     * setBackgroundImageIfHasHomeZip, "transparent" here removes the whole background including
     * CSS layers.
     */
    private void updateBackground() {
        if (TextUtils.isEmpty(mBackgroundImg) || mHost == null) {
            return;
        }
        if ("transparent".equals(mBackgroundImg)) {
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
            // Local path: resolved through FileUtil.transformToPath and decoded by BitmapUtils,
            // which reports the file name back so the result can be matched to this request.
            final String filePath = FileUtil.transformToPath(getInstance(), mBackgroundImg);
            final String lastBackgroundImg = mBackgroundImg;
            BitmapUtils.loadBitmap(filePath, new BitmapUtils.OnBitmapDecodedListener() {
                @Override
                public void onBitmapDecoded(Bitmap bitmap, String fileName) {
                    if (mHost != null) {
                        if (!TextUtils.isEmpty(fileName) && bitmap != null && filePath.equals(fileName)) {
                            // The background may have been replaced while the bitmap was decoding
                            if (!lastBackgroundImg.equals(mBackgroundImg)) {
                                FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                return;
                            }

                            updateBackgroundWithBitmap(bitmap);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores one corner, or all corners, in the shared cache and pushes it to every image drawable
     * that exists, so they clip like the CSS layer. Negative or undefined values, and a missing
     * host, are ignored.
     */
    private void setBorderRadiusForPath(String property, float radiusVal, int unit) {
        if (TextUtils.isEmpty(property) || FloatUtil.isUndefined(radiusVal) || radiusVal < 0f) {
            return;
        }

        if (mHost == null) {
            return;
        }
        if (mBorderRadiusCache == null) {
            mBorderRadiusCache = new BorderRadius();
        }
        switch (property) {
            case "borderRadius":
                mBorderRadiusCache.setBorderRadius(radiusVal, unit);
                break;
            case "borderTopLeftRadius":
                mBorderRadiusCache.setTopLeftRadius(radiusVal, unit);
                break;
            case "borderTopRightRadius":
                mBorderRadiusCache.setTopRightRadius(radiusVal, unit);
                break;
            case "borderBottomRightRadius":
                mBorderRadiusCache.setBottomRightRadius(radiusVal, unit);
                break;
            case "borderBottomLeftRadius":
                mBorderRadiusCache.setBottomLeftRadius(radiusVal, unit);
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
     * Pushes a direction down the tree. A child that has its own langdirection is skipped with its
     * whole subtree, which keeps the direction it already has.
     */
    private void setChildrenLayoutDirection(QAComponent component, String direction) {
        if (component instanceof QAVContainer) {
            QAVContainer container = (QAVContainer) component;
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                QAComponent child = container.getChildAt(i);
                // Children with their own direction keep it
                if (child.langdirection == null) {
                    setChildrenLayoutDirection(child, direction);
                }
            }
        }
        component.setDirectionFinally(direction);
    }

    /**
     * Resolves each component's direction on the way down: a null direction becomes the default,
     * the component's own "ltr" or "rtl" wins, "auto" resets to the default. Example: default
     * "rtl" and a child with "ltr" give that child and its subtree "ltr" unless a descendant sets
     * its own.
     */
    private static void setChildrenLayoutDirection(QAComponent component, String direction, String defaultDirection) {
        if (component == null) {
            return;
        }
        if (direction == null) {
            direction = defaultDirection;
        }
        if ("ltr".equals(component.langdirection) || "rtl".equals(component.langdirection)) {
            direction = component.langdirection;
        } else if ("auto".equals(component.langdirection)) {
            direction = defaultDirection;
        }
        if (component instanceof QAVContainer) {
            QAVContainer container = (QAVContainer) component;
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setChildrenLayoutDirection(container.getChildAt(i), direction, defaultDirection);
            }
        }
        component.setDirectionFinally(direction);
    }

    /**
     * Only acts for a direct child of the root, or a child of a Scroller that sits directly under
     * the root; the flag is instance-wide on the dark color map.
     */
    private void setColorAutoCovert(boolean isCovert) {
        boolean rootMainChild = getParent() == getRootComponent();
        boolean containerMainChild = getParent() instanceof Scroller && getParent().getParent() == getRootComponent();
        if (!(rootMainChild || containerMainChild)) {
            return;
        }
        QASDKInstance instance = getInstance();
        if (!(instance instanceof FastSDKInstance)) {
            return;
        }
        ((FastSDKInstance) instance).getDarkColorMapUtil().setColorAutoConvert(isCovert);
    }

    /**
     * The listener is created once and registered only if a host exists at that moment.
     */
    private void setGlobalLayoutListener() {
        if (mOnDrawFinishListener == null) {
            mOnDrawFinishListener = new MyDrawFinishListener();
            if (mHost != null) {
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(mOnDrawFinishListener);
            }
        }
    }

    /**
     * Puts an image layer into the background: with no background it becomes the only layer, an
     * existing NinePatchDrawable or SizeBackgroundDrawable layer is replaced in place, otherwise
     * it is appended on top. Example: [css] becomes [css, img].
     */
    private void setImageBackground(Drawable drawable) {
        Drawable background = mHost.getBackground();
        if (background == null) {
            mHost.setBackground(new LayerDrawable(new Drawable[]{drawable}));
            return;
        }
        if (background instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) background;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            // Index of an existing image layer to replace, -1 to append a new layer
            int imageIndex = -1;
            for (int i = 0; i < numberOfLayers; i++) {
                Drawable layer = layerDrawable.getDrawable(i);
                if (layer instanceof NinePatchDrawable || layer instanceof SizeBackgroundDrawable) {
                    imageIndex = i;
                    break;
                }
            }
            int layerCount = imageIndex != -1 ? numberOfLayers : numberOfLayers + 1;
            Drawable[] drawables = new Drawable[layerCount];
            for (int i = 0; i < numberOfLayers; i++) {
                drawables[i] = layerDrawable.getDrawable(i);
            }
            if (imageIndex == -1) {
                drawables[layerCount - 1] = drawable;
            } else {
                drawables[imageIndex] = drawable;
            }
            Drawable[] layers = deleteEmptyElement(drawables);
            if (layers != null) {
                mHost.setBackground(new LayerDrawable(layers));
            }
            return;
        }
        mHost.setBackground(new LayerDrawable(new Drawable[]{background, drawable}));
    }

    /**
     * Pixel limits for the yoga node; unknown property names are ignored.
     */
    private void setIntegerMinOrMax(String property, int value) {
        switch (property) {
            case "minHeight":
                mNode.setMinHeight((float) value);
                return;
            case "maxWidth":
                mNode.setMaxWidth((float) value);
                return;
            case "maxHeight":
                mNode.setMaxHeight((float) value);
                return;
            case "minWidth":
                mNode.setMinWidth((float) value);
                return;
            default:
                return;
        }
    }

    /**
     * Under a yoga parent all four node margins are set; otherwise only MarginLayoutParams take
     * them, and unlike the single-edge setters no offset is recorded in mPosition.
     */
    private void setMarginAll(int margin, ViewGroup.LayoutParams params) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.ALL, margin);
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
        }
    }

    /**
     * Outside yoga the margin is also recorded as a Position offset, which
     * applyFixedMarginStandard adds to the fixed edge. The next three methods follow the same
     * rule.
     */
    private void setMarginBottom(int bottomMargin, ViewGroup.LayoutParams params) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.BOTTOM, bottomMargin);
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomMargin;
            mPosition.setMarginBottomOffset(bottomMargin);
        }
    }

    private void setMarginLeft(int leftMargin, ViewGroup.LayoutParams params) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.LEFT, leftMargin);
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = leftMargin;
            mPosition.setMarginLeftOffset(leftMargin);
        }
    }

    private void setMarginRight(int rightMargin, ViewGroup.LayoutParams params) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.RIGHT, rightMargin);
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).rightMargin = rightMargin;
            mPosition.setMarginRightOffset(rightMargin);
        }
    }

    private void setMarginTop(int topMargin, ViewGroup.LayoutParams params) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.TOP, topMargin);
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            mPosition.setMarginTopOffset(topMargin);
        }
    }

    /**
     * A value ending in "%" goes to the percent setter; the divide and multiply by 100 give back
     * the same number, so "50%" passes 50. Other values go through Attributes.getInt with default
     * -2.
     */
    private void setMinOrMaxSize(String property, String value) {
        if (mHost == null || mNode == null || isInvalidParam(value)) {
            return;
        }
        if (value.endsWith("%")) {
            try {
                setPercentMinOrMax(property, Float.parseFloat(value.replaceAll("%", "")) / 100.0F * 100.0F);
            } catch (NumberFormatException e) {
                FastLogUtils.e("Component", "parse percent failed:" + value + " , " + e.getMessage());
            }
        } else {
            setIntegerMinOrMax(property, Attributes.getInt(getInstance(), value, -2));
        }
    }

    /**
     * Draws a nine-patch image. The chunk's own padding is used only when no padding style is set
     * on either axis; padding and border width are then added per edge. A yoga host gets them as
     * node padding and an empty drawable padding, any other host gets them inside the drawable.
     */
    private void setNinePatchBackground(Bitmap bitmap, byte[] chunkData) {
        NinePatchChunk chunk = NinePatchChunk.deserialize(chunkData);
        Rect chunkPadding = chunk != null ? chunk.mPadding : null;
        // The chunk padding is written into paddingSpacing, so it stays in effect for later
        // applyStyles runs too.
        if (chunkPadding != null && hasCheckLeftRight() && hasCheckTopBottom()) {
            paddingSpacing.set(0, chunkPadding.left);
            paddingSpacing.set(1, chunkPadding.top);
            paddingSpacing.set(2, chunkPadding.right);
            paddingSpacing.set(3, chunkPadding.bottom);
        }
        int left = Math.round(getPadSpacing(0) + getBorderWidthSpacing(0));
        int top = Math.round(getPadSpacing(1) + getBorderWidthSpacing(1));
        int right = Math.round(getPadSpacing(2) + getBorderWidthSpacing(2));
        int bottom = Math.round(getPadSpacing(3) + getBorderWidthSpacing(3));
        // Yoga layouts apply the padding to the node instead of the drawable
        boolean isYogaLayout = mHost instanceof FastYogaLayout;
        mNinePatchRadiusDrawable = new NinePatchRadiusDrawable(bitmap, chunkData,
                isYogaLayout ? new Rect() : new Rect(left, top, right, bottom), null);
        setImageBackground(mNinePatchRadiusDrawable);
        if (mBorderWidth != null) {
            mNinePatchRadiusDrawable.setBorderWidth(mBorderWidth);
        }
        if (mBorderRadiusCache != null) {
            mNinePatchRadiusDrawable.setBorderRadiusCache(mBorderRadiusCache);
        }
        if (isYogaLayout) {
            mNode.setPadding(YogaEdge.LEFT, left);
            mNode.setPadding(YogaEdge.TOP, top);
            mNode.setPadding(YogaEdge.RIGHT, right);
            mNode.setPadding(YogaEdge.BOTTOM, bottom);
            invalidateYogaLayout();
        }
    }

    /**
     * Percent limits for the yoga node; unknown property names are ignored.
     */
    private void setPercentMinOrMax(String property, float percent) {
        switch (property) {
            case "minWidth":
                mNode.setMinWidthPercent(percent);
                break;
            case "maxHeight":
                mNode.setMaxHeightPercent(percent);
                break;
            case "minHeight":
                mNode.setMinHeightPercent(percent);
                break;
            case "maxWidth":
                mNode.setMaxWidthPercent(percent);
                break;
            default:
                break;
        }
    }

    /**
     * Each transition style is a comma-separated list, e.g. "width, opacity" with durations
     * "300ms, 1s"; values are parsed per entry into the shared builder.
     */
    private void setTransition(String type, Object content) {
        String transitionVal = Attributes.getString(content);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(transitionVal) || mHost == null) {
            return;
        }
        switch (type) {
            case "transitionDuration":
                this.getTransitionBuilder().setDurations(Attributes.getParsedValueByDelimiter(transitionVal, ","));
                break;
            case "transitionDelay":
                this.getTransitionBuilder().setDelays(Attributes.getParsedValueByDelimiter(transitionVal, ","));
                break;
            case "transitionTimingFunction":
                this.getTransitionBuilder().setTimingFunctions(Attributes.getParsedTimingValueByDelimiter(transitionVal, ','));
                break;
            case "transitionProperty":
                this.getTransitionBuilder().setProperties(Attributes.getParsedValueByDelimiter(transitionVal, ","));
        }

    }

    /**
     * Re-feeds the "normal" transition styles into a fresh builder after applyStyles has dropped
     * the old one.
     */
    private void setTransitionValues() {
        String[] tranTypes = new String[]{"transitionProperty", "transitionDelay", "transitionTimingFunction", "transitionDuration"};
        int typeCount = tranTypes.length;

        for (int i = 0; i < typeCount; ++i) {
            String tranType = tranTypes[i];
            if (!this.mStyleDomData.containsKey(tranType)) continue;
            Map<String, Object> tranValMap = this.mStyleDomData.get(tranType);
            if (tranValMap != null) {
                Object tranVal = tranValMap.get("normal");
                setTransition(tranType, tranVal);
            }
        }

    }

    /**
     * Width falls back to wrap-content and an undefined node width.
     */
    private void setUndefinedWidth(ViewGroup.LayoutParams layoutParams) {
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        widthDefined = false;
        if (mNode != null) {
            mNode.setWidth(Float.NaN);
        }
    }

    /**
     * Layout direction 0 and 1 are LTR and RTL, text direction 3 and 4 are LTR and RTL; a yoga
     * layout also sets its node direction. Any other string is logged and changes nothing.
     */
    protected static void setViewDirection(View view, String s) {
        if (view instanceof FastYogaLayout) {
            YogaNode yogaNode = ((FastYogaLayout)view).getYogaNode();
            if ("ltr".equals(s)) {
                view.setLayoutDirection(0);
                view.setTextDirection(3);
                yogaNode.setDirection(YogaDirection.LTR);
            } else if ("rtl".equals(s)) {
                view.setLayoutDirection(1);
                view.setTextDirection(4);
                yogaNode.setDirection(YogaDirection.RTL);
            } else {
                FastLogUtils.e("Component", "unknown dir=" + s);
            }
        } else if (view == null) {
            FastLogUtils.e("Component", "mHost=null");
        } else if ("ltr".equals(s)) {
            view.setLayoutDirection(0);
            view.setTextDirection(3);
        } else if ("rtl".equals(s)) {
            view.setLayoutDirection(1);
            view.setTextDirection(4);
        } else {
            FastLogUtils.e("Component", "unknown dir=" + s);
        }

    }

    /**
     * Decides how applyStyles treats a running transition. Changed style data, or no
     * transitionProperty style, gives CLEAR. Otherwise, with current state S: both normal and S
     * entries and S not normal gives CLEAR_AND_KEEP_DATA; a normal entry but none for S gives
     * KEEP; S normal with a normal entry gives CLEAR_AND_KEEP_DATA. Example: transitionProperty
     * {"normal": "width"} while "active" is on gives KEEP.
     */
    private TransitionState shouldClearTransition() {
        TransitionState isTransition = TransitionState.CLEAR;
        // The first call after any style change only records the new hash, so a transition is
        // cleared whenever the style data itself changed.
        if (this.mStyleDomData.hashCode() != this.styleDomHashCode) {
            this.styleDomHashCode = this.mStyleDomData.hashCode();
            return isTransition;
        } else if (!this.mStyleDomData.containsKey("transitionProperty")) {
            return isTransition;
        } else {
            Map<String, Object> transitionKeyValues = this.mStyleDomData.get("transitionProperty");
            if (transitionKeyValues == null) {
                return isTransition;
            } else {
                String currentKey = this.getCurrentStyle();
                boolean containsCurrentKey = false;
                boolean containsNormalKey = false;

                for (Map.Entry<String, Object> transitionKeyValue : transitionKeyValues.entrySet()) {
                    if ("normal".equals(transitionKeyValue.getKey()) && transitionKeyValue.getValue() != null && !transitionKeyValue.getValue().toString().isEmpty()) {
                        containsNormalKey = true;
                    }

                    if (currentKey.equals(transitionKeyValue.getKey()) && transitionKeyValue.getValue() != null && !transitionKeyValue.getValue().toString().isEmpty()) {
                        containsCurrentKey = true;
                    }
                }

                if (!"normal".equals(currentKey) && containsNormalKey && containsCurrentKey) {
                    return TransitionState.CLEAR_AND_KEEP_DATA;
                } else if (containsNormalKey && !containsCurrentKey) {
                    return TransitionState.KEEP;
                } else {
                    if ("normal".equals(currentKey) && containsNormalKey) {
                        isTransition = TransitionState.CLEAR_AND_KEEP_DATA;
                    }

                    return isTransition;
                }
            }
        }
    }

    /**
     * Turns every "${" string in one style's state map into a Watcher through watchStyle, adapting
     * old i18n syntax first. Returns true when the value of the current state was one of them, so
     * applyStyles can skip setting the raw expression text.
     */
    private boolean transformExpression2Watcher(String type, String currentStatus, Map<String, Object> typeVal) {
        boolean transitionUpdate = false;

        for (Map.Entry<String, Object> tranEntrySet : typeVal.entrySet()) {
            Object tranValObj = tranEntrySet.getValue();
            if (tranValObj instanceof String) {
                String tranVal = tranValObj.toString();
                if (tranVal.startsWith("${")) {
                    if (I18nParser.isVmReady(quickVm) && I18nManager.isI18nExpression(tranVal)) {
                        tranVal = I18nParser.adaptOldStandard(tranVal);
                    }

                    watchStyle(type, tranEntrySet.getKey(), tranVal);
                    if (currentStatus.equals(tranEntrySet.getKey())) {
                        transitionUpdate = true;
                    }
                }
            }
        }

        return transitionUpdate;
    }

    /**
     * Static, so it affects every component.
     */
    public static void setUnzipStatus(boolean status) {
        QAComponent.unzipStatus = status;
    }

    /**
     * set click event to component
     */
    private class HostViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // A Floating shown for this component closes before the click is delivered.
            Floating floating = QAComponent.this.getRootComponent().getFloatingHelper().getFloating(QAComponent.this);
            if (floating != null) {
                floating.dismiss();
            }
            QAComponent.this.fireEvent("click");
        }
    }

    /**
     * dispatch touch events to all registered touch listeners
     */
    class HostViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every registered listener runs, even after one consumed the event, and the results
            // are ORed together.
            int consumed = 0;
            if (mTouchListenerList != null) {
                for (int i = 0; i < mTouchListenerList.size(); i++) {
                    boolean result = mTouchListenerList.valueAt(i).onTouch(v, event);
                    consumed |= result ? 1 : 0;
                }
            }

            return (consumed & 1) != 0;
        }
    }

    /**
     * Places a decoded background bitmap. A nine-patch chunk takes the nine-patch path; otherwise
     * an existing SizeBackgroundDrawable layer is reused for the same bitmap, or detached and
     * replaced for a new one.
     */
    private void updateBackgroundWithBitmap(Bitmap bitmap) {
        SizeBackgroundDrawable txd = null;
        byte[] ninePatchChunk = bitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
            setNinePatchBackground(bitmap, ninePatchChunk);
        } else {
            boolean updateCurrentBackground = false;
            Drawable backgroundDrawable = mHost.getBackground();
            if (backgroundDrawable instanceof LayerDrawable) {
                // 更新Layerdrawable中的背景
                LayerDrawable ld = (LayerDrawable) backgroundDrawable;
                int nd = ld.getNumberOfLayers();
                for (int i = 0; i < nd; i++) {
                    Drawable drawable = ld.getDrawable(i);
                    if (drawable instanceof SizeBackgroundDrawable) {
                        updateCurrentBackground = true;
                        SizeBackgroundDrawable bd = (SizeBackgroundDrawable) ld.getDrawable(i);
                        if (bd.getBitmap() != bitmap) {
                            bd.setHostView(null);
                            txd = new SizeBackgroundDrawable(mHost.getResources(), bitmap, getInstance());
                        } else {
                            txd = bd;
                        }
                        break;
                    }
                }
            }
            if (!updateCurrentBackground) {
                txd = new SizeBackgroundDrawable(mHost.getResources(), bitmap, getInstance());
            }
            // Size, repeat, position, border width and radius are re-applied each time so the new
            // layer matches the current styles.
            if (txd == null) {
                return;
            }
            mSize = txd;
            txd.setHostView(mHost);
            txd.setBackgroundSize(backgroundSize);
            txd.setBackgroundRepeat(mBackgroundRepeat);
            txd.setBackgroundPosition(mBackgroundPosition);
            setImageBackground(txd);
            if (mBorderWidth != null) {
                txd.setBorderWidth(mBorderWidth);
            }
            if (mBorderRadiusCache != null) {
                txd.setBorderRadiusCache(mBorderRadiusCache);
            }
        }
    }

    /**
     * Fetches a nine-patch image over a direct connection on the IO executor, with 10 second
     * timeouts and no cache, decodes it with BitmapFactory and places it on the main thread. A
     * result whose URL no longer matches mBackgroundImg is dropped.
     */
    private void updateBackgroundWithNet9PngImg(final String imgUri) {
        final String lastBackgroundImg = mBackgroundImg;
        ExecutorManager.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                // The initial message stays for OutOfMemoryError, which has no handler body of its
                // own.
                String errorMessage = "[QAComponent] background load fail - decodeStream OutOfMemoryError";
                try {
                    URL imgUrl = new URL(imgUri);
                    HttpURLConnection urlConn = SystemUtils.cast(imgUrl.openConnection(), HttpURLConnection.class,
                            true);
                    if (urlConn instanceof HttpsURLConnection) {
                        SslSettings.applySslSettings((HttpsURLConnection) urlConn);
                    }
                    urlConn.setRequestMethod("GET");
                    urlConn.setConnectTimeout(10000);
                    urlConn.setReadTimeout(10000);
                    urlConn.setUseCaches(false);
                    is = urlConn.getInputStream();
                    final Bitmap bitmapTmp = BitmapFactory.decodeStream(is);
                    ExecutorManager.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmapTmp == null) {
                                return;
                            }
                            if (!lastBackgroundImg.equals(mBackgroundImg)) {
                                FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                return;
                            }
                            updateBackgroundWithBitmap(bitmapTmp);
                        }
                    });
                    is.close();
                    // Returns before the log line below, so only the failure paths log.
                    return;
                } catch (FileNotFoundException whatever) {
                    errorMessage = "[QAComponent] background load fail - FileNotFoundException";
                } catch (Exception whatever) {
                    errorMessage = "[QAComponent] background load fail - Exception";
                } catch (OutOfMemoryError oe) {
                    // errorMessage already describes this case.
                } finally {
                    IOUtils.closeQuietly(is);
                }
                FastLogUtils.e(errorMessage);
            }
        });
    }

    /**
     * Loads a network or data URI image through the Fresco pipeline. The callback runs on the
     * delivering thread, so the bitmap is copied before it is handed to the main thread, and the
     * copy is placed only if mBackgroundImg still matches.
     */
    private void updateBackgroundWithNetImg(Uri weUri) {
        try {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(weUri).build();
            DataSource<CloseableReference<CloseableImage>> dataSource = null;
            dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);

            final String lastBackgroundImg = mBackgroundImg;
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onFailureImpl(DataSource dataSource) {
                    FastLogUtils.e("[QAComponent] background load fail");

                }

                @Override
                public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                    if (mHost != null && bitmap != null && !bitmap.isRecycled()) {
                        // The pipeline's bitmap belongs to its CloseableReference and is only safe
                        // to use inside this callback, hence the copy.
                        final Bitmap resultBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());

                        if (resultBitmap != null && !resultBitmap.isRecycled()) {
                            ExecutorManager.getMainThreadExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (!lastBackgroundImg.equals(mBackgroundImg)) {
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
        } catch (NullPointerException e) {
            // A NullPointerException is taken to mean the pipeline is not ready yet; it is logged
            // and reported through the BI adapter when one exists.
            FastLogUtils.e("Component", "Fresco init not finish.");
            IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biNormAdapter != null) {
                biNormAdapter.reportValue(mContext, "updateBackgroundWithNetImg");
            }


        }
    }

    /**
     * data:image URIs go through the same pipeline as network images.
     */
    private void updateBase64Background(Uri weUri) {
        updateBackgroundWithNetImg(weUri);
    }

    /**
     * 解析本地背景图的文件路径
     * 如果文件不存在，并且未记录过 则放入缓存map后返回
     * 已记录过的文件不再加载
     *
     * @param imagePath 背景图路径
     */
    private void updateLocalBackgroundIfHasHomeZip(String imagePath) {
        String url = FileUtil.transformToPath(getInstance(), imagePath);
        if (url == null) {
            return;
        }

        // First sight of a missing file: the path and this component are recorded and nothing
        // loads; updateMissFile retries later.
        if (!new File(url).exists() && !backgroundImageMissFileList.containsKey(url)) {
            backgroundImageMissFileList.put(url, this);
            return;
        }

        // A recorded path, whether recorded by this or another component, is left for
        // updateMissFile even if the file now exists.
        if (!backgroundImageMissFileList.containsKey(url)) {
            final String lastBackgroundImg = mBackgroundImg;
            final String filePath = url;

            BitmapUtils.loadBitmap(filePath, new BitmapUtils.OnBitmapDecodedListener() {
                @Override
                public void onBitmapDecoded(Bitmap bitmap, String filePathTmp) {
                    if (mHost == null || TextUtils.isEmpty(filePathTmp)) {
                        return;
                    }
                    if (bitmap != null && filePath.equals(filePathTmp)) {
                        if (!lastBackgroundImg.equals(mBackgroundImg)) {
                            FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                            return;
                        }
                        updateBackgroundWithBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * 从网络获取背景
     * 如果以.9.png结尾，走.9.png加载的逻辑
     *
     * @param weUri 统一uri
     * @param url   网络路径
     */
    private void updateNetworkBackground(Uri weUri, String url) {
        // A ".9.png" suffix in any letter case takes the direct connection path so BitmapFactory
        // decodes it; other URLs use the image pipeline.
        if (!TextUtils.isEmpty(url) && url.toLowerCase(Locale.ENGLISH).endsWith(".9.png")) {
            updateBackgroundWithNet9PngImg(url);
        } else {
            updateBackgroundWithNetImg(weUri);
        }
    }

    /**
     * Binds one style state to an expression. The Watcher callback merges the new value with
     * notify true, so listeners learn of the change; i18n expressions are also registered with
     * quickVm as simple or complex data.
     */
    private void watchStyle(final String domDataKey, final String currentStyle, String configKey) {
        JxltEngine.Expression expression = createExpressionWithoutException(configKey);
        if (expression == null) {
            return;
        }

        Watcher binding = new Watcher(quickVm, configKey, expression, new Watcher
                .Callback() {
            @Override
            public void run(Object newValue) {
                Map<String, Map<String, Object>> styles = new HashMap<>();
                Map<String, Object> styleOption = new HashMap<>();
                styleOption.put(currentStyle, newValue);
                styles.put(domDataKey, styleOption);
                mergeStyles(styles, true);
            }
        });

        if (I18nManager.isI18nExpression(configKey)) {
            if (!binding.isDynamic()) {
                quickVm.addI18nSimpleData(this, domDataKey, expression);
            } else {
                quickVm.addI18nComplexData(this, domDataKey, expression);
            }
        }

        // 加入到DomData绑定列表
        if (binding.isDynamic()) {
            // repeatStyles is decided only when the per-key map is first created. It shares that
            // map object, so styles added later for the same key also appear in repeatStyles.
            Map<String, Watcher> styleBindings = reactiveDomData.styles.get(domDataKey);
            if (styleBindings == null) {
                styleBindings = new HashMap<>();
                reactiveDomData.styles.put(domDataKey, styleBindings);
                // 有item绑定的才放到configBinding
                if (binding.isLoopDependent()) {
                    reactiveDomData.repeatStyles.put(domDataKey, styleBindings);
                }
            }
            styleBindings.put(currentStyle, binding);
        }
    }

    @Override
    public void actionResult(Map<String, Object> attr, Map<Object, Object> data, String errorMessage) {
        if (mInstance instanceof FastSDKInstance) {
            new ScriptCallback((FastSDKInstance) this.mInstance, attr).invoke(Result.builder().call(errorMessage).data(data));
        } else {
            FastLogUtils.w("Component", "do actionResult fail cause intance error");
        }
    }

    /**
     * Reuses a single listener; the swipe delegate is marked and the target tracker added before
     * the host listener is set.
     */
    protected void addClickEventToHost() {
        if (mHostViewOnClickListener == null) {
            mHostViewOnClickListener = new HostViewOnClickListener();
        }
        if (swipeDelegate != null) {
            swipeDelegate.setListenerTrue(true);
        }
        setTargetRefTouchListener();
        mHost.setOnClickListener(mHostViewOnClickListener);
    }

    /**
     * The weak-keyed set does not keep listeners alive; each listener is also registered with the
     * instance, and non-FastSDKInstance hosts ignore the call.
     */
    public void addConnectivityListener(ConnectivityMonitor.ConnectivityListener connectivityListener) {
        if (!(mInstance instanceof FastSDKInstance)) {
            return;
        }

        if (connectivityListeners == null) {
            connectivityListeners = Collections.newSetFromMap(new WeakHashMap<ConnectivityMonitor.ConnectivityListener, Boolean>());
        }
        connectivityListeners.add(connectivityListener);
        ((FastSDKInstance) mInstance).addEventListener(connectivityListener);
    }

    /**
     * Binds one event name to the host. Returns false for an empty name, a missing host or an
     * unknown event; every handled name returns true.
     */
    protected boolean addEvent(String event) {
        if (TextUtils.isEmpty(event) || mHost == null) {
            return false;
        }
        switch (event) {
            case "touchstart":
            case "touchend":
            case "click":
            case "touchmove":
            case "touchcancel":
                // The four touch events and click make the host clickable, then fall through to
                // the shared handling with "longpress".
                mHost.setClickable(true);
            case "longpress":
                T view = mHost;
                // With gesture support the GestureHost takes every touch-type event; otherwise
                // click and longpress get view listeners and the touch events go to TouchEventMgr.
                boolean isGestureUsed = GestureHandler.isTouchSupported(getInstance()) && view instanceof GestureHost;
                if (isGestureUsed) {
                    GestureHost gestureHost = (GestureHost) view;
                    if (gestureHost.getGesture() == null) {
                        gestureHost.setGesture(new GestureHandler(this, mContext));
                    }
                    gestureHost.getGesture().setComponent(this);
                    gestureHost.getGesture().addListenedEvent(event);
                } else if ("click".equals(event)) {
                    addClickEventToHost();
                } else if ("longpress".equals(event)) {
                    addLongPressEventToHost();
                } else {
                    registerTouchEvent(event);
                }
                break;
            case "appear":
                addAppearEventToHost();
                break;
            case "swipe":
                addSwipeEventToHost();
                break;
            case "blur":
            case "focus":
                addBlurEventToHost(event);
                break;
            case "disappear":
                addDisappearEventToHost();
                break;
            case "seereport":
                seeReport = true;
                addComponentExposure();
                break;
            case "resize":
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(mOnSizeChangeLister);
                break;
            case "_mediaquery_hide":
                // The container is hidden only the first time; the flag set here blocks repeats.
                if ((mInstance instanceof FastSDKInstance) && !((FastSDKInstance) mInstance).isFlagEnabled()) {
                    ((FastSDKInstance) mInstance).setFlagEnabled(true);
                    eventHide();
                }
                break;
            case "_mediaquery_show":
                eventShow();
                break;
            case "popmenu":
                addPopMenuClickEventToHost();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 添加动画事件回调监听
     *
     * @param animatorType 动画事件类型
     * @param callback     回调函数
     */
    @JSMethod(promise = false, uiThread = false)
    public void addEventListener(String animatorType, JSCallback callback) {
        // Each call adds a new MyAnimatorListenerAdapter; the animator set is created on demand so
        // listeners can come before any animation style.
        if (TextUtils.isEmpty(animatorType) || callback == null) {
            FastLogUtils.e("addEventListener", "animatorType or callback is null.");
            return;
        }
        initAnimationSet();
        cssAnimatorSet.addMyAnimatorListenerAdapter(new MyAnimatorListenerAdapter(animatorType,callback));
    }

    /**
     * A second module under the same name replaces the first.
     */
    public void addModule(String moduleName, QAModule module) {
        mModules.put(moduleName, module);
    }

    public void addOnDomDataChangeListener(OnDomDataChangeListener listener) {
        mDomDataChangeListeners.add(listener);
    }

    /**
     * add dom tree change listener
     *
     * @param listener listener
     */
    public void addOnDomTreeChangeListener(OnDomTreeChangeListener listener) {
        mDomTreeChangeListeners.add(listener);
    }

    /**
     * Add a target touch listener to work with host view's touch listener.
     *
     * @param parent   Index of the listener.
     * @param listener The target touch listener to work with host view's touch listener.
     */
    public void addTouchListener(int parent, @NonNull View.OnTouchListener listener) {
        // The host keeps one shared OnTouchListener that runs every entry; if the host is null
        // now, it is installed by the next call made after a host exists.
        if (mTouchListenerList == null) {
            mTouchListenerList = new SparseArray<>();
        }
        mTouchListenerList.put(parent, listener);
        if (mHostViewOnTouchListener == null) {
            mHostViewOnTouchListener = new HostViewOnTouchListener();
        }
        if (mHost != null) {
            mHost.setOnTouchListener(mHostViewOnTouchListener);
        }
    }

    /**
     * Subclasses that support animation replace this empty body.
     */
    @JSModule(alias = "animate", module = AnimationModule.class, uiThread = false)
    public void animate(Object customAnimator, JSONObject args) {
        //each component which support animation should override it.
    }

    public void applyAttrs(Map<String, Object> attrs) {
        // Not forced, so lazy components ignore it until lazyApplyData.
        applyAttrs(attrs, false);
    }

    public interface ButtonCallBack {
        void onReturn(Map<String, Object> params);
    }

    /**
     * Picks the state key for one style: the first state on in mStateAttrs that has a non-null
     * value for this style, else "normal". Example: active on and opacity {"normal": 1, "active":
     * 0.5} gives "active", while a style without an "active" entry gives "normal".
     */
    protected String currentStyle(String event) {
        Map<String, Object> styleDataMap = this.mStyleDomData.get(event);
        for (Map.Entry<String, Boolean> entry : this.mStateAttrs.entrySet()) {
            String key = entry.getKey();
            if (styleDataMap != null && entry.getValue().booleanValue() && styleDataMap.get(key) != null) {
                return key;
            }
        }
        return "normal";
    }

    /**
     * Subclass hook; a non-null result means the subclass handles the click and will call
     * ButtonCallBack.onReturn, so fireEvent skips its own dispatch.
     */
    protected Map<String, Object> buttonFireEvent(QAComponent.ButtonCallBack buttonCallBack) {
        return null;
    }

    /**
     * Writes JPEG for "jpg" and PNG for anything else; quality 0..1 is scaled to 0..100, e.g. 0.8
     * becomes 80. Returns the canonical path, or null when compression or writing fails.
     */
    public String compressBitampIntoFile(@NonNull Bitmap bitmap, String pathName, String fileName, String type, float qulity) {
        File fFile = new File(pathName, fileName);
        FileOutputStream stream = null;

        String savedPath;
        try {
            stream = new FileOutputStream(fFile);
            Bitmap.CompressFormat fileFormatType;
            if ("jpg".equalsIgnoreCase(type)) {
                fileFormatType = Bitmap.CompressFormat.JPEG;
            } else {
                fileFormatType = Bitmap.CompressFormat.PNG;
            }

            if (bitmap.compress(fileFormatType, (int)(qulity * 100.0F), stream)) {
                stream.flush();
                savedPath = fFile.getCanonicalPath();
                return savedPath;
            }

            savedPath = null;
        } catch (Exception e) {
            FastLogUtils.e("Component", "Save file error.");
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    FastLogUtils.e("Component", "stream close failed!");
                }
            }

        }

        return savedPath;
    }

    public final void fireEvent(String evtType) {
        this.fireEvent(evtType, (Map)null);
    }

    public final void fireEvent(String evtType, Map<String, Object> domChanges) {
        this.fireEvent(evtType, domChanges, (Map)null);
    }

    /**
     * In quick-card mode the event goes to the parsed actions, or is dropped without them.
     * Otherwise a "click" is offered to buttonFireEvent first; its callback posts to the UI
     * handler with the parameters it returns, while other events go straight to the instance with
     * targetRef.
     */
    protected final void fireEvent(final String type, Map<String, Object> params, final Map<String, Object> domChanges) {
        if (this.quickCardRender) {
            if (this.quickActions != null) {
                this.quickActions.triggerAction(type, params, domChanges);
            }

        } else {
            if (this.mInstance != null) {
                QAComponent.ButtonCallBack buttonCallBack = new QAComponent.ButtonCallBack() {
                    public void onReturn(final Map<String, Object> params2) {
                        if (params2 != null) {
                            UiHandler.post(new Runnable() {
                                public void run() {
                                    QAComponent.this.mInstance.fireEvent(QAComponent.this.mRef, QAComponent.this.targetRef, type, params2, domChanges);
                                }
                            });
                        }
                    }
                };
                if ("click".equals(type) && this.buttonFireEvent(buttonCallBack) != null) {
                    return;
                }

                this.mInstance.fireEvent(this.mRef, this.targetRef, type, params, domChanges);
            }

        }
    }

    /**
     * Wrap-content yoga params for hosts that have none yet.
     */
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FastYogaLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Unbinds appear and disappear from the nearest scroller, removes exposure when bound, and
     * drops connectivity listeners.
     */
    public void destroy() {
        MixScrollable mixScrollable = this.getParentScroller();
        if (mixScrollable != null) {
            mixScrollable.unbindAppearEvent(this);
            mixScrollable.unbindDisappearEvent(this);
        }

        if (this.seeReport) {
            this.removeComponentExposure();
        }

        this.removeConnectivityListeners();
    }

    /**
     * Adds the "active" touch listener only without gesture support, for components with an active
     * style, outside scroll and root views, and once per component.
     */
    public void enableActivePseudo() {
        if (!GestureHandler.isTouchSupported(this.getInstance())) {
            if (this.mNeedActivePseudo && this.mHasActivePseudo && !(this.mHost instanceof ScrollView) && !(this.mHost instanceof RootLayout)) {
                if (this.mTouchListenerList == null || this.mTouchListenerList.get(2) == null) {
                    // The listener consumes down, up and cancel only when no click or long-press
                    // listener exists and mCanClickOnActive is false; otherwise it returns false
                    // so the view's own click handling still sees the touch.
                    final boolean consumed = this.mHostViewOnClickListener == null && this.mHostViewOnLongClickListener == null && !this.mCanClickOnActive;
                    this.addTouchListener(2, new View.OnTouchListener() {
                        public boolean onTouch(final View v, MotionEvent event) {
                            final int action = event.getAction();
                            // Action 0 is down, 1 up, 3 cancel and 2 move; move never changes the
                            // state.
                            switch(action) {
                                case 0:
                                    if (QAComponent.this.quickCardRender) {
                                        // Quick-card mode delays the active state; the message
                                        // what is the view's hashCode so up or cancel can remove
                                        // it.
                                        Message msg = QAComponent.this.mActiveHandler.obtainMessage();
                                        msg.what = v.hashCode();
                                        msg.obj = v;
                                        QAComponent.this.mActiveHandler.sendMessageDelayed(msg, QAComponent.this.mActiveDelay);
                                    } else {
                                        QAComponent.this.onStateChangeWhenTouch(v, "active", true);
                                    }

                                    return consumed;
                                case 1:
                                case 3:
                                    if (QAComponent.this.quickCardRender) {
                                        QAComponent.this.mActiveHandler.removeMessages(v.hashCode());
                                    }

                                    QAComponent.this.onStateChangeWhenTouch(v, "active", false);
                                    return consumed;
                                case 2:
                                default:
                                    return false;
                            }
                        }
                    });
                } else {
                    this.afterCheckListener();
                }

            }
        }
    }

    @Override
    public Object execExpression(String expression) {
        if (this.quickVm != null) {
            try {
                return this.quickVm.executeExpr(expression, true);
            } catch (ActionException e) {
                FastLogUtils.e("Component", "execute expression error");
            }
        }

        return null;
    }

    public final QAComponent findComponentById(String cid) {
        // An empty id never matches; subclasses override findComponentTraversal to search
        // children.
        return TextUtils.isEmpty(cid) ? null : this.findComponentTraversal(cid);
    }

    protected QAComponent findComponentTraversal(String cid) {
        return cid.equals(this.mId) ? this : null;
    }

    public void applyCache() {
    }

    /**
     * Attributes go first, styles second and events last.
     */
    protected void applyData(boolean force) {
        this.applyAttrs(this.mAttrsDomData, force);
        this.applyStyles(this.mStyleDomData, force);
        this.applyEvents(this.mEventDomData);
    }

    public void applyEvents(Set<String> events) {
        if (events != null) {
            for (String event : events) {
                this.addEvent(event);
            }
        }
    }

    /**
     * Applies attributes to the host. Without force, a lazy component ignores the call; that is
     * why lazyApplyData, createView and onHostViewAttached pass force or run when not lazy. Values
     * that read as "true" or "false" also update mStateAttrs, and changed ones re-apply pseudo
     * styles.
     */
    public void applyAttrs(Map<String, Object> attrs, boolean force) {
        if (attrs != null && attrs.size() != 0 && (!this.mLazyCreate || force)) {
            // The yoga node is looked up late because the host may have been placed only after the
            // component was created.
            if (this.mNode == null) {
                this.initYogaNode();
            }

            Map<String, Boolean> newAttrs = new HashMap(attrs.size());
            for (Map.Entry<String, Object> item : attrs.entrySet()) {
                final String name = item.getKey();
                Object valueObj = item.getValue();
                // lower-cased text of the value, used to detect boolean state attributes
                String lowerValue = null;
                String expStr;
                if (this.quickCardRender) {
                    // Quick-card values follow three paths: bound data, where each value is a
                    // Watcher; unbound templates, where "${" strings become Watchers; and normal
                    // repeat, where expressions run once.
                    if (!this.quickVm.isBindingNormalRepeat()) {
                        if (this.quickVm.isBindingData()) {
                            try {
                                if (valueObj != null) {
                                    // When data is bound, each non-null value is an
                                    // Watcher. A null "show" becomes false, so the
                                    // element is hidden rather than left unset.
                                    valueObj = ((Watcher)valueObj).evaluate();
                                    if (valueObj != null) {
                                        lowerValue = valueObj.toString().toLowerCase(Locale.US);
                                    }
                                } else if (name.equals("show")) {
                                    valueObj = Boolean.FALSE;
                                    lowerValue = "false";
                                }
                            } catch (Exception e) {
                                FastLogUtils.e("Component", "bind data error.");
                            }
                        } else if (valueObj != null) {
                            expStr = valueObj.toString();
                            // Values that depend on the repeat item are stored for later instead
                            // of being applied now; "actions" is exempt.
                            if (!name.equals("actions") && this.quickVm.isInRepeat(expStr)) {
                                this.mAttrsRepeatItemData.put(name, valueObj);
                                continue;
                            }

                            // A "${" value is not applied here: it becomes a Watcher whose
                            // callback re-enters through bindAttrs with the new value.
                            if (expStr.startsWith("${")) {
                                if (I18nParser.isVmReady(this.quickVm) && I18nManager.isI18nExpression(expStr)) {
                                    expStr = I18nParser.adaptOldStandard(expStr);
                                }

                                JxltEngine.Expression exp = this.createExpressionWithoutException(expStr);
                                if (exp != null) {
                                    Watcher binding = new Watcher(this.quickVm, expStr, exp, new Watcher.Callback() {
                                        public void run(Object val) {
                                            Map<String, Object> params = new HashMap();
                                            params.put(name, val);
                                            QAComponent.this.bindAttrs((Map)params);
                                        }
                                    });
                                    if (I18nManager.isI18nExpression(expStr)) {
                                        // A static i18n expression is only registered with quickVm
                                        // and not kept as reactive data.
                                        if (!binding.isDynamic()) {
                                            this.quickVm.addI18nSimpleData(this, name, exp);
                                            continue;
                                        }

                                        this.quickVm.addI18nComplexData(this, name, exp);
                                    }

                                    // Only dynamic bindings are kept in reactiveDomData, which is
                                    // registered with quickVm after the loop.
                                    if (binding.isDynamic()) {
                                        this.reactiveDomData.attributes.put(name, binding);
                                    }
                                }
                                continue;
                            }

                            lowerValue = expStr.toLowerCase(Locale.US);
                        }
                    } else {
                        // The repeat directive itself is not an attribute to apply.
                        if (name.equals("c_for")) {
                            continue;
                        }

                        if (valueObj != null) {
                            String expStr1 = valueObj.toString();
                            if (!expStr1.startsWith("${")) {
                                lowerValue = expStr1.toLowerCase(Locale.US);
                            } else {
                                // In normal repeat mode an expression is evaluated once and the
                                // result applied.
                                valueObj = this.quickVm.executeExpr(valueObj.toString());
                                if (valueObj != null) {
                                    expStr = valueObj.toString();
                                    lowerValue = expStr.toLowerCase(Locale.US);
                                }
                            }
                        }
                    }
                } else if (valueObj != null) {
                    // Outside quick-card mode the value is applied as given.
                    expStr = valueObj.toString();
                    lowerValue = expStr.toLowerCase(Locale.US);
                }

                this.setAttribute(name, valueObj);
                // Only the exact strings "true" and "false", after lower-casing, create state
                // flags; other values leave mStateAttrs alone.
                if ("true".equals(lowerValue) || "false".equals(lowerValue)) {
                    Boolean val = Attributes.getBoolean(lowerValue, Boolean.FALSE);
                    Boolean oldAttr = this.mStateAttrs.get(name);
                    if (oldAttr == null || oldAttr != val) {
                        this.mStateAttrs.put(name, val);
                        newAttrs.put(name, val);
                    }
                }
            }

            // The first quick-card call that produced dynamic attributes registers them and skips
            // the pseudo and layout pass; other calls re-apply pseudo styles and request layout.
            if (this.quickCardRender && !this.reactiveDomData.mounted && this.reactiveDomData.attributes.size() > 0) {
                this.reactiveDomData.refComponent = this;
                this.reactiveDomData.mounted = true;
                this.quickVm.addReactiveDomData(this.reactiveDomData);
            } else {
                this.firePseudoClass(newAttrs);
                this.invalidateYogaLayout();
            }
        }

    }

    public void applyStyles(Map<String, Map<String, Object>> styles) {
        this.applyStyles(styles, false);
    }

    /**
     * Applies styles to the host. Lazy components wait for a forced call. Transitions are reset
     * first as shouldClearTransition decides, then each style is resolved to its current state and
     * set through setAttribute, and finally padding, position, the CSS animation and layout
     * follow.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void applyStyles(Map<String, Map<String, Object>> styles, boolean force) {
        if (styles != null && (!this.mLazyCreate || force)) {
            if (this.mNode == null) {
                this.initYogaNode();
            }

            switch(this.shouldClearTransition()) {
                case CLEAR:
                    FastLogUtils.d("Component", "TRANSITION___transition cleared.");
                    // Starting the old manager before dropping it lets it finish from where it is.
                    if (this.transitionManager != null) {
                        this.transitionManager.start();
                    }

                    this.builder = null;
                    this.transitionManager = null;
                    break;
                case CLEAR_AND_KEEP_DATA:
                    if (this.transitionManager != null) {
                        // The running values seed a fresh builder so the next transition starts
                        // from the current state.
                        Map<String, Float> values = this.transitionManager.getCurrentValues();
                        this.builder = null;
                        this.transitionManager = null;
                        this.setTransitionValues();
                        this.getTransitionBuilder().setValues(values);
                    }

                    FastLogUtils.d("Component", "TRANSITION___transition is cleared keeping values.");
                    break;
                case KEEP:
                    if (this.transitionManager != null) {
                        Map<String, Float> values = this.transitionManager.getCurrentValues();
                        this.getTransitionBuilder().setValues(values);
                    }

                    FastLogUtils.d("Component", "TRANSITION___transition is not cleared.");
                    break;
                default:
                    break;
            }

            String newState = "normal";
            for (Map.Entry<String, Map<String, Object>> entry : styles.entrySet()) {
                Map<String, Object> attrs = entry.getValue();
                String name = entry.getKey();
                // Any style with an "active" entry enables the active touch listener.
                if (attrs.containsKey("active")) {
                    this.mHasActivePseudo = true;
                }

                newState = this.currentStyle(name, attrs);
                // In quick-card mode a style whose current value is an expression is set by its
                // Watcher instead, unless data is bound already.
                if (this.quickCardRender && this.transformExpression2Watcher(name, newState, attrs) && !this.quickVm.isBindingData()) {
                    continue;
                }

                Object valueObj = this.getStyleValue(name, newState);
                // Normal repeat evaluates "${...}" values once here.
                if (this.quickCardRender && this.quickVm.isBindingNormalRepeat() && valueObj instanceof String) {
                    String expr = valueObj.toString();
                    if (expr.startsWith("${") && expr.endsWith("}")) {
                        valueObj = this.quickVm.executeExpr(expr);
                    }
                }

                // After the first layout, a property listed in transitionProperty is left to the
                // transition manager instead of being set directly.
                if (this.isContainsTransitionProperty(name, newState) && this.isInitialized) {
                    FastLogUtils.d("Component", "TRANSITION___" + name + " is not set.");
                } else {
                    this.setAttribute(name, valueObj);
                }

                // Recorded only with a host, so firePseudoClass re-applies styles that actually
                // reached the view.
                if (this.mHost != null) {
                    this.currentPseudoClass.put(name, newState);
                }
            }

            // newState is the state of the last style in the loop, which the transition uses as
            // its target state.
            if (this.builder != null && this.getTransitionBuilder().isComplete()) {
                this.getTransitionBuilder().setState(newState);
                this.transitionManager = this.getTransitionBuilder().build();
                // After the first layout the new manager is stopped at once.
                if (this.isInitialized) {
                    this.transitionManager.stop();
                }
            }

            if (this.quickCardRender && !this.reactiveDomData.mounted && this.reactiveDomData.styles.size() > 0) {
                this.reactiveDomData.refComponent = this;
                this.reactiveDomData.mounted = true;
                this.quickVm.addReactiveDomData(this.reactiveDomData);
            }

            // Padding per edge is padding plus border width, e.g. padding 10 and borderWidth 2
            // give 12 on each side.
            int paddingLeft = Math.round(this.getPadSpacing(0) + this.getBorderWidthSpacing(0));
            int paddingTop = Math.round(this.getPadSpacing(1) + this.getBorderWidthSpacing(1));
            int paddingRight = Math.round(this.getPadSpacing(2) + this.getBorderWidthSpacing(2));
            int paddingBottom = Math.round(this.getPadSpacing(3) + this.getBorderWidthSpacing(3));
            // Yoga layouts take padding on their node, since the layout positions children from
            // it; other hosts use View padding.
            if (this.mHost instanceof FastYogaLayout) {
                this.mNode.setPadding(YogaEdge.LEFT, (float)paddingLeft);
                this.mNode.setPadding(YogaEdge.TOP, (float)paddingTop);
                this.mNode.setPadding(YogaEdge.RIGHT, (float)paddingRight);
                this.mNode.setPadding(YogaEdge.BOTTOM, (float)paddingBottom);
            } else if (this.mHost != null) {
                this.mHost.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                FastLogUtils.d("Component", "applyStyles Other cases.");
            }

            if (this.mHost == null) {
                return;
            }

            if (this.mPosition != null) {
                this.mPosition.applyPosition();
            }

            // A dirty animation is restarted: immediately when attached, otherwise on the next
            // pre-draw.
            if (this.cssAnimatorSet != null && this.cssAnimatorSet.isDirty()) {
                if (this.cssAnimatorSet.isRunning()) {
                    this.cssAnimatorSet.cancel();
                }

                if (ViewCompat.isAttachedToWindow(this.mHost)) {
                    this.cssAnimatorSet.start();
                    this.invalidateYogaLayout();
                    return;
                }

                this.mHost.getViewTreeObserver().addOnPreDrawListener(this.mOnPreDrawListener);
            }

            // Quick-card templates without bound data skip the layout request.
            if (this.quickCardRender && !this.quickVm.isBindingData()) {
                return;
            }

            this.invalidateYogaLayout();
        }

    }

    /**
     * Stores the new attributes even without a host, so createView or lazyApplyData picks them up;
     * with a host they are applied and data listeners are told.
     */
    public void bindAttrs(Map<String, Object> attrs) {
        if (attrs != null && attrs.size() != 0) {
            this.mAttrsDomData.putAll(attrs);
            if (this.mHost != null) {
                this.applyAttrs(attrs);
                for (OnDomDataChangeListener listener : this.mDomDataChangeListeners) {
                    listener.onAttrsChange(this, attrs);
                }
            }

        }
    }

    /**
     * Stores the new events even without a host; with a host they are bound and listeners told
     * they were added.
     */
    public void bindEvents(Set<String> events) {
        if (events != null && events.size() != 0) {
            this.mEventDomData.addAll(events);
            if (this.mHost != null) {
                this.applyEvents(events);
                for (OnDomDataChangeListener listener : this.mDomDataChangeListeners) {
                    listener.onEventsChange(this, events, true);
                }
            }

        }
    }

    /**
     * Needed before invoke, which asks the holder for method invokers.
     */
    public void bindHolder(IFComponentHolder holder) {
        this.mHolder = holder;
    }

    /**
     * Stores the new styles even without a host; with a host they are applied and listeners told.
     */
    public void bindStyles(Map<String, Map<String, Object>> styles) {
        if (styles != null && styles.size() != 0) {
            this.mStyleDomData.putAll(styles);
            if (this.mHost != null) {
                this.applyStyles(styles);
                for (OnDomDataChangeListener listener : this.mDomDataChangeListeners) {
                    listener.onStylesChange(this, styles);
                }
            }

        }
    }

    /**
     * Performs the host's click action, which runs an attached click listener.
     */
    public void callOnClick() {
        if (this.mHost != null) {
            this.mHost.callOnClick();
        }

    }

    /**
     * Clears the static lists shared by every component, not just this one.
     */
    public void clearMissFileList() {
        backgroundImageMissFileList.clear();
        flexImageViewList.clear();
    }

    /**
     * Builds the host unless lazy; a lazy component gets its host from lazyCreateView instead. The
     * order matters: the host exists before grayscale and data, and the active listener comes
     * after the attributes and styles that set mHasActivePseudo.
     */
    public T createView() {
        if (!this.mLazyCreate) {
            this.mHost = this.createViewImpl();
            if (!this.isGrayModeDisabledComponent && GrayModeUtil.isGrayModePage(this) && this.mHost != null) {
                GrayModeUtil.setGrayscale(this.mHost);
            }

            // setLayoutDirection runs only when langdirection is empty.
            if (TextUtils.isEmpty(this.langdirection)) {
                this.setLayoutDirection(this.langdirection);
            }

            this.applyData(false);
            this.onRestoreInstanceState(this.params);
            this.enableActivePseudo();
            this.initGestureEvent(false);
            this.setGlobalLayoutListener();
        }

        return this.mHost;
    }

    protected abstract T createViewImpl();

    /**
     * Get the value of the corresponding attributes according to the component attribute name.
     *
     * @param key attribute name.
     */
    protected Object getAttribute(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        switch (key) {
            case "width":
                return getWidth();
            case "height":
                return getHeight();
            case "display": // display css property
                return getDisplay();
            case "backgroundImage": // backgroundImage css property
                return this.mBackgroundImg;
            case "backgroundColor": // backgroundColor css property
                return getBackgroundColor();
            case "borderTopColor":
            case "borderRightColor":
            case "borderBottomColor":
            case "borderLeftColor":
                return getBorderColor(key);
            case "borderColor":
                return new String[]{SystemUtils.cast(getAttribute("borderTopColor"), String.class, true),
                        SystemUtils.cast(getAttribute("borderRightColor"), String.class, true),
                        SystemUtils.cast(getAttribute("borderBottomColor"), String.class, true),
                        SystemUtils.cast(getAttribute("borderLeftColor"), String.class, true)};
            case "borderStyle":
                return getBorderStyle();
            case "borderTopWidth":
            case "borderRightWidth":
            case "borderBottomWidth":
            case "borderLeftWidth":
                return getBorderWidth(key);
            case "borderWidth":
                return new float[]{SystemUtils.cast(getAttribute("borderTopWidth"), Float.class, true).floatValue(),
                        SystemUtils.cast(getAttribute("borderRightWidth"), Float.class, true).floatValue(),
                        SystemUtils.cast(getAttribute("borderBottomWidth"), Float.class, true).floatValue(),
                        SystemUtils.cast(getAttribute("borderLeftWidth"), Float.class, true).floatValue()};
            case "opacity": // opacity css property
                return getOpacity();
            case "padding":
            case "paddingTop":
            case "paddingRight":
            case "paddingBottom":
            case "paddingLeft":
                return getPadding(key);
            case "marginTop":
            case "marginRight":
            case "marginBottom":
            case "marginLeft":
                return getMargin(key);
            case "margin":
                return new int[]{(Integer) getAttribute("marginTop"), (Integer) getAttribute("marginRight"),
                        (Integer) getAttribute("marginBottom"), (Integer) getAttribute("marginLeft")};
            case "disabled": // disabled css property
                return isDisabled();
            case "flex":
                return new float[]{(Float) getAttribute("flexGrow"), (Float) getAttribute("flexShrink"),
                        (Float) getAttribute("flexBasis")};
            case "flexGrow": // flexGrow css property
                return getFlexGrow();
            case "flexShrink": // flexShrink css property
                return getFlexShrink();
            case "flexBasis": // flexBasis css property
                return getFlexBasis();
            case "backgroundPosition":
                return mBackgroundPosition;
            case "backgroundRepeat": // backgroundRepeat css property
                return mBackgroundRepeat;
            case "backgroundSize": // backgroundSize css property
                return backgroundSize;
            case "animationDirection":
                //Animation direction attribute.
                return mAnimationDirection;
            default:
                return null;
        }
    }

    public Map<String, Object> getAttrsDomData() {
        return mAttrsDomData;
    }

    /**
     * Get component background color.
     * @return background color.
     */
    public int getBackgroundColor() {
        if (mHost != null && mCSSBackgroundDrawable != null) {
            return getOrCreateCSSBackground().getColor();
        }
        // no color
        return Integer.MAX_VALUE;
    }

    public String getBackgroundImg() {
        return mBackgroundImg;
    }

    public String getBackgroundPosition() {
        return mBackgroundPosition;
    }

    public String getBackgroundSize() {
        return backgroundSize;
    }

    /**
     * get borderColor by name.
     * @param key border color key.
     * @return border color.
     */
    public String getBorderColor(String key) {
        String colorStr = null;
        if (mHost != null && mCSSBackgroundDrawable != null && !TextUtils.isEmpty(key)) {
            int color;
            switch (key) {
                case "borderRightColor":
                    color = getOrCreateCSSBackground().getBorderColor(2);
                    break;
                case "borderTopColor":
                    color = getOrCreateCSSBackground().getBorderColor(1);
                    break;
                case "borderBottomColor":
                    color = getOrCreateCSSBackground().getBorderColor(3);
                    break;
                case "borderLeftColor":
                    color = getOrCreateCSSBackground().getBorderColor(0);
                    break;
                case "borderColor":
                    color = getOrCreateCSSBackground().getBorderColor(8);
                    break;
                default:
                    return colorStr;
            }
            colorStr = QAResourceUtils.getColorStr(color);
        }
        return colorStr;
    }

    /**
     * get borderRadius by key.
     * @param key border radius of the key.
     * @return the border radius of the key.
     */
    public String getBorderRadius(String key) {
        String borderRadius = "";
        if (mHost != null && mBorderRadiusCache != null && !TextUtils.isEmpty(key)) {
            switch (key) {
                case "borderTopLeftRadius":
                    borderRadius = new StringBuilder()
                        .append((Float.isNaN(mBorderRadiusCache.getTopLeftRadius())) ?
                        QAViewUtils.getQuickAppPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()) +
                        mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit())
                            : QAViewUtils.getQuickAppPxByReal(getInstance(),
                            mBorderRadiusCache.getTopLeftRadius()) + mBorderRadiusCache.getUnitByIntValue(
                            mBorderRadiusCache.getTopLeftRadiusUnit())).toString();
                    break;
                case "borderTopRightRadius":
                    borderRadius = new StringBuilder()
                        .append((Float.isNaN(mBorderRadiusCache.getTopRightRadius())) ?
                        QAViewUtils.getQuickAppPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()) +
                        mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit())
                            : QAViewUtils.getQuickAppPxByReal(getInstance(),
                            mBorderRadiusCache.getTopRightRadius()) + mBorderRadiusCache.getUnitByIntValue(
                            mBorderRadiusCache.getTopRightRadiusUnit())).toString();
                    break;
                case "borderBottomLeftRadius":
                    borderRadius = new StringBuilder()
                        .append((Float.isNaN(mBorderRadiusCache.getBottomLeftRadius())) ?
                        QAViewUtils.getQuickAppPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()) +
                        mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit())
                            : QAViewUtils.getQuickAppPxByReal(getInstance(),
                            mBorderRadiusCache.getBottomLeftRadius()) + mBorderRadiusCache.getUnitByIntValue(
                            mBorderRadiusCache.getBottomLeftRadiusUnit())).toString();
                    break;
                case "borderBottomRightRadius":
                    borderRadius = new StringBuilder()
                        .append((Float.isNaN(mBorderRadiusCache.getBottomRightRadius())) ?
                        QAViewUtils.getQuickAppPxByReal(getInstance(), mBorderRadiusCache.getBorderRadius()) +
                        mBorderRadiusCache.getUnitByIntValue(mBorderRadiusCache.getBorderRadiusUnit())
                            : QAViewUtils.getQuickAppPxByReal(getInstance(),
                            mBorderRadiusCache.getBottomRightRadius()) + mBorderRadiusCache.getUnitByIntValue(
                            mBorderRadiusCache.getBottomRightRadiusUnit())).toString();
                    break;
                default:
                    break;
            }
        }
        return borderRadius;
    }

    /**
     * getBorderStyle.
     * @return borderStyle.
     */
    public String getBorderStyle() {
        if (mHost == null || mCSSBackgroundDrawable == null) {
            return null;
        }
        return getOrCreateCSSBackground().getBorderStyle();
    }

    /**
     * get the component border width by key.
     * @param key border key.
     * @return border width.
     */
    public float getBorderWidth(String key) {
        float width = Float.NaN;
        if (mHost != null && mCSSBackgroundDrawable != null && !TextUtils.isEmpty(key)) {
            switch (key) {
                case "borderRightWidth":
                    width = getOrCreateCSSBackground().getBorderWidth(2);
                    break;
                case "borderTopWidth":
                    width = getOrCreateCSSBackground().getBorderWidth(1);
                    break;
                case "borderBottomWidth":
                    width = getOrCreateCSSBackground().getBorderWidth(3);
                    break;
                case "borderLeftWidth":
                    width = getOrCreateCSSBackground().getBorderWidth(0);
                    break;
                case "borderWidth":
                    width = getOrCreateCSSBackground().getBorderWidth(8);
                    break;
                default:
                    break;
            }
        }
        return width;
    }

    /**
     * Reports the position and size of the component relative to the root view.
     * @param callback receives the component location information.
     */
    @JSMethod(uiThread = false)
    public void getBoundingClientRect(final JSCallback callback) {

        Result.Payload payload;
        T hostView = mHost;
        View rootView = getRootComponent().getHostView();
        if (hostView == null || rootView == null) {
            payload = Result.builder().fail("component view is null", 200);
            callbackJs(callback, payload);
            return;
        }

        int[] componetPos = new int[]{0, 0};
        int[] compontentSize = new int[]{0, 0};

        //Fall back to a manual calculation if the view cannot report its location.
        try {
            // The window location is read directly first; if that throws, the static helper reads
            // it on the main thread.
            hostView.getLocationInWindow(componetPos);
            compontentSize[0] = hostView.getWidth();
            compontentSize[1] = hostView.getHeight();
        } catch (Exception e) {
            getLocationInWindow(hostView, componetPos, compontentSize);
        }
        if (compontentSize[0] == 0 && compontentSize[1] == 0) {
            payload = Result.builder().fail("component view size is zero", 200);
            callbackJs(callback, payload);
            return;
        }

        int[] rootViewPos = new int[]{0, 0};
        int[] rootViewSzie = new int[]{0, 0};
        //Fall back to a manual calculation if the view cannot report its location.
        try {
            rootView.getLocationInWindow(rootViewPos);
        } catch (Exception e) {
            getLocationInWindow(rootView, rootViewPos, rootViewSzie);
        }

        // Example: host at (100, 300) and root at (0, 80) give left 100 and top 220 before
        // conversion.
        Point newPos = new Point(componetPos[0] - rootViewPos[0], componetPos[1] - rootViewPos[1]);

        JSONObject params = new JSONObject();
        params.put("left", changeOutputRealFloat(newPos.x));
        params.put("top", changeOutputRealFloat(newPos.y));
        params.put("right", changeOutputRealFloat(newPos.x + compontentSize[0]));
        params.put("bottom", changeOutputRealFloat(newPos.y + compontentSize[1]));
        params.put("width", changeOutputRealFloat(compontentSize[0]));
        params.put("height", changeOutputRealFloat(compontentSize[1]));

        callbackJs(callback, Result.builder().success(params));
    }

    public CSSBackgroundDrawable getCSSBackgroundDrawable() {
        return mCSSBackgroundDrawable;
    }

    public ComponentStateSwapper getCardPseudoUtil() {
        return mCardPseudoUtil;
    }

    /**
     * getComputedStyle.
     * @return ComputedStyle of json.
     */
    public JSONObject getComputedStyle() {
        // whole style attribute
        ComponentStyle componentStyle = new ComponentStyle(this);
        JSONObject styleMap = componentStyle.getStyleObj();

        ComponentStyleHelper componentStyleHelper = new ComponentStyleHelper(this);
        return componentStyleHelper.getComputedStyle(styleMap);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * getCurStateStyle.
     * @param key StyleKey.
     * @param defaultValue default value of mixed.
     * @return current style state value.
     */
    public Object getCurStateStyle(String key, Object defaultValue) {
        Map<String, Object> styleTypeMap = mStyleDomData.get(key);
        if (styleTypeMap != null) {
            return styleTypeMap.get(currentStyle(key));
        }
        return defaultValue;
    }

    public float getCurStateStyleFloat(String key, float defaultValue) {
        Map<String, Object> styleTypeMap = mStyleDomData.get(key);
        if (styleTypeMap != null) {
            return Attributes.getFloat(getInstance(), styleTypeMap.get(currentStyle(key)), defaultValue);
        }
        return defaultValue;
    }

    public int getCurStateStyleInt(String key, int defaultValue) {
        Map<String, Object> styleTypeMap = mStyleDomData.get(key);
        if (styleTypeMap != null) {
            return Attributes.getInt(getInstance(), styleTypeMap.get(currentStyle(key)), defaultValue);
        }
        return defaultValue;
    }

    public String getCurStateStyleString(String key, String defaultValue) {
        Map<String, Object> styleTypeMap = mStyleDomData.get(key);
        if (styleTypeMap != null) {
            return Attributes.getString(styleTypeMap.get(currentStyle(key)), defaultValue);
        }
        return defaultValue;
    }

    /**
     * The instance's event key, or null outside a FastSDKInstance.
     */
    public String getCurrentNetworkType() {
        if (mInstance instanceof FastSDKInstance) {
            return ((FastSDKInstance)mInstance).getEventKey();
        }
        return null;
    }

    public Map<String, String> getCurrentPseudoClass() {
        return currentPseudoClass;
    }

    /**
     * Rewrite the interface method and return the current component status.
     * @return Returns the current component status.
     */
    public String getCurrentStyle() {
        for (Map.Entry<String, Boolean> entry : mStateAttrs.entrySet()) {
            if (entry.getValue()) {
                return entry.getKey();
            }
        }

        // no state is active
        return "normal";
    }

    /**
     * The root view's plain color when it has one, otherwise the theme default; needs a host.
     */
    protected int getDefaultBackgroundColor() {
        int defaultColor;
        Drawable drawable = mHost.getRootView().getBackground();
        if (drawable instanceof ColorDrawable) {
            defaultColor = ((ColorDrawable) drawable).getColor();
        } else {
            defaultColor = ColorUtils.parseColor(getDefaultBackgroundColorByTheme());
        }
        return defaultColor;
    }

    public String getDir() {
        return mDir;
    }

    /**
     * Get the display type of the component. Currently,
     * only `flex` and `none` are supported. The default value is `flex`.
     */
    public String getDisplay() {
        if (mHost == null) {
            return null;
        }

        if (mHost.getVisibility() == View.GONE) {
            return "none";
        } else {
            return "flex"; // default
        }
    }

    public Set<String> getDomEvents() {
        return mEventDomData;
    }

    /**
     * yoga flex-basis property
     * The initial main size of a flex item.
     * @return flex basis property.
     */
    public float getFlexBasis() {
        if (mHost == null || mNode == null) {
            return Float.NaN;
        }
        return mNode.getFlexBasis().value;
    }

    /**
     * yoga flex-grow property
     * The weight of assigning free space.
     * @return flex grow property.
     */
    public float getFlexGrow() {
        if (mHost == null || mNode == null) {
            return Float.NaN;
        }
        return mNode.getFlexGrow();
    }

  public boolean isLazyCreate() {
    return mLazyCreate;
  }

  public float getFlexShrink() {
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
    // Layout param height, which can also be a negative constant for match or wrap.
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
   * Draws the host into a new ARGB bitmap filled with the default background color so transparent
   * areas are not left empty; null until the host has been laid out.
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
    // -1 for the root; otherwise the position in the parent's child list.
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
    // Integer.MAX_VALUE without params or margin support; yoga children read the node.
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
    // Without a node the limit reads as Integer.MAX_VALUE.
    if (mNode == null) {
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
    // 0 outside a yoga parent.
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
    // Makes sure the host background holds the CSS layer and returns it. Outside quick-card mode
    // the drawable is created once; quick-card mode gets a per-view drawable.
    if (!quickCardRender && mCSSBackgroundDrawable == null) {
      mCSSBackgroundDrawable = new CSSBackgroundDrawable(SystemUtils.isDarkMode(mContext));
    }
    CSSBackgroundDrawable result = getRealCssDrawable();
    Drawable originDrawable = mHost.getBackground();
    // A host without background gets the CSS drawable as its only layer.
    if (originDrawable == null) {
      LayerDrawable drawable = new LayerDrawable(new Drawable[] {result});
      mHost.setBackground(drawable);
    } else {
      if (originDrawable instanceof LayerDrawable) {
        int layerDrawablePosition;
        int ninePatchDrawablePosition;
        LayerDrawable layerDrawable = (LayerDrawable) originDrawable;
        int len = layerDrawable.getNumberOfLayers();
        layerDrawablePosition = -1;
        // Finds the existing CSS layer and the first image layer; getDrawables uses both to
        // replace, insert or append.
        for (int i = 0; i < len; i++) {
          Drawable tempDrawable = layerDrawable.getDrawable(i);
          if (tempDrawable instanceof CSSBackgroundDrawable) {
            layerDrawablePosition = i;
            break;
          }
        }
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

        if (finalDrawables != null) {
          LayerDrawable finalLayerDrawable = new LayerDrawable(finalDrawables);
          mHost.setBackground(finalLayerDrawable);
        }
      } else {
        // A plain non-layer background stays underneath, with the CSS layer on top.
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
    // Uses the padding fallback chain, so a key set only by the shorthand still reports it; NaN
    // without a host or a known key.
    if (mHost == null || TextUtils.isEmpty(name)) {
      return Float.NaN;
    }
    float padding = Float.NaN;
    switch (name) {
      case "padding":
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
    // Nearest HScrollable ancestor; the walk stops after checking the root.
    QAComponent node = this;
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

  /**
   * Nearest MixScrollable ancestor; the walk stops after checking the root.
   */
  public MixScrollable getParentScroller() {
    QAComponent node = this;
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
    // Walks to the top of the tree; a top that is not a RootComponent throws, so this is only safe
    // on attached components.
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
    // Collects this component and its ancestors below the root, then checks from the top down, so
    // the outermost Scroller is returned.
    List<QAComponent> paths = new ArrayList<>();
    QAComponent node = this;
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
    // A "snapshot" directory under the instance's external path, created when missing; null if the
    // path is empty or creation fails.
    String externalPath = FileUtils.getExternalPath(getInstance());
    if (TextUtils.isEmpty(externalPath)) {
      FastLogUtils.w("Component", "Failed get external path.");
      return null;
    }
    String cardSubDir = externalPath + File.separator;

    File dirFile = new File(cardSubDir, "snapshot");
    if (dirFile.exists() || dirFile.mkdirs()) {
      return dirFile.getAbsolutePath();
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

  /**
   * One builder per component, created on demand and reset to null by applyStyles.
   */
  public AnimationConfig.Builder getTransitionBuilder() {
    if (builder == null) {
      builder = new AnimationConfig.Builder(this);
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

  public Vm getVm() {
    return quickVm;
  }

  /**
   * Retrieve the width of the component.
   *
   * @return the width specified by host's layout params. Otherwise, return Integer.MAX_VALUE.
   */
  public int getWidth() {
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
   * True when neither the shorthand nor left or right padding is set; setNinePatchBackground then
   * takes the chunk padding.
   */
  boolean hasCheckLeftRight() {
    return FloatUtil.isUndefined(paddingSpacing.get(8))
        && FloatUtil.isUndefined(paddingSpacing.get(0))
        && FloatUtil.isUndefined(paddingSpacing.get(2));
  }

  /**
   * True when neither top nor bottom padding is set.
   */
  boolean hasCheckTopBottom() {
    return FloatUtil.isUndefined(paddingSpacing.get(1))
        && FloatUtil.isUndefined(paddingSpacing.get(3));
  }

  /**
   * A plain view under a yoga layout must be marked dirty in its parent's node as well, since
   * requestLayout alone does not re-measure the yoga node.
   */
  public void invalidateYogaLayout() {
    if (mHost != null) {
      if (!isYogaLayout() && isParentYogaLayout()) {
        FastYogaLayout yoga = SystemUtils.cast(mHost.getParent(), FastYogaLayout.class, false);
        yoga.invalidate(mHost);
      }
      mHost.requestLayout();
    }
  }

  /**
   * Needs bindHolder first. Unknown methods go to onInvokeUnknownMethod; a failed call is logged
   * and returns "".
   */
  public final Object invoke(String methodName, JSONArray array) {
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

  /**
   * True when the style name or "all" appears in transitionProperty for the given state, or in the
   * "normal" entry when that state has none, and the style can animate. The test is a substring
   * match, e.g. "width, opacity" matches width.
   */
  public boolean isContainsTransitionProperty(String name, String type) {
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

  /**
   * Needs a host.
   */
  public boolean isDisabled() {
    return !mHost.isEnabled();
  }

  /**
   * False when this host or any ancestor host is disabled.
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

  /**
   * Lazy only when an ancestor reports lazy; the root overrides this.
   */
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

  /**
   * Second half of lazy creation: applies the stored data with force, then cached values, then the
   * active listener.
   */
  public void lazyApplyData() {
    if (TextUtils.isEmpty(langdirection)) {
      setLayoutDirection(langdirection);
    }
    applyData(true);
    applyCache();
    enableActivePseudo();
  }

  /**
   * Creates the host without applying data; lazyApplyData must follow.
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
      final Map<String, Object> finalStyle = mStyleDomData.get(key);
      if (finalStyle != null) {
        Map<String, Object> newStyle = styles.get(key);
        if (newStyle != null) {
          finalStyle.putAll(newStyle);
        }
      }
    }
    if (mHost != null) {
      applyStyles(styles, true);
      if (notify) {
        for (OnDomDataChangeListener tmpl : mDomDataChangeListeners) {
          tmpl.onStylesChange(this, styles);
        }
      }
    }
  }

  /**
   * Same test enableActivePseudo uses, without the gesture check.
   */
  public boolean needHandleActivePseudo() {
    return mNeedActivePseudo
        && mHasActivePseudo
        && !(mHost instanceof ScrollView)
        && !(mHost instanceof RootLayout);
  }

  /**
   * Only "appear" and "disappear" are fired; other strings are ignored.
   */
  public void notifyAppearStateChange(String appearence) {
    if ("appear".equals(appearence)
        || "disappear".equals(appearence)) {
      fireEvent(appearence);
    }
  }

  /**
   * The scroller argument is not used here.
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
    // Removes the size and layout listeners and this activity's touch registrations.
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

    @Override
    public void onUserVisibleHint(boolean visible) {
    }

    public final void performSaveInstanceState(Map<String, Object> outState) {
        onSaveInstanceState(outState);
    }

    public final void performRestoreInstanceState(Map states) {
        onRestoreInstanceState(states);
    }

    protected void onSaveInstanceState(Map<String, Object> outState){}

    protected void onRestoreInstanceState(Map<String, Object> state) {}

    /**
     * Each waiting image view reports on its own thread; then both shared lists are cleared.
     */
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
     * Gaining focus also makes the host focusable in touch mode so requestFocus can succeed.
     */
    public void onFocus(boolean focused) {
        if (mHost != null) {
            if (focused) {
                mHost.setFocusable(true);
                mHost.setFocusableInTouchMode(true);
                mHost.requestFocus();
            } else {
                mHost.clearFocus();
            }
        }
    }

    /**
     * The event fires only when "fullscreenchange" is bound; the value is stored either way.
     */
    public void onFullscreenChange(boolean mIsFullScreen) {
        this.mIsFullScreen = mIsFullScreen;
        if (isListenFullscreenChange()) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("fullscreen", mIsFullScreen);
            fireEvent("fullscreenchange", params);
        }
    }

    public void recycleView() {}

    /**
     * Removes one listener from the set and from the instance.
     */
    public void removeConnectivityListener(ConnectivityMonitor.ConnectivityListener listener) {
        if (mInstance instanceof FastSDKInstance && connectivityListeners != null) {
            connectivityListeners.remove(listener);
            ((FastSDKInstance) mInstance).removeEventListener(listener);
        }
    }

    /**
     * Unbinds each event, then tells listeners the events were removed.
     */
    public void removeEvents(Set<String> events) {
        if (events == null) {
            return;
        }
        mEventDomData.removeAll(events);
        for (String event : events) {
            removeEvent(event);
        }

        for (OnDomDataChangeListener l : mDomDataChangeListeners) {
            l.onEventsChange(this, events, false);
        }
    }

    /**
     * When the last listener goes, the host's touch listener is cleared as well.
     */
    public void removeTouchListener(int type) {
        if (mTouchListenerList != null) {
            mTouchListenerList.remove(type);
            if (mTouchListenerList.size() == 0) {
                if (mHost != null) {
                    mHost.setOnTouchListener(null);
                }
            }
        }
    }

    /**
     * Reverses addEvent per name; returns false for an empty name, a missing host or an unknown
     * event.
     */
    protected boolean removeEvent(String eventName) {
        if (TextUtils.isEmpty(eventName) || mHost == null) {
            return false;
        }

        switch (eventName) {
            case "touchstart":
            case "touchend":
            case "click":
            case "longpress":
            case "touchmove":
            case "touchcancel":
                // Under gesture support the gesture handler stops listening; otherwise only click
                // and longpress have view listeners to clear.
                if (GestureHandler.isTouchSupported(getInstance()) && mHost instanceof GestureHost) {
                    GestureListener listener = ((GestureHost) mHost).getGesture();
                    if (listener != null) {
                        listener.removeListenedEvent(eventName);
                    }
                } else if ("click".equals(eventName)) {
                    mHostViewOnClickListener = null;
                    mHost.setOnClickListener(null);
                } else if ("longpress".equals(eventName)) {
                    mHostViewOnLongClickListener = null;
                    mHost.setOnLongClickListener(null);
                } else {
                    FastLogUtils.d("Component", "other case");
                }
                break;
            case "appear":
                MixScrollable parentScrollable = getParentScroller();
                if (parentScrollable != null) {
                    parentScrollable.unbindAppearEvent(this);
                }
                break;
            case "resize":
                mHost.getViewTreeObserver().removeOnGlobalLayoutListener(mOnSizeChangeLister);
                break;
            case "disappear":
                parentScrollable = getParentScroller();
                if (parentScrollable != null) {
                    parentScrollable.unbindDisappearEvent(this);
                }
                break;
            case "blur":
            case "focus":
                removeEventBlur(eventName);
                break;
            case "swipe":
                if (!GestureHandler.isTouchSupported(getInstance())) {
                    removeTouchListener(1);
                }
                // The delegate is dropped either way, so a later "swipe" binding makes a new one.
                swipeDelegate = null;
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Subclasses return results for method names the holder does not know.
     */
    protected Object onInvokeUnknownMethod(String method, JSONArray args) {
        return "";
    }

    /**
     * Script-facing name for getAttribute.
     */
    public Object retrieveAttr(String name) {
        return getAttribute(name);
    }

    /**
     * A second view for the same Uri replaces the first.
     */
    public void saveFlexImageView(Uri imageRequest, IUpdateImageView view) {
        flexImageViewList.put(imageRequest, view);
    }

    /**
     * Renders the host into a one-page PDF the size of the host in pixels. Hosts that implement
     * IDrawBitmapView draw a bitmap, taking a snapshot when none was passed; others draw
     * themselves. Returns the canonical path, or null after reporting the failure.
     */
    protected String saveForPdf(Bitmap bitmap, String dirPath, String fileName, JSCallback callback) {
        if (getHostView() == null || getHostView().getWidth() <= 0 || getHostView().getHeight() <= 0) {
            callbackJs(callback, Result.builder().fail("component view size is zero", 200));
            return null;
        }
        PdfDocument document = new PdfDocument();
        // The page is the size of the host view in pixels and is page number 1; a host that has
        // not been laid out yet is reported to the callback instead.
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(getHostView().getWidth(),
                getHostView().getHeight(), 1).create());
        Canvas canvas = page.getCanvas();
        if (getHostView() instanceof IDrawBitmapView) {
            if (bitmap == null) {
                bitmap = getHostViewSnapshot();
            }
            if (bitmap == null) {
                document.finishPage(page);
                document.close();
                callbackJs(callback, Result.builder().fail("Failed to create bitmap from component", 200));
                return null;
            }
            canvas.drawBitmap(bitmap, new Matrix(), new Paint(Paint.ANTI_ALIAS_FLAG));
        } else {
            getHostView().draw(canvas);
        }
        document.finishPage(page);
        File file = new File(dirPath, fileName);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            document.writeTo(stream);
            return file.getCanonicalPath();
        } catch (Exception e) {
            FastLogUtils.e("Component", "saveFileError");
            return null;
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
    }

    /**
     * Saves a snapshot under the snapshot directory as ref-timestamp.type, e.g.
     * "r5-1700000000000.png", and returns its temp URI to the callback; failure codes are 200 for
     * missing paths or bitmaps and 300 for write failures.
     */
    protected void saveSnapshotBitmap(Bitmap bitmap, String fileType, float quality, JSCallback callback) {
        String storagePath = getSnapshotStoragePath();
        if (TextUtils.isEmpty(storagePath)) {
            callbackJs(callback, Result.builder().fail("Failed to get hostView temporary storage path", 200));
            return;
        }
        String fileName = getRef() + "-" + System.currentTimeMillis() + "." + fileType;
        String filePath;
        // PDF export reports its own failures, so an empty path here simply returns.
        if ("pdf".equals(fileType)) {
            filePath = saveForPdf(bitmap, storagePath, fileName, callback);
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            FastLogUtils.d("Component", "pdf path : " + filePath);
        } else {
            Bitmap snapshot = bitmap == null ? getHostViewSnapshot() : bitmap;
            if (snapshot == null) {
                callbackJs(callback, Result.builder().fail("Failed to create bitmap from component", 200));
                return;
            }
            filePath = compressBitampIntoFile(snapshot, storagePath, fileName, fileType, quality);
        }
        if (TextUtils.isEmpty(filePath)) {
            callbackJs(callback, Result.builder().fail("Save snapshot failed", 300));
            return;
        }
        QASDKInstance instance = getInstance();
        Result.Payload payload;
        if (instance instanceof FastSDKInstance) {
            String tempFilePath = FileUtil.transformToUri(((FastSDKInstance) instance).getAppContext(), filePath);
            JSONObject result = new JSONObject();
            result.put("tempFilePath", tempFilePath);
            payload = Result.builder().success(result);
        } else {
            payload = Result.builder().fail("internal error", 200);
        }
        callbackJs(callback, payload);
    }

    protected void saveSnapshotToTempFilePath(String fileType, float quality, JSCallback callback) {
        saveSnapshotBitmap(null, fileType, quality, callback);
    }

    /**
     * Unknown or missing values become AUTO; a plain view uses the node found through YogaUtil and
     * is skipped when it has none.
     */
    public void setAlignSelf(String alignSelf) {
        YogaAlign align = "flex-start".equals(alignSelf) ? YogaAlign.FLEX_START
                : "flex-end".equals(alignSelf) ? YogaAlign.FLEX_END
                : "center".equals(alignSelf) ? YogaAlign.CENTER
                : "stretch".equals(alignSelf) ? YogaAlign.STRETCH
                : "baseline".equals(alignSelf) ? YogaAlign.BASELINE : YogaAlign.AUTO;
        YogaNode yogaNode;
        if (isYogaLayout()) {
            View layoutView = getRealView() instanceof FastYogaLayout ? getRealView() : mHost;
            yogaNode = ((FastYogaLayout) layoutView).getYogaNode();
        } else {
            yogaNode = YogaUtil.getYogaNode(mHost);
            if (yogaNode == null) {
                return;
            }
        }
        yogaNode.setAlignSelf(align);
    }

    /**
     * Re-applies the stored attributes and styles with force once the host is placed.
     */
    public void onHostViewAttached(ViewGroup hostView) {
        if (TextUtils.isEmpty(langdirection)) {
            setLayoutDirection(langdirection);
        }
        applyAttrs(mAttrsDomData, true);
        applyStyles(mStyleDomData, true);
    }

    /**
     * Only a real change goes into the map, so repeating the current state does nothing in
     * firePseudoClass.
     */
    public void onStateChanged(String state, boolean isSelected) {
        Map<String, Boolean> pseudoState = new HashMap<>(1);
        if (mStateAttrs.get(state) == null || mStateAttrs.get(state) != isSelected) {
            mStateAttrs.put(state, isSelected);
            pseudoState.put(state, isSelected);
        }
        firePseudoClass(pseudoState);
    }

    @Override
    public void onPictureModeChanged(boolean isPictureMode, Configuration config) {
    }

    @Override
    public void onUserLeaveHint() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Maps one attribute or style to its setter, after evaluating a Watcher. Returns false only
     * for an empty name or a name not handled here, which lets subclasses try their own names.
     */
    protected boolean setAttribute(String name, Object value) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (value instanceof Watcher) {
            value = ((Watcher)value).evaluate();
        }
        boolean accepted = true;
        switch (name) {

            case "id":
                setId(String.valueOf(value));
                break;

            case "show":
                show(isTrue(value));
                break;

            case "disabled":
                setDisabled(Attributes.getBoolean(value, false));
                break;

            case "position":
                // Defaults fill in when a value cannot be read, e.g. opacity 1, flexShrink 1 and
                // flexBasis -1.
                setPositionMode(Attributes.getString(value, "relative"));
                break;

            case "opacity":
                setOpacity(Attributes.getFloat(getInstance(), value, 1.0f));
                break;

            case "visibility":
                visible = Attributes.getString(value, "visible");
                setVisibility(visible);
                break;

            case "display":
                setDisplay(Attributes.getString(value, "flex"));
                break;

            case "flex":
                setFlex(Attributes.getFloat(getInstance(), value, 0.0f));
                break;

            case "flexBasis":
                setFlexBasis(Attributes.getFloat(getInstance(), value, -1.0f));
                break;

            case "alignSelf":
                setAlignSelf(Attributes.getString(value, "auto"));
                break;

            case "flexGrow":
                setFlexGrow(Attributes.getFloat(getInstance(), value, 0.0f));
                break;

            case "flexShrink":
                setFlexShrink(Attributes.getFloat(getInstance(), value, 1.0f));
                break;

            case "height":
            case "resizeHeight":
                // resizeHeight and resizeWidth share the height and width setters.
                setHeight(String.valueOf(value));
                break;

            case "width":
            case "resizeWidth":
                setWidth(String.valueOf(value));
                break;

            case "minWidth":
            case "maxHeight":
            case "minHeight":
            case "maxWidth":
                setMinOrMaxSize(name, String.valueOf(value));
                break;

            case "background":
                setBackground(Attributes.getString(value, "transparent"));
                break;
            case "backgroundColor":
                setBackgroundColor(Attributes.getString(value, "transparent"));
                break;
            case "backgroundImage":
                setBackgroundImageIfHasHomeZip(Attributes.getString(value, "transparent"));
                break;
            case "backgroundPosition":
                setBackgroundPosition(Attributes.getString(value, "0% 0%"));
                break;
            case "backgroundRepeat":
                setBackgroundRepeat(Attributes.getString(value, "repeat"));
                break;
            case "backgroundSize":
                setBackgroundSize(value);
                break;
            case "borderColor":
            case "borderTopColor":
            case "borderRightColor":
            case "borderBottomColor":
            case "borderLeftColor":
                // A missing border color uses the theme default border color.
                setBorderColor(name, Attributes.getString(value, getDefaultBorderColorByTheme()));
                break;
            case "borderRadius":
            case "borderTopLeftRadius":
            case "borderTopRightRadius":
            case "borderBottomLeftRadius":
            case "borderBottomRightRadius":
                setAllBorderRadius(name, value);
                break;
            case "borderStyle":
            case "borderTopStyle":
            case "borderRightStyle":
            case "borderBottomStyle":
            case "borderLeftStyle":
                setBorderStyle(name, Attributes.getString(value, "SOLID"));
                break;
            case "borderWidth":
            case "borderTopWidth":
            case "borderRightWidth":
            case "borderBottomWidth":
            case "borderLeftWidth":
                setBorderWidth(name, Attributes.getFloat(getInstance(), value, 0.0f));
                break;

            case "margin":
            case "marginLeft":
            case "marginRight":
            case "marginBottom":
            case "marginTop":
                // The string "auto" goes to yoga auto margins; other values are read as integers
                // with default 0.
                if ("auto".equals(Attributes.getString(value, "none"))) {
                    setMarginAuto(name);
                } else {
                    setMargin(name, Attributes.getInt(getInstance(), value, 0));
                }
                break;

            case "padding":
            case "paddingLeft":
            case "paddingRight":
            case "paddingBottom":
            case "paddingTop":
                // Padding is only stored here; applyStyles adds border width and writes it to the
                // view or node.
                setPadding(name, Attributes.getFloat(getInstance(), value, 0.0f));
                break;
            case "top":
            case "bottom":
            case "right":
            case "left":
                setPosition(name, Attributes.getFloat(getInstance(), value, Float.NaN));
                break;
            case "colorAutoCovert":
                setColorAutoCovert(Attributes.getBoolean(value, true));
                break;
            case "actions":
                if (quickCardRender) {
                    quickActions = new QuickCardActions(this);
                    quickActions.parseActions(Attributes.getString(value, null));
                }
                break;
            case "dir":
                setLayoutDirection(Attributes.getString(value, null));
                break;
            case "focusable":
                setFocusable(value);
                break;
            case "transform":
                if (transform == null) {
                    transform = new Transform(this);
                }
                transform.parse(value, this);
                // The value is kept so the layout change listener can re-apply it after each
                // layout.
                lastTransformValue = value;
                addLayoutChangeListener();
                break;
            case "transformOrigin":
                mOrigin = new Origin(Attributes.getString(value, "50% 50% 0"));
                initAnimationSet();
                cssAnimatorSet.setOrigin(mOrigin);
                break;
            case "animationName":
            case "animationKeyframes":
                // setAnimationName reports true in every path that returns, so this returns true.
                if (setAnimationName(value)) return true;
                break;
            case "animationDuration":
                initAnimationSet();
                cssAnimatorSet.setDuration(AnimationParser.getTime(Attributes.getString(value)));
                break;
            case "animationTimingFunction":
                initAnimationSet();
                cssAnimatorSet.setInterpolator(TimingFactory.getTiming(Attributes.getString(value,
                        "linear"), null));
                break;
            case "animationDelay":
                initAnimationSet();
                cssAnimatorSet.setStartDelay(AnimationParser.getTime(Attributes.getString(value)));
                break;
            case "animationIterationCount":
                initAnimationSet();
                cssAnimatorSet.setRepeatCount(Attributes.getInt(getInstance(), value, 0));
                break;
            case "animationDirection":
                initAnimationSet();
                mAnimationDirection = Attributes.getString(value, "normal");
                cssAnimatorSet.setDirection(mAnimationDirection);
                break;
            case "animationFillMode":
                initAnimationSet();
                cssAnimatorSet.setFillMode(Attributes.getString(value, "none"));
                break;
            case "transitionProperty":
            case "transitionDuration":
            case "transitionTimingFunction":
            case "transitionDelay":
                setTransition(name, value);
                break;
            case "ariaLabel":
                // Needs a host; the text becomes the accessibility content description.
                mHost.setContentDescription(Attributes.getString(value));
                break;
            case "ariaUnfocusable":
                if (Attributes.getBoolean(value, false)) {
                    mHost.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else {
                    mHost.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
                break;

            default:
                accepted = false;
                break;
        }
        return accepted;
    }

    /**
     * Puts a gradient under the CSS layer, which then stops painting its own color unless the data
     * is "transparent". A background without a CSS layer is replaced by the gradient alone.
     */
    public void setBackground(String data) {
        if (null == mHost) {
            return;
        }

        LinearGradientDrawable gradientDrawable = new LinearGradientDrawable(data, getInstance());
        Drawable background = mHost.getBackground();
        LayerDrawable layerDrawable = null;
        if (background instanceof CSSBackgroundDrawable) {
            CSSBackgroundDrawable cssBackgroundDrawable = (CSSBackgroundDrawable) background;
            cssBackgroundDrawable.setNeedPaintBackgroundColor(false);
            Drawable[] layers = new Drawable[] { gradientDrawable, cssBackgroundDrawable };
            layerDrawable = new LayerDrawable(layers);
        } else if (background instanceof LayerDrawable) {
            LayerDrawable backgroundLayerDrawable = (LayerDrawable) background;
            int count = backgroundLayerDrawable.getNumberOfLayers();
            for (int i = 0; i < count; i++) {
                Drawable drawable = backgroundLayerDrawable.getDrawable(i);
                if (drawable instanceof CSSBackgroundDrawable) {
                    CSSBackgroundDrawable cssBackgroundDrawable = (CSSBackgroundDrawable) drawable;
                    if (TextUtils.equals(data, "transparent")) {
                        cssBackgroundDrawable.setNeedPaintBackgroundColor(true);
                    } else {
                        cssBackgroundDrawable.setNeedPaintBackgroundColor(false);
                    }
                    Drawable[] layers = new Drawable[] { gradientDrawable, drawable };
                    layerDrawable = new LayerDrawable(layers);
                }
            }
        } else {
            FastLogUtils.d("Component", "setBackground Other cases.");
        }

        if (layerDrawable != null) {
            mHost.setBackground(layerDrawable);
        } else {
            mHost.setBackground(gradientDrawable);
        }

        mGradientDrawable = gradientDrawable;
        if (mBorderRadiusCache != null) {
            gradientDrawable.setBorderRadiusCache(mBorderRadiusCache);
        }
    }

    /**
     * A zero color with no CSS drawable is skipped so no layer is created just to be transparent.
     */
    public void setBackgroundColor(int data) {
        if (null == mHost) {
            return;
        }

        if (data == 0 && getRealCssDrawable() == null) {
            return;
        }
        getOrCreateCSSBackground().setColor(data);
        isBackgroundColorSet = data != 0;
    }

    /**
     * Same rule as the int version, after parsing the string.
     */
    public void setBackgroundColor(String data) {
        if (TextUtils.isEmpty(data) || null == mHost) {
            return;
        }

        int color = ColorUtils.parseColor(data);
        if (color == 0 && getRealCssDrawable() == null) {
            return;
        }
        isBackgroundColorSet = color != 0;
        getOrCreateCSSBackground().setColor(color);
    }

    public void setBorderColor(String edgeValue, String colorString) {
        if (TextUtils.isEmpty(colorString) || TextUtils.isEmpty(edgeValue)) {
            return;
        }
        if (null == mHost) {
            return;
        }

        // Edge indices 0 left, 1 top, 2 right, 3 bottom, 8 all; unknown names are ignored.
        int edgeIndex = -1;
        switch (edgeValue) {
            case "borderLeftColor":
                edgeIndex = 0;
                break;
            case "borderTopColor":
                edgeIndex = 1;
                break;
            case "borderRightColor":
                edgeIndex = 2;
                break;
            case "borderBottomColor":
                edgeIndex = 3;
                break;
            case "borderColor":
                edgeIndex = 8;
                break;
            default:
                return;
        }
        int color = ColorUtils.parseColor(colorString);
        getOrCreateCSSBackground().setBorderColor(edgeIndex, color);
    }

    public void setBorderStyle(String style, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (null == mHost) {
            return;
        }
        CSSBackgroundDrawable cssBackgroundDrawable = getOrCreateCSSBackground();
        cssBackgroundDrawable.setBorderStyle(style, data);
    }

    /**
     * Accepts the strings "true" and "false" or a Boolean; anything else is logged and changes
     * nothing.
     */
    public void setFocusable(Object isFocusable) {
        if (mHost == null) {
            return;
        }
        Boolean focusable;
        if ("true".equals(isFocusable)) {
            focusable = true;
        } else if ("false".equals(isFocusable)) {
            focusable = false;
        } else if (isFocusable instanceof Boolean) {
            focusable = (Boolean) isFocusable;
        } else {
            FastLogUtils.w("Component", "invalid focusable " + isFocusable);
            return;
        }
        mHost.setFocusable(focusable);
        mHost.setFocusableInTouchMode(focusable);
    }

    /**
     * Stores the requested value, resolves it, then pushes it down the subtree. "auto" uses the
     * system direction; any other value inherits from the nearest ancestor that has a direction,
     * with "auto" or no ancestor meaning the system direction.
     */
    public void setLayoutDirection(String data) {
        langdirection = data;
        if ("ltr".equals(data) || "rtl".equals(data)
                || "auto".equals(data)) {
            if ("auto".equals(data)) {
                data = getSysLayoutDirection();
            }
        } else {
            QAComponent parent = getParent();
            while (parent != null && parent.langdirection == null) {
                parent = parent.getParent();
            }
            if (parent != null) {
                data = parent.langdirection == null || "auto".equals(parent.langdirection)
                        ? getSysLayoutDirection()
                        : parent.langdirection;
            } else {
                data = getSysLayoutDirection();
            }
        }

        setChildrenLayoutDirection(this, data);
    }

    public void setLazyCreate(boolean lazyCreate) {
        this.mLazyCreate = lazyCreate;
    }

    /**
     * In quick-card mode the id string's hash becomes the view id; Integer.MIN_VALUE maps to -1
     * because Math.abs would leave it negative. The floating listener is re-put under the same key
     * each call.
     */
    public void setId(String id) {
        if (null == mHost) {
            return;
        }

        if (quickCardRender) {
            int hc = id.hashCode();
            if (hc == Integer.MIN_VALUE) {
                mHost.setId(-1);
            } else {
                mHost.setId(Math.abs(hc));
            }
        }
        mId = id;
        if (mFloatingOnTouchListener == null) {
            mFloatingOnTouchListener = new FloatingOnTouchListener();
        }

        if (!GestureHandler.isTouchSupported(getInstance())) {
            addTouchListener(MotionEvent.ACTION_DOWN, mFloatingOnTouchListener);
        }
    }

    public void setQuickCardExtraInfo(QuickCardExtraInfo quickCardExtraInfo) {
        this.quickCardExtraInfo = quickCardExtraInfo;
    }

    /**
     * Like the style path, but always reloads through updateBackground.
     */
    public void setBackgroundImage(String bgImgUrl) {
        String newUrl = parseCSSUrl(bgImgUrl);
        if (!TextUtils.equals(newUrl, mBackgroundImg)) {
            mBackgroundImg = newUrl;
            updateBackground();
        }
    }

    public void setBackgroundPosition(String position) {
        if (TextUtils.equals(position, mBackgroundPosition)) {
            return;
        }

        mBackgroundPosition = position;
        updateBackground();
    }

    public void setBackgroundRepeat(String repeat) {
        if (TextUtils.equals(repeat, mBackgroundRepeat)) {
            return;
        }

        mBackgroundRepeat = repeat;
        updateBackground();
    }

    /**
     * The default size depends on platform level: 1080 or later uses "auto auto", earlier "100%
     * 100%".
     */
    public void setBackgroundSize(Object size) {
        String compareSize = FastSDKInstance.isPlatformVersionSupported(mInstance, 1080) ? "auto auto" : "100% 100%";
        String mBgSize = Attributes.getString(size, compareSize);
        if (TextUtils.equals(mBgSize, backgroundSize)) {
            return;
        }
        backgroundSize = mBgSize;
        updateBackground();
    }

    /**
     * The third argument is the unit passed from setAllBorderRadius: 1 for lengths, 2 for
     * fractions.
     */
    public void setBorderRadius(String borderAttr, float borderValue, int value) {
        if (TextUtils.isEmpty(borderAttr) || FloatUtil.isUndefined(borderValue) || (borderValue < 0)) {
            return;
        }

        if (null == mHost) {
            return;
        }

        getOrCreateCSSBackground().setBorderRadiusCache(borderAttr, borderValue, value);
    }

    /**
     * setBorderWidth
     *
     * @param attr border attribute
     * @param value border value
     */
    public void setBorderWidth(String attr, float value) {
        if (FloatUtil.isUndefined(value) || (value < 0) || TextUtils.isEmpty(attr)) {
            return;
        }

        if (null == mHost) {
            return;
        }

        // Widths between 0 and 1 are raised to 1 so thin borders still draw, e.g. 0.5 becomes 1.
        if (value > 0 && value < 1) {
            value = 1;
        }

        int edgeIndex = -1;
        switch (attr) {
            case "borderLeftWidth":
                edgeIndex = 0;
                break;
            case "borderTopWidth":
                edgeIndex = 1;
                break;
            case "borderRightWidth":
                edgeIndex = 2;
                break;
            case "borderBottomWidth":
                edgeIndex = 3;
                break;
            case "borderWidth":
                edgeIndex = 8;
                break;
            default:
                return;
        }

        borderWidthSpacing.set(edgeIndex, value);
        getOrCreateCSSBackground().setBorderWidth(edgeIndex, value);
        setBorderWidth(edgeIndex, value);
        if (null != mSize) {
            mSize.setBorderWidth(mBorderWidth);
        } else if (null != mNinePatchRadiusDrawable) {
            mNinePatchRadiusDrawable.setBorderWidth(mBorderWidth);
        }
    }

    /**
     * Stores only changed widths, compared with floatsEqual.
     */
    public void setBorderWidth(int position, float borderWidth) {
        if (mBorderWidth == null) {
            mBorderWidth = new Spacing();
        }
        if (!FloatUtil.floatsEqual(mBorderWidth.getRaw(position), borderWidth)) {
            mBorderWidth.set(position, borderWidth);
        }
    }

    /**
     * set component as disabled.<br/>
     *
     * @param disable <code>true</code> if set component as disabled, else <code>false</code>
     */
    public void setDisabled(boolean disable) {
        if (mHost != null) {
            mHost.setEnabled(!disable);
        }
    }

    /**
     * show sets GONE or VISIBLE, then showDisplay restores INVISIBLE for visibility "hidden".
     */
    public void setDisplay(String display) {
        if (TextUtils.isEmpty(display)) {
            return;
        }

        if (null == mHost) {
            return;
        }
        show(!"none".equals(display));
        showDisplay(!"none".equals(display));
    }

    protected void setGrayModeDisabledComponent(boolean isGrayModeDisabledComponent) {
        this.isGrayModeDisabledComponent = isGrayModeDisabledComponent;
    }

    /**
     * "flex: n" becomes grow n, shrink 1 and basis 0.
     */
    public void setFlex(float data) {
        if (null == mHost || null == mNode) {
            return;
        }

        setFlexGrow(data);
        setFlexShrink(1);
        setFlexBasis(0.f);
    }

    public void setFlexGrow(float data) {
        if (null == mHost) {
            return;
        }

        if (null == mNode) {
            return;
        }
        mNode.setFlexGrow(data);
    }

    public void setFlexShrink(float data) {
        if (null == mHost) {
            return;
        }

        if (null == mNode) {
            return;
        }
        mNode.setFlexShrink(data);
    }

    public void setFlexBasis(float data) {
        if (null == mHost || null == mNode) {
            return;
        }

        // When disallowBasis says so, the basis is left undefined.
        if (disallowBasis()) {
            mNode.setFlexBasis(Float.NaN);
        } else {
            mNode.setFlexBasis(data);
        }
    }

    /**
     * Set the height attribute of this component.
     *
     * @param height Height.
     */
    public void setHeight(String height) {
        if (null == mHost) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
        mHost.setLayoutParams(layoutParams);
        if (isInvalidParam(height)) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            heightDefined = false;
            if (null != mNode) {
                mNode.setHeight(Float.NaN);
            }
        } else if (height.endsWith("%")) {
            String heightPercentage = height.trim();
            String percentageNumber = heightPercentage.substring(0, heightPercentage.indexOf("%"));
            try {
                percentHeight = Float.parseFloat(percentageNumber) / 100;
                if (null != mNode) {
                    mNode.setHeightPercent(percentHeight * 100);
                }
                heightDefined = true;
            } catch (NumberFormatException e) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                heightDefined = false;
                if (null != mNode) {
                    mNode.setHeight(Float.NaN);
                }
            }
        } else {
            percentHeight = -1;
            layoutParams.height = Attributes.getInt(getInstance(), height, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (null != mNode) {
                mNode.setHeight(layoutParams.height);
            }
            heightDefined = true;
        }

        // Marks Position dirty so fixed layout params get the new size.
        mPosition.dirty = true;
    }

    public void setHeightDefined(boolean heightDefined) {
        this.heightDefined = heightDefined;
    }

    /**
     * Sets the host without binding gestures or the yoga node; setHostView does both.
     */
    public void setHost(T v) {
        mHost = v;
    }

    /**
     * setHostView
     * @param view host view
     */
    public void setHostView(View view) {
        if (view instanceof ComponentHost) {
            final QAComponent component = this;
            ((ComponentHost) view).setComponent(component);
        }

        mHost = (T) view;
        // add default gesture event listener for all the component.
        initGestureEvent(true);
        initYogaNode();
    }

    public void setMargin(String field, int value) {
        if (null == mHost) {
            return;
        }
        // Outside a yoga parent, yoga params are swapped for MarginLayoutParams so margins can be
        // set.
        if (!isParentYogaLayout() && defaultLayoutParams() instanceof FastYogaLayout.LayoutParams) {
            mHost.setLayoutParams(new ViewGroup.MarginLayoutParams(defaultLayoutParams()));
        }
        // Under a yoga parent a hidden component keeps its margins.
        if (isParentYogaLayout() && "none".equals(getCurStateStyleString("display", "flex"))) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
        if (field == null) {
            return;
        }
        switch (field) {
            case "margin":
                setMarginAll(value, layoutParams);
                break;
            case "marginTop":
                setMarginTop(value, layoutParams);
                break;
            case "marginBottom":
                setMarginBottom(value, layoutParams);
                break;
            case "marginRight":
                setMarginRight(value, layoutParams);
                break;
            case "marginLeft":
                setMarginLeft(value, layoutParams);
                break;
            default:
                break;
        }
    }

    /**
     * Auto margins need a yoga parent that supports them and a visible component. An auto margin
     * on the cross axis, or on all edges, forces align-self FLEX_START; otherwise the alignSelf
     * style is restored.
     */
    public void setMarginAuto(String field) {
        if (null == mHost || field == null || !isParentYogaLayout()) {
            return;
        }
        QAComponent parent = getParent();
        if (parent != null && !parent.isAttributeSupMarginAuto()) {
            FastLogUtils.e("Component",
                    "Only the child of Div, Stack and ListItem can use [margin:auto] attribute.");
            return;
        }
        if ("none".equals(getCurStateStyleString("display", "flex"))) {
            return;
        }
        switch (field) {
            case "margin":
                mNode.setMarginAuto(YogaEdge.TOP);
                mNode.setMarginAuto(YogaEdge.RIGHT);
                mNode.setMarginAuto(YogaEdge.BOTTOM);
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
            case "marginLeft":
                mNode.setMarginAuto(YogaEdge.LEFT);
                break;
            default:
                break;
        }
        YogaNode parentNode = mNode.getParent();
        if (parentNode == null) {
            return;
        }
        YogaFlexDirection flexDirection = parentNode.getFlexDirection();
        boolean isRowParent = flexDirection == YogaFlexDirection.ROW
                || flexDirection == YogaFlexDirection.ROW_REVERSE;
        boolean isColumnParent = flexDirection == YogaFlexDirection.COLUMN
                || flexDirection == YogaFlexDirection.COLUMN_REVERSE;
        boolean horizontalAuto = mNode.getMargin(YogaEdge.LEFT).unit == YogaUnit.AUTO
                || mNode.getMargin(YogaEdge.RIGHT).unit == YogaUnit.AUTO
                || mNode.getMargin(YogaEdge.START).unit == YogaUnit.AUTO
                || mNode.getMargin(YogaEdge.END).unit == YogaUnit.AUTO;
        boolean verticalAuto = mNode.getMargin(YogaEdge.TOP).unit == YogaUnit.AUTO
                || mNode.getMargin(YogaEdge.BOTTOM).unit == YogaUnit.AUTO;
        // an auto margin on the cross axis overrides the align-self style
        boolean crossAxisAuto = (horizontalAuto && isColumnParent) || (verticalAuto && isRowParent);
        if (mNode.getMargin(YogaEdge.ALL).unit == YogaUnit.AUTO || crossAxisAuto) {
            mNode.setAlignSelf(YogaAlign.FLEX_START);
        } else {
            setAlignSelf(getCurStateStyleString("alignSelf", "auto"));
        }
    }

    /**
     * Values outside 0..1 are ignored; the hardware layer is used except in multi-window mode.
     */
    public void setOpacity(float opacity) {
        if (FloatUtil.isUndefined(opacity) || opacity < 0 || opacity > 1) {
            return;
        }

        T hostView = mHost;
        if (null != hostView && hostView.getAlpha() != opacity) {
            if (!isInMultiWindowMode()) {
                mHost.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            mHost.setAlpha(opacity);
        }
    }

    /**
     * Negative values are ignored; applyStyles applies stored padding.
     */
    public void setPadding(String field, float value) {
        if (TextUtils.isEmpty(field) || value < 0) {
            return;
        }
        switch (field) {
            case "paddingLeft":
                paddingSpacing.set(0, value);
                break;
            case "padding":
                paddingSpacing.set(8, value);
                break;
            case "paddingTop":
                paddingSpacing.set(1, value);
                break;
            case "paddingBottom":
                paddingSpacing.set(3, value);
                break;
            case "paddingRight":
                paddingSpacing.set(2, value);
                break;
            default:
                break;
        }
    }

    public void setParentRecycler(Recycler recycler) {
        this.parentRecycler = recycler;
    }

    /**
     * Stores an offset; Position applies it when marked dirty.
     */
    public void setPosition(String field, float value) {
        if (TextUtils.isEmpty(field)) {
            return;
        }
        switch (field) {
            case "left":
                mPosition.setLeftMargin(value);
                break;
            case "top":
                mPosition.setTopMargin(value);
                break;
            case "right":
                mPosition.setRightMargin(value);
                break;
            case "bottom":
                mPosition.setBottomMargin(value);
                break;
            default:
                break;
        }
    }

    /**
     * set position mode to the component.
     *
     * @param position position mode
     */
    public void setPositionMode(String position) {
        if ("fixed".equals(position) && isChildOfListItem(this)) {
            return;
        }

        if (TextUtils.isEmpty(position)) {
            return;
        }
        mPosition.setMode(position);
    }

    /**
     * Applies the direction to the host and remembers it.
     */
    protected void setDirectionFinally(String dir) {
        setViewDirection(mHost, dir);
        mDir = dir;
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

  /**
   * The target tracker is added once, and only on platform level 1040 or later.
   */
  protected void setTargetRefTouchListener() {
    if (targetRefOnTouchListener == null
        && FastSDKInstance.isPlatformVersionSupported(mInstance, 1040)) {
      targetRefOnTouchListener = new TargetRefOnTouchListener();
      addTouchListener(3, targetRefOnTouchListener);
    }
  }

  /**
   * "hidden" gives INVISIBLE and anything else VISIBLE; an empty value changes nothing.
   */
  public void setVisibility(String visibility) {
    if (!TextUtils.isEmpty(visibility)) {
      if (mHost != null) {
        mHost.setVisibility("hidden".equals(visibility) ? View.INVISIBLE : View.VISIBLE);
      }
    }
  }

  /**
   * Mirrors setHeight: invalid gives wrap-content, a percent sets the node percent, other values
   * set pixels. A percent that fails to parse still ends with widthDefined true.
   */
  public void setWidth(String width) {
    if (mHost != null) {
      ViewGroup.LayoutParams lp = defaultLayoutParams();
      mHost.setLayoutParams(lp);

      if (isInvalidParam(width)) {
        setUndefinedWidth(lp);
      } else {
        if (width.endsWith("%")) {
          width = width.trim();
          try {
            percentWidth = Float.parseFloat(
                width.substring(0, width.indexOf("%"))) / 100;
            if (mNode != null) {
              mNode.setWidthPercent(percentWidth * 100);
            }
          } catch (NumberFormatException e) {
            setUndefinedWidth(lp);
          }
        } else {
          percentWidth = -1f;
          lp.width = Attributes.getInt(getInstance(), width, -2);
          if (mNode != null) {
            mNode.setWidth(lp.width);
          }
        }
        widthDefined = true;
      }
      mPosition.dirty = true;
    }
  }

  public void setWidthDefined(boolean w) {
    widthDefined = w;
  }

  /**
   * Hides with GONE and yoga display none, so the space is released.
   */
  public void show(boolean enable) {
    if (mHost != null) {
      mHost.setVisibility(enable ? View.VISIBLE : View.GONE);
      if (mNode != null) {
        mNode.setDisplay(enable ? YogaDisplay.FLEX : YogaDisplay.NONE);
      }
    }
  }

  /**
   * Like show, but a visible element keeps INVISIBLE when visibility is "hidden".
   */
  public void showDisplay(boolean enable) {
    if (mHost != null) {
      if (enable) {
        boolean bVisible = !"hidden".equals(visible);
        mHost.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);
      } else {
        mHost.setVisibility(View.GONE);
      }
      if (mNode != null) {
        mNode.setDisplay(enable ? YogaDisplay.FLEX : YogaDisplay.NONE);
      }
    }
  }

  /**
   * Parses {"fileType", "quality"}; an unknown type becomes "png", a quality outside (0, 1] keeps
   * 1.0, and parse errors keep the defaults.
   */
  @JSMethod
  public void toTempFilePath(String param, JSCallback callback) {
    String fileType = "png";
    float quality = 1.0f;

    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject modeObject = JSON.parseObject(param);
        fileType = modeObject.getString("fileType");
        if (null == fileType) {
          fileType = "png";
        }
        fileType = fileType.toLowerCase(Locale.ENGLISH);
        if (!("jpg".equals(fileType) || "png".equals(fileType))
            && !"pdf".equals(fileType)) {
          fileType = "png";
        }

        Float qualityParam = modeObject.getFloat("quality");

        if (qualityParam == null) {
          qualityParam = 1.0f;
        }
        if (qualityParam > 0 && qualityParam <= 1.0f) {
          quality = qualityParam;
        }
      } catch (Exception e) {
        FastLogUtils.e("Component", "Failed to parser param." + e.getMessage());
      }
    }
    saveSnapshotToTempFilePath(fileType, quality, callback);
  }

  // Retries loading the background images and image views whose files were missing,
  // then clears the pending lists. When called with false, the lists are only cleared.
  public void updateMissFile(Boolean visibility) {
    // false only clears the lists; true retries each first.
    if (visibility == false) {
      clearMissFileList();
    } else {
      if (backgroundImageMissFileList.size() > 0) {
        for (Map.Entry<String, QAComponent> it : backgroundImageMissFileList.entrySet()) {
          final String filePath = it.getKey();
          final QAComponent qaComponent = it.getValue();
          qaComponent.mHost.post(new Runnable() {
            @Override
            public void run() {
              // The resolved file path replaces the component's background URL before loading, so
              // the stale check compares against the path.
              qaComponent.mBackgroundImg = filePath;
              final String lastBackgroundImg = qaComponent.mBackgroundImg;
              BitmapUtils.loadBitmap(filePath, new BitmapUtils.OnBitmapDecodedListener() {
                @Override
                public void onBitmapDecoded(Bitmap bmp, String url) {
                  if (qaComponent.mHost != null && !TextUtils.isEmpty(url) && bmp != null
                      && filePath.equals(url)) {
                    if (!lastBackgroundImg.equals(qaComponent.mBackgroundImg)) {
                      FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed,"
                          + " no need to update");
                      return;
                    }
                    qaComponent.updateBackgroundWithBitmap(bmp);
                  } else {
                    FastLogUtils.e("image", "backgroundImage onFinalImageSet  fail");
                  }
                }
              });
            }
          });
        }
      }
      if (flexImageViewList.size() > 0) {
        for (Map.Entry it : flexImageViewList.entrySet()) {
          ((IUpdateImageView) it.getValue()).post(new Runnable() {
            @Override
            public void run() {
              ((IUpdateImageView) it.getValue()).maybeUpdateView();
            }
          });
        }
      }

      clearMissFileList();
    }
  }

  /**
   * Hook for subclasses; does nothing by default.
   */
  protected void vmDataChanged() {
  }

  /**
   * Wrap theme Context with different application theme style.
   *
   * @param mainThemeName The style name looked up in the application package
   * @param historyThemeName The fallback style name looked up in the android package
   * @return the new Theme Context
   */
  public Context wrapThemeContext(@NonNull String mainThemeName,
      @NonNull String historyThemeName) {
    Resources resources = mContext.getResources();
    int defTheme = resources.getIdentifier(mainThemeName, "style", mContext.getPackageName());
    if (defTheme <= 0) {
      defTheme = resources.getIdentifier(historyThemeName, "style", "android");
    }

    return new ContextThemeWrapper(mContext, defTheme);
  }

  /**
   * Parses the serialized nine-patch chunk that comes with a decoded bitmap.
   */
  static class NinePatchChunk {
    public static final int TRANSPARENT_COLOR = 0;
    public static final int NO_COLOR = 0x00000001;
    public final Rect mPadding = new Rect();
    public int[] mDivX;
    public int[] mDivY;
    public int[] mColor;

    /**
     * Also used to reject chunks whose div counts would not pair up.
     */
    private static boolean checkDivCount(int length) {
      // Must be even and greater than zero
      return length != 0 && (length & 1) == 0;
    }

    /**
     * Parses a serialized nine-patch chunk.
     *
     * @return the parsed NinePatchChunk, or null if the chunk is not serialized or its div counts
     *     are invalid
     */
    public static NinePatchChunk deserialize(byte[] chunk) {
      ByteBuffer byteBuffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
      // A first byte of 0 means not serialized.
      if (byteBuffer.get() == 0) {
        return null; // is not serialized
      }

      // Read div counts. Each count is 8 bit.
      final NinePatchChunk data = new NinePatchChunk();
      data.mDivX = new int[byteBuffer.get()];
      data.mDivY = new int[byteBuffer.get()];
      data.mColor = new int[byteBuffer.get()];
      // Only the X and Y div counts are checked; the color count is not.
      if (!checkDivCount(data.mDivX.length)
          || !checkDivCount(data.mDivY.length)) {
        return null; // Invalid chunk
      }

      // skip 8 bytes
      byteBuffer.getInt();
      // Four count bytes plus two skipped ints bring the reads to offset 12.
      byteBuffer.getInt();
      // Read padding. It starts at byte offset 12.
      data.mPadding.left = byteBuffer.getInt();
      // Padding is stored left, right, top, bottom in the chunk.
      data.mPadding.right = byteBuffer.getInt();
      data.mPadding.top = byteBuffer.getInt();
      data.mPadding.bottom = byteBuffer.getInt();

      // skip 4 bytes
      byteBuffer.getInt();

      // Read divs and colors.
      NinePatchChunk.readIntArray(data.mDivX, byteBuffer);
      NinePatchChunk.readIntArray(data.mDivY, byteBuffer);
      NinePatchChunk.readIntArray(data.mColor, byteBuffer);
      return data;
    }

    /**
     * Reads as many ints as the array holds.
     */
    private static void readIntArray(int[] data, ByteBuffer buffer) {
      for (int i = 0, n = data.length; i < n; ++i) {
        data[i] = buffer.getInt();
      }
    }
  }

  /**
   * Turns TouchEventMgr events into touchstart, touchmove, touchend and touchcancel with touch
   * lists. lst holds the action codes registered by registerTouchEvent.
   */
  class CommonTouchListener implements TouchEventMgr.IFastappTouchEventListener {
    private List<Integer> lst;
    private JSONArray lastTouches = null;

    CommonTouchListener() {
      lst = new ArrayList<>();
    }

    /**
     * Converts device pixels to web units.
     */
    private float changeOutput(float height) {
      return QAViewUtils.getWebPxByWidth(getInstance(), height);
    }

    @NonNull
    private Map<String, Object> genTouchEventParam(Point rect, TouchEventMgr.FastappMotionEvent event,
                                                   float scrollX, float scrollY) {
      // Builds "touches" and "changedTouches". pageX and pageY add the root scroller's offset to
      // the point relative to the root, clientX and clientY omit it, and offsetX and offsetY are
      // relative to the view. Example: point 10 in a view at 50 under a scroll of 200 gives page
      // 260, client 60, offset 10, before conversion.
      Map<String, Object> params = new HashMap<>(2);
      JSONArray touches = new JSONArray();
      boolean isUpEvent = false;
      if (event != null) {
        int pointCount = event.getPointerCount();
        for (int i = 0; i < pointCount; i++) {
          JSONObject point = new JSONObject();
          point.put("identifier", event.getPointerId(i));
          float pageX = changeOutput(event.getX(i) + rect.x + scrollX);
          point.put("pageX", pageX);
          float pageY = changeOutput(event.getY(i) + rect.y + scrollY);
          point.put("pageY", pageY);

          float clientX = changeOutput(event.getX(i) + rect.x);
          point.put("clientX", clientX);
          float clientY = changeOutput(event.getY(i) + rect.y);
          point.put("clientY", clientY);
          float offsetX = changeOutput(event.getX(i));
          point.put("offsetX", offsetX);
          float offsetY = changeOutput(event.getY(i));
          point.put("offsetY", offsetY);
          touches.add(point);
        }
      }
      if (event != null
          && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
        isUpEvent = true;
      }
      // On up or cancel the current points become lastTouches and touches is emptied, so
      // changedTouches lists exactly the lifted points.
      if (isUpEvent) {
        lastTouches = touches;
        touches = new JSONArray();
      }
      params.put("touches", touches);
      params.put("changedTouches", diffTouches(lastTouches, touches));
      lastTouches = touches;
      return params;
    }

    private JSONObject cloneTouchObj(JSONObject touch) {
      JSONObject result = new JSONObject();
      if (touch != null) {
        result.put("identifier", touch.get("identifier"));
        result.put("pageX", touch.get("pageX"));
        result.put("pageY", touch.get("pageY"));
        result.put("clientX", touch.get("clientX"));
        result.put("clientY", touch.get("clientY"));
        result.put("offsetX", touch.get("offsetX"));
        result.put("offsetY", touch.get("offsetY"));
      }
      return result;
    }

    // Merges both touch lists by identifier; for an identifier present in both, the new touch is kept.
    private JSONArray diffTouches(JSONArray oldTouches, JSONArray newTouches) {
      oldTouches = (oldTouches == null) ? new JSONArray() : oldTouches;
      newTouches = (newTouches == null) ? new JSONArray() : newTouches;
      Comparator<JSONObject> comparator = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject o1, JSONObject o2) {
          if (o1 == o2) {
            return 0;
          }

          if (o1 == null) {
            return -1;
          }

          if (o2 == null) {
            return 1;
          }

          FastLogUtils.d("Component", "diffTouches Other cases.");
          return (o1.getIntValue("identifier") - o2.getIntValue("identifier"));
        }
      };

      // Both lists are sorted by identifier so a single merge pass works.
      JSONObject[] news = newTouches.toArray(new JSONObject[newTouches.size()]);
      JSONObject[] olds = oldTouches.toArray(new JSONObject[oldTouches.size()]);
      Arrays.sort(news, comparator);
      Arrays.sort(olds, comparator);
      JSONArray result = new JSONArray();
      int index0 = 0;
      int index1 = 0;
      while (index0 < news.length && index1 < olds.length) {
        int id0 = news[index0].getIntValue("identifier");
        int id1 = olds[index1].getIntValue("identifier");
        if (id0 < id1) {
          result.add(cloneTouchObj(news[index0]));
          index0++;
        } else if (id0 > id1) {
          result.add(cloneTouchObj(olds[index1]));
          index1++;
        } else {
          result.add(cloneTouchObj(news[index0]));
          index0++;
          index1++;
        }
      }
      for (; index0 < news.length; index0++) {
        result.add(cloneTouchObj(news[index0]));
      }

      for (; index1 < olds.length; index1++) {
        result.add(cloneTouchObj(olds[index1]));
      }
      return result;
    }

    @Override
    public boolean onTouch(View v, TouchEventMgr.FastappMotionEvent aEvent) {
      boolean bRet = false;

      // From platform level 1040 the touch target is refreshed before the event is checked.
      if (FastSDKInstance.isPlatformVersionSupported(mInstance, 1040)) {
        QAComponent.this.onTouch(aEvent.getEvent());
      }
      // Unregistered actions return false so other handlers can see them.
      if (!lst.contains(aEvent.getAction())) {
        return false;
      }

      QAComponent rootComp = getRootComponent();
      int[] wholePosition = new int[] { 0, 0 };
      rootComp.getHostView().getLocationInWindow(wholePosition);
      int[] array = new int[] { 0, 0 };
      v.getLocationInWindow(array);
      Point rect = new Point(array[0] - wholePosition[0],
          array[1] - wholePosition[1]);
      QAComponent root = getRootScroller();
      ScrollView rootView;
      float scrollX = 0, scrollY = 0;
      // Only the outermost Scroller's scroll offset is added to page coordinates.
      if (root != null && (rootView = (ScrollView) root.getHostView()) != null) {
        scrollX = rootView.getScrollX();
        scrollY = rootView.getScrollY();
      }


      Map<String, Object> params = null;
      // Actions not listed here, such as additional pointers, return false.
      switch (aEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          params = genTouchEventParam(rect, aEvent, scrollX, scrollY );
          fireEvent("touchstart", params, null);
          bRet = true;
          break;
        case MotionEvent.ACTION_MOVE:
          params = genTouchEventParam(rect, aEvent, scrollX, scrollY );
          fireEvent("touchmove", params, null);
          bRet = true;
          break;
        case MotionEvent.ACTION_UP:
          params = genTouchEventParam(rect, aEvent, scrollX, scrollY );
          fireEvent("touchend", params, null);
          bRet = true;
          break;
        case MotionEvent.ACTION_CANCEL:
          params = genTouchEventParam(rect, aEvent, scrollX, scrollY );
          fireEvent("touchcancel", params, null);
          bRet = true;
          break;
      }
      return bRet;
    }

    /**
     * The same code can be added twice; only contains is tested.
     */
    public void registerEvent(int evt) {
      lst.add(evt);
    }
  }

  /**
   * Records the touch target and never consumes the event.
   */
  private class TargetRefOnTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      QAComponent.this.onTouch(event);
      return false;
    }
  }

    /**
     * Holds the position mode, edge offsets and margin offsets; a setter marks it dirty only when
     * a value changes, and applyPosition does nothing until then.
     */
    public class Position {
        private float leftMargin = Float.NaN;
        private float topMargin = Float.NaN;
        private float rightMargin = Float.NaN;
        private float bottomMargin = Float.NaN;

        /**
         * Margins recorded outside yoga parents, added to the fixed edges by
         * applyFixedMarginStandard.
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

        public void setMode(String mode) {
            if (!TextUtils.equals(this.mode, mode)) {
                dirty = true;
                this.mode = mode;
            }
        }

        /**
         * Moves the host under the root with RootLayout params. Clickable keeps touches from
         * passing through to views below. The yoga node is removed from its parent so the flex
         * layout no longer reserves space for it.
         */
        private void applyFixedPosition() {
            dirty = false;
            mHost.setClickable(true);
            ViewGroup.LayoutParams params = defaultLayoutParams();
            final RootLayout.LayoutParams layoutParams;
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
            resetOffsetPosition();
            YogaNode parent = mNode.getParent();
            if (parent == null) {
                return;
            }
            int index = parent.indexOf(mNode);
            if (index > -1) {
                parent.removeChildAt(parent.indexOf(mNode));
            }
        }

        /**
         * Keeps flex sizing once outside the flex parent: grow or flex above 0 becomes
         * MATCH_PARENT on the main axis, and a stretching parent gives MATCH_PARENT on the cross
         * axis when that size is not defined.
         */
        private void applyFixedYoga(RootLayout.LayoutParams layoutParams) {
            FastYogaLayout yogaLayout = SystemUtils.cast(mParent.getHostView(), FastYogaLayout.class, false);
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

        /**
         * A host already under the root only gets new params; otherwise it is removed from its
         * parent, recorded as a fixed child there, and added on top of the root.
         */
        private void applyFixedOther(RootLayout.LayoutParams layoutParams) {
            if(FastSDKInstance.isPlatformVersionSupported(mInstance, 1078)) {
                applyFixedMarginStandard(layoutParams);
            } else {
                applyFixMarginOld(layoutParams);
            }
            layoutParams.percentWidth = percentWidth;
            layoutParams.percentHeight = percentHeight;
            final ViewParent hostParent = mHost.getParent();
            if (hostParent != null) {
                if (hostParent == getRootComponent().getRealView()) {
                    mHost.setLayoutParams(layoutParams);
                    return;
                }
                if (!(hostParent instanceof ViewGroup)) {
                    return;
                }
                ((ViewGroup) hostParent).removeView(mHost);
                mParent.addFixedChild(QAComponent.this);
            }
            mHost.setLayoutParams(layoutParams);
            getRootComponent().addView(mHost, -1);
            getRootComponent().addFixedComponent(QAComponent.this);
        }

        /**
         * Each defined edge aligns to that parent edge with the rounded offset; an undefined edge
         * clears its rule and margin.
         */
        private void applyFixMarginOld(RootLayout.LayoutParams layoutParams) {
            if (FloatUtil.isUndefined(leftMargin)) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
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

        /**
         * Like the old method but using start and end, with margin offsets added. Example: left 10
         * with marginLeft 5 gives leftMargin 15 aligned to start. With a defined width, left wins
         * over right; with left and right and no width, the view aligns to both and stretches.
         */
        private void applyFixedMarginStandard(RootLayout.LayoutParams layoutParams) {
            if (FloatUtil.isUndefined(leftMargin)) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.leftMargin = mPosition.marginLeftOffset;
            } else {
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

        /**
         * Undoes fixed positioning only when the host currently sits under the root, restoring the
         * saved params and re-inserting it at its index in the parent yoga layout.
         */
        private void clearFixedPosition() {
            if (mHost.getParent() != getRootComponent().getRealView()) {
                return;
            }
            getRootComponent().getRealView().removeView(mHost);
            getRootComponent().removeFixedComponent(QAComponent.this);
            final RootLayout.LayoutParams layoutParams = SystemUtils.cast(mHost.getLayoutParams(), RootLayout.LayoutParams.class, false);
            mHost.setLayoutParams(layoutParams.getSourceLayoutParams());
            int index = mParent.mChildren.indexOf(QAComponent.this);
            FastYogaLayout parentLayout = SystemUtils.cast(mParent.getRealView(), FastYogaLayout.class, false);
            int offsetIndex = mParent.getOffsetIndex(index);
            if (mNode != null) {
                // Reuses the existing node, so node styles survive the move.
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
         * Absolute and relative both leave fixed mode first, then set the node type and edge
         * offsets.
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
         * None and static clear all four offsets to 0 so earlier values no longer shift the view.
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
            mNode.setPosition(YogaEdge.LEFT, leftMargin);
            mNode.setPosition(YogaEdge.RIGHT, rightMargin);
            mNode.setPosition(YogaEdge.TOP, topMargin);
            mNode.setPosition(YogaEdge.BOTTOM, bottomMargin);
        }

        /**
         * NaN removes the edges, so a fixed view's node keeps no offset.
         */
        private void resetOffsetPosition() {
            mNode.setPosition(YogaEdge.LEFT, Float.NaN);
            mNode.setPosition(YogaEdge.RIGHT, Float.NaN);
            mNode.setPosition(YogaEdge.TOP, Float.NaN);
            mNode.setPosition(YogaEdge.BOTTOM, Float.NaN);
        }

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
         * Nothing runs until a setter marks Position dirty. Fixed falls back to relative inside a
         * list item, and unknown modes, "relative" included, take the relative path.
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

    /**
     * Fires "resize" only when the host's size or position changed since the last layout; the
     * first layout with non-zero values fires because the fields start at 0.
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
            if (mHost == null || mInstance == null) {
                return;
            }
            if (sizeChanged()) {
                mHostViewHeight = mHost.getHeight();
                mHostViewWidth = mHost.getWidth();
                mHostLeft = mHost.getLeft();
                mHostTop = mHost.getTop();

                // Values are converted to web units and truncated to int.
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
}
