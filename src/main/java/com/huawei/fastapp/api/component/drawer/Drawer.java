/*
 * Wraps a DrawerView, which is a DrawerLayout, as a script container whose DrawerNavigation
 * children are the side panels. A listener attached in createViewImpl tracks whether each edge is
 * open and reports "change" and "scroll" events. It fires them only while addEvent has registered
 * those names. The enableswipe attribute locks or unlocks each edge, reading the open flags the
 * listener keeps. The script methods openDrawer and closeDrawer parse a JSON argument into a
 * gravity. When no direction is given they fall back to the edge of an existing navigation child,
 * and addChild refuses a second navigation child on an edge that already has one.
 */
package com.huawei.fastapp.api.component.drawer;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.view.drawer.DrawerView;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.HashMap;
import java.util.Map;

public class Drawer extends QAVContainer<DrawerView> {

    private static final String ATTR_ENABLE_SWIPE = "enableswipe";

    private static final String EVENT_CHANGE = "change";

    private static final String EVENT_SCROLL = "scroll";

    /**
     * STATE_CLOSED is both the closed value in change events and the value compared with
     * DrawerLayout's drag state, where 0 is STATE_IDLE.
     */
    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPEN = 1;

    public static final String KEY_DIRECTION = "direction";

    private static final String KEY_SLIDE_OFFSET = "slideOffset";

    private static final String KEY_STATE = "state";

    /**
     * The drawer listener sets these per-edge flags, and setEnableSwipe reads them to pick each
     * edge's lock mode.
     */
    private boolean isLeftDrawerOpen = false;

    private boolean isRightDrawerOpen = false;

    /**
     * These flags only gate fireEvent; the listener is attached in createViewImpl whether or not
     * anything is registered.
     */
    private boolean isChangeEventRegistered = false;

    private boolean isScrollEventRegistered = false;

    enum DrawerDirection {
        START("start"),
        END("end"),
        UNDEFINED("");

        private final String value;

        DrawerDirection(String value) {
            this.value = value;
        }

        /**
         * Only "start" and "end" map to real edges; any other value, including null, gives
         * UNDEFINED, which callers turn into a default.
         */
        public static DrawerDirection fromValue(String value) {
            if (START.value.equals(value)) {
                return START;
            } else if (END.value.equals(value)) {
                return END;
            }
            return UNDEFINED;
        }
    }

    public Drawer(QASDKInstance qasdkInstance, String ref, QAVContainer parent) {
        super(qasdkInstance, ref, parent);
    }

