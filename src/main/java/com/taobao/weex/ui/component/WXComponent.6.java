package com.taobao.weex.ui.component;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.module.animation.AnimationModule;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.Watcher;
import com.huawei.fastapp.quickcard.action.QuickCardActions;
import com.huawei.fastapp.quickcard.i18n.I18nManager;
import com.huawei.fastapp.quickcard.i18n.I18nParser;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IElement;
import com.taobao.weex.IUserVisibleHint;
import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSModule;
import com.taobao.weex.common.IWXObject;
import com.taobao.weex.dom.flex.Attributes;
import com.taobao.weex.dom.flex.FloatUtil;
import com.taobao.weex.dom.flex.Spacing;
import com.taobao.weex.ui.component.animation.CSSAnimatorSet;
import com.taobao.weex.ui.view.FastYogaLayout;
import com.taobao.weex.ui.view.ScrollView;
import com.taobao.weex.utils.WXViewUtils;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.jexl3.JxltEngine;

/**
 * This is a base class of all components.
 */
public abstract class WXComponent<T extends View> implements IWXObject,
        IWXActivityStateListener, IElement, IUserVisibleHint {

    protected String mRef;

    /**
     * The host view of the component.
     */
    protected T mHost;

    /**
     * The yoga node to record css layout result
     */
    protected YogaNode mNode;

    private QuickCardActions quickActions;

    /**
     * Current {@link WXSDKInstance} live this component instance.
     */
    private WXSDKInstance mInstance;

    /**
     * Whether it's lazy created
     */
    protected boolean mLazyCreate;

    /**
     * Boolean state attributes of the component.
     */
    protected Map<String, Boolean> mStateAttrs;
    /**
     * Pre-draw listener added while a dirty animation waits for the host view to be attached.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;

    /**
     * Style key to the style state currently applied.
     */
    private Map<String, String> currentPseudoClass;

    /**
     * Target reference passed along with fired events.
     */
    protected String targetRef;

    /**
     * Position of the component, applied after the styles.
     */
    protected Position mPosition;

    private Spacing mBorderWidth;

    /**
     * Touch listeners that the host view dispatches to.
     */
    private SparseArray<View.OnTouchListener> mTouchListenerList;

    private CSSAnimatorSet cssAnimatorSet;

    protected boolean quickCardRender;
    protected Vm quickVm;
    private Vm.ReactiveDomData reactiveDomData;

    protected String langdirection;
    private boolean mHasActivePseudo;
    protected Map<String, Object> mAttrsRepeatItemData;

    public void applyAttrs(Map<String, Object> attrs, boolean remove) {
        // Nothing is applied for null or empty attrs. A lazily created component only accepts
        // removals.
        if (attrs == null || attrs.size() == 0 || (mLazyCreate && !remove)) {
            return;
        }
        if (mNode == null) {
            initYogaNode();
        }
        // Holds only boolean attributes whose state changed, and only these are passed to
        // firePseudoClass.
        Map<String, Boolean> effectiveState = new HashMap<>(attrs.size());
        for (Map.Entry<String, Object> entry : attrs.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            String strValue = null;
            if (quickCardRender) {
                if (quickVm.isBindingNormalRepeat()) {
                    // In normal repeat binding "c_for" is never applied as an attribute.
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
                            // In binding-data mode the value must be a Watcher. A failed cast is
                            // caught and logged, and the original value is still passed to
                            // setAttribute with no boolean state.
                            value = ((Watcher) value).get();
                            strValue = value != null ? value.toString().toLowerCase(Locale.US) : null;
                        } else {
                            // A missing "show" value counts as false.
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
                        // Expressions that use repeat item data are kept in mAttrsRepeatItemData
                        // rather than applied now. "actions" is always handled here.
                        if (!key.equals("actions") && quickVm.isInRepeat(expr)) {
                            mAttrsRepeatItemData.put(key, value);
                            continue;
                        }
                        if (expr.startsWith("${")) {
                            if (I18nParser.isNeedAdapt(quickVm) && I18nManager.isI18n(expr)) {
                                expr = I18nParser.oldStandardAdapter(expr);
                            }
                            // If the expression cannot be created, no watcher exists and the
                            // attribute is skipped entirely.
                            final JxltEngine.Expression expression = createExpressionWithoutException(expr);
                            if (expression != null) {
                                final String watchKey = key;
                                Watcher watcher = new Watcher(quickVm, expr, expression, new Watcher.Callback() {
                                    @Override
                                    public void run(Object value) {
                                        Map<String, Object> bindAttr = new HashMap<>();
                                        bindAttr.put(watchKey, value);
                                        // Each change re-enters through bindAttrs with a one-key
                                        // map for this attribute.
                                        bindAttrs(bindAttr);
                                    }
                                });
                                if (I18nManager.isI18n(expr)) {
                                    if (watcher.needRefreshInBinding()) {
                                        quickVm.addI18nComplexData(this, watchKey, expression);
                                    } else {
                                        quickVm.addI18nSimpleData(this, watchKey, expression);
                                        // Simple i18n bindings are tracked by the Vm only and
                                        // never join the reactive data.
                                        continue;
                                    }
                                }
                                if (watcher.needRefreshInBinding()) {
                                    reactiveDomData.attributes.put(watchKey, watcher);
                                }
                            }
                            // Expression attributes are never set here. Their values arrive
                            // through the watcher callback.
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

            // strValue is lower-cased, so "TRUE" and "False" also become state attributes.
            if ("true".equals(strValue) || "false".equals(strValue)) {
                final Boolean boolVal = Attributes.getBoolean(strValue, false);
                final Object existedVal = mStateAttrs.get(key);
                // If the stored state is the same Boolean, the key is skipped, so effectiveState
                // holds only changes.
                if (existedVal != null && existedVal == boolVal) {
                    continue;
                }

                mStateAttrs.put(key, boolVal);
                effectiveState.put(key, boolVal);
            }
        }
        if (quickCardRender) {
            // On the first call that creates watchers, the reactive data is registered with the
            // Vm. That call skips pseudo-class handling and layout invalidation.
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
            // Once any style has an "active" state, mHasActivePseudo stays true.
            if (styMap.containsKey("active") && !mHasActivePseudo) {
                mHasActivePseudo = true;
            }
            Object value;
            String styName = currentStyle(key, styMap);
            if (quickCardRender) {
                // When a watcher is created outside binding-data mode, the style is left to the
                // watcher. It is then not recorded in currentPseudoClass either.
                if (!transformExpression2Watcher(key, styName, styMap) || quickVm.isBindingData()) {
                    value = getStyleValue(key, styName);
                    if (quickVm.isBindingNormalRepeat() && value instanceof String) {
                        String expr = value.toString();
                        // Only a value that is one whole ${...} expression is evaluated.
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
            // The applied state is recorded only once a host view exists.
            if (mHost != null) {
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
        // Border width is added to padding, and the sum is rounded. Example: padding 10.4 plus
        // border 2 gives 12.
        int paddingLeft = Math.round(getPadSpacing(Spacing.LEFT) + getBorderWidthSpacing(Spacing
                .LEFT));
        int paddingTop = Math.round(getPadSpacing(Spacing.TOP) + getBorderWidthSpacing(Spacing
                .TOP));
        int paddingRight = Math.round(getPadSpacing(Spacing.RIGHT) + getBorderWidthSpacing(Spacing
                .RIGHT));
        int paddingBottom = Math.round(getPadSpacing(Spacing.BOTTOM) + getBorderWidthSpacing
                (Spacing.BOTTOM));
        // A FastYogaLayout host takes padding through its yoga node. Any other host view takes it
        // directly.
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
        // Without a host view, position, animation and layout invalidation are all skipped.
        if (mHost == null) {
            return;
        }

        // The position is applied after all styles so that it sees the final values.
        if (mPosition != null) {
            mPosition.applyPosition();
        }

        //animation 
        if (cssAnimatorSet != null && cssAnimatorSet.isDirty()) {
            if (cssAnimatorSet.isRunning()) {
                // A dirty animation restarts from the new styles, so a running one is cancelled
                // first.
                cssAnimatorSet.cancel();
            }

            // An attached view starts the animation at once. Otherwise the pre-draw listener waits
            // for the view to be attached. The early return skips the invalidation below, which
            // has already happened here.
            if (ViewCompat.isAttachedToWindow(mHost)) {
                cssAnimatorSet.start();
                invalidateYogaLayout();
                return;
            } else {
                mHost.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
            }
        }
        // A quick card invalidates layout here only while binding data.
        if (quickCardRender) {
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
        // Only "appear" and "disappear" are forwarded as events.
        if ("appear".equals(wxEventType) || "disappear".equals(wxEventType)) {
            fireEvent(wxEventType);
        }
    }

    protected final void fireEvent(String type, Map<String, Object> params, Map<String, Object> domChanges) {
        // Quick cards send events only to their actions and never to the instance. With neither
        // present, the event is dropped.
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
        // The first active state in the map's iteration order wins, and it must have a non-null
        // style value. Otherwise the plain style of the key is used.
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

    protected abstract T createViewImpl();

    public boolean isAttributeSupMarginAuto() {
        return false;
    }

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

    static class NinePatchChunk {
        public static final int NO_COLOR = 0x00000001;
        public static final int TRANSPARENT_COLOR = 0x00000000;

        public final Rect mPaddings = new Rect();

        public int[] mDivX;
        public int[] mDivY;
        public int[] mColor;

        /**
         * The header is 32 bytes in native byte order: a flag byte, three count bytes, 8 skipped
         * bytes, four padding ints and 4 more skipped bytes. After it come 4 bytes per div and
         * color entry. Example: 2 x-divs, 2 y-divs and 9 colors need 32 + 4 * 13 = 84 bytes. A
         * shorter buffer throws BufferUnderflowException.
         */
        public static NinePatchChunk deserialize(byte[] data) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            // A zero first byte means the chunk was not serialized, and null is returned.
            boolean mWasDeserialized = byteBuffer.get() != 0;
            if (!mWasDeserialized) {
                return null;
            }
            NinePatchChunk chunk = new NinePatchChunk();
            chunk.mDivX = new int[byteBuffer.get()];
            chunk.mDivY = new int[byteBuffer.get()];
            chunk.mColor = new int[byteBuffer.get()];

            // Both div counts must be non-zero and even, so 4 is accepted and 3 or 0 is rejected.
            // The color count is not checked.
            if (!checkDivCount(chunk.mDivX.length) || !checkDivCount(chunk.mDivY.length)) {
                return null;
            }

            // skip 8 bytes
            byteBuffer.getInt();
            byteBuffer.getInt();

            // read left, right, top bottom
            chunk.mPaddings.left = byteBuffer.getInt();
            // The order in the buffer is left, right, top, bottom, not the field order of Rect.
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

    public void setBackgroundColor(int color) {
        if (mHost == null) {
            return;
        }
        // Transparent is applied only when a CSS drawable already exists, so no drawable is
        // created just to become transparent.
        if (color != Color.TRANSPARENT || getRealCssDrawable() != null) {
            getOrCreateCSSBackground().setColor(color);
        }

    }

    private class HostViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A floating element shown for this component is dismissed before the click event
            // fires.
            Floating floating = getRootComponent().getFloatingHelper().getFloating(WXComponent.this);
            if (floating != null) {
                floating.dismiss();
            }
            fireEvent("click");
        }
    }

    public void setBorderWidth(int position, float width) {
        if (mBorderWidth == null) {
            mBorderWidth = new Spacing();
        }
        // The width is written only when it differs beyond the float tolerance of FloatUtil.
        if (!FloatUtil.floatsEqual(mBorderWidth.getRaw(position), width)) {
            mBorderWidth.set(position, width);
        }
    }

    private static void setChildrenLayoutDirection(WXComponent parent,
                                                   String parentDirection, String rootDirection) {
        if (parent == null) {
            return;
        }
        // Precedence: the component's own "ltr" or "rtl" comes first. "auto" takes the root
        // direction. Otherwise the inherited direction applies, falling back to the root direction
        // when none is inherited. Example: an "auto" child under an "rtl" parent with root "ltr"
        // gets "ltr".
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

        // Children are resolved before their parent, so the parent's direction is set last.
        parent.setDirectionFinally(newDirection);
    }

    public interface SetListenerCallback {

        void whenCheckListener();

    }

    @JSModule(alias = "animate", module = AnimationModule.class, uiThread = false)
    public void animate(final Object option, final JSONObject callback) {

    }

    class CommonTouchListener implements TouchEventMgr.IFastappTouchEventListener {
        private List<Integer> registeredActions = new ArrayList<>();
        private JSONArray lastTouches = null;

        public void registerEvent(int action) {
            // Duplicate registrations are kept. Only membership is checked.
            registeredActions.add(action);
        }

        private float changeOutput(float webPx) {
            return WXViewUtils.getWebPxByWidth(WXComponent.this.getInstance(),
                    webPx);
        }

        /**
         * Copies only the seven coordinate and identifier fields, so the result does not share
         * objects with lastTouches.
         */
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
         * Merges both lists sorted by "identifier" into their union. Where an id is in both lists,
         * the current copy wins. Example: last ids {0,1} and current ids {1,2} give {0, current 1,
         * 2}. Null lists count as empty.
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
                    // Page coordinates add the root scroller's offset. Client coordinates are
                    // relative to the root host view. Offset coordinates are relative to the
                    // target view.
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
            // On ACTION_UP or ACTION_CANCEL the ending pointers move into lastTouches and
            // "touches" becomes empty. Diffing them against the empty list then reports exactly
            // the lifted pointers as changedTouches. Example: lifting pointer 0 gives touches []
            // and changedTouches [0].
            isEnd = (Event != null && (Event.getAction() == MotionEvent.ACTION_UP || Event.getAction() == MotionEvent.ACTION_CANCEL));
            if (isEnd) {
                lastTouches = touches;
                touches = new JSONArray();
            }
            params.put("touches", touches);
            params.put("changedTouches", diffTouches(lastTouches, touches));
            // After an end event this stores the empty list, so the next gesture starts with no
            // previous touches.
            lastTouches = touches;
            return params;
        }

        @Override
        public boolean onTouch(View targetView, TouchEventMgr.FastappMotionEvent motionEvent) {
            // From platform standard level 1040 on, the raw event also reaches the component's own
            // onTouch. This happens before the registration check, so it runs even for actions
            // nobody registered.
            if(FastSDKInstance.minPlatformVersionMatchStandardLevel(mInstance, 1040)) {
                WXComponent.this.onTouch(motionEvent.getEvent());
            }
            // Actions that were never registered are not consumed, and no event fires for them.
            if (!registeredActions.contains(motionEvent.getAction())) {
                return false;
            }
            Map<String, Object> param = null;
            boolean consumed = true;
            WXComponent rootComponent = WXComponent.this.getRootComponent();
            int[] location = new int[]{0, 0};
            rootComponent.getHostView().getLocationInWindow(location);
            int[] offsetLocation = new int[]{0, 0};
            targetView.getLocationInWindow(offsetLocation);
            // Position of the target view relative to the root component's host view, both
            // measured in window coordinates.
            Point currentLocation = new Point(offsetLocation[0] - location[0], offsetLocation[1] - location[1]);
            WXComponent rootScrollComponent = WXComponent.this.getRootScroller();
            ScrollView rootView;
            float scrollX = 0.0f;
            float scrollY = 0.0f;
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
                // Actions other than down, move, up and cancel are registered but not consumed.
                default:
                    consumed = false;
            }
            return consumed;
        }

    }

    private class TargetRefOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            WXComponent.this.onTouch(event);
            // Never consumes the event, so other touch handling still runs.
            return false;
        }

    }

    class HostViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            if (mTouchListenerList != null) {
                for (int i = 0; i < mTouchListenerList.size(); ++i) {
                    // Every listener runs, since |= does not short-circuit. The event counts as
                    // consumed if any listener consumed it.
                    consumed |= mTouchListenerList.valueAt(i).onTouch(v, event);
                }
            }
            return consumed;
        }
    }

    private class HostViewOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            fireEvent("longpress");
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    public interface StateChangeListener {

        public void stateChangeOnTouch(View targetView, String key, boolean changeValue);
    }
}
