/*
 * Backs the canvas component with a CanvasContainer: it turns canvas attributes and styles into
 * container updates, and turns raw touches on the container into tap, long-press and touch events
 * for script. Parsing and applying are split into two steps: the parse methods record changes as
 * flags on a CanvasAttributeAction, and updateAttribute reads those flags to resize the view or
 * register the canvas id on the current page. A duplicate id on the page raises an "error" event
 * instead of being registered. The canvas id is also the key for insert and remove notices and is
 * released from the page in destroy. Drawing commands pass straight to the host view.
 */
package com.huawei.fastapp.webapp.component;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.AttributeAction;
import com.huawei.fastapp.webapp.Component;
import com.huawei.fastapp.webapp.Page;
import com.huawei.fastapp.webapp.component.canvas.CanvasContainer;
import com.huawei.fastapp.webapp.module.CanvasModule;
import com.huawei.fastapp.webapp.utils.LogUtils;
import com.huawei.fastapp.webapp.utils.Utils;
import com.huawei.quickapp.framework.annotation.JSModule;
import com.huawei.quickapp.framework.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Class CanvasComponent represents the implementation of canvas component.
 */
public class CanvasComponent extends Component<CanvasContainer> {
    /**
     * 日志TAG
     */
    private static final String TAG = "CanvasComponent";

    /**
     * disableScroll属性
     */
    protected boolean disableScroll = false;
    /**
     * These bind flags decide which gestures reach handleEvent; each one starts false and none of
     * them is assigned in this class, so events fire only if a subclass or other code sets them.
     */
    protected boolean bindTouchStart = false;
    protected boolean bindTouchMove = false;
    protected boolean bindTouchEnd = false;
    protected boolean bindTouchCancel = false;
    protected boolean bindLongTap = false;
    protected boolean bindLongPress = false;
    protected boolean bindTap = false;
    /**
     * A private copy of the latest touch event, kept because click and long-click callbacks
     * receive no coordinates of their own.
     */
    private MotionEvent touchEvent;
    /**
     * Null until a non-empty canvasId attribute is parsed; it is reset to null when the id proves
     * to be a duplicate or when the component is destroyed.
     */
    private String canvasId = null;

    @Override
    protected AttributeAction createAttributeAction() {
        return new CanvasAttributeAction();
    }

