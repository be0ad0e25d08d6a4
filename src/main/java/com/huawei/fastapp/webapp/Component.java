/*
 * Base class for native Android views laid over a web page and driven by JSON attribute strings.
 * init wires in the instance and webview callbacks and creates a CutBoxLayout wrapper and the host
 * view. It then parses the attribute string into style and an AttributeAction, applies the
 * recorded changes and adds the host to the wrapper. Keys starting with "style:" go to
 * ComponentStyle, whose box coordinates give the component's position and size. Events, size
 * changes and taps travel back to script as JSON through the JsCallback under the
 * callNativeComponentManager subscription.
 */
package com.huawei.fastapp.webapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.component.webview.WebviewWrapper;
import com.huawei.fastapp.webapp.utils.Utils;
import com.huawei.fastapp.webapp.view.ComponentLayoutUtils;
import com.huawei.fastapp.webapp.view.IWebViewCallBackInterface;
import com.tortetia.litegames.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

abstract public class Component<T extends View> implements CutBoxLayout.LayoutChangeListener{
    private static final String TAG = "Component";
    /**
     * View tag key under which the cut box layout stores a reference back to this component.
     */
    private static final int COMPONENT_TAG = R.plurals.bigbanner_rating_count_thousand;
    public ComponentStyle style;
    protected AppInstance instance;
    /**
     * Stays -1 unless a subclass assigns a type.
     */
    protected int uniqueComponentType = -1;
    protected String componentId = null;
    private T host;
    private String internalId;
    private JsCallback jsCallback = null;
    private AttributeAction action = null;
    private ViewGroup parent = null;
    private CutBoxLayout cutBoxLayout = null;
    private GestureDetector mGestureDetector = null;
    /**
     * Supplies the native frame layout, the JS callback, the bridge listener and the webview id;
     * it is set in init and needed by every event-sending method.
     */
    protected IWebViewCallBackInterface mWebViewCallBackInterface;

    public Component() {
        style = new ComponentStyle();
    }

