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

/**
 * Gesture processing class of the event definition
 *
 */
public class GestureHandler implements GestureListener, GestureDetector.OnGestureListener {
    /**
     * Event names that can be listened to
     *
     */
    private static final List<String> SUPPORTED_EVENTS = Arrays.asList("click", "longpress", "touchstart",
        "touchmove", "touchcancel", "touchend");

    /**
     * Touch event names by motion event action
     *
     */
    private static final Map<Integer, String> ACTION_EVENT_NAMES = new HashMap<>();

    static {
        // Only these four actions get names. getAction() carries the pointer index bits, so a
        // second finger going down, e.g. 0x105, is not ACTION_DOWN. Such actions map to null,
        // buildEventMap returns an empty map, and nothing is fired.
        ACTION_EVENT_NAMES.put(MotionEvent.ACTION_DOWN, "touchstart");
        ACTION_EVENT_NAMES.put(MotionEvent.ACTION_MOVE, "touchmove");
        ACTION_EVENT_NAMES.put(MotionEvent.ACTION_CANCEL, "touchcancel");
        ACTION_EVENT_NAMES.put(MotionEvent.ACTION_UP, "touchend");
    }

    /**
     * Monitored list of incidents.
     */
    private final List<String> listenedEvents = new ArrayList<>();

    /**
     * Touch listeners that receive every prepared touch event
     *
     */
    private final List<View.OnTouchListener> touchListeners = new ArrayList<>();

    /**
     * Every event is fed to it in prepareTouch, which is how onSingleTapUp and onLongPress produce
     * click and longpress.
     */
    private GestureDetector gestureDetector;

    private QAComponent component;

    /**
     * An instance of the touch event callback data
     *
     */
    private JSONArray lastTouches = null;

    /**
     * Reused buffer for getLocationOnScreen in the accessibility delegate.
     */
    private int[] location = new int[2];

