/*
 * Routes touch events from registered root host views to per-component listeners.
 * registerTouchListener records, per activity, the root host view of a component, the component's
 * own host view with its listener, and one InnerTouchListener per root view. dispatchTouchEvent
 * forwards each event to that root's inner listener. On ACTION_DOWN the inner listener walks the
 * view tree under the touch point to choose targets, keeps them until UP or CANCEL, and gives each
 * target a copy of the event shifted into that target's coordinates. unRegisterTouchListener drops
 * everything recorded for an activity; all state lives in plain HashMaps on the shared INST
 * instance.
 */
package com.huawei.quickapp.framework.ui.component;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * touch事件分发管理
 */
public class TouchEventMgr {
    /**
     * Root host views per activity; a root is appended on every registration, so the same root can
     * appear several times in one list.
     */
    private Map<Activity, List<View>> rootViewMap = new HashMap<Activity, List<View>>();

    /**
     * One inner listener per root view, created on the first registration under that root and
     * reused afterwards.
     */
    private Map<View, OnTouchListener> innerListenerMap = new HashMap<View, OnTouchListener>();

    /**
     * Host views of registered components, grouped by their root host view, so unregistering can
     * find which listeners to remove.
     */
    private Map<View, List<View>> touchComponents = new HashMap<View, List<View>>();

    /**
     * A later registration for the same component host view replaces the earlier listener, since
     * the map keeps one entry per view.
     */
    private Map<View, IFastappTouchEventListener> touchListeners = new HashMap<View, IFastappTouchEventListener>();

    /**
     * Registration and dispatch must go through the same instance, because the maps above are per
     * instance.
     */
    public static final TouchEventMgr INST = new TouchEventMgr();

    /**
     * Every path returns false, so the caller's normal dispatch goes on; the inner listener's own
     * result is ignored.
     */
    public boolean dispatchTouchEvent(View view, MotionEvent event) {
        //没有注册touch事件，直接return false，不消费事件
        if (innerListenerMap.isEmpty() || touchListeners.isEmpty()) {
            return false;
        }
        // A view that was never registered as a root finds no inner listener here, and the event
        // is not forwarded.
        OnTouchListener innerListener = innerListenerMap.get(view);
        if (innerListener != null) {
            innerListener.onTouch(view, event);
        }
        //deliver event below
        return false;
    }

    /**
     * Both edges are inclusive: a view at screen (100,200) sized 50x30 contains (150,230) but not
     * (151,230). A null or hidden view never contains the point.
     */
    public boolean isPointInView(int screenX, int screenY, View view) {
        boolean isInView = false;
        if (view != null && view.isShown()) {
            int[] xLocs = {0, 0};
            view.getLocationOnScreen(xLocs);
            int width = view.getWidth();
            int height = view.getHeight();
            if (screenX >= xLocs[0] && screenX <= xLocs[0] + width && screenY >= xLocs[1]
                    && screenY <= xLocs[1] + height) {
                isInView = true;
            }
        }
        return isInView;
    }

    /**
     * 注册touch监听listener，监听挂在组件所在根节点view上
     */
    public void registerTouchListener(Activity activity, QAComponent component,
                                      IFastappTouchEventListener touchListener) {
        if (activity == null || component == null || touchListener == null) {
            return;
        }

        // The lookup key is the root component's host view, not the component's own view, so all
        // components under one root share one inner listener.
        View view = component.getRootComponent().getHostView();
        List<View> views = rootViewMap.get(activity);
        if (views == null) {
            views = new ArrayList<View>();
            rootViewMap.put(activity, views);
        }
        views.add(view);

        List<View> components = touchComponents.get(view);
        if (components == null) {
            components = new ArrayList<View>();
            touchComponents.put(view, components);
        }
        components.add(component.getHostView());
        // The tree walk in InnerTouchListener matches hit views against this map, so only host
        // views registered here can receive events.
        touchListeners.put(component.getHostView(), touchListener);

        OnTouchListener innerListener = innerListenerMap.get(view);
        if (innerListener == null) {
            //add innerlistener
            innerListener = new InnerTouchListener(activity, view);
            innerListenerMap.put(view, innerListener);
        }
    }

    /**
     * An activity that was never registered only triggers the final remove.
     */
    public void unRegisterTouchListener(Activity activity) {
        List<View> views = rootViewMap.get(activity);
        if (views != null && !views.isEmpty()) {
            for (View rootView : views) {
                if (rootView != null) {
                    innerListenerMap.remove(rootView);
                    List<View> components = touchComponents.remove(rootView);
                    if ((components != null)) {
                        for (View component : components) {
                            touchListeners.remove(component);
                        }
                    }
                }
            }
        }
        rootViewMap.remove(activity);
    }

