package com.huawei.quickapp.framework.ui.component;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.gesture.GestureHandler;
import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.ConnectivityMonitor;
import com.huawei.fastapp.quickcard.action.QuickCardActions;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IElement;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.animation.AnimationParser;
import com.huawei.quickapp.framework.ui.component.animation.CSSAnimatorSet;
import com.huawei.quickapp.framework.ui.component.animation.Origin;
import com.huawei.quickapp.framework.ui.component.animation.TimingFactory;
import com.huawei.quickapp.framework.ui.component.animation.Transform;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.SwipeDelegate;
import com.tortetia.litegames.ExpressionBinding;
import com.tortetia.litegames.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class of the UI components, wrapping a host view.
 */
public abstract class QAComponent<T extends View> implements IQAObject, IQAActivityStateListener,
        IElement, IUserVisibleHint {
    //Default visibility property
    private String visible = "visible";

    /**
     * The same listener instance must be passed back when the resize event is removed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnSizeChangeLister;
    /**
     * Static, so this map collects views from every component; a second view saved for the same
     * Uri replaces the first.
     */
    private static Map<Uri, IUpdateImageView> flexImageViewList = new HashMap<>();

    @Override
    public void onUserVisibleHint(boolean visible) {
    }


    /**
     * Final so subclasses extend onSaveInstanceState instead of replacing this entry point.
     */
    public final void performSaveInstanceState(Map<String, Object> outState) {
        onSaveInstanceState(outState);
    }

    /**
     * Final so subclasses extend onRestoreInstanceState instead of replacing this entry point.
     */
    public final void performRestoreInstanceState(Map states) {
        onRestoreInstanceState(states);
    }

    protected void onSaveInstanceState(Map<String, Object> outState){}
    protected void onRestoreInstanceState(Map<String, Object> state) {}

    /**
     * Each report is posted to the view rather than run here, so it runs later on that view's
     * thread.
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

    private String mAnimationDirection;

    protected List<OnDomDataChangeListener> mDomDataChangeListeners;

    private SparseArray<View.OnTouchListener> mTouchListenerList;
    protected Map<String, Boolean> mStateAttrs;

    protected SwipeDelegate swipeDelegate;
    protected Set<String> mEventDomData;
    protected Map<String, Map<String, Object>> mStyleDomData;
    protected Map<String, Object> mAttrsDomData;
    private View.OnClickListener mHostViewOnClickListener;
    private View.OnLongClickListener mHostViewOnLongClickListener;

    private QASDKInstance mInstance;

    protected T mHost;

    protected String langdirection;

    protected boolean mIsFullScreen;

    protected boolean quickCardRender;

    private QuickCardActions quickActions;

    private CSSAnimatorSet cssAnimatorSet;

    private Object lastTransformValue;

    public void onFocus(boolean focused) {
        if (mHost != null) {
            if (focused) {
                // The view is made focusable first because requestFocus does nothing on a view
                // that cannot take focus.
                mHost.setFocusable(true);
                mHost.setFocusableInTouchMode(true);
                mHost.requestFocus();
            } else {
                mHost.clearFocus();
            }
        }
    }

    public void onFullscreenChange(boolean mIsFullScreen) {
        // The flag is stored even when nobody listens; the event is fired only for a listening
        // component.
        this.mIsFullScreen = mIsFullScreen;
        if (isListenFullscreenChange()) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("fullscreen", mIsFullScreen);
            fireEvent("fullscreenchange", params);
        }
    }

    private Set<ConnectivityMonitor.ConnectivityListener> connectivityListeners;

    public void recycleView() {}

    public void removeConnectivityListener(ConnectivityMonitor.ConnectivityListener listener) {
        // Only a FastSDKInstance holds connectivity listeners, and nothing is removed before the
        // set has been created.
        if (mInstance instanceof FastSDKInstance && connectivityListeners != null) {
            connectivityListeners.remove(listener);
            ((FastSDKInstance) mInstance).removeConnectivityListener(listener);
        }
    }

    public void removeEvents(Set<String> events) {
        if (events == null) {
            return;
        }
        // The events leave the DOM data before each removeEvent call, and listeners are told
        // afterwards with false meaning removal; mEventDomData and mDomDataChangeListeners must be
        // non-null here.
        mEventDomData.removeAll(events);
        for (String event : events) {
            removeEvent(event);
        }

        for (OnDomDataChangeListener l : mDomDataChangeListeners) {
            l.onEventsChange(this, events, false);
        }
    }

    public void removeTouchListener(int type) {
        if (mTouchListenerList != null) {
            mTouchListenerList.remove(type);
            // The host's touch listener is cleared only once the last registered type is gone, so
            // other types keep receiving touches.
            if (mTouchListenerList.size() == 0) {
                if (mHost != null) {
                    mHost.setOnTouchListener(null);
                }
            }
        }
    }

    protected boolean removeEvent(String eventName) {
        if (TextUtils.isEmpty(eventName) || mHost == null) {
            return false;
        }

        switch (eventName) {
            // With gestures enabled all touch-family events are removed from the gesture listener;
            // otherwise only click and longpress have host listeners to clear, and the other touch
            // events just log.
            case "touchstart":
            case "touchend":
            case "click":
            case "longpress":
            case "touchmove":
            case "touchcancel":
                if (GestureHandler.isGestureEnabled(getInstance()) && mHost instanceof GestureHost) {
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
                // The swipe touch listener was only installed without gestures, but the delegate
                // is dropped in both cases.
                if (!GestureHandler.isGestureEnabled(getInstance())) {
                    removeTouchListener(1);
                }
                swipeDelegate = null;
                break;
            // Returning false lets subclasses tell that the name was not handled here; every
            // listed name returns true even when nothing was bound.
            default:
                return false;
        }

        return true;
    }

    protected Object onInvokeUnknownMethod(String method, JSONArray args) {
        // Default for methods no subclass recognises: an empty string.
        return "";
    }

    public Object retrieveAttr(String name) {
        return getAttribute(name);
    }

    public void saveFlexImageView(Uri imageRequest, IUpdateImageView view) {
        flexImageViewList.put(imageRequest, view);
    }

    protected String saveForPdf(Bitmap bitmap, String dirPath, String fileName, JSCallback callback) {
        PdfDocument document = new PdfDocument();
        // The page is the size of the host view in pixels and is page number 1; a host that has
        // not been laid out yet gives a zero-sized page.
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(getHostView().getWidth(),
                getHostView().getHeight(), 1).create());
        Canvas canvas = page.getCanvas();
        if (getHostView() instanceof IDrawBitmapView) {
            if (bitmap == null) {
                bitmap = getHostViewSnapshot();
            }
            if (bitmap == null) {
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
            // The document and stream are closed on every path; the canonical path returned from
            // the try block is computed before these closes run.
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

    protected void saveSnapshotBitmap(Bitmap bitmap, String fileType, float quality, JSCallback callback) {
        String storagePath = getSnapshotStoragePath();
        if (TextUtils.isEmpty(storagePath)) {
            callbackJs(callback, Result.builder().fail("Failed to get hostView temporary storage path", 200));
            return;
        }
        // For example a ref of "5", a time of 1234 and type "png" give "5-1234.png"; the
        // millisecond time keeps repeated snapshots of one component apart.
        String fileName = getRef() + "-" + System.currentTimeMillis() + "." + fileType;
        String filePath;
        if ("pdf".equals(fileType)) {
            filePath = saveForPdf(bitmap, storagePath, fileName, callback);
            // A bitmap failure inside saveForPdf has already been sent to the callback, so an
            // empty path ends here without a second callback.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            FastLogUtils.d("Component", "pdf path : " + filePath);
        } else {
            // A null bitmap means the snapshot is taken from the host view here.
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
        // Only a FastSDKInstance can turn the written file into an internal path, so any other
        // instance reports failure even though the file was written.
        if (instance instanceof FastSDKInstance) {
            String tempFilePath = FileUtils.toInternalPath(((FastSDKInstance) instance).getAppContext(), filePath);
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

    public void setAlignSelf(String alignSelf) {
        // Any value not listed, including null, maps to AUTO.
        YogaAlign align = "flex-start".equals(alignSelf) ? YogaAlign.FLEX_START
                : "flex-end".equals(alignSelf) ? YogaAlign.FLEX_END
                : "center".equals(alignSelf) ? YogaAlign.CENTER
                : "stretch".equals(alignSelf) ? YogaAlign.STRETCH
                : "baseline".equals(alignSelf) ? YogaAlign.BASELINE : YogaAlign.AUTO;
        YogaNode yogaNode;
        if (isYogaLayout()) {
            // Prefers the real view when it is a FastYogaLayout and falls back to the host
            // otherwise.
            View layoutView = getRealView() instanceof FastYogaLayout ? getRealView() : mHost;
            yogaNode = ((FastYogaLayout) layoutView).getYogaNode();
        } else {
            // Outside a Yoga layout the node is looked up from the host; a host without one leaves
            // align-self unchanged.
            yogaNode = YogaUtil.getYogaNode(mHost);
            if (yogaNode == null) {
                return;
            }
        }
        yogaNode.setAlignSelf(align);
    }

    public void onHostViewAttached(ViewGroup hostView) {
        if (TextUtils.isEmpty(langdirection)) {
            setLayoutDirection(langdirection);
        }
        applyAttrs(mAttrsDomData, true);
        applyStyles(mStyleDomData, true);
    }

    public void onStateChanged(String state, boolean isSelected) {
        Map<String, Boolean> pseudoState = new HashMap<>(1);
        // Only a state whose value actually changes goes into pseudoState; a repeated value still
        // calls firePseudoClass, but with an empty map.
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

    protected boolean setAttribute(String name, Object value) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Bindings are evaluated first so every case below sees the plain value, not the binding.
        if (value instanceof ExpressionBinding) {
            value = ((ExpressionBinding)value).evaluate();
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
                setPositionMode(Attributes.getString(value, "relative"));
                break;

            case "opacity":
                setOpacity(Attributes.getFloat(getInstance(), value, 1.0f));
                break;

            case "visibility":
                // The parsed value is kept in the field as well as applied.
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
                // -1 is the default for an unreadable flex basis.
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
                // The raw value is checked for "auto" first; any other value is read as an integer
                // margin, 0 when unreadable.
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
                setPadding(name, Attributes.getFloat(getInstance(), value, 0.0f));
                break;
            case "top":
            case "bottom":
            case "right":
            case "left":
                // NaN is the default so an unreadable value leaves the edge undefined for Yoga
                // rather than setting 0.
                setPosition(name, Attributes.getFloat(getInstance(), value, Float.NaN));
                break;
            case "colorAutoCovert":
                setColorAutoCovert(Attributes.getBoolean(value, true));
                break;
            case "actions":
                // Actions are parsed only while rendering a quick card, and each new value
                // replaces the previous action set.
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
                // The Transform is created once and reused; the last raw value is kept alongside
                // it.
                if (transform == null) {
                    transform = new Transform(this);
                }
                transform.parse(value, this);
                lastTransformValue = value;
                addLayoutChangeListener();
                break;
            case "transformOrigin":
                // An unreadable origin falls back to the centre, "50% 50% 0".
                mOrigin = new Origin(Attributes.getString(value, "50% 50% 0"));
                initAnimationSet();
                cssAnimatorSet.setOrigin(mOrigin);
                break;
            case "animationName":
            case "animationKeyframes":
                // When setAnimationName returns false the case falls through to break, and
                // accepted stays true, so either way the attribute counts as accepted.
                if (setAnimationName(value)) return true;
                break;
            case "animationDuration":
                // Each animation property creates the animator set on demand, so cssAnimatorSet is
                // non-null in every case that follows.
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
                // Unlike most attributes this writes to mHost directly, so the host view must
                // exist.
                mHost.setContentDescription(Attributes.getString(value));
                break;
            case "ariaUnfocusable":
                // False gives IMPORTANT_FOR_ACCESSIBILITY_YES, not the platform's automatic
                // setting.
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

    private Transform transform;
    private Origin mOrigin;

}