    /**
     * Structural gesture processor.
     */
    public GestureHandler(QAComponent component, Context context) {
        this.component = component;
        gestureDetector = new GestureDetector(context, this);

        // The detector exists even without a component. Without a host view no accessibility
        // delegate is installed.
        if (component == null) {
            return;
        }

        View host = component.getHostView();
        if (host == null) {
            return;
        }

        // Accessibility click and long click become a synthetic ACTION_UP at the host centre, in
        // view-local coordinates. For example, a 200x100 host gives (100, 50). The default action
        // runs first and its result is returned.
        host.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
                boolean originResult = super.performAccessibilityAction(view, action, bundle);
                MotionEvent event;

                switch (action) {
                    case AccessibilityNodeInfo.ACTION_CLICK:
                        host.getLocationOnScreen(location);
                        event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                            host.getMeasuredWidth() / 2,
                            host.getMeasuredHeight() / 2, 0);
                        // dispatchEvent also runs prepareTouch, so this ACTION_UP clears the
                        // active state and reaches the gesture detector.
                        dispatchEvent(event, "click");
                        // The event comes from MotionEvent.obtain, so it is recycled once
                        // dispatched.
                        event.recycle();
                        break;

                    case AccessibilityNodeInfo.ACTION_LONG_CLICK:
                        host.getLocationOnScreen(location);
                        event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                            host.getMeasuredWidth() / 2,
                            host.getMeasuredHeight() / 2, 0);
                        dispatchEvent(event, "longpress");
                        event.recycle();
                        break;
                    default:
                        break;
                }

                return originResult;
            }
        });
    }

    /**
     * Build the callback to trigger event data .
     *
     * @param component The component in which the event is triggered
     * @param type The event type
     * @param event The motion event on the touch screen
     * @return The event data
     */
    private Map<String, Object> buildEventMap(QAComponent component, String type, MotionEvent event) {
        // An empty map means nothing to fire. Callers skip fireEvent when the map is empty.
        if (component == null || TextUtils.isEmpty(type) || event == null) {
            return Collections.emptyMap();
        }

        // Offset of the host from the root component's view, so client coordinates are relative to
        // the page root.
        Point offset = getWindowOffset(component);
        float scrollX = 0;
        float scrollY = 0;
        // Only page coordinates include the root scroller's scroll. Its host view is cast to
        // ScrollView.
        QAComponent parent = component.getRootScroller();
        if (parent != null) {
            ScrollView scrollView = (ScrollView) parent.getHostView();
            if (scrollView != null) {
                scrollX = scrollView.getScrollX();
                scrollY = scrollView.getScrollY();
            }
        }

        Map<String, Object> map = new HashMap<>(2);
        if (isTouchEvent(type)) {
            fillMultiTouch(event, offset, scrollX, scrollY, map);
        } else if (isClickEvent(type)) {
            fillSingleTouch(event, offset, scrollX, scrollY, map);
        } else {
            FastLogUtils.e("gesture", "unsupport event type");
            return Collections.emptyMap();
        }
        return map;
    }

    private void fillSingleTouch(MotionEvent curEvent,
                                 Point offset,
                                 float scrollX,
                                 float scrollY,
                                 Map<String, Object> map) {
        // Example before conversion to web px: x 10, offset.x 50, scrollX 200 give pageX 260,
        // clientX 60 and offsetX 10.
        map.put("pageX", toWebPx(curEvent.getX() + offset.x + scrollX, this.component));
        map.put("pageY", toWebPx(curEvent.getY() + offset.y + scrollY, this.component));
        map.put("clientX", toWebPx(curEvent.getX() + offset.x, this.component));
        map.put("clientY", toWebPx(curEvent.getY() + offset.y, this.component));
        map.put("offsetX", toWebPx(curEvent.getX(), this.component));
        map.put("offsetY", toWebPx(curEvent.getY(), this.component));
    }

    private void fillMultiTouch(MotionEvent curEvent,
                                Point offset,
                                float scrollX,
                                float scrollY,
                                Map<String, Object> map) {
        JSONArray curTouches = new JSONArray();
        int count = curEvent.getPointerCount();
        for (int i = 0; i < count; i++) {
            JSONObject curJson = new JSONObject();
            curJson.put("identifier", curEvent.getPointerId(i));
            curJson.put("pageX",
                toWebPx(curEvent.getX(i) + offset.x + scrollX, this.component));
            curJson.put("pageY",
                toWebPx(curEvent.getY(i) + offset.y + scrollY, this.component));
            curJson.put("clientX", toWebPx(curEvent.getX(i) + offset.x, this.component));
            curJson.put("clientY", toWebPx(curEvent.getY(i) + offset.y, this.component));
            curJson.put("offsetX", toWebPx(curEvent.getX(i), this.component));
            curJson.put("offsetY", toWebPx(curEvent.getY(i), this.component));
            curTouches.add(curJson);
        }

        // ACTION_UP is only the last finger lifting. A non-last finger lifting is
        // ACTION_POINTER_UP and does not end the touch here.
        boolean touchOver = (curEvent.getAction() == MotionEvent.ACTION_UP
            || curEvent.getAction() == MotionEvent.ACTION_CANCEL);

        // At the end touches is empty, and changedTouches holds the final pointers because they
        // are compared against the empty array.
        if (touchOver) {
            // if touching all finished, lastTouches are data of ACTION_UP/ACTION_CANCEL
            lastTouches = curTouches;
            curTouches = new JSONArray();
        }

        map.put("touches", curTouches);
        map.put("changedTouches", computeChangedTouches(lastTouches, curTouches));
        // Kept for the next event. After an end it is empty, so the next touchstart reports all of
        // its pointers as changed.
        lastTouches = curTouches;
    }

    /**
     * Pixels converting function
     *
     * @param pixel pixel
     * @param component QAComponent
     * @return Px in Web system
     */
    private static float toWebPx(float pixel, QAComponent component) {
        // Without a component the raw pixel value is returned.
        return null == component ? pixel
            : QAViewUtils.getWebPxByWidth(component.getInstance(), pixel);
    }

    /**
     * Copy touch fields
     *
     * @param origin origin object
     * @return copy object
     */
    private static JSONObject copyTouchFields(JSONObject origin) {
        JSONObject copy = new JSONObject();
        if (origin == null) {
            return copy;
        }

        copy.put("identifier", origin.get("identifier"));
        copy.put("pageX", origin.get("pageX"));
        copy.put("pageY", origin.get("pageY"));
        copy.put("clientX", origin.get("clientX"));
        copy.put("clientY", origin.get("clientY"));
        copy.put("offsetX", origin.get("offsetX"));
        copy.put("offsetY", origin.get("offsetY"));

        return copy;
    }

    /**
     * Compute the changed touches
     *
     * @param lastTouches last touch data, if touching all finished
     * @param curTouches current touch datas
     * @return changed touches datas
     */
    private static JSONArray computeChangedTouches(JSONArray lastTouches, JSONArray curTouches) {
        // Merges two lists sorted by identifier, so each pointer in either list appears once. A
        // pointer in both lists is reported with its current values. For example, last ids [0,1]
        // and current ids [1,2] give 0 from last, then 1 and 2 from current. Pointers that did not
        // move are included too.
        if (curTouches == null) {
            curTouches = new JSONArray();
        }

        if (lastTouches == null) {
            lastTouches = new JSONArray();
        }

        Comparator<JSONObject> comparator = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject obj1, JSONObject obj2) {
                if (obj1 == obj2) {
                    return 0;
                }
                if (obj1 == null) {
                    return -1;
                }
                if (obj2 == null) {
                    return 1;
                }

                FastLogUtils.d("gesture", "Other cases.");
                return obj1.getIntValue("identifier") - obj2.getIntValue("identifier");
            }
        };

        // Sorting works on copied arrays, so the input JSONArrays keep their order.
        JSONObject[] curArray = curTouches.toArray(new JSONObject[curTouches.size()]);
        JSONObject[] lastArray = lastTouches.toArray(new JSONObject[lastTouches.size()]);
        Arrays.sort(curArray, comparator);
        Arrays.sort(lastArray, comparator);

        JSONArray changedArray = new JSONArray();
        int index = 0;
        int lastIndex = 0;
        while (index < curArray.length && lastIndex < lastArray.length) {
            int cur = curArray[index].getIntValue("identifier");
            int last = lastArray[lastIndex].getIntValue("identifier");
            if (cur < last) {
                changedArray.add(copyTouchFields(curArray[index]));
                index++;
            } else if (cur > last) {
                changedArray.add(copyTouchFields(lastArray[lastIndex]));
                lastIndex++;
            } else {
                changedArray.add(copyTouchFields(curArray[index]));
                index++;
                lastIndex++;
            }
        }

        for (int i = index; i < curArray.length; i++) {
            changedArray.add(copyTouchFields(curArray[i]));
        }

        for (int i = lastIndex; i < lastArray.length; i++) {
            changedArray.add(copyTouchFields(lastArray[i]));
        }

        return changedArray;
    }

    /**
     * Initializes the touch events.
     *
     * @param event Motion events
     * @param component target component
     */
    private void prepareTouch(MotionEvent event, QAComponent component) {
        // Order: plain touch listeners, active state, swipe delegate, floating handler, and
        // finally the detector. Click and longpress from the detector therefore come after all
        // other dispatch.
        dispatchTouchListeners(component, event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setActivePseudo(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP
            || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setActivePseudo(false);
        } else {
            FastLogUtils.d("gesture", "other case");
        }

        dispatchSwipeTouch(event, component);

        dispatchFloatingTouch(event, component);

        gestureDetector.onTouchEvent(event);
    }

    /**
     * Walks up from the component. Only the first ancestor with both a Floating entry for its id
     * and a floating listener gets the event, along with the original component's real view.
     */
    private boolean dispatchFloatingTouch(MotionEvent event, QAComponent component) {
        QAComponent search = component;

        while (search != null) {
            String id = search.getId();
            if (id != null) {
                Floating floatingValue = search.getRootComponent().getFloatingHelper().get(id);
                View.OnTouchListener listener = search.getFloatingHandlerListener();

                if (floatingValue != null && listener != null) {
                    listener.onTouch(component.getRealView(), event);
                    return true;
                }
            }

            search = search.getParent();
        }

        return false;
    }

    /**
     * Every ancestor that needs the active state is updated, not only the nearest.
     */
    private boolean setActivePseudo(boolean active) {
        QAComponent search = this.component;
        boolean result = false;
        while (search != null) {
            if (search.needHandleActivePseudo()) {
                search.onStateChanged("active", active);
                result |= true;
            }

            search = search.getParent();
        }

        return result;
    }

    /**
     * Only the nearest ancestor with a swipe delegate receives the event, passed with the original
     * component's host view.
     */
    private boolean dispatchSwipeTouch(MotionEvent event, QAComponent component) {
        QAComponent search = component;

        while (search != null) {
            SwipeDelegate swipeDelegate = search.getSwipeDelegate();
            if (swipeDelegate != null) {
                swipeDelegate.onTouch(component.getHostView(), event);
                return true;
            }

            search = search.getParent();
        }

        return false;
    }

    /**
     * 0 for other instance types, which is below both thresholds in isTouchSupported.
     */
    private static int getPlatformVersion(QASDKInstance instance) {
        if (instance instanceof FastSDKInstance) {
            return ((FastSDKInstance) instance).getPackageInfo().getMinPlatformVersion();
        }

        return 0;
    }

    @NotNull
    private static Point getWindowOffset(QAComponent component) {
        int[] location = {0, 0};

        View root = component.getRootComponent().getHostView();
        if (root != null) {
            root.getLocationInWindow(location);
        }

        int[] hostLocation = {0, 0};
        View host = component.getHostView();
        if (host != null) {
            host.getLocationInWindow(hostLocation);
        }

        // Example: host at (120, 400) and root at (0, 80) in the window give offset (120, 320).
        return new Point(hostLocation[0] - location[0], hostLocation[1] - location[1]);
    }

    private static boolean isCardCreate(QASDKInstance instance) {
        if (instance instanceof FastSDKInstance) {
            Object cardCreate = ((FastSDKInstance) instance).getCardCreate();
            return Boolean.TRUE.equals(cardCreate);
        }

        return false;
    }

    /**
     * Adapted different version of the platform (touch interaction added after the threshold)
     *
     * @param instance sdk instance
     * @return Click event and the threshold using touchstart etc.
     */
    public static boolean isTouchSupported(QASDKInstance instance) {
        // QUICK_CARD instances never get touch events, whatever their version.
        if (instance instanceof FastSDKInstance) {
            if (((FastSDKInstance) instance).getRenderType()
                == FastSDKInstance.RenderType.QUICK_CARD) {
                return false;
            }
        }

        boolean isQuickCard = isCardCreate(instance);
        int version = getPlatformVersion(instance);

        if (isQuickCard) {
            // minVersion 1076, for quickcard touch event
            return version >= 1076;
        } else {
            // minVersion 1040, for app touch event
            return version >= 1040;
        }
    }

    /**
     * Checks for click|longpress events.
     *
     * @param eventType Event type.
     * @return Whether it is such an event.
     */
    private static boolean isClickEvent(String eventType) {
        return "click".equals(eventType) || "longpress".equals(eventType);
    }

    /**
     * Checks for touchstart|touchmove|touchcancel|touchend events.
     *
     * @param eventType Event type.
     * @return Whether it is such an event.
     */
    private static boolean isTouchEvent(String eventType) {
        return "touchstart".equals(eventType) || "touchmove".equals(eventType)
            || "touchcancel".equals(eventType) || "touchend".equals(eventType);
    }

    /**
     * Send single touch event to touch listeners
     *
     * @param component target component
     * @return handled
     */
    private boolean dispatchTouchListeners(QAComponent component, MotionEvent motionEvent) {
        // Every listener runs even after one has handled the event. The result is their OR.
        if (component == null) {
            return false;
        }
        boolean handled = false;
        View view = component.getHostView();
        for (View.OnTouchListener listener : touchListeners) {
            // Cache whether the event is processed
            handled |= listener.onTouch(view, motionEvent);
        }
        return handled;
    }

    /**
     * Add the event names to be monitored.
     *
     * @param event Event names
     */
    @Override
    public void addListenedEvent(String event) {
        // Unsupported names and duplicates are ignored, so each supported event is held at most
        // once.
        if (!TextUtils.isEmpty(event) && SUPPORTED_EVENTS.contains(event)
            && !listenedEvents.contains(event)) {
            listenedEvents.add(event);
        }
    }

    @Override
    public void setComponent(@NonNull QAComponent component) {
        this.component = component;
    }

    /**
     * Checks whether the component's instance supports touch events.
     *
     * @return Whether touch events are supported
     */
    @Override
    public boolean isEnabled() {
        if (component == null) {
            return false;
        }

        return isTouchSupported(component.getInstance());
    }

    /**
     * Delete the event names to listen to.
     *
     * @param event Event names
     */
    @Override
    public void removeListenedEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        listenedEvents.remove(event);
    }

    /**
     * Touch event callback method.
     *
     * @param event Event
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        if (component == null) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }
        // If a component is disabled, the event is not thrown
        if (!component.isEnable()) {
            return false;
        }

        // For View groups, we check if the listen list is empty, discard this unwanted event which
        // reduce many empty data checking.
        if (component instanceof QAVContainer) {
            // Returning false here also leaves the touch listeners, the active state and the
            // detector untouched for this event.
            View hostView = component.getHost();
            if (hostView instanceof ViewGroup && hostView.getBackground() == null
                && listenedEvents.isEmpty()) {
                return false;
            }
        }
        // Runs before the event map is built, so listeners and the detector see every action,
        // including ones with no event name.
        prepareTouch(event, component);

        String eventType = ACTION_EVENT_NAMES.get(event.getAction());
        Map<String, Object> data = buildEventMap(component, eventType, event);
        if (!data.isEmpty()) {
            component.fireEvent(eventType, data);
        }
        // True for every event past the checks, even when nothing was fired, so the view keeps
        // getting the rest of the gesture.
        return true;
    }

    /**
     * Notified when a tap occurs with the down {@link MotionEvent} that triggered it. This will be
     * triggered immediately for every down event. All other events should be preceded by this.
     *
     * @param e The down motion event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Notified of a fling event when it occurs with the initial on down {@link MotionEvent} and the
     * matching up {@link MotionEvent}. The calculated velocity is supplied along the x and y axis
     * in pixels per second.
     *
     * @param e1 The first down motion event that started the fling.
     * @param e2 The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Notified when a long press occurs with the initial on down {@link MotionEvent} that triggered
     * it.
     *
     * @param e The initial on down motion event that started the longpress.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (component == null) {
            return;
        }

        Map<String, Object> data = buildEventMap(component, "longpress", e);
        if (!data.isEmpty()) {
            component.fireEvent("longpress", data);
        }
    }

    /**
     * Notified when a scroll occurs with the initial on down {@link MotionEvent} and the current
     * move {@link MotionEvent}. The distance in x and y is also supplied for convenience.
     *
     * @param e1 The first down motion event that started the scroll.
     * @param e2 The move motion event that triggered the current onScroll.
     * @param distanceX The distance along the X axis that has been scrolled since the last
     * call to onScroll. This is NOT the distance between {@code e1} and {@code e2}.
     * @param distanceY The distance along the Y axis that has been scrolled since the last
     * call to onScroll. This is NOT the distance between {@code e1} and {@code e2}.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * The user has performed a down {@link MotionEvent} and not performed a move or up yet. This
     * event is commonly used to provide visual feedback to the user to let them know that their
     * action has been recognized i.e. highlight an element.
     *
     * @param e The down motion event
     */
    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Notified when a tap occurs with the up {@link MotionEvent} that triggered it.
     *
     * @param e The up motion event that completed the first tap
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (component == null) {
            return false;
        }

        View host = component.getHostView();
        // An intercepting host suppresses the click but still reports the tap as handled.
        if (host instanceof TouchInterceptor && ((TouchInterceptor) host).onInterceptTouch(e)) {
            return true;
        }
        Map<String, Object> data = buildEventMap(component, "click", e);
        if (!data.isEmpty()) {
            component.fireEvent("click", data);
            return true;
        }
        return false;
    }

    /**
     * Dispatch event.
     *
     * @param motionEvent Motion event
     * @param eventType event type
     */
    public void dispatchEvent(MotionEvent motionEvent, String eventType) {
        // Same gating as onTouch, but the event name comes from the caller rather than the
        // action, which is how the synthetic accessibility click and longpress are fired.
        if (component == null) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        if (!component.isEnable()) {
            return;
        }

        // For View groups, we check if the listen list is empty, discard this unwanted event which
        // reduce many empty data checking.
        if (component instanceof QAVContainer) {
            View hostView = component.getHost();
            if (hostView instanceof ViewGroup && hostView.getBackground() == null
                && listenedEvents.isEmpty()) {
                return;
            }
        }
        prepareTouch(motionEvent, component);

        Map<String, Object> data = buildEventMap(component, eventType, motionEvent);
        if (!data.isEmpty()) {
            component.fireEvent(eventType, data);
        }
    }
}