    /**
     * Keeps the targets chosen at ACTION_DOWN so later events in the same gesture reach them even
     * after the finger leaves their bounds.
     */
    private class InnerTouchListener implements OnTouchListener {
        private Activity activityInner;

        private List<EventItem> curTouchListeners = new ArrayList<EventItem>();

        InnerTouchListener(Activity activity, View view) {
            this.activityInner = activity;
        }

        /**
         * Recursive hit test. Results from children come first, and a view adds its own listener
         * only when no descendant produced one, so the deepest registered view under the point
         * wins. The isTouched flag tells the caller whether this view claims the point.
         */
        private List<EventItem> findListenersOfViewTouched(View view, int screenX, int screenY, boolean[] isTouched) {
            List<EventItem> results = new ArrayList<EventItem>();
            boolean isTouchedTemp = true;
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                boolean children = false;
                // Children are scanned from last to first, so the child drawn on top is tested
                // first.
                for (int index = viewGroup.getChildCount() - 1; index >= 0; index--) {
                    View childAt = viewGroup.getChildAt(index);
                    if (isPointInView(screenX, screenY, childAt)) {
                        boolean[] childTouched = {false};
                        List<EventItem> childresults = findListenersOfViewTouched(childAt, screenX, screenY, childTouched);
                        children = childTouched[0];
                        results.addAll(childresults);
                        // A child that claims the point stops the scan, so siblings below it get
                        // nothing. A background-less group with no claiming child may still add
                        // listeners and lets the scan go on.
                        if (children) {
                            break;
                        }
                    }
                }
                // A group claims the point only if it has a background under the point or a child
                // claimed it. Transparent containers therefore let touches fall through to
                // siblings beneath.
                isTouchedTemp = (isPointInView(screenX, screenY, viewGroup) && viewGroup.getBackground() != null)
                        || children;
            } else {
                isTouchedTemp = isPointInView(screenX, screenY, view);
            }
            if (isTouched != null) {
                isTouched[0] = isTouchedTemp;
            }
            // For example, a registered button inside a registered container gives only the
            // button's item, because the child's results are not empty.
            if (results.isEmpty()) {
                IFastappTouchEventListener tListener = touchListeners.get(view);
                if (tListener != null) {
                    results.add(new EventItem(tListener, view));
                }
            }
            return results;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A finishing activity gets no delivery, and the held targets are left as they are.
            if (event == null || activityInner == null || activityInner.isFinishing()) {
                return false;
            }
            FastappMotionEvent curEvent = new FastappMotionEvent(event);
            //窗口失去焦点时，将事件转为取消
            if (!activityInner.hasWindowFocus()) {
                curEvent.setAction(MotionEvent.ACTION_CANCEL);
            }
            int rawX = Math.round(curEvent.getRawX());
            int rawY = Math.round(curEvent.getRawY());
            int action = curEvent.getAction();
            // Only DOWN chooses targets; the found items are added to any already held.
            if (action == MotionEvent.ACTION_DOWN) {
                List<EventItem> newListeners = findListenersOfViewTouched(v, rawX, rawY, null);
                curTouchListeners.addAll(newListeners);
            }
            // Items are delivered from last to first, the reverse of the order the tree walk found
            // them.
            for (int index = curTouchListeners.size() - 1; index >= 0; index--) {
                EventItem eventItem = curTouchListeners.get(index);
                if (eventItem == null || eventItem.listener == null || eventItem.view == null) {
                    continue;
                }
                // Each target gets its own converted copy, so coordinate shifts for one target do
                // not affect another; the listener's return value is ignored.
                eventItem.listener.onTouch(eventItem.view,
                        EventItem.convertTouchEvent(
                        v, curEvent, eventItem.view));
            }
            // Clearing happens after delivery, so the ending UP or CANCEL still reaches every
            // target.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                curTouchListeners.clear();
            }
            return false;
        }
    }

    /**
     * 相对于根节点的touch事件
     */
    public static class FastappMotionEvent {
        /**
         * event
         */
        private MotionEvent event;
        /**
         * action
         */
        private int         action;
        /**
         * rawX
         */
        private float       rawX;
        /**
         * rawY
         */
        private float       rawY;
        /*
         * 相对于根节点的坐标. pointers
         */
        private List<FastappTouchPoint> lstTouchPoints = new ArrayList<FastappTouchPoint>();

        /**
         * Pointer x and y come from MotionEvent.getX and getY, which are relative to the view that
         * received the event, here the root host view.
         */
        private FastappMotionEvent(MotionEvent event) {
            this.action = event.getAction();
            rawX = event.getRawX();
            rawY = event.getRawY();
            this.event = event;
            int pointerCount = event.getPointerCount();
            for (int index = 0; index < pointerCount; index++) {
                FastappTouchPoint tp = new FastappTouchPoint();
                tp.id = event.getPointerId(index);
                tp.x = event.getX(index);
                tp.y = event.getY(index);
                lstTouchPoints.add(tp);
            }

        }

        /**
         * The copy shares the MotionEvent reference but builds new point objects, so
         * convertTouchEvent can shift them without changing the source.
         */
        private FastappMotionEvent(FastappMotionEvent fe) {
            this.action = fe.getAction();
            rawX = fe.getRawX();
            rawY = fe.getRawY();
            this.event = fe.event;
            int pointerCount = fe.getPointerCount();
            for (int index = 0; index < pointerCount; index++) {
                FastappTouchPoint tp = new FastappTouchPoint();
                tp.id = fe.getPointerId(index);
                tp.x = fe.getX(index);
                tp.y = fe.getY(index);
                lstTouchPoints.add(tp);
            }
        }

        public int getAction() {
            return action;
        }

        /**
         * The wrapped MotionEvent is unchanged, so its action can still differ from getAction
         * after setAction.
         */
        public MotionEvent getEvent() {
            return event;
        }

        public int getPointerCount() {
            return lstTouchPoints.size();
        }

        /**
         * An index past the end returns 0 instead of throwing, but a negative index still throws
         * from List.get.
         */
        public int getPointerId(int index) {
            if (index >= lstTouchPoints.size()) {
                return 0;
            }

            FastappTouchPoint touchPoint = lstTouchPoints.get(index);
            if (touchPoint == null) {
                return 0;
            }
            return touchPoint.id;
        }

        public float getRawX() {
            return rawX;
        }

        public float getRawY() {
            return rawY;
        }

        public float getX(int index) {
            if (index >= lstTouchPoints.size()) {
                return 0.0f;
            }

            FastappTouchPoint touchPoint = lstTouchPoints.get(index);
            if (touchPoint == null) {
                return 0.0f;
            }
            return touchPoint.x;
        }

        public float getY(int index) {
            if (index >= lstTouchPoints.size()) {
                return 0.0f;
            }

            FastappTouchPoint touchPoint = lstTouchPoints.get(index);
            if (touchPoint == null) {
                return 0.0f;
            }
            return touchPoint.y;
        }

        /**
         * Changes only this wrapper; the wrapped MotionEvent keeps its original action.
         */
        public void setAction(int action) {
            this.action = action;
        }
    }

    /**
     * 触摸点
     */
    private static class FastappTouchPoint {
        private int   id;
        private float x;
        private float y;
    }

    /**
     * touch监听者
     */
    private static class EventItem {
        private IFastappTouchEventListener listener;
        private View                       view;

        private EventItem(IFastappTouchEventListener listener, View view) {
            this.listener = listener;
            this.view = view;
        }

        /**
         * Moves root-relative points into the target's frame. Example: root at screen (0,100),
         * target at (20,150), point (30,80) becomes (30+0-20, 80+100-150) = (10,30).
         */
        private static FastappMotionEvent convertTouchEvent(
                View rootView, FastappMotionEvent event, View targetView) {
            int[] targetLocation = {0, 0};
            targetView.getLocationOnScreen(targetLocation);
            int[] rootLocation = {0, 0};
            rootView.getLocationOnScreen(rootLocation);
            FastappMotionEvent eventInvoke = new FastappMotionEvent(event);
            int size = eventInvoke.lstTouchPoints.size();
            for (int index = 0; index < size; index++) {
                FastappTouchPoint eInvoke = eventInvoke.lstTouchPoints.get(index);
                eInvoke.id = eventInvoke.getPointerId(index);
                eInvoke.x = eInvoke.x + rootLocation[0] - targetLocation[0];
                eInvoke.y = eInvoke.y + rootLocation[1] - targetLocation[1];
            }
            return eventInvoke;
        }
    }

    /**
     * Return value is ignored by the manager, which never consumes events.
     */
    public interface IFastappTouchEventListener {
        boolean onTouch(View view, FastappMotionEvent event);
    }
}
