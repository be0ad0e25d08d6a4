package com.huawei.quickapp.framework.ui.component;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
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
import androidx.core.view.ViewCompat;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.gesture.GestureHandler;
import com.huawei.fastapp.quickcard.action.ActionException;
import com.huawei.fastapp.quickcard.action.QuickCardActions;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.GrayModeUtil;
import com.huawei.fastsdk.IElement;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.IFComponentHolder;
import com.huawei.quickapp.framework.ui.component.animation.CSSAnimatorSet;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.RootLayout;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.tortetia.litegames.ExpressionBinding;
import com.tortetia.litegames.AnimationConfig;
import com.tortetia.litegames.I18nManager;
import com.tortetia.litegames.I18nFunParser;
import com.tortetia.litegames.DelayedTaskScheduler;
import com.tortetia.litegames.AppInfo3;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.jexl3.JxltEngine;

public abstract class QAComponent<T extends View> implements IQAObject, IQAActivityStateListener, IElement, IUserVisibleHint {
    public interface ButtonCallBack {
        void onReturn(Map<String, Object> params);
    }

    private static Map<String, QAComponent> backgroundImageMissFileList = new HashMap();
    private static Map<Uri, IUpdateImageView> flexImageViewList = new HashMap();
    protected YogaNode mNode;
    protected QAComponent<T>.Position mPosition;
    protected T mHost;
    protected String mId;
    protected String mRef;
    protected String targetRef;
    protected Map<String, Map<String, Object>> mStyleDomData;
    protected Map<String, Object> mAttrsDomData;
    protected Map<String, Object> mAttrsRepeatItemData;
    protected Set<String> mEventDomData;
    protected Map<String, Boolean> mStateAttrs;
    private Map<String, String> currentPseudoClass;
    private QASDKInstance mInstance;
    private Map<String, Object> params;
    protected List<OnDomDataChangeListener> mDomDataChangeListeners;
    private QuickCardActions quickActions;
    private View.OnLongClickListener mHostViewOnLongClickListener;
    private View.OnClickListener mHostViewOnClickListener;
    protected String langdirection;
    protected boolean mCanClickOnActive;
    protected boolean mNeedActivePseudo;
    private boolean mHasActivePseudo;
    protected boolean mLazyCreate;
    private SparseArray<View.OnTouchListener> mTouchListenerList;
    private final Handler mActiveHandler;
    private long mActiveDelay;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    private boolean isGrayModeDisabledComponent;
    private boolean seeReport;
    protected AppInfo3 quickVm;
    private AppInfo3.ReactiveDomData reactiveDomData;
    private IFComponentHolder mHolder;
    private AnimationConfig.Builder2 builder;
    private AnimationConfig transitionManager;
    private CSSAnimatorSet cssAnimatorSet;
    private boolean isInitialized;
    protected boolean quickCardRender;