    private JSONObject buildTouchEventData(MotionEvent event) {
        // Builds {changedTouches:[{identifier,x,y},...]} with one entry per pointer and
        // coordinates converted by Utils.pxFromNativeToWeb; a null event yields an empty list.
        JSONObject data = new JSONObject();
        JSONArray touches = new JSONArray();
        if (event != null) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                JSONObject touchData = new JSONObject();
                touchData.put("identifier", event.getPointerId(i));

                touchData.put("x", Utils.pxFromNativeToWeb(getContext(), event.getX(i)));
                touchData.put("y", Utils.pxFromNativeToWeb(getContext(), event.getY(i)));
                touches.add(touchData);
            }
        }
        data.put("changedTouches", touches);
        return data;
    }

    private void initTouchEvent() {
        // Only a single tap up produces a script event, "tap"; onDown returns true so the detector
        // reports the down as handled, and the other gestures are ignored.
        GestureDetector.OnGestureListener gesListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                FastLogUtils.e(TAG, "onSingleTap called.");
                handleEvent("tap", buildTouchEventData(e));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };
        // Only built here; touches reach it when a caller feeds events through getGestureDetector.
        mGestureDetector = new GestureDetector(getContext(), gesListener);
    }

    private boolean isViewChild(View child, ViewGroup parent) {
        // Requires both that the child's parent is this group and that the group lists it at a
        // non-negative index.
        return child != null && parent != null && child.getParent() == parent && parent.indexOfChild(child) >= 0;
    }

    private void updateCutBoxLayout() {
        FastLogUtils.d(TAG, "update cutbox view pos");
        // Does nothing until the cut box is already a child of the native frame layout; then its
        // layout params are recomputed from the current style.
        FrameLayout naFrameLayout = mWebViewCallBackInterface.getNaFrameLayout();
        if (isViewChild(getCutBoxLayout(), naFrameLayout)) {
            FastLogUtils.d(TAG, "isChildView and begin update view pos");
            naFrameLayout.updateViewLayout(getCutBoxLayout(), ComponentLayoutUtils.getLayoutParams(mWebViewCallBackInterface, this));
        }
    }

    private void updateLayout(){
        if(getHost() == null) {
            return;
        }

        // Places the host inside the cut box, offset by the cut box's left and top; e.g. box left
        // 100, cut left 40 and width 200 give host left 60 and right 260. The int casts truncate
        // fractions.
        float left = getLeft() - style.getCutBox().left;
        float top = getTop() - style.getCutBox().top;
        float right = left + getWidth();
        float bottom = top + getHeight();
        getHost().layout((int) left, (int) top, (int) right, (int) bottom);
    }

    protected boolean addHostView() {
        int width = (int) getWidth();
        int height = (int) getHeight();
        // Webview hosts are not placed in the cut box and get no layout listener or tag, yet still
        // count as success.
        if (getHost() instanceof WebviewWrapper) {
            return true;
        }
        // The host's size is the box size truncated to whole pixels.
        cutBoxLayout.addView(getHost(), width, height);
        cutBoxLayout.setOnLayoutChangeListener(this);
        cutBoxLayout.setTag(COMPONENT_TAG, this);
        return true;
    }

    public void onActivityStart() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityDestroy() {
    }

    public boolean onActivityBack() {
        return false;
    }

    public void onActivityConfigurationChanged(Configuration config) {
    }

    public void onActivityCreate() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityStop() {
    }

    public void onCreateOptionsMenu(Menu menu) {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    protected AttributeAction createAttributeAction() {
        return new AttributeAction();
    }

    public final void createHostView() {
        // createInstance may leave host null; init checks for that after parsing.
        host = createInstance();
    }

    abstract public T createInstance();

    abstract public void destroy();

    /**
     * Matches nothing by default; subclasses that support key-value lookups override this.
     */
    public boolean compareKeyValue(Map<String, String> keyValueExps) {
        return false;
    }

    public Context getContext() {
        // Valid only after init has set instance.
        return instance.getContext();
    }

    public CutBoxLayout getCutBoxLayout() {
        return cutBoxLayout;
    }

    public GestureDetector getGestureDetector() {
        return mGestureDetector;
    }

    public float getHeight() {
        // Derived from the style box; e.g. top 50 and bottom 350 give 300.
        return style.getBoxBottom() - style.getBoxTop();
    }

    public T getHost() {
        return host;
    }

    public String getInternalId() {
        return internalId;
    }

    public float getLeft() {
        return style.getBoxLeft();
    }

    public ViewGroup getParent() {
        return parent;
    }

    public float getTop() {
        return style.getBoxTop();
    }

    public int getUniqueComponentType() {
        return uniqueComponentType;
    }

    public float getWidth() {
        return style.getBoxRight() - style.getBoxLeft();
    }

    public void handleEvent(String eventName, Map<String, Object> eventData) {
        // Copies eventData both flat and under extraFields, e.g. {value:1} becomes {value:1,
        // extraFields:{value:1}}; a null eventData sends a null componentEventData. Requires init
        // to have set jsCallback and the callback interface.
        JSONObject data = null;
        if (eventData != null) {
            data = new JSONObject();
            data.putAll(eventData);
            data.put("extraFields", eventData);
        }
        JSONObject info = new JSONObject();
        info.put("message", "componentEventHandle");
        info.put("componentId", getInternalId());
        info.put("componentEventName", eventName);
        info.put("componentEventData", data);
        jsCallback.executeSubscribe("callNativeComponentManager", info.toJSONString(), mWebViewCallBackInterface.getWebViewId());
    }

    /**
     * Sends an event whose JSON data is wrapped under "extraFields".
     *
     * @param eventName eventName
     * @param eventData eventData
     */
    public void handleEvent(String eventName, JSONObject eventData) {
        // Unlike the map overload, fields are not flattened; a null eventData still produces an
        // object holding a null extraFields.
        JSONObject data = new JSONObject();
        data.put("extraFields", eventData);
        JSONObject info = new JSONObject();
        info.put("message", "componentEventHandle");
        info.put("componentId", getInternalId());
        info.put("componentEventName", eventName);
        info.put("componentEventData", data);
        jsCallback.executeSubscribe("callNativeComponentManager", info.toJSONString(), mWebViewCallBackInterface.getWebViewId());
    }

    protected void handleSizeSync(Map<String, Object> data) {
        // Sends nothing for null or empty data. Otherwise only the width and height keys present
        // are forwarded, so a map with neither still sends a message without sizes.
        if (data == null || data.isEmpty()) {
            return;
        }
        JSONObject info = new JSONObject();
        info.put("message", "componentSizeSync");
        info.put("componentId", getInternalId());
        if (data.containsKey("height")) {
            info.put("height", data.get("height"));
        }
        if (data.containsKey("width")) {
            info.put("width", data.get("width"));
        }
        jsCallback.executeSubscribe("callNativeComponentManager", info.toJSONString(), mWebViewCallBackInterface.getWebViewId());
    }

    public final boolean init(AppInstance instance, String internalId, Object attrs,
        IWebViewCallBackInterface webViewCallBackInterface) {
        // Order matters: the callback interface and instance come first because getContext and the
        // parent lookup need them, and the cut box must exist before addHostView uses it.
        mWebViewCallBackInterface = webViewCallBackInterface;
        this.instance = instance;
        this.internalId = internalId;
        jsCallback = mWebViewCallBackInterface.getJsCallback();
        cutBoxLayout = new CutBoxLayout(getContext());
        parent = mWebViewCallBackInterface.getNaFrameLayout();
        createHostView();
        initTouchEvent();
        action = createAttributeAction();
        // Attributes are parsed even when the host is null, so style and action hold the parsed
        // values, though init then returns false without applying them.
        parseAttribute(attrs, action);
        if (host == null) {
            return false;
        }
        updateAttribute(action);
        return addHostView();
    }

    public boolean isFixed() {
        // Returns the style's position flag.
        return style.getPosition();
    }

    @Override
    public void onCutBoxLayoutChanged(int left, int top, int right, int bottom) {
        // Every layout pass of the cut box places the host again from the current style.
        updateLayout();
    }

    public void onViewAttached() {
    }

    public void onViewDetached() {
    }

    protected boolean onParseAttribute(String key, String value, AttributeAction action) {
        return false;
    }

    /**
     * Delegates to the style parser, which records what changed in action; parseAttribute ignores
     * the boolean result.
     */
    protected boolean onParseStyle(String attribute, Object value, AttributeAction action) {
        return style.parse(instance.getContext(), attribute, value, action);
    }

    protected void parseAttribute(String attribute, Object value, AttributeAction action) {
        // The prefix is stripped, so style:width reaches onParseStyle as width; other values are
        // passed in their toString form.
        if (attribute.startsWith("style:")) {
            onParseStyle(attribute.substring("style:".length()), value, action);
        } else {
            onParseAttribute(attribute, value.toString(), action);
        }
    }

    protected void parseAttribute(Object initParam, AttributeAction action) {
        try {
            // initParam must be a String holding a JSON object. Malformed JSON is logged and
            // nothing is parsed, and entries with null values are skipped.
            JSONObject json = JSON.parseObject((String) initParam);
            Set<Entry<String, Object>> entrys = json.entrySet();
            Iterator<Entry<String, Object>> iter = entrys.iterator();

            while (iter.hasNext()) {
                Entry<String, Object> entry = iter.next();
                String key = entry.getKey().toString();
                Object value = entry.getValue();
                if (value != null) {
                    parseAttribute(key, value, action);
                }
            }
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "exception");
        }
    }

    protected void sendStateChange(String type, String state, String id) {
        // Sends through the bridge listener rather than jsCallback, and carries componentId rather
        // than the internal id; componentId stays null unless a subclass sets it.
        JSONObject stateObj = new JSONObject();
        stateObj.put("state", state);
        stateObj.put("webId", mWebViewCallBackInterface.getWebViewId());
        stateObj.put("componentName", type);
        stateObj.put("id", id);
        stateObj.put("componentId", componentId);
        mWebViewCallBackInterface.getJsBridgeListener().onHandler("componentStateChange",
            stateObj.toJSONString(), mWebViewCallBackInterface.getWebViewId());
    }

    protected void updateAttribute(AttributeAction action) {
        // The cut box is laid out again once if any of box, position, width, height or relayout
        // changed.
        if (action.getStyleUpdate().getBox() || action.getStyleUpdate().getPosition() ||
            action.getStyleUpdate().getWidth() || action.getStyleUpdate().getHeight() || action.updateRelayout) {
            updateCutBoxLayout();
        }
        if (action.getStyleUpdate().getVisibility() && getHost() != null) {
            // INVISIBLE keeps the host's space in the layout, unlike GONE.
            if (style.getVisibility()) {
                getHost().setVisibility(View.VISIBLE);
            } else {
                getHost().setVisibility(View.INVISIBLE);
            }
        }
    }

    public void updateAttribute(Object initParam) {
        // Resetting first keeps flags from earlier passes, including those from init, from being
        // applied again; resetting after lets the next call start clean. Requires init to have
        // created action.
        action.reset();
        parseAttribute(initParam, action);
        updateAttribute(action);
        action.reset();
    }
}