    @Override
    public CanvasContainer createInstance() {
        CanvasContainer container = new CanvasContainer(instance);
        // The touch listener is attached when the view is created, so touches are tracked from the
        // start.
        container.setCanvasTouchListener(touchListener);
        return container;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The return value is the component's disableScroll setting: when it is true the touch
            // is consumed, so parent views do not scroll with it.
            boolean disableScroll = false;
            if (CanvasComponent.this.disableScroll) {
                disableScroll = true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    LogUtils.d(TAG, "ACTION_DOWN");
                    // Every handled action saves a copy first, even when no event is bound, so the
                    // click handlers always have the latest coordinates.
                    saveTouchEvent(event);
                    if (bindTouchStart) {
                        bindTouchStart(buildTouchData(event));
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    LogUtils.d(TAG, "ACTION_MOVE");
                    saveTouchEvent(event);
                    if (bindTouchMove) {
                        bindTouchMove(buildTouchData(event));
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    LogUtils.d(TAG, "ACTION_UP");
                    saveTouchEvent(event);
                    if (bindTouchEnd) {
                        bindTouchEnd(buildTouchData(event));
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL: {
                    LogUtils.d(TAG, "ACTION_CANCEL");
                    saveTouchEvent(event);
                    if (bindTouchCancel) {
                        bindTouchCancel(buildTouchData(event));
                    }
                }
                break;
                default: {
                    break;
                }
            }
            return disableScroll;
        }
    };

    private void saveTouchEvent(MotionEvent event) {
        // The previous copy is recycled before a new one is obtained, so only one copied
        // MotionEvent is held at a time.
        if (touchEvent != null) {
            touchEvent.recycle();
        }
        // obtain makes a copy, so the data stays readable after the framework recycles the
        // original event.
        touchEvent = MotionEvent.obtain(event);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bindTap) {
                // The tap reports the last saved touch, usually the ACTION_UP, since a click has
                // no position of its own.
                bindTap(buildTouchData(touchEvent));
            }
        }
    };
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (bindLongTap) {
                bindLongTap(buildTouchData(touchEvent));
            }
            if (bindLongPress) {
                bindLongPress(buildTouchData(touchEvent));
            }
            // Always returns true, which consumes the long click even when neither long event is
            // bound.
            return true;
        }
    };

    /**
     * 获取上下文
     *
     * @param contextType 上下文类型
     */
    @JSModule(alias = "getContext", module = CanvasModule.class, uiThread = false)
    public void getContext(String contextType) {
        // No implementation required
    }

    public boolean createContext(String contextType) {
        // Fails with false when there is no host view yet, for example before createInstance has
        // run.
        if (getHost() == null) {
            LogUtils.e(TAG, "failed to create canvas context");
            return false;
        }
        return getHost().createContext(contextType);
    }


    @Override
    protected boolean onParseAttribute(String name, String value, AttributeAction action) {
        // Base-class attributes take priority; only names the parent does not handle reach the
        // canvas-specific switch.
        if (super.onParseAttribute(name, value, action)) {
            return true;
        }
        return doParseAttribute(name, value, action);
    }

    private boolean doParseAttribute(String name, String value, AttributeAction action) {
        switch (name) {
            case "canvasId":
                doParseAttributeCanvasId(value, action);
                break;
            case "disableScroll":
                // An empty value is reported as handled but leaves disableScroll unchanged.
                if (TextUtils.isEmpty(value)) {
                    return true;
                }
                // The current value is passed as the default, so a value Utils.getBoolean cannot
                // read keeps the old setting.
                boolean disableScroll = Utils.getBoolean(value, this.disableScroll);
                doParseAttributeDisableScroll(disableScroll, action);
                break;
            case "componentId":
                // String.valueOf turns a null value into the text "null" rather than null.
                componentId = String.valueOf(value);
                break;
            default:
                // Returning false tells the caller that this attribute is not a canvas attribute.
                return false;
        }
        return true;
    }

    @Override
    protected boolean onParseStyle(String key, Object value, AttributeAction action) {
        // Width and height are only flagged here; the view is resized later in updateAttribute,
        // once every style has been parsed.
        if ("width".equalsIgnoreCase(key) && action instanceof CanvasAttributeAction) {
            ((CanvasAttributeAction) action).updateWidth = true;
        }
        if ("height".equalsIgnoreCase(key) && action instanceof CanvasAttributeAction) {
            ((CanvasAttributeAction) action).updateHeight = true;
        }
        return super.onParseStyle(key, value, action);
    }

    private void doParseAttributeCanvasId(String canvasId, AttributeAction action) {
        // An empty id is ignored, so the previous id and its registration stay as they were.
        if (TextUtils.isEmpty(canvasId)) {
            return;
        }
        this.canvasId = canvasId;
        if (action instanceof CanvasAttributeAction) {
            ((CanvasAttributeAction) action).updateCanvasId = true;
        }
    }

    private void doParseAttributeDisableScroll(boolean disableScroll, AttributeAction action) {
        this.disableScroll = disableScroll;
    }

    @Override
    protected void updateAttribute(AttributeAction action) {
        super.updateAttribute(action);
        if (action instanceof CanvasAttributeAction) {
            CanvasAttributeAction attributeAction = (CanvasAttributeAction) action;
            if (attributeAction.updateWidth || attributeAction.updateHeight) {
                // Both sizes are read from the style and cast to int, which truncates them, so a
                // width of 100.9 becomes 100.
                int width = (int) style.getWidth();
                int height = (int) style.getHeight();
                getHost().resetSize(width, height);
            }
            if (attributeAction.updateCanvasId) {
                // The duplicate check runs only when the id changed in this round of updates, and
                // only when a current page exists; with no page the id is kept but not registered.
                FastLogUtils.e(TAG, "Current canvas id = " + canvasId + "  componentId = " + componentId);

                if (TextUtils.isEmpty(canvasId)) {
                    return;
                }
                Page page = getCurPage();
                if (null != page) {
                    // When the page reports the pair as already present, an error event is sent
                    // with detail.errMsg set to "canvasId is exit".
                    if (page.checkCanvasIdIsContain(componentId, canvasId)) {
                        FastLogUtils.e(TAG, "exist canvas id... = " + canvasId);
                        // 已经存在则回调error：canvasId is exit
                        Map<String, Object> map = new HashMap<>(1);
                        map.put("errMsg", "canvasId is exit");
                        JSONObject data = new JSONObject();
                        data.put("detail", map);
                        bindError(data);
                        // 避免删除原来的canvasId
                        canvasId = null;
                    } else {
                        // Otherwise the pair is recorded on the page, and destroy later removes
                        // the same pair.
                        page.saveCanvasId(componentId, canvasId);
                    }
                }
            }
        }
    }


    private Page getCurPage() {
        AppInstance appInstance = this.instance;
        // Returns null when the instance or its page manager is missing, and callers then skip
        // page registration.
        if ((appInstance != null) && (appInstance.getPageManager() != null)) {
            return this.instance.getPageManager().getCurrentPage();
        }
        return null;
    }

    @Override
    public float getLeft() {
        // The left edge is inside the border: with a box left of 10 and a left border of 2 the
        // result is 12.
        return style.getBoxLeft() + style.getBorderLeft();
    }

    @Override
    public float getTop() {
        return style.getBoxTop() + style.getBorderTop();
    }

    @Override
    public float getWidth() {
        // The width excludes both borders: with a box from 10 to 110 and borders of 2 and 3 the
        // result is 95.
        return style.getBoxRight() - style.getBoxLeft() - style.getBorderLeft() - style.getBorderRight();
    }

    @Override
    public float getHeight() {
        // The height is worked out the same way as the width, from the top and bottom edges and
        // borders.
        return style.getBoxBottom() - style.getBoxTop() - style.getBorderTop() - style.getBorderBottom();
    }

    /**
     * handleCommands method is used to process all received commands from rendering worker.
     *
     * @param commandList Command names
     * @param argument    Arguments
     * @param callback    Callback
     * @return result of the commands, or null if there is no host view
     */
    public JSONObject handleCommands(String[] commandList, JSONObject argument, JSCallback callback) {
        LogUtils.d(TAG, "[handleCommands]");
        // Without a host view the commands are not run and null is returned.
        if (getHost() == null) {
            return null;
        }
        return getHost().handleRenderingCommands(commandList, argument, callback);
    }

    @Override
    public boolean compareKeyValue(Map<String, String> keyValue) {
        FastLogUtils.e(TAG, "compareKeyValue current canvas id = " + canvasId);
        int correctSize = 0;
        // Each key must be canvasId, componentId or name and must match this component; the first
        // mismatch returns false at once.
        for (Map.Entry<String, String> entry : keyValue.entrySet()) {
            if ("canvasId".equals(entry.getKey())) {
                correctSize++;
                if (!entry.getValue().equals(canvasId)) {
                    return false;
                }
            }
            if ("componentId".equals(entry.getKey())) {
                correctSize++;
                if (!entry.getValue().equals(componentId)) {
                    return false;
                }
            }
            if ("name".equals(entry.getKey())) {
                correctSize++;
                if (!entry.getValue().equals("canvas")) {
                    return false;
                }
            }
        }
        // Any other key leaves correctSize below the map size, so the result is false; for example
        // {canvasId:"c1", name:"canvas"} with id "c1" counts 2 of 2 and matches, and an empty map
        // counts 0 of 0 and also matches.
        return correctSize == keyValue.size();
    }

    @Override
    public void onViewAttached() {
        // The notice carries the current canvasId, which is null if none was set or it was a
        // duplicate.
        sendStateChange("canvas", "insert", canvasId);
    }

    @Override
    public void onViewDetached() {
        sendStateChange("canvas", "remove", canvasId);
    }

    /**
     * bindTap
     *
     * @param param 参数
     */
    private void bindTap(JSONObject param) {
        handleEvent("tap", param);
    }

    /**
     * bindError
     *
     * @param param 参数
     */
    private void bindError(JSONObject param) {
        handleEvent("error", param);
    }

    /**
     * bindTouchStart
     *
     * @param param 参数
     */
    private void bindTouchStart(JSONObject param) {
        handleEvent("touchstart", param);
    }

    /**
     * bindTouchMove
     *
     * @param param 参数
     */
    private void bindTouchMove(JSONObject param) {
        handleEvent("touchmove", param);
    }

    /**
     * bindTouchEnd
     *
     * @param param 参数
     */
    private void bindTouchEnd(JSONObject param) {
        handleEvent("touchend", param);
    }

    /**
     * bindTouchCancel
     *
     * @param param 参数
     */
    private void bindTouchCancel(JSONObject param) {
        handleEvent("touchcancel", param);
    }

    /**
     * bindLongTap
     *
     * @param param 参数
     */
    private void bindLongTap(JSONObject param) {
        handleEvent("longtap", param);
    }

    /**
     * bindLongPress
     *
     * @param param 参数
     */
    private void bindLongPress(JSONObject param) {
        handleEvent("longpress", param);
    }

    private JSONObject buildTouchData(MotionEvent event) {
        JSONObject jsonObject = new JSONObject();
        JSONArray arrays = new JSONArray();
        if (event != null) {
            // Each pointer becomes one entry, so a two-finger touch gives two entries, each with
            // its pointer id and coordinates converted from native pixels to web units.
            for (int i = 0; i < event.getPointerCount(); i++) {
                JSONObject touch = new JSONObject();
                touch.put("identifier", event.getPointerId(i));
                touch.put("x", Utils.pxFromNativeToWeb(getContext(), event.getX(i)));
                touch.put("y", Utils.pxFromNativeToWeb(getContext(), event.getY(i)));
                arrays.add(touch);
            }
        }
        // A null event, such as a click before any touch was saved, still yields an empty
        // changedTouches array.
        jsonObject.put("changedTouches", arrays);
        return jsonObject;
    }

    /**
     * Releases the canvas id registered on the current page.
     */
    @Override
    public void destroy() {
        // The release runs only when an id is held, and the id is then cleared, so a second
        // destroy call does nothing.
        if (canvasId != null) {
            Page page = getCurPage();
            if (null != page) {
                page.deleteCanvasId(componentId, canvasId);
            }
            canvasId = null;
        }
    }

    public String getCanvasId() {
        return canvasId;
    }

    /**
     * Flags set while parsing and read in updateAttribute; reset clears them so one round of
     * updates does not leak into the next.
     */
    static class CanvasAttributeAction extends AttributeAction {
        boolean updateWidth = false;
        boolean updateHeight = false;
        boolean updateCanvasId = false;

        @Override
        public void reset() {
            super.reset();
            updateWidth = false;
            updateHeight = false;
            updateCanvasId = false;
        }
    }
}
