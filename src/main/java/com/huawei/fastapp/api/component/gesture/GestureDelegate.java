/*
 * Turns Android touch input on a QAComponent into named events (touchstart, touchmove, touchend,
 * touchcancel, click, longpress) that are fired on that component with coordinates converted to
 * web px. onTouch is the entry point. It applies the support and enable checks, then runs
 * dispatchGestureEvent: touch listeners, the active pseudo-state on ancestors, the nearest swipe
 * delegate, a floating handler and the GestureDetector. Finally it fires the touch event matching
 * the action. The detector calls back into onSingleTapUp and onLongPress, which fire click and
 * longpress. The lastTouches field carries the previous touch set between calls so changedTouches
 * can be computed. Accessibility click and long-click actions build a synthetic ACTION_UP at the
 * view centre and route it through dispatchEvent.
 */
package com.huawei.fastapp.api.component.gesture;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.ad.BaseAdNativeView;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.Floating;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.huawei.quickapp.framework.ui.view.SwipeDelegate;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class GestureDelegate implements IGestureDelegate, GestureDetector.OnGestureListener {
    private static final String LOG_TAG = "gesture";
    /**
     * Compared with the package's minimum platform version in isInstanceSupportBubble: card
     * instances need at least MIN_CARD_GESTURE_VERSION, all other instances at least
     * MIN_GESTURE_VERSION.
     */
    private static final int MIN_GESTURE_VERSION = 1040;
    private static final int MIN_CARD_GESTURE_VERSION = 1076;
    private static final String EVENT_TOUCH_START = "touchstart";
    private static final String EVENT_TOUCH_MOVE = "touchmove";
    private static final String EVENT_TOUCH_CANCEL = "touchcancel";
    private static final String EVENT_TOUCH_END = "touchend";
    private static final String EVENT_CLICK = "click";
    private static final String EVENT_LONG_PRESS = "longpress";
    /**
     * addEvent ignores any name outside this list.
     */
    private static final List<String> SUPPORTED_EVENTS = Arrays.asList(EVENT_CLICK,
            EVENT_LONG_PRESS, EVENT_TOUCH_START, EVENT_TOUCH_MOVE, EVENT_TOUCH_CANCEL,
            EVENT_TOUCH_END);
    /**
     * Keyed by the raw getAction() value, so actions not listed here (for example a second finger
     * going down) map to null; buildEventParams then returns an empty map and no touch event is
     * fired.
     */
    private static final Map<Integer, String> ACTION_EVENT_MAP = new HashMap<>();

    static {
        ACTION_EVENT_MAP.put(MotionEvent.ACTION_DOWN, EVENT_TOUCH_START);
        ACTION_EVENT_MAP.put(MotionEvent.ACTION_MOVE, EVENT_TOUCH_MOVE);
        ACTION_EVENT_MAP.put(MotionEvent.ACTION_CANCEL, EVENT_TOUCH_CANCEL);
        ACTION_EVENT_MAP.put(MotionEvent.ACTION_UP, EVENT_TOUCH_END);
    }

    /**
     * Only its emptiness is read, by the container check in onTouch and dispatchEvent; addEvent
     * keeps it free of duplicates.
     */
    private final List<String> registeredEvents = new ArrayList<>();
    /**
     * Each listener sees every event that passes the gates; their return values do not change what
     * onTouch returns.
     */
    private final List<View.OnTouchListener> touchListeners = new ArrayList<>();
    /**
     * Fed each dispatched event at the end of dispatchGestureEvent; it calls back onSingleTapUp
     * and onLongPress on this object.
     */
    private GestureDetector gestureDetector;
    /**
     * May be null, in which case onTouch returns false and dispatchEvent does nothing;
     * setComponent swaps it, but the accessibility delegate is installed only once, on the host
     * view seen by the constructor.
     */
    private QAComponent component;
    /**
     * Touch set reported by the previous touch event, or null before the first one; after an up or
     * cancel it becomes an empty array.
     */
    private JSONArray lastTouches = null;
    private int[] locationOnScreen = new int[2];

    /**
     * The detector is created even for a null component; the accessibility delegate is installed
     * only when both the component and its host view are non-null.
     */
    public GestureDelegate(final QAComponent component, Context context) {
        this.component = component;
        gestureDetector = new GestureDetector(context, this);
        if (component == null) {
            return;
        }
        View hostView = component.getHostView();
        if (hostView == null) {
            return;
        }
        hostView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // The default handling runs first and its result is returned unchanged, whether or
                // not a synthetic event was dispatched.
                boolean result = super.performAccessibilityAction(host, action, args);
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    hostView.getLocationOnScreen(locationOnScreen);
                    // Single-pointer ACTION_UP at the centre of the host view, in view-local
                    // coordinates. A 80x40 view gives (40,20).
                    MotionEvent clickEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                            hostView.getMeasuredWidth() / 2,
                            hostView.getMeasuredHeight() / 2,
                            0
                    );
                    // Goes through dispatchEvent, so the same support, enable and container checks
                    // apply; the event came from the MotionEvent pool and is recycled right after.
                    dispatchEvent(clickEvent, EVENT_CLICK);
                    clickEvent.recycle();

                } else if (action == AccessibilityNodeInfo.ACTION_LONG_CLICK) {
                    hostView.getLocationOnScreen(locationOnScreen);
                    // Same synthetic centre ACTION_UP as the click branch, but fired under the
                    // longpress name.
                    MotionEvent pressEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                            hostView.getMeasuredWidth() / 2,
                           hostView.getMeasuredHeight() / 2,
                            0
                    );
                    dispatchEvent(pressEvent, EVENT_LONG_PRESS);
                    pressEvent.recycle();
                }
                return result;
            }
        });
    }

    /**
     * Returns an empty map when any input is null or empty or when the type is neither a touch nor
     * a click type; callers test isEmpty() to skip firing. Touch types get touches/changedTouches
     * arrays, while click and longpress get flat coordinate keys.
     */
    private Map<String, Object> buildEventParams(QAComponent componentTemp, String eventType,
                                                 MotionEvent origin) {
        if (componentTemp == null || TextUtils.isEmpty(eventType) || origin == null) {
            return Collections.emptyMap();
        }
        // Offset of this component's host from the root component's host, both measured in window
        // coordinates.
        Point offsetPoint = computeOffsetToRoot(componentTemp);
        QAComponent scrollElement = componentTemp.getRootScroller();
        // The scroll of the root scroller is added to page coordinates only, so pageX/pageY
        // include scrolled-away content and clientX/clientY do not; with no scroller both stay 0.
        float scrolledX = 0F;
        float scrolledY = 0F;
        if (scrollElement != null) {
            ScrollView scrollView = (ScrollView) scrollElement.getHostView();
            if (scrollView != null) {
                scrolledX = scrollView.getScrollX();
                scrolledY = scrollView.getScrollY();
            }
        }
        // Sized for the two keys of the touch case.
        Map<String, Object> touchEventParams = new HashMap<>(2);
        if (isTouchEvent(eventType)) {
            fillMultiTouchParams(origin, offsetPoint, scrolledX, scrolledY, touchEventParams);
            return touchEventParams;
        }
        if (isClickEvent(eventType)) {
            fillSingleTouchParams(origin, offsetPoint, scrolledX, scrolledY, touchEventParams);
            return touchEventParams;
        }
        FastLogUtils.e(LOG_TAG, "unsupport event type");
        return Collections.emptyMap();
    }

    /**
     * Example: getX()=40, offset.x=10, scrollX=100 gives pageX=web(150), clientX=web(50),
     * offsetX=web(40) and originX=50. originX and originY stay in device pixels and are not
     * converted.
     */
    private void fillSingleTouchParams(MotionEvent origin, Point offsetPoint, float scrolledX,
                                       float scrolledY, Map<String, Object> touchEventParams) {

        touchEventParams.put("pageX", toWebPx(origin.getX() + offsetPoint.x + scrolledX, component));
        touchEventParams.put("pageY", toWebPx(origin.getY() + offsetPoint.y + scrolledY, component));
        touchEventParams.put("clientX", toWebPx(origin.getX() + offsetPoint.x, component));
        touchEventParams.put("clientY", toWebPx(origin.getY() + offsetPoint.y, component));
        touchEventParams.put("offsetX", toWebPx(origin.getX(), component));
        touchEventParams.put("offsetY", toWebPx(origin.getY(), component));
        touchEventParams.put("originX", origin.getX() + offsetPoint.x);
        touchEventParams.put("originY", origin.getY() + offsetPoint.y);
    }

    /**
     * Builds one entry per pointer, keyed by pointer id rather than pointer index, using the same
     * formulas as the single-touch case.
     */
    private void fillMultiTouchParams(MotionEvent origin,
                                      Point offsetPoint, float scrolledX, float scrolledY,
                                      Map<String, Object> touchEventParams) {
        JSONArray touches = new JSONArray();
        int pointerCount = origin.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            JSONObject point = new JSONObject();
            point.put("identifier", origin.getPointerId(i));
            point.put("pageX",
                    toWebPx(origin.getX(i) + offsetPoint.x + scrolledX, component));
            point.put("pageY",
                    toWebPx(origin.getY(i) + offsetPoint.y + scrolledY, component));
            point.put("clientX", toWebPx(origin.getX(i) + offsetPoint.x, component));
            point.put("clientY", toWebPx(origin.getY(i) + offsetPoint.y, component));
            point.put("offsetX", toWebPx(origin.getX(i), component));
            point.put("offsetY", toWebPx(origin.getY(i), component));
            point.put("originX",
                    origin.getX(i) + offsetPoint.x);
            point.put("originY",
                    origin.getY(i) + offsetPoint.y);
            touches.add(point);
        }
        // On a plain up or cancel, the points just built become the previous set and touches is
        // reported empty, so changedTouches carries the lifted fingers and touches lists none
        // remaining.
        if (origin.getAction() == MotionEvent.ACTION_UP
                || origin.getAction() == MotionEvent.ACTION_CANCEL) {
            lastTouches = touches;
            touches = new JSONArray();
        }
        touchEventParams.put("touches", touches);
        touchEventParams.put("changedTouches", computeChangedTouches(lastTouches, touches));
        // Stored for the next event's diff.
        lastTouches = touches;
    }

    /**
     * Converts through the component's instance; with a null component the raw pixel value is
     * returned unchanged.
     */
    private static float toWebPx(float pxValue, QAComponent component) {
        return component != null ? QAViewUtils.getWebPxByWidth(component.getInstance(), pxValue)
                : pxValue;
    }

    /**
     * Builds a separate object holding the identifier and the eight coordinate keys; a null source
     * gives an empty object.
     */
    private static JSONObject copyTouchPoint(JSONObject joSrc) {
        JSONObject jo = new JSONObject();
        if (joSrc != null) {
            jo.put("identifier", joSrc.get("identifier"));
            jo.put("pageX", joSrc.get("pageX"));
            jo.put("pageY", joSrc.get("pageY"));
            jo.put("clientX", joSrc.get("clientX"));
            jo.put("clientY", joSrc.get("clientY"));
            jo.put("offsetX", joSrc.get("offsetX"));
            jo.put("offsetY", joSrc.get("offsetY"));
            jo.put("originX", joSrc.get("originX"));
            jo.put("originY", joSrc.get("originY"));
        }
        return jo;
    }

    /**
     * Merges two id-sorted arrays into their union by identifier, ordered by id. arrayJson holds
     * the current touches and arrayLastJson the previous ones; when an id is in both, the current
     * point wins. Example: previous ids {0,1} and current ids {1,2} give 0 (previous), 1
     * (current), 2 (current). When the same pointers are still down, the result is every current
     * point.
     */
    private static JSONArray computeChangedTouches(JSONArray lastTouches, JSONArray touches) {
        if (touches == null) {
            touches = new JSONArray();
        }
        if (lastTouches == null) {
            lastTouches = new JSONArray();
        }
        // Sorts nulls first, then by ascending identifier.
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
                FastLogUtils.d(LOG_TAG, "Other cases.");
                return o1.getIntValue("identifier") - o2.getIntValue("identifier");
            }
        };
        // Sorting is needed because the merge below assumes ascending ids in both arrays.
        JSONObject[] arrayJson = touches.toArray(new JSONObject[touches.size()]);
        JSONObject[] arrayLastJson = lastTouches.toArray(new JSONObject[lastTouches.size()]);
        Arrays.sort(arrayJson, comparator);
        Arrays.sort(arrayLastJson, comparator);
        JSONArray retJson = new JSONArray();
        int poLast = 0;
        int poCur = 0;
        while (poLast < arrayJson.length && poCur < arrayLastJson.length) {
            int idLast = arrayJson[poLast].getIntValue("identifier");
            int idCur = arrayLastJson[poCur].getIntValue("identifier");
            if (idLast < idCur) {
                retJson.add(copyTouchPoint(arrayJson[poLast]));
                poLast++;
            } else if (idLast > idCur) {
                retJson.add(copyTouchPoint(arrayLastJson[poCur]));
                poCur++;
            } else {
                retJson.add(copyTouchPoint(arrayJson[poLast]));
                poLast++;
                poCur++;
            }
        }
        // Only one of these two tail loops can still have entries left once the merge loop ends.
        while (poLast < arrayJson.length) {
            retJson.add(copyTouchPoint(arrayJson[poLast++]));
        }
        while (poCur < arrayLastJson.length) {
            retJson.add(copyTouchPoint(arrayLastJson[poCur++]));
        }
        return retJson;
    }

    @Override
    public void removeEvent(String eventType) {
        // Empty names are ignored, and removing a name that was never added has no effect.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        registeredEvents.remove(eventType);
    }

    @Override
    public void setComponent(@NonNull QAComponent component) {
        this.component = component;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Returns true once every check passes, even when no event ends up fired (for example an
        // action not in ACTION_EVENT_MAP).
        if (component == null) {
            return false;
        }
        if (!isSupported()) {
            return false;
        }
        if (!component.isEnable()) {
            return false;
        }
        // A container whose host is a ViewGroup with no background and no registered events is
        // passed over, so the touch can reach other handlers.
        if (component instanceof QAVContainer) {
            View host = component.getHost();
            if (host instanceof ViewGroup && host.getBackground() == null
                    && registeredEvents.isEmpty()) {
                return false;
            }
        }
        // Only the nearest BaseAdNativeView ancestor is told about the event, and it receives
        // every action, not only clicks.
        QAComponent parentQ = component.getParent();
        while (parentQ != null) {
            if (parentQ instanceof BaseAdNativeView) {
                ((BaseAdNativeView) parentQ).triggerClick(event, component);
                break;
            }
            parentQ = parentQ.getParent();
        }
        // On ACTION_UP the detector may call onSingleTapUp from inside this call, so click is
        // fired before the touchend fired below.
        dispatchGestureEvent(event, component);
        // Example: ACTION_DOWN gives touchstart and ACTION_UP gives touchend.
        String eventType = ACTION_EVENT_MAP.get(event.getAction());
        Map<String, Object> eventParams = buildEventParams(component, eventType, event);
        if (!eventParams.isEmpty()) {
            component.fireEvent(eventType, eventParams);
        }
        return true;
    }

    private void dispatchGestureEvent(MotionEvent event, QAComponent component) {
        // 分发给已注册的触摸监听器
        dispatchToTouchListeners(component, event);
        //手势区别于其他事件的特殊分发逻辑
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Move events leave the active state unchanged.
            setActivePseudoState(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setActivePseudoState(false);
        } else {
            FastLogUtils.d(LOG_TAG, "other case");
        }
        dispatchToSwipe(event, component);
        dispatchToFloating(event, component);
        gestureDetector.onTouchEvent(event);
    }

    /**
     * Walks from the component toward the root. The first component whose id has a Floating
     * registered in the root's floating helper, and which also has a floating handler listener,
     * gets the event together with the original component's real view.
     */
    private boolean dispatchToFloating(MotionEvent event, QAComponent component) {
        QAComponent temp = component;
        while (temp != null) {
            String id = temp.getId();
            if (id != null) {
                Floating floating = temp.getRootComponent().getFloatingHelper()
                        .get(id);
                View.OnTouchListener floatingHandlerListener = temp.getFloatingHandlerListener();
                if (floating != null && floatingHandlerListener != null) {
                    floatingHandlerListener.onTouch(component.getRealView(), event);
                    return true;
                }
            }
            temp = temp.getParent();
        }
        return false;
    }

    // active 伪类处理
    private boolean setActivePseudoState(boolean on) {
        // Unlike the swipe and floating walks, this does not stop at the first match: every
        // ancestor that handles the active pseudo-class is toggled.
        boolean consumed = false;
        QAComponent needHandelComponent = component;
        while (needHandelComponent != null) {
            if (needHandelComponent.needHandleActivePseudo()) {
                needHandelComponent.onStateChanged("active", on);
                consumed = true;
            }
            needHandelComponent = needHandelComponent.getParent();
        }
        return consumed;
    }

    /**
     * Only the nearest swipe delegate gets the event, and it receives the touched component's host
     * view rather than its own.
     */
    private boolean dispatchToSwipe(MotionEvent event, QAComponent component) {
        QAComponent temp = component;
        while (temp != null) {
            SwipeDelegate swipeDelegate = temp.getSwipeDelegate();
            if (swipeDelegate != null) {
                swipeDelegate.onTouch(component.getHostView(), event);
                return true;
            }
            temp = temp.getParent();
        }
        return false;
    }


    /**
     * Returns 0 for any instance that is not a FastSDKInstance, so such instances fail both
     * version thresholds.
     */
    private static int getPackageVersion(QASDKInstance instanceIn) {
        if (!(instanceIn instanceof FastSDKInstance)) {
            return 0;
        }
        return ((FastSDKInstance) instanceIn).getPackageInfo().getMinPlatformVersion();
    }

    /**
     * Example: root host at (0,200) in the window and component host at (30,260) gives (30,60); a
     * missing view counts as (0,0).
     */
    @NotNull
    private static Point computeOffsetToRoot(QAComponent componentTemp) {
        int rootX = 0;
        int rootY = 0;
        View root = componentTemp.getRootComponent().getHostView();
        if (root != null) {
            int[] rootOnWindowArray = {0, 0};
            root.getLocationInWindow(rootOnWindowArray);
            rootX = rootOnWindowArray[0];
            rootY = rootOnWindowArray[1];
        }

        int viewLocOnWindowX = 0;
        int viewLocOnWindowY = 0;
        View view = componentTemp.getHostView();
        if (view != null) {
            int[] viewLocOnWindow = {0, 0};
            view.getLocationInWindow(viewLocOnWindow);
            viewLocOnWindowX = viewLocOnWindow[0];
            viewLocOnWindowY = viewLocOnWindow[1];
        }
        return new Point(viewLocOnWindowX - rootX, viewLocOnWindowY - rootY);
    }

    /**
     * True only when getCardCreate() returns Boolean.TRUE; null or any other value counts as not a
     * card.
     */
    private static boolean isCardInstance(QASDKInstance instanceIn) {
        if (!(instanceIn instanceof FastSDKInstance)) {
            return false;
        }
        Object renderOptionsCardCreate = ((FastSDKInstance) instanceIn).getCardCreate();
        return Boolean.TRUE.equals(renderOptionsCardCreate);
    }

    /**
     * The QUICK_CARD render type is rejected whatever its version. Example: a minimum platform
     * version of 1050 passes for a non-card instance but fails for a card instance.
     */
    public static boolean isInstanceSupportBubble(QASDKInstance instanceIn) {
        if (instanceIn instanceof FastSDKInstance
                && ((FastSDKInstance) instanceIn).getRenderType() == FastSDKInstance.RenderType.QUICK_CARD) {
            return false;
        } else if (isCardInstance(instanceIn)) {
            return getPackageVersion(instanceIn) >= MIN_CARD_GESTURE_VERSION;
        } else {
            return getPackageVersion(instanceIn) >= MIN_GESTURE_VERSION;
        }
    }

    private static boolean isClickEvent(String eventType) {
        return EVENT_CLICK.equals(eventType) || EVENT_LONG_PRESS.equals(eventType);
    }

    private static boolean isTouchEvent(String eventType) {
        return (EVENT_TOUCH_START.equals(eventType)
                || EVENT_TOUCH_MOVE.equals(eventType)
                || EVENT_TOUCH_CANCEL.equals(eventType)
                || EVENT_TOUCH_END.equals(eventType));
    }

    /**
     * Returns false for a null component; with no listeners registered it also returns false.
     */
    private boolean dispatchToTouchListeners(QAComponent componentTemp, MotionEvent motionEvent) {
        if (componentTemp == null) {
            return false;
        }
        View view = componentTemp.getHostView();
        boolean consumed = false;
        for (View.OnTouchListener listener : touchListeners) {
            // The listener call is on the left of ||, so every listener still runs after an
            // earlier one has consumed the event.
            consumed = listener.onTouch(view, motionEvent) || consumed;
        }
        return consumed;
    }

    @Override
    public void addEvent(String eventType) {
        // Rejects empty names and names outside SUPPORTED_EVENTS, and adds each name at most once.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        if (!SUPPORTED_EVENTS.contains(eventType)) {
            return;
        }
        if (!registeredEvents.contains(eventType)) {
            registeredEvents.add(eventType);
        }
    }

    @Override
    public boolean isSupported() {
        // Checked against the current component's instance on every call, so setComponent can
        // change the outcome.
        if (component == null) {
            return false;
        }
        return isInstanceSupportBubble(component.getInstance());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Flings and scrolls produce no events here.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Fires longpress with flat coordinates taken from the event the detector passes in.
        if (component == null) {
            return;
        }
        Map<String, Object> params = buildEventParams(component, EVENT_LONG_PRESS, e);
        if (!params.isEmpty()) {
            component.fireEvent(EVENT_LONG_PRESS, params);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (component == null) {
            return false;
        }
        // A host view implementing ITextHandleClick gets the first chance at the tap; if it
        // handles it, no click is fired.
        View view = component.getHostView();
        // 实现ITextHandleClick的View可先行拦截click事件
        if (view instanceof ITextHandleClick) {
            if (((ITextHandleClick) view).handleTextClick(e)) {
                return true;
            }
        }
        Map<String, Object> params = buildEventParams(component, EVENT_CLICK, e);
        if (!params.isEmpty()) {
            component.fireEvent(EVENT_CLICK, params);
            // Returns true only when the tap was handled by the view or a click was fired.
            return true;
        }
        return false;
    }

    /**
     * Same gating as onTouch, but it skips the ad ancestor click and takes the event name
     * from the caller instead of the action.
     */
    public void dispatchEvent(MotionEvent motionEvent, String eventName) {
        // Accessibility actions come in here; passing a touch event name would also update
        // lastTouches through fillMultiTouchParams.
        if (this.component == null) {
            return;
        }
        if (!isSupported()) {
            return;
        }
        if (!component.isEnable()) {
            return;
        }
        if (component instanceof QAVContainer) {
            View host = component.getHost();
            if (host instanceof ViewGroup && host.getBackground() == null
                    && registeredEvents.isEmpty()) {
                return;
            }
        }
        dispatchGestureEvent(motionEvent, component);
        Map<String, Object> eventParams = buildEventParams(component, eventName, motionEvent);
        if (!eventParams.isEmpty()) {
            component.fireEvent(eventName, eventParams);
        }
    }

    /**
     * Duplicates are not checked, so the same listener added twice is called twice.
     */
    public void addTouchListener(View.OnTouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(View.OnTouchListener listener) {
        // Removes only the first matching entry.
        touchListeners.remove(listener);
    }
}