    @Override
    protected DrawerView createViewImpl() {
        DrawerView drawerView = new DrawerView(mContext);
        drawerView.addDrawerListener(new DrawerLayout.DrawerListener() {

            // This state lives across callbacks: the last slide's edge and offset are repeated in
            // the idle scroll event, and the last drag state is attached to each slide event.
            private DrawerDirection currentDirection = DrawerDirection.START;

            private float slideOffset = 0.0f;

            private int state = STATE_CLOSED;

            @Override
            public void onDrawerOpened(@NonNull View drawerItem) {
                DrawerDirection direction;
                // Any drawer whose gravity is not START is treated as the END drawer.
                if (isLeftDrawer(drawerItem)) {
                    isLeftDrawerOpen = true;
                    direction = DrawerDirection.START;
                } else {
                    isRightDrawerOpen = true;
                    direction = DrawerDirection.END;
                }
                if (isChangeEventRegistered) {
                    Map<String, Object> args = new HashMap<>(2);
                    args.put(KEY_DIRECTION, direction.value);
                    args.put(KEY_STATE, STATE_OPEN);
                    fireEvent(EVENT_CHANGE, args);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerItem) {
                DrawerDirection direction;
                if (isLeftDrawer(drawerItem)) {
                    isLeftDrawerOpen = false;
                    direction = DrawerDirection.START;
                } else {
                    isRightDrawerOpen = false;
                    direction = DrawerDirection.END;
                }
                if (isChangeEventRegistered) {
                    Map<String, Object> args = new HashMap<>(2);
                    args.put(KEY_DIRECTION, direction.value);
                    args.put(KEY_STATE, STATE_CLOSED);
                    fireEvent(EVENT_CHANGE, args);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                state = newState;
                // When dragging or settling ends (state 0), one more scroll event repeats the last
                // edge and offset, e.g. direction "start", slideOffset 1.0, state 0 after a full
                // open.
                if (isScrollEventRegistered && newState == STATE_CLOSED) {
                    Map<String, Object> params = new HashMap<>(3);
                    params.put(KEY_DIRECTION, currentDirection.value);
                    params.put(KEY_SLIDE_OFFSET, slideOffset);
                    params.put(KEY_STATE, newState);
                    fireEvent(EVENT_SCROLL, params);
                }
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerItem, float slideOffset) {
                DrawerDirection direction;
                if (isLeftDrawer(drawerItem)) {
                    direction = DrawerDirection.START;
                } else {
                    direction = DrawerDirection.END;
                }
                currentDirection = direction;
                // The parameter shadows the field, so this.slideOffset is needed to keep the value
                // for the idle event.
                this.slideOffset = slideOffset;
                if (isScrollEventRegistered) {
                    Map<String, Object> params = new HashMap<>(3);
                    params.put(KEY_DIRECTION, direction.value);
                    params.put(KEY_SLIDE_OFFSET, slideOffset);
                    params.put(KEY_STATE, state);
                    fireEvent(EVENT_SCROLL, params);
                }
            }
        });
        drawerView.setComponent(this);
        return drawerView;
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            // An empty key counts as handled and changes nothing.
            return true;
        }
        if (ATTR_ENABLE_SWIPE.equals(key)) {
            // Attributes.getBoolean is given TRUE as its fallback value.
            boolean enableSwipe = Attributes.getBoolean(value, Boolean.TRUE);
            setEnableSwipe(enableSwipe);
            return true;
        }
        return super.setAttribute(key, value);
    }

    private void setEnableSwipe(boolean enable) {
        // Enabling unlocks the START and END edges together, whatever their current state.
        if (enable) {
            ((DrawerLayout) mHost).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
            ((DrawerLayout) mHost).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
            return;
        }
        // Without swiping, each drawer is locked in its current open or closed state
        if (isLeftDrawerOpen) {
            ((DrawerLayout) mHost).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.START);
        } else {
            ((DrawerLayout) mHost).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        }
        // The END edge uses the flag set whenever a drawer with non-START gravity opens or closes.
        if (isRightDrawerOpen) {
            ((DrawerLayout) mHost).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.END);
        } else {
            ((DrawerLayout) mHost).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        }
    }

    @Override
    protected boolean addEvent(String event) {
        // Both empty names and a null mHost return false, so no registration is recorded in either
        // case.
        if (TextUtils.isEmpty(event) || mHost == null) {
            return false;
        }
        boolean result = false;
        switch (event) {
            case EVENT_CHANGE:
                isChangeEventRegistered = true;
                result = true;
                break;
            case EVENT_SCROLL:
                isScrollEventRegistered = true;
                result = true;
                break;
            default:
                // Any other event name is left to the base container.
                result = super.addEvent(event);
                break;
        }
        return result;
    }

    @Override
    protected boolean removeEvent(String event) {
        if (TextUtils.isEmpty(event) || mHost == null) {
            return false;
        }
        boolean result = false;
        switch (event) {
            case EVENT_CHANGE:
                // Unregistering only clears the flag; the listener stays attached and just stops
                // firing.
                isChangeEventRegistered = false;
                result = true;
                break;
            case EVENT_SCROLL:
                isScrollEventRegistered = false;
                result = true;
                break;
            default:
                result = super.removeEvent(event);
                break;
        }
        return result;
    }

    @JSMethod
    public void openDrawer(String direction) {
        // NO_GRAVITY means no DrawerNavigation child was found, so the call does nothing.
        int gravity = parseDirection(direction);
        if (gravity != Gravity.NO_GRAVITY) {
            mHost.openDrawer(gravity);
        }
    }

    @JSMethod
    public void closeDrawer(String direction) {
        int gravity = parseDirection(direction);
        if (gravity != Gravity.NO_GRAVITY) {
            mHost.closeDrawer(gravity);
        }
    }

    /**
     * Prefers a navigation child at START; otherwise any navigation child yields END, whatever its
     * own gravity. E.g. children [END nav, START nav] give START, [END nav] gives END, and no
     * navigation gives NO_GRAVITY.
     */
    private int selectDefaultDirection() {
        QAComponent target = null;
        for (QAComponent e : children()) {
            if (e instanceof DrawerNavigation) {
                int navigationGravity = SystemUtils.cast(e.getHost().getLayoutParams(), DrawerLayout.LayoutParams.class, false).gravity;
                if (navigationGravity == Gravity.START) {
                    return navigationGravity;
                }
                target = e;
            }
        }
        return target != null ? Gravity.END : Gravity.NO_GRAVITY;
    }

    /**
     * The argument is a JSON object such as {"direction":"end"}, which gives END. An empty string,
     * a missing or unknown direction, or text that fails to parse all fall back to
     * selectDefaultDirection.
     */
    private int parseDirection(String direction) {
        if (TextUtils.isEmpty(direction)) {
            return selectDefaultDirection();
        }
        int gravity = Gravity.NO_GRAVITY;
        try {
            JSONObject object = JSON.parseObject(direction);
            DrawerDirection drawerDirection = DrawerDirection.fromValue(object.getString(KEY_DIRECTION));
            switch (drawerDirection) {
                case START:
                    gravity = Gravity.START;
                    break;
                case END:
                    gravity = Gravity.END;
                    break;
                default:
                    gravity = selectDefaultDirection();
                    break;
            }
        } catch (JSONException e) {
            // Malformed arguments fall back to the default drawer
            gravity = selectDefaultDirection();
        }
        return gravity;
    }

    private boolean isLeftDrawer(View drawerItem) {
        // Expects DrawerLayout.LayoutParams on the drawer, as DrawerNavigation supplies.
        DrawerLayout.LayoutParams params = SystemUtils.cast(drawerItem.getLayoutParams(), DrawerLayout.LayoutParams.class, false);
        return params.gravity == Gravity.START;
    }

    /**
     * Compares the gravity of each navigation child already added with the given edge.
     */
    private boolean hasDrawerAtSameEdge(int gravity) {
        for (QAComponent child : children()) {
            if (child instanceof DrawerNavigation) {
                DrawerLayout.LayoutParams layoutParams = SystemUtils.cast(child.getHost().getLayoutParams(), DrawerLayout.LayoutParams.class, false);
                if (layoutParams.gravity == gravity) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addChild(QAComponent child, int index) {
        // A navigation panel whose current gravity matches an existing panel is dropped silently,
        // without reaching the base container.
        if (child instanceof DrawerNavigation) {
            DrawerLayout.LayoutParams layoutParams = SystemUtils.cast(child.getHost().getLayoutParams(), DrawerLayout.LayoutParams.class, false);
            if (hasDrawerAtSameEdge(layoutParams.gravity)) {
                return;
            }
        }
        super.addChild(child, index);
    }
}