    /**
     * Returns the first state attribute that is true and has a style under this event. Returns
     * "normal" when none matches or the event has no styles.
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

    protected Map<String, Object> buttonFireEvent(QAComponent.ButtonCallBack buttonCallBack) {
        return null;
    }

    /**
     * Quality is a fraction, for example 0.8 becomes 80. Only "jpg" selects JPEG and any other
     * type is saved as PNG. Returns the canonical path, or null when compress fails or writing
     * throws. The stream is closed either way.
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

    protected final void fireEvent(final String type, Map<String, Object> params, final Map<String, Object> domChanges) {
        // Quick card rendering sends events to quickActions and never to the SDK instance. When
        // quickActions is null the event is dropped.
        if (this.quickCardRender) {
            if (this.quickActions != null) {
                this.quickActions.execute(type, params, domChanges);
            }

        } else {
            if (this.mInstance != null) {
                QAComponent.ButtonCallBack buttonCallBack = new QAComponent.ButtonCallBack() {
                    public void onReturn(final Map<String, Object> params2) {
                        if (params2 != null) {
                            DelayedTaskScheduler.post(new Runnable() {
                                public void run() {
                                    QAComponent.this.mInstance.fireEvent(QAComponent.this.mRef, QAComponent.this.targetRef, type, params2, domChanges);
                                }
                            });
                        }
                    }
                };
                // A subclass can take over click dispatch by returning non-null from
                // buttonFireEvent. The event is then sent later through the callback, with the
                // callback's params, and only when they are non-null. The base returns null, so
                // clicks normally go straight to the instance.
                if ("click".equals(type) && this.buttonFireEvent(buttonCallBack) != null) {
                    return;
                }

                this.mInstance.fireEvent(this.mRef, this.targetRef, type, params, domChanges);
            }

        }
    }

    /**
     * -2 is WRAP_CONTENT for both width and height.
     */
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FastYogaLayout.LayoutParams(-2, -2);
    }

    /**
     * Removes this component from its parent scroller's appear and disappear events, and from
     * exposure tracking if it reported exposure.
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

    public void enableActivePseudo() {
        if (!GestureHandler.isActivePseudoDisabled(this.getInstance())) {
            // The touch listener is registered under key 2, so a second call finds it there and
            // goes to afterCheckListener instead of adding another one. This relies on
            // mHasActivePseudo, which applyStyles sets, so it must run after the styles are
            // applied.
            if (this.mNeedActivePseudo && this.mHasActivePseudo && !(this.mHost instanceof ScrollView) && !(this.mHost instanceof RootLayout)) {
                if (this.mTouchListenerList == null || this.mTouchListenerList.get(2) == null) {
                    // The touch is consumed only when nothing else on the host wants it: no click
                    // or long-click listener and mCanClickOnActive is false. Otherwise the event
                    // is passed on so those listeners still fire.
                    final boolean consumed = this.mHostViewOnClickListener == null && this.mHostViewOnLongClickListener == null && !this.mCanClickOnActive;
                    this.addTouchListener(2, new View.OnTouchListener() {
                        public boolean onTouch(final View v, MotionEvent event) {
                            final int action = event.getAction();
                            switch(action) {
                                // 0 is ACTION_DOWN. In quick card mode the active state is posted
                                // with a delay of mActiveDelay, keyed by the view's hashCode, so a
                                // short tap can cancel it before it shows.
                                case 0:
                                    if (QAComponent.this.quickCardRender) {
                                        Message msg = QAComponent.this.mActiveHandler.obtainMessage();
                                        msg.what = v.hashCode();
                                        msg.obj = v;
                                        QAComponent.this.mActiveHandler.sendMessageDelayed(msg, QAComponent.this.mActiveDelay);
                                    } else {
                                        QAComponent.this.onStateChangeWhenTouch(v, "active", true);
                                    }

                                    return consumed;
                                // 1 and 3 are ACTION_UP and ACTION_CANCEL. Any pending delayed
                                // activation is removed first, then active is always cleared.
                                case 1:
                                case 3:
                                    if (QAComponent.this.quickCardRender) {
                                        QAComponent.this.mActiveHandler.removeMessages(v.hashCode());
                                    }

                                    QAComponent.this.onStateChangeWhenTouch(v, "active", false);
                                    return consumed;
                                // 2 is ACTION_MOVE. Moves are never consumed, so scrolling parents
                                // still receive them.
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
        // A null result can mean there is no quickVm, a failed evaluation, or an expression that
        // really produced null.
        if (this.quickVm != null) {
            try {
                return this.quickVm.evaluateExpression(expression, true);
            } catch (ActionException e) {
                FastLogUtils.e("Component", "execute expression error");
            }
        }

        return null;
    }

    /**
     * Empty ids are rejected here, so findComponentTraversal can call equals on cid without a null
     * check.
     */
    public final QAComponent findComponentById(String cid) {
        return TextUtils.isEmpty(cid) ? null : this.findComponentTraversal(cid);
    }

    protected QAComponent findComponentTraversal(String cid) {
        return cid.equals(this.mId) ? this : null;
    }

    public void applyCache() {
    }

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

    public void applyAttrs(Map<String, Object> attrs, boolean force) {
        // Nothing is applied while the view is created lazily, unless the caller forces it. The
        // yoga node is created on first use.
        if (attrs != null && attrs.size() != 0 && (!this.mLazyCreate || force)) {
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
                // There are three value paths. Quick card outside a repeat scope evaluates the
                // bindings or creates them. Quick card inside a repeat scope evaluates "${" values
                // right away. Other rendering uses the raw value.
                if (this.quickCardRender) {
                    if (!this.quickVm.isRepeatScope()) {
                        if (this.quickVm.isDataBound()) {
                            try {
                                if (valueObj != null) {
                                    // When data is bound, each non-null value is an
                                    // ExpressionBinding. A null "show" becomes false, so the
                                    // element is hidden rather than left unset.
                                    valueObj = ((ExpressionBinding)valueObj).evaluate();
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
                            // Repeat keys are kept aside for the repeat item and not set now.
                            // "actions" is excluded, so it is always handled as a normal
                            // attribute.
                            if (!name.equals("actions") && this.quickVm.isRepeatKey(expStr)) {
                                this.mAttrsRepeatItemData.put(name, valueObj);
                                continue;
                            }

                            if (expStr.startsWith("${")) {
                                if (I18nFunParser.canUseI18n(this.quickVm) && I18nManager.isTemplateExpression(expStr)) {
                                    expStr = I18nFunParser.adaptLegacyStandard(expStr);
                                }

                                JxltEngine.Expression exp = this.createExpressionWithoutException(expStr);
                                if (exp != null) {
                                    ExpressionBinding binding = new ExpressionBinding(this.quickVm, expStr, exp, new ExpressionBinding.ExpressionCallback() {
                                        public void run(Object val) {
                                            Map<String, Object> params = new HashMap();
                                            params.put(name, val);
                                            QAComponent.this.bindAttrs((Map)params);
                                        }
                                    });
                                    // A template expression that reads more than config vars is
                                    // evaluated once. Config-only expressions are watched and also
                                    // kept as reactive bindings. In every case the attribute is
                                    // set later through bindAttrs, not in this pass.
                                    if (I18nManager.isTemplateExpression(expStr)) {
                                        if (!binding.onlyConfigVars()) {
                                            this.quickVm.addOneTimeExpression(this, name, exp);
                                            continue;
                                        }

                                        this.quickVm.addWatchExpression(this, name, exp);
                                    }

                                    if (binding.onlyConfigVars()) {
                                        this.reactiveDomData.attrBindings.put(name, binding);
                                    }
                                }
                                continue;
                            }

                            lowerValue = expStr.toLowerCase(Locale.US);
                        }
                    } else {
                        // c_for only drives the repeat itself and is never applied as an
                        // attribute.
                        if (name.equals("c_for")) {
                            continue;
                        }

                        if (valueObj != null) {
                            String expStr1 = valueObj.toString();
                            if (!expStr1.startsWith("${")) {
                                lowerValue = expStr1.toLowerCase(Locale.US);
                            } else {
                                valueObj = this.quickVm.evaluateValue(valueObj.toString());
                                if (valueObj != null) {
                                    expStr = valueObj.toString();
                                    lowerValue = expStr.toLowerCase(Locale.US);
                                }
                            }
                        }
                    }
                } else if (valueObj != null) {
                    expStr = valueObj.toString();
                    lowerValue = expStr.toLowerCase(Locale.US);
                }

                this.setAttribute(name, valueObj);
                // Only values whose text is "true" or "false" count as state attributes. newAttrs
                // collects just the states that changed, and only those reach firePseudoClass.
                if ("true".equals(lowerValue) || "false".equals(lowerValue)) {
                    Boolean val = Attributes.getBoolean(lowerValue, Boolean.FALSE);
                    Boolean oldAttr = this.mStateAttrs.get(name);
                    if (oldAttr == null || oldAttr != val) {
                        this.mStateAttrs.put(name, val);
                        newAttrs.put(name, val);
                    }
                }
            }

            // The reactive data is registered at most once, on the first pass that produced
            // bindings. That pass skips pseudo-class updates and layout invalidation.
            if (this.quickCardRender && !this.reactiveDomData.registered && this.reactiveDomData.attrBindings.size() > 0) {
                this.reactiveDomData.component = this;
                this.reactiveDomData.registered = true;
                this.quickVm.registerReactive(this.reactiveDomData);
            } else {
                this.firePseudoClass(newAttrs);
                this.invalidateYogaLayout();
            }
        }

    }

    public void applyStyles(Map<String, Map<String, Object>> styles) {
        this.applyStyles(styles, false);
    }

    @TargetApi(19)
    public void applyStyles(Map<String, Map<String, Object>> styles, boolean force) {
        if (styles != null && (!this.mLazyCreate || force)) {
            if (this.mNode == null) {
                this.initYogaNode();
            }

            // The transition state has to be settled before the styles are set.
            // CLEAR_AND_KEEP_DATA rebuilds the builder but carries the running values over, so an
            // animation picks up from where it was.
            switch(this.shouldClearTransition()) {
                case CLEAR:
                    FastLogUtils.d("Component", "TRANSITION___transition cleared.");
                    if (this.transitionManager != null) {
                        this.transitionManager.start();
                    }

                    this.builder = null;
                    this.transitionManager = null;
                    break;
                case CLEAR_AND_KEEP_DATA:
                    if (this.transitionManager != null) {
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

            // After the loop, newState holds the state of the last style entry. That is the state
            // handed to the transition builder.
            String newState = "normal";
            for (Map.Entry<String, Map<String, Object>> entry : styles.entrySet()) {
                Map<String, Object> attrs = entry.getValue();
                String name = entry.getKey();
                if (attrs.containsKey("active")) {
                    this.mHasActivePseudo = true;
                }

                newState = this.currentStyle(name, attrs);
                // In quick card mode, a style turned into a watcher is skipped here unless data is
                // already bound. The watcher applies it later.
                if (this.quickCardRender && this.transformExpression2Watcher(name, newState, attrs) && !this.quickVm.isDataBound()) {
                    continue;
                }

                Object valueObj = this.getStyleValue(name, newState);
                if (this.quickCardRender && this.quickVm.isRepeatScope() && valueObj instanceof String) {
                    String expr = valueObj.toString();
                    if (expr.startsWith("${") && expr.endsWith("}")) {
                        valueObj = this.quickVm.evaluateValue(expr);
                    }
                }

                // Once the component is initialized, transition properties are not set directly.
                // The transition manager animates them instead of letting them jump.
                if (this.isContainsTransitionProperty(name, newState) && this.isInitialized) {
                    FastLogUtils.d("Component", "TRANSITION___" + name + " is not set.");
                } else {
                    this.setAttribute(name, valueObj);
                }

                if (this.mHost != null) {
                    this.currentPseudoClass.put(name, newState);
                }
            }

            if (this.builder != null && this.getTransitionBuilder().isComplete()) {
                this.getTransitionBuilder().setState(newState);
                this.transitionManager = this.getTransitionBuilder().build();
                if (this.isInitialized) {
                    this.transitionManager.stop();
                }
            }

            if (this.quickCardRender && !this.reactiveDomData.registered && this.reactiveDomData.styleBindings.size() > 0) {
                this.reactiveDomData.component = this;
                this.reactiveDomData.registered = true;
                this.quickVm.registerReactive(this.reactiveDomData);
            }

            // Edges 0 to 3 are left, top, right and bottom. The view padding is the CSS padding
            // plus the border width, rounded. For example, a padding of 10.4 and a border of 2
            // give 12.
            int paddingLeft = Math.round(this.getPadSpacing(0) + this.getBorderWidthSpacing(0));
            int paddingTop = Math.round(this.getPadSpacing(1) + this.getBorderWidthSpacing(1));
            int paddingRight = Math.round(this.getPadSpacing(2) + this.getBorderWidthSpacing(2));
            int paddingBottom = Math.round(this.getPadSpacing(3) + this.getBorderWidthSpacing(3));
            // A FastYogaLayout takes its padding on the yoga node so the layout pass includes it.
            // Other hosts get it set on the view itself.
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

            // Without a host there is nothing to position or animate, but the padding has already
            // been recorded on the node.
            if (this.mHost == null) {
                return;
            }

            if (this.mPosition != null) {
                this.mPosition.applyPosition();
            }

            // A dirty animator set is restarted. When ViewCompat.Z is false for the host, starting
            // waits for mOnPreDrawListener.
            if (this.cssAnimatorSet != null && this.cssAnimatorSet.isDirty()) {
                if (this.cssAnimatorSet.isRunning()) {
                    this.cssAnimatorSet.cancel();
                }

                if (ViewCompat.Z(this.mHost)) {
                    this.cssAnimatorSet.start();
                    this.invalidateYogaLayout();
                    return;
                }

                this.mHost.getViewTreeObserver().addOnPreDrawListener(this.mOnPreDrawListener);
            }

            // Quick card components without bound data return before layout invalidation.
            if (this.quickCardRender && !this.quickVm.isDataBound()) {
                return;
            }

            this.invalidateYogaLayout();
        }

    }

    public void bindAttrs(Map<String, Object> attrs) {
        if (attrs != null && attrs.size() != 0) {
            // The data is always merged, so a host created later still gets it through applyData.
            // It is applied, and listeners are told, only once a host exists.
            this.mAttrsDomData.putAll(attrs);
            if (this.mHost != null) {
                this.applyAttrs(attrs);
                for (OnDomDataChangeListener listener : this.mDomDataChangeListeners) {
                    listener.onAttrsChange(this, attrs);
                }
            }

        }
    }

    public void bindEvents(Set<String> events) {
        if (events != null && events.size() != 0) {
            // Events are kept even without a host, and listeners are notified only after they are
            // applied to one.
            this.mEventDomData.addAll(events);
            if (this.mHost != null) {
                this.applyEvents(events);
                for (OnDomDataChangeListener listener : this.mDomDataChangeListeners) {
                    listener.onEventsChange(this, events, true);
                }
            }

        }
    }

    public void bindHolder(IFComponentHolder holder) {
        this.mHolder = holder;
    }

    public void bindStyles(Map<String, Map<String, Object>> styles) {
        if (styles != null && styles.size() != 0) {
            // Styles are stored before any host exists, so createView can apply them later.
            this.mStyleDomData.putAll(styles);
            if (this.mHost != null) {
                this.applyStyles(styles);
                for (OnDomDataChangeListener listener : this.mDomDataChangeListeners) {
                    listener.onStylesChange(this, styles);
                }
            }

        }
    }

    public void callOnClick() {
        if (this.mHost != null) {
            this.mHost.callOnClick();
        }

    }

    public void clearMissFileList() {
        // Both lists are static and shared by every component, so this clears them for all
        // instances.
        backgroundImageMissFileList.clear();
        flexImageViewList.clear();
    }

    public T createView() {
        // With lazy creation no view is built, and the current mHost, which may be null, is
        // returned.
        if (!this.mLazyCreate) {
            this.mHost = this.createViewImpl();
            if (!this.isGrayModeDisabledComponent && GrayModeUtil.isGrayModePage(this) && this.mHost != null) {
                GrayModeUtil.applyGrayMode(this.mHost);
            }

            if (TextUtils.isEmpty(this.langdirection)) {
                this.setLayoutDirection(this.langdirection);
            }

            // Data is applied before saved state is restored, so restored values override the
            // initial ones. The active pseudo class and gestures come after, because they depend
            // on the applied styles and listeners.
            this.applyData(false);
            this.onRestoreInstanceState(this.params);
            this.enableActivePseudo();
            this.initGestureEvent(false);
            this.setGlobalLayoutListener();
        }

        return this.mHost;
    }

    protected abstract T createViewImpl();
}
